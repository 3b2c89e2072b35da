/*
 * Fetches ad config JSON over HTTP and converts it to AdConfig, passing failures on unchanged.
 */
package com.zeus.sdk.ad.net;

import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.tools.InnerTools;

/**
 * 广告配置加载
 */
public class AdConfigLoader {

    public static void load(String url, final AdConfigCallback<AdConfig> callback) {
        InnerTools.httpGet(url, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // httpGet reports success only with the JSONObject it parsed, so this cast holds;
                // both outcomes arrive on the main thread.
                callback.onSuccess(((JSONObject) data).toJavaObject(AdConfig.class));
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }
}
