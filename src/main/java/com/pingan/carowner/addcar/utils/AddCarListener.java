package com.pingan.carowner.addcar.utils;

/**
 * 添加车辆成功的监听（与 AddCarCallback 相同，用 AddCarManager.addListener 注册）。
 */
public interface AddCarListener extends AddCarCallback {
}
