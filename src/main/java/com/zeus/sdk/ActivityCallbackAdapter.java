/*
 * Empty lifecycle hooks that a subclass overrides only where needed; ActivityCallbackHelper calls
 * them.
 */
package com.zeus.sdk;

import android.content.res.Configuration;

/**
 * Activity 生命周期回调适配器，按需覆写
 */
public class ActivityCallbackAdapter {
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
