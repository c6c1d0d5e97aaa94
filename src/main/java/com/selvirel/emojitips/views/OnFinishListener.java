/*
 * Single-method callback, invoked with no arguments through onFinish.
 */
package com.selvirel.emojitips.views;

public interface OnFinishListener {
     void onFinish();
}
