package com.zeus.sdk.ad.plugin;

/**
 * 渠道广告回调状态
 */
public class ChannelCallbackHelper {
    /**
     * 自有广告正在展示，它引起的 onStop 不触发切换广告
     */
    public static boolean sAdState;
}
