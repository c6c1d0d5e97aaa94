/*
 * Backs the plugin RecyclerView with a shared items list: the fragment fills items, creates the
 * holders and decides which entry is selected, while the adapter only binds each PluginInfo by its
 * position.
 */
package com.hi.emojisetting.fragments.plugin;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class PluginAdapter extends RecyclerView.Adapter {
    private Activity activity;
    PluginFragment fragment;
    /**
     * Holds PluginInfo objects that PluginFragment replaces directly, so every change must be
     * followed by refreshItems to reach the view.
     */
    public final List items = new ArrayList();

    public PluginAdapter(Activity activity, PluginFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PluginViewHolder holder = fragment.createViewHolder(parent);
        // The fragment is attached here because the holder's click listener calls back into it.
        holder.setFragment(fragment);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PluginViewHolder) holder).bind(position, (PluginInfo) items.get(position));
    }

    public final void refreshItems() {
        fragment.markSelected(items);
        notifyDataSetChanged();
    }
}
