/*
 * Renders one plugin row and routes its clicks back to the fragment. The adapter sets the fragment
 * right after creation; bind records the position a later click uses and draws the title, icon and
 * a status ring, while onBind is a hook that subclasses fill after a click.
 */
package com.hi.emojisetting.fragments.plugin;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.emojisetting.R;

public class PluginViewHolder extends RecyclerView.ViewHolder {
    protected TextView titleView;
    protected ImageView statusView;
    protected PluginFragment fragment;
    public ImageView iconView;
    public View container;
    /**
     * Stays -1 until bind first runs; ItemClickListener passes it to bindViewHolder.
     */
    public int position = -1;

    public PluginViewHolder(View v) {
        super(v);
        titleView = (TextView) v.findViewById(R.id.title);
        container = v.findViewById(R.id.top);
        iconView = (ImageView) v.findViewById(R.id.icon);
        statusView = (ImageView) v.findViewById(R.id.startup_status);
        v.setOnClickListener(new ItemClickListener(this));
    }

    public void bind(int position, PluginInfo plugin) {
        this.position = position;
        titleView.setText(plugin.title);
        // The icon id belongs to the plugin's own package, so it is resolved through
        // plugin.context; a non-positive id clears the image.
        if (plugin.iconRes > 0) {
            iconView.setImageDrawable(ContextCompat.getDrawable(plugin.context, plugin.iconRes));
        } else {
        	iconView.setImageDrawable(null);
        }
        int indicator;
        int res = 0;
        // Selected rows get the on ring and highlighted background, loaded ones the plain off
        // ring, and unloaded entries such as placeholders the warning ring with background.
        if (plugin.selected) {
            indicator = R.drawable.startup_ring_on;
            res = R.drawable.settings_bg_on;
        } else if (plugin.loaded) {
            indicator = R.drawable.startup_ring_off;
        } else {
        	indicator = R.drawable.startup_ring_warn;
        	res = R.drawable.settings_bg_on;

        }
        if (res > 0) {
            statusView.setBackgroundResource(res);
        } else {
        	statusView.setBackgroundDrawable(null);
        }
        statusView.setImageResource(indicator);
    }

    public void onBind(int position, PluginInfo plugin, PluginFragment fragment) {
    }

    final void setFragment(PluginFragment fragment) {
        this.fragment = fragment;
    }
}
