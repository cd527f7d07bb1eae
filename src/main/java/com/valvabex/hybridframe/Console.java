/*
 * Static entry point for running hybrid apps, with nearly all work delegated to the OverController
 * singleton. initHybridFrame sets the log level, creates the controller with a context and starts
 * the data collector from the configured app model. Observers are wrapped in HFInfoHandler so
 * status codes from the controller turn into typed callbacks. startApp checks startability, closes
 * running screens of the same app, launches PafHybridframeActivity through startAppRun and then
 * checks for updates. The static model flag chooses between pages from bundled assets (safe) and
 * pages resolved by the controller (normal), and getFileTools resets it after one use.
 */
package com.valvabex.hybridframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valvabex.cordova.LightCordovaActivity.HybirdFramePlugin;
import com.valvabex.hybridframe.base.DataCollector;
import com.valvabex.hybridframe.base.Event;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe.bridge.FileTools;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestInfo;
import com.valvabex.hybridframe_support.OverController;
import com.valvabex.hybridframe_support.OverController.UpdateManager;
import com.valvabex.hybridframe_support.RemoveAppChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Console {

    /**
     * Holds the context passed to the most recent startAppRun; it is assigned just before the
     * activity is started.
     */
    public static Context lastContext;
    /**
     * Running app screens; cleanApp removes and finishes every entry whose app ID matches the app
     * being started.
     */
    public static ArrayList<PafHybridframeActivity> appInstances = new ArrayList<PafHybridframeActivity>();

    public static void setLogLevel(Context context, int level) {
        LOG.setLogLevel(context, level);
    }

    // 获取框架信息
    public static String getFrameworkInfo() {
        // Returns a JSON object with a single "frameworkVersion" key; if put throws, the trace is
        // printed and whatever the object holds is serialised.
        JSONObject object = new JSONObject();
        try {
            object.put("frameworkVersion", 20150630L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    // 初始化框架
    public static void initHybridFrame(Context context) {
        // Applied first, so the START banner and config line logged below already follow this
        // level.
        setLogLevel(context, 6);
        // Creates or fetches the controller with a real context before getConfigManager goes
        // through the same singleton.
        OverController.getInstace(context);
        ConfigManager configManager = getConfigManager(context);
        // The app model is passed on because DataCollector.init chooses its collector endpoint
        // from it.
        DataCollector.init(context, configManager.getAppModel());
        LOG.c(Console.class.getSimpleName(),
                "==================================START==========================================");
        LOG.c(Console.class.getSimpleName(),
                "Model " + configManager.getAppModel()
                        + " UrlBase " + configManager.getUrlBase()
                        + " AppList " + configManager.getAppListUrl()
                        + " AppIds " + new JSONObject(configManager.getAppIds()));
    }

    /**
     * One observer is registered twice: directly as the offline prompter, and wrapped in
     * HFInfoHandler as the receiver of status messages.
     */
    public static void setHybridFrameObserver(Context ctx, HybridFrameObserver hybridFrameObserver) {
        OverController.getInstace(ctx).setOfflinePrompter(hybridFrameObserver);
        OverController.getInstace(ctx).setAppInfoUpdateHandler(new HFInfoHandler(hybridFrameObserver));
    }


    /**
     * Built with Handler's no-argument constructor, so it binds to the Looper of the creating
     * thread and every callback runs there; setHybridFrameObserver must therefore be called on a
     * thread that has a Looper.
     */
    static class HFInfoHandler extends Handler {
        HybridFrameObserver mHybridFrameObserver;

        public HFInfoHandler(HybridFrameObserver iHybridFrame) {
            this.mHybridFrameObserver = iHybridFrame;
        }

        @Override
        public void handleMessage(Message msg) {
            // With no observer every message is dropped, including the reinstall steps of the two
            // failure cases below.
            if (mHybridFrameObserver != null) {
                // Each case casts msg.obj to HybridAppInfo, except installation started and
                // installation failed, which carry a String; unlisted codes are ignored.
                switch (msg.what) {
                    case OverController.HFAPPSERVICESTATUS_APPINFOUPDATE:
                        mHybridFrameObserver.appInfoUpdated((HybridAppInfo) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_UPDATEATIONSTARTED:
                        mHybridFrameObserver.updateAtion_Started((HybridAppInfo) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_UPDATEATIONCOMPLETED:
                        mHybridFrameObserver.updateAtion_Completed((HybridAppInfo) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_UPDATEATIONFAILED:
                        HybridAppInfo info = (HybridAppInfo) msg.obj;
                        mHybridFrameObserver.updateAtion_Failed(info);
                        // An update failure whose info reports it cannot be updated also triggers
                        // needUpdateHybridFrame after updateAtion_Failed.
                        if (!info.isCanUpdate()) {
                            mHybridFrameObserver.needUpdateHybridFrame(info);
                        }
                        break;
                    case OverController.HFAPPSERVICESTATUS_INSTALLATIONSTARTED:
                        mHybridFrameObserver.installAtion_Started((String) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_INSTALLATIONCOMPLETED:
                        mHybridFrameObserver.installAtion_Completed((HybridAppInfo) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_INSTALLATIONFAILED:
                        mHybridFrameObserver.installAtion_Failed((String) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_DOWNLOADSTARTED:
                        mHybridFrameObserver.download_Started((HybridAppInfo) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_DOWNLOADCOMPLETED:
                        mHybridFrameObserver.download_Completed((HybridAppInfo) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_DOWNLOADFAILED:
                        mHybridFrameObserver.download_Failed((HybridAppInfo) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_INSTALLFILESSTART:
                        mHybridFrameObserver.installFiles_Start((HybridAppInfo) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_INSTALLFILESCOMPLETED:
                        mHybridFrameObserver.installFiles_Completed((HybridAppInfo) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_INSTALLFILESFAILED:
                        mHybridFrameObserver.installFiles_Failed((HybridAppInfo) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_UPDATEFILESSTART:
                        mHybridFrameObserver.updateFiles_Start((HybridAppInfo) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_UPDATEFILESCOMPLETED:
                        mHybridFrameObserver.updateFiles_Completed((HybridAppInfo) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_UPDATEFILESFAILED:
                        mHybridFrameObserver.updateFiles_Failed((HybridAppInfo) msg.obj);
                        //更新文件失败，重新安装
                        try {
                            HybridAppInfo hybridAppInfo = (HybridAppInfo) msg.obj;
                            ManifestInfo manifestInfo = new ManifestInfo(hybridAppInfo.getAppId(), hybridAppInfo.getAppDescribe(), hybridAppInfo.getAppName());
                            OverController.getInstace(null).installApp(manifestInfo);
                        } catch (Exception e) {
                            LOG.e("Console", "md5Checking_Failed", e);
                        } catch (Error e) {
                            LOG.e("Console", "md5Checking_Failed", e);
                        }
                        break;
                    case OverController.HFAPPSERVICESTATUS_MD5CHECKINGSTARTED:
                        mHybridFrameObserver.md5Checking_Started((HybridAppInfo) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_MD5CHECKINGCOMPLETED:
                        mHybridFrameObserver.md5Checking_Completed((HybridAppInfo) msg.obj);
                        break;
                    case OverController.HFAPPSERVICESTATUS_MD5CHECKINGFAILED:
                        mHybridFrameObserver.md5Checking_Failed((HybridAppInfo) msg.obj);
                        //md5验证失败，重新安装
                        try {
                            HybridAppInfo hybridAppInfo = (HybridAppInfo) msg.obj;
                            ManifestInfo manifestInfo = new ManifestInfo(hybridAppInfo.getAppId(), hybridAppInfo.getAppDescribe(), hybridAppInfo.getAppName());
                            OverController.getInstace(null).installApp(manifestInfo);
                        } catch (Exception e) {
                            LOG.e("Console", "md5Checking_Failed", e);
                        } catch (Error e) {
                            LOG.e("Console", "md5Checking_Failed", e);
                        }
                        break;
                }
            }
        }
    }

    private static void cleanApp(String appId) {
        // Walks backwards so that removing an entry does not shift the entries still to be
        // visited.
        for (int i = appInstances.size() - 1; i >= 0; i--) {
            if (appInstances.get(i).getAppId().equals(appId)) {
                Activity activity = appInstances.get(i);
                appInstances.remove(activity);
                // The activity is taken out of the list before finish is called.
                activity.finish();
            }
        }
    }

    public static HybridAppInfo getAppInfo(String appId, Context ctx) {
        return OverController.getInstace(ctx).getAppInfo(appId);
    }

    public static ArrayList<HybridAppInfo> getNativeAppsInfo(Context ctx) {
        return OverController.getInstace(ctx).getNativeAppsInfo();
    }

    /**
     * 获取所有应用信息
     */
    public static ArrayList<ManifestInfo> getAppinfos(Context ctx) {
        return OverController.getInstace(ctx).getAppinfos();
    }


    public static ConfigManager getConfigManager(Context ctx) {
        return OverController.getInstace(ctx).getConfigManager();
    }

    /**
     * 更新UpdateManager
     */
    public static void ensureUpdateManager(UpdateManager updateManager) {
        // Unlike the other delegates this passes null to getInstace instead of a context.
        OverController.getInstace(null).updateUpdateManager(updateManager);
    }

    /**
     * 初始化业务插件
     * @param ctx 上下文
     * @param maxSize 支持的段插件最大数
     * @param appId 插件ID
     */
    public static void initApp(Context ctx, int maxSize, final String appId) {
        // Any exception is printed and logged through LOG.f, so the caller gets no sign that
        // initialisation failed.
        try {
            OverController.getInstace(ctx).initApp(maxSize, appId);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.f("Console",e);
        }
    }

    /**
     * 安装应用
     * @param manifestInfo 最新应用信息
     */
    public static void installApp(Context ctx, ManifestInfo manifestInfo) {
        OverController.getInstace(ctx).installApp(manifestInfo);
    }

    /**
     * 更新应用程序
     * @param hybridAppInfo 应用信息
     * @param ctx 上下文
     */
    public static void updateAppObvious(Context ctx, HybridAppInfo hybridAppInfo) {
        OverController.getInstace(ctx).updateAppObvious(hybridAppInfo);
    }

    /**
     * 检查并更新应用程序代码
     * @param hybridAppInfo 应用信息
     * @param ctx 上下文
     */
    public static void checkUpdate(Context ctx, HybridAppInfo hybridAppInfo) {
        OverController.getInstace(ctx).checkAndUpdate(hybridAppInfo);
    }

    /**
     * Returns the code from isCanStart, where 0 means startable. With 0, older screens of the app
     * are closed, the main page opens and an update check follows the launch. With, say, 3, the
     * app is not launched; fixApp gets that code and a "failed_canNotStart" event records "plugin
     * can not start, flag 3".
     */
    public static int startApp(HybridAppInfo appinfo, Context ctx) {
        int error = OverController.getInstace(ctx).isCanStart(appinfo);
        if (error == 0) {
            cleanApp(appinfo.getAppId());
            // Empty path and null param: in startAppRun "" lacks the "file" prefix, so it is
            // resolved to the app's default location.
            Console.startAppRun(appinfo, ctx, "", null,"");
            checkUpdate(ctx, appinfo);
        } else {
            OverController.getInstace(ctx).fixApp(ctx, appinfo, error);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("pluginId", appinfo.getAppId());
            map.put("errorMsg", "plugin can not start, flag " + error);
            DataCollector.customizeEvent("failed_canNotStart", 0, 0, map, DataCollector.GROUP_ID_FRAME);
        }
        // Runs on both branches, passing the current app ID to RemoveAppChecker.
        RemoveAppChecker.removeApps(ctx, getConfigManager(ctx).getAppModel(), getNativeAppsInfo(ctx), appinfo.getAppId());
        return error;
    }

    /**
     * An unknown ID does nothing, and unlike the other overload no code is returned.
     */
    public static void startApp(String appId, Context ctx) {
        HybridAppInfo hybridAppInfo = OverController.getInstace(ctx).getAppInfo(appId);
        if (hybridAppInfo != null)
            startApp(hybridAppInfo, ctx);
    }

    public static void setAppInfoUpdateHandler(Context ctx, Handler handler1) {
        OverController.getInstace(ctx).setAppInfoUpdateHandler(handler1);
    }

    // 非首页启动
    public static void startPage(String appId, Context ctx, String filePath, String param) {
        HybridAppInfo appinfo = OverController.getInstace(ctx).getAppInfo(appId);
        if (appinfo != null)
            Console.startAppRun(appinfo, ctx, filePath, param, "");
    }

    /**
     * Same as startPage, but bundleValue reaches the activity as the "configString" extra.
     */
    public static void startCellApp(String appId, Context ctx, String filePath, String param, String bundleValue) {
        HybridAppInfo appinfo = OverController.getInstace(ctx).getAppInfo(appId);
        if (appinfo != null)
            Console.startAppRun(appinfo, ctx, filePath, param, bundleValue);
    }

    private static void startAppRun(HybridAppInfo appinfo, Context ctx, String filePath, String param, String bundleValue) {
        // Records a timing node in the Event singleton, which restarts its timeout.
        Event.getEvent(ctx).addNode("start app action preheat", "");
        // Safe mode rereads the app description from the bundled asset "<appId>.config", moves the
        // existing plugin onto the new info and tells the plugin about it through changeAppInfo.
        if (model == MODEL_SAFE) {
            try {
                HybridAppInfo info = HybridAppInfo.getInstance(ctx.getAssets().open(appinfo.getAppId() + ".config"));
                if (info != null) {
                    info.plugin = appinfo.plugin;
                    ((HybirdFramePlugin) info.plugin).changeAppInfo(info);
                    appinfo = info;
                } else {
                    // A null parse result is only logged; the launch continues with the original
                    // appinfo.
                    LOG.c(Console.class.getSimpleName(), "HybridAppInfo init error assets" + appinfo.getAppId() + ".config");
                }
            } catch (IOException e) {
                // A missing or unreadable asset switches the shared model to normal and returns
                // without launching anything.
                model = MODEL_NORMAL;
                e.printStackTrace();
                return;
            }
        }
        OverController.getInstace(ctx).setStartApp(appinfo);
        if (!filePath.startsWith("file"))
            if (Console.model == MODEL_SAFE) {
                filePath = "file:///android_asset/" + appinfo.getAppDirName() + "/" + filePath;
            } else {
                filePath = OverController.getInstace(ctx).getAppPage(appinfo, filePath);
            }
        Intent intent = new Intent(ctx, PafHybridframeActivity.class);
        intent.putExtra("fileName", filePath);
        intent.putExtra("configString", bundleValue);
        // startActivity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        // The rootJs extra is added only when param is neither null nor empty.
        if (param != null && !"".equals(param)) {
            intent.putExtra("rootJs", param);
        }
        lastContext = ctx;
        ctx.startActivity(intent);
        LOG.d(Console.class.getSimpleName(), "start Activity " + appinfo.getAppName());
        HashMap<String, String> map = new HashMap<>();
        map.put("pluginId", appinfo.getAppId());
        DataCollector.customizeEvent("startAppRun", 0, 0, map, DataCollector.GROUP_ID_FRAME);
    }

    /**
     * Shared by all callers. setModel changes it, a failed asset read in startAppRun resets it,
     * and getFileTools resets it after every call.
     */
    public static int model = Console.MODEL_NORMAL;
    public static final int MODEL_NORMAL = 1;
    public static final int MODEL_SAFE = 2;

    public static void setModel(int md) {
        Console.model = md;

    }

    public static FileTools getFileTools() {
        // The FileTools receives the current mode, and the flag goes back to normal immediately,
        // so one setModel(MODEL_SAFE) affects a single getFileTools call.
        FileTools fileTools =new FileTools(Console.model);
        Console.model = MODEL_NORMAL;
        return fileTools ;
    }
}
