/*
 * Builds contexts and intents for other packages. Each lookup turns a failure into null.
 * getLaunchIntent combines the installed check, the package's own launcher and the store fallback.
 */
package com.selvirel.commonlib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Contexts, launch and install intents of other packages.
 */
public final class PackageContextUtils {

    /** The context of an installed package, or null when it is not installed. */
    public static Context getPackageContext(Context context, String packageName) {
        try {
            // Without CONTEXT_INCLUDE_CODE the context can read the package's resources, such as
            // preview drawables, but loads none of its code.
            return context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException | SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The package's info, or null when it is not installed. */
    public static PackageInfo resolvePackage(Context context, String packageName) {
        try {
            // Flags 0 ask for basic info only; the call throws when the package is absent, and
            // that becomes null.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Opens an installed package, or the store page that installs it; null when an installed
     * package has nothing to launch.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        Intent intent = resolvePackage(context, packageName) != null
                ? context.getPackageManager().getLaunchIntentForPackage(packageName)
                : getStoreIntent(packageName);
        if (intent != null) {
            // NEW_TASK lets callers outside an activity, such as the input method, start the
            // intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** The package's page in the store app. */
    public static Intent getStoreIntent(String packageName) {
        // The result is not checked for a handler; starting it without a store app throws
        // ActivityNotFoundException.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
