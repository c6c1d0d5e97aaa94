package com.selvirel.emojitips.views;

import android.content.Context;
import android.support.v7.widget.eb;

/**
 * The grid's smooth scroller: snaps the grid to a column once a scroll ends.
 */
final class PanelAdapter extends eb {
    PanelAdapter(EmojiPanel panel, Context context) {
    }
}
