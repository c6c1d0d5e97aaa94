/*
 * Runs an emoji panel for an input method: a horizontal grid of emoji split into categories, a tab
 * per category, category labels over the grid, a skin-tone picker and a pointer sprite on a
 * GameView. selectTab drives the grid from the tabs and restores each category's saved scroll
 * position from preferences, while the scroll listener maps the grid back to a tab and calls
 * updateTabTips. onShow rebuilds tabs, labels and the adapter index when the emoji style setting
 * changes, and onDestroy saves state before dropping its references. A picked emoji is recorded as
 * recent and committed unless a tips popup takes the tap.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.inputmethodservice.InputMethodService;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anim.ViewAnimator;
import billing.PurchaseIntroView;
import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.DimenRes;
import com.hi.emojikeyboard.DrawableIds;
import com.hi.emojikeyboard.IdRes;
import com.hi.emojikeyboard.IntegerRes;
import com.hi.emojikeyboard.LayoutIds;
import com.hi.emojikeyboard.ResArray;
import com.hi.emojikeyboard.StringRes;
import com.hi.emojikeyboard.setting.Setting;
import com.selvirel.commonlib.PackageContextUtils;
import com.selvirel.commonlib.PrefUtils;
import app.drawable.TintedStateDrawable;
import app.keyboard.theme.ThemeRefreshListener;
import app.keyboard.theme.ThemeResourceManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

public final class EmojiPanel implements ThemeRefreshListener, OnFinishListener {
    /**
     * Shared by every instance and filled on the first getEmojiTypeface call that loads the font
     * without error.
     */
    private static Typeface emojiTypeface = null;

    ImageView emojiTabButton, backspaceButton;
    ViewGroup rootView, containerGroup, skinSelectorGroup;
    InputMethodService inputMethodService;
    ThemeResourceManager theme;
    EmojiCallback callback;
    RecyclerView emojiRecycler;
    EmojiAdapter emojiGridAdapter;
    GridLayoutManager gridLayout;
    RecyclerView.SmoothScroller smoothScroller;
    LinearLayout tabsContainer;
    /**
     * Raw list of TabViewHolder, one per category in category order, so a tab index, a category
     * index and a grid group index are the same number throughout this class.
     */
    ArrayList tabViews;
    FrameLayout tabTipsLayout;
    LinearLayout.LayoutParams tabLayoutParams;
    ExpandingPill pointer;
    GameView gameView;
    /**
     * -1 means no tab has been chosen since construction or the last style reload; selectTab then
     * skips saving the previous tab's scroll position.
     */
    int currentTab;
    boolean ready;
    private PurchaseIntroView tipsPopup;
    /**
     * Used as the span count of a horizontal GridLayoutManager, so it is the number of emoji
     * stacked in each on-screen column; selectTab, updateScrollPosition and onEmojiSelected
     * subtract it as one column's worth of positions.
     */
    int columnCount;
    private String currentStyleKey;
    String skinSuffix;
    /**
     * Indexed in step with SKIN_COLORS and skinImageViews; updateSkinColor finds the swatch whose
     * index matches the stored suffix.
     */
    final static String[] SKIN_SUFFIXES = { "", "1f3fb", "1f3fc", "1f3fd", "1f3fe", "1f3ff" };
    static int unsetIndex = -1;
    final static int[] SKIN_COLORS = {0xFFFFE02D, 0xFFFADCBC, 0xFFE0BB95, 0xFFBF8F68, 0xFF9B643D, 0xFF594539};
    final AppCompatImageView[] skinImageViews = new AppCompatImageView[6];
    View skinSelectorToggle;
    /**
     * Mirrors the visible flag of the last setSkinPanelVisible call.
     */
    boolean skinPanelShown;
    static int[] SELECTED_STATE = new int[] {
        android.R.attr.state_selected
    };
    /**
     * Read through isInitialized; only startTipsTimer sets it.
     */
    boolean initialized = false;
    EmojiStandardProvider emojiManager;
    /**
     * One timer for the panel's lifetime; onDestroy cancels it, and a cancelled Timer throws
     * IllegalStateException when scheduled, so startTipsTimer must not run afterwards.
     */
    final Timer timer = new Timer();
    /**
     * Scratch rectangles overwritten by updateTabSelection and handleTabTouch to turn global view
     * bounds into GameView-relative coordinates.
     */
    final Rect tabRectTmp = new Rect(), gameRectTmp = new Rect();

    public EmojiPanel(InputMethodService service, EmojiCallback input, ThemeResourceManager theme) {
        currentTab = -1;
        tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        this.smoothScroller = null;
        this.ready = false;
        this.columnCount = 5;
        this.inputMethodService = service;
        this.theme = theme;
        // Paired with removeListener in onDestroy; until then theme changes reach onThemeChanged.
        this.theme.addListener(this);
        this.skinSuffix = PrefUtils.getString(service, "KEY_EMOJI_SKIN_SUFFIX", "");
        this.columnCount = this.getContext().getResources().getInteger(IntegerRes.emoji_column_count);
        // The panel is handed to the provider as its OnFinishListener; onFinish reacts by posting
        // a grid refresh.
        this.emojiManager = EmojiStandardProvider.getInstance(this.getContext(), this.theme, this);
        currentStyleKey = Setting.getEmojiStyle(service);
        this.callback = input;
        int rowHeight = this.getContext().getResources().getDimensionPixelOffset(DimenRes.emoji_row_height);
        int emojiButtonHeight = this.getContext().getResources().getDimensionPixelOffset(DimenRes.emoji_button_height);
        int panelHeight = this.callback.getPanelHeight();
        // The root is at least twice (rowHeight + emojiButtonHeight) tall and the grid gets the
        // root height minus one such sum. With rowHeight 40 and button height 48 the minimum is
        // 176: a panel height of 150 becomes 176 with an 88 px grid, while 300 leaves a 212 px
        // grid.
        final int minRootHeight = 2 * (rowHeight + emojiButtonHeight);
        int rootViewHeight = panelHeight < minRootHeight ? minRootHeight : panelHeight;
        int gridHeight = rootViewHeight - (rowHeight + emojiButtonHeight);
        View view = null;

        // The container must be a ViewGroup, because the rest of the constructor dereferences view.
        if(this.callback.getPanelContainer() instanceof ViewGroup) {
            this.containerGroup = (ViewGroup)this.callback.getPanelContainer();
            view = LayoutInflater.from(this.getContext()).inflate(LayoutIds.emoji_panel, this.containerGroup, false);
            this.rootView = (ViewGroup)view;
            // Added with an explicit height because the inflate call did not attach it; onHide and
            // onShow later detach and reattach this same root.
            this.containerGroup.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, rootViewHeight);
        }
        this.emojiRecycler = (RecyclerView) view.findViewById(IdRes.emoji_recycler);
        this.emojiRecycler.getLayoutParams().height = gridHeight;
        this.emojiRecycler.addOnScrollListener(new EmojiPanelScrollListener(this));
        this.smoothScroller = new PanelSmoothScroller(this, this.emojiRecycler.getContext());
        this.emojiGridAdapter = new EmojiAdapter(this.getContext(), this);
        this.emojiRecycler.setAdapter(this.emojiGridAdapter);
        this.gridLayout = new GridLayoutManager(this.getContext(), this.columnCount);
        // In horizontal orientation the span count becomes the number of rows, so the grid scrolls
        // sideways and each column holds columnCount items.
        this.gridLayout.setOrientation(GridLayoutManager.HORIZONTAL);
        this.emojiRecycler.setLayoutManager(this.gridLayout);
        emojiTabButton = (ImageView) view.findViewById(IdRes.emoji_tab_button);
        emojiTabButton.setOnClickListener(new EmojiTabClickListener(this));
        backspaceButton = (ImageView) view.findViewById(IdRes.backspace_button);
        backspaceButton.setOnTouchListener(new BackspaceTouchListener(this, new BackspaceRepeater(this)));
        backspaceButton.setOnClickListener(new BackspaceClickListener(this));
        this.tabsContainer = (LinearLayout) view.findViewById(IdRes.tabs_container);
        // Must run before tabViews is read below and before setupViews, whose initTabTips fills in
        // each holder's label.
        initTabs();
        this.gameView = (GameView) view.findViewById(IdRes.game_view);
        this.gameView.getPaint().setAntiAlias(true);
        this.pointer = new ExpandingPill();
        this.gameView.addSprite(this.pointer);
        GestureDetector gestureDetector = new GestureDetector(this.getContext(), new PanelGestureListener(this));
        view.findViewById(IdRes.gesture_area).setOnTouchListener(new PanelTouchListener(this, gestureDetector));
        // Assumes at least one category; an empty list throws IndexOutOfBoundsException here.
        ImageView firstTab = ((TabViewHolder) this.tabViews.get(0)).icon;
        ViewAnimator.animate(firstTab, false, new TabAnimationListener(this, firstTab));
        // Order matters: applyTheme sets each holder's label colour, and those labels only exist
        // once setupViews has run initTabTips.
        setupViews(view);
        applyTheme(this.theme);
        startTipsTimer();
    }

    /**
     * Finishes construction after the tabs exist: starts the grid animation, builds the category
     * labels, wires the six skin swatches and the toggle, then collapses the swatches without
     * animation and tints the toggle to match the stored suffix.
     */
    private void setupViews(View root) {
        ViewAnimator.animate(this.emojiRecycler, false, new RecyclerAnimationListener(this));
        this.tabTipsLayout = (FrameLayout) root.findViewById(IdRes.tab_tips_layout);
        initTabTips();
        this.skinSelectorGroup = (ViewGroup) root.findViewById(IdRes.skin_selector_group);
        for(int i = 0; i < this.skinImageViews.length; ++i) {
            // Relies on the six swatch ids being consecutive from skin_color_first, in the same
            // order as SKIN_COLORS and SKIN_SUFFIXES.
            AppCompatImageView colorView = (AppCompatImageView) root.findViewById(IdRes.skin_color_first + i);
            this.skinImageViews[i] = colorView;
            ViewCompat.setBackgroundTintList(colorView, ColorStateList.valueOf(SKIN_COLORS[i]));
            colorView.setOnClickListener(new SkinColorClickListener(this, i));
        }

        this.skinSelectorToggle = root.findViewById(IdRes.skin_selector_toggle);
        this.skinSelectorToggle.setOnClickListener(new SkinToggleClickListener(this));
        this.setSkinPanelVisible(false, false);
        this.updateSkinColor();
    }

    /**
     * Moves the selection to a tab and, when scroll is set, moves the grid to that category.
     * currentTab still holds the previous tab until the last line, which updateScrollPosition
     * relies on to save the old tab's position under the old tab's key.
     */
    void selectTab(int tabIndex, boolean forceAnimate, boolean scroll) {
        dismissTipsIfShowing();
        // Out-of-range indexes are clamped: with 8 categories, 12 becomes 7, while any negative
        // index becomes 1, not 0.
        if (tabIndex > this.emojiManager.getCategories().size() - 1) {
            tabIndex = this.emojiManager.getCategories().size() - 1;
        } else if (tabIndex < 0) {
            tabIndex = 1;
        }

        if (this.currentTab != tabIndex) {
            this.updateTabSelection(tabIndex, forceAnimate);
            // Skipped on the first selection after construction or a style reload; otherwise
            // stores the new tab index and the old tab's position, then saves recents.
            if (-1 != this.currentTab) {
                this.updateScrollPosition(tabIndex, scroll);
                this.persistCurrentState();
            }
        }

        if (scroll) {
            int scrollPosition = this.emojiGridAdapter.getGroupOffset(tabIndex);
            if (this.currentTab != tabIndex) {
                // Falls back to the group's first position when this tab has no saved position.
                int currentPosition = PrefUtils.getInt(this.getContext(), this.emojiManager.pageKey(tabIndex), scrollPosition);
                int groupStart = this.emojiGridAdapter.getGroupOffset(tabIndex);
                int groupEnd = this.emojiGridAdapter.getGroupEnd(tabIndex);
                // For every tab but the last, the latest allowed start is pulled back by the
                // on-screen child count less one column. Example: a group from 40 to 100 with 35
                // children and 5 columns gives a limit of 70, so a saved 85 becomes 70, 20 becomes
                // 40 and 55 stays.
                if (tabIndex < this.emojiManager.getCategories().size() - 1) {
                    groupEnd -= this.emojiRecycler.getChildCount() - this.columnCount;
                }
                groupEnd = groupEnd < groupStart ? groupStart : groupEnd;
                //如果当前scroll小于当前group, 则移动到第一个group;
                // 如果当前scroll位置处于当前group中, 则保持当前位置
                // 如果当前scroll位置大于最后一个group, 则设置位置到最后group
                scrollPosition = currentPosition < groupStart ? groupStart : (currentPosition <= groupEnd ? currentPosition : groupEnd);
            } else {
                // Reselecting the current tab jumps to its first position and overwrites its saved
                // position with that start.
                PrefUtils.putInt(this.getContext(), this.emojiManager.pageKey(tabIndex), scrollPosition);
            }

            this.gridLayout.scrollToPosition(scrollPosition);
        }

        this.currentTab = tabIndex;
    }

    /**
     * Always stores tabIndex as the last selected tab; when asked, also stores the grid position
     * for currentTab, which callers still hold as the tab being left.
     */
    private void updateScrollPosition(int tabIndex, boolean saveLastTabPosition) {
        PrefUtils.putInt(this.getContext(), this.emojiManager.typeKey(), tabIndex);
        if (saveLastTabPosition) {
            int firstVisiblePosition = this.gridLayout.findFirstVisibleItemPosition();
            int lastVisible = this.gridLayout.findLastVisibleItemPosition();
            // When the last item is on screen, the first completely visible position is stored
            // instead of the first visible one.
            if (lastVisible == this.emojiGridAdapter.getItemCount() - 1) {
                firstVisiblePosition = this.gridLayout.findFirstCompletelyVisibleItemPosition();
            }

            // When the last visible item already lies in a later group, the stored position is
            // shifted by how far that item sits past the later group's first column. Example:
            // first visible 30, last 64, later group starting at 50, 5 columns: offset 9, stored
            // 21; with the last item at 52 the offset is -3 and 33 is stored.
            int nextGroup = this.emojiGridAdapter.getGroupOf(lastVisible);
            if (this.currentTab < nextGroup) {
                int offset = lastVisible - this.emojiGridAdapter.getGroupOffset(nextGroup) - this.columnCount;
                Log.d("TabOffset", "offset=" + offset);
                firstVisiblePosition -= offset;
            }

            PrefUtils.putInt(this.getContext(), this.emojiManager.pageKey(this.currentTab), firstVisiblePosition);
        }
    }

    /**
     * Copies the tint of the stored suffix's swatch onto the toggle. A suffix matching no entry,
     * or a swatch with no tint, leaves the toggle unchanged; the support tint is read first and
     * the ViewCompat one is the fallback.
     */
    void updateSkinColor() {
        AppCompatImageView matching = null;
        for (int i = 0; i < SKIN_SUFFIXES.length; ++i) {
            if (TextUtils.equals(this.skinSuffix, SKIN_SUFFIXES[i])) {
                matching = this.skinImageViews[i];
                break;
            }
        }

        if (matching != null) {
            ColorStateList colorStates;
            if (matching.getSupportBackgroundTintList() != null) {
                colorStates = matching.getSupportBackgroundTintList();
            } else {
                colorStates = ViewCompat.getBackgroundTintList(matching);
            }
            if (colorStates != null) {
                ViewCompat.setBackgroundTintList(this.skinSelectorToggle, colorStates);
            }
        }

    }

    String getSkinSuffix() {
        return this.skinSuffix;
    }

    /**
     * Shows or hides the skin swatches by scaling them between 0 and 1 about their right edge and
     * vertical middle; the toggle is hidden while they show.
     */
    void setSkinPanelVisible(boolean visible, boolean animate) {
        if (visible) {
            this.skinSelectorToggle.setVisibility(View.INVISIBLE);
        } else {
            this.skinSelectorToggle.setVisibility(View.VISIBLE);
        }

        this.skinPanelShown = visible;
        float scale = visible ? 1.0F : 0.0F;
        int count = this.skinSelectorGroup.getChildCount();

        for(int i = 0; i < count; ++i) {
            View child = this.skinSelectorGroup.getChildAt(i);
            // Stops a scale animation still running from the previous call before the new one
            // starts.
            child.animate().cancel();
            child.setPivotX(child.getWidth());
            child.setPivotY(child.getHeight() * 0.5F);
            // Staggers children by 50 ms: with 6 children, showing delays child 0 by 300 ms and
            // child 4 by 100 ms, so higher indexes appear first; hiding delays child i by i*50 ms,
            // so lower indexes vanish first.
            long delay = visible ? count * 50 - i * 50 : i * 50;
            // The last child is never animated and takes the new scale at once, as every child
            // does when animate is false.
            if (animate && i != count - 1) {
                child.animate().scaleX(scale).setStartDelay(delay).setDuration(100L);
                child.animate().scaleY(scale).setStartDelay(delay).setDuration(100L);
            } else {
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }

    }

    /**
     * Sets each tab icon's selected state and, when forceAnimate is set, moves the pointer sprite
     * to the chosen tab. An index of -1 marks every tab selected; otherwise only tabs whose state
     * differs are changed.
     */
    void updateTabSelection(int tabIndex, boolean forceAnimate) {
        ImageView target = null;

        for(int i = 0; i < this.tabViews.size(); ++i) {
            ImageView tab;
            boolean selected;
            if (tabIndex == -1) {
                tab = ((TabViewHolder) this.tabViews.get(i)).icon;
                selected = true;
            } else if (((TabViewHolder) this.tabViews.get(i)).icon.isSelected() != (i == tabIndex)) {
                tab = ((TabViewHolder) this.tabViews.get(i)).icon;
                selected = i == tabIndex;
            } else {
                continue;
            }

            tab.setSelected(selected);
        }

        if (forceAnimate && tabIndex >= 0) {
            target = ((TabViewHolder) this.tabViews.get(tabIndex)).icon;
            target.getGlobalVisibleRect(this.tabRectTmp);
            this.gameView.getGlobalVisibleRect(this.gameRectTmp);
            // Converts the tab's centre to GameView coordinates: a tab with global left 300 and
            // width 80, over a GameView at global left 20, gives x 320.
            int tabCenterX = this.tabRectTmp.left - this.gameRectTmp.left + target.getWidth() / 2;
            int tabCenterY = this.tabRectTmp.top - this.gameRectTmp.top + target.getHeight() / 2;
            this.pointer.setPos(tabCenterX, tabCenterY);
        }
    }

    /**
     * Positions one label per category that overlaps the visible grid range and hides the rest,
     * then shows the skin selector only when a single category is on screen and it has skin
     * variants.
     */
    void updateTabTips() {
        int firstVisible = this.gridLayout.findFirstVisibleItemPosition();
        int lastVisible = this.gridLayout.findLastVisibleItemPosition();
        // Integer.MAX_VALUE marks that the first or last on-screen group has not been found yet;
        // while tabGroupStart is unset the range test below matches no group.
        int tabGroupStart = Integer.MAX_VALUE;
        int tabGroupEnd = Integer.MAX_VALUE;
        int[] offsets = this.emojiGridAdapter.getGroupOffsets();
        int itemPadding = this.emojiGridAdapter.getItemPadding();
        int padding = this.emojiRecycler.getLeft() + itemPadding * 2;
        int count = 0;

        for(int i = 0; i < offsets.length; ++i) {
            int groupStart = offsets[i];
            TabViewHolder holder = (TabViewHolder) this.tabViews.get(i);
            // Each group ends where the next begins; the last one ends at the item count.
            int groupEnd = this.emojiGridAdapter.getItemCount();
            if (i < offsets.length - 1) {
                groupEnd = offsets[i + 1];
            }

            if (tabGroupStart == Integer.MAX_VALUE && firstVisible >= groupStart && firstVisible < groupEnd) {
                tabGroupStart = i;
            }

            if (tabGroupEnd == Integer.MAX_VALUE && lastVisible >= groupStart && lastVisible < groupEnd) {
                if (tabGroupStart == Integer.MAX_VALUE) {
                    // If the last visible item is found before any group has held the first one,
                    // both ends are set to this group.
                    tabGroupEnd = tabGroupStart = i;
                } else {
                    tabGroupEnd = i;
                }
            }

            if (i >= tabGroupStart && i <= tabGroupEnd) {
                ++count;
                holder.label.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)holder.label.getLayoutParams();
                int labelLeft = padding;
                // labelIndex turns an adapter position into a child index counted from the first
                // visible item. A group starting before the screen gives a negative index, so its
                // label stays pinned at padding; a group starting at 45 with first visible 30 is
                // aligned to child 15 plus twice the item padding.
                int labelIndex = groupStart - firstVisible;
                if (labelIndex >= 0 && labelIndex < lastVisible - firstVisible) {
                    View view = this.emojiRecycler.getChildAt(labelIndex);
                    labelLeft = itemPadding * 2 + view.getLeft();
                    if (labelLeft < padding) {
                        labelLeft = padding;
                    }
                }

                int labelRight = Integer.MAX_VALUE;
                labelIndex = groupEnd - firstVisible - 1;
                // labelRight stays MAX_VALUE when the group's last item is off screen or is the
                // last visible child, so no right-edge clamp happens then.
                if (labelIndex >= 0 && labelIndex < lastVisible - firstVisible) {
                    labelRight = this.emojiRecycler.getChildAt(labelIndex).getLeft() + this.emojiRecycler.getChildAt(labelIndex).getWidth() - itemPadding * 2;
                }

                // Keeps the label text (labelWidth wide) from running past the right edge of the
                // group's last on-screen child.
                if (labelLeft + holder.labelWidth > labelRight) {
                    labelLeft = (int)(labelRight - holder.labelWidth);
                }

                layout.leftMargin = labelLeft;
                // Centres the label vertically in tabTipsLayout using its measured font height.
                layout.topMargin = (int)((this.tabTipsLayout.getHeight() - holder.labelHeight) / 2.0F);
                holder.label.setLayoutParams(layout);
            } else {
                holder.label.setVisibility(View.GONE);
            }
        }
        int skinState = View.INVISIBLE;
        // Two groups on screen, none found, or a group with no variants keeps the selector hidden.
        if (count == 1 && tabGroupStart != Integer.MAX_VALUE) {
            EmojiCategory group = (EmojiCategory)this.emojiManager.getCategories().get(tabGroupStart);
            if (group.variantCount > 0) {
                skinState = View.VISIBLE;
            }
        }

        // On a change the swatches are collapsed without animation first, so the selector
        // reappears closed.
        if (skinState != this.skinSelectorGroup.getVisibility()) {
            this.setSkinPanelVisible(false, false);
            this.skinSelectorGroup.setVisibility(skinState);
            this.skinSelectorToggle.setVisibility(skinState);
        }

    }

    /**
     * Touch actions: ACTION_DOWN expands the pointer at the tab centre and returns true when touchX
     * is inside the tab's span (left, left + width]; ACTION_UP collapses it and returns false;
     * ACTION_CANCEL only reports whether touchX is inside; any other action returns false.
     */
    boolean handleTabTouch(int action, View view, float touchX) {
        view.getGlobalVisibleRect(this.tabRectTmp);
        this.gameView.getGlobalVisibleRect(this.gameRectTmp);
        // left and top are the tab's offset inside the GameView, the same coordinates the pointer
        // sprite uses; touchX is compared against them, so it must be in that space too.
        int left = this.tabRectTmp.left - this.gameRectTmp.left;
        int top = this.tabRectTmp.top - this.gameRectTmp.top;
        int width = view.getWidth();
        int height = view.getHeight();
        int centerX = left + width / 2;
        int centerY = top + height / 2;
        if (action == MotionEvent.ACTION_DOWN) {
            if (!(touchX > left) || !(touchX <= left + width)) {
                return false;
            }

            this.pointer.expand(centerX, centerY);
        } else {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_CANCEL) {
                    return touchX > left && touchX <= left + width;
                }

                return false;
            }

            this.pointer.collapse(centerX, centerY);
            return false;
        }

        return true;
    }

    Context getContext() {
        return this.inputMethodService;
    }

    @Override
    public final boolean onThemeChanged(ThemeResourceManager resourceManager) {
        this.applyTheme(resourceManager);
        return false;
    }

    /**
     * Rebuilds tinted icons for both buttons and every tab, recolours the labels, the GameView
     * paint and the grid text. A null manager changes nothing. It reads holder.label, so it must
     * follow initTabTips.
     */
    private void applyTheme(ThemeResourceManager resourceManager) {
        if(resourceManager != null) {
            ColorStateList buttonColors = resourceManager.getColorStateList("emoji_btn");
            this.emojiTabButton.setImageDrawable(createTintedStateDrawable(ContextCompat.getDrawable(inputMethodService, DrawableIds.emoji_tab_icon), buttonColors));
            this.backspaceButton.setImageDrawable(createTintedStateDrawable(ContextCompat.getDrawable(inputMethodService, DrawableIds.backspace_icon), buttonColors));

            ColorStateList tabColors = resourceManager.getColorStateList("emoji_tab");
            int tipsColor = resourceManager.getColor("recent_input_tips_color");
            for(int i = 0; i < this.tabViews.size(); i++) {
                TabViewHolder holder = (TabViewHolder)this.tabViews.get(i);
                EmojiCategory category = (EmojiCategory) this.emojiManager.getCategories().get(i);
                holder.label.setTextColor(tipsColor);
                // Tab icons are looked up by the category's iconName and rebuilt on every theme
                // change.
                Drawable drawable = PrefUtils.getResDrawable(getContext(), category.iconName);
                holder.icon.setImageDrawable(createTintedStateDrawable(drawable, tabColors));
            }

            this.gameView.setPaintColor(resourceManager.getColor("emoji_circle_bg"));

            // Only the default colour of key_text_color reaches the grid; notifyDataSetChanged
            // rebinds cells so they pick it up.
            this.emojiGridAdapter.setTextColor(resourceManager.getColorStateList("key_text_color").getDefaultColor());
            this.emojiGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * StateListDrawable uses the first matching state, so pressed wins over selected and selected
     * wins over enabled. A missing colour falls back to opaque white, which MULTIPLY leaves
     * unchanged.
     */
    private static StateListDrawable createTintedStateDrawable(Drawable drawable, ColorStateList stateList) {
        TintedStateDrawable stateDrawable = new TintedStateDrawable();
        // The same drawable object is passed for all three states, each with its own MULTIPLY
        // filter.
        stateDrawable.addStateWithFilter(PrefUtils.stateSetHighlighted, drawable, new PorterDuffColorFilter(stateList.getColorForState(PrefUtils.stateSetHighlighted, Color.WHITE), PorterDuff.Mode.MULTIPLY));
        stateDrawable.addStateWithFilter(SELECTED_STATE, drawable, new PorterDuffColorFilter(stateList.getColorForState(SELECTED_STATE, Color.WHITE), PorterDuff.Mode.MULTIPLY));
        stateDrawable.addStateWithFilter(PrefUtils.stateSetDefault, drawable, new PorterDuffColorFilter(stateList.getColorForState(PrefUtils.stateSetDefault, Color.WHITE), PorterDuff.Mode.MULTIPLY));
        return stateDrawable;
    }

    /**
     * An exception while loading is swallowed: this call returns null and the next call tries
     * again.
     */
    public static Typeface getEmojiTypeface(Context context) {
        if (emojiTypeface == null) {
            try {
                emojiTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/hiemoji.ttf");
            } catch (Exception e) {
            }
        }

        return emojiTypeface;
    }

    public static Html.ImageGetter createDefaultImageGetter(Context context) {
        return createImageGetter(context, 0, 0);
    }

    public static Html.ImageGetter createImageGetter(Context context, int w, int h) {
        return new EmojiImageGetter(context, w, h);
    }

    /**
     * Builds three random emoji. With a usable AppConfig.emojiRange each is an img tag whose src
     * is start plus a value in 0..range-1, so start 100 and end 110 give srcs from 100 to 109;
     * otherwise one of four string arrays whose ids follow random_emoji_set is picked and three of
     * its entries are converted to text.
     */
    public static String createRandomEmojiHtml(Context context) {
        String emojis = "";
        int start = AppConfig.emojiRange.getStart();
        int end = AppConfig.emojiRange.getEnd();
        int range = end - start;
        int count = 3;
        // A zero start or end, or an end not above start, selects the string-array branch.
        if (start != 0 && end != 0 && range > 0) {
            for(int i = 0; i < count; ++i) {
                Random random = new Random();
                emojis = emojis + "<img src=\"" + (Math.abs(random.nextInt() % range) + start) + "\"/>";
            }
        } else {
            String[] emojisArray = context.getResources().getStringArray(ResArray.random_emoji_set + Math.abs((new Random()).nextInt() % 4));
            for(int i = 0; i < count; ++i) {
                Random random = new Random();
                emojis = emojis + convertCodePoints(emojisArray[Math.abs(random.nextInt() % emojisArray.length)]);
            }
        }

        return emojis;
    }

    /**
     * Returns {top, left}: Matrix value index 5 is the y translation and index 2 the x
     * translation, so offsets[0] is vertical and offsets[1] horizontal. With margins, padding and
     * margins are added; the layout params must then be MarginLayoutParams, and withMargins must
     * not be null since it is unboxed.
     */
    public static int[] getImageOffset(ImageView image, Boolean withMargins) {
        int[] offsets = new int[2];
        float[] matrixValues = new float[9];
        Matrix imageMatrix = image.getImageMatrix();
        imageMatrix.getValues(matrixValues);
        offsets[0] = (int)matrixValues[5];
        offsets[1] = (int)matrixValues[2];
        if (withMargins) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)image.getLayoutParams();
            offsets[0] = image.getPaddingTop() + marginLayoutParams.topMargin + offsets[0];
            offsets[1] = marginLayoutParams.leftMargin + image.getPaddingLeft() + offsets[1];
        }

        return offsets;
    }

    public final int getColumnCount() {
        return this.columnCount;
    }

    public final boolean isShown() {
        return this.rootView.isShown();
    }

    public final View getPanelView() {
        return this.rootView;
    }

    /**
     * Defers the grid refresh onto the recycler's message queue; once onDestroy has released the
     * adapter nothing is posted.
     */
    @Override
    public final void onFinish() {
        if (this.emojiGridAdapter != null && this.emojiRecycler != null) {
            this.emojiRecycler.post(new GridRefreshRunnable(this));
        }

    }

    /**
     * Reattaches the root if onHide detached it, then checks the emoji style setting; everything
     * is rebuilt only when it differs from the loaded style.
     */
    public final void onShow() {
        if (this.rootView.getParent() == null) {
            this.containerGroup.addView(this.rootView);
        }

        if (this.gameView != null) {
            this.gameView.invalidate();
        }

        String emojiKey = Setting.getEmojiStyle(this.getContext());

        // A style that is neither built in nor found as an installed package is replaced by the
        // default, which is also written back to preferences.
        if(!Setting.isOwnStyleKey(this.getContext(), emojiKey) && PackageContextUtils.resolvePackage(this.getContext(), emojiKey) == null) {
            emojiKey = Setting.getDefaultStyleKey(this.getContext());
            PrefUtils.putString(this.getContext(), "KEY_EMOJI_STYLE_NEW2", emojiKey);
        }

        if (!TextUtils.equals(this.currentStyleKey, emojiKey)) {
            if (this.emojiManager != null) {
                // The old style's provider is invalidated before a new one is fetched for the new
                // key.
                EmojiStandardProvider.invalidateType(this.currentStyleKey);
                this.emojiManager = null;
            }

            this.currentStyleKey = emojiKey;
            this.emojiManager = EmojiStandardProvider.getInstance(this.getContext(), this.theme, this);
            // Resetting to -1 makes the selectTab below skip saving a position for the old style's
            // tab. The rebuild order follows dependencies: labels need tabViews, theming needs
            // labels, and scrolling needs the rebuilt adapter index.
            this.currentTab = -1;
            this.initTabs();
            this.initTabTips();
            this.emojiGridAdapter.buildIndex();
            this.applyTheme(this.theme);
            // Reads the last selected tab stored under the provider's typeKey, defaulting to 1.
            int tabIndex = PrefUtils.getInt(this.getContext(), this.emojiManager.typeKey(), 1);
            this.selectTab(tabIndex, true, true);
            this.emojiGridAdapter.notifyDataSetChanged();
            this.startTipsTimer();
            ViewAnimator.animate(this.containerGroup, true, new ReloadAnimationListener(this));
        }

    }

    private void persistCurrentState() {
        this.emojiManager.saveRecents(this.getContext());
    }

    /**
     * Saves the grid position for the current tab and the recents first, since both need the
     * adapter, layout manager and provider released just after; methods that use the nulled fields
     * must not run afterwards.
     */
    public final void onDestroy() {
        this.timer.cancel();
        this.updateScrollPosition(this.currentTab, true);
        this.persistCurrentState();
        if (this.emojiGridAdapter != null) {
            this.emojiGridAdapter.release();
            this.emojiGridAdapter = null;
        }

        this.callback = null;
        this.containerGroup = null;
        if (this.tipsPopup != null) {
            this.tipsPopup.destroy();
            this.tipsPopup = null;
        }

        if (this.gameView != null) {
            this.gameView = null;
        }

        if (this.inputMethodService != null) {
            this.inputMethodService = null;
        }

        if (this.tabViews != null) {
            for(int i = 0; i < this.tabViews.size(); ++i) {
                TabViewHolder holder = (TabViewHolder) this.tabViews.get(i);
                holder.icon = null;
                holder.label = null;
            }

            this.tabViews.clear();
            this.tabViews = null;
        }

        if (this.theme != null) {
            this.theme.removeListener(this);
            this.theme = null;
        }

        this.emojiManager = null;
    }

    /**
     * Detaches the root but keeps it, so onShow can add it back; a visible tips popup is hidden.
     */
    public final void onHide() {
        if (this.rootView.getParent() != null) {
            this.containerGroup.removeView(this.rootView);
        }

        this.dismissTipsIfShowing();
    }

    public final void onEmojiPressed() {
        if (this.callback != null) {
            this.callback.onEmojiPressed();
        }
    }

    /**
     * A tap while the tips popup is visible only hides it. Otherwise, for items outside group 0
     * with the app enabled and not paused, the popup may be shown instead; in every other case the
     * emoji is recorded as recent, unless disabled, and committed.
     */
    public final void onEmojiSelected(int position, String emoji, String text) {
        if (!this.dismissTipsIfShowing()) {
            if (!AppConfig.disabled && !AppConfig.isPaused()) {
                int tab = this.emojiGridAdapter.getGroupOf(position);
                // Group 0 never shows the popup. In the test below && binds tighter than ||, so
                // the auto popup with the game ready triggers at any position; the popup is
                // created once and reused.
                if (tab > 0) {
                    int[] offsets = this.emojiGridAdapter.getGroupOffsets();
                    int tabOffset = offsets[tab];
                    // With scroll tips, an item counts as deep when it is more than one row past
                    // the span of visible positions from its group start: a span of 34 with 5
                    // columns means more than 29 items in.
                    if (AppConfig.autoPopupEnabled && AppConfig.isGameReady() || AppConfig.scrollTipsEnabled && position - tabOffset > this.gridLayout.findLastVisibleItemPosition() - this.gridLayout.findFirstVisibleItemPosition() - this.columnCount) {
                        boolean mode = AppConfig.isGameReady();
                        if (this.tipsPopup == null) {
                            this.tipsPopup = new PurchaseIntroView(this.inputMethodService, this.rootView);
                        }

                        this.tipsPopup.show("emoji", mode);
                        return;
                    }
                }
            }

            if (!AppConfig.disabled) {
                this.emojiManager.recordRecent(emoji, text);
            }

            this.callback.commitEmoji(emoji);
        }
    }

    /**
     * Replaces the tab icons with one per category, tagged with its index and sharing
     * tabLayoutParams with weight 1 so they split the row equally, and starts a fresh tabViews
     * list. Each holder gets the string resource ids named by the category's labelKey and
     * labelName; its label is filled later by initTabTips.
     */
    private void initTabs(){
        //初始化顶部tab（上面标题）
        this.tabViews = new ArrayList(this.emojiManager.getCategories().size());
        // Removes the icons of a previous build by their shared id before new ones are added.
        PrefUtils.clearViews(this.tabsContainer, IdRes.tab_icon);

        for(int i = 0; i < this.emojiManager.getCategories().size(); ++i) {
            EmojiCategory category = (EmojiCategory) this.emojiManager.getCategories().get(i);
            ImageView icon = new ImageView(this.getContext());
            icon.setId(IdRes.tab_icon);
            icon.setScaleType(ImageView.ScaleType.CENTER);
            this.tabsContainer.addView(icon, this.tabLayoutParams);
            icon.setTag(i);
            icon.setEnabled(false);
            TabViewHolder tab = new TabViewHolder(this);
            this.tabViews.add(tab);
            tab.labelId = PrefUtils.getResourceId(this.inputMethodService, category.labelKey, "string");
            tab.subLabelId = PrefUtils.getResourceId(this.inputMethodService, category.labelName, "string");
            tab.icon = icon;
            icon.setOnClickListener(new TabClickListener(this, icon));
        }
    }

    /**
     * Creates the label for each holder, measures its text width and font height for
     * updateTabTips, and leaves it hidden until updateTabTips shows it. Must follow initTabs.
     */
    private void initTabTips() {
        PrefUtils.clearViews(this.tabTipsLayout, IdRes.tab_tips_layout);

        for(int i = 0; i < tabViews.size(); ++i) {
            TabViewHolder tab = (TabViewHolder) this.tabViews.get(i);
            tab.label = (TextView) LayoutInflater.from(this.getContext()).inflate(LayoutIds.emoji_tab_tip, this.tabTipsLayout, false);
            String pageTip = this.inputMethodService.getString(tab.labelId);
            // A subLabelId of 0 means no second part: the separator inside the page tip is
            // replaced so it occurs only between the two parts.
            if (tab.subLabelId != 0) {
                String subTip = this.inputMethodService.getString(tab.subLabelId);
                pageTip = pageTip.replace(this.inputMethodService.getString(StringRes.tip_separator), this.inputMethodService.getString(StringRes.tip_separator_replacement));
                pageTip = pageTip + this.inputMethodService.getString(StringRes.tip_separator) + subTip;
            }

            tab.label.setText(pageTip);
            Paint p = tab.label.getPaint();
            tab.labelWidth = p.measureText(pageTip);
            Paint.FontMetrics fm = p.getFontMetrics();
            tab.labelHeight = fm.bottom  - fm.top;
            tab.label.setVisibility(View.GONE);
            // Labels take the tab_tips_layout id so the clearViews call above removes them on the
            // next rebuild.
            tab.label.setId(IdRes.tab_tips_layout);
            this.tabTipsLayout.addView(tab.label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    // Input is one hex code point or several separated by commas.
    public static String convertCodePoints(String codePoints) {
        // "41" gives "A" and "41,42" gives "AB". An empty or non-hex piece (e.g. after a trailing
        // comma) throws NumberFormatException.
        int separator = codePoints.indexOf(',');
        if (-1 == separator) {
            return (new StringBuilder()).appendCodePoint(Integer.parseInt(codePoints, 16)).toString();
        } else {
            int lastOffset = 0;
            StringBuilder value = new StringBuilder();
            // Trace for "41,42": the first pass reads "41" and moves lastOffset to 3; the next
            // search from 3 finds no comma, so "42" runs to the end and the loop stops.
            while (separator != -1) {
                separator = codePoints.indexOf(',', lastOffset);
                int end = separator == -1 ? codePoints.length() : separator;
                String codePoint = codePoints.substring(lastOffset, end);
                lastOffset = end + 1;
                value.appendCodePoint(Integer.parseInt(codePoint, 16));
            }

            return value.toString();
        }
    }

    public static void noop() {
    }

    /**
     * Returns true only when a popup existed and was visible; onEmojiSelected treats that as the
     * whole effect of the tap.
     */
    private boolean dismissTipsIfShowing() {
        boolean handled = false;
        if (this.tipsPopup != null && this.tipsPopup.getVisibility() == View.VISIBLE) {
            this.tipsPopup.hide();
            handled = true;
        }

        return handled;
    }

    /**
     * Runs TipsTask once after one second on the Timer's background thread; initialized becomes
     * true as soon as it is scheduled, before the task runs.
     */
    final void startTipsTimer() {
        this.timer.schedule(new TipsTask(this), 1000L);
        initialized = true;
    }
}
