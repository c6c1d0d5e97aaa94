package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Stand-in for Umeng's online-config service, which can't be had here. It fetches a JSON object of
 * key/values from the URL held in the setting "online_config_url" of the default preferences (a
 * file: or loopback address on this machine), stores the values and hands them to the listener.
 */
public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
    private UmengOnlineConfigureListener listener;

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences values(Context context) {
        return context.getSharedPreferences("online_config", Context.MODE_PRIVATE);
    }

    /** Fetches off the main thread; the listener set by then gets the data on the main thread. */
    public void updateOnlineConfig(Context context) {
        final String url = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "online_config_url", "http://localhost:8080/online_config.json");
        final SharedPreferences values = values(context);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                SharedPreferences.Editor editor = values.edit().clear();
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    editor.putString(key, data.getString(key));
                }
                editor.commit();
                main.post(() -> {
                    if (listener != null) {
                        listener.onDataReceived(data);
                    }
                });
            } catch (Exception e) {
                Log.w("OnlineConfigAgent", "fetch from " + url + " failed: " + e);
            }
        }).start();
    }

    /**
     * Does nothing here, while the Umeng agent turns on its debug logging.
     */
    public void setDebugMode(boolean debug) {
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    public void removeOnlineConfigListener() {
        listener = null;
    }

    /** The stored value of key, or null when none was served. */
    public String getConfigParams(Context context, String key) {
        return values(context).getString(key, null);
    }
}
