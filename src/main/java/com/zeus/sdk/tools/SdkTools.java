/*
 * The channel name comes from the channel property and is empty when unset.
 */
package com.zeus.sdk.tools;

import com.zeus.sdk.internal.SdkEnv;

/**
 * SDK 工具类
 */
public class SdkTools {
    public static String getChannelName() {
        return SdkEnv.get("channel");
    }
}
