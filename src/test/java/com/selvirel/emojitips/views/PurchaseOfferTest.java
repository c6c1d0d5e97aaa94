/*
 * Checks when the emoji panel shows its purchase offer instead of committing a tapped emoji. Each
 * test clears the provider singleton, stores the built-in style, starts LatinIME through
 * KeyboardTest.startOn and clicks grid child 2. unpay then resets the paid flag and both offer
 * flags. These are static AppConfig fields, shared with KeyboardTest.
 */
package com.selvirel.emojitips.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.latin.LatinIME;
import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.IdRes;
import com.hi.emojikeyboard.setting.IapActivity;
import com.hi.emojikeyboard.setting.UpdateManager;
import com.selvirel.commonlib.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import billing.PurchaseIntroView;

/** The keyboard's purchase offer, through LatinIME's own input view. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOfferTest {
    /**
     * Preference key that records the lite purchase; storing true counts as paid.
     */
    private static final String LITE = "com.hi.emojikeyboard.lite.paid";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Editable text = Editable.Factory.getInstance().newEditable("");
    private EmojiPanel panel;

    @After
    public void unpay() {
        AppConfig.litePaid = false;
        AppConfig.autoPopupEnabled = AppConfig.scrollTipsEnabled = true;
    }

    /** Starts the keyboard on an editor and taps an emoji of the first tab after recents. */
    private void startAndTapAnEmoji() {
        EmojiStandardProvider.instance = null;
        PrefUtils.putString(app, "KEY_EMOJI_STYLE_NEW2", app.getPackageName() + ":emojistyle_n_");
        LatinIME ime = KeyboardTest.startOn(text, new EditorInfo()).get();
        // idle runs only tasks that are already due, without advancing the clock, which is enough
        // for the grid to lay out its children.
        shadowOf(Looper.getMainLooper()).idle();
        panel = ReflectionHelpers.getField(ime, "emojiPanel");
        panel.emojiRecycler.getChildAt(2).performClick();
    }

    @Test
    public void unpaidTapShowsTheOfferWhoseBuyOpensIapActivityUntilPaid() {
        startAndTapAnEmoji();
        PurchaseIntroView offer = ReflectionHelpers.getField(panel, "tipsPopup");
        assertEquals(View.VISIBLE, offer.getVisibility());
        // Nothing is committed while the offer is showing.
        assertEquals("", text.toString());
        panel.rootView.findViewById(IdRes.purchaseClose).performClick();
        assertEquals(View.INVISIBLE, offer.getVisibility());

        panel.emojiRecycler.getChildAt(2).performClick();
        panel.rootView.findViewById(IdRes.purchaseBuy).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("emoji_trial", started.getStringExtra("EVENT_VALUE"));

        // Storing the purchase hides the open offer at once, with no restart, so the offer reacts
        // to the preference as it is written.
        PrefUtils.putBoolean(app, LITE, true);
        assertEquals(View.INVISIBLE, offer.getVisibility());
    }

    @Test
    public void aStoredPurchaseMeansNoOffer() {
        PrefUtils.putBoolean(app, LITE, true);
        startAndTapAnEmoji();
        // With the purchase stored before start, the offer view is never created and the tap
        // commits.
        assertNull(ReflectionHelpers.getField(panel, "tipsPopup"));
        assertTrue(text.length() > 0);
    }

    @Test
    public void onlineConfigWithBothOfferFlagsOffLetsAnUnpaidTapCommit() {
        // the online config's values, stored at its last fetch and applied at once offline
        app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("EEELLL", "0").putString("EEETTT", "0").commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ReflectionHelpers.setStaticField(UpdateManager.class, "lastFetchTime", 0L);
        startAndTapAnEmoji();
        // With both flags at 0, the offer is off for an unpaid user too, so the tap commits.
        assertNull(ReflectionHelpers.getField(panel, "tipsPopup"));
        assertTrue(text.length() > 0);
    }
}
