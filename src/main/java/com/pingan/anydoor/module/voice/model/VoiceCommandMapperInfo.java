package com.pingan.anydoor.module.voice.model;

import java.util.List;

/**
 * 一条语音指令：类型、打开的地址、关键词、所属插件.
 */
public class VoiceCommandMapperInfo {

    public String type;
    public String url;
    public List<String> keys;
    public String ownerPluginId;
}
