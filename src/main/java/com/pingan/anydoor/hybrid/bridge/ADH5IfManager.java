package com.pingan.anydoor.hybrid.bridge;

import com.garnonia.hyperion.core.hfhybird.HFHybridEvent;
import com.garnonia.hyperion.core.hfhybird.HFJsCallbackParam;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把 Native 的处理结果送回页面：1001 调成功回调，1002 调失败回调.
 * Json 方式把结果作为字符串交给回调，Object 方式把合法的 JSON 作为对象交给回调.
 */
public class ADH5IfManager {

    public static final String RETURN_TYPE_JSON = "Json";
    public static final String RETURN_TYPE_OBJECT = "Object";

    /** 结果作为字符串. */
    public static void postEventJson(HFJsCallbackParam param, int status, String data) {
        post(param, status, "(" + JSONObject.quote(data == null ? "" : data) + ")");
    }

    /** 结果为合法 JSON 时作为对象，否则作为字符串. */
    public static void postEventObject(HFJsCallbackParam param, int status, String data) {
        String value = data == null ? "" : data.trim();
        if (isJson(value)) {
            post(param, status, "(" + value + ")");
        } else {
            post(param, status, "(" + JSONObject.quote(value) + ")");
        }
    }

    /** returnType 为 "Object" 时同 postEventObject，否则同 postEventJson. */
    public static void postEvent(HFJsCallbackParam param, int status, String data, String returnType) {
        if (RETURN_TYPE_OBJECT.equalsIgnoreCase(returnType)) {
            postEventObject(param, status, data);
        } else {
            postEventJson(param, status, data);
        }
    }

    private static void post(HFJsCallbackParam param, int status, String returnJson) {
        if (param == null) {
            return;
        }
        EventBus.getDefault().post(new HFHybridEvent(param, status, returnJson));
    }

    private static boolean isJson(String value) {
        try {
            if (value.startsWith("{")) {
                new JSONObject(value);
                return true;
            }
            if (value.startsWith("[")) {
                new JSONArray(value);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
