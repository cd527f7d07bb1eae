/*
 * Keeps the in-memory list of apps shown by the module, mirrored in the encrypted t_appinfo table.
 * updateAppListIfNeeded uses saved preferences to decide whether to fetch the list over HTTP.
 * AppListCallback then calls saveAppList to replace the table rows, and reloadAppDataFromDb to
 * rebuild appData and the package-to-appId map from them. When the table yields no usable rows,
 * the bundled raw app_cache resource is written to the table instead. appData, appIdByPackage and
 * the reload run under the ADAppManager class lock, and list changes are announced with EventBus
 * event 35 once markAppListReady has set loaded.
 */
package com.pingan.anydoor.module.app;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.garnonia.hyperion.core.hfdatabase.HFDBResultSet;
import com.garnonia.hyperion.core.hfendecrypt.MD5Coder;
import de.greenrobot.event.EventBus;
import com.bluelinelabs.logansquare.LoganSquare;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.ADConfigManager;
import com.pingan.anydoor.common.db.DbHelper;
import com.pingan.anydoor.common.db.DbUtil;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.http.HttpClient2;
import com.pingan.anydoor.common.model.AnydoorInfo;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.common.utils.ResourceUtils;
import com.pingan.anydoor.module.app.model.AppContent;
import com.pingan.anydoor.module.app.model.AppInfo;
import com.pingan.anydoor.module.app.model.Appdata;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ADAppManager {
    private static final String TAG = "ADAppManager";
    /**
     * Created lazily in getInstance with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    private static volatile ADAppManager instance = null;
    /**
     * Set lazily from the host context by getSignMd5 and isInstalled.
     */
    private PackageManager packageManager;
    /**
     * Replaced as a whole by reloadAppDataFromDb; getSortedAppData sorts its list in place, so
     * every caller shares one list.
     */
    private Appdata appData;
    /**
     * Maps each parsed row's androidPkg to its appId, including rows with an empty appId; cleared
     * and refilled on each reload.
     */
    private Map<String, String> appIdByPackage;


    private ADAppManager() {
        if (PAAnydoor.getInstance().getContext() != null && !PAAnydoor.getInstance().isModuleEnable("appModule", true)) {
            return;
        }
    }

    /**
     * Becomes true once, in markAppListReady, and is not reset in this class; until then
     * postAppListEvent posts nothing.
     */
    private boolean loaded = false;

    /**
     * Linear scan of the sorted list that returns the first entry whose androidPkg equals appPkg;
     * null for an empty package or no match.
     */
    private AppInfo findAppInfoByPackage(String appPkg) {
        if (TextUtils.isEmpty(appPkg)) {
            return null;
        }
        List<AppInfo> appInfoList = getSortedAppData().getData();
        if (appInfoList != null) {
            Iterator<AppInfo> iterator = appInfoList.iterator();
            while (iterator.hasNext()) {
                AppInfo appInfo = iterator.next();
                if (appPkg.equals(appInfo.androidPkg)) {
                    return appInfo;
                }
            }
        }
        return null;
    }

    /**
     * Reads the package name from an APK file on disk; returns an empty string for an empty path
     * or an archive the package manager cannot parse.
     */
    private String getArchivePackageName(String archivePath) {
        if (TextUtils.isEmpty(archivePath)) {
            return "";
        }
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(archivePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return packageInfo.applicationInfo.packageName;
        }
        return "";
    }

    /**
     * Returns the MD5 of the first signing certificate's character form, or an empty string when
     * the package is missing or any step throws.
     */
    public final String getSignMd5(String appPkg) {
        String sign = "";
        try {
            if (packageManager == null) {
                packageManager = PAAnydoor.getInstance().getContext().getPackageManager();
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(appPkg, PackageManager.GET_SIGNATURES);
            sign = MD5Coder.encodeToString(packageInfo.signatures[0].toCharsString());
            HFLogger.i("signInfo","signMD5:" + sign);
        } catch (Exception e) {
            HFLogger.e(e.toString());
        }
        return sign;
    }

    /**
     * Returns an empty string before the first reload and null for a package that no row listed;
     * locked because reloadAppDataFromDb clears and refills the map.
     */
    public final String getAppId(String appPkg) {
        synchronized (ADAppManager.class) {
            if (appIdByPackage == null) {
                return "";
            }
            return appIdByPackage.get(appPkg);
        }
    }

    public final boolean isInstalled(String appPkg) {
        PackageInfo packageInfo = null;
        try {
            if (packageManager == null) {
                packageManager = PAAnydoor.getInstance().getContext().getPackageManager();
            }
            // An unknown package raises NameNotFoundException, which is swallowed, so packageInfo
            // stays null and the result is false.
            packageInfo = packageManager.getPackageInfo(appPkg, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return packageInfo != null;
    }

    /**
     * Recomputes localExists from the package's local cache path and sets isInstalled to the
     * string Y or N; does nothing when the cache instance is null.
     */
    public final void refreshAppStatus(AppInfo appInfo) {
        if (appInfo != null) {
            AppLocalCache cache = AppLocalCache.getInstance();
            if (cache != null) {
                String path = cache.getLocalPath(appInfo.androidPkg);
                appInfo.localExists = cache.exists(path);
                if (isInstalled(appInfo.androidPkg)) {
                    appInfo.isInstalled = "Y";
                } else {
                    appInfo.isInstalled = "N";
                }
            }
        }
    }

    /**
     * Sorts the shared list in place with DisplayIndexComparator under the class lock and returns
     * the same Appdata; returns null when nothing is loaded or its list is null.
     */
    public final Appdata getSortedAppData() {
        HFLogger.d(TAG, "getAppDataByDisplayIndexAsc run...");
        synchronized (ADAppManager.class) {
            if (appData == null) {
                HFLogger.d(TAG, "getAppDataByDisplayIndexAsc ret null...");
                return null;
            } else {
                List<AppInfo> appDataList = appData.getData();
                if (appDataList != null) {
                    Collections.sort(appDataList, new DisplayIndexComparator(this));
                    HFLogger.d(TAG, "getAppDataByDisplayIndexAsc ret appData...");
                    return appData;
                } else {
                    return null;
                }
            }
        }
    }

    public static ADAppManager getInstance() {
        if (instance == null) {
            synchronized (ADAppManager.class) {
                if (instance == null) {
                    instance = new ADAppManager();
                }
            }
        }
        return instance;
    }

    private Appdata getAppData() {
        return appData;
    }

    private static boolean isAppModuleEnabled() {
        return PAAnydoor.getInstance().isModuleEnable("appModule", true);
    }

    /**
     * Skips the call while a request is in flight, when no getAppLoadingList URL is configured, or
     * when the host info fails validation.
     */
    private void requestAppList() {
        AnydoorInfo anydoorInfo = PAAnydoor.getInstance().getAnydoorInfo();
        String url = ADConfigManager.getInstance().getConfig("getAppLoadingList");

        if (!requesting && !TextUtils.isEmpty(url) && DbUtil.AppInfoRequestParams.isValid(anydoorInfo)) {
            RequestParams requestParams = DbUtil.AppInfoRequestParams.buildParams(anydoorInfo);

            HFLogger.i("appList",System.currentTimeMillis()+"请求app列表-->" + url + "?" + requestParams.toString());

            // Set before the asynchronous get so that a second call during the request is ignored;
            // AppListCallback clears it on success and on failure.
            requesting = true;
            HttpClient2.getInstance().get(url, requestParams, new AppListCallback(this));
        }

    }

    private static String getDeleteSql() {
        return "delete  from  t_appinfo";
    }

    /**
     * Accepts only a response whose code is 0. Each AppInfo is serialized back to JSON with
     * LoganSquare, encrypted, and stored as one appInfo column value, replacing all existing rows.
     */
    final void saveAppList(String appList) {
        if (!TextUtils.isEmpty(appList)) {
            AppContent appContent = null;
            try {
                appContent = LoganSquare.parse(appList, AppContent.class);
            } catch (IOException e) {
                HFLogger.e(TAG, e);
            }
            if (appContent != null && "0".equals(appContent.getCode())) {
                Appdata body = appContent.getBody();
                if (body != null) {
                    HFLogger.i("appList","后台返回app列表--->" + body.toString());

                    String cfgIsShow = body.getCfgIsShow();

                    HFLogger.i("appList", "下载成功后cfgIsShow的状态------" + cfgIsShow);
                    // An empty cfgIsShow leaves the stored value unchanged, so reloadAppDataFromDb
                    // keeps the previous value or its default Y.
                    if (!TextUtils.isEmpty(cfgIsShow)) {
                        PrefUtils.putString(PAAnydoor.getInstance().getContext(), "cfgIsShow", cfgIsShow);
                    }


                    ArrayList<AppInfo> appInfoList = body.getData();
                    int itemCount = 0;
                    if (appInfoList != null && (itemCount = appInfoList.size()) > 0) {
                        HFLogger.i("appList","app列表--->+++++++++++++" + itemCount);
                        AppInfo appInfo = null;
                        String cipher = "";
                        String plain = "";
                        List<ContentValues> contentValuesList = new ArrayList<>();
                        for (int i = 0; i < itemCount; i++) {
                            appInfo = appInfoList.get(i);
                            try {
                                plain = LoganSquare.serialize(appInfo);
                            } catch (IOException e) {
                                HFLogger.e(TAG, e);
                            }
                            cipher = DbUtil.AppInfoCipher.encrypt(plain);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("appInfo", cipher);
                            contentValuesList.add(contentValues);
                        }
                        if (contentValuesList.size() > 0) {
                            DbHelper dbHelper = DbHelper.getInstance();
                            if (dbHelper != null) {
                                // The delete runs inside the transaction, just before the insert,
                                // so the old rows are dropped right before the new list is
                                // written.
                                dbHelper.beginTransaction();
                                dbHelper.execDML(getDeleteSql());
                            }
                            DbHelper.getInstance().insert("t_appinfo", null, contentValuesList, 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Package-private so that AppListCallback can reset the flag and record the request time.
     */
    boolean requesting = false;
    long lastRequestTime = 0;

    /**
     * Broadcast receiver that, on any intent, re-checks install and local-cache status for every
     * listed app and then posts event 35 with true.
     */
    public class AppReceiver extends BroadcastReceiver {
        private ADAppManager manager;

        AppReceiver() {
            manager = ADAppManager.this;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Appdata appData = manager.getSortedAppData();
            List<AppInfo> appDataList = appData == null ? null : appData.getData();
            if (appDataList != null) {
                for (AppInfo appInfo : appDataList) {
                    manager.refreshAppStatus(appInfo);
                }
            }
            EventBus.getDefault().post(new BusEvent<Boolean>(35, true));
        }
    }

    /**
     * Posts event 35 with a null payload, but only after markAppListReady has marked the list
     * ready.
     */
    private void postAppListEvent() {
        if (loaded) {
            EventBus.getDefault().post(new BusEvent(35, null));
        }
    }

    private static String getSelectSql() {
        return "select * from t_appinfo";
    }

    /**
     * Runs only when the network type is not INVALID and the module is enabled. A request goes out
     * when no time is stored, or when the last result failed and more than 60 seconds have passed;
     * otherwise it goes out only if the stored time is not today. Example: a failure 30 seconds
     * ago on the same day sends nothing, a failure two minutes ago sends a request, and a success
     * yesterday sends a request.
     */
    public final void updateAppListIfNeeded() {
        if (!"INVALID".equals(NetworkUtils.getNetworkType(PAAnydoor.getInstance().getContext())) && isAppModuleEnabled()) {
            long reqTime = 0;
            try {
                // An unreadable stored time is treated as none and reset to 0, which forces a
                // request.
                reqTime = PrefUtils.getLong(PAAnydoor.getInstance().getContext(), "appLastReqTime", 0);
            } catch (Exception e) {
                HFLogger.e(TAG, e);
                reqTime = 0;
                PrefUtils.putLong(PAAnydoor.getInstance().getContext(), "appLastReqTime", 0);
            }
            boolean not600 = (reqTime == 0 || (Math.abs(System.currentTimeMillis() - reqTime) > 60 * 1000));
            boolean appRequestResult = PrefUtils.getBoolean(PAAnydoor.getInstance().getContext(), "appRequestResult", false);
            if (reqTime != 0 && (appRequestResult || !not600)) {
                if (!NetworkUtils.isToday(reqTime)) {
                    HFLogger.i("adrUpdateData", "开始更新app列表数据..APP_REQUEST_INIT_TYPE." + reqTime);
                    requestAppList();
                } else {
                    HFLogger.i("adrUpdateData", "开始更新app列表数据.. not_today." + reqTime);
                }
            } else {
                HFLogger.i("adrUpdateData", "开始更新app列表数据.APP_REQUEST_INIT_TYPE.." + reqTime);
                requestAppList();
            }
        }
    }

    /**
     * Writes the bundled raw app_cache JSON into the table through saveAppList; appData is not
     * rebuilt here, so the rows take effect on the next reload.
     */
    public final void loadAppListFromCache() {
        InputStream inputStream = null;
        try {
            inputStream = ResourceUtils.getResources().openRawResource(R.raw.app_cache);
            String appList = NetworkUtils.readStream(inputStream);
            saveAppList(appList);
        } catch (Exception e) {
            HFLogger.e(TAG, e.toString());
        }
    }

    public final boolean isLoaded() {
        return loaded;
    }

    /**
     * Sets loaded only the first time appData holds at least one item, then posts the ready event.
     */
    public final void markAppListReady() {
        if (!loaded && appData != null && appData.getData() != null && appData.getData().size() > 0) {
            loaded = true;
            postAppListEvent();
        }
    }

    /**
     * Rebuilds appData and appIdByPackage from the table under the class lock. Does nothing
     * without a host context, and installs an empty list when the module is disabled.
     */
    public final void reloadAppDataFromDb() {
        synchronized (ADAppManager.class) {
            if (PAAnydoor.getInstance().getContext() == null) {
                return;
            }
            if (PAAnydoor.getInstance().isModuleEnable("appModule", true)) {
                Appdata data = new Appdata();
                // cfgIsShow comes from the preference written by saveAppList, defaulting to Y.
                data.setCfgIsShow(PrefUtils.getString(PAAnydoor.getInstance().getContext(), "cfgIsShow", "Y"));
                int displayIndex = 0;
                ArrayList<AppInfo> appInfoArrayList = new ArrayList<>();

                AppInfo appInfo = null;
                String plain = "";
                HFDBResultSet resultSet = null;

                try {
                    AnydoorInfo anydoorInfo = PAAnydoor.getInstance().getAnydoorInfo();
                    // The transaction begun here is ended after the try block, on the exception
                    // path as well.
                    DbHelper.getInstance().beginTransaction();
                    resultSet = DbHelper.getInstance().execQuery(getSelectSql());

                    if (appIdByPackage == null) {
                        appIdByPackage = new HashMap<>();
                    } else {
                        appIdByPackage.clear();
                    }

                    if (resultSet != null) {
                        // reading stops at the first row that cannot be parsed
                        do {
                            if (resultSet != null && !TextUtils.isEmpty("appInfo")) {
                                // Each row's appInfo column is decrypted back to the JSON that
                                // saveAppList stored.
                                plain = DbUtil.AppInfoCipher.decrypt(resultSet.getStringValue(resultSet.getColumnIndexByKey("appInfo")));
                            } else {
                                plain = "";
                            }
                            appInfo = LoganSquare.parse(plain, AppInfo.class);
                            if (appInfo != null) {
                                String appId = appInfo.appId;
                                appIdByPackage.put(appInfo.androidPkg, appId);
                                // Apps with an empty appId are left out, as is the host's own
                                // appId; the rest get consecutive display indexes stored as
                                // strings. Example: rows for the host, B and C give B index 0 and
                                // C index 1.
                                if (!TextUtils.isEmpty(appId)) {
                                    refreshAppStatus(appInfo);
                                    if (!appId.equals(anydoorInfo.appId)) {
                                        appInfo.setDisplayIndex(Integer.toString(displayIndex));
                                        appInfoArrayList.add(appInfo);
                                        displayIndex++;
                                    }
                                }
                            }

                        } while (appInfo != null && resultSet.next());
                        resultSet.close();
                    }
                } catch (Exception e) {
                    HFLogger.e(TAG, e.toString());
                    if (resultSet != null) {
                        resultSet.close();
                    }
                }
                DbHelper.getInstance().endTransaction();
                int listSize = appInfoArrayList.size();
                // An empty result marks the last request as failed, which lets
                // updateAppListIfNeeded retry, and seeds the table from the bundled resource.
                if (listSize <= 0) {

                    PrefUtils.putBoolean(PAAnydoor.getInstance().getContext(), "appRequestResult", false);
                    getInstance().loadAppListFromCache();
                } else {
                    data.setData(appInfoArrayList);
                    appData = data;
                    // postAppListEvent fires only once loaded is set, so reloads before
                    // markAppListReady post nothing.
                    postAppListEvent();
                }
            } else {
                Appdata data = new Appdata();
                data.setData(new ArrayList<AppInfo>());
                appData = data;
            }
        }
    }
}
