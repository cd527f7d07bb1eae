package com.pingan.anydoor.module.voice.model;

/**
 * 语音指令请求的答复：code 为 "0" 时 body 有效.
 */
public class VoiceCommadContent {

    public String code;
    public VoiceData body;

    public String getCode() {
        return code;
    }

    public VoiceData getBody() {
        return body;
    }
}
