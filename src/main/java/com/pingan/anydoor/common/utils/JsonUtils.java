package com.pingan.anydoor.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON 工具.
 */
public class JsonUtils {

    /** JSON 对象转为键值表（值为字符串、数字或嵌套对象的文本）. */
    public static Map<String, Object> jsonToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            map.put(key, value instanceof JSONObject || value == JSONObject.NULL ? String.valueOf(value) : value);
        }
        return map;
    }
}
