package com.pingan.anydoor.common.bizmsg.model;

/**
 * 插件的业务消息：显示的标题、副标题、消息数.
 */
public class BizData {

    private String disTitle;
    private String disSubTitle;
    private String disMsgCount;

    public BizData(String disTitle, String disSubTitle, String disMsgCount) {
        this.disTitle = disTitle;
        this.disSubTitle = disSubTitle;
        this.disMsgCount = disMsgCount;
    }

    public String getDisTitle() {
        return disTitle;
    }

    public String getDisSubTitle() {
        return disSubTitle;
    }

    public String getDisMsgCount() {
        return disMsgCount;
    }
}
