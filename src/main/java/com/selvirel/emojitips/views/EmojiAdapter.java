/*
 * Feeds a RecyclerView grid of emoji from the host panel's current style, with all categories laid
 * end to end in one range of positions. buildIndex records where each category starts, and the
 * group methods use that to map positions to categories and back. Images reach the cells through
 * the task queue: ImageLoadCallback loads them into each view's tag, and ImageHandler then shows
 * them. release drops the host, groups and style, so pending callbacks and clicks stop acting.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.emoji.TaskQueue;
import com.hi.emojikeyboard.DimenRes;
import com.hi.emojikeyboard.LayoutIds;
import com.selvirel.commonlib.PrefUtils;

public final class EmojiAdapter extends RecyclerView.Adapter {
    public static int[] pressedStates = new int[]{android.R.attr.state_pressed, android.R.attr.state_single};
    int columnCount;
    ArrayList groups;
    int[] groupOffsets;
    EmojiPanel host;
    int itemCount = 0;
    int itemPadding = 0;
    Handler handler = new ImageHandler(this);
    int textColor = -1;
    EmojiStandardProvider style;
    TaskQueue taskQueue = new TaskQueue();
    Integer themeChanges = 0;

    public EmojiAdapter(Context context, EmojiPanel host) {
        this.taskQueue.setLifo();
        this.host = host;
        this.columnCount = this.host.getColumnCount();
        // buildIndex must run after host is set because it reads host.emojiManager.
        buildIndex();
        this.itemPadding = context.getResources().getDimensionPixelOffset(DimenRes.emoji_item_padding);
        // The listener holds this adapter, so each result can reach its style, loadBitmap and
        // handler.
        this.taskQueue.setListener(new ImageLoadCallback(this, context));
    }

    // Gives a state list without its own pressed state a pressed and a default state
    public static Drawable wrapDrawable(Drawable drawable) {
        // A drawable that is not a state list comes back unchanged. So does one whose look changes
        // when switched to the highlighted state, because it already has its own highlight.
        if (!(drawable instanceof StateListDrawable) || ((StateListDrawable) drawable).setState(PrefUtils.stateSetHighlighted)) {
            return drawable;
        }
        StateListDrawable stateListDrawable = (StateListDrawable) drawable;
        StateListDrawable wrappedDrawable = new StateListDrawable();
        // If the pressed states change its look, the drawable that is current right after setState
        // is its pressed image, and it is reused as the highlight.
        if (stateListDrawable.setState(pressedStates)) {
            wrappedDrawable.addState(PrefUtils.stateSetHighlighted, stateListDrawable.getCurrent());
        } else {
            // A semi-transparent white highlight.
            wrappedDrawable.addState(PrefUtils.stateSetHighlighted, new ColorDrawable(0x88FFFFFF));
        }
        wrappedDrawable.addState(PrefUtils.stateSetDefault, new ColorDrawable(Color.TRANSPARENT));
        return wrappedDrawable;
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    final Drawable loadBitmap(Context context, String url) {
        EmojiStandardProvider style = this.style;
        // After release the style is null, so nothing is loaded.
        if (style == null) {
            return null;
        }
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), url);
        // The target density is the screen dpi times the style scale, truncated: 320 dpi with
        // scale 0.75 gives 240.
        bitmapDrawable.setTargetDensity((int) (context.getResources().getDisplayMetrics().densityDpi * style.getScale()));
        return bitmapDrawable;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmojiViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(LayoutIds.emoji_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EmojiViewHolder) holder).bind(position);
    }

    public final void buildIndex() {
        this.style = this.host.emojiManager;
        this.groups = this.style.getCategories();
        this.groupOffsets = new int[this.groups.size()];
        this.itemCount = 0;
        // Categories of sizes 3, 5 and 2 give offsets 0, 3 and 8 and an itemCount of 10.
        for (int i = 0; i < this.groups.size(); i++) {
            this.groupOffsets[i] = this.itemCount;
            this.itemCount += ((EmojiCategory) this.groups.get(i)).emojis.size();
        }
    }

    public final int getItemPadding() {
        return this.itemPadding;
    }

    public final void setTextColor(int color) {
        this.textColor = color;
        // The counter lets view holders see that the theme changed and refresh their
        // backgrounds.
        this.themeChanges += 1;
    }

    public final int getGroupOffset(int index) {
        return this.groupOffsets[index];
    }

    public final int getGroupEnd(int index) {
        // With offsets 0, 3 and 8 and 10 items, group 0 ends at 2 and the last group ends at 9.
        return index < this.groupOffsets.length - 1 ? this.groupOffsets[index + 1] - 1 : this.itemCount - 1;
    }

    // Index of the group holding the position, clamped to the last group
    public final int getGroupOf(int position) {
        int i = 0;
        while (i < this.groupOffsets.length) {
            int count = ((EmojiCategory) this.groups.get(i)).emojis.size();
            // A position belongs to group i when offset <= position < offset + size, so empty
            // groups never match.
            if (position < this.groupOffsets[i] || position >= this.groupOffsets[i] + count) {
                i++;
            } else {
                return i > this.groupOffsets.length - 1 ? this.groupOffsets.length - 1 : i;
            }
        }
        // A position past the end, such as 12 with 10 items, falls through and is clamped to the
        // last group, 2. With no groups the result is -1.
        if (i > this.groupOffsets.length - 1) {
            return this.groupOffsets.length - 1;
        }
        return i;
    }

    public final int[] getGroupOffsets() {
        return this.groupOffsets;
    }

    public final void release() {
        // With host null, the click and touch listeners do nothing; with style null, loadBitmap
        // and ImageLoadCallback skip their work. groupOffsets and itemCount are kept, so counts
        // still answer, but buildIndex would now fail.
        this.host = null;
        this.groups = null;
        this.style = null;
    }

}
