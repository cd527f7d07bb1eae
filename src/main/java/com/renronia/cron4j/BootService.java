/*
 * Keeps a cron4j Scheduler alive inside a service. A repeating five-minute RTC_WAKEUP alarm
 * re-delivers onStart. onCreate stops any earlier scheduler and creates a new one, and the first
 * onStart of each instance hands it to getCronTask. Every onStart re-arms the alarm and, when a
 * network is available, starts domain-to-IP parsing. The static start method is the entry point:
 * it starts the service, or stops and restarts it when it is already running.
 */
package com.renronia.cron4j;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.util.Tools;
import com.pingan.paframe.PAFrameConfig;
import com.pingan.paframe.util.log.PALog;

import it.sauronsoftware.cron4j.Scheduler;

public class BootService extends Service {
    static private String tag = BootService.class.getSimpleName();
    /**
     * 1000 * 60 * 5 = 300000 ms.
     */
    private static final long KEEP_ALIVE_INTERVAL = 1000 * 60 * 5;// 5分钟
    /**
     * This field is static so the static start method can stop the scheduler of the running
     * instance.
     */
    private static Scheduler scheduler;
    private static Intent myIntent = null;
    private Context mContext;
    /**
     * Because the alarm calls onStart again and again, this flag ensures tasks are registered only
     * once per instance.
     */
    private boolean isOnStart = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        mContext = this;
        isOnStart = false;
        // Stops the scheduler left by an earlier instance before the static field is replaced.
        destorySchedule();
        scheduler = new Scheduler();
        PALog.e(tag, "car>>>BootService onCreate is begin...");
    }

    @Override
    public void onDestroy() {
        destorySchedule();
        PALog.e(tag, "car>>>onDestroy中重新启动服务");
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (!isOnStart) {
            new getCronTask(mContext, scheduler);
            isOnStart = true;
        }
        PALog.e(tag, "car>>>BootService onStart is begin...");
        alarm();
        if (Tools.isNetworkAvailable(mContext)) {
            Tools.parseAllDomain2IPUrlWithThread(MainApplication.getInstance());
        }
    }

    /**
     * 安排一个Alarm执行该service
     */
    public void alarm() {
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setClass(this, BootService.class);
        // The request code and the explicit intent are the same each time, so this PendingIntent
        // equals the earlier one and setRepeating replaces the existing alarm instead of adding
        // another.
        PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);

        am.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + KEEP_ALIVE_INTERVAL,
                KEEP_ALIVE_INTERVAL, pi);

    }

    /**
     * 销毁Scheduler
     */
    public void destorySchedule() {
        try {
            if (scheduler != null) {
                // cron4j's stop throws IllegalStateException for a scheduler that was never
                // started, so destorySchedule is safe to call on a fresh one.
                scheduler.stop();
            }
            isOnStart = false;
        } catch (IllegalStateException ex) {
        }
    }

    /**
     * 启动定时任务
     */
    public static void start(Context ctx) {
        PAFrameConfig.config(ctx);

        if (!Cron4jUtils.isCenterServiceWorked(ctx)) {
            myIntent = new Intent(ctx, BootService.class);
            ctx.startService(myIntent);
            PALog.e(tag, "car>>>任务已经开启。");
        } else {
            if (scheduler != null) {
                scheduler.stop();
            }
            // When an earlier start call set myIntent, the running service is stopped first, so
            // the startService below runs onCreate again with a new Scheduler.
            if (myIntent != null) {
                ctx.stopService(myIntent);
            }
            myIntent = new Intent(ctx, BootService.class);
            ctx.startService(myIntent);
            PALog.e(tag, "car>>>任务已经开启2。");
        }
    }

}
