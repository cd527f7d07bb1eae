package com.pingan.anydoor.module.app.model;

/**
 * 应用墙中的一个应用：应用号、名称、图标、包名、下载地址、排序；isInstalled（Y/N）与 localExists 由本地状态填写.
 */
public class AppInfo {

    public String appId;
    public String appName;
    public String iconUrl;
    public String androidPkg;
    public String downloadUrl;
    public String description;
    public String displayIndex;
    public String frontDisplayIndex;
    public String isInstalled;
    public boolean localExists;

    public void setDisplayIndex(String displayIndex) {
        this.displayIndex = displayIndex;
    }

    public void setFrontDisplayIndex(String frontDisplayIndex) {
        this.frontDisplayIndex = frontDisplayIndex;
    }
}
