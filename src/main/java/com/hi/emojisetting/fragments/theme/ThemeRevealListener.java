package com.hi.emojisetting.fragments.theme;

import au.f_2;

import com.hi.emojisetting.fragments.plugin.PluginInfo;

/**
 * Selects the theme once the reveal of its row has ended.
 */
final class ThemeRevealListener implements f_2 {
    final ThemeFragment fragment;
    final PluginInfo info;

    ThemeRevealListener(ThemeFragment fragment, PluginInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
        fragment.onPluginSelected(info);
    }

    @Override
    public final void d() {
    }
}
