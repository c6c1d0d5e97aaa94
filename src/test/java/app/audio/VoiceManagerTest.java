/*
 * Robolectric tests of the voice path. The first records noise to a raw file, checks the WAV built
 * from it and the Opus file made from that, then plays the clip from a ReplyAdapter row and stops
 * it. It also checks that a second clip gets a new play thread and that a failed recording
 * releases the microphone. The second test checks the WAV header for odd lengths and the retries
 * of an Opus conversion that comes out too small.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.feedback.ui.ReplyAdapter;
import com.hi.emojikeyboard.R;
import com.umeng.fb.fragment.FeedbackFragment;
import model.ReplyItem;
import util.FileUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VoiceManagerTest {
    /**
     * The paused main looper, stepped by hand so that posted tasks run only when the test asks.
     */
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    @Before
    public void runConversionsInPlace() {
        // AsyncTask work then runs on the calling thread, so each conversion has finished when it
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void aRecordingBecomesWavThenOpusAndPlaysFromItsReplyRow() throws Exception {
        // the microphone gives four buffers of noise, then fails, which ends the recording
        CountDownLatch ended = new CountDownLatch(1);
        // Seeded, so the noise and the size of its Opus file are the same on every run.
        Random noise = new Random(1);
        // A one-element array so that the anonymous source can count its reads.
        int[] reads = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Reads 0 to 3 fill whole buffers; the fifth read fails and releases the latch.
                if (reads[0]++ == 4) {
                    ended.countDown();
                    return AudioRecord.ERROR_INVALID_OPERATION;
                }
                noise.nextBytes(buffer);
                return size;
            }
        });
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        // Recording needs the manifest to request RECORD_AUDIO.
        assertTrue(Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        // commitNow attaches the fragment at once, before recording, because its handler is
        // checked for message 0 once conversion is done.
        activity.getFragmentManager().beginTransaction().add(new FeedbackFragment(), null).commitNow();
        VoiceManager voice = VoiceManager.getInstance(activity);
        String dir = FileUtils.getAudioDir(activity);

        assertTrue(voice.startRecording("clip"));
        assertTrue(ended.await(20, TimeUnit.SECONDS));
        // 16 kHz 16-bit buffers of twice the minimum size: half a second each
        assertEquals(16000, voice.stopRecording());
        assertFalse(voice.isRecorderRecording());
        // Four buffers of 16000 bytes make 64000 bytes; at 16000 samples of 2 bytes per second
        // that is 32000 bytes per second, so 2 seconds.
        assertEquals(2f, voice.getDuration(), 0f);
        assertFalse(new File(dir + "clip.raw").exists());
        byte[] wav = Files.readAllBytes(new File(dir + "clip.wav").toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // A 44-byte RIFF header followed by the 64000 recorded bytes.
        assertEquals(44 + 64000, wav.length);
        assertEquals("RIFF", new String(wav, 0, 4));
        // The RIFF size is the file length minus its first 8 bytes: 64044 − 8 = 36 + 64000.
        assertEquals(36 + 64000, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8));
        assertEquals(16000, header.getInt(24));
        // Byte rate = 16000 × 2 bytes × 1 channel = 32000.
        assertEquals(32000, header.getInt(28));
        // The data chunk size is the whole raw recording.
        assertEquals(64000, header.getInt(40));

        Handler feedback = FeedbackFragment.getHandler();
        // Steps at most ten main-thread tasks, one at a time, until the conversion's message is
        // queued.
        for (int i = 0; i < 10 && !feedback.hasMessages(0); i++) {
            main.runOneTask();
        }
        assertTrue(feedback.hasMessages(0));
        File opus = new File(dir + "clip.opus");
        // With integer division this holds only while the Opus file is more than 64044 / 19, so at
        // least 3371 bytes.
        assertTrue(opus.length() > 0 && wav.length / opus.length() <= 18);
        assertFalse(new File(dir + "clip.wav").exists());

        // For an AUDIO reply, imageUrl carries the recording's name, here "clip".
        ReplyAdapter adapter = new ReplyAdapter(activity, Collections.singletonList(
                new ReplyItem(ReplyItem.AUDIO, null, "clip", voice.getDuration())));
        View row = adapter.getView(0, null, new FrameLayout(activity));
        View bubble = row.findViewById(R.id.umeng_fb_reply_audio_layout);
        AnimationDrawable animation = (AnimationDrawable) row
                .findViewById(R.id.umeng_fb_reply_audio_play_anim).getBackground();
        // The first tap starts playback and the bubble's animation.
        bubble.performClick();
        assertTrue(animation.isRunning());
        // decoded, played on its own thread to the end, which the adapter's handler hears
        for (int i = 0; i < 2000 && (animation.isRunning() || voice.isPlaying()); i++) {
            main.idle();
            Thread.sleep(10);
        }
        assertFalse(animation.isRunning());
        assertFalse(voice.isPlaying());
        // Playback rebuilt the WAV from the Opus file, and it is as long as the recorded one.
        assertEquals(44 + 64000, new File(dir + "clip.wav").length());

        // A second tap plays again and a third tap stops it.
        bubble.performClick();
        // one task at a time: a whole idle may also run the end of a playback that finished at once
        for (int i = 0; i < 10 && !voice.isPlaying(); i++) {
            main.runOneTask();
        }
        assertTrue(voice.isPlaying());
        bubble.performClick();
        assertFalse(voice.isPlaying());
        assertFalse(animation.isRunning());

        // a second clip after the first has ended, with no stop between, plays on a new thread
        PlayerFileListener clips = new PlayerFileListener(voice);
        clips.onFileReady(dir + "clip.wav");
        // The first clip's thread is joined, so it has ended before the second clip starts.
        Thread first = voice.playThread;
        first.join();
        clips.onFileReady(dir + "clip.wav");
        assertNotSame(first, voice.playThread);
        voice.stopPlayback();

        // a raw file that can't be opened ends the recording and releases the microphone
        assertTrue(new File(dir + "blocked.raw/x").mkdirs());
        assertTrue(voice.startRecording("blocked"));
        AudioRecorder recorder = ReflectionHelpers.getField(voice, "recorder");
        // Polls for up to 100 × 20 ms = 2 s until the recorder has dropped its AudioRecord.
        for (int i = 0; i < 100 && recorder.audioRecord != null; i++) {
            Thread.sleep(20);
        }
        assertFalse(voice.isRecorderRecording());
        screen.destroy();
    }

    @Test
    public void opusFilesSmallerThanAnEighteenthAreRedoneFiveTimesAndOneAlreadyThereIsKept()
            throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String dir = FileUtils.getAudioDir(context);
        FileUtils.ensureDir(dir);
        File wav = new File(dir + "quiet.wav");
        // a second of silence, which Opus packs far tighter than 18 to 1
        Files.write(wav.toPath(), new byte[44 + 32000]);
        // The converter keeps retryCount across calls; both conversions below use it.
        AudioConverter converter = new AudioConverter(context);
        // a raw length that is no multiple of the buffer: the WAV holds the data and no more
        Files.write(new File(dir + "odd.raw").toPath(), new byte[1000]);
        // 1000 bytes is one 640-byte buffer plus 360 bytes, and the WAV still holds exactly 1000
        // data bytes.
        AudioConverter.writeWavHeader(dir + "odd.raw", dir + "odd.wav", 640);
        assertEquals(44 + 1000, new File(dir + "odd.wav").length());

        AudioConverter.convertWaveToOpus(converter, "quiet");
        main.idle();
        // Six attempts: the first conversion and five redos, all too small for the 18-to-1 limit.
        assertEquals(6, converter.retryCount);
        assertFalse(wav.exists());
        File opus = new File(dir + "quiet.opus");
        long length = opus.length();
        assertTrue(length > 0);

        // A second WAV of the same name while quiet.opus already exists: the WAV is left in place
        // and the Opus file is unchanged.
        Files.write(wav.toPath(), new byte[44 + 32000]);
        AudioConverter.convertWaveToOpus(converter, "quiet");
        main.idle();
        assertTrue(wav.exists());
        assertEquals(length, opus.length());
    }
}
