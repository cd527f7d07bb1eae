package com.pingan.anydoor.common.http;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 任意门的 GET 请求：结果交给 HttpCallback.
 */
public class HttpClient2 {

    private static final int TIMEOUT = 15 * 1000;
    private static HttpClient2 instance;
    private final AsyncHttpClient client = new AsyncHttpClient();

    private HttpClient2() {
        client.setTimeout(TIMEOUT);
    }

    public static synchronized HttpClient2 getInstance() {
        if (instance == null) {
            instance = new HttpClient2();
        }
        return instance;
    }

    /** GET url?params. */
    public void get(String url, RequestParams params, final HttpCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("empty url"), null);
            }
            return;
        }
        client.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (callback != null) {
                    callback.onSuccess(responseBody == null ? new byte[0] : responseBody);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (callback != null) {
                    callback.onFailure(error == null ? new Exception("status " + statusCode) : error, responseBody);
                }
            }
        });
    }

    /** 同 get. */
    public void request(String url, RequestParams params, HttpCallback callback) {
        get(url, params, callback);
    }
}
