package com.zeus.sdk.channel;

import android.app.Activity;

/**
 * 替身：渠道支付服务（stand-in for the billing service）
 * <p>
 * 不扣款，默认回答未支付（11），只有测试可以改它的回答。
 */
public class ChannelPay {
    public static int resultCode = 11;

    public static String resultMessage = "not paid";

    public static int pay(Activity activity, String productId) {
        return resultCode;
    }
}
