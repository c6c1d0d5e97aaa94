/*
 * Shows an animated smiley and a pop-up menu of themed icons, either an ArcMenu or a RayMenu,
 * placed over the window's content view. The constructor inflates a detached container holding the
 * menu and adds one icon item per ARC_ICON_NAMES entry. attachToIme must run before the smiley is
 * used, since it looks up smileyView and loads its drawable. showMenuAtSmiley waits until the
 * smiley's window position is stable, positions the menu around it and attaches the container to
 * the root content view on first use. A Handler driven by MESSAGE_ANIMATE runs the smiley
 * animation after random delays, and setSmileyVisible starts or cancels it.
 */
package com.android.inputmethod.latin.suggestions;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.inputmethod.keyboard.KeyboardIconsHolder;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.R;
import com.capricorn.ArcMenu;
import com.capricorn.RayMenu;
import com.capricorn.MenuView;

import java.util.Random;

import app.keyboard.theme.ThemeResourceManager;

public class AnimateView extends RelativeLayout {
    /**
     * Null until attachToIme looks it up; updateSmiley and showMenuAtSmiley dereference it.
     */
    ImageView smileyView;
    /**
     * Null whenever the current smiley drawable is not an AnimationDrawable, which
     * setSmileyVisible checks before stopping it.
     */
    AnimationDrawable smileyAnimation;
    MenuView menu;
    LatinIME latinIme;

    /**
     * The code queued by scheduleSmileyAnimation and removed by both scheduling and hiding.
     */
    public final int MESSAGE_ANIMATE = 1;
    Handler handler = new AnimateHandler(this);
    Random random = new Random();
    /**
     * Inflated with no parent, so it is not in any hierarchy until showMenuAtSmiley adds it.
     */
    AbsoluteLayout container;

    public AnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = (AbsoluteLayout) LayoutInflater.from(getContext()).inflate(R.layout.popup_menu_container, null);
        menu = (MenuView) container.findViewById(R.id.arc_layout);
        // Starts invisible; isMenuVisible reads exactly this visibility.
        menu.setVisibility(View.INVISIBLE);
        container.setOnTouchListener(new TouchListener(this));
        menu.setListener(new MenuCollapseListener(this));
        setupMenuItems(menu);
    }

    /**
     * Adds an icon view with its click listener to the menu for each arc icon name.
     */
    private void setupMenuItems(MenuView menu) {
        ThemeResourceManager themeResourceManager = KeyboardIconsHolder.getThemeResourceManager();
        // Items are added in ARC_ICON_NAMES order and each listener receives its index; without a
        // theme manager the icons get no drawable.
        for(int i = 0, N = ARC_ICON_NAMES.length; i < N; i++) {
            ImageView iconView = new ImageView(getContext());
            if (themeResourceManager != null)
                iconView.setImageDrawable(themeResourceManager.getDrawableDefault(ARC_ICON_NAMES[i]));
            menu.addItem(iconView, new IconItemClickListener(this, menu, i));
        }
    }

    /**
     * Reused buffer for getLocationInWindow that also keeps the previous y, letting
     * showMenuAtSmiley see whether the smiley is still moving.
     */
    private final int[] location = new int[2];
        
    public final void showMenuAtSmiley() {
        if (isMenuVisible() || this.menu.isExpanded())
            return;
        int oldY = location[1];
        this.smileyView.getLocationInWindow(location);
        // Retries every 5 ms until two successive reads agree and neither coordinate is 0.
        // Example: the buffer starts at y=0, a first read of 500 differs and retries, and the next
        // read of 500 proceeds.
        if (location[0] == 0 || location[1] == 0 || oldY != location[1]) {
            this.postDelayed(new MenuRetryRunnable(this), 5);
            return;
        }
        // The container is attached only once; later calls skip positioning and just show the
        // menu.
        if (this.container == null || this.container.getParent() == null) {
            int w = this.getWidth(), h = this.getHeight();
            if (w != 0 && h != 0) {
                this.smileyView.getLocationInWindow(location);

                View decorView = this.getRootView();
                if (decorView != null) {
                    final ViewGroup root = (ViewGroup) decorView.findViewById(android.R.id.content);
                    if(root != null) {
                        if (this.menu instanceof ArcMenu) {
                            ArcMenu arcMenu = (ArcMenu) this.menu;
                            // Measuring with 0, 0 (an unspecified spec) gives the measured values
                            // read next. For example, a smiley at x=100 and 40 wide with a layout
                            // size of 200 places the menu at x=100+20-100=20.
                            arcMenu.getArcLayout().measure(0, 0);
                            arcMenu.setLayoutParams(new AbsoluteLayout.LayoutParams(
                                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                location[0] + this.smileyView.getWidth() / 2 - arcMenu.getArcLayout().getLayoutSize() / 2,
                                location[1] + this.smileyView.getHeight() / 2 - arcMenu.getArcLayout().getLayoutSize() / 2));
                        }
                        else if (this.menu instanceof RayMenu) {
                            RayMenu rayMenu = (RayMenu) this.menu;
                            // x is fixed at 0, and y centres the ray layout's suggested minimum
                            // height on the smiley's vertical midpoint.
                            rayMenu.getRayLayout().measure(0, 0);
                            rayMenu.setLayoutParams(new AbsoluteLayout.LayoutParams(
                                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
                                0, location[1] + this.smileyView.getHeight() / 2 - rayMenu.getRayLayout().getSuggestedMinimumHeight() / 2));
                        }
                        root.addView(this.container);
                    }
                }
            }
        }
        this.menu.setVisibility(View.VISIBLE);
        // Posting lets MenuShowRunnable run after the visibility change, on a later pass of the
        // message loop.
        this.menu.postDelayed(new MenuShowRunnable(this), 0);
    }

    /**
     * Order matters: setupMenuItems passes each index to its listener, and applyIcons maps ArcMenu
     * item i to name N-1-i, so with five items item 0 of an ArcMenu gets "arc_voice".
     */
    public final static String[] ARC_ICON_NAMES = new String[] {
        "arc_emoji_input", "arc_emoji_style", "arc_setting", "arc_theme", "arc_voice"
    };

    private void updateSmiley() {
        ThemeResourceManager resourceManager = KeyboardIconsHolder.getThemeResourceManager();
        // Falls back to the built-in smiley resource when no theme manager is available.
        if (resourceManager == null)
            smileyView.setImageResource(R.drawable.anim_smiley_pre);
        else
            smileyView.setImageDrawable(resourceManager.getDrawableDefault("anim_smiley"));

        // Re-populate the animation.
        if (smileyView.getDrawable() instanceof AnimationDrawable)
            smileyAnimation = (AnimationDrawable) smileyView.getDrawable();
        else
            smileyAnimation = null;
    }

    /**
     * themeResourceManager is dereferenced for every menu item, so it must be non-null whenever
     * the menu has items.
     */
    public final void applyIcons(ThemeResourceManager themeResourceManager) {
        updateSmiley();
        if (menu != null) {
            if (menu instanceof ArcMenu)
                for(int i = 0, N = menu.getItemCount(); i < N; i++)
                    ((ImageView) menu.getItemAt(i)).setImageDrawable(themeResourceManager.getDrawableDefault(
                        ARC_ICON_NAMES[menu.getItemCount() - i - 1]));
            else
                for(int i = 0, N = menu.getItemCount(); i < N; i++)
                    ((ImageView) menu.getItemAt(i)).setImageDrawable(themeResourceManager.getDrawableDefault(
                        ARC_ICON_NAMES[i]));
        }
    }

    /**
     * Must precede showMenuAtSmiley and applyIcons, which both dereference smileyView.
     */
    public final void attachToIme(LatinIME latinIme) {
        this.latinIme = latinIme;
        this.smileyView = (ImageView) this.findViewById(R.id.smiley);
        updateSmiley();
        this.smileyView.setOnClickListener(new SmileyClickListener(this));
    }

    public final void setSmileyVisible(boolean visible) {
        if (visible) {
            this.setVisibility(View.VISIBLE);
            this.scheduleSmileyAnimation();
        } else {
            this.setVisibility(View.INVISIBLE);
            // Hiding cancels any pending animation message and rewinds the animation to its first
            // frame before stopping it.
            handler.removeMessages(MESSAGE_ANIMATE);
            if(smileyAnimation != null) {
                smileyAnimation.selectDrawable(0);
                smileyAnimation.stop();
            }
        }
    }

    public final void scheduleSmileyAnimation() {
        handler.removeMessages(MESSAGE_ANIMATE);
        // Removing first keeps at most one message pending; the delay is 0 to 1999 ms.
        handler.sendEmptyMessageDelayed(MESSAGE_ANIMATE, random.nextInt(2000));
    }

    public final void hideMenu() {
        // The menu becomes invisible at once, and MenuHideRunnable runs later on the menu's queue.
        menu.setVisibility(View.INVISIBLE);
        menu.post(new MenuHideRunnable(this));
    }

    public final boolean isMenuVisible() {
        return menu.getVisibility() == View.VISIBLE;
    }
}
