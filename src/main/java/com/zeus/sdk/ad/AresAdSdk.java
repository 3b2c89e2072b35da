/*
 * Starts ad handling for the game Activity: init keeps the Activity, loads the ad config and
 * registers the exit, pay and switch-in ad policies, and showInterstitial checks the config before
 * handing a scene to the channel ad. init must run before showInterstitial, or every interstitial
 * is refused.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.policy.AdConfigManager;
import com.zeus.sdk.ad.policy.ExitAdRegister;
import com.zeus.sdk.ad.policy.PayAdListener;
import com.zeus.sdk.ad.policy.SwitchinAdController;
import com.zeus.sdk.channel.ChannelAd;
import com.zeus.sdk.tools.LogUtils;

/**
 * 广告 SDK 入口
 * <p>
 * 加载广告配置，注册切换、支付、退出广告策略，按配置展示插屏广告。
 */
public class AresAdSdk {
    private static final String TAG = "com.zeus.sdk.ad.AresAdSdk";

    private static AresAdSdk instance;

    private Activity activity;

    private AdConfigManager adConfigManager;

    public static synchronized AresAdSdk getInstance() {
        if (instance == null) {
            instance = new AresAdSdk();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        // A fresh manager is made on each init; showInterstitial reads this field, so a null value
        // means init has not run.
        adConfigManager = new AdConfigManager();
        adConfigManager.loadConfig();
        new ExitAdRegister().registerExitListener();
        new PayAdListener().registerPayListener();
        new SwitchinAdController().register();
    }

    public Activity getActivity() {
        return activity;
    }

    public void showInterstitial(Activity activity, String scene) {
        if (adConfigManager == null || !adConfigManager.isAdAllowed(AdType.INTERSTITIAL, scene)) {
            LogUtils.d(TAG, "interstitial not allowed, scene=" + scene);
            return;
        }
        // Set before the channel shows the ad, so the onStop the ad itself causes does not queue a
        // switch-in ad.
        ChannelCallbackHelper.sAdState = true;
        ChannelAd.showInterstitial(activity, scene);
    }
}
