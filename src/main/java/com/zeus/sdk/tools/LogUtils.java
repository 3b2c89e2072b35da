/*
 * Thin wrappers over android.util.Log at debug, warning and error level, so SDK code logs through
 * one place.
 */
package com.zeus.sdk.tools;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
