/*
 * Ad config load result: the parsed value, or an error code and message.
 */
package com.zeus.sdk.ad.net;

/**
 * 广告配置加载回调
 */
public interface AdConfigCallback<T> {
    void onSuccess(T t);

    void onFailed(int code, String message);
}
