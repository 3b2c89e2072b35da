/*
 * Gives SDK code network state, packaging state and a GET request whose result lands on the main
 * thread. httpGet does the network work on a new thread, reduces the outcome to one status code
 * and posts the callback with AresSDK.runOnMainThread, so AresSDK.init must have run before any of
 * these calls.
 */
package com.zeus.sdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SDK 内部工具类：网络状态、打包状态、GET 请求
 */
public class InnerTools {
    private static final String TAG = "com.zeus.sdk.tools.InnerTools";

    public static boolean isNetworkAvailable() {
        // A missing ConnectivityManager and having no active network both count as offline.
        ConnectivityManager cm = (ConnectivityManager) AresSDK.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 未配置渠道时说明还没有按渠道打包
     */
    public static boolean isNeedPackage() {
        return TextUtils.isEmpty(SdkTools.getChannelName());
    }

    /**
     * 在子线程发起 GET 请求，在主线程回调：HTTP 200 时回调解析后的 JSONObject，否则回调错误码（无响应或无法解析为 -1）
     */
    public static void httpGet(final String url, final DataCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the connection throws before a status arrives, so callers see -1
                // when there is no response.
                int code = -1;
                Object data = null;
                String msg;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each give up after 10 seconds.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    code = conn.getResponseCode();
                    msg = conn.getResponseMessage();
                    if (code == 200) {
                        data = JSON.parseObject(read(conn.getInputStream()));
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    msg = e.toString();
                }
                // A 200 whose body could not be read or parsed becomes a failure. For example,
                // status 200 with a malformed body makes parseObject throw, which leaves data
                // null, so -1 goes out with the exception text.
                if (code == 200 && data == null) {
                    code = -1;
                }
                // Copied into finals for the main-thread runnable.
                final int resultCode = code;
                final Object resultData = data;
                final String resultMsg = msg;
                LogUtils.d(TAG, "GET " + url + " -> " + resultCode);
                AresSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 200) {
                            callback.onSuccess(resultData);
                        } else {
                            callback.onFailed(resultCode, resultMsg);
                        }
                    }
                }, 0);
            }
        }).start();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the server declares.
        return out.toString("UTF-8");
    }
}
