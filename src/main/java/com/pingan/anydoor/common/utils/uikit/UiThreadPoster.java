package com.pingan.anydoor.common.utils.uikit;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务交给主线程执行.
 */
public class UiThreadPoster {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
