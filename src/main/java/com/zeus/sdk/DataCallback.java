/*
 * Result of an SDK HTTP request: parsed data, or an error code and message.
 */
package com.zeus.sdk;

/**
 * 网络数据回调
 */
public interface DataCallback {
    void onSuccess(Object data);

    void onFailed(int code, String msg);
}
