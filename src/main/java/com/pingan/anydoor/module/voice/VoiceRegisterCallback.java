package com.pingan.anydoor.module.voice;

/**
 * 宿主接收语音（或键入）的指令文字.
 */
public interface VoiceRegisterCallback {

    void onVoiceText(String text);
}
