/*
 * Receives the reply to the request PinganXingSwitchClickListener sends to report the switch as on
 * (switchType=1, switchStatus=1). Both callbacks are empty, so neither success nor failure changes
 * any state or UI.
 */
package com.pingan.carowner.driverway.activity;

import com.pingan.carowner.lib.extra.http.ByteResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 同步平安行行为数据开关-开启 响应
 */
class PinganXingOpenSyncHandler extends ByteResponseHandler {

    final PinganXingSwitchClickListener clickListener;

    PinganXingOpenSyncHandler(PinganXingSwitchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

}
