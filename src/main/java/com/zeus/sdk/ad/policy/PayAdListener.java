/*
 * Reacts to payment results: codes 33 and 11, outside package mode, show a "pay" scene
 * interstitial and clear the static adAllowed flag, and every other result leaves adAllowed true.
 * SwitchinAdController reads adAllowed on resume, so a pay-scene ad suppresses the next switch-in
 * ad.
 */
package com.zeus.sdk.ad.policy;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.tools.LogUtils;

/**
 * 支付广告监听类
 * <p>
 * 负责处理支付结果，并根据结果码决定是否展示支付场景的插屏广告。
 *
 */
public class PayAdListener {
    private static final String TAG = "com.zeus.sdk.ad.policy.PayAdListener";

    public static boolean paidRecently;

    public static boolean adAllowed;

    /**
     * 注册支付监听器
     * <p>
     * 注册支付监听器，监听支付结果并处理广告展示：
     * 结果码为 33 或 11 且不需要打包时，展示支付场景的广告并暂时禁止切换广告；
     * 其他情况允许展示切换广告。
     */
    public void registerPayListener() {
        AresPlatform.getInstance().setPayListener(new AresPayListener() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 37) {
                    adAllowed = false;
                } else {
                    adAllowed = true;
                }
                // Because 37 is neither 33 nor 11, a 37 result also ends here with adAllowed true.
                if ((code != 33 && code != 11) || PluginTools.isNeedPackage()) {
                    adAllowed = true;
                    return;
                }
                adAllowed = false;
                LogUtils.d(TAG, "call pay failed ad");
                AresAdSdk.getInstance().showInterstitial(AresAdSdk.getInstance().getActivity(), "pay");

            }
        });
    }
}
