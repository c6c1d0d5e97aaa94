/*
 * Binds a voice-clip reply row: a duration label, and a clip area whose width
 * ReplyAdapter.computeAudioWidth derives from the duration. A tap on that area starts or stops
 * playback through the shared VoiceManager. adapter.playingAnimation remembers the running
 * animation, so tapping the playing clip stops it while tapping another clip switches to it.
 * initViews must run before bind or onClick, which use the views it finds.
 */
package app.feedback.ui;

import settings.SettingsManager;
import model.ReplyItem;
import util.ResourceUtils;
import app.audio.VoiceManager;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class AudioReplyViewHolder extends ReplyViewHolder {
	final ReplyAdapter adapter;
	View audioLayout;
	View playAnimView;
	AudioReplyViewHolder(ReplyAdapter replyAdapter) {
		adapter = replyAdapter;
	}

	@Override
	public final void bind(ReplyItem item) {
		super.bind(item);
		// The duration is cast to int, so any fractional part is dropped from the label.
		durationView.setText((int) item.duration + "\"");
		int width = ReplyAdapter.computeAudioWidth(adapter.context,
				(int) item.duration);
		// Width comes from the clip length; the height wraps the content.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		audioLayout.setLayoutParams(params);
		if (!SettingsManager.getInstance(adapter.context).isEnabled())
			;
	}

	TextView durationView;

	@Override
	public final void initViews(View view) {
		super.initViews(view);
		ResourceUtils.setContext(adapter.context);
		audioLayout = view.findViewById(ResourceUtils.getId("umeng_fb_reply_audio_layout"));
		ResourceUtils.setContext(adapter.context);
		playAnimView = view.findViewById(ResourceUtils.getId("umeng_fb_reply_audio_play_anim"));
		ResourceUtils.setContext(adapter.context);
		durationView = (TextView) view.findViewById(ResourceUtils.getId("umeng_fb_reply_audio_duration"));
		audioLayout.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		super.onClick(v);
		if (v == audioLayout) {
			if (adapter.voiceManager == null)
				adapter.voiceManager = VoiceManager.getInstance(adapter.context);
			ReplyAdapter.stopAudio(adapter);
			AnimationDrawable animationDrawable = (AnimationDrawable) playAnimView.getBackground();
			// Whatever is playing is stopped first; playback then starts for this item unless it
			// was the one playing.
			if (adapter.voiceManager.isPlaying()) {
				adapter.voiceManager.stopPlayback();
				// a second tap on the playing item only stops it
				if ((adapter.playingAnimation != null) && (animationDrawable.equals(adapter.playingAnimation)))
					return;
			}
			adapter.playingAnimation = animationDrawable;
			adapter.playingAnimation.start();
			// The item's imageUrl field carries the audio name here.
			adapter.voiceManager.playRecording(currentItem.imageUrl);
		}
	}
}
