package com.hi.emojisetting.fragments.theme;

import android.view.View;

import au.f_2;

/**
 * Forwards each event to the wrapped callback, which may be null, so every call checks it first.
 */
final class RevealCallback implements f_2 {
    final ThemeViewHolder holder;
    final f_2 callback;

    RevealCallback(ThemeViewHolder holder, f_2 callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void a() {
        if (this.callback != null)
            this.callback.a();
    }

    @Override
    public final void b() {
        if (this.callback != null)
            this.callback.b();
    }

    @Override
    public final void c() {
        // hide the reveal overlay before forwarding
        this.holder.revealView.setVisibility(View.INVISIBLE);
        if (this.callback != null)
            this.callback.c();
    }

    @Override
    public final void d() {
        if (this.callback != null)
            this.callback.d();
    }
}
