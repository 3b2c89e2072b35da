/*
 * Stores strings in one private SharedPreferences file; a missing key reads as an empty string,
 * and apply() writes to disk in the background while later reads already see the value.
 */
package com.zeus.sdk.internal;

import android.content.Context;

/**
 * SDK 本地存储，统一使用一个 SharedPreferences 文件
 */
public class PrefStore {
    private static final String PREF_NAME = "ares_sdk_pref";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
