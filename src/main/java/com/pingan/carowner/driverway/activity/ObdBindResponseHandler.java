/*
 * Handles the reply to the OBD bind request sent by ObdSwitchLeftListener. A top-level "code" of
 * "01" shows a dialog, makes ObdBindLoginListener its left button and stops there. Otherwise the
 * nested result.resultCode decides the outcome. "00" stops AMapLocationService, saves OBD as the
 * terminal type in preferences and on the activity, and calls initObd. "01" shows the server's
 * message. Any other code, a parse error or an HTTP failure shows a failure toast. Each handled
 * path ends by dismissing the progress shown when the request was sent.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.lib.extra.http.ByteResponseHandler;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.driverway.service.AMapLocationService;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定OBD响应
 */
class ObdBindResponseHandler extends ByteResponseHandler {

    final ObdSwitchLeftListener leftListener;

    ObdBindResponseHandler(ObdSwitchLeftListener leftListener) {
        this.leftListener = leftListener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // An HTTP failure gives the same toast as an unknown result code.
        Toast.makeText(this.leftListener.clickListener.activity, "绑定失败", Toast.LENGTH_SHORT).show();
        this.leftListener.clickListener.activity.dismissProgress();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Decodes the body with the platform default charset.
        String info = new String(responseBody);

        try {
            JSONObject json = new JSONObject(info);
            // code为01时账号已在其他手机上登录
            if (json.has("code") && json.getString("code") != null
                    && json.getString("code").equals("01")) {
                // Skips the alert when a MessageDialogUtil dialog is already showing, but the left
                // listener below is still replaced.
                if (!MessageDialogUtil.isShow()) {
                    MessageDialogUtil.showAlertDialog(this.leftListener.clickListener.activity,
                            this.leftListener.clickListener.activity
                                    .getString(R.string.dialog_defalut_title), "您的账号已在其他手机上登录",
                            "确定",
                            null);
                }
                // "firstPageInfo" is set to 1 here and again before the second parse, so both
                // outcomes leave it set.
                PreferenceManager
                        .getDefaultSharedPreferences(this.leftListener.clickListener.activity)
                        .edit()
                        .putInt("firstPageInfo", 1)
                        .apply();
                MessageDialogUtil.setLeftListener(new ObdBindLoginListener(this));
                // Early return: the bind result below is not read, so the progress is dismissed
                // here.
                this.leftListener.clickListener.activity.dismissProgress();
                return;
            }
        } catch (JSONException jsonException) {
            // A body that is not JSON falls through to the second parse, which fails the same way,
            // shows the failure toast and closes the progress.
            jsonException.printStackTrace();
        }

        try {
            PreferenceManager
                    .getDefaultSharedPreferences(this.leftListener.clickListener.activity)
                    .edit()
                    .putInt("firstPageInfo", 1)
                    .apply();
            JSONObject result = new JSONObject(info);
            // A body with no "result" object or no "resultCode" string throws JSONException and
            // ends in the failure toast below.
            String resultCode = result.getJSONObject("result").getString("resultCode");
            if ("00".equals(resultCode)) {
                Toast.makeText(this.leftListener.clickListener.activity, "OBD切换成功",
                        Toast.LENGTH_SHORT).show();
                // The location service is stopped once OBD is active. terminalType is assigned
                // before initObd, so the field already holds OBD when initObd runs.
                this.leftListener.clickListener.activity.stopService(new Intent(
                        this.leftListener.clickListener.activity.getApplicationContext(),
                        AMapLocationService.class));
                PreferenceManager
                        .getDefaultSharedPreferences(this.leftListener.clickListener.activity)
                        .edit().putString(Constants.TERMINAL_TYPE, Constants.OBD).apply();
                this.leftListener.clickListener.activity.terminalType = Constants.OBD;
                this.leftListener.clickListener.activity.initObd();
            } else if ("01".equals(resultCode)) {
                // Shows the server's result.message. This "01" is read from the nested result
                // object, not from the top-level "code" checked earlier.
                Toast.makeText(this.leftListener.clickListener.activity,
                        result.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(this.leftListener.clickListener.activity, "绑定失败",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this.leftListener.clickListener.activity, "绑定失败",
                    Toast.LENGTH_SHORT).show();
        }
        this.leftListener.clickListener.activity.dismissProgress();
    }

}
