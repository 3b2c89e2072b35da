/*
 * Reads the ad Activity's Configuration orientation; AresAdSdk.init must have run first.
 */
package com.zeus.sdk.ad.tool;

import com.zeus.sdk.ad.AresAdSdk;

/**
 * 广告辅助工具
 */
public class AdHelper {
    public static int getScreenOrientation() {
        return AresAdSdk.getInstance().getActivity().getResources().getConfiguration().orientation;
    }
}
