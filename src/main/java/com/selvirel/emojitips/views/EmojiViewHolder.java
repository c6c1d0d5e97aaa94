/*
 * Binds one cell of the emoji grid. It maps the adapter position to a category and an index
 * through the adapter's group offsets, and picks the variant for the host's skin suffix. It then
 * shows the emoji either as text in the style's typeface or as an image from the style's drawable
 * slot. Finally it doubles the padding on cells at a group's edges.
 */
package com.selvirel.emojitips.views;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;

import com.hi.emojikeyboard.IdRes;

final class EmojiViewHolder extends RecyclerView.ViewHolder {
    final EmojiAdapter adapter;
    /**
     * Receives the entry's hex text, while the text field below receives its decoded code.
     */
    String code;
    ImageView iconView;
    int position;
    String text = null;
    TextView textView;

    public EmojiViewHolder(EmojiAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.iconView = (ImageView) itemView.findViewById(IdRes.emoji_icon);
        this.textView = (TextView) itemView.findViewById(IdRes.emoji_text);
        // Both listeners receive this holder and the adapter, so they can read the position and
        // strings stored by bind.
        itemView.setOnClickListener(new ItemClickListener(this, adapter));
        itemView.setOnTouchListener(new ItemTouchListener(this, adapter));
    }

    public final void bind(int position) {
        if (this.adapter.host != null) {
            // Refresh the background only when the theme changed since it was set
            if (this.adapter.themeChanges != this.itemView.getTag()) {
                this.itemView.setBackgroundDrawable(EmojiAdapter.wrapDrawable(this.adapter.host.theme.getDrawableDefault("emoji_btn_keyboard_key")));
                this.itemView.setTag(this.adapter.themeChanges);
            }
            this.position = position;
            int groupIndex = this.adapter.getGroupOf(position);
            int groupOffset = this.adapter.groupOffsets[groupIndex];
            // position - groupOffset is the index inside the category; for example, offset 40 and
            // position 45 give entry 5.
            EmojiEntry emojiEntry = (EmojiEntry) ((EmojiCategory) this.adapter.groups.get(groupIndex)).emojis.get(position - groupOffset);
            String skinSuffix = this.adapter.host.getSkinSuffix();
            this.text = emojiEntry.code;
            this.code = emojiEntry.text;
            // With a suffix, the first child whose hex ends with it is shown and remembered as
            // parentEntry; if none matches, parentEntry keeps its earlier value. Without a suffix,
            // the base itself is remembered.
            if (emojiEntry.hasChildren()) {
                if (!TextUtils.isEmpty(skinSuffix)) {
                    Iterator iterator = emojiEntry.children.iterator();
                    while (iterator.hasNext()) {
                        EmojiEntry variant = (EmojiEntry) iterator.next();
                        if (variant.text.endsWith(skinSuffix)) {
                            this.text = variant.code;
                            this.code = variant.text;
                            emojiEntry.parentEntry = variant;
                            break;
                        }
                    }
                } else {
                    emojiEntry.parentEntry = emojiEntry;
                }
            }
            if (emojiEntry.parentEntry != null) {
                // From here the image is taken from the chosen variant, not the base.
                emojiEntry = emojiEntry.parentEntry;
            }
            // Empty slots keep their place in the grid but are invisible.
            if (TextUtils.isEmpty(this.text)) {
                this.itemView.setVisibility(View.INVISIBLE);
                this.iconView.setImageDrawable(null);
            } else {
                this.itemView.setVisibility(View.VISIBLE);
                if (this.adapter.style.usesCustomFont()) {
                    this.iconView.setVisibility(View.GONE);
                    this.textView.setVisibility(View.VISIBLE);
                    this.textView.setText(this.text);
                    // Compared first to skip redundant updates.
                    if (this.textView.getCurrentTextColor() != this.adapter.textColor) {
                        this.textView.setTextColor(this.adapter.textColor);
                    }
                    if (this.textView.getTypeface() != this.adapter.style.getTypeface(this.adapter.host.getContext())) {
                        this.textView.setTypeface(this.adapter.style.getTypeface(this.adapter.host.getContext()));
                    }
                } else {
                    this.iconView.setVisibility(View.VISIBLE);
                    this.textView.setVisibility(View.GONE);
                    // A useCount of 0 means no drawable id is cached yet. A nonzero value is drawn
                    // directly as a resource id through the style's local context.
                    if (emojiEntry.useCount == 0) {
                        DrawableSlot drawableSlot = this.adapter.style.getDrawableSlot(this.adapter.host.getContext(), emojiEntry);
                        if (drawableSlot != null) {
                            if (TextUtils.isEmpty(drawableSlot.filePath)) {
                                if (drawableSlot.drawable != null) {
                                    this.iconView.setImageDrawable(drawableSlot.drawable);
                                } else if (drawableSlot.resourceId != 0) {
                                    this.iconView.setImageDrawable(ContextCompat.getDrawable(this.adapter.style.getLocalContext(this.adapter.host.getContext()), drawableSlot.resourceId));
                                }
                            } else if (this.adapter.host.isInitialized()) {
                                this.iconView.setTag(null);
                                this.iconView.setImageDrawable(this.adapter.loadBitmap(this.iconView.getContext(), drawableSlot.filePath));
                            } else {
                                // Load the bitmap in the background; the tag marks the pending file
                                this.iconView.setTag(drawableSlot.filePath);
                                this.adapter.taskQueue.post(new ImageRequest(this.adapter, this.iconView, drawableSlot.filePath));
                            }
                        } else {
                            this.iconView.setImageDrawable(null);
                        }
                    } else {
                        this.iconView.setImageDrawable(ContextCompat.getDrawable(this.adapter.style.getLocalContext(this.adapter.host.getContext()), emojiEntry.useCount));
                    }
                }
            }
            // Items in the first or last row of a group get double padding on that side
            int leftPadding = this.adapter.itemPadding;
            // Example with columnCount 3 and groupOffset 40: positions 40 to 42 get double left
            // padding.
            if (position < this.adapter.columnCount + groupOffset) {
                leftPadding *= 2;
            }
            int rightPadding = this.adapter.itemPadding;
            if (position > this.adapter.getGroupEnd(groupIndex) - this.adapter.columnCount) {
                rightPadding *= 2;
            }
            this.itemView.setPadding(leftPadding, 0, rightPadding, 0);
        }
    }
}
