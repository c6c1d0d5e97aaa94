/*
 * Holds process-wide state for online config, update notices and the rate notice.
 * fetchOnlineConfig requests fresh config at most once per twelve hours, and ConfigLoadRunnable
 * then stores the values and calls checkUpdate. checkUpdate may post a notice offering a store
 * download. countInputStart counts keyboard input starts and posts a one-time rate notice, and
 * both notices come from noticeBuilder.
 */
package com.hi.emojikeyboard.setting;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.DrawableIds;
import com.hi.emojikeyboard.StringRes;
import com.hi.emojikeyboard.rate.NoRateActivity;
import com.hi.emojikeyboard.rate.RateActivity;
import com.selvirel.commonlib.NetworkUtil;
import com.selvirel.commonlib.NotifyActionActivity;
import com.selvirel.commonlib.OnlineConfigUtil;
import com.selvirel.commonlib.PackageContextUtils;
import com.selvirel.commonlib.PrefUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

public final class UpdateManager {
    // 评价提示
    public static String keyRateLite         = "RATE_LITE";
    public static String keyRatePro          = "RATE_PRO";
    /**
     * These are the start-count thresholds for the rate notice for pro and lite users;
     * ConfigLoadRunnable overwrites them from the RATE keys.
     */
    public static int    liteRateDefault     = 20;
    public static int    proRateDefault      = 10;
    /**
     * Keys of three online flags that ConfigLoadRunnable copies into AppConfig.
     */
    public static String keyFlagA            = "EEELLL";
    public static String keyFlagB            = "EEETTT";
    public static String keyFlagC            = "KKKTTT";
    // 在线更新
    public static String keyUpdate           = "UPDATE";
    /**
     * Id of the last update notice; it is cancelled before the next one is posted, so a new notice
     * replaces the old one.
     */
    public static int    notificationId      = 0;
    /**
     * Time of the last posted update notice; an unchanged config value is posted again only after
     * one day.
     */
    public static long   lastUpdateCheckTime = 0;
    /**
     * Config value behind the last posted notice; a different value skips the one-day wait.
     */
    static String lastCheckedVersion = "";
    // 其他
    public static String keySamsungFontPack  = "SAMSUNG_FONT_PACK_NAME";
    /**
     * Set when a fetch starts and again when its data arrives.
     */
    static long lastFetchTime = 0;

    /**
     * Nothing happens until 43,200,000 ms (twelve hours) have passed since lastFetchTime; because
     * the field starts at 0, the first call in a process fetches.
     */
    public static void fetchOnlineConfig(Context context) {
        if ((System.currentTimeMillis() - lastFetchTime) >= 43200000) { // 半天
            final Runnable task = new ConfigLoadRunnable(context);
            // The time is stamped before the request, so calls made in the meantime do not start a
            // second fetch.
            lastFetchTime = System.currentTimeMillis();
            OnlineConfigAgent.getInstance().updateOnlineConfig(context);
            OnlineConfigAgent.getInstance().setDebugMode(false);
            // When offline, the task applies the config that is already stored; when online, the
            // listener runs it when data arrives.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                task.run();
            } else {
                OnlineConfigAgent.getInstance().setOnlineConfigListener(new OnlineConfigReceiver(task));
            }
        }
    }

    /**
     * The UPDATE value, with spaces removed, is read as a version code for this app if it is all
     * digits, or as another package to promote if it contains a dot.
     */
    static void checkUpdate(Context context) {
        String updateVersion = OnlineConfigUtil.getString(context, keyUpdate, "").replace(" ", "");
        // For example, "205" posted yesterday passes again after 24 hours, a changed "206" passes
        // at once, and an empty value never passes.
        if (!TextUtils.isEmpty(updateVersion) && ((System.currentTimeMillis() - lastUpdateCheckTime) >=
                DateUtils.DAY_IN_MILLIS || !TextUtils.equals(lastCheckedVersion, updateVersion))) { // 1天
            // 取值有多种情况 纯数字 PackageName
            String update = null;
            if (TextUtils.isDigitsOnly(updateVersion)) {
                // Only a version code above the installed one aims the notice at this app's own
                // package.
                if (Integer.valueOf(updateVersion) > getVersionCode(context)) {
                    update = context.getPackageName();
                }
            } else if (updateVersion.length() > 0 && updateVersion.contains(".") &&
                    NetworkUtil.getPackageInfo(context, updateVersion) == null &&
                    !TextUtils.equals(updateVersion, context.getPackageName())) {
                // Another package qualifies only when NetworkUtil returns no package info for it
                // and it is not this app's package.
                update = updateVersion;
            }
            // Without an installed market, nothing is stored, so the next run tries again.
            if (!TextUtils.isEmpty(update) && NetworkUtil.isInstallMarket(context)) {
                Log.d("", "checkUpdate NetworkUtil.isInstallMarket");
                lastUpdateCheckTime = System.currentTimeMillis();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notificationId);
                // The random id is both the notice id and the base of three distinct request
                // codes, so the three PendingIntents are kept apart.
                final int requestId = (int) (Math.random() * Long.valueOf(System.currentTimeMillis()).intValue());
                // The download intent carries action 2 and the target package; the cancel intent
                // carries action 1 and the notice id.
                Intent intentDownload = new Intent(context, NotifyActionActivity.class).putExtra(
                        "EXTRA_TYPE", 1).putExtra("EXTRA_ID", 0).putExtra(
                        "EXTRA_ACTION", 2).putExtra("EXTRA_INFO", update);
                Intent intentCancel = new Intent(context, NotifyActionActivity.class).putExtra(
                        "EXTRA_TYPE", 1).putExtra("EXTRA_ID", requestId).putExtra(
                        "EXTRA_ACTION", 1);
                PendingIntent dataIntentDownload = PendingIntent.getActivity(context, requestId + 1,
                                                                             intentDownload,
                                                                             PendingIntent.FLAG_CANCEL_CURRENT |
                                                                                     PendingIntent.FLAG_IMMUTABLE);
                // Tapping the notice body uses the same download intent under its own request
                // code.
                PendingIntent dataIntentDetail = PendingIntent.getActivity(context, requestId + 2,
                                                                           intentDownload,
                                                                           PendingIntent.FLAG_CANCEL_CURRENT |
                                                                                   PendingIntent.FLAG_IMMUTABLE);
                PendingIntent dataIntentCancel = PendingIntent.getActivity(context, requestId + 3,
                                                                           intentCancel,
                                                                           PendingIntent.FLAG_CANCEL_CURRENT |
                                                                                   PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder = noticeBuilder(context, StringRes.updateTitle,
                        StringRes.updateMessage).addAction(
                                DrawableIds.cancelIcon,
                                context.getString(
                                        StringRes.updateCancel),
                                dataIntentCancel)
                        .addAction(DrawableIds.downloadIcon,
                           context.getString(StringRes.updateDownload),
                           dataIntentDownload).setContentIntent(
                                dataIntentDetail);
                // The id is stored so that the next update notice cancels this one.
                notificationManager.notify(requestId, builder.build());
                notificationId = requestId;
                lastCheckedVersion = updateVersion;
                Log.d("", "checkUpdate");
            }
        }
    }

    /**
     * Counts the keyboard's input starts in the preferences. The start that reaches the rate
     * threshold (proRateDefault for a paid user, else liteRateDefault) posts the rate notice with
     * id 1, which RateActivity and NoRateActivity cancel; after that nothing is counted or posted.
     */
    public static void countInputStart(Context context) {
        if (PrefUtils.getBoolean(context, "rate_notice_posted")) {
            return;
        }
        // With a lite threshold of 20, starts 1 to 19 only store the count, and start 20 posts the
        // notice.
        int count = PrefUtils.getInt(context, "rate_input_starts", 0) + 1;
        PrefUtils.putInt(context, "rate_input_starts", count);
        // The threshold is read on every call, so an online change applies to the stored count
        // right away.
        if (count < (AppConfig.isPro() ? proRateDefault : liteRateDefault)) {
            return;
        }
        PrefUtils.putBoolean(context, "rate_notice_posted", true);
        Intent intentRate = new Intent(context, RateActivity.class).putExtra("JUMP_INTENT",
                PackageContextUtils.getStoreIntent(context.getPackageName()));
        // Rate and the notice's own tap wrap the same intent.
        PendingIntent dataIntentRate = PendingIntent.getActivity(context, 0, intentRate,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Both PendingIntents use request code 0 but target different activities, so they stay
        // distinct.
        PendingIntent dataIntentNoRate = PendingIntent.getActivity(context, 0,
                new Intent(context, NoRateActivity.class),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = noticeBuilder(context, StringRes.rateTitle, StringRes.rateMessage)
                .addAction(DrawableIds.appIcon, context.getString(StringRes.rateRate), dataIntentRate)
                .addAction(DrawableIds.cancelIcon, context.getString(StringRes.rateNo), dataIntentNoRate)
                .setContentIntent(dataIntentRate);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
    }

    /**
     * A notice with the app's icons, this title and message, auto-cancel and the current time; the
     * caller adds its actions and its content intent.
     */
    private static NotificationCompat.Builder noticeBuilder(Context context, int title, int message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(
                DrawableIds.appIcon).setContentTitle(context.getString(title))
                .setContentText(context.getString(message))
                .setTicker(context.getString(message)).setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(context.getString(message))).setAutoCancel(true).setWhen(System.currentTimeMillis());
        // Large Icon
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the app drawable becomes the large icon and the small icon
            // switches to a separate notification drawable; the cast requires that app drawable to
            // be a BitmapDrawable.
            builder.mLargeIcon = ((BitmapDrawable) ContextCompat.getDrawable(context, DrawableIds.appIcon))
                    .getBitmap();
            builder.setSmallIcon(DrawableIds.notificationIcon);
        }
        return builder;
    }

    /**
     * Returns this app's installed version code, or 0 if the package manager cannot find the
     * package; checkUpdate compares a numeric UPDATE value against it.
     */
    static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
