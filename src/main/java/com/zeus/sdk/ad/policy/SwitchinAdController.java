/*
 * Shows a "switchin" interstitial when the app returns to the foreground. onStop arms the static
 * interstitialPending flag. onResume consumes it after checking the pay flag, the pause window and
 * package mode. onConfigurationChanged shows an ad that onResume deferred because a landscape game
 * was in portrait. onResume always resets interstitialPending, AdPauseState.paused and
 * PayAdListener.adAllowed, so each of these flags blocks at most one resume.
 */
package com.zeus.sdk.ad.policy;

import android.content.res.Configuration;

import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.ad.ActivityCallbackHelper;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.AdHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.tools.LogUtils;

/**
 * 切换广告控制类
 * <p>
 * 负责管理切换广告的展示逻辑，包括：
 * 1. 监听 Activity 生命周期事件
 * 2. 处理竖屏/横屏切换时的广告展示
 * 3. 防止广告重复展示
 * 
 */
public class SwitchinAdController {
    private static final String TAG = "com.zeus.sdk.ad.policy.SwitchinAdController";

    public static boolean interstitialPending;
    private boolean pendingOrientationAd = false;

    /**
     * 注册切换广告控制器
     * <p>
     * 注册 Activity 生命周期回调，监听：
     * - onConfigurationChanged：切换到横屏时展示待展示的广告
     * - onResume：Activity 恢复时展示切换广告
     * - onStop：Activity 停止时标记待展示广告
     */
    public void register() {
        ActivityCallbackHelper.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onResume() {
                if (interstitialPending && PayAdListener.adAllowed) {
                    // A pause older than 60 seconds no longer blocks: if paused at t, a resume at
                    // t+45 s shows nothing, while one at t+90 s shows the ad.
                    if (!AdPauseState.paused || System.currentTimeMillis() - AdPauseState.pausedAt > 60 * 1000L) {
                        if (!PluginTools.isNeedPackage()) {
                            // 横屏游戏当前为竖屏时，等切回横屏后再展示
                            if (PluginTools.isLandscape() && AdHelper.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                                pendingOrientationAd = true;
                            } else {
                                LogUtils.d(TAG, "call switchin ad");
                                AresAdSdk.getInstance().showInterstitial(AresAdSdk.getInstance().getActivity(), "switchin");
                            }
                        }
                    }
                }
                interstitialPending = false;
                AdPauseState.paused = false;
                PayAdListener.adAllowed = true;
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStop() {
                interstitialPending = true;
                // No switch-in ad is armed when the stop came from a channel ad or from going to
                // the market; sAdState is cleared afterwards, so it covers only this one stop.
                if(ChannelCallbackHelper.sAdState || PluginTools.isGotoMarket()){
                    interstitialPending = false;
                }
                ChannelCallbackHelper.sAdState = false;
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (PluginTools.isLandscape() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && pendingOrientationAd) {
                    LogUtils.d(TAG, "call switchin ad");
                    AresAdSdk.getInstance().showInterstitial(AresAdSdk.getInstance().getActivity(), "switchin");
                }
                // Any configuration change clears the deferral, so a change to an orientation
                // other than landscape drops the deferred ad.
                pendingOrientationAd = false;
            }

        });
    }
}
