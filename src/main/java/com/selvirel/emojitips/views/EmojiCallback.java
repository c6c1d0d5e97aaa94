package com.selvirel.emojitips.views;

/**
 * Lifecycle hooks, the emoji commit, and the container and height of the panel, which a host of
 * the emoji panel implements.
 */
public interface EmojiCallback {
	public void commitEmoji(String emoji);
	public Object getPanelContainer();
	public void onEmojiPressed();
	public void onHide();
	public void onPause();
	public void onResume();
	public void onDestroy();
	public int getPanelHeight();
}
