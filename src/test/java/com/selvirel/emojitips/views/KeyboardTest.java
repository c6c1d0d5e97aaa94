/*
 * Drives the emoji panel of a LatinIME service running under Robolectric by sending it clicks and
 * touches, then checks the Editable its editor exposes. setUp clears the EmojiStandardProvider
 * singleton, stores the built-in emojistyle_n_ style and turns off the auto popup and scroll tips.
 * It then starts the service through startOn and reads the private emojiPanel field. Every test
 * shares that panel and that text. The tests use settle to run delayed main-looper work such as
 * scrolls and backspace repeats, and the tab, item and entry helpers to reach into panel fields.
 */
package com.selvirel.emojitips.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.ListView;

import app.emoji.EmojiBufferProviderTest;

import com.android.inputmethod.latin.LatinIME;
import com.capricorn.MenuView;
import com.hi.emojikeyboard.setting.Setting;
import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.R;
import com.selvirel.commonlib.PrefUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The keyboard through LatinIME's own input view, shown in its window with an editor attached. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private Application app;
    private ServiceController<LatinIME> controller;
    private EmojiPanel panel;
    /**
     * Backing store of the fake editor: every commit and delete the keyboard makes lands here, so
     * tests assert on it directly.
     */
    private final Editable text = Editable.Factory.getInstance().newEditable("");

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Cleared so that the next getInstance builds a new provider from stored state instead of
        // reusing one from an earlier test.
        EmojiStandardProvider.instance = null;
        // The NumericEmojiStyle panel comes from this value; the style test later stores it again
        // and gets that class back.
        PrefUtils.putString(app, "KEY_EMOJI_STYLE_NEW2", app.getPackageName() + ":emojistyle_n_");
        // the purchase offer is off, so that taps outside recents reach the editor
        AppConfig.autoPopupEnabled = AppConfig.scrollTipsEnabled = false;
        controller = startOn(text, new EditorInfo());
        // Lets the panel's posted layout and first scroll run before the tests read positions from
        // it.
        settle(100);
        panel = ReflectionHelpers.getField(controller.get(), "emojiPanel");
    }

    /** Starts the keyboard as the system does: its window shown, on an editor that holds text. */
    public static ServiceController<LatinIME> startOn(final Editable text, EditorInfo editorInfo) {
        ServiceController<LatinIME> controller = Robolectric.buildService(LatinIME.class).create();
        LatinIME ime = controller.get();
        // Gives the IME window a binder token, as the system does when it attaches an input method
        // window, before that window is shown.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(new BaseInputConnection(new View(ime), true) {
            @Override
            public Editable getEditable() {
                return text;
            }
        }, editorInfo);
        ime.showWindow(true);
        return controller;
    }

    @After
    public void tearDown() {
        // Restores the static AppConfig flags that setUp turned off, since static fields outlive a
        // single test.
        AppConfig.autoPopupEnabled = AppConfig.scrollTipsEnabled = true;
        // Zeroes the side padding that the margins test stores.
        Setting.setPaddingLeft(app, 0);
        Setting.setPaddingRight(app, 0);
    }

    private static void settle(long millis) {
        // Runs the main-looper tasks that fall due within the given time on Robolectric's paused
        // clock, so delayed callbacks fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action, float x) {
        // The x coordinate is view-local, and y is half the height, so the touch always lands
        // inside the view whatever its size.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0));
    }

    private View tab(int i) {
        // Returns the icon view of tab i; this view takes the clicks and carries the selected
        // state.
        return ((TabViewHolder) panel.tabViews.get(i)).icon;
    }

    private View item(int position) {
        // Turns an adapter position into a child index, because RecyclerView children are only the
        // laid-out items. For example, position 5 with first visible 3 gives child 2. An
        // off-screen position gives null.
        return panel.emojiRecycler.getChildAt(position - panel.gridLayout.findFirstVisibleItemPosition());
    }

    private EmojiEntry entry(int tab, int index) {
        // Looks up an entry by index within a category of the current emoji manager; in these
        // tests tab 0 holds the recents.
        return (EmojiEntry) ((EmojiCategory) panel.emojiManager.getCategories().get(tab)).emojis.get(index);
    }

    @Test
    public void emojiTapCommitsItAndMovesItToTheFrontOfTheSavedRecents() {
        // Checks that there is one tab view per category and that the panel opens on tab 1,
        // scrolled to its group's start, not on the recents.
        assertEquals(panel.emojiManager.getCategories().size(), panel.tabsContainer.getChildCount());
        assertEquals(1, panel.currentTab);
        assertTrue(tab(1).isSelected());
        assertEquals(panel.emojiGridAdapter.getGroupOffset(1), panel.gridLayout.findFirstVisibleItemPosition());

        EmojiEntry people = entry(1, 2);
        // Taps the third emoji of tab 1; its code is committed and also becomes the first recents
        // entry.
        item(panel.gridLayout.findFirstVisibleItemPosition() + 2).performClick();
        assertEquals(people.code, text.toString());
        assertEquals(people.code, entry(0, 0).code);

        tab(0).performClick();
        settle(100);
        assertEquals(0, panel.gridLayout.findFirstVisibleItemPosition());
        // Taps index 3 of the recents; the assertSame below shows that the same object moves to
        // the front instead of a copy being added.
        EmojiEntry recent = entry(0, 3);
        item(3).performClick();
        assertEquals(people.code + recent.code, text.toString());
        assertSame(recent, entry(0, 0));

        // The row is taken before destroy so that a touch can still be sent to it after the
        // service is gone.
        View row = item(3);
        controller.destroy();
        touch(row, MotionEvent.ACTION_DOWN, 1);
        EmojiStandardProvider.instance = null;
        // With the instance cleared, this builds a new provider, so its recents order of recent
        // and then people must come from what was saved.
        EmojiStandardProvider reloaded = EmojiStandardProvider.getInstance(app, AppConfig.theme, null);
        assertEquals(recent.text, ((EmojiEntry) ((EmojiCategory) reloaded.getCategories().get(0)).emojis.get(0)).text);
        assertEquals(people.text, ((EmojiEntry) ((EmojiCategory) reloaded.getCategories().get(0)).emojis.get(1)).text);
    }

    @Test
    public void backspaceDeletesASelectionOrOneCodePointAndRepeatsWhileHeld() {
        // 1f600 is a code point above U+FFFF, so it is stored as two chars, and one backspace must
        // remove both together.
        text.append("abcdef").append(EmojiStandardProvider.hexToCodePoints("1f600"));
        Selection.setSelection(text, text.length());
        panel.backspaceButton.performClick();
        assertEquals("abcdef", text.toString());
        // With a selection from 0 to 1, backspace deletes only the selection, so "abcdef" becomes
        // "bcdef".
        Selection.setSelection(text, 0, 1);
        panel.backspaceButton.performClick();
        assertEquals("bcdef", text.toString());

        Selection.setSelection(text, text.length());
        touch(panel.backspaceButton, MotionEvent.ACTION_DOWN, 1);
        // Within 460 ms of the press, two chars go, so "bcdef" becomes "bcd".
        settle(460);
        assertEquals("bcd", text.toString());
        touch(panel.backspaceButton, MotionEvent.ACTION_UP, 1);
        // By 500 ms after release, exactly one more char has gone ("bc") and no more follow, so
        // the repeat has stopped.
        settle(500);
        assertEquals("bc", text.toString());
    }

    @Test
    public void tabTapScrollsToItsCategoryAndGridScrollMovesTheTab() {
        // Presses go to the gesture area over the tab bar, not to the tab views; x is the
        // horizontal centre of tab 0.
        View gestures = panel.rootView.findViewById(R.id.gesture_area);
        float x = tab(0).getLeft() + tab(0).getWidth() / 2f;
        touch(gestures, MotionEvent.ACTION_DOWN, x);
        // The pointer expands while pressed; on up it collapses and selects the tab under x.
        assertTrue(panel.pointer.expanded);
        touch(gestures, MotionEvent.ACTION_UP, x);
        settle(100);
        assertFalse(panel.pointer.expanded);
        assertEquals(0, panel.currentTab);
        assertTrue(tab(0).isSelected() && !tab(1).isSelected());
        assertEquals(0, panel.gridLayout.findFirstVisibleItemPosition());

        // The grid scrolls sideways, so the recents span offset divided by columnCount columns.
        // For example, an offset of 40 with columnCount 4 gives 10 item widths, which puts tab 1's
        // first item first.
        int columns = panel.emojiGridAdapter.getGroupOffset(1) / panel.columnCount;
        panel.emojiRecycler.scrollBy(columns * item(0).getWidth(), 0);
        assertEquals(panel.emojiGridAdapter.getGroupOffset(1), panel.gridLayout.findFirstVisibleItemPosition());
        assertEquals(1, panel.currentTab);
        assertTrue(tab(1).isSelected() && !tab(0).isSelected());
        // Scrolling, not only tapping, stores the current tab under typeKey, and only the selected
        // tab shows its label.
        assertEquals(1, PrefUtils.getInt(app, panel.emojiManager.typeKey(), -1));
        assertEquals(View.VISIBLE, ((TabViewHolder) panel.tabViews.get(1)).label.getVisibility());
        assertEquals(View.GONE, ((TabViewHolder) panel.tabViews.get(0)).label.getVisibility());

        tab(0).performClick();
        settle(100);
        assertEquals(0, panel.gridLayout.findFirstVisibleItemPosition());

        // a press held on the bar widens the pill to the last tab
        touch(gestures, MotionEvent.ACTION_DOWN, x);
        settle(300);
        // After the press has been held for 300 ms, the pill's centre sits at rightEndX to within
        // one pixel.
        assertEquals(panel.pointer.rightEndX, panel.pointer.bounds.centerX(), 1f);
    }

    @Test
    @Config(shadows = EmojiBufferProviderTest.SystemFont.class)
    public void tabTapFromAnyOtherTabShowsItsGroupFromTheFirstColumnInBuiltInAndSystemStyles() {
        // Checks every ordered pair of distinct tabs twice: once for the built-in style and once
        // for the system-font style under the SystemFont shadow.
        for (String style : new String[] {"emojistyle_n_", "emojistyle_system_"}) {
            PrefUtils.putString(app, "KEY_EMOJI_STYLE_NEW2", app.getPackageName() + ":" + style);
            // Reopened after the preference is written, so the style being checked is the one just
            // stored.
            controller.get().showEmojiPanel();
            settle(100);
            for (int from = 0; from < panel.tabViews.size(); from++) {
                for (int to = 0; to < panel.tabViews.size(); to++) {
                    if (to != from) {
                        tab(from).performClick();
                        // The 10 ms waits let each tab's scroll finish before the next tap.
                        settle(10);
                        tab(to).performClick();
                        settle(10);
                        assertTrue(style + " " + from + " to " + to, tab(to).isSelected());
                        assertEquals(panel.emojiGridAdapter.getGroupOffset(to), panel.gridLayout.findFirstVisibleItemPosition());
                    }
                }
            }
        }
    }

    @Test
    public void skinChoiceIsStoredTintsTheToggleAndShowsThatVariant() {
        panel.skinSelectorToggle.performClick();
        assertTrue(panel.skinPanelShown);
        // INVISIBLE, not GONE, so the toggle keeps its space while the skin panel is open.
        assertEquals(View.INVISIBLE, panel.skinSelectorToggle.getVisibility());
        // Choosing index 3 stores suffix 1f3fd, closes the panel and tints the toggle with
        // SKIN_COLORS[3].
        panel.skinImageViews[3].performClick();
        settle(100);
        assertEquals("1f3fd", PrefUtils.getString(app, "KEY_EMOJI_SKIN_SUFFIX", null));
        assertFalse(panel.skinPanelShown);
        assertEquals(EmojiPanel.SKIN_COLORS[3], panel.skinSelectorToggle.getBackgroundTintList().getDefaultColor());

        int thumbsUp = 0;
        // Searches tab 1 for 1f44d by its text; if it is absent, the loop runs past the list and
        // throws.
        while (!"1f44d".equals(entry(1, thumbsUp).text)) {
            thumbsUp++;
        }
        item(panel.gridLayout.findFirstVisibleItemPosition() + thumbsUp).performClick();
        // The stored suffix follows the emoji as a second code point in what is committed.
        assertEquals(EmojiStandardProvider.hexToCodePoints("1f44d,1f3fd"), text.toString());
    }

    @Test
    public void panelTakesItsColoursFromTheThemeWhenItChanges() {
        TabViewHolder holder = (TabViewHolder) panel.tabViews.get(1);
        // Set to 0 first so that the assert can only pass if refreshTheme wrote the theme colour
        // back.
        holder.label.setTextColor(0);
        AppConfig.theme.refreshTheme();
        assertEquals(AppConfig.theme.getColor("recent_input_tips_color"), holder.label.getCurrentTextColor());
    }

    private MenuView openMenu() {
        // The smiley button and the arc layout live in the IME window's decor view, outside
        // panel.rootView.
        panel.inputMethodService.getWindow().getWindow().getDecorView().findViewById(R.id.smiley).performClick();
        settle(50);
        return (MenuView) panel.inputMethodService.getWindow().getWindow().getDecorView().findViewById(R.id.arc_layout);
    }

    @Test
    public void smileyOpensTheArcMenuAndEachItemDoesWhatItsNameSays() {
        MenuView menu = openMenu();
        assertTrue(menu.isShown() && menu.isExpanded());
        assertEquals(5, menu.getItemCount());
        // the arc holds its items last first: child 2 is arc_setting, 1 arc_theme
        menu.getItemAt(2).performClick();
        settle(50);
        assertFalse(menu.isShown());
        assertEquals(Setting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        openMenu().getItemAt(1).performClick();
        assertEquals("com.hi.emojisetting.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // emojiTabButton takes the panel out of the window, and menu item 4 puts it back.
        panel.emojiTabButton.performClick();
        assertNull(panel.rootView.getParent());
        openMenu().getItemAt(4).performClick();
        assertNotNull(panel.rootView.getParent());

        // Item 3 opens the style chooser dialog.
        openMenu().getItemAt(3).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ViewGroup container = (ViewGroup) openMenu().getParent();
        // A touch on the menu's container closes the menu and removes the container from its
        // parent.
        touch(container, MotionEvent.ACTION_DOWN, 1);
        settle(50);
        assertFalse(menu.isShown());
        assertNull(container.getParent());
    }

    @Test
    public void styleChosenInTheChooserShowsWhenItClosesAndOneStoredWhileHiddenOnTheNextStart() {
        openMenu().getItemAt(3).performClick();
        ListView list = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        // Picks row 2 of the chooser; once the chooser closes, the panel switches to
        // AndroidEmojiStyle right away.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        settle(50);
        assertTrue(panel.emojiManager instanceof AndroidEmojiStyle);

        controller.get().hideWindow();
        // A style stored while the window is hidden takes effect when the window is next shown.
        PrefUtils.putString(app, "KEY_EMOJI_STYLE_NEW2", app.getPackageName() + ":emojistyle_n_");
        controller.get().showWindow(true);
        assertTrue(panel.emojiManager instanceof NumericEmojiStyle);
    }

    @Test
    public void marginsStoredForTheCurrentOrientationPadTheInputView() {
        Setting.setPaddingLeft(app, 12);
        Setting.setPaddingRight(app, 34);
        // Starts a second service so that its input view is built with the stored margins; the
        // padded view is the parent of the service's container field.
        View input = (View) ReflectionHelpers.<View>getField(startOn(text, new EditorInfo()).get(), "container").getParent();
        assertEquals(12, input.getPaddingLeft());
        assertEquals(34, input.getPaddingRight());
    }
}
