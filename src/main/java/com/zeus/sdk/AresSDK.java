/*
 * A lazily created singleton whose stored Application is what other SDK code reaches through
 * getInstance().getApplication(), so init must run before those callers.
 */
package com.zeus.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zeus.sdk.switches.ChannelSwitch;

/**
 * SDK 入口类
 * <p>
 * 保存游戏的 Application，启动时加载渠道开关，并提供主线程调度。
 */
public class AresSDK {
    private static AresSDK instance;

    private Application application;

    public static synchronized AresSDK getInstance() {
        if (instance == null) {
            instance = new AresSDK();
        }
        return instance;
    }

    public void init(Application application) {
        // Stored before ChannelSwitch.load() runs, so getApplication already returns it during
        // that load.
        this.application = application;
        ChannelSwitch.load();
    }

    public Application getApplication() {
        return application;
    }

    public void runOnMainThread(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
