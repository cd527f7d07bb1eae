package com.pingan.anydoor.common.model;

/**
 * 任意门打开插件的来源：true 为任意门自己打开，false 为宿主带参数打开.
 */
public class AnydoorBaseCallback {

    public static boolean OpenBySDK = true;
}
