/*
 * Waits for the online config agent's data callback, then records the fetch time, runs the given
 * task once and removes the listener, so later updates do not run the task again.
 */
package com.hi.emojikeyboard.setting;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

final class OnlineConfigReceiver implements UmengOnlineConfigureListener {
    final Runnable task;

    OnlineConfigReceiver(Runnable task) {
        this.task = task;
    }

    @Override
    public final void onDataReceived(JSONObject data) {
        UpdateManager.lastFetchTime = System.currentTimeMillis();
        this.task.run();
        OnlineConfigAgent.getInstance().removeOnlineConfigListener();
    }
}
