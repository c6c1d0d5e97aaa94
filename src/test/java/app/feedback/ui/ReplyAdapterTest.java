/*
 * Robolectric tests of ReplyAdapter over one text, one image and one audio reply. They check what
 * each row shows, that an image opens full size in a dialog and closes on a tap, and that the
 * refresh callback notifies the list's observers.
 */
package app.feedback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.emojikeyboard.R;
import model.ReplyItem;
import util.FileUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplyAdapterTest {
    private Activity activity;
    private final List<ReplyItem> replies = new ArrayList<>();
    private ReplyAdapter adapter;

    @Before
    public void showReplies() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Puts a PNG at the cache path of the image's address, so the image row loads it from that
        // file.
        try (FileOutputStream out = new FileOutputStream(FileUtils.getCachePath(activity, "http://x/a.png"))) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The adapter is given this same list, so items added later are counted without building a
        // new adapter.
        replies.add(new ReplyItem(ReplyItem.TEXT, "Thanks!", null, 0));
        replies.add(new ReplyItem(ReplyItem.IMAGE, null, "http://x/a.png", 0));
        replies.add(new ReplyItem(ReplyItem.AUDIO, null, "clip", 12.7f));
        adapter = new ReplyAdapter(activity, replies);
    }

    private View row(int position) {
        return adapter.getView(position, null, new FrameLayout(activity));
    }

    @Test
    public void eachRowShowsItsReply() {
        assertEquals("Thanks!", ((TextView) row(0).findViewById(R.id.umeng_fb_reply_content)).getText().toString());

        ImageView image = row(1).findViewById(R.id.umeng_fb_reply_image);
        // The row's bitmap is 20 wide, while the dialog shows the full 40.
        assertEquals(20, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        View audio = row(2);
        // 12.7 seconds is shown as 12": the fraction is dropped, not rounded.
        assertEquals("12\"", ((TextView) audio.findViewById(R.id.umeng_fb_reply_audio_duration)).getText().toString());
        int width = audio.findViewById(R.id.umeng_fb_reply_audio_layout).getLayoutParams().width;
        // The bubble's width grows with the whole seconds, here 12.
        assertEquals(ReplyAdapter.computeAudioWidth(activity, 12), width);
    }

    @Test
    public void tappingAnImageOpensItFullSizeUntilTapped() {
        row(1).findViewById(R.id.umeng_fb_reply_image).performClick();
        assertTrue(adapter.dialog.isShowing());
        ImageView shown = (ImageView) ((ViewGroup) adapter.dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        shown.performClick();
        assertFalse(adapter.dialog.isShowing());
    }

    @Test
    public void theListRedrawsWhenItsRepliesChange() {
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        replies.add(new ReplyItem(ReplyItem.TEXT, "More?", null, 0));
        // One refresh gives exactly one onChanged, and the count now includes the added reply.
        adapter.refreshCallback.onRefresh();
        assertEquals(1, changes[0]);
        assertEquals(4, adapter.getCount());
    }
}
