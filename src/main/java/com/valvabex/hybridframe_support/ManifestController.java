/*
 * Loads, downloads and links hybrid app manifests so callers can tell which installed app versions
 * have newer releases on the server. The app list and each manifest arrive as files in the
 * DOWNLOAD directory, are passed through RSAEncrypt.decodeStr and parsed as JSON into ManifestInfo
 * entries (list items) or HybridAppInfo records (full manifests). A local HybridAppInfo is paired
 * with a freshly downloaded one through its NetAppInfo link, and methods such as isNeedUpdate and
 * getUpdateUrl read that link. Installed manifests from the MANIFEST directory are cached in
 * nativeAppsInfo by getNativeManifest, which must run before getNativeAppInfo can find anything.
 * Results of asynchronous downloads reach the caller through the ManifestObserver or, for
 * first-time fetches, through a Handler message.
 */
package com.valvabex.hybridframe_support;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController.LevelTwoEnum;
import com.valvabex.hybridframe_support.download.DownLoadManager;
import com.valvabex.hybridframe_support.tools.RSAEncrypt;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManifestController {
    /**
     * Name of the app list file, used both when getAllAppInfo saves it in the DOWNLOAD directory
     * and when it is read back after the download succeeds.
     */
    public final static String APPLISTFILENAME = "appinfo.list";
    /**
     * Manifest name appended to server paths built from an app id, with or without a version
     * segment in between.
     */
    private final static String MANIFESTFILENAME = "manifest.mf";

    /**
     * Receives the results of the controller's asynchronous work: getAllAppInfo ends in
     * appsInfoReady, getAppInfoFirst in downloadManifestFirstSuccess, and updateAppInfo in
     * nativeAppInfoUpdated or downloadManifestError.
     */
    public interface ManifestObserver {
        public void appsInfoReady(ArrayList<ManifestInfo> appsInfo);

        public void allAppsInfoReady(ArrayList<HybridAppInfo> appsInfo);

        public void downloadManifestFirstSuccess(HybridAppInfo hai,
                                                 Handler handler);

        public void downloadManifestError(HybridAppInfo hai);

        public void nativeAppInfoUpdated(HybridAppInfo appNativeInfo);
    }

    /**
     * One entry of the decoded app list: only id, description and name, enough to locate and fetch
     * that app's unversioned manifest.
     */
    public static class ManifestInfo {
        private static String APPID_DEF = "";
        private static String APPDESCRIBE_DEF = "";
        private static String APPNAME_DEF = "";
        String AppId = APPID_DEF;
        private String AppDescribe = APPDESCRIBE_DEF;
        private String AppName = APPNAME_DEF;

        /**
         * Missing keys fall back to empty strings, so an entry without appId yields file name
         * .config and manifest path /manifest.mf.
         */
        public ManifestInfo(JSONObject jo) {
            AppId = jo.optString("appId", APPID_DEF);
            AppDescribe = jo.optString("appDescribe", APPDESCRIBE_DEF);
            AppName = jo.optString("appName", APPNAME_DEF);
        }

        public ManifestInfo(String appId, String appDescribe, String appName) {
            this.AppId = appId;
            this.AppDescribe = appDescribe;
            this.AppName = appName;
        }

        public String getAppDescribe() {
            return AppDescribe;
        }

        public String getAppId() {
            return AppId;
        }

        public String getAppName() {
            return AppName;
        }

        /**
         * Local name for the first manifest fetched for this app, e.g. id abc gives abc.config;
         * getAppInfoFirst both writes and reads the file under this name.
         */
        public String getFileName() {
            return AppId + ".config";
        }

        /**
         * Builds a new object with the same three keys the JSON constructor reads, so the result
         * can be parsed back into an equivalent entry.
         */
        public JSONObject getJson() {
            JSONObject jo = new JSONObject();
            try {
                jo.put("appId", AppId);
                jo.put("appDescribe", AppDescribe);
                jo.put("appName", AppName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo;
        }

        public String getManifestUrl() {

            return AppId + "/" + MANIFESTFILENAME;
        }

        public void setAppDescribe(String appDescribe) {
            AppDescribe = appDescribe;
        }

        public void setAppId(String appId) {
            AppId = appId;
        }

        public void setAppName(String appName) {
            AppName = appName;
        }
    }

    /**
     * A full app manifest: upgrade flags, version, package URLs and checksums. A local instance
     * can be paired with a newer downloaded one through NetAppInfo, and the comparison methods
     * read from that pair.
     */
    public static class HybridAppInfo {

        /**
         * The is... methods each test a field for equality with one of these values, so any
         * integer other than the matching value counts as the opposite state.
         */
        private static final int FLAG_ONLINE = 1;
        private static final int FLAG_OFFLINE = 0;
        private static final int FLAG_COMPULSIVELY = 1;
        private static final int FLAG_UNCONSTRAINED = 0;
        private static final int FLAG_UPGRADEINSTART = 1;
        private static final int FLAG_NOTUPGRADEINSTART = 0;
        private static final int FLAG_ONLYUPGRADEINWIFI = 0;
        private static final int FLAG_UPGRADEINANYTIME = 1;

        private static String VERSIONSNOW_DEF = "";
        private static String VERSIONSMD5_DEF = "";
        private static String INSTALLATIONPACKAGEMD5_DEF = "";
        private static String INSTALLATIONPACKAGEURL_DEF = "";
        private static String INCREMENTALPACKETMD5_DEF = "";
        private static String INCREMENTALPACKETURL_DEF = "";
        private static String MESSAGE_DEF = "";
        private static String APPNAME_DEF = "";
        private static String APPDESCRIBE_DEF = "";

        /**
         * Raw parsed manifest; starts empty, is replaced by initHybirdAppInfo, and getJson hands
         * out this same object rather than a copy.
         */
        private JSONObject jo;
        /**
         * Newer manifest for the same app, set by linkUpdateInfo or getNativeManifest; null means
         * nothing has been paired, which makes isNeedUpdate false and getUpdateUrl return null.
         */
        public HybridAppInfo NetAppInfo; // appinfo
        public Object plugin;
        public int downloadFailTimes = 0;

        public boolean isFileDowning;

        /**
         * Private so instances come only from getInstance, which fills the fields from manifest
         * text.
         */
        private HybridAppInfo() {
            super();
            jo = new JSONObject();
        }

        /**
         * Returns null when the file is absent or its text does not parse, so callers such as
         * getNativeManifest can skip it.
         */
        public static HybridAppInfo getInstance(File file) {
            if (file.exists()) {
                HybridAppInfo hai = new HybridAppInfo();
                String json = FileController.readTxtFile(file);

                if (hai.initHybirdAppInfo(json)) {
                    return hai;
                }
            }
            return null;
        }

        /**
         * Unlike the File overload there is no existence check; null is returned only when parsing
         * fails.
         */
        public static HybridAppInfo getInstance(InputStream is) {
            String json = FileController.readTxtFile(is);
            HybridAppInfo hai = new HybridAppInfo();
            if (!hai.initHybirdAppInfo(json))
                return null;
            return hai;
        }

        /**
         * Decodes the text with RSAEncrypt and parses the result; only the JSONObject constructor
         * can throw JSONException, so on that failure no field has changed and false is returned.
         * Each absent key keeps the default shown, e.g. a manifest without FLAG_ONLINE stays
         * online.
         */
        private boolean initHybirdAppInfo(String maniString) {

            RSAEncrypt encrypt = new RSAEncrypt();
            String base64 = encrypt.decodeStr(maniString);
            try {
                jo = new JSONObject(base64);

                IsOnLine = jo.optInt("FLAG_ONLINE", FLAG_ONLINE);
                IsCompulsivelyUpgrade = jo.optInt("FLAG_COMPULSIVELYUPDATE",
                        FLAG_UNCONSTRAINED);
                IsUpgradeInStart = jo.optInt("FLAG_UPDATEINSTART",
                        FLAG_NOTUPGRADEINSTART);
                OnlyUpgradeInWifi = jo.optInt("FLAG_ONLYUPDATEINWIFI",
                        FLAG_ONLYUPGRADEINWIFI);

                UpdateTime = jo.optLong("TIMESTAMP", 0);
                VersionsNow = jo.optString("NEWEST_VERSION", VERSIONSNOW_DEF);
                VersionsMD5 = jo.optString("NEWEST_ADD_MD5", VERSIONSMD5_DEF);
                InstallationPackageMD5 = jo.optString("NEWEST_FULL_ZIPMD5",
                        INSTALLATIONPACKAGEMD5_DEF);
                InstallationPackageURL = jo.optString("NEWEST_ZIPURL",
                        INSTALLATIONPACKAGEURL_DEF);
                IncrementalPacketMD5 = jo.optString("INCREASE_ZIPMD5",
                        INCREMENTALPACKETMD5_DEF);
                IncrementalPacketURL = jo.optString("INCREASE_ZIPURL",
                        INCREMENTALPACKETURL_DEF);
                Message = jo.optString("MESSAGE", MESSAGE_DEF);
                AppName = jo.optString("APPNAME", APPNAME_DEF);
                AppDescribe = jo.optString("APPDESCRIBE", APPDESCRIBE_DEF);
                AppId = jo.optString("APPID", APPID_DEF);
                RequiredFrameVersion = jo.optLong("REQUIREDFRAMEVERSION", 0);

                // FW_VER_LIST is an array of two-element arrays, each stored as a key and value in
                // versionList; a later pair with the same key replaces the earlier one, and the
                // map is rebuilt on every parse.
                JSONArray optJSONArray = jo.optJSONArray("FW_VER_LIST");
                versionList = new HashMap<>();
                if (optJSONArray != null)
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONArray optJSONArray2 = optJSONArray.optJSONArray(i);
                        String keyVer = optJSONArray2.optString(0);
                        String appVer = optJSONArray2.optString(1);
                        versionList.put(keyVer, appVer);
                    }

            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        /**
         * Filled only from FW_VER_LIST; getLastVersion looks up the entry keyed by 20150630.
         */
        private Map<String, String> versionList;
        private int IsOnLine = FLAG_ONLINE;
        private int IsCompulsivelyUpgrade = FLAG_UNCONSTRAINED;// 是否需要强制(阻塞式)升级
        private int IsUpgradeInStart = FLAG_NOTUPGRADEINSTART;// 启动时是否自动升级
        private int OnlyUpgradeInWifi = FLAG_ONLYUPGRADEINWIFI;// 是否仅在WiFi下升级
        private long UpdateTime = 0;// 本次发布时间
        private String VersionsNow = VERSIONSNOW_DEF; // 最新版本号
        private String VersionsMD5 = VERSIONSMD5_DEF; // 最新版本增量包MD5
        private String InstallationPackageMD5 = INSTALLATIONPACKAGEMD5_DEF; // 最新版本完整包MD5
        private String InstallationPackageURL = INSTALLATIONPACKAGEURL_DEF; // 最新版本完整包URL
        private String IncrementalPacketMD5 = INCREMENTALPACKETMD5_DEF; // 本次增量包MD5
        private String IncrementalPacketURL = INCREMENTALPACKETURL_DEF; // 本次增量包URL

        private String Message = MESSAGE_DEF; // 版本升级文案
        private String AppName = APPNAME_DEF;
        private String AppDescribe = APPDESCRIBE_DEF;
        /**
         * Instance field declared before AppId so AppId's initializer sees its value, since field
         * initializers run in textual order.
         */
        private String APPID_DEF = "";
        private String AppId = APPID_DEF;
        /**
         * Compared against 20150630 by isCanUpdate and getNativeAppInfo; stays 0 when the manifest
         * omits REQUIREDFRAMEVERSION, so such apps pass both checks.
         */
        private Long RequiredFrameVersion = 0l;
        public Object tag;

        public long getUpdateTime() {
            return UpdateTime;
        }

        public String getAppDescribe() {
            return AppDescribe;
        }

        /**
         * Directory name joining id and version, e.g. abc and v1.2.3 give abc_v1.2.3;
         * getMd5ListPath builds on it, giving abc_v1.2.3/md5.list.
         */
        public String getAppDirName() {
            return AppId + "_" + VersionsNow;
        }

        public String getAppId() {
            return AppId;
        }

        public String getAppName() {
            return AppName;
        }

        /**
         * Versioned local manifest name, e.g. abc and v1.2.3 give abcv1.2.3.config;
         * getManifestLocalPath, getNativeManifest and updateAppInfo all use it to locate a
         * downloaded manifest in DOWNLOAD.
         */
        public String getFileName() {
            return AppId + VersionsNow + ".config";
        }

        /**
         * Unversioned name, identical to ManifestInfo.getFileName for the same id.
         */
        public String getFileNameFirst() {
            return AppId + ".config";
        }

        public String getIncrementalPacketMD5() {
            return IncrementalPacketMD5;
        }

        public String getIncrementalPacketURL() {
            return IncrementalPacketURL;
        }

        /**
         * Takes the text after the last slash of the full package URL, e.g. a/b/pkg.zip gives
         * pkg.zip; a URL with no slash is returned whole.
         */
        public String getInstallFileName() {
            LOG.d("manifest", "InstallationPackageURL:" + InstallationPackageURL);
            String url = this.InstallationPackageURL;

            String[] strings = url.split("/");
            return strings[strings.length - 1];
        }

        public String getInstallationPackageMD5() {
            return InstallationPackageMD5;
        }

        public String getInstallationPackageURL() {
            return InstallationPackageURL;
        }

        public int getIsCompulsivelyUpgrade() {
            return IsCompulsivelyUpgrade;
        }

        public int getIsOnLine() {
            return IsOnLine;
        }

        public int getIsUpgradeInStart() {
            return IsUpgradeInStart;
        }

        public JSONObject getJson() {
            return jo;
        }

        /**
         * Server path without a version, e.g. abc/manifest.mf, whereas getManifestUrl gives
         * abc/v1.2.3/manifest.mf.
         */
        public String getLastManifestUrl() {
            return AppId + "/" + MANIFESTFILENAME;
        }

        /**
         * Null when FW_VER_LIST held no pair with key 20150630.
         */
        public String getLastVersion() {
            if (versionList != null)
                return versionList.get(String.valueOf(20150630L));
            return null;
        }

        public String getManifestUrl() {
            return AppId + "/" + VersionsNow + "/" + MANIFESTFILENAME;
        }

        public String getMd5ListPath() {
            String ver = getAppDirName();
            return ver + "/md5.list";
        }

        public String getMessage() {
            return Message;
        }

        public int getOnlyUpgradeInWifi() {
            return OnlyUpgradeInWifi;
        }

        public Long getRequiredFrameVersion() {
            return RequiredFrameVersion;
        }

        public Object getTag() {
            return tag;
        }

        public String getUpdateFileListName() {
            return null;
        }

        /**
         * Same last-segment rule as getInstallFileName, applied to this record's own incremental
         * URL; getUpdateUrl instead reads the linked NetAppInfo.
         */
        public String getUpdateFileName() {
            String url = this.IncrementalPacketURL;

            String[] strings = url.split("/");
            return strings[strings.length - 1];
        }

        public String getUpdateListUrl() {
            return null;
        }

        public String getUpdateUrl() {
            if (NetAppInfo == null)
                return null;
            return NetAppInfo.IncrementalPacketURL;
        }

        public String getVersionsMD5() {
            return VersionsMD5;
        }

        public String getVersionsNow() {
            return VersionsNow;
        }

        /**
         * True when the required framework version is at most 20150630, e.g. 0 passes and 20150631
         * does not.
         */
        public boolean isCanUpdate() {
            return RequiredFrameVersion <= 20150630L;
        }

        public boolean isCompulsivelyUpgrade() {
            return IsCompulsivelyUpgrade == FLAG_COMPULSIVELY;
        }

        /**
         * Compares version strings for plain inequality, not order, so a linked manifest with an
         * older version also counts as needing an update.
         */
        public boolean isNeedUpdate() {
            if (NetAppInfo == null)
                return false;

            if (NetAppInfo.VersionsNow.equals(VersionsNow)) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * True when this version is equal to or newer than the other. The first character of each
         * version is dropped, the rest split on dots and the first three parts compared as
         * integers, e.g. v1.2.3 against v1.10.0 compares 2 with 10 and returns false, while v1.2.3
         * against itself reaches the last step and returns true.
         */
        public boolean isNew(HybridAppInfo hybridAppInfo) {

            LOG.i("isNew Log", "VersionsNow:" + VersionsNow + ",otherVersion:"
                    + hybridAppInfo.VersionsNow);
            String nativeVersion = this.VersionsNow.substring(1);
            String otherVersion = hybridAppInfo.VersionsNow.substring(1);
            String[] nvS = nativeVersion.split("\\.");
            String[] overS = otherVersion.split("\\.");

            // When either split is empty, an empty local side against a non-empty other returns
            // false and every other case returns true.
            if (nvS.length == 0 || overS.length == 0) {
                // 本地版本或者网络版本为空
                if (nvS.length == 0 && overS.length != 0) {
                    return false;
                }
                return true;
            } else {

                // 版本比较
                if (Integer.valueOf(nvS[0]) > Integer.valueOf(overS[0]))
                    return true;
                if (Integer.valueOf(nvS[0]) < Integer.valueOf(overS[0]))
                    return false;
                else {// 主版本相同
                    if (Integer.valueOf(nvS[1]) > Integer.valueOf(overS[1]))
                        return true;
                    if (Integer.valueOf(nvS[1]) < Integer.valueOf(overS[1]))
                        return false;
                    else {// 子版本相同
                        if (Integer.valueOf(nvS[2]) >= Integer
                                .valueOf(overS[2]))
                            return true;
                        if (Integer.valueOf(nvS[2]) < Integer.valueOf(overS[2]))
                            return false;
                    }
                }
            }

            return false;
        }

        public boolean isOnLine() {
            return IsOnLine == FLAG_ONLINE;
        }

        /**
         * Matches by AppId only; versions are ignored.
         */
        public boolean isSameApp(HybridAppInfo overUpdateApp) {
            return AppId.equals(overUpdateApp.AppId);
        }

        /**
         * True only when a linked manifest exists and carries a non-empty AppId.
         */
        public boolean isUpdateManifest() {
            return NetAppInfo != null && NetAppInfo.getAppId() != null
                    && !"".equals(NetAppInfo.getAppId());
        }

        public boolean isUpgradeInStart() {
            return IsUpgradeInStart == FLAG_UPGRADEINSTART;
        }

        /**
         * Overwrites any previous link without checking ids; the controller's callers of this
         * method check isSameApp first.
         */
        public void linkUpdateInfo(HybridAppInfo haii) {
            this.NetAppInfo = haii;
        }

        public void setAppDescribe(String appDescribe) {
            this.AppDescribe = appDescribe;
        }

        public void setAppId(String appId) {
            this.AppId = appId;
        }

        public void setAppName(String appName) {
            this.AppName = appName;
        }

        public void setIncrementalPacketMD5(String incrementalPacketMD5) {
            this.IncrementalPacketMD5 = incrementalPacketMD5;
        }

        public void setIncrementalPacketURL(String incrementalPacketURL) {
            this.IncrementalPacketURL = incrementalPacketURL;
        }

        public void setInstallationPackageMD5(String installationPackageMD5) {
            this.InstallationPackageMD5 = installationPackageMD5;
        }

        public void setInstallationPackageURL(String installationPackageURL) {
            this.InstallationPackageURL = installationPackageURL;
        }

        public void setIsCompulsivelyUpgrade(int isCompulsivelyUpgrade) {
            this.IsCompulsivelyUpgrade = isCompulsivelyUpgrade;
        }

        public void setIsOnLine(int isOnLine) {
            this.IsOnLine = isOnLine;
        }

        public void setIsUpgradeInStart(int isUpgradeInStart) {
            this.IsUpgradeInStart = isUpgradeInStart;
        }

        public void setMessage(String message) {
            this.Message = message;
        }

        public void setOnlyUpgradeInWifi(int onlyUpgradeInWifi) {
            this.OnlyUpgradeInWifi = onlyUpgradeInWifi;
        }

        public void setRequiredFrameVersion(Long requiredFrameVersion) {
            RequiredFrameVersion = requiredFrameVersion;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public void setUpdateTime(long updateTime) {
            this.UpdateTime = updateTime;
        }

        public void setVersionsMD5(String versionsMD5) {
            this.VersionsMD5 = versionsMD5;
        }

        public void setVersionsNow(String versionsNow) {
            this.VersionsNow = versionsNow;
        }

        /**
         * True only for 1; the default 0 means upgrades happen only on WiFi.
         */
        public boolean upgradeInAnytime() {
            return OnlyUpgradeInWifi == FLAG_UPGRADEINANYTIME;
        }
    }

    /**
     * Cache of installed manifests, built by getNativeManifest and searched by getNativeAppInfo;
     * null until the first load.
     */
    ArrayList<HybridAppInfo> nativeAppsInfo;
    /**
     * The download listeners read this field when they fire, so an observer set through
     * updateManifestObserver before a download finishes receives that result.
     */
    ManifestObserver mManifestObserver;

    public ManifestController(ManifestObserver observer) {
        super();
        mManifestObserver = observer;
    }

    /**
     * Parses the decoded app list and notifies appsInfoReady, with an empty list when the text
     * does not parse. The array is walked from the end, so entries reach the observer in reverse
     * order: [a, b, c] arrives as [c, b, a].
     */
    final void disposeAllManifestInfo(String manifestInfo) {
        ArrayList<ManifestInfo> appsInfo = new ArrayList<ManifestInfo>();
        LOG.d("MC", "manifestInfo" + manifestInfo);
        ManifestInfo info = null;

        try {
            JSONArray ja = new JSONArray(manifestInfo);

            for (int i = ja.length() - 1; i >= 0; i--) {
                info = new ManifestInfo(ja.optJSONObject(i));
                appsInfo.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mManifestObserver.appsInfoReady(appsInfo);

    }

    // 获取配置文件URL
    protected static String getLastManifestUrl(HybridAppInfo appNativeInfo) {
        OverController cover = OverController.getInstace(null);
        return cover.getConfigManager().getUrlBase() + "/"
                + appNativeInfo.getLastManifestUrl();
    }

    // 获取配置文件本地地址
    public static String getManifestLocalPath(Context context,
                                              HybridAppInfo overUpdateApp) {
        String manifestDir = FileController.getLevelTowDir(context,
                LevelTwoEnum.DOWNLOAD);
        return manifestDir + "/" + overUpdateApp.getFileName();
    }

    /**
     * Counterpart for list entries, using the unversioned AppId.config name that getAppInfoFirst
     * writes and reads.
     */
    private String getManifestLocalPath(Context context, ManifestInfo ma) {
        String manifestDir = FileController.getLevelTowDir(context,
                LevelTwoEnum.DOWNLOAD);
        return manifestDir + "/" + ma.getFileName();
    }

    // 获取配置文件URL
    public static String getManifestUrl(HybridAppInfo overUpdateApp) {

        OverController cover = OverController.getInstace(null);
        return cover.getConfigManager().getUrlBase() + "/"
                + overUpdateApp.getManifestUrl();
    }

    /**
     * Unversioned server path for a list entry, e.g. base/abc/manifest.mf.
     */
    private String getManifestUrl(ManifestInfo ma) {
        OverController cover = OverController.getInstace(null);

        return cover.getConfigManager().getUrlBase() + "/" + ma.getManifestUrl();
    }

    public void ckeckNativeApps(Context context, DownLoadManager dManager) {

    }

    /**
     * 新旧Manifest版本比较
     *
     * @param nativeHybrides 本地Manifest集合
     * @param netHybrides    新Manifest集合
     * @return 关联了新Manifest的本地Manifest集合
     */
    public ArrayList<HybridAppInfo> checkNativeAppUpdateCompareWithAllApp(
            ArrayList<HybridAppInfo> nativeHybrides,
            ArrayList<HybridAppInfo> netHybrides) {

        // Each native record is linked to the first net record with the same AppId; natives with
        // no match keep whatever link they had. The input list itself is modified and returned.
        for (HybridAppInfo nativen : nativeHybrides)
            for (HybridAppInfo netn : netHybrides) {

                if (nativen.isSameApp(netn)) {
                    nativen.linkUpdateInfo(netn);
                    break;
                }
            }
        return nativeHybrides;
    }

    /**
     * Downloads the app list to DOWNLOAD/appinfo.list; on success the file is read back, decoded
     * and handed to disposeAllManifestInfo, which ends in appsInfoReady.
     */
    public void getAllAppInfo(final DownLoadManager dManager,
                              final Context context) {

        LOG.d("MC", "download start");

        dManager.startDownload(OverController.getInstace(context)
                        .getConfigManager().getAppListUrl(), FileController
                        .getLevelTowDir(context, LevelTwoEnum.DOWNLOAD)
                        + "/"
                        + APPLISTFILENAME,
                new DownLoadManager.DownLoadListener() {

                    @Override
                    public void downloadFaile() {
                    }

                    @Override
                    public void downloadSuccess() {

                        LOG.d("MC", "download over");
                        RSAEncrypt encrypt = new RSAEncrypt();
                        String appListStr = FileController.readTxtFile(FileController.getFile(context,
                                FileController.LevelTwoEnum.DOWNLOAD, APPLISTFILENAME));
                        String manifestInfo = encrypt.decodeStr(appListStr);

                        disposeAllManifestInfo(manifestInfo);

                    }
                });

    }

    public void getAppInfoFirst(final Context context,
                                final ManifestInfo ma, final DownLoadManager dManager,
                                final Handler handler, String url) {
        // A non-empty url overrides the address built from the entry; the file is saved under the
        // entry's AppId.config name either way.
        dManager.startDownload(TextUtils.isEmpty(url) ? getManifestUrl(ma) : url,
                getManifestLocalPath(context, ma),
                new DownLoadManager.DownLoadListener() {

                    @Override
                    public void downloadFaile() {
                        // Reports the failure to the handler with message code 103 and the app id.
                        OverController.sendMsg(handler, 103,
                                ma.AppId);
                    }

                    @Override
                    public void downloadSuccess() {
                        HybridAppInfo overUpdateApp = HybridAppInfo
                                .getInstance(FileController.getFile(context,
                                        LevelTwoEnum.DOWNLOAD, ma.getFileName()));
                        // A file that does not parse is treated like a failed download, so the
                        // handler gets the same 103 message.
                        if (overUpdateApp == null) {
                            downloadFaile();
                        } else {
                            mManifestObserver.downloadManifestFirstSuccess(overUpdateApp, handler);
                        }
                    }
                });
    }

    /**
     * Returns the newest installed record for the id, or null when none matches or
     * getNativeManifest has not filled the cache.
     */
    public HybridAppInfo getNativeAppInfo(String appId) {
        HybridAppInfo haii = null;
        if (nativeAppsInfo == null || nativeAppsInfo.size() == 0) {
            haii = null;
        } else {
            for (HybridAppInfo hybridAppInfo : nativeAppsInfo) {
                if (hybridAppInfo.getAppId().equals(appId)) {
                    // 跳过需要更高框架版本的应用
                    if(hybridAppInfo.RequiredFrameVersion> 20150630L)
                        continue;
                    // The first match is kept, then replaced by any later match that isNew ranks
                    // equal or newer, e.g. v1.0.0 then v1.2.0 yields v1.2.0; with equal versions
                    // the later one in the list wins.
                    if (haii == null) {
                        haii = hybridAppInfo;
                    } else {
                        if (hybridAppInfo.isNew(haii))
                            haii = hybridAppInfo;
                    }
                }
            }
        }

        return haii;
    }

    /**
     * 获取本地Manifest文件
     *
     * @param refresh true 刷新 false 获取已维护的列表
     */
    public ArrayList<HybridAppInfo> getNativeManifest(Context context,
                                                      Boolean refresh) {

        // Reloads when the cache is empty or refresh is true; otherwise the same list object is
        // returned and no files are read.
        if (nativeAppsInfo == null || nativeAppsInfo.size() == 0
                || refresh == true) {
            ArrayList<File> manifestFiles = (ArrayList<File>) FileController
                    .getLevelThreeFiles(context, LevelTwoEnum.MANIFEST);
            nativeAppsInfo = new ArrayList<HybridAppInfo>();
            HybridAppInfo appNativeInfo = null, appNewInfo = null;
            for (File manifestFile : manifestFiles) {
                // Unreadable manifest files are skipped. Each readable one is paired with the
                // downloaded manifest of the same versioned name in DOWNLOAD, which is null when
                // no such file parses, so isNeedUpdate stays false until one is present.
                appNativeInfo = HybridAppInfo.getInstance(manifestFile);
                if (appNativeInfo != null) {
                    appNewInfo = HybridAppInfo.getInstance(FileController.getFile(context,
                            LevelTwoEnum.DOWNLOAD, appNativeInfo.getFileName()));
                    appNativeInfo.NetAppInfo = appNewInfo;
                    LOG.d("ManifestController", "app : " + appNativeInfo.getJson().toString());
                    nativeAppsInfo.add(appNativeInfo);
                }
            }
        }
        return nativeAppsInfo;
    }

    /**
     * 根据配置文件，获取新版本内容
     */

    public void updateAppInfo(final Context context,
                              final HybridAppInfo appInfo, final DownLoadManager dManager) {

        // Runs the download call on a new thread; results come back only through the observer.
        new Thread() {
            @Override
            public void run() {
                dManager.startDownload(
                        getManifestUrl(appInfo),
                        getManifestLocalPath(context, appInfo),
                        new DownLoadManager.DownLoadListener() {

                            int number = 0;

                            @Override
                            public void downloadFaile() {
                                mManifestObserver.downloadManifestError(appInfo);
                            }

                            @Override
                            public void downloadSuccess() {
                                // Reads the manifest back from the versioned local name it was
                                // saved under; a file that does not parse is reported as
                                // downloadManifestError.
                                HybridAppInfo appNewInfo = HybridAppInfo
                                        .getInstance(FileController.getFile(context,
                                                LevelTwoEnum.DOWNLOAD, appInfo.getFileName()));

                                if (appNewInfo == null) {
                                    downloadFaile();
                                } else {
                                    // A manifest for a different app id is not linked, but
                                    // nativeAppInfoUpdated is still called with the unchanged
                                    // record.
                                    if (appInfo.isSameApp(appNewInfo))
                                        appInfo.linkUpdateInfo(appNewInfo);
                                    mManifestObserver.nativeAppInfoUpdated(appInfo);
                                }

                            }
                        });
            }

        }.start();

    }

    /**
     * Later listener callbacks go to the new observer, including those of downloads already
     * started.
     */
    public void updateManifestObserver(ManifestObserver manifestObserver) {
        this.mManifestObserver = manifestObserver;
    }

}
