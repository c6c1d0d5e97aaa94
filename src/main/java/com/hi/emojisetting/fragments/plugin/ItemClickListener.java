/*
 * Forwards a click on a plugin row to the fragment, which launches the plugin at the holder's last
 * bound position.
 */
package com.hi.emojisetting.fragments.plugin;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final PluginViewHolder holder;

    ItemClickListener(PluginViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.fragment.bindViewHolder(holder.position, holder);
    }
}
