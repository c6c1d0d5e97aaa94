/*
 * Each row's view is inflated once per recycled view, and its holder is kept in the view's tag. On
 * every getView the holder is bound to the reply at that position. The static handler and image
 * options are shared by all adapters. Each new adapter replaces the handler, so getHandler returns
 * the one from the adapter made last. Holders reach back into the adapter's context, image loader,
 * playing animation and dialog, and use the static helpers for audio width, stopping playback and
 * opening images.
 */
package app.feedback.ui;

import app.audio.VoiceManager;
import model.RefreshCallback;
import model.ReplyItem;
import util.FileUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hi.emojikeyboard.R;

import java.util.List;

/**
 * The reply list of a feedback conversation: text, image and voice replies, each row bound by its
 * holder. The host hands it the replies and tells refreshCallback when they change.
 */
public class ReplyAdapter extends BaseAdapter {
	/**
	 * Indexed by the reply's type both when inflating and as the view-type count, so this order
	 * must match the TEXT, IMAGE and AUDIO values.
	 */
	private static final int[] LAYOUTS = { R.layout.umeng_fb_reply_text,
			R.layout.umeng_fb_reply_image, R.layout.umeng_fb_reply_audio };
	private static Handler handler;
	/**
	 * Made on first use and shared by every adapter; inSampleSize 2 halves each side.
	 */
	private static BitmapFactory.Options imageOptions;
	public final RefreshCallback refreshCallback = new AdapterRefreshListener(this);
	final Context context;
	final ImageLoader imageLoader = new ImageLoader();
	/**
	 * The host's own list, read on each call, so its changes show once the list view redraws.
	 */
	private final List<ReplyItem> replies;
	VoiceManager voiceManager;
	/**
	 * Set by the audio holder; null until a row has played.
	 */
	AnimationDrawable playingAnimation;
	Dialog dialog;

	/** Made on the main thread, whose looper then runs the handler that PcmPlayer reports to. */
	public ReplyAdapter(Context context, List<ReplyItem> replies) {
		this.context = context;
		this.replies = replies;
		handler = new ReplyHandler(this);
	}

	public static Handler getHandler() {
		return handler;
	}

	/** Rows show images at half size. */
	static BitmapFactory.Options getImageOptions(Context context) {
		if (imageOptions == null) {
			imageOptions = new BitmapFactory.Options();
			imageOptions.inSampleSize = 2;
		}
		return imageOptions;
	}

	/** From 80 dp for the shortest clip to three fifths of the screen for one of 60 seconds. */
	static int computeAudioWidth(Context context, int seconds) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int min = (int) (80 * metrics.density);
		int max = metrics.widthPixels * 3 / 5;
		return min + (max - min) * Math.min(seconds, 60) / 60;
	}

	/** Stops the playing row's animation; the row stays the one last played. */
	static void stopAudio(ReplyAdapter adapter) {
		if (adapter.playingAnimation != null) {
			adapter.playingAnimation.stop();
		}
	}

	/** Shows the cached image full size in a dialog that a tap closes. */
	static void openImage(ReplyAdapter adapter, String url) {
		ImageView view = new ImageView(adapter.context);
		// Reads the local cached copy for the url, not the url itself; null options decode at full
		// size.
		adapter.imageLoader.display(FileUtils.getCachePath(adapter.context, url), view, null);
		view.setOnClickListener(new DismissClickListener(adapter));
		// Each call makes a new dialog and overwrites the field.
		adapter.dialog = new Dialog(adapter.context,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		adapter.dialog.setContentView(view);
		adapter.dialog.show();
	}

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return LAYOUTS.length;
	}

	@Override
	public int getItemViewType(int position) {
		// The view type equals the reply type, so ListView only hands getView a recycled view
		// inflated for the same type, and the tag cast below finds the matching holder.
		return replies.get(position).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyItem item = replies.get(position);
		ReplyViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LAYOUTS[item.type], parent, false);
			if (item.type == ReplyItem.TEXT) {
				holder = new TextReplyViewHolder(this);
			} else if (item.type == ReplyItem.IMAGE) {
				holder = new ImageReplyViewHolder(this);
			} else {
				holder = new AudioReplyViewHolder(this);
			}
			holder.initViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		// Bound on every call, since a recycled row may now show a different reply.
		holder.bind(item);
		return convertView;
	}
}
