// The host's part of the feedback reply list: one reply of each kind, shown in a ListView.
import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import app.audio.VoiceManager;
import app.feedback.ui.ReplyAdapter;
import model.ReplyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity builds a fixed list with one reply of each type and shows it through ReplyAdapter
 * in a ListView that fills the screen.
 */
public class ReplyListExample extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each reply's type indexes ReplyAdapter's three-entry layout table, so it must be below
        // three.
        List<ReplyItem> replies = new ArrayList<>();
        replies.add(new ReplyItem(ReplyItem.TEXT, "Thanks for the new emoji!", null, 0));
        // the image is read from its local copy at util.FileUtils.getCachePath(this, url)
        replies.add(new ReplyItem(ReplyItem.IMAGE, null, "https://example.com/shot.png", 0));
        // a clip made by VoiceManager's startRecording("clip1") and stopRecording(); a tap plays it
        replies.add(new ReplyItem(ReplyItem.AUDIO, null, "clip1",
                VoiceManager.getInstance(this).getDuration()));
        // The adapter keeps this list itself rather than a copy, so replies added later appear
        // once refreshCallback is told.
        ReplyAdapter adapter = new ReplyAdapter(this, replies);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
        // when the replies change: replies.add(...); adapter.refreshCallback.onRefresh();
    }
}
