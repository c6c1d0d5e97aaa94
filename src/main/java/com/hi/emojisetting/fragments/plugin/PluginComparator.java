/*
 * Sorts plugin entries for the list. For example, two unpinned, unselected entries of order 0 with
 * install times 0 and 5 come out built-in first, because ascending install time breaks the last
 * tie.
 */
package com.hi.emojisetting.fragments.plugin;

import java.util.Comparator;

final class PluginComparator implements Comparator {
    final PluginFragment fragment;

    PluginComparator(PluginFragment fragment) {
        this.fragment = fragment;
    }

    // Pinned first, then selected, then by order, then by install time
    @Override
    public final int compare(Object lhs, Object rhs) {
        PluginInfo p1 = (PluginInfo) lhs;
        PluginInfo p2 = (PluginInfo) rhs;
        return p1.pinned != p2.pinned ? p1.pinned ? -1 : 1 : p1.selected != p2.selected ? p1.selected ? -1 : 1 : p1.order != p2.order ? p1.order - p2.order : p1.installTime.compareTo(p2.installTime);
    }
}
