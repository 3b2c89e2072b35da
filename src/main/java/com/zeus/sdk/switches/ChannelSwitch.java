/*
 * Holds channel switches fetched from the server. load requests them, and apply keeps two forms: a
 * typed SwitchConfig for the four named switches, and a key-to-boolean map for all keys, saved as
 * JSON under "channel_switch_default". isEnabled routes the four named keys to the typed config
 * and every other key to the map, falling back to memory, then preferences, then built-in
 * defaults. Package mode and test mode make every non-empty key enabled.
 */
package com.zeus.sdk.switches;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.internal.PrefStore;
import com.zeus.sdk.internal.SdkEnv;
import com.zeus.sdk.internal.api.SwitchApi;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;
import com.zeus.sdk.tools.SdkTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道开关管理类
 * <p>
 * 从后台加载渠道开关配置，缓存到本地，并提供按开关键名查询开关状态的方法。
 */
public class ChannelSwitch {

    private static final String TAG = "com.zeus.sdk.switches.ChannelSwitch";

    /**
     * JSON of the key-to-boolean map from the last apply that had at least one entry; it is null
     * until then, and readers go to preferences instead.
     */
    public static String cachedJson = null;

    /**
     * Typed switches from the last apply, null until then; getDefaultConfig prefers it over the
     * saved preference.
     */
    public static SwitchConfig config = null;

    /**
     * 加载后台开关配置
     * <p>
     * 通过网络请求从服务器获取开关配置，并自动解析和缓存。
     * 需要在执行网络请求前确保网络可用且未被打包。
     */
    public static void load() {
        //没有网络不加载
        if (!InnerTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "loadChannelSwich,but network nuavailable");
            return;
        }
        // Both checks return before any request, so cachedJson and config keep their previous
        // values.
        if (InnerTools.isNeedPackage()) {
            LogUtils.e(TAG, "loadChannelSwich,need packed");
            return;
        }
        SwitchApi.loadChannelSwitch(new DataCallback() {
            public void handleResult(JSONObject result) {
                LogUtils.d(TAG, "loadChannelSwich:" + result.toString());
                ChannelSwitch.apply(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.e(TAG, "code=" + code + ",msg=" + msg);
            }

            @Override
            public void onSuccess(Object data) {
                handleResult((JSONObject) data);
            }
        });

    }

    /**
     * 应用开关配置数据
     * <p>
     * 将从后台获取的 JSON 数据解析为开关配置，并缓存到内存和本地。
     *
     * @param jsonObject 包含开关配置的 JSON 对象，开关列表位于 "confList" 数组中
     */
    public static void apply(JSONObject jsonObject) {
        // config is replaced even when confList is missing or empty, in which case it holds
        // factory defaults, while cachedJson and the saved preference keep their old values.
        config = SwitchConfig.fromConfList(jsonObject);
        Map<String, Boolean> switchMap = parseSwitchMap(jsonObject);
        // Saving only a non-empty map keeps an earlier cache from being overwritten by an empty
        // response.
        if (switchMap != null && switchMap.size() > 0) {
            cachedJson = JSON.toJSONString(switchMap);
            PrefStore.putString(AresSDK.getInstance().getApplication(), "channel_switch_default", cachedJson);
        }
    }

    /**
     * 从 JSON 对象解析开关配置
     * <p>
     * 解析后台返回的开关配置数据，将 confList 中的每一项转换为 key-value 对。
     *
     * @param jsonObject 包含 confList 数组的 JSON 对象，数组中每项包含 "key" 和 "value" 字段
     * @return 解析后的开关配置 Map，key 为开关键名，value 为开关状态（true/false）
     */
    private static Map<String, Boolean> parseSwitchMap(JSONObject jsonObject) {
        Map<String, Boolean> switchMap = null;

        if (jsonObject != null) {
            try {
                JSONArray confList = jsonObject.getJSONArray("confList");
                if (confList != null && confList.size() > 0) {
                    switchMap = new HashMap<>();
                    for (int i = 0; i < confList.size(); i++) {
                        JSONObject item = confList.getJSONObject(i);
                        String key = item.getString("key");
                        String value = item.getString("value");
                        // Only the string "1" means on: "0", "true" or a missing value all give
                        // false, and a key repeated later in the list overwrites the earlier one.
                        switchMap.put(key, "1".equals(value));
                    }
                }
            } catch (Exception e) {
                // An exception midway returns the map with the entries read so far, so apply may
                // still save a partial list.
                LogUtils.w(TAG, "Exception:" + e);
            }
        }

        return switchMap;
    }

    /**
     * 判断开关是否开启（字符串方式）
     *
     * @param key 开关键名，为空时返回 false
     * @return true 开关开启，false 开关关闭
     */
    public static boolean isEnabled(String key) {
        LogUtils.d(TAG, "call swich:" + key);
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (InnerTools.isNeedPackage()) {
            return true;
        }
        switch (key) {
            case "showLogin":
                return isLoginShown();
            case "showBuy":
                return isBuyShown();
            case "showMarket":
                return isMarketShown();
            case "invokeInterstitial":
                return isInterstitialEnabled();
            default:
                return isOtherEnabled(key);
        }
    }

    public static boolean isLoginShown() {
        if (SdkEnv.isTestMode()) {
            return true;
        }
        SwitchConfig defualtSwich = getDefaultConfig();
        return defualtSwich != null && defualtSwich.showLogin;

    }

    /**
     * 获取其他开关状态
     * <p>
     * 获取本地缓存的渠道开关配置，如果没有缓存则使用内置的默认值。
     *
     * @param key 开关键名
     * @return 开关状态，true 表示开启，false 表示关闭
     */
    private static boolean getOtherSwitch(String key) {
        String cache = cachedJson;
        if (cache == null) {
            // The preference value is not copied into cachedJson, so it is reread and reparsed on
            // every call until apply fills the memory cache.
            cache = PrefStore.getString(AresSDK.getInstance().getApplication(), "channel_switch_default");
            if (TextUtils.isEmpty(cache)) {
                // With no memory or saved cache, built-in defaults apply: "removead" on the oppo
                // channel, "freestore" and "incentive_ad" are on, and everything else is off.
                if ("oppo".equals(SdkTools.getChannelName()) && "removead".equals(key)) {
                    return true;
                } else if ("freestore".equals(key)) {
                    return true;
                } else if ("incentive_ad".equals(key)) {
                    return true;
                }
                return false;
            }
        }
        LogUtils.d(TAG, "getOtherSwich:" + cache);
        JSONObject json = JSONObject.parseObject(cache);
        if (json != null && json.containsKey(key)) {
            // A key absent from the cache is off; the empty-cache defaults above are not used once
            // any cache exists.
            return json.getBooleanValue(key);
        }
        return false;
    }

    public static boolean isBuyShown() {
        if (SdkEnv.isTestMode()) {
            return true;
        }
        SwitchConfig defualtSwich = getDefaultConfig();
        return defualtSwich != null && defualtSwich.showBuy;
    }

    private static boolean isOtherEnabled(String key) {
        if (SdkEnv.isTestMode()) {
            return true;
        }
        return getOtherSwitch(key);
    }

    public static boolean isMarketShown() {
        if (SdkEnv.isTestMode()) {
            return true;
        }
        SwitchConfig defualtSwich = getDefaultConfig();
        return defualtSwich != null && defualtSwich.showMarket;
    }

    public static boolean isInterstitialEnabled() {
        if (SdkEnv.isTestMode()) {
            return true;
        }
        SwitchConfig defualtSwich = getDefaultConfig();
        return defualtSwich != null && defualtSwich.invokeInterstitial;
    }

    /**
     * 获取默认配置
     * <p>
     * 优先从内存缓存获取，如果不存在则从本地存储读取，
     * 如果都不存在则返回默认配置。
     *
     * @return 默认配置对象
     */
    private static SwitchConfig getDefaultConfig() {
        SwitchConfig defualtSwich = null;
        try {
            // Neither the parsed preference nor the factory default is stored in config, so this
            // lookup repeats on each call.
            if (config == null) {
                String cache = PrefStore.getString(AresSDK.getInstance().getApplication(), "channel_switch_default");
                if (TextUtils.isEmpty(cache)) {
                    defualtSwich = SwitchConfigFactory.createDefault();
                } else {
                    // The preference holds the flat key-to-boolean map written by apply, which
                    // SwitchConfig.parse reads in its {key: value} form.
                    defualtSwich = SwitchConfig.parse(cache);
                }
            } else {
                defualtSwich = config;
            }
            LogUtils.d(TAG, "getDefualtSwich:" + defualtSwich.toJson());
        } catch (Exception e) {
            // On an exception the method returns whatever was assigned before it, possibly null;
            // callers treat null as switched off.
            LogUtils.w(TAG, "Exception:" + e);
        }

        return defualtSwich;
    }
}
