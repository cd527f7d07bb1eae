package com.pingan.anydoor.common.utils;

/**
 * 宿主应用号.
 */
public class PAAppId {

    /** 钱包应用：设备号取宿主提供的设备号. */
    public static final String PAWLT_APP_ID = "PAWLT";
}
