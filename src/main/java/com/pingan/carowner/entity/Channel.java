/*
 * Bundles a channel's id, name, icon resource id and the Activity class to open. The constructor
 * stores its arguments unchecked, and all fields stay public and mutable.
 */
package com.pingan.carowner.entity;

/**
 * <p>通道包含以下属性：</p>
 * <p/>
 * <p/>
 * <p>
 * id:通道id
 * name:通道名称
 * iconResId:通道图标
 * desActivity:用户点击该通道时跳转的Activity
 * </p>
 */
public class Channel {
    public int id;
    public String name;
    public int iconResId;
    public Class<?> desActivity;

    public Channel(int id, String name, int iconResId, Class<?> desActivity) {
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
        this.desActivity = desActivity;
    }
}
