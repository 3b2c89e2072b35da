package com.zeus.sdk.channel;

import android.app.Activity;

import com.zeus.sdk.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 替身：渠道广告网络（stand-in for the ad network）
 * <p>
 * 不展示真实广告，只记录日志并记下展示过的场景。
 */
public class ChannelAd {
    private static final String TAG = "ChannelAd";

    public static final List<String> shown = new ArrayList<>();

    public static void showInterstitial(Activity activity, String scene) {
        shown.add(scene);
        LogUtils.d(TAG, "show interstitial, scene=" + scene);
    }
}
