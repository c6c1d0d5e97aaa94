/*
 * Hosts the two plugin lists as action-bar tabs. The fragments are created once, or taken back
 * from the fragment manager after recreation, and kept in one array. The tab callbacks, the
 * package receiver and the resume hook all go through that array. The receiver is registered in
 * onCreate and unregistered in onDestroy. loadPackagesThen lets the fragments fetch installed
 * packages on a worker thread.
 */
package com.hi.emojisetting;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.hi.emojisetting.fragments.emojistyle.EmojiStyleFragment;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.theme.ThemeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings app: the emoji style and theme lists as two tabs. Installed packages are loaded
 * off the main thread for the lists, and package installs and removals are passed on to them.
 */
public class MainActivity extends FragmentActivity implements ActionBar.TabListener {
    /**
     * Index equals tab position (0 emoji style, 1 theme) and matches the fragment tags "tab0" and
     * "tab1".
     */
    final PluginFragment[] fragments = {new EmojiStyleFragment(), new ThemeFragment()};

    /**
     * Sends each install and removal to both fragments, including the hidden one, so neither list
     * goes stale.
     */
    final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (PluginFragment fragment : fragments) {
                fragment.onPackageChanged(context, intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager manager = getFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            // A recreated activity gets its fragments back from the manager.
            if (savedInstanceState == null) {
                // Both fragments are added to the content area; onTabSelected decides which one is
                // visible.
                manager.beginTransaction().add(android.R.id.content, fragments[i], "tab" + i).commit();
            } else {
                // Replaces the fresh instances with the restored ones, so the receiver and the
                // tabs work on the fragments actually on screen.
                fragments[i] = (PluginFragment) manager.findFragmentByTag("tab" + i);
            }
        }
        ActionBar bar = getActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        bar.addTab(bar.newTab().setText(R.string.tab_emoji_style).setTabListener(this));
        bar.addTab(bar.newTab().setText(R.string.tab_theme).setTabListener(this));
        // The keyboard's theme item opens the theme tab.
        bar.setSelectedNavigationItem(getIntent().getIntExtra("EXTRA_TAB", 0));
        // Package-added and package-removed broadcasts carry a package: data URI, so the filter
        // only matches them once the scheme is added.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every resume, so both fragments are told even when only one of them is showing.
        for (PluginFragment fragment : fragments) {
            fragment.notifyMainActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; it comes before super so the receiver stops
        // before teardown.
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        // For example, selecting position 1 hides fragments[0], shows fragments[1] and calls
        // onTabSelected(1) on both.
        for (int i = 0; i < fragments.length; i++) {
            if (i == tab.getPosition()) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            fragments[i].onTabSelected(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    /** Hands the installed packages, loaded on another thread, to the callback. */
    public final void loadPackagesThen(final PackagesLoadedCallback callback, boolean sync) {
        // Each call starts a new thread and always passes true, so the callback must move any view
        // work to the main thread; results from overlapping calls may arrive in any order.
        new Thread(() -> callback.onPackagesLoaded(loadPackages(), true)).start();
    }

    /**
     * Flags 0 ask only for basic package info; each entry becomes a PackageName in a raw List.
     */
    private List loadPackages() {
        List packages = new ArrayList();
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            packages.add(new PackageName(info.packageName));
        }
        return packages;
    }
}
