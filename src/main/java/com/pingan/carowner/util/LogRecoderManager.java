package com.pingan.carowner.util;

import android.content.Context;
import android.content.Intent;

public class LogRecoderManager {
    private static final String TAG = LogRecoderManager.class.getSimpleName();

    private static boolean hasBeenStartRecoder = false;


    public static void startLogReoder(Context context){
        startLogReoder(context,null);
    }

    public static void startLogReoder(Context context,String pathOfLog) {
        if (LogUtil.isDug && !hasBeenStartReocder()) {
            LogUtil.i(TAG, "startLogReoder");
            startRecoderService(context,pathOfLog);
            setHasBeenStartRecoder();
        }
    }

    private static void startRecoderService(Context context,String pathOfLog) {
        Intent intent = createLogServiceIntent(context);
        if (pathOfLog!=null) {
            intent.putExtra(LogRecoderService.PATH_KEY, pathOfLog);
        }
        context.startService(intent);
    }

    private static boolean hasBeenStartReocder() {
        return hasBeenStartRecoder;
    }

    private static void setHasBeenStartRecoder() {
        hasBeenStartRecoder = true;
    }



    public static void stopLogRecoder(Context context) {
        Intent intent = createLogServiceIntent(context);
        context.stopService(intent);
        hasBeenStartRecoder = false;
    }

    private static Intent createLogServiceIntent(Context context) {
        return new Intent(context, LogRecoderService.class);
    }
}
