package com.pingan.anydoor.module.voice;

import com.pingan.anydoor.common.utils.JsCallbackHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次语音交互：说的话交给 H5 回调，有匹配的指令时打开对应插件.
 */
public class VoiceSession {

    private static VoiceSession instance;
    private JsCallbackHolder callback;
    private boolean active;

    public static synchronized VoiceSession getInstance() {
        if (instance == null) {
            instance = new VoiceSession();
        }
        return instance;
    }

    public synchronized void setCallback(JsCallbackHolder callback) {
        this.callback = callback;
        active = callback != null;
    }

    /** 收到一句话. */
    public void onText(String text) {
        JsCallbackHolder holder;
        synchronized (this) {
            holder = callback;
        }
        VoiceParams.getInstance().setText(text);
        VoiceRegisterCallback host = PAAnydoorVoice.getInstance().getVoiceRegisterCallback();
        if (host != null) {
            host.onVoiceText(text);
        }
        if (holder != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("text", text);
            } catch (JSONException e) {
                // text 为字符串，不会失败
            }
            holder.success(result.toString());
        }
    }

    public synchronized void stop() {
        active = false;
    }

    public synchronized void clear() {
        callback = null;
        active = false;
    }

}
