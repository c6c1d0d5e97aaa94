/*
 * Lists one kind of plugin in a grid and stores the user's choice in a shared setting.
 * onCreateView shows the host's built-in entries plus placeholders for every expected package.
 * notifyMainActivity asks MainActivity for the installed packages, and onPackagesLoaded rebuilds
 * the entries for those matching the package prefix, marks the saved selection, sorts, and hands
 * the list to applyPlugins, either directly or through mainHandler. Clicks arrive through
 * bindViewHolder, where canLaunch runs format, compatibility and billing checks before
 * onPluginSelected saves the key. Subclasses supply the resource names, prefixes, setting key and
 * holder type.
 */
package com.hi.emojisetting.fragments.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import encoding.ByteEncoder;
import app.themecheck.ThemePackageRegistry;

import com.hi.emojisetting.CheckoutActivity;
import com.hi.emojisetting.MainActivity;
import com.hi.emojisetting.PackageName;
import com.hi.emojisetting.PackagesLoadedCallback;
import com.hi.emojisetting.R;
import com.selvirel.commonlib.PackageContextUtils;
import com.selvirel.commonlib.PrefUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class PluginFragment extends Fragment implements PackagesLoadedCallback {

    protected RecyclerView recyclerView;
    protected PluginAdapter adapter;
    private GridLayoutManager layoutManager;

    /**
     * Set when a package load is requested and cleared in onPackagesLoaded, so repeated
     * notifyMainActivity calls start at most one load at a time; it stays set if the fragment is
     * detached when the result arrives.
     */
    boolean loading = false;

    /**
     * Entries read from the host app's own package by loadDefaultPlugins; every rebuild in
     * onPackagesLoaded starts from a copy of this list.
     */
    protected LinkedList builtinPlugins = null;
    /**
     * Placeholder entries, one per name from getPluginNames, that applyPlugins appends for any
     * package not present in the loaded list.
     */
    LinkedList displayPlugins = new LinkedList();

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructed the fragment.
     */
    Handler mainHandler = new Handler();

    protected abstract String getArrayResName();

    protected abstract String getPackagePrefix();

    protected String getPluginSuffix() {
        return "";
    }

    protected abstract String getSettingKey();

    public abstract String getSettingValue();

    protected abstract Class getPluginClass();

    public abstract PluginViewHolder createViewHolder(ViewGroup parent);

    protected abstract String[] getPluginNames();

    protected String getPluginPrefix() {
        return "";
    }
    
    public int getColumnCount() {
        return 1;
    }
    
    protected boolean shouldAutoSelect() {
        return true;
    }

    public void onTabSelected(int index) {
    }
    
    /**
     * Persists the entry's key (the package, or package:prefix), then re-marks selection and
     * redraws without re-sorting; getSelectedPackage later compares against this key.
     */
    protected void onPluginSelected(PluginInfo info) {
        PrefUtils.putString(getContext(), getSettingKey(), info.key);
        adapter.refreshItems();
    }

    public void startCheckout() {
        startActivity(new Intent(getContext(), CheckoutActivity.class));
    }

    /**
     * The result becomes the order of entries loaded from that package: 0 for a name starting with
     * getPackagePrefix, or -1 to skip it; null counts as no match.
     */
    protected int matchPrefix(String packageName) {
        if (packageName != null && packageName.startsWith(getPackagePrefix())) {
            return 0;
        }
        return -1;
    }

    /**
     * Same test as matchPrefix, used for broadcast package names, which come from substring and so
     * are not null.
     */
    protected int indexOfPrefix(String packageName) {
        if (packageName.startsWith(getPackagePrefix())) {
            return 0;
        }
        return -1;
    }

    /**
     * Reads the host app itself as a plugin package and pins its first entry, so the comparator
     * keeps that entry at the top.
     */
    protected void loadDefaultPlugins() {
        builtinPlugins = loadPlugins(getContext(), getContext(), 0);
        ((PluginInfo) builtinPlugins.get(0)).pinned = true;
    }

    /**
     * Builds one PluginInfo per entry of the string array named by getArrayResName in the plugin
     * package; each entry is a resource prefix, and a package without that array yields one entry
     * with an empty prefix. context is the host and pluginContext the package being read; for
     * built-ins they are the same object. A package that cannot be looked up yields an empty list.
     */
    private LinkedList loadPlugins(Context context, Context pluginContext, int order) {
        LinkedList result = new LinkedList();
        PackageInfo packInfo;
        String[] names;
        int nameRes;
        try {
            packInfo = pluginContext.getPackageManager().getPackageInfo(pluginContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return result;
        }
        nameRes = pluginContext.getResources().getIdentifier(getArrayResName(), "array", pluginContext.getPackageName());
        if (nameRes != 0) {
            names = pluginContext.getResources().getStringArray(nameRes);
        } else {
            names = new String[]{""};
        }
        // Read once per package, so every entry compares against the same saved key.
        String selectedPackage = getSelectedPackage();
        for (int i = 0, j = names.length; i < j; i++) {
            String resourcePrefix = names[i];
            PluginInfo p = newPluginInfo();
            p.loadFromPackage(pluginContext, resourcePrefix, order);
            ThemePackageRegistry registry = ThemePackageRegistry.getInstance(context);
            p.status = registry.checkThemeCompatibility(pluginContext, p.packageName);
            // Built-in plugins have no install time so they keep their place when sorting
            if (context != pluginContext) {
                p.installTime = packInfo.firstInstallTime;
            } else {
                p.installTime = 0L;
            }
            // Fall back to the default setting when the selected plugin can no longer be used
            if (TextUtils.equals(selectedPackage, p.key) && p.status != null) {
                // Only result codes -1, -2 and -3 reset the setting to getSettingValue; the entry
                // is added to the result either way.
                if (p.status.resultCode == -1 || p.status.resultCode == -3 || p.status.resultCode == -2) {
                    PrefUtils.putString(getContext(), getSettingKey(), getSettingValue());
                }
            }
            result.add(p);
        }
        return result;
    }

    /**
     * Instantiates the subclass's entry type by reflection, so that class needs an accessible
     * no-argument constructor; the result is null if instantiation fails.
     */
    private PluginInfo newPluginInfo() {
        PluginInfo result = null;
        Class clazz = getPluginClass();
        try {
            result = (PluginInfo) clazz.newInstance();
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        return result;
    }

    /**
     * Replaces every entry of the given package in list: old entries are removed back to front so
     * the indices stay valid, then the package is read again through its own context and appended
     * unsorted.
     */
    private void updatePlugin(Context context, int order, String packageName, List list) {
        for (int i = (list.size() - 1); i >= 0; i--) {
            if (TextUtils.equals(((PluginInfo) list.get(i)).packageName, packageName)) {
                list.remove(i);
            }
        }
        LinkedList newPlugins = loadPlugins(context, PackageContextUtils.getPackageContext(context, packageName), order);
        if (newPlugins != null) {
            list.addAll(newPlugins);
        }
    }
    
    /**
     * Returns null when the fragment is detached, otherwise the saved key, or getSettingValue as
     * the default.
     */
    protected final String getSelectedPackage() {
        Context context = getContext();
        return context == null ? null : PrefUtils.getString(context, getSettingKey(), getSettingValue());
    }

    /**
     * Sets selected only on loaded entries whose key equals the saved key; if none matches and
     * shouldAutoSelect allows it, the first entry is selected even when it is not loaded. For
     * example, with saved key com.a.b:red and entries com.a.b:blue and com.a.b:red, only the
     * second is selected.
     */
    final void markSelected(List packages) {
        if (packages != null && packages.size() != 0) {
            String selectedPackage = getSelectedPackage();
            PluginInfo first = (PluginInfo) packages.get(0);
            boolean hasSelected = false;
            for (PluginInfo p : (List<PluginInfo>) packages) {
                if (!p.loaded || !TextUtils.equals(p.key, selectedPackage)) {
                    p.selected = false;
                } else {
                    p.selected = true;
                    hasSelected = true;
                }
            }
            if (!hasSelected && shouldAutoSelect()) {
                first.selected = true;
            }
        }
    }

    /**
     * Requests the installed packages only when hosted by MainActivity and no request is pending;
     * the answer comes back through onPackagesLoaded on this fragment.
     */
    public final void notifyMainActivity() {
        MainActivity main = null;
        Activity activity = getActivity();
        if (activity != null && (activity instanceof MainActivity)) {
            main = (MainActivity) activity;
        }
        if (main != null && !loading) {
            loading = true;
            main.loadPackagesThen(this, false);
        }
    }

    /**
     * Replaces adapter.items with list, followed by every placeholder whose package name is absent
     * from list, then re-marks selection and redraws. Placeholders are never loaded, so they show
     * the warning ring, and clicking one tries to open its package instead of selecting it.
     * Nothing is shown before onCreateView has created the adapter.
     */
    final void applyPlugins(List list) {
        if (list != null) {
            // Listed plugins that are not installed are appended after the loaded ones
            LinkedList missingPlugins = new LinkedList();
            for (PluginInfo displayPlugin : (LinkedList<PluginInfo>) displayPlugins) {
                boolean contains = false;
                for (PluginInfo plugin : (List<PluginInfo>) list) {
                    if (plugin != null) {
                        // A match on any non-null entry is enough; null entries are skipped.
                        contains |= TextUtils.equals(plugin.packageName, displayPlugin.packageName);
                    }
                }
                if (!contains) {
                    missingPlugins.add(displayPlugin);
                }
            }
            if (adapter != null && adapter.items != null) {
                adapter.items.clear();
                if (list != null) {
                    adapter.items.addAll(list);
                }
                if (missingPlugins.size() > 0) {
                    adapter.items.addAll(missingPlugins);
                }
                adapter.refreshItems();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_plugin, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.plugins);
        adapter = new PluginAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        layoutManager = new GridLayoutManager(getContext(), getColumnCount());
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Built-ins must exist before refreshPlugins below, which sorts and shows them before any
        // installed package is known.
        loadDefaultPlugins();
        displayPlugins = new LinkedList();
        for (String key : getPluginNames()) {
            // Each placeholder takes its title and preview from host resources named
            // getPluginPrefix + key + _displayName and _preview_img, and its package name from
            // getPackagePrefix + key + getPluginSuffix; for example, prefix com.a., key red and an
            // empty suffix give com.a.red.
            displayPlugins.add(newPluginInfo().init(getContext(),
                    PrefUtils.getResourceString(getContext(), getPluginPrefix() + key + "_displayName"),
                    PrefUtils.getResourceId(getContext(), getPluginPrefix() + key + "_preview_img", "drawable"),
                    getPackagePrefix() + key + getPluginSuffix()));
        }
        refreshPlugins(builtinPlugins);
        return rootView;
    }

    @Override 
    public final void onPackagesLoaded(List packages, boolean runOnMainThread) {
        Context context = getContext();
        if (context != null) {
            loading = false;
            LinkedList newPlugins = new LinkedList();
            if (builtinPlugins != null) {
                // Copying keeps builtinPlugins itself unchanged when updatePlugin removes or
                // appends entries.
                newPlugins.addAll(builtinPlugins);
            }
            for (PackageName name : (List<PackageName>) packages) {
                int order = matchPrefix(name.packageName);
                if (order != -1) {
                    updatePlugin(context, order, name.packageName, newPlugins);
                }
            }
            // Selection is marked before sorting because the comparator ranks selected entries
            // right after pinned ones.
            markSelected(newPlugins);
            sortPlugins(newPlugins);
            if (runOnMainThread) {
                mainHandler.post(new PluginListUpdater(this, newPlugins));
            } else {
                applyPlugins(newPlugins);
            }
        }
    }

    /**
     * Collections.sort throws IllegalArgumentException when it detects an inconsistent comparator;
     * the error is only logged, so callers go on to apply the list.
     */
    private void sortPlugins(List list) {
        try {
            Collections.sort(list, new PluginComparator(this));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts list in place and shows it; refreshItems recomputes selection only afterwards, so the
     * sort sees whatever flags the entries already carry.
     */
    private void refreshPlugins(List list) {
        sortPlugins(list);
        applyPlugins(list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one requestBilling uses to start the billing screen; a successful
        // result names the package in the plugin_billing extra, and the first entry of that
        // package becomes the selection.
        if (requestCode == 1 && Activity.RESULT_OK == resultCode && data != null) {
            String pack = data.getStringExtra("plugin_billing");
            if (!TextUtils.isEmpty(pack)) {
                if (adapter != null) {
                    for (int i = 0; i < adapter.items.size(); i++) {
                        PluginInfo pi = (PluginInfo) adapter.items.get(i);
                        if (TextUtils.equals(pi.packageName, pack)) {
                            onPluginSelected(pi);
                            break;
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the list current on package install or removal and requires onCreateView to have
     * created the adapter. Added packages are reloaded into adapter.items and removed ones are
     * deleted; then only loaded entries are sorted and applied, which puts placeholders back for
     * missing packages.
     */
    public final void onPackageChanged(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")
                || intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            // Strip the "package:" scheme from the data string
            String packageName = intent.getDataString().substring(8);
            // Packages outside the prefix get -1 and leave the list untouched.
            int order = indexOfPrefix(packageName);
            if (order != -1) {
                if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                    updatePlugin(context, order, packageName, adapter.items);
                } else {
                    for (int i = (adapter.items.size() - 1); i >= 0; i--) {
                        if (TextUtils.equals(packageName, ((PluginInfo) adapter.items.get(i)).packageName)) {
                            adapter.items.remove(i);
                        }
                    }
                }
                LinkedList plugins = new LinkedList();
                for (PluginInfo plugin : (List<PluginInfo>) adapter.items) {
                    if (plugin.loaded) {
                        plugins.add(plugin);
                    }
                }
                refreshPlugins(plugins);
                adapter.refreshItems();
            }
        }
    }

    /**
     * Returns true when the plugin package asks for billing through its plugin_billing preference
     * and its own preferences, named after the package, lack the encoded-package flag. In that
     * case the billing screen, action pack + .billing, is started with request code 1 from the
     * activity if one is given, else from the fragment. A false result means launching may go on.
     */
    public static boolean requestBilling(Context context, String pack, Activity activity, Fragment fragment) {
        Context app = PackageContextUtils.getPackageContext(context, pack);
        if (app != null
                && PrefUtils.getBoolean(app, "plugin_billing")) {
            SharedPreferences pref = app.getSharedPreferences(pack, Context.MODE_WORLD_READABLE);
            if (!pref.getBoolean(ByteEncoder.encode(pack.getBytes()), false)) {
                Intent intent = new Intent(pack + ".billing");
                if (activity != null) {
                    activity.startActivityForResult(intent, 1);
                    return true;
                }
                fragment.startActivityForResult(intent, 1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_default_activity, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The cart item opens the checkout screen, and the event is still passed to super.
            case R.id.Cart:
                startCheckout();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Selects and persists the plugin only if every launch check passes, and returns whether it
     * did.
     */
    public boolean tryLaunchPlugin(PluginInfo plugin) {
        if (canLaunch(plugin)) {
            onPluginSelected(plugin);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The checks short-circuit in order: attached, no format error, launch accepts the entry, then
     * billing not required, so billing is only requested for an otherwise usable plugin.
     */
    protected final boolean canLaunch(PluginInfo plugin) {
        Context context = getContext();
        return context != null
                && !showFormatError(plugin) && plugin.launch(context)
                && !requestBilling(context, plugin.packageName, null, this);
    }

    /**
     * Returns true to block launching: always when detached, and for an entry marked hasError,
     * after a toast naming its app label, falling back to the package name when the label lookup
     * fails. A hasError entry without a package name is blocked without a toast.
     */
    protected final boolean showFormatError(PluginInfo plugin) {
        Context context = getContext();
        if (context == null) {
            return true;
        }
        if (plugin.hasError) {
            if (plugin.packageName == null) {
                return true;
            }
            CharSequence applicationName = plugin.packageName;
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(plugin.packageName, 0);
                applicationName = context.getPackageManager().getApplicationLabel(ai);
            } catch (Exception e) {
            }
            Toast.makeText(context, "Plugin Format error plz check this Application: " + applicationName, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    /**
     * Called by ItemClickListener with the holder's last bound position; positions past the end,
     * which can occur after the list shrank, are ignored. The onBind hook runs whether or not the
     * launch succeeded.
     */
    public void bindViewHolder(int position, PluginViewHolder holder) {
        List items = adapter.items;
        if (position < items.size()) {
            PluginInfo plugin = (PluginInfo) items.get(position);
            tryLaunchPlugin(plugin);
            holder.onBind(position, plugin, this);
        }
    }
}
