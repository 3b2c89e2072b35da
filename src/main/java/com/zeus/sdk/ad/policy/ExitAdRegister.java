/*
 * Hooks the platform's game-exit event so that leaving the game requests an interstitial for the
 * "exit" scene on the SDK's current activity.
 */
package com.zeus.sdk.ad.policy;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.base.AresExitListener;
import com.zeus.sdk.base.AresPlatform;

/**
 * 退出广告注册类
 * <p>
 * 负责注册退出监听器，在用户退出游戏时展示退出场景的广告。
 * 
 */
public class ExitAdRegister {
    /** 日志标签 */
    private static final String TAG = "com.zeus.sdk.ad.policy.ExitAdRegister";

    /**
     * 注册退出广告监听器
     * <p>
     * 注册 AresExitListener 监听器，在用户退出游戏时展示退出场景的插屏广告。
     */
    public void registerExitListener() {
        // Each call registers a new listener object through the platform singleton.
        AresPlatform.getInstance().setExitListener(new AresExitListener() {
            @Override
            public void onGameExit() {
                AresAdSdk.getInstance().showInterstitial(AresAdSdk.getInstance().getActivity(), "exit");
            }
        });
    }
}
