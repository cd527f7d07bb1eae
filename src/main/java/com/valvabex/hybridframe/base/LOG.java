package com.valvabex.hybridframe.base;

import android.content.Context;
import android.util.Log;

/**
 * 框架日志：级别同 android.util.Log（2 VERBOSE … 6 ERROR），低于当前级别的不输出；
 * c（关键信息）与 f（致命异常）总是输出.
 */
public class LOG {

    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;

    private static int LOGLEVEL = Log.ERROR;

    public static void setLogLevel(Context context, int logLevel) {
        LOGLEVEL = logLevel;
        Log.i("HybridFrameLog", "Changing log level to " + logLevel);
    }

    public static int getLogLevel() {
        return LOGLEVEL;
    }

    public static boolean isLoggable(int logLevel) {
        return logLevel >= LOGLEVEL;
    }

    public static void v(String tag, String s) {
        if (VERBOSE >= LOGLEVEL) Log.v(tag, String.valueOf(s));
    }

    public static void d(String tag, String s) {
        if (DEBUG >= LOGLEVEL) Log.d(tag, String.valueOf(s));
    }

    public static void i(String tag, String s) {
        if (INFO >= LOGLEVEL) Log.i(tag, String.valueOf(s));
    }

    public static void w(String tag, String s) {
        if (WARN >= LOGLEVEL) Log.w(tag, String.valueOf(s));
    }

    public static void e(String tag, String s) {
        if (ERROR >= LOGLEVEL) Log.e(tag, String.valueOf(s));
    }

    public static void e(String tag, String s, Throwable e) {
        if (ERROR >= LOGLEVEL) Log.e(tag, String.valueOf(s), e);
    }

    /** 关键信息，不受级别限制. */
    public static void c(String tag, String s) {
        Log.println(Log.ASSERT, tag, String.valueOf(s));
    }

    /** 致命异常，不受级别限制. */
    public static void f(String tag, Throwable e) {
        Log.e(tag, "fatal", e);
    }
}
