/*
 * Typed holder for four channel switches. It is built either from the server's confList array or
 * from the flat {key: value} JSON cached by ChannelSwitch, and toJson turns it back into that flat
 * form. Both builders start from SwitchConfigFactory.createDefault and then overwrite fields.
 */
package com.zeus.sdk.switches;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 全局开关配置类
 * 支持从两种格式解析：
 * 1. {key: value} 形式
 * 2. {confList: [{key, value}, ...]} 形式
 * */
public class SwitchConfig {
    public boolean showLogin = false;
    public boolean showBuy = false;
    public boolean showMarket = false;
    /**
     * These initialisers apply only to plain construction; both builders take their starting
     * values from the factory.
     */
    public boolean invokeInterstitial = true;

    /**
     * 从后台返回的 JSON 数据中解析配置（confList 格式）
     * @param json 包含 confList 的 JSON 对象
     * @return 解析后的配置对象
     */
    public static SwitchConfig fromConfList(JSONObject json) {
        SwitchConfig config = SwitchConfigFactory.createDefault();
        if (json != null) {
            JSONArray confList = json.getJSONArray("confList");
            if (confList != null && confList.size() > 0) {
                for (int i = 0; i < confList.size(); i++) {
                    JSONObject item = confList.getJSONObject(i);
                    String key = item.getString("key");
                    String value = item.getString("value");
                    // Keys other than these four are ignored; a value counts as on only when it is
                    // the string "1", and a later duplicate key wins.
                    if ("showLogin".equals(key)) {
                        config.showLogin = "1".equals(value);
                    }
                    if ("showBuy".equals(key)) {
                        config.showBuy = "1".equals(value);
                    }
                    if ("showMarket".equals(key)) {
                        config.showMarket = "1".equals(value);
                    }
                    if ("invokeInterstitial".equals(key)) {
                        config.invokeInterstitial = "1".equals(value);
                    }
                }
            }
        }
        return config;
    }

    /**
     * 从本地缓存的 JSON 字符串中解析配置
     * @param jsonString JSON 字符串
     * @return 解析后的配置对象
     */
    public static SwitchConfig parse(String jsonString) {
        JSONObject json = JSON.parseObject(jsonString);
        return fromJson(json);
    }

    /**
     * 从 {key: value} 格式的 JSON 对象中解析配置
     * @param json JSON 对象
     * @return 解析后的配置对象
     */
    public static SwitchConfig fromJson(JSONObject json) {
        SwitchConfig config = SwitchConfigFactory.createDefault();
        if (json != null) {
            try {
                // A key that is absent sets its field to false, whatever the factory default was;
                // an exception while reading is swallowed and leaves the fields assigned so far.
                config.showLogin = json.containsKey("showLogin") && json.getBooleanValue("showLogin");
                config.showBuy = json.containsKey("showBuy") && json.getBooleanValue("showBuy");
                config.showMarket = json.containsKey("showMarket") && json.getBooleanValue("showMarket");
                // invokeInterstitial is the exception: absent means true, so only an explicit
                // false turns it off.
                config.invokeInterstitial = !json.containsKey("invokeInterstitial") || json.getBooleanValue("invokeInterstitial");
            } catch (Exception e) {
            
            }
        }
        return config;
    }

    /**
     * 将配置对象转换为 JSON 字符串
     * @return JSON 字符串
     */
    public String toJson() {
        // Writes the same four keys that fromJson reads, so toJson followed by parse gives back
        // equal field values.
        JSONObject json = new JSONObject();
        json.put("showLogin", showLogin);
        json.put("showBuy", showBuy);
        json.put("showMarket", showMarket);
        json.put("invokeInterstitial", invokeInterstitial);
        return json.toJSONString();
    }
}
