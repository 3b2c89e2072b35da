/*
 * Decides, per ad type and scene, whether an ad may be shown, using a server config fetched by
 * loadConfig. A successful fetch is kept in memory and also saved as JSON under "ad_config" in
 * preferences. Each query method first restores the in-memory config from that preference when it
 * is still null, so answers survive a restart before the next fetch. isAdAllowed and
 * isSplashAllowed roll a random percentage against the scene's ratio, while hasEventConfig only
 * checks that a positive ratio exists. Failed fetches are retried on the main thread with growing
 * delays, up to four times.
 */
package com.zeus.sdk.ad.policy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.net.AdConfigCallback;
import com.zeus.sdk.ad.net.AdConfigLoader;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.tools.LogUtils;

import java.util.List;
import java.util.Random;

/**
 * 广告配置管理类
 * <p>
 * 负责广告配置的加载、管理和判断，包括：
 * 1. 从服务器加载广告配置
 * 2. 根据概率判断广告是否允许展示
 * 3. 支持不同类型和场景的广告配置
 * 4. 配置获取失败时的重试机制
 * 
 */
public class AdConfigManager {
    private static final String TAG = "com.zeus.sdk.ad.policy.AdConfigManager";

    /**
     * Static, so it counts fetch failures across all instances; once it passes 4, scheduleRetry
     * schedules nothing more.
     */
    private static int failCount = 0;
    /**
     * 服务端下发的广告配置
     */
    private AdConfig config;

    /**
     * Shared by the ratio rolls in isAdAllowed and isSplashAllowed, and created by the constructor
     * through initRandom.
     */
    private Random random;

    public AdConfigManager() {
        initRandom();
    }

    /**
     * 配置获取失败时的重试调度
     * <p>
     * 累加失败次数，前四次失败分别在 30、60、120、240 秒后重新加载配置。
     */
    private void scheduleRetry() {
        failCount++;
        if (failCount > 4) {
            return;
        }
        // Delay per failure: the 1st waits 30 s, the 2nd falls to this 60 s default, the 3rd waits
        // 120 s and the 4th 240 s; a 5th failure already returned above.
        long delay = 60000L;
        switch (failCount) {
            case 1:
                delay = 30000L;
                break;
            case 3:
                delay = 120000L;
                break;
            case 4:
                delay = 240000L;
                break;
        }
        AresSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // The reload is skipped if a config arrived in the meantime, for example from a
                // later successful loadConfig call.
                if (config == null) {
                    loadConfig();
                }
            }
        }, delay);
    }

    /**
     * 初始化随机数生成器
     * <p>
     * 用于概率判断，决定广告是否按比例展示。
     */
    public void initRandom() {
        random = new Random();
    }

    /**
     * 判断广告是否允许展示
     * <p>
     * 根据广告类型和场景判断广告是否应该展示，逻辑：
     * 1. 如果是付费用户，默认不展示广告（除非开启测试模式）
     * 2. 根据广告类型获取对应的配置列表
     * 3. 查找匹配的场景配置项
     * 4. 根据配置的概率（ratio）随机判断是否展示
     *
     * @param adType    广告类型，不能为 null
     * @param eventType 场景标识，不能为空
     * @return true 允许展示广告，false 不允许展示
     */
    public boolean isAdAllowed(AdType adType, String eventType) {
        if (adType == null) {
            return false;
        }
        if (TextUtils.isEmpty(eventType)) {
            return false;
        }

        // Restores the last saved server config when nothing has been fetched in this run; an
        // empty preference leaves config null, and the method then answers false.
        if (config == null) {//配置信息为空
            String jsonAdConfig = PluginTools.getFromPref("ad_config");
            if (!TextUtils.isEmpty(jsonAdConfig)) {
                config = JSON.parseObject(jsonAdConfig, AdConfig.class);
            }
        }
        if (config == null) {
            LogUtils.d(TAG, "ad config is null");
            return false;
        }
        if (config.getData() == null) {
            LogUtils.d(TAG, "not add ad config");
            return false;
        }
        // Paying users get no ads unless test mode is on, in which case they fall through to the
        // normal ratio check.
        if (PluginTools.isPayUser()) {//付费用户
            LogUtils.d(TAG, "pay user");
            if (!PluginTools.isTest()) {
                return false;
            }
        }
        List<AdConfig.Config.EventType> list = null;
        AdConfig.Config adConfig = config.getData();
        // NATIVE reads the stream list; any other type leaves list null, which ends as not
        // configured and false.
        switch (adType) {
            case SPLASH:
                list = adConfig.getSplash();
                break;
            case BANNER:
                list = adConfig.getBanner();
                break;
            case INTERSTITIAL:
                list = adConfig.getInterstitial();
                break;
            case VIDEO:
                list = adConfig.getVideo();
                break;
            case NATIVE:
                list = adConfig.getStream();
                break;
            default:
                break;
        }
        boolean isTypeConfiged = false;
        boolean result = false;
        if (list != null && list.size() > 0) {

            // Only the first entry whose scene equals eventType is used; later duplicates are
            // ignored.
            for (AdConfig.Config.EventType et : list) {
                if (eventType.equals(et.getSence())) {
                    isTypeConfiged = true;
                    // Ratio is a percentage: nextInt(100) gives 0 to 99, so ratio 30 passes for
                    // rolls 0 to 29, 30 times in 100; ratio 0 or less never passes, and 100 or
                    // more always does.
                    if (random.nextInt(100) < et.getRatio()) {
                        result = true;
                    }
                    break;
                }
            }
        }
        // A scene that is present but loses the roll is not logged; only a missing scene is.
        if (!isTypeConfiged) {
            LogUtils.e(TAG, "未配置类型:广告类型=" + adType + ",场景=" + eventType);
            LogUtils.e("AresAdSdkLog", "未配置类型:广告类型=" + adType + ",场景=" + eventType);
        }
        return result;
    }

    /**
     * 判断开屏广告是否允许展示
     * <p>
     * 专门用于开屏广告的配置判断，逻辑与 isAdAllowed 类似，
     * 但只针对开屏广告类型，且不做付费用户判断。
     *
     * @param eventType 场景标识，不能为空
     * @return true 允许展示开屏广告，false 不允许展示
     */
    public boolean isSplashAllowed(String eventType) {
        if (TextUtils.isEmpty(eventType)) {
            return false;
        }
        if (config == null) {//配置信息为空
            String jsonAdConfig = PluginTools.getFromPref("ad_config");
            if (!TextUtils.isEmpty(jsonAdConfig)) {
                config = JSON.parseObject(jsonAdConfig, AdConfig.class);
            }
        }
        if (config == null) {
            return false;
        }
        if (config.getData() == null) {
            LogUtils.d(TAG, "not add ad config");
            return false;
        }
        // Only the splash list is consulted, and unlike isAdAllowed there is no paying-user check,
        // so this method can allow splash ads for paying users when the roll passes.
        List<AdConfig.Config.EventType> list = null;
        list = config.getData().getSplash();
        boolean isTypeConfiged = false;
        boolean result = false;
        if (list != null && list.size() > 0) {

            for (AdConfig.Config.EventType et : list) {
                if (eventType.equals(et.getSence())) {
                    isTypeConfiged = true;
                    if (random.nextInt(100) < et.getRatio()) {
                        result = true;
                    }
                    break;
                }
            }
        }
        if (!isTypeConfiged) {
            LogUtils.e(TAG, "未配置开屏广告,场景=" + eventType);
            LogUtils.e("AresAdSdkLog", "未配置开屏广告,场景=" + eventType);
        }
        return result;
    }

    /**
     * 加载广告配置
     * <p>
     * 从服务器加载广告配置，并保存到本地：
     * 1. 检查是否为打包模式和网络状态
     * 2. 构建配置加载请求
     * 3. 成功时保存配置到 SharedPreferences
     * 4. 失败时调度重试
     */
    public void loadConfig() {
        // Nothing is fetched in package mode or without a network. These early returns also
        // schedule no retry, so a retry chain stops here if the network is down when it fires.
        if (PluginTools.isNeedPackage()) {
            return;
        }
        //判断是否有联网，如果无，return
        if (!PluginTools.isNetworkAvailable()) {
            return;
        }
        LogUtils.d(TAG, "load " + PluginTools.getChannel() + " channel ad config");

        AdConfigLoader.load(PluginTools.fixUrl("/client/channel/loadAdConf") + "?appKey=" + PluginTools.getAresAppKey() + "&channel=" + PluginTools.getChannel(),
                new AdConfigCallback<AdConfig>() {

                    @Override
                    public void onSuccess(AdConfig config) {
                        // The callback parameter shadows the field, hence the explicit outer
                        // reference; the saved JSON is what the query methods parse back when
                        // config is null.
                        AdConfigManager.this.config = config;
                        String jsonConfig = JSON.toJSON(config).toString();
                        LogUtils.d(TAG, "ad config success:" + jsonConfig);
                        PluginTools.saveToPref("ad_config", jsonConfig);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        LogUtils.e(TAG, "ad config failed,code=" + code + ", msg=" + message);
                        scheduleRetry();
                    }

                });
    }

    /**
     * 检查是否有事件配置
     * <p>
     * 判断指定广告类型和场景是否有概率大于 0 的配置项。
     * 目前只支持插屏和视频广告。
     *
     * @param adType    广告类型，不能为 null
     * @param eventType 场景标识，不能为空
     * @return true 有配置且概率大于 0，false 未配置或概率为 0
     */
    public boolean hasEventConfig(AdType adType, String eventType) {
        if (adType == null) {
            return false;
        }
        if (TextUtils.isEmpty(eventType)) {
            return false;
        }
        if (config == null) {//配置信息为空
            String jsonAdConfig = PluginTools.getFromPref("ad_config");
            if (!TextUtils.isEmpty(jsonAdConfig)) {
                config = JSON.parseObject(jsonAdConfig, AdConfig.class);
            }
        }
        if (config == null) {
            LogUtils.d(TAG, "ad config is null");
            return false;
        }
        if (config.getData() == null) {
            LogUtils.d(TAG, "not add ad config");
            return false;
        }
        List<AdConfig.Config.EventType> list = null;
        AdConfig.Config adConfig = config.getData();
        // Only interstitial and video are checked; every other type returns false.
        switch (adType) {
            case INTERSTITIAL:
                list = adConfig.getInterstitial();
                break;
            case VIDEO:
                list = adConfig.getVideo();
                break;
            default:
                break;
        }
        boolean isTypeConfiged = false;
        if (list != null && list.size() > 0) {

            for (AdConfig.Config.EventType et : list) {
                // Presence check only, with no random roll: a matching scene with ratio 0 counts
                // as not configured, while ratio 1 counts the same as 100.
                if (eventType.equals(et.getSence()) && et.getRatio() > 0) {
                    isTypeConfiged = true;
                    break;
                }
            }
        }
        if (!isTypeConfiged) {
            LogUtils.e(TAG, "未配置类型:广告类型=" + adType + ",场景=" + eventType);
            LogUtils.e("AresAdSdkLog", "未配置类型:广告类型=" + adType + ",场景=" + eventType);
        }
        return isTypeConfiged;

    }
}
