/*
 * Runs one hybrid web app inside a Cordova-based activity and refuses to show pages whose files
 * fail integrity checks. initConfig picks the app to start, loads its expected digests and its
 * relation.json dependency map, and reads settings from the intent or from the app's
 * appConfig.config. It then applies window size and padding and reinstalls the bundled Cordova
 * files when their digests do not match. onCreate checks isErrored after super.onCreate and then
 * loads either the start page or an empty page for float-view-only apps. Page loads, opens,
 * replaces and the float view all pass through isRealFile or checkFiles first, and any failure
 * goes to fileError, which reports the error, sets isErrored and ends the activity.
 */
package com.valvabex.hybridframe.bridge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.apache.cordova.CallbackContext;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans;
import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe.base.DataCollector;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController;
import com.valvabex.hybridframe_support.ManifestController;
import com.valvabex.hybridframe_support.OverController;
import com.valvabex.hybridframe_support.tools.RSAEncrypt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PafHybridframeActivity extends LightCordovaActivity {
    private static final String TAG = PafHybridframeActivity.class.getSimpleName();
    /**
     * App being run, taken from OverController's start app; initConfig fails when it is null, and
     * almost every other method dereferences it.
     */
    ManifestController.HybridAppInfo mHybirdAppInfo;
    /**
     * Maps a path (files dir plus the listed name) to an encoded digest; isRealFile decodes the
     * value with rsaEncrypt before comparing, and files with no entry pass unchecked.
     */
    private Map<String, String> md5List = new HashMap<String, String>();
    RSAEncrypt rsaEncrypt;
    public static final String CONFIGSTRING = "configString";
    public static final String FLAG = "fileName";
    public static final String ROOTJS = "rootJs";
    private static final String relation = "relation.json";
    AppConfig mAppConfig;
    FileTools fileTools;
    /**
     * Set by initConfig when there is no start app and by fileError; onCreate stops after
     * super.onCreate when it is true.
     */
    boolean isErrored = false;

    DependList mDependList;
    PafTempLocalStorage mPafTempLocalStorage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.d(TAG, "onCreate");
        // A restored instance is ended at once instead of rebuilt; super.onCreate is still called
        // because Android requires it before any return.
        if (savedInstanceState != null) {
            super.onCreate(savedInstanceState);
            endActivity(false);
            LOG.d(TAG, "onCreate savedInstanceState is not null, return...");
            return;
        }
        // Assigned before super.onCreate because initConfig, initMd5List and the AppConfig
        // constructor all read fileTools.
        fileTools = Console.getFileTools();
        super.onCreate(savedInstanceState);
        if (isErrored) {
            return;
        }
        super.init();
        // Float-view-only apps load an empty URL with the "blank" view id; checkFloatView later
        // shows the real page.
        if (mAppConfig.IsOnlyLoadFloatView) {
            this.viewiddefault = "blank";
            loadUrl("");
        } else {
            this.viewiddefault = "root2";
            String url = this.getIntent().getStringExtra(FLAG);
            if (url.endsWith("/")) {
                url = (mAppConfig.StartPage == null ? "" : url+mAppConfig.StartPage);
            }
            // rootJs is registered with setNewAutoRunJs for a list holding only this start URL,
            // before the URL is loaded.
            ArrayList<String> fireList= new ArrayList<String>();
            fireList.add(url);
            String rootJs = this.getIntent().getStringExtra(ROOTJS);
            if (rootJs != null) {
                this.setNewAutoRunJs(rootJs, 0, fireList);
            }
            loadUrl(url);
        }
        if (mHybirdFramePlugin != null) {
            mHybirdFramePlugin.enterApp(this.mHybirdAppInfo);
        }
        HashMap<String, String> configMap = new HashMap<String, String>();
        configMap.put("pluginId", mHybirdAppInfo.getAppId());
        DataCollector.customizeEvent("activityStarted", 0L, 0L, configMap, "sdk_frame");

    }
    @Override
    public boolean initConfig() {
        // Returns false only when no start app exists; file errors found later set isErrored but
        // leave the result true.
        boolean result = true;
        super.initConfig();
        mPafTempLocalStorage = new PafTempLocalStorage();
        mHybirdAppInfo = OverController.getInstace(this).getStartApp();
        if (mHybirdAppInfo == null) {
            isErrored = true;
            result = false;
        } else {
            mHybirdFramePlugin = this.getHybirdFramePlugin();
            rsaEncrypt = new RSAEncrypt();
            // Runs before the config is read; it can already call fileError if relation.json fails
            // its digest check.
            initMd5List();
            Console.appInstances.add(this);
            String configs = this.getIntent().getStringExtra(CONFIGSTRING);
            // A non-empty config string passed in the intent takes priority over the app's
            // appConfig.config file.
            if (configs != null && !"".equals(configs)) {
                mAppConfig = new AppConfig(configs);
            } else {
                mAppConfig = new AppConfig(fileTools.readTextFile(this, FileController.LevelTwoEnum.APPS, mHybirdAppInfo.getAppDirName() + "/appConfig.config"));
            }
            loadingAlpha = 1;
            isShowLoadingInFirstTime = mAppConfig.isShowLoadingInFirstTime;

            // Config sizes are percentages turned into fractions, e.g. WindowHeight 80 gives 0.8,
            // and the default of 100 gives 1.0.
            this.activityHeightSize = (float)mAppConfig.ActivityHeight/100;
            this.activityWidthSize = (float)mAppConfig.ActivityWidth/100;
            this.ShowWebviewPadding_Bottom = mAppConfig.ShowWebviewPadding_Bottom;
            this.ShowWebviewPadding_Left = mAppConfig.ShowWebviewPadding_Left;
            this.ShowWebviewPadding_Right = mAppConfig.ShowWebviewPadding_Right;
            this.ShowWebviewPadding_Top = mAppConfig.ShowWebviewPadding_Top;
            // Runs last, once mHybirdAppInfo and fileTools are set, because it needs both to
            // locate and reinstall files.
            checkAndFixFiles();

        }
        return result;
    }

    private void checkAndFixFiles() {
        // Repair is tried only when Console.model is 1; in other models a broken Cordova file is
        // caught later by checkFiles.
        if (!checkCordovaFilesReal() && Console.model == 1) {
            HashMap<String, String> configMap = new HashMap<String, String>();
            configMap.put("pluginId", mHybirdAppInfo.getAppId());
            configMap.put("errorMsg", "Cordova files is broken");
            DataCollector.customizeEvent("failed_checkCordovaFiles", 0L, 0L, configMap, "sdk_frame");
            String cordovaFrom = FileController.getLevelTowDir(this, FileController.LevelTwoEnum.APPS) + "/" + mHybirdAppInfo.getAppDirName();
            // When reinstalling from the app's APPS directory fails, the activity is ended and a
            // second failure event is reported.
            if (!OverController.getInstace(this).installCordova(cordovaFrom)) {
                endActivity(true);
                HashMap<String, String> configMap2 = new HashMap<String, String>();
                configMap2.put("pluginId", mHybirdAppInfo.getAppId());
                configMap2.put("errorMsg", "reinstall cordova files failed");
                DataCollector.customizeEvent("failed_reInstallCordovaFiles", 0L, 0L, configMap2, "sdk_frame");
            }
        }
    }

    // Compares the bundled cordova files against their known MD5 digests.
    private boolean checkCordovaFilesReal() {
        // In non-safe mode paths get the root dir prefix; in safe mode they stay relative,
        // matching how isRealFile passes paths to getMD5. The six files are checked in order and
        // the first mismatch returns false.
        String rootDir = "";
        if (!fileTools.isSafe()) {
            rootDir += fileTools.getRootDir(this, mHybirdAppInfo);
        }
        if (!"6BA852E5A4C02F834CD25EB08185FF10".equals(fileTools.getMD5(this, rootDir + "cordova.js", mHybirdAppInfo))) {
            return false;
        }
        if (!fileTools.getMD5(this, rootDir + "cordova_plugins.js", mHybirdAppInfo).equals("349E3446B574DE88914CAE5F38D7B785")) {
            return false;
        }
        if (!fileTools.getMD5(this, rootDir + "plugins/bridge/bridge.js", mHybirdAppInfo).equals("C852E3D80FA3B0C6FFDA2E7188FC99CE")) {
            return false;
        }
        if (!fileTools.getMD5(this, rootDir + "plugins/viewcontroller/viewcontroller.js", mHybirdAppInfo).equals("EF86EA3554E0831B0F0729AC6C97D13F")) {
            return false;
        }
        if (!fileTools.getMD5(this, rootDir + "plugins/org.apache.cordova.dialogs/www/notification.js", mHybirdAppInfo).equals("0EE032E619EBB4DA1F5844F25E516505")) {
            return false;
        }
        if (!fileTools.getMD5(this, rootDir + "plugins/org.apache.cordova.dialogs/www/android/notification.js", mHybirdAppInfo).equals("C52F54065ECD7409F59D17F1E5F7E885")) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeJs runs once per set: it gets a "javascript:" prefix if missing, e.g. "refresh()"
        // becomes "javascript:refresh()", and is cleared after sending.
        if (!TextUtils.isEmpty(resumeJs)) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!resumeJs.startsWith("javascript:")) {
                        resumeJs = "javascript:" + resumeJs;
                    }
                    sendJsRealtime(resumeJs);
                    resumeJs = null;
                }
            });
        }
    }

    /**
     * Three stages, stopping at the first failure: the page's own digest, the bundled Cordova
     * files, then every dependency from mDependList, each prefixed with the app root dir.
     */
    private boolean checkFiles(String filePath) {
        boolean result;
        if (!isRealFile(filePath)) {
            result = false;
        } else {
            if (!checkCordovaFilesReal()) {
                result = false;
            } else {
                ArrayList<String> checkList = mDependList.getDependList(filePath);
                String rootDir = fileTools.getRootDir(this, mHybirdAppInfo);
                result = true;
                for(String file : checkList) {
                    if (!isRealFile(rootDir+file)) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * In non-safe mode the Console model is switched to 2 and the app is started again from
     * Console.lastContext before this activity ends; isErrored is already true when passed to
     * endActivity.
     */
    private void fileError(String filePath) {
        if (mHybirdFramePlugin != null) {
            mHybirdFramePlugin.onError(this, "fileError:" + filePath);
        }
        isErrored = true;
        if (!fileTools.isSafe()) {
            Console.setModel(2);
            Console.startApp(mHybirdAppInfo, Console.lastContext);
        }
        endActivity(isErrored);
        HashMap<String, String> configMap = new HashMap<String, String>();
        configMap.put("pluginId", mHybirdAppInfo.getAppId());
        configMap.put("errorMsg", "fileError " + filePath);
        DataCollector.customizeEvent("failed_fileError", 0L, 0L, configMap, "sdk_frame");
    }

    /**
     * Each entry must have the form "name=digest", e.g. "index.html=XYZ" becomes the key files dir
     * + "index.html"; an entry without "=" makes strs[1] throw.
     */
    private void initMd5List() {
        ArrayList<String> list = fileTools.getMD5List(this, mHybirdAppInfo);
        String appfilesDir = fileTools.getFilesDir(this, mHybirdAppInfo);
        for(String str : list) {
            LOG.d(str, appfilesDir + str);
            String[] strs = str.split("=");
            this.md5List.put(appfilesDir + strs[0],strs[1]);
        }
        // relation.json must itself pass isRealFile before it is parsed into mDependList.
        if (!isRealFile(appfilesDir + relation)) {
            fileError(appfilesDir + relation);
        } else {
            mDependList = new DependList(fileTools.readTextFile(this, FileController.LevelTwoEnum.APPS, mHybirdAppInfo.getAppDirName() + "/" + relation));
        }
    }

    private boolean isRealFile(String filePath) {
        LOG.d("isRealFile", filePath);
        if (filePath == null || "".equals(filePath)) {
            return true;
        }
        String path = filePath.startsWith("file:///") ? filePath.substring(7) : filePath;
        String realpath = filePath;
        String getMd5 = "";
        // In safe mode the app root dir is cut off, so both getMD5 and the md5List lookup use the
        // relative path; otherwise the lookup uses the path exactly as given.
        if (fileTools.isSafe()) {
            realpath = path.substring(fileTools.getRootDir(this, mHybirdAppInfo).length());
            getMd5 = fileTools.getMD5(this, realpath, mHybirdAppInfo);
        } else {
            getMd5 = fileTools.getMD5(this, path, mHybirdAppInfo);
        }
        // A missing digest means the file could not be read, so it fails the check.
        if (realpath == null || getMd5 == null) {
            return false;
        }
        // Files with no expected digest in md5List are accepted without comparison.
        if (md5List.get(realpath) == null) {
            return true;
        }
        LOG.d("MD5 check" , rsaEncrypt.decodeStr(md5List.get(realpath)) + "," + getMd5);
        return getMd5.equals(rsaEncrypt.decodeStr(md5List.get(realpath)));
    }

    @Override
    public View getLoadingView() {
        // Builds a white full-screen layout with a centred CoinLoading animation as the loading
        // screen.
        RelativeLayout rlayout = new RelativeLayout(this);

        rlayout.setBackgroundColor(Color.argb(255, 255, 255, 255));

        TextView loadingTxt = new TextView(this);
        loadingTxt.setText("\u9354\u72ba\u6d47\u6d93\ufffd..");
        loadingTxt.setTextSize(22);
        loadingTxt.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        loadingTxt.setGravity(Gravity.CENTER);
        rlayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The animation is a square a fifth of maxWidth, e.g. 216 px when maxWidth is 1080.
        CoinLoading coinLoading = new CoinLoading(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(maxWidth/5,maxWidth/5);
        rlayout.setGravity(Gravity.CENTER);
        rlayout.setPadding(100,200,100,200);
        rlayout.addView(coinLoading, params);
        return rlayout;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration in Console.appInstances made by initConfig, then tells the
        // plugin the app has exited.
        Console.appInstances.remove(this);
        if (mHybirdFramePlugin != null) {
            mHybirdFramePlugin.exitApp(mHybirdAppInfo);
        }
        super.onDestroy();
    }



    public String getAppId() {
        return  mHybirdAppInfo.getAppId();
    }

    @Override
    public HybirdFramePlugin getHybirdFramePlugin() {
        // Returns the plugin attached to the app info, cast to the activity's plugin type;
        // requires mHybirdAppInfo to be set.
        return (LightCordovaActivity.HybirdFramePlugin)mHybirdAppInfo.plugin;
    }

    /**
     * Script queued by setResumeJs and run on the next onResume.
     */
    String resumeJs;
    public void setResumeJs(String resumeJs) {
        this.resumeJs = resumeJs;
    }

    public ManifestController.HybridAppInfo getHybirdAppInfo() {
        return mHybirdAppInfo;
    }

    /**
     * Created lazily in case this is called before initConfig has set it.
     */
    public PafTempLocalStorage getPafTempLocalStorage() {
        if (mPafTempLocalStorage == null) {
            mPafTempLocalStorage = new PafTempLocalStorage();
        }
        return mPafTempLocalStorage;
    }

    /**
     * The file check comes before the rate check: a bad file ends the activity and reports
     * "fileError", and ExclusionTools.checkExclusion returning true reports "too fast". Otherwise
     * the parent openUrl runs on the UI thread.
     */
    public void openUrlCheck(final LightCordovaActivityFunctionBeans.OpenBean openBean, final CallbackContext callbackContext) {
        if (!isRealFile(openBean.url)) {
            fileError(openBean.url);
            callbackContext.error("fileError");
            return;
        }
        if(ExclusionTools.checkExclusion()) {
            callbackContext.error("too fast");
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PafHybridframeActivity.super.openUrl(openBean, callbackContext);
                }
            });
        }
    }

    @Override
    public void replaceWebview(final LightCordovaActivityFunctionBeans.ReplaceBean replaceBean, final CallbackContext callbackContext) {
        if (!isRealFile(replaceBean.url)) {
            fileError(replaceBean.url);
            callbackContext.error("fileError");
            return;
        }
        if(ExclusionTools.checkExclusion()) {
            callbackContext.error("too fast");
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PafHybridframeActivity.super.replaceWebview(replaceBean, callbackContext);
                }
            });
        }
    }

    @Override
    public void removeWebview(final LightCordovaActivityFunctionBeans.RemoveBean removeBean) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PafHybridframeActivity.super.removeWebview(removeBean);
            }
        });
    }

    @Override
    public void hideWebView(final int delay) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PafHybridframeActivity.super.hideWebView(delay);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        LOG.d(TAG, "load url : " + url);
        if (!checkFiles(url)) {
            fileError(url);
            LOG.d(TAG, "load url failed : " + url);
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, int time) {
        super.loadUrl(url, time);

    }

    /**
     * Parses relation.json, where "mustHave" lists files every checked page needs and "condition"
     * maps a page's path relative to the app root to its own dependency list. Arrays are read from
     * last to first, so stored order is reversed, and a parse error calls fileError.
     */
    class DependList {
        ArrayList<String> mustHave = new ArrayList<String>();
        JSONObject condition;
        public DependList(String dependString) {
            try {
                JSONObject depends = new JSONObject(dependString);
                JSONArray arrayS = depends.optJSONArray("mustHave");
                for(int i = arrayS == null ? -1 : arrayS.length()-1; i >= 0; i--) {
                    mustHave.add(arrayS.getString(i));
                }
                condition = depends.optJSONObject("condition");
            } catch (JSONException e) {
                fileError("DependList");
                e.printStackTrace();
            }
        }

        public ArrayList<String> getDependList(String key) {
            ArrayList<String> list = new ArrayList<String>();
            if (condition == null) {
                return list;
            }
            String path = key.startsWith("file:///") ? key.substring(7) : key;
            String realpath = path.substring(fileTools.getRootDir(PafHybridframeActivity.this, mHybirdAppInfo).length());
            JSONArray arrayS = condition.optJSONArray(realpath);
            if (arrayS != null) {
                try {
                    for (int i = arrayS.length()-1; i >= 0; i--) {
                        list.add(arrayS.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (list.size() == 0) {
                    return  list;
                }
                list.addAll(mustHave);
            }
            return list;
        }
    }

    /**
     * JSON keys differ from some field names: WindowHeight and WindowWidth feed ActivityHeight and
     * ActivityWidth, and showLoadingForFirstPage feeds isShowLoadingInFirstTime.
     */
    class AppConfig {
        boolean IsShowFloatView;
        boolean IsOnlyLoadFloatView;
        String FloatViewPath;
        int ViewWidth;
        int ViewHeight;
        int DockType;

        int ActivityHeight;
        int ActivityWidth;

        int ShowWebviewPadding_Top;
        int ShowWebviewPadding_Left;
        int ShowWebviewPadding_Right;
        int ShowWebviewPadding_Bottom;

        String StartPage = null;


        boolean isShowLoadingInFirstTime;

        /**
         * On a parse error fileError runs and fields keep Java defaults (false, 0, null) instead
         * of the JSON defaults, so sizes become 0 rather than 100.
         */
        public AppConfig(String configStr) {
            try {
                JSONObject config = new JSONObject(configStr);
                IsShowFloatView = config.optBoolean("IsShowFloatView",false);
                IsOnlyLoadFloatView = config.optBoolean("IsOnlyLoadFloatView_141231",false);
                FloatViewPath = config.optString("FloatViewPath","");
                ViewWidth = config.optInt("ViewWidth",0);
                ViewHeight = config.optInt("ViewHeight",0);
                DockType = config.optInt("DockType",2);
                ActivityHeight = config.optInt("WindowHeight",100);
                ActivityWidth = config.optInt("WindowWidth",100);
                ShowWebviewPadding_Top = config.optInt("ShowWebviewPadding_Top",0);
                ShowWebviewPadding_Left = config.optInt("ShowWebviewPadding_Left",0);
                ShowWebviewPadding_Right = config.optInt("ShowWebviewPadding_Right",0);
                ShowWebviewPadding_Bottom = config.optInt("ShowWebviewPadding_Bottom",0);
                StartPage = config.optString("StartPage",null);
                isShowLoadingInFirstTime = config.optBoolean("showLoadingForFirstPage",true);
            } catch (JSONException e) {
                fileError("AppConfig");
                e.printStackTrace();
            }
            // Runs even after a parse error, so FloatViewPath is always whatever fileTools returns
            // for the parsed or null value.
            FloatViewPath = fileTools.getFloatViewPath(PafHybridframeActivity.this, mHybirdAppInfo, this.FloatViewPath);

        }
    }

    @Override
    public void checkFloatView() {
        if (mAppConfig.IsShowFloatView) {
            if (mAppConfig.IsOnlyLoadFloatView) {
                ArrayList<String> floatview = new ArrayList<String>();
                floatview.add(mAppConfig.FloatViewPath);
                this.setNewAutoRunJs("javascript:cordova.fireDocumentEvent('appLaunched');", 0, floatview);
                if (mHybirdFramePlugin != null) {
                    this.setNewAutoRunJs(mHybirdFramePlugin.getPluginJs(), 0, floatview);
                }
            }
            if (!checkFiles(mAppConfig.FloatViewPath)) {
                fileError(mAppConfig.FloatViewPath);
            } else {
                showFloatView(mAppConfig.FloatViewPath, mAppConfig.ViewWidth, mAppConfig.ViewHeight, mAppConfig.DockType);
            }
        }
    }


}
