package com.pingan.anydoor.module.push.model;

/**
 * 推送通知点击时带来的消息.
 */
public class ADPushMsgInfo {

    public String msgId;
    public String title;
    public String content;
    public String url;
    public ADPushMsgEx ex;

    public ADPushMsgEx getEx() {
        return ex;
    }
}
