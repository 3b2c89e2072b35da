/*
 * Forwards the game Activity's lifecycle events to one registered adapter held by a lazily created
 * singleton; events that arrive while no adapter is set are dropped.
 */
package com.zeus.sdk.ad;

import android.content.res.Configuration;

import com.zeus.sdk.ActivityCallbackAdapter;

/**
 * 转发游戏 Activity 的生命周期给已设置的回调
 */
public class ActivityCallbackHelper {
    private static ActivityCallbackHelper instance;

    private ActivityCallbackAdapter callback;

    public static synchronized ActivityCallbackHelper getInstance() {
        if (instance == null) {
            instance = new ActivityCallbackHelper();
        }
        return instance;
    }

    /**
     * Replaces any earlier adapter; passing null stops forwarding.
     */
    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.callback = callback;
    }

    /**
     * Each forwarder checks for null first, because the game calls these from its own lifecycle
     * whether or not an adapter was ever set.
     */
    public void onResume() {
        if (callback != null) {
            callback.onResume();
        }
    }

    public void onPause() {
        if (callback != null) {
            callback.onPause();
        }
    }

    public void onStop() {
        if (callback != null) {
            callback.onStop();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (callback != null) {
            callback.onConfigurationChanged(newConfig);
        }
    }
}
