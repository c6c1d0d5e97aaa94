package com.selvirel.emojitips.views;

/**
 * Lifecycle, title and paging hooks that a host of the emoji panel implements.
 */
public interface EmojiCallback {
	public void setTitle(String title);
	public Object getModel();
	public void onShow();
	public void onHide();
	public void onPause();
	public void onResume();
	public void onDestroy();
	public int getPageCount();
}
