/*
 * A background service that, on every start command, creates a PollRunnable bound to itself and
 * posts it to a Handler. The Handler is built in a field initializer, so it uses the looper of the
 * thread that constructs the service, which is the main thread for an Android service. Before any
 * polling, onCreate prepares default preferences, a PALog logger and a ServiceWorker that shares
 * that logger. onStartCommand rebuilds those three if worker is still null. onDestroy removes the
 * pending callbacks of the task currently held in pollTask.
 */
package com.pingan.driverway.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.pingan.carowner.driverway.util.PALog;

import java.util.ArrayList;
import java.util.List;

public class AnaylseService extends Service {

    static final String TAG = AnaylseService.class.getSimpleName();

    private Runnable pollTask = null;
    Thread pollThread = null;
    final Handler handler = new Handler();
    private PowerManager.WakeLock wakeLock = null; // 唤醒系统
    SharedPreferences preferences;

    Intent intent = null;

    boolean running = true;
    ServiceWorker worker = null;
    long lastTimeMs = 0;
    long intervalMs = 0;
    PALog logger = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        getSharedPreferences("Settings", MODE_PRIVATE);
        logger = new PALog(getApplicationContext());
        worker = new ServiceWorker(this, logger);
    }

    @Override
    public void onDestroy() {
        if (pollTask != null && handler != null) {
            handler.removeCallbacks(pollTask);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (worker == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            getSharedPreferences("Settings", MODE_PRIVATE);
            logger = new PALog(getApplicationContext());
            worker = new ServiceWorker(this, logger);
        }

        // Each start command replaces pollTask with a fresh runnable, so pollTask always refers to
        // the most recently posted one.
        startPolling();

        return super.onStartCommand(intent, flags, startId);
    }

    private synchronized void startPolling() {
        // set poll task
        pollTask = new PollRunnable(this);
        handler.post(pollTask);
    }

    /**
     * Returns every long from start to end inclusive, in ascending order. For example, rangeOf(3,
     * 5) gives [3, 4, 5] and rangeOf(5, 5) gives [5]. When start is greater than end the loop
     * never runs, so rangeOf(7, 5) gives only [5].
     */
    public static List rangeOf(long start, long end) {
        List rangedNumbers = new ArrayList<Long>();
        for (long current = start; current < end; ++current) {
            rangedNumbers.add(current);
        }
        // The loop stops before end, so end is appended here to make the range inclusive.
        rangedNumbers.add(end);
        return rangedNumbers;
    }
}
