/*
 * Static bridge giving the ad plugin the SDK's preferences, paid status, properties and network
 * state. Preference and paid-user calls go through AresSDK's Application, so AresSDK.init must run
 * first.
 */
package com.zeus.sdk.ad.tool;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.internal.PrefStore;
import com.zeus.sdk.internal.SdkEnv;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.SdkTools;
import com.zeus.sdk.user.UserStorage;

/**
 * 广告插件工具类，转接 SDK 的配置、存储和用户状态
 */
public class PluginTools {
    /**
     * 跳转应用市场时置位，返回游戏时不触发切换广告
     */
    public static boolean gotoMarket;

    /**
     * Returns an empty string for a missing key, which the tests use to wait for ad_config to
     * arrive.
     */
    public static String getFromPref(String key) {
        return PrefStore.getString(AresSDK.getInstance().getApplication(), key);
    }

    public static void saveToPref(String key, String value) {
        PrefStore.putString(AresSDK.getInstance().getApplication(), key, value);
    }

    public static boolean isPayUser() {
        return UserStorage.hasPaid(AresSDK.getInstance().getApplication());
    }

    public static boolean isTest() {
        return SdkEnv.isTestMode();
    }

    public static boolean isNeedPackage() {
        return InnerTools.isNeedPackage();
    }

    public static boolean isNetworkAvailable() {
        return InnerTools.isNetworkAvailable();
    }

    public static String getChannel() {
        return SdkTools.getChannelName();
    }

    public static String getAresAppKey() {
        return SdkEnv.get("appKey");
    }

    /**
     * Plain concatenation: server S and path /p give S/p, so path must carry any separator it
     * needs.
     */
    public static String fixUrl(String path) {
        return SdkEnv.get("server") + path;
    }

    /**
     * Only the value true, in any case, gives true; a missing key reads as empty and gives false.
     */
    public static boolean isLandscape() {
        return Boolean.parseBoolean(SdkEnv.get("landscape"));
    }

    public static boolean isGotoMarket() {
        return gotoMarket;
    }
}
