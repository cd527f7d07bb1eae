package com.pingan.anydoor.common.utils;

import com.garnonia.hyperion.core.hflog.HFLogger;

import java.lang.reflect.Method;

/**
 * 按类名调用单例的方法，让调用方不在编译期依赖可选模块.
 */
public class ReflectUtils {

    private static final String TAG = "ReflectUtils";
    private static ReflectUtils instance;

    public static synchronized ReflectUtils getInstance() {
        if (instance == null) {
            instance = new ReflectUtils();
        }
        return instance;
    }

    /** 取 className 的单例（instanceMethod）并调用无参方法 methodName；类不存在时什么也不做. */
    public Object invokeMethod(String className, String methodName, String instanceMethod) {
        try {
            Class<?> cls = Class.forName(className);
            Object target = cls.getMethod(instanceMethod).invoke(null);
            return cls.getMethod(methodName).invoke(target);
        } catch (Exception e) {
            HFLogger.i(TAG, "invoke " + className + "." + methodName + " skipped: " + e);
            return null;
        }
    }

    /** 取单例并调用带一个参数（类型 paramType）的方法. */
    public static Object invokeMethod(String className, String methodName, String paramType, Object value,
            String instanceMethod) {
        try {
            Class<?> cls = Class.forName(className);
            Object target = cls.getMethod(instanceMethod).invoke(null);
            Method method = cls.getMethod(methodName, Class.forName(paramType));
            return method.invoke(target, value);
        } catch (Exception e) {
            HFLogger.i(TAG, "invoke " + className + "." + methodName + " skipped: " + e);
            return null;
        }
    }
}
