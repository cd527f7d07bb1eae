package com.pingan.anydoor.module.voice.model;

import java.util.List;

/**
 * 语音指令列表.
 */
public class VoiceData {

    public java.util.ArrayList<VoiceCommandMapperInfo> data;

    public List<VoiceCommandMapperInfo> getData() {
        return data;
    }
}
