/*
 * Handles the H5 login bridge. getSSOLogin saves where to return after login and asks the host to
 * start it through two bus events. getReturnURL later reads that saved URL back for the page,
 * while notifyLogin and loginUpgrade push a new SSO ticket, key and id into PAAnydoor's login
 * info. The returnUrl preference is the state shared between the login request and the return
 * lookup, so without an earlier getSSOLogin, getReturnURL only finds the current plugin's URL. A
 * static flag drops repeated login requests within 800 ms.
 */
package com.pingan.anydoor.hybrid.bridge;

import android.os.Handler;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import com.garnonia.hyperion.core.hfhybird.HFJsCallbackParam;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.model.LoginInfo;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.module.plugin.PluginManager;
import com.pingan.anydoor.module.plugin.model.PluginInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ADH5IfLogin {
    private static final String TAG = "ADH5IfLogin";
    /**
     * Set by getSSOLogin and cleared 800 ms later by the posted Runnable; while it is true,
     * further login requests are dropped without a reply.
     */
    static boolean isLogin = false;

    /**
     * 标准接口，h5界面请求native登录
     *
     * @param param
     */
    public static void getSSOLogin(HFJsCallbackParam param) {
        // An empty data string makes getRedirectUrl fall back to the current plugin's URL.
        getSSOLogin(param, "");
    }

    /**
     * 标准接口，h5界面请求native登录，登录后跳转到redirectURL
     *
     * @param param
     * @param data
     */
    public static void getSSOLogin(final HFJsCallbackParam param, String data) {
        if (!isLogin) {
            isLogin = true;
            // 800毫秒内不重复处理登录请求
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLogin = false;
                }
            }, 800);

            LoginInfo loginInfo = PAAnydoor.getInstance().getLoginInfo();
            if (loginInfo != null) {
                HFLogger.i("notifyLogin", loginInfo.toString());
            }
            // Saved before the events are posted, so a later getReturnURL call reads this same
            // URL.
            String extraParamURL = getRedirectUrl(data, PluginManager.getInstance().getCurrentPluginInfo());
            PrefUtils.putString(PAAnydoor.getInstance().getContext().getApplicationContext(), "returnUrl", extraParamURL);

            HFLogger.i(TAG, "----->getSSOLogin:" + extraParamURL);
            // Event 2 carries the redirect URL and event 1 follows with no payload; this method
            // posts no reply to the page.
            EventBus.getDefault().post(new BusEvent(2, extraParamURL));
            EventBus.getDefault().post(new BusEvent(1, null));

        }
    }

    /*********************
     * 刷新sso 信息
     **********************/
    public static void notifyLogin(HFJsCallbackParam param, String data) {
        try {
            final JSONObject jsonObject = new JSONObject(data);
            String mamcId = jsonObject.optString("mamcId");
            String key = jsonObject.optString("key");
            String SSOTicket = jsonObject.optString("SSOTicket");
            LoginInfo loginInfo = PAAnydoor.getInstance().getLoginInfo();
            if (loginInfo != null) {
                // If any one field is non-empty, all three are overwritten, so empty ones clear
                // stored values; e.g. sending only key sets the ticket and mamcId to empty
                // strings. When all three are empty nothing changes, but 1001 is still sent.
                if (!TextUtils.isEmpty(mamcId) || !TextUtils.isEmpty(key) || !TextUtils.isEmpty(SSOTicket)) {
                    loginInfo.setMamc_sso_ticket(SSOTicket);
                    loginInfo.setKey(key);
                    loginInfo.setmAMCID(mamcId);
                    PAAnydoor.getInstance().setLoginInfo(loginInfo.getMamc_sso_ticket(), loginInfo.getKey(), loginInfo.getmAMCID());
                }
                //发送成功
                ADH5IfManager.postEventJson(param, 1001, "success");
                HFLogger.e("notifyLogin", "notifyLogin==>>>");
            } else {
                // Without existing login info nothing is stored and the page gets 1002.
                ADH5IfManager.postEventJson(param, 1002, "error");
            }
        } catch (Exception e) {
            //json解析异常
            ADH5IfManager.postEventJson(param, 1002, "error");
        }
    }

    /**
     * 解析json
     *
     * @param data
     * @return
     */
    private static String getRedirectUrl(String data, PluginInfo pluginInfo) {
        String extraParamURL = "";

        try {
            if (!TextUtils.isEmpty(data)) {
                // nextValue lets non-object input, such as an array or a bare string, be ignored
                // instead of throwing.
                Object value = new JSONTokener(data).nextValue();
                JSONObject jsonObj = value instanceof JSONObject ? (JSONObject) value : null;
                if (jsonObj != null && jsonObj.length() > 0) {
                    extraParamURL = jsonObj.optString("redirectURL");
                }
            }

        } catch (JSONException e) {
            HFLogger.e(TAG, "------JS----->getSSOLogin: 异常  json解析错误");
        }

        // Falls back to the plugin URL when redirectURL is missing or empty or the data did not
        // parse; with no current plugin the result stays an empty string.
        if (TextUtils.isEmpty(extraParamURL) && pluginInfo != null) {
            extraParamURL = pluginInfo.url;
        }

        return extraParamURL;
    }

    /**
     * 登录中转使用
     *
     * @param param
     */
    public static void getReturnURL(HFJsCallbackParam param, String data) {

        String extraParamURL = PrefUtils.getString(PAAnydoor.getInstance().getContext().getApplicationContext(), "returnUrl");
        PluginInfo pluginInfo = PluginManager.getInstance().getCurrentPluginInfo();
        // 如果returnURL 为空使用pluginInfo里面的url，没有就为空
        if (TextUtils.isEmpty(extraParamURL) && pluginInfo != null) {
            extraParamURL = pluginInfo.url;
        }

        HFLogger.i(TAG, "----JS------->getReturnURL  " + extraParamURL);

        JSONObject json = new JSONObject();
        try {
            // An empty URL after both sources is reported as 1002 with {"error":"message"}.
            if (TextUtils.isEmpty(extraParamURL)) {
                json.put("error", "message");
                ADH5IfManager.postEventJson(param, 1002, json.toString());
            } else {
                json.put("returnURL", extraParamURL);
                ADH5IfManager.postEventJson(param, 1001, json.toString());
            }
        } catch (Exception e) {
            ADH5IfManager.postEventJson(param, 1002, json.toString());
        }
    }

    /**
     * Description:用户身份升级
     */
    public static void loginUpgrade(final HFJsCallbackParam param, String data) {
        HFLogger.e(TAG, "loginUpgrade==>>>");
        try {
            JSONObject jsonObject = new JSONObject(data);
            String mamcId = jsonObject.optString("mamcId");
            String key = jsonObject.optString("key");
            String SSOTicket = jsonObject.optString("SSOTicket");
            // Unlike notifyLogin, this writes the three values even when no login info exists yet
            // and even when they are empty.
            PAAnydoor.getInstance().setLoginInfo(SSOTicket, key, mamcId);
            //发送成功
            ADH5IfManager.postEventJson(param, 1001, "success");
        } catch (Exception e) {
            //json解析异常
            HFLogger.e(TAG, "loginUpgrade fail==>>>");
            ADH5IfManager.postEventJson(param, 1002, "error");
        }
    }
}
