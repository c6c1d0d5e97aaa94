/*
 * Background thread that scans all installed packages, asks the owning StyleListAdapter to turn
 * each package name into a StyleItem, keeps the non-null results and posts them to the adapter's
 * Handler as a StylesLoadedCallback, so the shared list is changed only on the Handler's thread.
 */
package com.hi.emojikeyboard.setting;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.LinkedList;

final class InstalledStylesLoader extends Thread {

    final StyleListAdapter owner;

    InstalledStylesLoader(StyleListAdapter styleListAdapter) {
        super();
        this.owner = styleListAdapter;
    }

    @Override
    public final void run() {
        Context context = this.owner.context;
        LinkedList styles = new LinkedList();
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages
                (0)) {
            StyleItem styleItem = this.owner.createStyleItem(context, packageInfo
                    .packageName);
            if (styleItem != null) styles.add(styleItem);
        }
        this.owner.handler.post(new StylesLoadedCallback(this, context, styles));
    }
}
