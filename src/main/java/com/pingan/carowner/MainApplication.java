/*
 * Runs per-process application start-up and hands out three lazily built shared objects: the
 * DaoMaster and DaoSession for the "driverway" database, and the AppCache. The DAO pair is static
 * and created on first request. The cache is built under a lock on first use of getCache. The
 * process name from getProcessName decides how much of onCreate runs.
 */
package com.pingan.carowner;

import android.app.ActivityManager;
import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.valvabex.hybridframe.Console;
import com.pingan.carowner.driverway.model.DaoMaster;
import com.pingan.carowner.driverway.model.DaoSession;
import com.pingan.carowner.driverway.util.PALog;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.lib.util.AppInitializer;
import com.pingan.carowner.lib.util.StartupTasks;
import com.pingan.carowner.lib.util.EventTracker;
import com.pingan.carowner.lib.util.cache.AppCache;
import com.pingan.carowner.sdk.login.LoginUtil;
import com.nortetix.pay.union.PAUnionCashier;

/**
 * Application entry point. In the "msgpush" process only DatabaseManager is set up; every other
 * process runs the full startup. It extends the older application class, whose start-up
 * (database, push, crash handler, OBD receiver, share) runs first.
 */
public class MainApplication extends com.pingan.carowner.activity.MainApplication {

    /**
     * Both DAO objects stay null until getDaoMaster or getDaoSession first runs, and again
     * whenever opening the database fails.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    /**
     * Volatile so the unlocked read in getCache sees a fully built AppCache once another thread
     * has assigned it.
     */
    volatile AppCache cache;

    /**
     * Set in onCreate in every process, including the msgpush one.
     */
    private static MainApplication instance;
    /**
     * appContext and logger are assigned only outside the msgpush process, so they stay null
     * there.
     */
    public static Context appContext;
    public static PALog logger;

    public static MainApplication getInstance() {
        return instance;
    }


    /**
     * Opens the "driverway" database through DevOpenHelper on the first call. On SQLiteException
     * it logs and returns null, and daoMaster stays null, so the next call tries again.
     */
    public static DaoMaster getDaoMaster(Context context) {

        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "driverway", null);
             try{
            daoMaster = new DaoMaster(helper.getWritableDatabase());
             }catch(SQLiteException e){
                 MainApplication.logger.error("数据库打开失败",e.getMessage());
             }
        }
        return daoMaster;
    }

    /**
     * Returns null when the database could not be opened. Once a session exists, the same one is
     * returned on every later call.
     */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            if (daoMaster != null) daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    private void initCashier() {
        Console.initHybridFrame(this);
        PAUnionCashier.initCashier(this, "YOUR_CASHIER_APP_ID", "YOUR_CASHIER_APP_ID.config");
        PAUnionCashier.installByNet(this);
        PAUnionCashier.updateCashier(this);
    }

    private void initUtils() {
        AppInitializer.getInstance().init(getApplicationContext());
        LoginUtil.init(getApplicationContext());
    }


    // 多线程同步
    private final Object lock = new Object();

    /**
     * Double-checked locking: the fast path skips the lock once the cache exists, and the second
     * null check inside the lock stops two threads from each building one.
     */
    public AppCache getCache() {
        if (cache != null) {
            return cache;
        }
        synchronized (lock) {
            if (cache == null)
                cache = new AppCache(appContext);
            return cache;
        }
    }

    /**
     * Finds this process by matching its pid against the running processes. Returns null if no
     * entry matches.
     */
    String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String processName = getProcessName(this);
        instance = this;
        // A null process name falls through to the full start-up branch.
        if (processName != null && processName.contains("msgpush")) {
            DatabaseManager.init(this);
        } else {
            appContext = this;
            logger = new PALog(this);

            EventTracker.INSTANCE.init();
            initUtils();
            initCashier();
            StartupTasks.run();
        }
    }


}
