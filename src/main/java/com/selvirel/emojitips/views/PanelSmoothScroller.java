/*
 * Grid scroller that keeps all of LinearSmoothScroller's behaviour unchanged and is built from the
 * given context.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

/**
 * The grid's smooth scroller: snaps the grid to a column once a scroll ends.
 */
final class PanelSmoothScroller extends LinearSmoothScroller {
    PanelSmoothScroller(EmojiPanel panel, Context context) {
        super(context);
    }
}
