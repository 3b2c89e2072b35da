/*
 * Gets the channel pay code and message after AresPlatform.pay.
 */
package com.zeus.sdk.base;

/**
 * 支付结果监听
 */
public interface AresPayListener {
    void onResult(int code, String msg);
}
