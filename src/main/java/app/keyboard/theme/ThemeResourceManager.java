/*
 * Resolves keyboard theme resources from an installed theme package, falls back to the app's own
 * resources, and caches the results by resource type and key. updateTheme reads the chosen theme
 * name. applyTheme checks the theme's version compatibility, sets the package context, variant
 * prefix and theme type, clears the cache and calls loadThemeResources. loadThemeResources
 * pre-fills the cache with derived values such as key text colors, key backgrounds and emoji
 * highlight colors, and then each registered ThemeRefreshListener is notified. Themes of type 1
 * get key-name aliasing and tinting of the app's own symbol-key icons. Getters need a theme
 * applied first, since themeContext stays null until then.
 */
package app.keyboard.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.hi.emojikeyboard.DefaultColorRes;
import com.hi.emojikeyboard.DimenRes;
import com.hi.emojikeyboard.DrawableRes;
import com.hi.emojikeyboard.StringRes;
import com.hi.emojikeyboard.setting.Setting;
import com.selvirel.commonlib.ColorUtils;
import com.selvirel.commonlib.PackageContextUtils;
import com.selvirel.commonlib.PrefUtils;
import com.selvirel.commonlib.ThemeResourceRef;

import app.themecheck.ThemeCheckResult;
import app.themecheck.ThemePackageRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public final class ThemeResourceManager {

    /**
     * Flat table of triples: the requested key, the key to look up in a type-1 theme, and the
     * fallback default key. The static block reads it three entries at a time, so its length must
     * stay a multiple of three. For example, a request for sym_keyboard_smiley looks up
     * quickentry_face, with sym_keyboard_smiley as the default.
     */
    private static final String[] themeKeyAliases = {
            "sym_keyboard_smiley", "quickentry_face", "sym_keyboard_smiley",
            "indicator_icon", "indicator_icon", "compatible_indicator_icon",
            "key_font_size_scale", "key_font_size_scale", "compatible_key_font_size_scale",
            "key_preview_offset", "key_preview_offset", "compatible_key_preview_offset",
            "key_vertical_padding", "key_vertical_padding", "compatible_key_vertical_padding",
            "key_horizontal_padding", "key_horizontal_padding", "compatible_key_horizontal_padding",
            "key_has_gap", "key_has_gap", "compatible_key_has_gap"
    };

    //符号键名称，旧版主题下这些键的图标按文字颜色着色
    private static Set<String> symbolKeyNames = new HashSet<>();
    /**
     * Built from themeKeyAliases and consulted only when themeType is 1.
     */
    private static final Map<String, KeyAliasPair> keyAliasMap;
    public static float defaultScale;
    /**
     * State specs for StateListDrawable and ColorStateList entries. The first matching spec wins,
     * so the order in which loadThemeResources adds them decides which drawable or color a state
     * gets.
     */
    public static final int[] stateCheckableSet;
    public static final int[] statePressedCheckedSet;
    public static final int[] stateCheckableOnlySet;
    public static final int[] statePressedCheckableSet;
    public static final int[] stateEnabledSet;
    protected static final int[] stateEmptySet;
    public static final int[] statePressedSet;
    public static final int[] stateEnabledSingleSet;
    public static final int[] stateSinglePressedSet;
    public static int lastState;
    public static int lastMode;
    public static int defaultFontColor;
    /**
     * Raw map from ThemeCacheKey (resource type plus the key after aliasing) to a Drawable,
     * String, boxed value or ColorStateList. It is cleared on every applyTheme and on
     * releaseTheme.
     */
    private Map resourceCache;
    Context baseContext;
    Context themeContext;
    ThemeListener themeListener;
    /**
     * These dimensions are copied from themeListener on each applyTheme and keep their old values
     * when no listener is set.
     */
    int keyVerticalPadding;
    int keyHorizontalPadding;

    int keyHeightDp;
    int keyTopOffset;
    Context prefContext;
    /**
     * Color used to tint type-1 symbol icons that come from the app's own resources.
     * loadThemeResources sets it before any such icon is reloaded into the cleared cache.
     */
    int keyTextColor;

    /**
     * Holds 0 or 1 from the theme package prefix, or the theme's force_theme_type value. It starts
     * at 1 until a theme is applied.
     */
    int themeType;
    LinkedList<ThemeRefreshListener> listeners;
    /**
     * Maps style names to 0 through 3, the same numbers as the android.graphics.Typeface style
     * constants.
     */
    private static final HashMap<String, Integer> fontStyleIndexes;
    private float fontSizeScale;

    boolean actionKeyBgEnabled;
    /**
     * Stays 0 unless the type-0 background preview is a ColorDrawable.
     */
    int previewBgColor;
    /**
     * Prefix put before theme keys; null or an empty string leaves keys unchanged.
     */
    String themeVariant;
    private String themeName;
    /**
     * Set for type-1 themes that lack btn_suggestion but ship list_selector_background_pressed, so
     * that getCachedResource builds a suggestion selector for them.
     */
    private boolean suggestionBgEnabled;
    static {
        keyAliasMap = new HashMap<String, KeyAliasPair>();
        int aliasArrayIndex = 0;
        // Each pass consumes one triple: entry i is the lookup key, i+1 the theme key and i+2 the
        // default key.
        while (aliasArrayIndex < ThemeResourceManager.themeKeyAliases.length) {
            KeyAliasPair aliasPair = new KeyAliasPair();
            aliasPair.themeKey = ThemeResourceManager.themeKeyAliases[aliasArrayIndex + 1];
            aliasPair.defaultKey = ThemeResourceManager.themeKeyAliases[aliasArrayIndex + 2];
            ThemeResourceManager.keyAliasMap.put(ThemeResourceManager.themeKeyAliases[aliasArrayIndex], aliasPair);
            aliasArrayIndex += 3;
        }
        symbolKeyNames.add("sym_keyboard_shift");
        symbolKeyNames.add("sym_keyboard_delete");
        symbolKeyNames.add("sym_keyboard_settings");
        symbolKeyNames.add("sym_keyboard_space");
        symbolKeyNames.add("sym_keyboard_return");
        symbolKeyNames.add("sym_keyboard_search");
        symbolKeyNames.add("sym_keyboard_tab");
        symbolKeyNames.add("sym_keyboard_mic");
        symbolKeyNames.add("sym_keyboard_space");
        symbolKeyNames.add("sym_keyboard_shift_locked");
        symbolKeyNames.add("sym_keyboard_mic_off");
        symbolKeyNames.add("sym_keyboard_tab");
        symbolKeyNames.add("sym_keyboard_language_switch");
        symbolKeyNames.add("sym_keyboard_zwnj");
        symbolKeyNames.add("sym_keyboard_zwj");
        symbolKeyNames.add("sym_keyboard_smiley");
        symbolKeyNames.add("ic_ime_switcher");
        fontStyleIndexes = new HashMap<>();
        ThemeResourceManager.fontStyleIndexes.put("normal", 0);
        ThemeResourceManager.fontStyleIndexes.put("bold", 1);
        ThemeResourceManager.fontStyleIndexes.put("italic", 2);
        ThemeResourceManager.fontStyleIndexes.put("boldItalic", 3);
        defaultScale = 1.0f;
    }

    /**
     * Only stores the two contexts; themeContext and themeVariant stay unset until updateTheme or
     * refreshTheme applies a theme.
     */
    public ThemeResourceManager(final Context baseContext, final Context prefContext) {
        super();
        actionKeyBgEnabled = false;
        keyVerticalPadding = 0;
        keyHorizontalPadding = 0;
        keyHeightDp = 0;
        keyTopOffset = 0;
        previewBgColor = 0;
        themeType = 1;
        listeners = new LinkedList<ThemeRefreshListener>();
        fontSizeScale = 1.0f;
        themeVariant = null;
        this.prefContext = prefContext;
        this.baseContext = baseContext;
        resourceCache = new HashMap();
    }

    /**
     * On API 17 and up, returns a new bitmap of the same size and config, blurred with radius 1
     * through ScriptIntrinsicBlur on four-channel byte pixels. Below API 17 it returns the same
     * bitmap unchanged.
     */
    public static Bitmap blurBitmap(final Context context, Bitmap bitmap) {
        if(Build.VERSION.SDK_INT >= 17) {
            Bitmap blurred = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            RenderScript renderScript = RenderScript.create(context);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            // The input allocation wraps the source bitmap and the output allocation wraps the new
            // one; forEach writes the blurred pixels into output.
            Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
            Allocation output = Allocation.createFromBitmap(renderScript, blurred);
            blurScript.setRadius(1f);
            blurScript.setInput(input);
            blurScript.forEach(output);
            output.copyTo(blurred);
            // The RenderScript context is destroyed only after the result has been copied back
            // into blurred.
            renderScript.destroy();

            bitmap = blurred;
        }

        return bitmap;
    }

    /**
     * Returns a copy at a quarter of each side, drawn through a Canvas scaled by 0.25. For
     * example, 100x40 becomes 25x10. A bitmap with either side of 4 or less is returned as is.
     */
    public static Bitmap shrinkBitmap(Bitmap bitmap) {
        Bitmap shrinkedBitmap;

        if (bitmap.getWidth() <= 4
                || bitmap.getHeight() <= 4) {
            shrinkedBitmap = bitmap;
        } else {
            int width = (int) Math.floor(bitmap.getWidth() * 0.25f);
            int height = (int) Math.floor(bitmap.getHeight() * 0.25f);

            if (width == 0 || height == 0) {
                shrinkedBitmap = bitmap;
            } else {
                shrinkedBitmap = Bitmap.createBitmap(width, height,
                        bitmap.getConfig());
                Canvas canvas = new Canvas(shrinkedBitmap);
                canvas.scale(0.25f, 0.25f);
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }

        return shrinkedBitmap;
    }

    /**
     * Resolves the resource through PrefUtils.findThemeResource with type code 1 and loads it from
     * whichever context that reference names. keyName is the key after aliasing. A missing
     * resource id yields null instead of an exception.
     */
    private Drawable loadThemeDrawable(Context themeContext,
                                       Context baseContext, String themeKey, String defaultKey, String keyName) {
        ThemeResourceRef resRef = PrefUtils.findThemeResource(themeContext,
                baseContext, themeKey, defaultKey, 1);
        Drawable result = null ;
        try {
            result = resRef.context.getResources().getDrawable(resRef.resId);
            // For type-1 themes, symbol-key icons that came from the app's own resources are
            // multiplied by keyTextColor. applyTheme clears this filter again before it drops the
            // cache.
            if(themeType == 1 && resRef.context==this.baseContext && symbolKeyNames.contains(keyName)){
                result.setColorFilter(keyTextColor,
                        PorterDuff.Mode.MULTIPLY);
            }
        } catch (Resources.NotFoundException e) {
            result = null;
        }
        return result;
    }

    /**
     * resType selects the loader: 1 drawable, 2 string, 3 color, 4 float, 5 fraction, 6 int, 9
     * boolean, 10 ColorStateList; any other code returns null. The cache key uses the key after
     * aliasing but not the default key, so callers that pass different defaults for the same key
     * share one cached value. skipCache skips both the lookup and the store.
     */
    private Object getCachedResource(int resType, String key, String defaultKey, boolean skipCache) {

        Object cachedResponse = null;
        boolean putInCache = true;
        String realThemeKeyId;
        String realDefaultThemeKeyId;

        if (themeType == 1) {
            // HACK, old theme compatible code, hard code here
            if (resType == 1
                    && suggestionBgEnabled
                    && "btn_suggestion".equals(key)) {
                // special case
                int pressedId = PrefUtils.getResId(themeContext,
                        "list_selector_background_pressed", 1);
                Drawable pressedDrawable;
                if (pressedId > 0) {
                    pressedDrawable = ContextCompat.getDrawable(themeContext,
                            pressedId);
                } else {
                    // use hard code here
                    pressedDrawable = new ColorDrawable(0x88ffffff);
                }

                // build default selector background , hard code here
                StateListDrawable selector = new StateListDrawable();
                // The catch-all empty state must be added last, since a StateListDrawable uses the
                // first spec that matches.
                selector.addState(new int[] { android.R.attr.state_pressed },
                        pressedDrawable);
                selector.addState(new int[] {}, new ColorDrawable(0));
                return selector;
            }
            // Aliasing applies only to type-1 themes. For example, key_has_gap is read as
            // key_has_gap with compatible_key_has_gap as the default.
            KeyAliasPair alias = keyAliasMap.get(key);
            if (alias != null) {
                realThemeKeyId = alias.themeKey;
                realDefaultThemeKeyId = alias.defaultKey;
            } else {
                realDefaultThemeKeyId = defaultKey;
                realThemeKeyId = key;
            }
        } else {
            realThemeKeyId = key;
            realDefaultThemeKeyId = defaultKey;
        }

        ThemeCacheKey cacheKey = new ThemeCacheKey(resType,
                realThemeKeyId);
        // A stored null reads back as null, so a value that resolves to null is looked up again on
        // every call.
        if (!skipCache) {
            cachedResponse = resourceCache.get(cacheKey);
        }
        if (cachedResponse == null) {
            switch (resType) {
                case 1: {
                    // Every loader receives the variant-prefixed key for the theme and the
                    // unprefixed default key for the fallback.
                    cachedResponse = loadThemeDrawable(themeContext,
                            baseContext, joinThemeKey(themeVariant, realThemeKeyId),
                            realDefaultThemeKeyId,realThemeKeyId);
                    // StateListDrawable 不放入缓存
                    putInCache = !(cachedResponse instanceof StateListDrawable);
                    break;
                }
                case 2: {
                    cachedResponse = PrefUtils.getThemeString(themeContext,
                            baseContext, joinThemeKey(themeVariant, realThemeKeyId),
                            realDefaultThemeKeyId);
                    break;
                }
                case 3: {
                    cachedResponse = PrefUtils.getThemeColor(themeContext,
                            baseContext, joinThemeKey(themeVariant, realThemeKeyId),
                            realDefaultThemeKeyId);
                    break;
                }
                case 4: {
                    cachedResponse = PrefUtils.getThemeFloat(themeContext,
                            baseContext, joinThemeKey(themeVariant, realThemeKeyId),
                            realDefaultThemeKeyId);
                    break;
                }
                case 5: {
                    cachedResponse = PrefUtils.getThemeFraction(themeContext,
                            baseContext, joinThemeKey(themeVariant, realThemeKeyId),
                            realDefaultThemeKeyId);
                    break;
                }
                case 6: {
                    cachedResponse = PrefUtils.getThemeInt(themeContext,
                            baseContext, joinThemeKey(themeVariant, realThemeKeyId),
                            realDefaultThemeKeyId);
                    break;
                }
                case 9: {
                    cachedResponse = PrefUtils.getThemeBoolean(themeContext,
                            baseContext, joinThemeKey(themeVariant, realThemeKeyId),
                            realDefaultThemeKeyId);
                    break;
                }
                case 10: {
                    cachedResponse = PrefUtils.getThemeColorStateList(themeContext,
                            baseContext, joinThemeKey(themeVariant, realThemeKeyId),
                            realDefaultThemeKeyId);
                    break;
                }
                default:
                    return null;
            }

            if (putInCache && !skipCache) {
                resourceCache.put(cacheKey, cachedResponse);
            }
        }

        return cachedResponse;
    }

    /**
     * Uses the key as its own default key; for type-1 themes an alias still replaces both.
     */
    private Object getResource(int resType, String key, boolean skipCache) {
        return getCachedResource(resType, key, key, skipCache);
    }

    public static final String getThemePrefix() {
        return "com.hi.emojikeyboard.plugin.theme.";
    }

    /**
     * Accepts either the current plugin prefix or the legacy prefix. getThemeType tells them apart
     * as 0 and 1, and returns -1 for any other package.
     */
    public static boolean isThemePackage(String pkgName) {
        return pkgName.startsWith(getThemePrefix())
                || pkgName.startsWith("com.jb.gokeyboard.theme.");
    }

    public static int getThemeType(String pkgName) {
        int type = -1;

        if (pkgName.startsWith(getThemePrefix())) {
            // new version
            type = 0;
        } else if (pkgName.startsWith("com.jb.gokeyboard.theme.")) {
            // old version
            type = 1;
        }

        return type;

    }

    static {
        stateCheckableSet = new int[] {
                android.R.attr.state_enabled, android.R.attr.state_checkable,
                android.R.attr.state_checked };
        statePressedCheckedSet = new int[] {
                android.R.attr.state_enabled, android.R.attr.state_pressed,
                android.R.attr.state_checkable, android.R.attr.state_checked };
        stateCheckableOnlySet = new int[] {
                android.R.attr.state_enabled, android.R.attr.state_checkable };
        statePressedCheckableSet = new int[] {
                android.R.attr.state_enabled, android.R.attr.state_pressed,
                android.R.attr.state_checkable };
        stateEnabledSet = new int[] { android.R.attr.state_enabled };
        stateEmptySet = new int[] {};
        statePressedSet = new int[] {
                android.R.attr.state_enabled, android.R.attr.state_pressed };
        stateEnabledSingleSet = new int[] {
                android.R.attr.enabled, android.R.attr.state_single };
        stateSinglePressedSet = new int[] {
                android.R.attr.state_single, android.R.attr.state_pressed };
        lastState = 0;
        lastMode = 0;
        defaultFontColor = -0x9a00;
    }

    /**
     * Example: prefix blue_ and key key_text_color give blue_key_text_color, while a null prefix
     * returns the key itself.
     */
    private static String joinThemeKey(final String prefix, final String key) {
        return prefix == null ? key : prefix + key;
    }

    /**
     * theme has the form package, package:variant, or more colon-separated parts. Returns true
     * when the theme's package context was created. Returns false when the package was missing and
     * the app's own resources were loaded instead. Listeners are notified in both cases.
     */
    private boolean applyTheme(String theme) {
        if(this.themeListener != null) {
            this.keyVerticalPadding = this.themeListener.getKeyVerticalPadding();
            this.keyHorizontalPadding = this.themeListener.getKeyHorizontalPadding();
            this.keyHeightDp = this.themeListener.getKeyHeightDp();
            this.keyTopOffset = this.prefContext.getResources().getDimensionPixelOffset(DimenRes.keyTopOffset);
        }

        // The package name is the part before the first colon.
        String packageName = theme.split(":")[0];
        ThemeCheckResult result = ThemePackageRegistry.getInstance(this.baseContext).checkThemeCompatibility(this.baseContext, packageName);
        int compatible;
        // A null result (package not listed, or version at or above the recommended one) and
        // result code 0 both count as compatible. Any other code falls back to the app's own
        // theme, and only -1 and -3 show a toast.
        if(result == null) {
            compatible = 1;
        } else {
            if(result.resultCode == 0) {
                compatible = 1;
            } else {
                compatible = 0;
                switch(result.resultCode) {
                    case -1:
                        Toast.makeText(this.baseContext, this.baseContext.getString(StringRes.themeTooOldMessage, result.appLabel), Toast.LENGTH_LONG).show();
                        break;
                    case -3:
                        Toast.makeText(this.baseContext, this.baseContext.getString(StringRes.appTooOldMessage, this.baseContext.getString(StringRes.appName), result.appLabel), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
        // 主题不兼容时退回到默认主题
        if(compatible == 0) {
            // The fallback is saved under KEY_THEME_NAME. Because it has no colon, it also clears
            // any variant below.
            packageName = this.baseContext.getPackageName();
            PrefUtils.putString(this.baseContext, "KEY_THEME_NAME", packageName);
            theme = packageName;
        }

        // themeType still holds the previous theme's type here, so this must run before the type
        // is reset. It removes the tint that loadThemeDrawable put on cached symbol-key drawables.
        if(this.themeType == 1) {
            Iterator entryIterator = this.resourceCache.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Object entry = entryIterator.next();
                ThemeCacheKey cacheKey = (ThemeCacheKey) ((Map.Entry) entry).getKey();
                Object cachedValue = ((Map.Entry) entry).getValue();
                if (cacheKey.resType == 1 && symbolKeyNames.contains(cacheKey.resKey)) {
                    ((Drawable) cachedValue).clearColorFilter();
                }
            }

        }

        this.resourceCache.clear();
        // The type follows the prefix of the full theme string, so a fallback to the app's own
        // package gives type 0.
        if(theme.startsWith("com.jb.gokeyboard.theme.")) {
            this.themeType = 1;
        } else {
            this.themeType = 0;
        }

        Context defaultContext = this.baseContext;
        // Variant rules: pkg gives null, pkg:default gives null, pkg:dark gives dark, and pkg:a:b
        // gives a. Three or more parts get no check for default.
        String[] themeParts = theme.split(":");
        if(themeParts.length != 1) {
            if(themeParts.length != 2) {
                this.themeVariant = themeParts[1];
            } else if(themeParts[1].equals("default")) {
                this.themeVariant = null;
            } else {
                this.themeVariant = themeParts[1];
            }
        } else {
            this.themeVariant = null;
        }
        try {
            // The app's own package uses baseContext directly instead of creating a package
            // context.
            if (packageName.equals(this.baseContext.getPackageName())) {
                this.themeContext = defaultContext;
            } else {
                // Throws NameNotFoundException when the package is not installed, which leads to
                // the fallback in the catch block.
                this.themeContext = this.baseContext.createPackageContext(
                        packageName, Context.CONTEXT_IGNORE_SECURITY);
            }
            // A new-style theme can switch itself to type-1 handling through the int
            // force_theme_type. It is read while themeType is still 0, so no aliasing applies to
            // it.
            if (this.themeType == 0) {
                this.themeType = ((Integer) getCachedResource(
                        6, "force_theme_type",
                        "def_force_theme_type", false)).intValue();
            }
            loadThemeResources();
            // Listeners must not add or remove listeners inside onThemeChanged, since the
            // LinkedList iterator would then throw ConcurrentModificationException.
            Iterator<ThemeRefreshListener> listenerIterator
                    = this.listeners.iterator();
            while (listenerIterator.hasNext()) {
                listenerIterator.next().onThemeChanged(this);
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty variant makes joinThemeKey return keys unchanged, just like null. themeName
            // itself is left as it was.
            this.themeContext = this.baseContext;
            this.themeType = 0;
            this.themeVariant = "";
            loadThemeResources();

            Iterator<ThemeRefreshListener> listenerIterator
                    = this.listeners.iterator();
            while (listenerIterator.hasNext()) {
                listenerIterator.next().onThemeChanged(this);
            }
            return false;
        }
    }

    /**
     * Runs after the cache is cleared and after themeContext and themeType are set. It reads the
     * font scale and the action-key flag. Then, by theme type, it pre-fills the cache with values
     * that later getters return as if the theme had them. Finally it derives the emoji colors from
     * the key text colors.
     */
    private void loadThemeResources() {
        this.previewBgColor = 0;
        // For type-1 themes, this key is aliased, with compatible_key_font_size_scale as the
        // default.
        this.fontSizeScale = ((Float) this.getResource(5, "key_font_size_scale", false)).floatValue();
        this.actionKeyBgEnabled = this.getBoolean("enable_action_key_bg", "def_enable_action_key_bg");
        if(this.themeType == 1) {
            ThemeResourceRef textColorRef = PrefUtils.findThemeResource(this.themeContext, this.baseContext, joinThemeKey(this.themeVariant, "key_text_color"), "key_text_color", 10);
            ColorStateList textColors;
            // Without a themed key_text_color list, one is built here. Single-state keys get
            // function_keyTextColor when the theme has it, and other enabled keys get the normal
            // key color.
            if(!textColorRef.found) {
                int normalColor = this.keyTextColor = this.getColorWithDefault("keyTextColor", "key_text_color");
                int functionColorId = PrefUtils.getResId(this.themeContext, joinThemeKey(this.themeVariant, "function_keyTextColor"), 3);
                if(functionColorId > 0) {
                    this.keyTextColor = this.themeContext.getResources().getColor(functionColorId);
                }

                // stateEnabledSingleSet comes first so that single-state keys match it before the
                // broader enabled spec.
                int[][] states = new int[][]{ThemeResourceManager.stateEnabledSingleSet, ThemeResourceManager.stateEnabledSet};
                int[] colors = new int[] {this.keyTextColor, normalColor};
                textColors = new ColorStateList(states, colors);
            } else {
                textColors = textColorRef.context.getResources().getColorStateList(textColorRef.resId);
                // Opaque white is used when no state matches.
                this.keyTextColor = textColors.getColorForState(ThemeResourceManager.stateEnabledSingleSet, Color.WHITE);
            }

            // Pre-filling this entry means the key_text_color lookup at the end of this method,
            // and later getColorStateList calls, return this list.
            this.resourceCache.put(new ThemeCacheKey(10, "key_text_color"), textColors);
            ThemeResourceRef keyBgRef = PrefUtils.findThemeResource(this.themeContext, this.baseContext, joinThemeKey(this.themeVariant, "emoji_btn_keyboard_key"), "emoji_btn_keyboard_key", 1);
            Drawable keyBackground;
            // Without a themed key background, a selector is assembled from the theme's
            // function-key normal and pressed drawables and the app's emoji_item_press. The order
            // of the addState calls decides the result, since the first match wins.
            if(!keyBgRef.found) {
                int normalId = PrefUtils.getResId(this.themeContext, "btn_keyboard_key_func_normal", 1);
                int pressedId = PrefUtils.getResId(this.themeContext, "btn_keyboard_key_func_pressed", 1);
                if(normalId != 0 && pressedId != 0) {
                    StateListDrawable selector = new StateListDrawable();
                    keyBackground = selector;
                    Drawable itemPress = PrefUtils.getResDrawable(this.baseContext, "emoji_item_press");
                    Drawable normalDrawable = this.themeContext.getResources().getDrawable(normalId);
                    Drawable pressedDrawable = this.themeContext.getResources().getDrawable(pressedId);
                    selector.addState(ThemeResourceManager.stateEnabledSingleSet, normalDrawable);
                    selector.addState(new int[]{android.R.attr.state_single, android.R.attr.state_pressed}, pressedDrawable);
                    selector.addState(ThemeResourceManager.statePressedCheckedSet, normalDrawable);
                    selector.addState(ThemeResourceManager.statePressedCheckableSet, itemPress);
                    selector.addState(ThemeResourceManager.stateCheckableSet, pressedDrawable);
                    selector.addState(ThemeResourceManager.stateCheckableOnlySet, itemPress);
                    selector.addState(ThemeResourceManager.stateEnabledSet, itemPress);
                    selector.addState(ThemeResourceManager.statePressedSet, itemPress);
                } else {
                    keyBackground = keyBgRef.context.getResources().getDrawable(keyBgRef.resId);
                }
            } else {
                keyBackground = keyBgRef.context.getResources().getDrawable(keyBgRef.resId);
            }

            // Put directly into the cache, so this StateListDrawable is returned even though
            // getCachedResource never caches StateListDrawables that it loads itself.
            this.resourceCache.put(new ThemeCacheKey(1, "emoji_btn_keyboard_key"), keyBackground);
            this.suggestionBgEnabled = false;
            if(PrefUtils.getResId(this.themeContext, "btn_suggestion", 1) == 0
                    && PrefUtils.getResId(this.themeContext, "list_selector_background_pressed", 1) != 0) {
                this.suggestionBgEnabled = true;
            }
        } else {
            // 格式为 "包名:资源前缀"
            String background = PrefUtils.getString(this.baseContext, "KEY_KB_BACKGROUND", "");
            // Only a value with exactly two non-empty parts is used. Anything else adds no
            // background entries to the cache, so later lookups go to the theme itself.
            if(!TextUtils.isEmpty(background) && background.contains(":")) {
                String[] backgroundParts = background.split(":");
                if(backgroundParts.length == 2 && !TextUtils.isEmpty(backgroundParts[0]) && !TextUtils.isEmpty(backgroundParts[1])) {
                    Context resContext = this.baseContext;
                    // The || short-circuits, so resContext is reassigned only for another package;
                    // a null package context skips the rest.
                    if(TextUtils.equals(backgroundParts[0], this.baseContext.getPackageName())
                            || (resContext = PackageContextUtils.getPackageContext(resContext, backgroundParts[0])) != null) {
                        // The preview is the drawable named by the prefix followed by preview_img
                        // in the background package.
                        int previewId = PrefUtils.getResourceId(resContext, backgroundParts[1] + "preview_img", "drawable");
                        if(previewId != 0) {
                            Drawable preview = PrefUtils.loadDrawable(resContext, previewId);
                            if(preview instanceof ColorDrawable) {
                                this.previewBgColor = ((ColorDrawable) preview).getColor();
                            }

                            this.resourceCache.put(new ThemeCacheKey(1, "background"), preview);
                            int stripColorId = PrefUtils.getResourceId(resContext, background + "keyboard_suggest_strip", "color");
                            // Layer 0 is drawn under layer 1. Layer 0 is the strip color, taken
                            // from the background package when it has one and from the app's
                            // default otherwise; layer 1 is the app's strip foreground.
                            Drawable[] layers = new Drawable[2];
                            if(stripColorId == 0) {
                                layers[0] = new ColorDrawable(ContextCompat.getColor(this.baseContext, DefaultColorRes.suggestStripBackground));
                            } else {
                                layers[0] = new ColorDrawable(ContextCompat.getColor(resContext, stripColorId));
                            }

                            layers[1] = PrefUtils.loadDrawable(this.baseContext, DrawableRes.suggestStripForeground);
                            this.resourceCache.put(new ThemeCacheKey(1, "keyboard_suggest_strip"), new LayerDrawable(layers));
                        }
                    }
                }
            }
        }

        // For type-1 themes, this returns the list pre-filled above.
        ColorStateList keyTextColors = this.getColorStateListWithDefault("key_text_color", "def_key_text_color");
        ThemeResourceRef emojiBtnRef = PrefUtils.findThemeResource(this.themeContext, this.baseContext, joinThemeKey(this.themeVariant, "emoji_btn"), "emoji_btn", 10);
        ThemeResourceRef emojiTabRef = PrefUtils.findThemeResource(this.themeContext, this.baseContext, joinThemeKey(this.themeVariant, "emoji_tab"), "emoji_tab", 10);
        int defaultColor = keyTextColors.getDefaultColor();
        // The highlight is the list's color for single plus pressed, with the default color used
        // when the list has none.
        int highlightColor = keyTextColors.getColorForState(ThemeResourceManager.stateSinglePressedSet, defaultColor);
        // 主题没有单独的按下颜色时，从默认颜色推算
        if(highlightColor == defaultColor) {
            // Opaque black gets its own derivation.
            if(highlightColor == Color.BLACK) {
                highlightColor = ColorUtils.deriveFromBlack(highlightColor);
            } else {
                highlightColor = ColorUtils.deriveColor(highlightColor, 0.4f);
            }
        }

        // These entries are pre-filled only when the theme lacks its own resource, so a themed
        // value still loads through getCachedResource.
        if(!emojiBtnRef.found) {
            ColorStateList emojiBtnColors = new ColorStateList(new int[][]{PrefUtils.stateSetHighlighted, PrefUtils.stateSetDefault}, new int[]{highlightColor, defaultColor});
            this.resourceCache.put(new ThemeCacheKey(10, "emoji_btn"), emojiBtnColors);
        }

        if(!emojiTabRef.found) {
            // Normal tabs show the default color, while highlighted and fallback states show the
            // highlight.
            ColorStateList emojiTabColors = new ColorStateList(new int[][]{PrefUtils.stateSetNormal, PrefUtils.stateSetHighlighted, PrefUtils.stateSetDefault}, new int[]{defaultColor, highlightColor, highlightColor});
            this.resourceCache.put(new ThemeCacheKey(10, "emoji_tab"), emojiTabColors);
        }

        if(!PrefUtils.findThemeResource(this.themeContext, this.baseContext, joinThemeKey(this.themeVariant, "recent_input_tips_color"), "recent_input_tips_color", 3).found) {
            this.resourceCache.put(new ThemeCacheKey(3, "recent_input_tips_color"), Integer.valueOf(highlightColor));
        }

        if(!PrefUtils.findThemeResource(this.themeContext, this.baseContext, joinThemeKey(this.themeVariant, "emoji_circle_bg"), "emoji_circle_bg", 3).found) {
            // The mask keeps the RGB channels and caps alpha at 0xbb. For example, 0xff336699
            // becomes 0xbb336699.
            this.resourceCache.put(new ThemeCacheKey(3, "emoji_circle_bg"), Integer.valueOf(highlightColor & 0xbbffffff));
        }
    }

    public final void setThemeListener(final ThemeListener listener) {
        this.themeListener = listener;
    }

    /**
     * Listeners are notified in insertion order after each applyTheme. A listener added twice is
     * notified twice.
     */
    public final void addListener(final ThemeRefreshListener listener) {
        this.listeners.add(listener);
    }

    /**
     * The key must resolve, since a null result fails when unboxed; the same holds for the other
     * boxed getters.
     */
    public final boolean getBoolean(String themeKey, String defaultKey) {
        return ((Boolean) this.getCachedResource(9, themeKey, defaultKey,false)).booleanValue();
    }

    public final float getFontSizeScale() {
        return this.fontSizeScale;
    }

    /**
     * Read with skipCache, so the string is fetched on every call. A null or unknown style returns
     * 0.
     */
    public final int getFontStyle(final String themeKey, final String defaultKey) {
        String style = (String)this.getCachedResource(2, themeKey, defaultKey, true);
        if(ThemeResourceManager.fontStyleIndexes.get(style) != null) {
            return fontStyleIndexes.get(style).intValue();
        } else {
            return 0;
        }
    }

    /**
     * Matches by identity and stops right after removing, so the for-each iterator never advances
     * over the modified list.
     */
    public final void removeListener(final ThemeRefreshListener listener) {
        for (ThemeRefreshListener existing : this.listeners) {
            if (existing == listener) {
                this.listeners.remove(listener);
                break;
            }
        }
    }

    public final float getFloat(String themeKey, String defaultKey) {
        return ((Float)this.getCachedResource(4, themeKey, defaultKey, false)).floatValue();
    }

    public final ColorStateList getColorStateList(String themeKey) {
        return (ColorStateList)this.getResource(10, themeKey, false);
    }

    public final void reloadTheme() {
        this.updateTheme();
    }

    /**
     * Reads the value as a fraction (type 5), not as a dimension resource.
     */
    public final float getDimension(String themeKey, String defaultKey) {
        return ((Float)this.getCachedResource(5, themeKey, defaultKey, false)).floatValue();
    }

    public final int getColor(final String key) {
        return ((Integer)this.getResource(3, key, false)).intValue();
    }

    /**
     * Reads the current theme name from settings and applies it. refreshTheme reuses the stored
     * name, so updateTheme must run first.
     */
    public final void updateTheme() {
        this.themeName = Setting.getThemeName(this.prefContext);
        this.applyTheme(this.themeName);
    }

    /**
     * Bypasses the cache both ways, so each call loads a new drawable instance.
     */
    public final Drawable getDrawableUncached(String themeKey, String defaultKey) {
        return (Drawable)this.getCachedResource(1, themeKey, defaultKey, true);
    }

    public final boolean hasBaseContext() {
        return this.baseContext != null;
    }

    public final boolean getBooleanDefault(final String key) {
        return ((Boolean)this.getResource(9, key, false)).booleanValue();
    }

    public final float getFloatDefault(final String key) {
        return ((Float)this.getResource(4, key, false)).floatValue();
    }

    public final int getColorWithDefault(final String themeKey, final String defaultKey) {
        return ((Integer)this.getCachedResource(3, themeKey, defaultKey, false)).intValue();
    }

    public final boolean isActionKeyBgEnabled() {
        return this.actionKeyBgEnabled;
    }

    public final int getPreviewBgColor() {
        return this.previewBgColor;
    }

    public final ColorStateList getColorStateListWithDefault(final String themeKey, final String defaultKey) {
        return (ColorStateList)this.getCachedResource(10, themeKey, defaultKey, false);
    }

    public final Drawable getDrawableDefault(final String key) {
        return (Drawable)this.getResource(1, key, false);
    }

    public final Drawable getDrawableUncached(final String key) {
        return (Drawable)this.getResource(1, key, true);
    }

    /**
     * Needs a prior updateTheme, since themeName is null before that and applyTheme splits it.
     */
    public final void refreshTheme() {
        this.applyTheme(this.themeName);
    }

    /**
     * Afterwards the manager has no contexts, so lookups and applyTheme cannot run; hasBaseContext
     * then reports false.
     */
    public final void releaseTheme() {
        this.listeners.clear();
        this.baseContext = null;
        this.themeContext = null;
        this.themeListener = null;
        this.resourceCache.clear();
    }
}
