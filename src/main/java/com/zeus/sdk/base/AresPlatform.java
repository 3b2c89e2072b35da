/*
 * Runs payments and exit requests through a lazily created singleton and reports each to the
 * listener the game set. Only one listener of each kind is kept, and setting another replaces it.
 */
package com.zeus.sdk.base;

import android.app.Activity;

import com.zeus.sdk.ad.policy.AdPauseState;
import com.zeus.sdk.channel.ChannelPay;
import com.zeus.sdk.tools.LogUtils;

/**
 * 平台接口：支付与退出
 */
public class AresPlatform {
    private static final String TAG = "com.zeus.sdk.base.AresPlatform";

    private static AresPlatform instance;

    private AresExitListener exitListener;

    private AresPayListener payListener;

    public static synchronized AresPlatform getInstance() {
        if (instance == null) {
            instance = new AresPlatform();
        }
        return instance;
    }

    public void setExitListener(AresExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public void setPayListener(AresPayListener payListener) {
        this.payListener = payListener;
    }

    public void pay(Activity activity, String productId) {
        // The pause flag and its time are set before the channel pay call, so they are already in
        // place during and after the payment flow.
        AdPauseState.paused = true;
        AdPauseState.pausedAt = System.currentTimeMillis();
        int code = ChannelPay.pay(activity, productId);
        LogUtils.d(TAG, "pay " + productId + ", code=" + code + ", msg=" + ChannelPay.resultMessage);
        if (payListener != null) {
            // The code comes back from ChannelPay.pay, but the message is read from its static
            // field after the call.
            payListener.onResult(code, ChannelPay.resultMessage);
        }
    }

    public void exit() {
        if (exitListener != null) {
            exitListener.onGameExit();
        }
    }
}
