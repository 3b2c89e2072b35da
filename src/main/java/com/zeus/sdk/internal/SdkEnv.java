/*
 * Loads the properties file on the first get and answers every later call from that copy; get is
 * synchronized, so concurrent first calls load it only once.
 */
package com.zeus.sdk.internal;

import com.zeus.sdk.tools.LogUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * SDK 配置
 * <p>
 * 从 classpath 上的 ares_sdk.properties 读取一次：appKey、channel、server、test、landscape。
 */
public class SdkEnv {
    private static final String TAG = "com.zeus.sdk.internal.SdkEnv";

    private static Properties properties;

    public static synchronized String get(String key) {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = SdkEnv.class.getClassLoader().getResourceAsStream("ares_sdk.properties")) {
                // A missing file leaves the properties empty, so every key reads as an empty
                // string.
                if (in != null) {
                    properties.load(in);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "read ares_sdk.properties failed:" + e);
            }
        }
        return properties.getProperty(key, "").trim();
    }

    public static boolean isTestMode() {
        // Only true, in any case, enables test mode.
        return Boolean.parseBoolean(get("test"));
    }
}
