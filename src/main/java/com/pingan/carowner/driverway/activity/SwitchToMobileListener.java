/*
 * Asks the user to confirm switching trip recording to the mobile terminal, then sends the change
 * to the server and applies it locally. Confirming builds a request from the device id and the
 * stored mobile number. The activity shows progress after the request is sent, and both response
 * handlers hide it. A "01" code brings up a notice that the account is in use on another phone and
 * stops there. A resultCode of "00" saves the mobile terminal type, may start the location service
 * and refreshes the activity through initObd.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.DeviceUtils;
import com.pingan.carowner.driverway.util.UnselfMessageDialogUtil;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.lib.extra.http.ByteResponseHandler;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.driverway.service.AMapLocationService;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class SwitchToMobileListener implements OnClickListener {
    final DriverWaySettingActivity activity;

    SwitchToMobileListener(DriverWaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The left button carries "确定" and the right one "取消", so only the left listener sends the
        // request and the right one just dismisses.
        UnselfMessageDialogUtil.showAlertDialog(activity, "", "切换到手机模式后，您本周积分成就将仅计算手机记录的行程。", "确定", "取消");
        UnselfMessageDialogUtil.setRightListener(new UnselfMessageDialogUtil.OnRightListener() {

            @Override
            public void onClick() {
                UnselfMessageDialogUtil.dismissDialog();
            }
        });
        UnselfMessageDialogUtil.setLeftListener(new UnselfMessageDialogUtil.OnLeftListener() {

            @Override
            public void onClick() {
                String udid = DeviceUtils.getDeviceId(activity);
                // When no number has been saved, the empty-string default is still passed to
                // getRegistUser.
                String assignedMobilePhone = PreferenceManager.getDefaultSharedPreferences(activity).getString(Constants.MOBILE_NUMBER, "");
                HttpRequester httpRequester = new HttpRequester();
                httpRequester.sendRequest(activity, UrlUtil.getRegistUser(activity,
                        assignedMobilePhone, false, Constants.MOBILE, udid), (Header[]) null, (RequestParams2) null, new ByteResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // On failure the user sees a toast, the progress is hidden, and the stored
                        // terminal type is left unchanged.
                        Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
                        activity.dismissProgress();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        activity.dismissProgress();
                        // The bytes are decoded with the platform default charset.
                        String res = new String(responseBody);
                        try {
                            JSONObject jbj = new JSONObject(res);
                            // This check runs before the result parse. On a match it sets
                            // firstPageInfo and returns, so the terminal type is not switched.
                            if (jbj.has("code") && jbj.getString("code") != null && jbj.getString("code").equals("01")) {
                                if (!MessageDialogUtil.isShow()) {
                                    MessageDialogUtil.showAlertDialog(activity, activity.getString(R.string.dialog_defalut_title), "您的账号已在其他手机上登录", "确定", null);
                                }
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("firstPageInfo", 1).apply();
                                // Replaces the notice's left-button action with one that does
                                // nothing.
                                MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
                                    @Override
                                    public void onClick() {
                                    }
                                });
                                return;
                            }
                        } catch (JSONException e) {
                            // A body that isn't JSON ends up here and falls through to the second
                            // parse, which fails the same way in silence, so the user gets no
                            // message.
                            e.printStackTrace();
                        }
                        try {
                            JSONObject jso = new JSONObject(res);
                            // If "result" or "resultCode" is missing, this throws and the method
                            // ends with nothing changed.
                            JSONObject result = jso.getJSONObject("result");
                            String resultCode = result.getString("resultCode");
                            // Any other code leaves the settings untouched and shows nothing; a
                            // "02", for example, only hides the progress.
                            if ("00".equals(resultCode)) {
                                // The location service is started only when this preference is
                                // true; it defaults to false when absent.
                                boolean onlyLBS = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PingAnXing_Service", false);
                                if (onlyLBS) {
                                    activity.startService(new Intent(activity
                                            .getApplicationContext(),
                                            AMapLocationService.class));
                                }
                                Toast.makeText(activity, "切换成功", Toast.LENGTH_SHORT).show();
                                // The stored type and the activity's terminalType field are both
                                // set to Constants.MOBILE before initObd runs.
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(Constants.TERMINAL_TYPE, Constants.MOBILE).apply();
                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("firstPageInfo", 1).apply();
                                activity.terminalType = Constants.MOBILE;
                                activity.initObd();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
                // Shown once sendRequest returns; each response handler above hides it again.
                activity.showProgress();

            }
        });
    }
}
