package com.pingan.anydoor.module.app.model;

import java.util.ArrayList;

/**
 * 应用列表与是否显示应用墙（cfgIsShow）.
 */
public class Appdata {

    public String cfgIsShow;
    public ArrayList<AppInfo> data;

    public String getCfgIsShow() {
        return cfgIsShow;
    }

    public void setCfgIsShow(String cfgIsShow) {
        this.cfgIsShow = cfgIsShow;
    }

    public ArrayList<AppInfo> getData() {
        return data;
    }

    public void setData(ArrayList<AppInfo> data) {
        this.data = data;
    }
}
