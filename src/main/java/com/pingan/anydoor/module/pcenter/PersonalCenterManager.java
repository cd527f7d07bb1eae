package com.pingan.anydoor.module.pcenter;

import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.loopj.android.http.RequestParams;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.ADConfigManager;
import com.pingan.anydoor.common.AnydoorConfigConstants;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.http.HttpCallback;
import com.pingan.anydoor.common.http.HttpClient2;
import com.pingan.anydoor.common.model.LoginInfo;
import com.pingan.anydoor.module.pcenter.model.PersonalData;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 个人中心：登录后按票据向服务器（配置 getuserInfo_center）取用户信息，答复 {code:"0", body:{name,
 * dealMobileNo, headurl}}；取到后发事件 10.
 */
public class PersonalCenterManager {

    private static final String TAG = "PersonalCenterManager";
    private static PersonalCenterManager instance;
    private PersonalData personalData;

    public static synchronized PersonalCenterManager getInstance() {
        if (instance == null) {
            instance = new PersonalCenterManager();
        }
        return instance;
    }

    public boolean isLogin() {
        LoginInfo info = PAAnydoor.getInstance().getLoginInfo();
        return info != null && !TextUtils.isEmpty(info.getMamc_sso_ticket());
    }

    public PersonalData getPersonalData() {
        return personalData;
    }

    /** 用票据取用户信息. */
    public void setSsoTicket(String ssoTicket) {
        String url = ADConfigManager.getInstance().getConfig(AnydoorConfigConstants.OnlineURL.URL_PERSON_CENTER_INFO);
        if (TextUtils.isEmpty(ssoTicket) || TextUtils.isEmpty(url)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("SSOTicket", ssoTicket);
        HttpClient2.getInstance().get(url, params, new HttpCallback() {
            @Override
            public void onSuccess(byte[] data) {
                try {
                    JSONObject answer = new JSONObject(new String(data));
                    JSONObject body = answer.optJSONObject("body");
                    if (!"0".equals(answer.optString("code")) || body == null) {
                        return;
                    }
                    personalData = new PersonalData(body.optString("name"), body.optString("dealMobileNo"),
                            body.optString("headurl"));
                    EventBus.getDefault().post(new BusEvent(10, personalData));
                } catch (Exception e) {
                    HFLogger.e(TAG, "bad user info: " + e);
                }
            }

            @Override
            public void onFailure(Throwable error, byte[] data) {
                HFLogger.i(TAG, "user info request failed: " + error);
            }
        });
    }

    /**
     * 显示用的名字：mask 时手机号中间四位换成 *；超出 maxWidth 像素时截短并加「…」.
     */
    public String formatName(boolean mask, String name, TextView view, int maxWidth) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String text = name;
        if (mask && text.matches("\\d{11}")) {
            text = text.substring(0, 3) + "****" + text.substring(7);
        }
        if (view == null || maxWidth <= 0) {
            return text;
        }
        TextPaint paint = view.getPaint();
        if (paint.measureText(text) <= maxWidth) {
            return text;
        }
        String ellipsis = "…";
        int end = text.length();
        while (end > 0 && paint.measureText(text.substring(0, end) + ellipsis) > maxWidth) {
            end--;
        }
        return text.substring(0, end) + ellipsis;
    }
}
