/*
 * Keeps one shared table of version bounds per theme package, built once from the app's
 * theme-versions XML, and checks an installed theme against it. getInstance parses each ver
 * element into a VersionRange keyed by its pkname attribute. checkThemeCompatibility then compares
 * the theme's versionCode with those bounds, and the theme's own minVersion string with the app's
 * versionCode. Result codes are null when compatible or unlisted, 0 between the minimum and the
 * recommended version, -1 when the theme is too old, -2 when it is not installed, and -3 when the
 * app is too old.
 */
package app.themecheck;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.hi.emojikeyboard.ThemeConfigResIds;
import com.selvirel.commonlib.PrefUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ThemePackageRegistry {
    private static ThemePackageRegistry instance = null;
    /**
     * Raw map from package name to VersionRange; a later ver element with the same pkname replaces
     * the earlier one.
     */
    Map versionRanges;

    private ThemePackageRegistry() {
        this.versionRanges = new HashMap();
    }

    public static ThemePackageRegistry getInstance(Context context) {
        ThemePackageRegistry result = null;
        if (ThemePackageRegistry.instance != null) {
            result = ThemePackageRegistry.instance;
        } else {
            ThemePackageRegistry.instance = new ThemePackageRegistry();
            XmlResourceParser parser = context.getResources().getXml(ThemeConfigResIds.themeVersions);
            if(parser!=null) {
                int event;
                try {
                    // Only opening "ver" tags are read.
                    while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                        if (TextUtils.equals(parser.getName(), "ver") && (event == XmlPullParser.START_TAG)) {
                            String pkgName = parser.getAttributeValue(null, "pkname");
                            if (!TextUtils.isEmpty(pkgName)) {
                                VersionRange range = new VersionRange();
                                // Missing attributes default to 0 for min and recommend and to
                                // 65536 for max.
                                range.minVersion = parser.getAttributeIntValue(null, "min", 0);
                                range.recommendVersion = parser.getAttributeIntValue(null, "recommend", 0);
                                range.maxVersion = parser.getAttributeIntValue(null, "max", 65536);
                                instance.versionRanges.put(pkgName, range);
                            }
                        }
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                parser.close();
                result = instance;
            }
        }
        return result;
    }

    /**
     * Only packages listed in the XML are checked, and the app-version check runs first, so -3
     * wins over -1. Example with min 10 and recommend 20: theme versionCode 5 gives -1, 15 gives 0
     * with the label, and 25 gives null. When recommend is left at 0, code 0 never occurs.
     */
    public final ThemeCheckResult checkThemeCompatibility(Context context, String packageName) {
        ThemeCheckResult result = null;
        VersionRange entryRange =(VersionRange) this.versionRanges.get(packageName);
        if(entryRange == null) {
            result = null;
        } else {
            Context packageContext = null;
            PackageInfo packageInfo = null ;
            try {
                // 先取出主题的版本信息
                packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                int minVersion = 0;
                try {
                    // The theme's minVersion string resource gives the lowest app versionCode it
                    // supports. When the resource is absent the value stays 0 and this check
                    // passes.
                    minVersion = Integer.valueOf(PrefUtils.getResString(packageContext,
                            "minVersion"));
                } catch (Resources.NotFoundException e) {
                    // ignore
                }

                if(minVersion>context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode){
                    result = new ThemeCheckResult();
                    result.resultCode = -3;
                    result.appLabel = packageContext.getPackageManager().getApplicationLabel(appInfo).toString();
                }else if(packageInfo.versionCode < entryRange.minVersion) {
                    // 软件版本不在适用范围内
                    result = new ThemeCheckResult();
                    result.resultCode = -1;
                    result.appLabel = packageContext.getPackageManager().getApplicationLabel(appInfo).toString();
                } else if (packageInfo.versionCode >= entryRange.minVersion
                        && packageInfo.versionCode < entryRange.recommendVersion) {
                    // 最低版本到推荐版本之间的主题，弹出提示
                    result = new ThemeCheckResult();
                    result.resultCode = 0;
                    result.appLabel = packageContext.getPackageManager().getApplicationLabel(appInfo).toString();
                } else {
                    // 其他情况认为兼容，不会弹出任何提示
                    result = null;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装主题
                result = new ThemeCheckResult();
                // A missing package yields -2 with no label.
                result.resultCode = -2;
                result.appLabel = null;
            }
        }
        return result;
    }
}
