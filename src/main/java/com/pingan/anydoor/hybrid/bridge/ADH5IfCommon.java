/*
 * Implements the native side of a set of H5 bridge calls. Each public method takes the JS callback
 * handle plus a string from the page. It then works with shared preferences, the EventBus, the
 * host's location listener, the plugin dispatcher or an Activity. Most methods answer through
 * ADH5IfManager with 1001 on the normal path or 1002 on a parse or lookup failure. Location and
 * plugin replies come later from listeners, so the callback handle is captured in anonymous
 * classes. sendMessage routes on the first array element to the private device-info and SSO-ticket
 * builders.
 */
package com.pingan.anydoor.hybrid.bridge;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.paem.puhuidispatcher.PhDispatcher;
import de.greenrobot.event.EventBus;
import com.garnonia.hyperion.core.hfhybird.HFJsCallbackParam;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.iloan.pluginHelpler.SendInfoToH5Listener;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.model.AnydoorBaseCallback;
import com.pingan.anydoor.common.model.AnydoorInfo;
import com.pingan.anydoor.common.model.LoginInfo;
import com.pingan.anydoor.common.utils.PAAppId;
import com.pingan.anydoor.common.utils.JsonUtils;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.hybrid.activity.ProtocolWebViewActivity;
import com.pingan.anydoor.hybrid.model.WebCloseButtonConfig;
import com.pingan.anydoor.hybrid.view.loadingAnimation.LoadingAnimationManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADH5IfCommon {
    private static final String TAG = "ADH5IfCommon";

    /***本地定位获取失败码***/
    private static final String LOCTION_FAIL = 4.9E-324 + "";
    /**
     * Single process-wide listener shared by all loading-control requests.
     * setLoadingControlListener overwrites it, so only the last registered listener is notified.
     * While it is null, loadingControl still acknowledges requests but nothing acts on them.
     */
    public static LoadingControlListener sLoadingControlListener;

    /**
     * 将数据存储到anydoor，key，value一一对应
     *
     * @param data
     */
    public static void setShareData(HFJsCallbackParam param, String data) {
        try {
            // Expects a flat JSON object whose values are strings. The cast below throws
            // ClassCastException for numbers, booleans or nested objects, which lands in the catch
            // and reports 1002. Pairs written before the bad entry stay stored.
            Map<String, Object> mapJson = JsonUtils.jsonToMap(data);
            for (Map.Entry<String, Object> entry : mapJson.entrySet()) {
                String key = entry.getKey();
                String value = (String) entry.getValue();
                PrefUtils.putShareData(PAAnydoor.getInstance().getContext().getApplicationContext(), key, value);
            }
            // Reached only after each pair was written; an empty object writes nothing and still
            // reports 1001.
            ADH5IfManager.postEventJson(param, 1001, "success");
        } catch (Exception e) {
            //json解析异常
            ADH5IfManager.postEventJson(param, 1002, "error");
        }
    }


    /**
     * 从anydoor存储的数据中获取pn冲指定的keys信息
     *
     * @param data
     */
    public static void getShareData(HFJsCallbackParam param, String data) {
        JSONObject jobject = new JSONObject();
        try {
            // data is a JSON array of key names, e.g. ["a","b"] yields {"a":...,"b":...}, with
            // values read back from the store that setShareData fills.
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                String key = array.getString(i);
                String val = PrefUtils.getShareData(PAAnydoor.getInstance().getContext().getApplicationContext(), key);
                // JSONObject.put removes the mapping when the value is null, so a key with no
                // stored value may be missing from the reply rather than mapped to null.
                jobject.put(key, val);
            }
            ADH5IfManager.postEventJson(param, 1001, jobject.toString());
        } catch (JSONException e) {
            ADH5IfManager.postEventJson(param, 1002, "error");
        }
    }

    /**
     * H5调用此方法，将埋点参数通过事件总线发送出去
     */
    public static void setCloseTalkingDataParams(HFJsCallbackParam param, String data) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            JSONObject object = new JSONObject(data);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next());
                // A non-string value makes the cast throw, which reports 1002 and skips the bus
                // event.
                hashMap.put(key, (String) object.get(key));
            }
            // The page is answered before the collected map is handed to the bus as event 82.
            ADH5IfManager.postEventJson(param, 1001, "success");
            //执行埋点事件
            EventBus.getDefault().post(new BusEvent(82, hashMap));
        } catch (Exception e) {
            //json解析异常
            ADH5IfManager.postEventJson(param, 1002, "error");

        }
    }

    /**
     * H5调用此方法，保存埋点信息
     */
    public static void saveTalkingData(HFJsCallbackParam param, String data) {

        HFLogger.i(TAG, "------------------->saveTalkingData:" + data);

        try {
            JSONObject object = new JSONObject(data);
            String pageName = object.optString("label");//点击控件
            String event = object.optString("event");//动作
            String pluginId = object.optString("pluginId");
            String mapJson = object.optString("map");//描述信息
            // pluginId goes in first, so a pluginId key inside the nested map would overwrite it.
            Map<String, String> itemMap = new HashMap<>();
            itemMap.put("pluginId", pluginId);
            // map arrives as a JSON string nested inside data; optString yields an empty string
            // when it is absent, which skips the nested parse.
            if (!TextUtils.isEmpty(mapJson)) {
                JSONObject jsonObject = new JSONObject(mapJson);
                JSONArray jsonArray = jsonObject.names();
                if (jsonArray != null && jsonArray.length() > 0) {
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        String key = jsonArray.optString(i);
                        String value = jsonObject.optString(key);
                        itemMap.put(key, value);
                    }
                }
            }
            // Any exception from parsing or tracking is only logged. The success reply below sits
            // outside the try, so the page gets 1001 in both cases.
            NetworkUtils.trackEvent(PAAnydoor.getInstance().getContext().getApplicationContext(), event, pageName, itemMap);
        } catch (Exception e) {
            HFLogger.e(TAG, "--->JS调用卖点出错");
        }
        //发送成功
        ADH5IfManager.postEventJson(param, 1001, "success");
    }


    /**
     * 获取当前位置，结果通过sendLocationToJs回调给H5
     *
     * @param param
     */
    public static void getCurrentPosition(final HFJsCallbackParam param) {
        if (PAAnydoor.getInstance().getRequestLocationUpdatesListener() != null) {
            // The listener is registered before requestLocation is called so the update it
            // triggers has a receiver; the captured callback handle serves the later, asynchronous
            // reply.
            PAAnydoor.getInstance().setUpdateLocationListener(new PAAnydoor.UpdateLocationListener() {
                @Override
                public void updateLocation(String lon, String lat) {
                    // Failure means both coordinates equal the string form of LOCTION_FAIL; if
                    // only one matches, the pair is still sent as a position.
                    if (LOCTION_FAIL.equals(lat) && LOCTION_FAIL.equals(lon)) {
                        sendLocationToJs(param, "erro");
                    } else {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("latitude", lat);
                            object.put("longitude", lon);
                            // Only latitude and longitude carry data; the remaining fields are
                            // present but empty.
                            object.put("altitude", "");
                            object.put("accuracy", "");
                            object.put("heading", "");
                            object.put("speed", "");
                            object.put("timestamp", "");
                            sendLocationToJs(param, object.toString());
                        } catch (JSONException e) {
                            sendLocationToJs(param, "erro");
                        }
                    }

                }
            });
            PAAnydoor.getInstance().getRequestLocationUpdatesListener().requestLocation();

        } else {
            // Without a host-supplied location request listener there is no way to get a fix, so
            // the page gets the error reply at once.
            sendLocationToJs(param, "erro");
        }
    }

    /**
     * 控制关闭按钮的显示或隐藏
     */
    public static void webCloseButtonShowOrHidden(HFJsCallbackParam param, String data, String returnData) {
        try {
            JSONObject jobject = new JSONObject(data);
            String isShow = jobject.optString("isShow");
            //增加关闭按钮显示隐藏逻辑
            JSONObject jsonObject = new JSONObject(returnData);
            // returnData must hold a returnType string. If it is missing, getString throws and the
            // 1002 path runs even when data itself was valid.
            String returnType = jsonObject.getString("returnType");
            if (!TextUtils.isEmpty(isShow)) {
                // Only the value n is pushed to the loading animation's close button. Any value,
                // including an empty one, is still broadcast as event 55 below.
                if (isShow.equals("n")) {
                    LoadingAnimationManager.getInstance().updateCloseButtonState(isShow);
                }
            }
            EventBus.getDefault().post(new BusEvent(55, isShow));
            //发送成功
            ADH5IfManager.postEvent(param, 1001, "{\"result\":\"success\"}", returnType);
        } catch (JSONException e) {
            ADH5IfManager.postEventObject(param, 1002, "error");
        }
    }

    /**
     * 设置关闭按钮是否可拖动、方向和位置
     */
    public static void setWebCloseButton(HFJsCallbackParam param, String data) {
        try {
            JSONObject jobject = new JSONObject(data);
            WebCloseButtonConfig config = new WebCloseButtonConfig();
            // optString's default covers only a missing key, so the isEmpty check also maps an
            // explicit empty string to the default. For example, {"canMove":""} gives N and an
            // absent direction gives right.
            config.canMove = TextUtils.isEmpty(jobject.optString("canMove", "N")) ? "N" : jobject.optString("canMove", "N");
            config.direction = TextUtils.isEmpty(jobject.optString("direction", "right")) ? "right"
                    : jobject.optString("direction", "right");
            config.position = TextUtils.isEmpty(jobject.optString("position", "0")) ? "0" : jobject.optString("position", "0");
            EventBus.getDefault().post(new BusEvent(31, config));
            ADH5IfManager.postEventJson(param, 1001, "success");
        } catch (JSONException e) {
            ADH5IfManager.postEventJson(param, 1002, "error");
        }
    }

    /**
     * Description:打开js传过来的协议地址
     */

    public static void openProtocolView(HFJsCallbackParam param, String data) {
        try {
            JSONObject jobject = new JSONObject(data);
            String protocolURL = jobject.optString("protocolURL");
            Intent intent = new Intent(PAAnydoor.getInstance().getContext().getApplicationContext(),
                    ProtocolWebViewActivity.class);
            // Starting an Activity from the application context needs FLAG_ACTIVITY_NEW_TASK,
            // because there is no calling Activity task to join.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A missing protocolURL is passed on as an empty string rather than rejected.
            intent.putExtra("url", protocolURL);
            PAAnydoor.getInstance().getContext().getApplicationContext().startActivity(intent);
            ADH5IfManager.postEventJson(param, 1001, "success");
        } catch (JSONException e) {
            ADH5IfManager.postEventJson(param, 1002, "{\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    /**
     * 定位失败、成功都通过该方法回调
     *
     * @param param
     * @param location
     */
    static void sendLocationToJs(HFJsCallbackParam param, String location) {
        // The literal erro is the failure marker used by getCurrentPosition; any other string is
        // taken as the location JSON and sent with 1001.
        if (location.equals("erro")) {
            ADH5IfManager.postEventJson(param, 1002, "error");
        } else {
            ADH5IfManager.postEventJson(param, 1001, location);
        }
    }

    /**
     * js 调用 objectc
     *
     */
    public static void sendMessage(HFJsCallbackParam param, String data) {
        // Empty or null data gets 1002 with an empty payload and no dispatch.
        if (TextUtils.isEmpty(data)) {
            ADH5IfManager.postEventJson(param, 1002, "");
            return;
        }
        String type = "";
        try {
            JSONArray jsonArray = new JSONArray(data);
            // An empty array or non-array input throws; the exception is only logged and type
            // stays empty, so none of the branches below match.
            Object object = jsonArray.get(0);
            if (object != null) {
                type = jsonArray.get(0).toString();
                HFLogger.i(TAG, "----------------->type:" + type);
            }
        } catch (JSONException e) {
            HFLogger.e(TAG, e);
        }
        //调用不支持的方式
        if (type.equals("getWLTPoints") || type.equals("getTXTUserData")) {

        } else if (type.equals("getDeviceInfo")) {
            getDeviceInfo(param);
        } else if (type.equals("getSSOTicket")) {
            getSSOTicket(param);
        }
    }

    /**
     * js 调用 objectc,获取设备的设备号、ios/android系统的版本、sdk版本号、appVersion、appId信息;
     */
    private static void getDeviceInfo(HFJsCallbackParam param) {
        AnydoorInfo anydoorInfo = PAAnydoor.getInstance().getAnydoorInfo();
        JSONObject jobject = new JSONObject();
        try {
            // The host's own device id is used only when the app id equals PAWLT_APP_ID and
            // appDevicedId is set; otherwise devicedId is sent.
            if (anydoorInfo.appId != null && anydoorInfo.appId.equals(PAAppId.PAWLT_APP_ID)
                    && anydoorInfo.appDevicedId != null) {
                jobject.put("deviceId", anydoorInfo.appDevicedId);
            } else {
                jobject.put("deviceId", anydoorInfo.devicedId);
            }
            jobject.put("deviceType", anydoorInfo.deviceType);
            jobject.put("osVersion", anydoorInfo.osVersion);
            jobject.put("anyDoorSdkVersion", anydoorInfo.sdkVersion);
            jobject.put("appVersion", anydoorInfo.appVersion);
            jobject.put("appId", anydoorInfo.appId);
        } catch (JSONException e) {
            HFLogger.e(TAG, e.toString());
        }

        HFLogger.i(TAG, "---------->getDeviceInfo:" + jobject.toString());
        // A put failure is only logged, so any fields added before it are still sent with 1001.
        ADH5IfManager.postEventJson(param, 1001, jobject.toString());
    }


    /**
     * js 调用 objectc，需返回单点登录认证token,拼接时间戳为getSSOTicket
     */
    private static void getSSOTicket(HFJsCallbackParam param) {
        JSONObject jobject = new JSONObject();
        HFLogger.i("notifyLogin", "getSSOTicket==>");
        try {
            LoginInfo loginInfo = PAAnydoor.getInstance().getLoginInfo();
            // Without login info the page gets 1002; otherwise the reply below goes out with 1001
            // even if the signing map is null.
            if (loginInfo == null) {
                ADH5IfManager.postEventJson(param, 1002, "error");
                return;
            }

            // getSSOSHA1 receives the ticket and key. A null map leaves only SSOTicket in the
            // reply; a non-null map adds its timestamp and SHA1Value entries as timestamp and
            // signature.
            HashMap<String, String> map = PAAnydoor.getInstance().getSSOSHA1(loginInfo.getMamc_sso_ticket(), loginInfo.getKey());
            jobject.put("SSOTicket", loginInfo.getMamc_sso_ticket());
            if (map != null) {
                jobject.put("timestamp", map.get("timestamp"));
                jobject.put("signature", map.get("SHA1Value"));
                HFLogger.i("notifyLogin", "getSSOTicket==> signature ready");
            }
        } catch (JSONException e) {
            HFLogger.e(TAG, e);
        }
        HFLogger.d(TAG, "------------>getSSOTicket");
        ADH5IfManager.postEventJson(param, 1001, jobject.toString());
    }

    /***
     * 标准接口，H5控制native的loading显示
     * @param param
     * @param data
     */
    public static void loadingControl(HFJsCallbackParam param, String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            // The request is rejected only when showOrNot and type are both absent or JSON null,
            // so either one alone passes, e.g. {"type":"x"}.
            HFLogger.i("loadingControl", "json=" + jsonObject.toString());
            //判断数据格式是否是约定格式
            if (jsonObject.isNull("showOrNot") && jsonObject.isNull("type")) {
                //数据格式不正确，取消回调
                ADH5IfManager.postEventJson(param, 1002, "{\"error\":\"json数据不正确\"}");
            } else {
                //进行操作
                if (sLoadingControlListener != null) {
                    // The listener receives the re-serialized object, not the raw input string.
                    sLoadingControlListener.onLoadingControl(jsonObject.toString());
                }
                // Success is reported even when no listener is registered.
                ADH5IfManager.postEventJson(param, 1001, "success");
            }
        } catch (JSONException e) {
            ADH5IfManager.postEventJson(param, 1002, "{\"error\":\"" + e.getMessage() + "\"}");
        }
    }


    public static void setLoadingControlListener(LoadingControlListener listener) {
        sLoadingControlListener = listener;
    }

    public interface LoadingControlListener {
        void onLoadingControl(String data);
    }

    /**
     * H5调用插件统一接口，插件的结果通过回调返回给H5
     *
     * @param param
     * @param request
     */
    public static void h5InvokePlugin(final HFJsCallbackParam param, final String request) {
        HFLogger.i(TAG, "PLUGIN_ID_ZED11=" + request);
        try {
            // accept gets the raw request and a listener. Each sendInfoToH5 call forwards its info
            // to the page with 1001, possibly after this method has returned. Only exceptions
            // thrown while accept runs reach the catch.
            PhDispatcher.getInstances().accept(PAAnydoor.getInstance().getContext(), request, new SendInfoToH5Listener() {
                public void sendInfoToH5(String info) {
                    HFLogger.i(TAG, "PLUGIN_paramString22=" + info);
                    ADH5IfManager.postEventObject(param, 1001, info);
                }
            });
            // Logged as soon as accept returns, whether or not the plugin has answered yet.
            HFLogger.i(TAG, "PLUGIN_ID_ZED55=SUCCESS");
        } catch (Exception e) {
            ADH5IfManager.postEventObject(param, 1002, "error");
            HFLogger.i(TAG, "PLUGIN_ID_ZED=error");
        }
    }

    /**
     * 退出插件
     *
     * @param param
     * @param data
     */
    public static void closeNativeWebview(HFJsCallbackParam param, String data) {
        EventBus.getDefault().post(new BusEvent(2, "")); // 退出插件
        ADH5IfManager.postEventObject(param, 1001, "success");
    }

    /**
     * 浏览器的返回键
     */
    public static boolean goBackOrForward(HFJsCallbackParam param, int steps) {
        boolean flag = false;
        // A step count of 0 is refused with 1002 and false. Any other value is accepted, negative
        // meaning back and positive meaning forward in history.go terms.
        if (steps != 0) {
            // Below KITKAT the raw step count goes out as event 50. From KITKAT on, a script URL
            // is built instead, e.g. steps -1 gives javascript:history.go(-1); as event 23.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                EventBus.getDefault().post(new BusEvent(50, steps));
            } else {
                EventBus.getDefault().post(new BusEvent(23, "javascript:history.go(" + steps + ");"));
            }
            ADH5IfManager.postEventJson(param, 1001, "{\"result\":\"true\"}");
            flag = true;
        } else {
            ADH5IfManager.postEventJson(param, 1002, "{\"error\":\"index=0\"}");
        }
        return flag;
    }

    /**
     * 从宿主App获取额外参数
     */
    public static void getExtraParamFromHostApp(HFJsCallbackParam param, String pluginId) {
        try {
            // When OpenBySDK is false, the stored exParameterId_F value is only logged and the
            // page gets 1001; when it is true, the page gets 1002 with fail.
            if (!AnydoorBaseCallback.OpenBySDK) {
                HFLogger.d(TAG, "getExtraParamFromHostApp: pluginId=" + pluginId
                        + " extraParam=" + PrefUtils.getStringOrDefault(PAAnydoor.getInstance().getContext(), "exParameterId_F", ""));
                ADH5IfManager.postEventJson(param, 1001, "success");

            } else {
                //调用失败
                ADH5IfManager.postEventJson(param, 1002, "fail");

            }
        } catch (Exception e) {
            //调用失败
            ADH5IfManager.postEventJson(param, 1002, "fail");
            HFLogger.e(e);
        }

    }


}
