package com.pingan.anydoor.common.eventbus;

/**
 * 任意门内部事件：类型号、参数，另可带一个整数或字符串参数.
 */
public class BusEvent<T> {

    private final int type;
    private final T param;
    private int intParam;
    private String strParam;

    public BusEvent(int type, T param) {
        this.type = type;
        this.param = param;
    }

    public BusEvent(int type, T param, int intParam) {
        this.type = type;
        this.param = param;
        this.intParam = intParam;
    }

    public BusEvent(int type, T param, String strParam) {
        this.type = type;
        this.param = param;
        this.strParam = strParam;
    }

    public int getType() {
        return type;
    }

    public T getParam() {
        return param;
    }

    public int getIntParam() {
        return intParam;
    }

    public String getStrParam() {
        return strParam;
    }
}
