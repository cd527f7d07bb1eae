/*
 * Builds one process-wide key/value configuration from three sources, read in order: an
 * XOR-encoded XML resource bundled with the app, a copy of the online XML cached in shared
 * preferences, and a fresh download made when the stored request time is not today. All three go
 * through the same recursive walk, parseMap. It uses instance flags to track which section
 * (common, android, host, action) it is in, fills the intermediate maps, and builds each URL from
 * a host alias plus an action path. init must run first. The download later merges its URLs
 * through updateConfig, and these methods share the class lock.
 */
package com.pingan.anydoor.common;

import android.text.TextUtils;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.garnonia.hyperion.core.hfxml.HFXml;
import com.garnonia.hyperion.core.hfxml.HFXmlItem;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.http.HttpCallback;
import com.pingan.anydoor.common.http.HttpClient2;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.common.utils.ResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADConfigManager {

    private static final String TAG = "ADConfigManager";

    // 整个配置信息
    private HashMap<String, String> mConfigMap = new HashMap<String, String>();
    /**
     * Set by checkParams when the caller's environment is empty or not in mCheckEnv; parseMap then
     * takes the environment from the common section instead.
     */
    private boolean mIsDefaultEnv = false;
    private boolean mIsDefaultLogState = false;
    /**
     * Accepted values; the environment names also mark the environment-specific subsections under
     * android and host.
     */
    private List<String> mCheckEnv = new ArrayList<String>();
    private List<String> mCheckLogState = new ArrayList<String>();
    // 保存当前环境下的host
    private HashMap<String, String> mHostMap = new HashMap<String, String>();
    // 临时保存url
    HashMap<String, String> mUrlMap = new HashMap<String, String>();
    // 保存本地配置文件中的url
    private HashMap<String, String> mLocalUrlMap = new HashMap<String, String>();
    // 保存配置文件中common节点的内容
    private HashMap<String, String> mCommonMap = new HashMap<String, String>();
    // 间接保存配置文件中指定环境下的内部内容
    private HashMap<String, String> mLocalMap = new HashMap<String, String>();

    // 保存url的列表
    private List<String> mUrlList;

    // 解析标签
    private boolean mCommonFlag = false;
    /**
     * Position flags for parseMap: a section key sets them, and they stay set until another
     * section key changes them, even across separate parses.
     */
    private boolean mLocalENVFlag = false;
    private boolean mLocalFlag = false;
    private boolean mHostENVFlag = false;
    private boolean mHostFlag = false;
    private boolean mActionFlag = false;

    // 用于解析
    /**
     * mPreKey:由于获取值的时候，很难获取到本次key，所以，在后面校验完成后，默认把值放于前面的key中
     */
    String mPreKey = "", mHost = "", mAction = "";
    private String mKey = "";
    /**
     * True while inside an action child whose key is not in mUrlList, so its host and action
     * leaves are ignored.
     */
    private boolean isExclude = false;
    // 存放在sp中的key
    private final String ONLINE_CONFIG_SP_KEY = "onlineConfigNew";

    /**
     * Nested class whose field values, read by reflection in getUrlList, form the list of URL keys
     * taken from the action section.
     */
    private final String URL_CONSTANTS_CLASS_NAME = "com.pingan.anydoor.common.AnydoorConfigConstants$OnlineURL";
    // 请求时间存放在sp中的key
    private final String REQUEST_CONTROL = "onlineUrl";
    // 请求的时间周期
    private final long REQUEST_PERIOD = 1 * 60 * 10 * 1000;

    /**
     * Each char of the bundled resource is XORed with this value; XOR with the same value restores
     * the original text.
     */
    private final int KEY = 1314;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization creates it only once.
     */
    private static class SingletonHolder {
        static final ADConfigManager INSTANCE = new ADConfigManager();
    }

    public static ADConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ADConfigManager() {
        mCheckEnv.add("prd");
        mCheckEnv.add("uat");
        mCheckEnv.add("stg1");
        mCheckEnv.add("stg2");
        mCheckLogState.add("close");
        mCheckLogState.add("open");
    }

    /**
     * Reads the value of every declared field of the constants class; the fields are static, so
     * the object passed to get is ignored. An exception stops the loop and returns whatever was
     * collected so far, possibly nothing.
     */
    private List<String> getUrlList() {
        List<String> list = new ArrayList<>();
        try {
            Class<?> constantsClass = Class.forName(URL_CONSTANTS_CLASS_NAME);
            // 获得所有的字段
            Field[] fields = constantsClass.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                String fieldName = fields[i].getName();
                list.add((String) fields[i].get(fieldName));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Recursive walk over HFXml output: each map entry updates the flags from its key and then
     * descends into its value; lists and HFXmlItem are unwrapped; any other value is a String leaf
     * stored under mKey, the key of the entry that contains it.
     */
    final void parseMap(Object mapOrListObj) {

        if (mapOrListObj instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) mapOrListObj;
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object mapobject = entry.getValue();
                mKey = entry.getKey();
                if ("common".equals(mKey)) {
                    mCommonFlag = true;
                } else if ("android".equals(mKey)) {
                    mLocalFlag = true;
                    mCommonFlag = false;
                } else if (mCheckEnv.contains(mKey)) {
                    // Only the subsection named after the chosen environment is collected, so
                    // mConfigMap must already hold "environment" (from checkParams or the common
                    // section) when an environment key is met.
                    if (mLocalFlag && mConfigMap.get("environment").equals(mKey)) {
                        mLocalENVFlag = true;
                    } else {
                        mLocalENVFlag = false;
                    }
                    if (mHostFlag && mConfigMap.get("environment").equals(mKey)) {
                        mHostENVFlag = true;
                    } else {
                        mHostENVFlag = false;
                    }
                } else if ("host".equals(mKey)) {
                    mHostFlag = true;
                    mLocalFlag = false;
                } else if ("action".equals(mKey)) {
                    mHostFlag = false;
                    mActionFlag = true;
                } else if (mActionFlag) {
                    // When a new listed URL key starts, the previous key is flushed as host plus
                    // action. For example, alias "a" mapped to "H" and action "/p" store "H/p".
                    // The last key is flushed by the caller after the walk.
                    if (mUrlList.contains(mKey)) {
                        if (!TextUtils.isEmpty(mPreKey))
                            mUrlMap.put(mPreKey, mHost + mAction);
                        mPreKey = mKey;
                        isExclude = false;
                        mHost = "";
                        mAction = "";
                    } else {
                        // 其他url，无须解析，直接跳过
                        isExclude = true;
                    }

                }
                parseMap(mapobject);
            }
        } else if (mapOrListObj instanceof List) {
            List<HFXmlItem> list = (List<HFXmlItem>) mapOrListObj;
            for (HFXmlItem mapObj : list) {
                parseMap(mapObj);
            }
        } else if (mapOrListObj instanceof HFXmlItem) {
            HFXmlItem xmlItem = (HFXmlItem) mapOrListObj;
            parseMap(xmlItem.getContent());
        } else {
            if (mCommonFlag) {
                mCommonMap.put(mKey, (String) mapOrListObj);
                // Common values replace environment or logSwitch only when the caller's value
                // failed validation.
                if ("environment".equals(mKey) && mIsDefaultEnv) {
                    mConfigMap.put("environment", (String) mapOrListObj);
                } else if ("logSwitch".equals(mKey) && mIsDefaultLogState) {
                    mConfigMap.put("logSwitch", (String) mapOrListObj);
                }
            }

            if (mLocalFlag && mLocalENVFlag) {
                mLocalMap.put(mKey, (String) mapOrListObj);
            }

            if (mHostFlag && mHostENVFlag) {
                mHostMap.put(mKey, (String) mapOrListObj);
            }

            if (mActionFlag) {
                if ("host".equals(mKey) && !isExclude) {
                    // The host leaf is an alias looked up in mHostMap, so the host section must be
                    // parsed before the action entries that use it.
                    mHost = mHostMap.get((String) mapOrListObj);
                } else if ("action".equals(mKey) && !isExclude) {
                    mAction = (String) mapOrListObj;
                }
            }
        }
    }

    /**
     * Keeps the caller's values only if they are in the allowed lists; otherwise the default flags
     * let the config file supply them.
     */
    private void checkParams(String env, String logstate) {
        if (TextUtils.isEmpty(env) || !mCheckEnv.contains(env)) {
            mIsDefaultEnv = true;
        } else {
            mConfigMap.put("environment", env);
        }
        if (TextUtils.isEmpty(logstate) || !mCheckLogState.contains(logstate)) {
            mIsDefaultLogState = true;
        } else {
            mConfigMap.put("logSwitch", logstate);
        }
    }

    private void clearMap() {
        mUrlMap.clear();
        mHostMap.clear();
    }

    /**
     * Prefers the cached online XML; without a cache it falls back to the URLs saved from the
     * bundled file.
     */
    private void readConfigFromBuffer() {
        // 从SP中读取配置
        if (mConfigMap != null) {
            String configStr = PrefUtils.getString(PAAnydoor.getInstance().getContext(), ONLINE_CONFIG_SP_KEY, "");
            if (!TextUtils.isEmpty(configStr)) {
                HashMap<String, Object> priMap = HFXml.parse(configStr);

                parseMap(priMap);
                // Flushes the URL still pending after the walk.
                mUrlMap.put(mPreKey, mHost + mAction);
                mConfigMap.putAll(mUrlMap);

            } else {
                mConfigMap.putAll(mLocalUrlMap);
            }

        }

    }

    /**
     * Decodes and parses the bundled resource, loads mUrlList for parseMap, and merges the common
     * and environment entries into mConfigMap.
     */
    private void readConfigFromLocal() {
        if (mUrlMap == null || mConfigMap == null || mLocalUrlMap == null) {
            return;
        }
        InputStream is = ResourceUtils.getResources().openRawResource(R.raw.anydoor_config);
        String content = null;
        try {
            content = inputStreanToString(is);
        } catch (Exception e1) {
            HFLogger.e(e1);
        }
        if (!TextUtils.isEmpty(content)) {
            // 进行解密
            StringBuilder contentBuilder = new StringBuilder();
            for (int i = 0; i < content.length(); i++) {
                char c = content.charAt(i);
                contentBuilder.append((char) (c ^ KEY));
            }

            HashMap<String, Object> xml = HFXml.parse(contentBuilder.toString());
            mUrlList = getUrlList();
            parseMap(xml);
            mUrlMap.put(mPreKey, mHost + mAction);
            // Removed so that putAll cannot overwrite the validated environment and logSwitch
            // already placed in mConfigMap.
            mCommonMap.remove("logSwitch");
            mCommonMap.remove("environment");

            mConfigMap.putAll(mCommonMap);
            mConfigMap.putAll(mLocalMap);

            // 保存本地配置中的url
            mLocalUrlMap.putAll(mUrlMap);
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, decodes it as UTF-8, and closes
     * both streams.
     */
    public String inputStreanToString(InputStream is) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        String result = baos.toString("utf-8");
        baos.close();
        is.close();
        return result;
    }

    /**
     * Download callback: on success it records the request time first, so a failed request is
     * retried by the next init, while a successful one is not repeated that day.
     */
    private void requestOnlineConfig(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpClient2.getInstance().request(url, null, new HttpCallback() {

            @Override
            public void onFailure(Throwable throwable, byte[] data) {
                HFLogger.i(TAG, "request online config fail:" + throwable.getMessage());
            }

            @Override
            public void onSuccess(byte[] data) {
                PrefUtils.putLong(PAAnydoor.getInstance().getContext(), REQUEST_CONTROL, System.currentTimeMillis());
                final String content = new String(data);
                // 在子线程中缓存并解析线上配置
                new Thread() {

                    @Override
                    public void run() {
                        // Caches the raw text before parsing, so the next init can read it through
                        // readConfigFromBuffer.
                        PrefUtils.putString(PAAnydoor.getInstance().getContext(), ONLINE_CONFIG_SP_KEY, content);

                        HashMap<String, Object> xml = HFXml.parse(content);
                        // Uses the same lock as init, getConfig and updateConfig, so readers never
                        // see a half-merged map.
                        synchronized (ADConfigManager.class) {
                            parseMap(xml);
                            mUrlMap.put(mPreKey, mHost + mAction);
                            updateConfig();
                        }
                    }
                }.start();

            }
        });
    }

    /**
     * 更新url配置，代码中有一些调用一定要使用线程同步
     */
    final void updateConfig() {
        // For each listed URL key, a non-empty downloaded value replaces the old one, and an empty
        // or missing value removes it; for example, if the download lacks "pullMsg", that key
        // disappears. Unlisted leftovers are added as they are, and then all intermediate maps are
        // cleared.
        synchronized (ADConfigManager.class) {
            if (mUrlMap == null || mConfigMap == null || mUrlList == null) {
                return;
            }

            for (String key : mUrlList) {
                String value = mUrlMap.get(key);
                if (!TextUtils.isEmpty(value)) {
                    mConfigMap.put(key, value);
                } else {
                    mConfigMap.remove(key);
                }
                mUrlMap.remove(key);
            }
            mConfigMap.putAll(mUrlMap);
            mCommonMap.clear();
            mLocalMap.clear();
            mLocalUrlMap.clear();
            mUrlMap.clear();
            HFLogger.i(TAG, "mConfigMap:" + mConfigMap);
        }
    }

    /**
     * Returns null when the key is absent.
     */
    public String getConfig(String key) {
        synchronized (ADConfigManager.class) {
            return mConfigMap.get(key);
        }
    }

    /**
     * Returns the live map without taking the lock.
     */
    public HashMap<String, String> getConfigMap() {
        return mConfigMap;
    }

    /**
     * <b>function:</b>
     * 1、读取本地配置文件和sp中缓存的线上配置
     * 2、若今天尚未请求过线上配置，则重新request,并将request的结果存入sp中
     *
     * @param env 环境
     * @param logState 打点开关
     */
    public void init(String env, String logState) {
        String requestUrl;
        // clearMap after the local parse keeps bundled URLs out of the cached merge, but
        // mLocalUrlMap survives for the fallback; the download URL is read only once both sources
        // are merged.
        synchronized (ADConfigManager.class) {
            checkParams(env, logState);
            readConfigFromLocal();
            clearMap();
            readConfigFromBuffer();
            clearMap();
            requestUrl = mConfigMap.get(AnydoorConfigConstants.URL_ONLINE_CONFIG);
        }
        // The network request runs outside the lock; its parsing happens later on a separate
        // thread.
        if (!NetworkUtils.isToday(PrefUtils.getLong(PAAnydoor.getInstance().getContext(), REQUEST_CONTROL, 0L))) {
            requestOnlineConfig(requestUrl);
        }
    }
}
