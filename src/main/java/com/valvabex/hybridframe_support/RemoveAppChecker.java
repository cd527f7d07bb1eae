/*
 * Schedules deletion of superseded versions of a hybrid app and lets any process still using such
 * a version cancel it. removeApps finds entries for the given id whose version differs from the
 * current one. For each, it posts a delayed deletion of the app directory and config file, keyed
 * by config path, and broadcasts a use check carrying the app model and that path. onReceive
 * answers the check by echoing the path when the local app model matches, the id is among the
 * configured app ids and the current version equals the config's version. The receiver registered
 * in initBroadcastReceiver then cancels the pending deletion stored under that path.
 */
package com.valvabex.hybridframe_support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.valvabex.hybridframe.base.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RemoveAppChecker extends BroadcastReceiver {
    public static final String ACTION_CHECKAPPUSE = "com.valvabex.hybridframe.ACTION_CHECKAPPISUSED";
    public static final String ACTION_APPISUSED = "com.valvabex.hybridframe.ACTION_APPISUSED";
    public static final String FLAG_REMOVE_APP_PATH = "remove_app_path";
    public static final String FLAG_APPMODEL = "appmodel";
    public static final String FLAG_USEDAPP = "usedapp";
    /**
     * Per app id, becomes true once removeApps has scheduled that id's old versions, so repeat
     * calls in the same process do nothing.
     */
    static HashMap<String, Boolean> removeIds = new HashMap<String, Boolean>();
    /**
     * Pending deletion tasks keyed by config path, the same value a reply carries back, so a reply
     * can find the task to cancel.
     */
    static HashMap<String, Runnable> removeList;
    /**
     * Created lazily; the no-argument Handler binds to the calling thread's Looper, so deletions
     * later run on that thread.
     */
    static Handler removeHandler;
    /**
     * Holds the receiver once it is registered, so later calls to initBroadcastReceiver do not
     * register a second one.
     */
    static BroadcastReceiver appIsUsedReceiver;

    /**
     * The 60 * 1000 ms (one minute) delay gives replies to the use check time to cancel the
     * deletion before it runs.
     */
    private static void addRemoveAppTask(final Context context, final String configPath, final String appDirPath) {
        if (removeHandler == null) {
            removeHandler = new Handler();
        }
        if (removeList == null) {
            removeList = new HashMap<String, Runnable>();
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                removeApp(context, configPath, appDirPath);
            }
        };
        removeList.put(configPath, runnable);
        removeHandler.postDelayed(runnable, 60 * 1000);
    }


    /**
     * With a null config path or a missing app directory no check is sent, so nothing asks for
     * that scheduled deletion to be kept.
     */
    private static void checkAppIsUsed(Context context, String configPath, String appModel, String appDirPath) {
        if (configPath == null || !new File(appDirPath).exists()) {
            return;
        }
        Intent checkUse = new Intent(ACTION_CHECKAPPUSE);
        checkUse.putExtra(FLAG_APPMODEL, appModel);
        checkUse.putExtra(FLAG_REMOVE_APP_PATH, configPath);
        context.sendBroadcast(checkUse);
    }

    /**
     * Compares appId against the map's values, not its keys; an empty map gives false.
     */
    private static boolean checkIsUse(Map<String, String> map, String appId) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue().equals(appId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers on the application context so the receiver is not tied to the caller's context; it
     * looks up the task by the echoed config path and removes it from removeHandler.
     */
    private static void initBroadcastReceiver(Context context) {
        if (appIsUsedReceiver != null) {
            return;
        }
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both are null until the first task is scheduled, so an earlier reply has nothing
                // to cancel.
                if (removeList != null && removeHandler != null) {
                    Runnable task = removeList.get(intent.getStringExtra(FLAG_USEDAPP));
                    removeHandler.removeCallbacks(task);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_APPISUSED);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        context.getApplicationContext().registerReceiver(broadcastReceiver, filter);
        appIsUsedReceiver = broadcastReceiver;
    }

    static void removeApp(Context context, String configPath, String appDir) {
        if (new File(appDir).exists()) {
            FileController.delete(new File(appDir));
        }
        if (configPath != null) {
            FileController.delete(new File(configPath));
        }
    }

    public static void removeApps(Context context, String appModel, ArrayList<ManifestController.HybridAppInfo> removeAppInfos, String appId) {

        initBroadcastReceiver(context);


        // An unseen id is recorded as false here and set to true after the loop, so the second
        // call for that id returns at the next check.
        if (!removeIds.containsKey(appId)) {
            removeIds.put(appId, false);
        }
        if (removeIds.get(appId)) {
            return;
        }

        for (int i = 0; i < removeAppInfos.size(); i++) {
            ManifestController.HybridAppInfo info = removeAppInfos.get(i);
            if (!info.getAppId().equals(appId)) {
                continue;
            }
            // The entry whose version equals the current one is kept; only other versions are
            // scheduled for removal.
            if (info.getVersionsNow().equals(OverController.getInstace(context).getAppInfo(appId).getVersionsNow())) {
                continue;
            }
            final String appDirPath = FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS) + "/" + info.getAppDirName();
            File configFile = FileController.getFile(context, FileController.LevelTwoEnum.MANIFEST, info.getAppId() + info.getVersionsNow() + ".config");
            // Null when the config file is missing, which makes checkAppIsUsed skip the broadcast.
            final String configPath = configFile.exists() ? configFile.getPath() : null;
            addRemoveAppTask(context, configPath, appDirPath);
            checkAppIsUsed(context, configPath, appModel, appDirPath);
        }

        removeIds.put(appId, true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a config path there is nothing to parse or to echo back.
        if (TextUtils.isEmpty(intent.getStringExtra(FLAG_REMOVE_APP_PATH))) {
            return;
        }

        ManifestController.HybridAppInfo info = ManifestController.HybridAppInfo.getInstance(new File(intent.getStringExtra(FLAG_REMOVE_APP_PATH)));
        if (info == null) {
            LOG.c(RemoveAppChecker.class.getSimpleName(), "HybridAppInfo init error" + intent.getStringExtra(FLAG_REMOVE_APP_PATH));
            return;
        }
        ConfigManager configManager = new ConfigManager();
        // Checks sent for a different app model are ignored.
        if (!configManager.getAppModel().equals(intent.getStringExtra(FLAG_APPMODEL))) {
            return;
        }


        if (!checkIsUse(configManager.getAppIds(), info.getAppId())) {
            return;
        }
        ManifestController.HybridAppInfo appInfo = OverController.getInstace(context).getAppInfo(info.getAppId());
        if (appInfo == null) {
            return;
        }
        // Replies only when the version being removed is still the current version on this side.
        if (!info.getVersionsNow().equals(appInfo.getVersionsNow())) {
            return;
        }
        Intent appIsUsedIntent = new Intent(ACTION_APPISUSED);
        // Echoes the config path, which is the key of the pending task in removeList.
        appIsUsedIntent.putExtra(FLAG_USEDAPP, intent.getStringExtra(FLAG_REMOVE_APP_PATH));
        context.sendBroadcast(appIsUsedIntent);
    }
}
