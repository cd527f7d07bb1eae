package com.pingan.anydoor.module.push.model;

/**
 * 推送消息的扩展信息：adrType 为 1 时是消息中心的消息.
 */
public class ADPushMsgEx {

    public String adrType;
    public String adrValue;

    public String getAdrType() {
        return adrType;
    }

    public String getAdrValue() {
        return adrValue;
    }
}
