/*
 * Requests this app's channel switches from the server and passes on only the data field of the
 * response.
 */
package com.zeus.sdk.internal.api;

import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.internal.SdkEnv;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.SdkTools;

/**
 * 渠道开关接口
 */
public class SwitchApi {

    public static void loadChannelSwitch(final DataCallback callback) {
        // With server S, appKey K and channel C, the URL is
        // S/client/channel/loadSwitchConf?appKey=K&channel=C.
        String url = SdkEnv.get("server") + "/client/channel/loadSwitchConf?appKey=" + SdkEnv.get("appKey")
                + "&channel=" + SdkTools.getChannelName();
        InnerTools.httpGet(url, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                Object switches = ((JSONObject) data).get("data");
                // A successful response without data counts as a failure with code -1.
                if (switches == null) {
                    callback.onFailed(-1, "no data");
                } else {
                    // The callback receives the raw data value, not the whole response.
                    callback.onSuccess(switches);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }
}
