/*
 * Shared flag and wall-clock start time, both set when AresPlatform.pay begins.
 */
package com.zeus.sdk.ad.policy;

/**
 * 支付时暂停切换广告的状态
 */
public class AdPauseState {
    public static boolean paused;
    public static long pausedAt;
}
