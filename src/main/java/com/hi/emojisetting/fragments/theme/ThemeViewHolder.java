/*
 * Theme row holder that adds a reveal overlay and can play a circular reveal on it. revealFrom
 * shows the overlay, runs a 300 ms circle that shrinks onto the status view, and wraps the
 * caller's listener in RevealCallback so the overlay hides when it ends.
 */
package com.hi.emojisetting.fragments.theme;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import com.hi.emojisetting.R;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginInfo;
import com.hi.emojisetting.fragments.plugin.PluginViewHolder;

public final class ThemeViewHolder extends PluginViewHolder {
    public View revealView;

    public ThemeViewHolder(View view) {
        super(view);
        this.revealView = view.findViewById(R.id.reveal);
    }

    @Override
    public final void onBind(int position, PluginInfo info, PluginFragment pluginFragment) {
        super.onBind(position, info, pluginFragment);
    }

    public final void revealFrom(SupportAnimator.AnimatorListener animationCallback) {
        int[] location = new int[2];
        this.statusView.getLocationInWindow(location);

        int[] locationRel = new int[2];
        this.revealView.getLocationInWindow(locationRel);

        // Shown before the animation starts. RevealCallback.onAnimationEnd() makes it invisible again.
        this.revealView.setVisibility(View.VISIBLE);
        // For a 200 by 100 overlay at its parent's origin, cx 100 and cy 50 give a maxRadius of
        // about 111.8.
        int cx = (this.revealView.getLeft() + this.revealView.getRight()) / 2;
        int cy = (this.revealView.getTop() + this.revealView.getBottom()) / 2;
        float maxRadius = (float) Math.hypot(
                Math.max(cx, this.revealView.getWidth() - cx),
                Math.max(cy, this.revealView.getHeight() - cy));
        // The integer division happens before the float conversion, so a 25-pixel status view
        // gives 12.
        float minRadius = this.statusView.getWidth() / 2;
        // The centre is the status view's middle in the overlay's own coordinates, taken from the
        // difference of their window positions; the radius runs from maxRadius down to minRadius,
        // so the circle closes onto the status view.
        SupportAnimator circularReveal = ViewAnimationUtils.createCircularReveal(this.revealView,
                location[0] - locationRel[0] + this.statusView.getWidth() / 2,
                location[1] - locationRel[1] + this.statusView.getHeight() / 2,
                maxRadius, minRadius);
        circularReveal.setDuration(300);
        circularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
        circularReveal.addListener(new RevealCallback(this, animationCallback));
        circularReveal.start();
    }
}
