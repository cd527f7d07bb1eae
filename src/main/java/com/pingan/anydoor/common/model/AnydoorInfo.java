package com.pingan.anydoor.common.model;

/**
 * 设备与宿主应用的信息，随请求发给服务器.
 */
public class AnydoorInfo {

    public String appId;
    public String appVersion;
    public String devicedId;
    public String appDevicedId;
    public String deviceType;
    public String osVersion;
    public String sdkVersion;
}
