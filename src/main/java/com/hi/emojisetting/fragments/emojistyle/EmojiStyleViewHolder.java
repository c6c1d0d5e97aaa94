/*
 * Binds one emoji-style row. The system style row hides its icon and fills fifteen sample views
 * with emojiCodes entries the device can draw, checked by Paint.hasGlyph from Android M or by text
 * measurements before that. A selected row shows a badge, and onBind animates a widening clip over
 * the preview image plus a mask fade, after which FragmentAnimatorListener starts checkout.
 */
package com.hi.emojisetting.fragments.emojistyle;

import android.animation.ObjectAnimator;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.emojikeyboard.setting.Setting;
import com.hi.emojisetting.R;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginInfo;
import com.hi.emojisetting.fragments.plugin.PluginViewHolder;
import com.selvirel.emojitips.views.EmojiPanel;
import com.selvirel.emojitips.views.EmojiStandardProvider;

public final class EmojiStyleViewHolder extends PluginViewHolder {

    /**
     * Candidates in order of preference, each a comma-separated list of hex code points converted
     * to text by EmojiPanel.convertCodePoints.
     */
    static final String[] emojiCodes = new String[] {
            "1f60d", "1f602", "1f61c", "1f61e", "1f60a", "1f426", "1f437", "1f42e", "1f436", "1f431",
            "1f385", "1f385,1f3fb", "1f385,1f3fd", "1f385,1f3fe", "1f385,1f3ff", "1f34f", "1f349",
            "1f354", "26bd", "26be"
    };
    View badgeView;
    View alphaView;
    View emojiContainer;
    ImageView previewImage;
    /**
     * One default Paint is shared by every glyph check and measurement in this holder.
     */
    Paint paint = new Paint();
    Rect textBounds = new Rect();
    /**
     * Cached below Android M on first use; a candidate whose bounds equal these exactly counts as
     * unsupported.
     */
    Rect notdefBounds = null;
    /**
     * Cached the same way as notdefBounds; its width caps candidates made of several code points.
     */
    Rect referenceBounds = null;

    public EmojiStyleViewHolder(View view) {
        super(view);
        emojiContainer = view.findViewById(R.id.emoji_container);
        previewImage = (ImageView) view.findViewById(R.id.icon);
        badgeView = view.findViewById(R.id.badge);
        alphaView = view.findViewById(R.id.alpha_mask);
        badgeView.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills the given Rect and returns that same Rect, so callers pass a cached field or the
     * reused textBounds.
     */
    private Rect measureTextBounds(String text, Rect textBounds) {
        this.paint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds;
    }

    @Override
    public final void bind(int position, PluginInfo info) {
        super.bind(position, info);

        // Only the row whose key equals the system style key built by Setting shows live samples;
        // every other row shows its icon.
        if (TextUtils.equals(info.key, Setting.buildStyleKey(fragment.getContext(), "emojistyle_system_"))) {
            this.iconView.setVisibility(View.GONE);
            this.emojiContainer.setVisibility(View.VISIBLE);
            String OUR_EMOJI = "\ud83d\ude00";
            String emojiSample;

            TextView emojiView = (TextView) this.emojiContainer.findViewById(R.id.emoji_sample);
            emojiView.setText(OUR_EMOJI);
            // Fills fifteen sample views whose ids must run consecutively from emoji_sample_0.
            // emojiIndex walks emojiCodes across all of them.
            for (int i = 0, emojiIndex = 0; i < 15; i++) {
                emojiSample = OUR_EMOJI;
                emojiView = (TextView) this.emojiContainer.findViewById(R.id.emoji_sample_0 + i);

                // A tagged view was filled by an earlier bind and keeps its text; the index then
                // moves on by one only.
                if (emojiView.getTag() == null) {
                    // A break leaves emojiIndex on the first supported candidate at or after the
                    // current position.
                    while (emojiIndex < emojiCodes.length) {

                        // verify emoji support
                        emojiSample = EmojiPanel.convertCodePoints(emojiCodes[emojiIndex]);
                        boolean isSupported;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            isSupported = paint.hasGlyph(emojiSample);
                        } else {
                            if (notdefBounds == null) {
                                notdefBounds = new Rect();
                                measureTextBounds(EmojiStandardProvider.codePointsToString(new int[]{0x124AB}), notdefBounds);
                            }
                            if (referenceBounds == null) {
                                String referenceString = EmojiStandardProvider.codePointsToString(new int[]{0x1f427});
                                referenceBounds = new Rect();
                                measureTextBounds(referenceString, referenceBounds);
                            }
                            Rect drawBounds = measureTextBounds(emojiSample, textBounds);
                            float width = paint.measureText(emojiSample);
                            // Zero width or height, or bounds identical to notdefBounds, mean
                            // nothing drawable; a lone code point that gets past those checks is
                            // accepted.
                            if (width <= 0 || drawBounds.height() <= 0) {
                                isSupported = false;
                            } else if (drawBounds.equals(notdefBounds)) {
                                isSupported = false;
                            } else if (Character.codePointCount(emojiSample, 0, emojiSample.length()) <= 1) {
                                isSupported = true;
                            } else if (width > referenceBounds.width() * 1.25f) {
                                isSupported = false;
                            } else {
                                // Sums the width of each code point drawn alone, stepping index
                                // forward one code point per pass.
                                int count = Character.codePointCount(emojiSample, 0, emojiSample.length());
                                float sumOfComponentWidths = 0;
                                int index = 0;
                                for (int component = 1; component < count + 1; component++) {
                                    int indexNext = Character.offsetByCodePoints(emojiSample, index, 1);

                                    sumOfComponentWidths += paint.measureText(emojiSample, index, indexNext);
                                    index = indexNext;
                                }
                                // Parts laid side by side add up to about the whole: width 100
                                // with a sum of 95 gives 5 < 10, unsupported; a sum of 150 passes.
                                if (Math.abs(sumOfComponentWidths - width) < 0.1f * width) {
                                    isSupported = false; // emoji composed of multiple characters is rendered as multiple glyphs
                                } else {
                                    isSupported = true;
                                }
                            }
                        }

                        if (isSupported)
                            break;
                        emojiIndex++;
                    }
                    // Steps past the chosen candidate; if all twenty entries pass, the fifteen
                    // views take entries 0 to 14 in order.
                    emojiIndex++;
                    // A failed search leaves emojiIndex at length, now length + 1, with
                    // emojiSample on the last rejected candidate, so the fallback replaces it.
                    if (emojiIndex > emojiCodes.length)
                        emojiSample = OUR_EMOJI;
                    emojiView.setText(emojiSample);
                    // The tag stops later binds from measuring this view again.
                    emojiView.setTag(new Object());
                } else {
                    emojiIndex++;
                }
            }
        } else {
            this.iconView.setVisibility(View.VISIBLE);
            this.emojiContainer.setVisibility(View.GONE);
        }
        // The status view shows only when the row is neither selected nor loaded.
        if (info.selected) {
            this.badgeView.setVisibility(View.VISIBLE);
            this.statusView.setVisibility(View.INVISIBLE);
        } else {
            this.badgeView.setVisibility(View.INVISIBLE);
            if (info.loaded) {
                this.statusView.setVisibility(View.INVISIBLE);
            } else {
                this.statusView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onBind(int position, PluginInfo info, PluginFragment pluginFragment) {
        super.onBind(position, info, pluginFragment);
        // Over 800 ms the clip grows from 1 pixel to the image's current width while the mask
        // fades in to 0.8 alpha.
        if (info.selected) {
            setUsingViewBounds(1);
            // ObjectAnimator finds setUsingViewBounds by reflection from this property name, so
            // renaming that method breaks the animation.
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "usingViewBounds", 1, this.previewImage.getWidth());
            objectAnimator.setDuration(800);
            objectAnimator.start();
            objectAnimator.addListener(new FragmentAnimatorListener(this, pluginFragment));
            this.alphaView.setAlpha(0.0f);
            ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(this.alphaView, "alpha", 0.0f, 0.8f);
            alphaObjectAnimator.setDuration(800);
            alphaObjectAnimator.start();
        }
    }

    /**
     * Clips the image to its left width pixels; setClipBounds needs Android 4.3, so on older
     * versions the image stays unclipped.
     */
    final void setUsingViewBounds(int width) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.previewImage.setClipBounds(new Rect(0, 0, width, this.previewImage.getHeight()));
        }
    }
}
