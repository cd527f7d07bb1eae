/*
 * Handles the reply to a protect-state request, carrying the target state and failure text it was
 * built with. Only a result.resultCode of "00" copies that state into terminalForeState and
 * redraws the button through initProtectButton. Every handled outcome dismisses the progress.
 */
package com.pingan.carowner.driverway.activity;

import android.widget.Toast;

import com.pingan.carowner.lib.extra.http.ByteResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设防撤防协议响应
 */
class ProtectStateResponseHandler extends ByteResponseHandler {

    final DriverWaySettingActivity activity;

    /**
     * Target state, written to terminalForeState only on success.
     */
    final int state;

    /**
     * Toast text shown when the HTTP request fails.
     */
    final String msg;

    ProtectStateResponseHandler(DriverWaySettingActivity activity, int state, String msg) {
        this.activity = activity;
        this.state = state;
        this.msg = msg;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Toast.makeText(this.activity, this.msg, Toast.LENGTH_SHORT).show();
        this.activity.dismissProgress();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String info = new String(responseBody);
        try {
            JSONObject result = new JSONObject(info);
            if ("00".equals(result.getJSONObject("result").getString("resultCode"))) {
                this.activity.terminalForeState = this.state;
                this.activity.initProtectButton();
                Toast.makeText(this.activity, result.getJSONObject("result").getString("message"),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity, result.getJSONObject("result").getString("message"),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
        }
        // A body that is not JSON or lacks the result fields shows no toast and leaves the state
        // unchanged, but the progress is still dismissed.
        this.activity.dismissProgress();
    }

}
