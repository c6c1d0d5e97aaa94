/*
 * Opens the About screen and clicks its two buttons, checking the intents each one starts. The
 * action button opens this package's store page. The share button opens a chooser titled "Share
 * with" that wraps a plain-text send intent whose text ends with the same store link.
 */
package com.hi.emojikeyboard.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hi.emojikeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void actionOpensTheStorePageAndShareSendsTheShareText() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        // setup() has made the views clickable; the click has to start a view intent on this
        // package's market URI.
        about.findViewById(R.id.about_action).performClick();
        assertEquals("market://details?id=" + about.getPackageName(), shadowOf(about).getNextStartedActivity().getDataString());

        about.findViewById(R.id.share).performClick();
        // The share click starts a chooser, and the actual send intent is carried inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Try this emoji keyboard: market://details?id=" + about.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
