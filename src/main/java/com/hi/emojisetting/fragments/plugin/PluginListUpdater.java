/*
 * Defers applyPlugins for an already sorted list until the fragment's handler runs it, keeping
 * adapter updates on that handler's thread.
 */
package com.hi.emojisetting.fragments.plugin;

import java.util.LinkedList;

final class PluginListUpdater implements Runnable {
    final LinkedList list;
    final PluginFragment fragment;

    PluginListUpdater(PluginFragment fragment, LinkedList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void run() {
        fragment.applyPlugins(list);
    }
}
