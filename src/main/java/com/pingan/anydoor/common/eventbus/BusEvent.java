package com.pingan.anydoor.common.eventbus;

/**
 * 任意门内部事件：类型号、参数，另可带一个整数或字符串参数.
 */
public class BusEvent {

    private final int type;
    private final Object param;
    private int intParam;
    private String strParam;

    public BusEvent(int type, Object param) {
        this.type = type;
        this.param = param;
    }

    public BusEvent(int type, Object param, int intParam) {
        this.type = type;
        this.param = param;
        this.intParam = intParam;
    }

    public BusEvent(int type, Object param, String strParam) {
        this.type = type;
        this.param = param;
        this.strParam = strParam;
    }

    public int getType() {
        return type;
    }

    public Object getParam() {
        return param;
    }

    public int getIntParam() {
        return intParam;
    }

    public String getStrParam() {
        return strParam;
    }
}
