package com.pingan.anydoor.module.voice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交给插件页的语音参数：最近一次识别的文字与 H5 指定的参数号.
 */
public class VoiceParams {

    private static VoiceParams instance;
    private String paramId;
    private String text;

    public static synchronized VoiceParams getInstance() {
        if (instance == null) {
            instance = new VoiceParams();
        }
        return instance;
    }

    public synchronized void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public synchronized void setText(String text) {
        this.text = text;
    }

    /** {"paramId", "text"}；都没有时为 null. */
    public synchronized String getCurrentParam() {
        if (paramId == null && text == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("paramId", paramId == null ? "" : paramId);
            object.put("text", text == null ? "" : text);
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }
}
