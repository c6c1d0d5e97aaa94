/*
 * Thin helpers over ConnectivityManager and PackageManager: network connectivity, whether a store
 * app exists, and package lookup.
 */
package com.selvirel.commonlib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state, the market app and installed packages.
 */
public final class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, which this method
        // reports as false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when an app answers this package's store page (market: links). */
    public static boolean isInstallMarket(Context context) {
        // The query uses this app's own store page; any app that resolves market links makes the
        // result true.
        Intent intent = PackageContextUtils.getStoreIntent(context.getPackageName());
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** The package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        // Delegates to the lookup that returns null when the package is missing.
        return PackageContextUtils.resolvePackage(context, packageName);
    }
}
