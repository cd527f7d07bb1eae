package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.lib.extra.http.ByteResponseHandler;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.driverway.service.AMapLocationService;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 切回手机模式的注册应答：code 01 为账号已在其他手机登录；result.resultCode 00 时改为手机终端，
 * 平安行服务开着就启动行程记录。
 */
class PhoneSwitchResponseHandler extends ByteResponseHandler {

    final PhoneSwitchLeftListener leftListener;

    PhoneSwitchResponseHandler(PhoneSwitchLeftListener leftListener) {
        this.leftListener = leftListener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Toast.makeText(this.leftListener.clickListener.activity, "切换失败", Toast.LENGTH_SHORT).show();
        this.leftListener.clickListener.activity.dismissProgress();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        DriverWaySettingActivity activity = this.leftListener.clickListener.activity;
        activity.dismissProgress();
        String info = new String(responseBody);
        try {
            JSONObject json = new JSONObject(info);
            if (json.has("code") && "01".equals(json.getString("code"))) {
                if (!MessageDialogUtil.isShow()) {
                    MessageDialogUtil.showAlertDialog(activity, activity.getString(R.string.dialog_defalut_title),
                            "您的账号已在其他手机上登录", "确定", null);
                }
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("firstPageInfo", 1).apply();
                MessageDialogUtil.setLeftListener(new PhoneSwitchLoginListener(this));
                return;
            }
            JSONObject result = json.getJSONObject("result");
            if ("00".equals(result.getString("resultCode"))) {
                if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PingAnXing_Service", false)) {
                    activity.startService(new Intent(activity.getApplicationContext(), AMapLocationService.class));
                }
                Toast.makeText(activity, "切换成功", Toast.LENGTH_SHORT).show();
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString(Constants.TERMINAL_TYPE, Constants.MOBILE).putInt("firstPageInfo", 1).apply();
                activity.terminalType = Constants.MOBILE;
                activity.initObd();
            } else {
                Toast.makeText(activity, result.optString("message", "切换失败"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "切换失败", Toast.LENGTH_SHORT).show();
        }
    }
}
