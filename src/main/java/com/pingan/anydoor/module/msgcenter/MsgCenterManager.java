package com.pingan.anydoor.module.msgcenter;

/**
 * 消息中心的未读数（任意门栏上的红点）.
 */
public class MsgCenterManager {

    private static MsgCenterManager instance;
    private volatile int size;

    public static synchronized MsgCenterManager getInstance() {
        if (instance == null) {
            instance = new MsgCenterManager();
        }
        return instance;
    }

    /** 未读消息数. */
    public int getSize() {
        return size;
    }

    void setSize(int size) {
        this.size = size;
    }
}
