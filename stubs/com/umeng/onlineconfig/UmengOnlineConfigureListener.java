package com.umeng.onlineconfig;

import org.json.JSONObject;

/**
 * Stand-in for the online-config service's listener (see OnlineConfigAgent): called on the main
 * thread with the values just fetched.
 */
public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
