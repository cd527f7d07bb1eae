package com.pingan.anydoor.common.http;

/**
 * 请求结果.
 */
public interface HttpCallback {

    void onSuccess(byte[] data);

    void onFailure(Throwable error, byte[] data);
}
