/*
 * Robolectric tests of the emoji home-screen widget providers and EmojiWidgetUpdateService. Each
 * provider kind is enabled and disabled through app widget broadcasts. The providers share static
 * state, serviceRunning and one WidgetState per kind in widgetStates, which decides when the
 * shared service is started or stopped. Once created, the service swaps the widget image every
 * FRAME_INTERVAL milliseconds, and a tap on the image opens the settings app.
 */
package com.selvirel.commonlib.misc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.selvirel.commonlib.WidgetIcons;
import com.selvirel.commonlib.WidgetIds;
import com.selvirel.commonlib.WidgetLayouts;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

// Instrumented so that the provider's System.currentTimeMillis() follows the looper's clock.
@Config(instrumentedPackages = "com.selvirel.commonlib.misc.widget")
@RunWith(RobolectricTestRunner.class)
public class EmojiWidgetProviderTest {
    private Application app;
    private ShadowApplication shadowApp;

    @Before
    public void resetSharedState() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Static state survives between tests, so every kind starts disabled and the service
        // counts as stopped.
        EmojiWidgetProvider.serviceRunning = false;
        for (Object state : EmojiWidgetProvider.widgetStates) {
            ((WidgetState) state).enabled = false;
        }
    }

    private void send(Class<?> provider, String action) {
        // The explicit component means only that provider receives the broadcast, and idle runs
        // its handling.
        app.sendBroadcast(new Intent(action).setComponent(new ComponentName(app, provider)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enabledKindIsAnimatedByTheServiceAndOpensTheAppOnTap() {
        send(SecondEmojiWidgetProvider.class, AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        Intent started = shadowApp.getNextStartedService();
        assertEquals(EmojiWidgetUpdateService.class.getName(), started.getComponent().getClassName());

        // A widget of the same kind on the emoji widget layout; its view is where the frames are
        // read from.
        int id = shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(SecondEmojiWidgetProvider.class, WidgetLayouts.emojiWidget);
        Robolectric.buildService(EmojiWidgetUpdateService.class, started).create();
        ImageView image = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(WidgetIds.emojiImage);

        List<Integer> frames = new ArrayList<>();
        for (int tick = 0; tick < 16; tick++) {
            // One tick is one frame interval on the looper clock, which the instrumented provider
            // also reads as the current time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(EmojiWidgetUpdateService.FRAME_INTERVAL));
            // The frame index is the offset from WidgetIcons.secondFrames, so the four frame
            // drawables are consecutive resource ids from there.
            int frame = shadowOf(image.getDrawable()).getCreatedFromResId() - WidgetIcons.secondFrames;
            // Only changes are kept, so a frame held for several ticks appears once; 16 ticks
            // cover two runs of four frames together with the holds.
            if (frames.isEmpty() || frames.get(frames.size() - 1) != frame) {
                frames.add(frame);
            }
        }
        // Each run shows the four frames in order, holds the last one, and starts again from 0.
        assertTrue(frames.toString(), frames.toString().contains("0, 1, 2, 3, 0, 1, 2, 3"));

        image.performClick();
        Intent opened = shadowApp.getNextStartedActivity();
        assertEquals("com.hi.emojisetting.MainActivity", opened.getComponent().getClassName());
        // NEW_TASK is needed because the activity is started from outside an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void serviceStopsOnlyWhenTheLastKindIsDisabled() {
        send(FirstEmojiWidgetProvider.class, AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        send(FourthEmojiWidgetProvider.class, AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        // Two enabled kinds start the service once, and the second kind makes no further start
        // request.
        assertEquals(EmojiWidgetUpdateService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertNull(shadowApp.getNextStartedService());

        send(FirstEmojiWidgetProvider.class, AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        // Another kind is still enabled, so disabling the first does not stop the service.
        assertNull(shadowApp.getNextStoppedService());

        send(FourthEmojiWidgetProvider.class, AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        // Disabling the last enabled kind stops the service, with no new start request.
        assertEquals(EmojiWidgetUpdateService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertNull(shadowApp.getNextStartedService());

        // A later broadcast of another kind asks for the service again.
        send(ThirdEmojiWidgetProvider.class, AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        assertEquals(EmojiWidgetUpdateService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }
}
