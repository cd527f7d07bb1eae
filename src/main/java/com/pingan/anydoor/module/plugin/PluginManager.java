package com.pingan.anydoor.module.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.loopj.android.http.RequestParams;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.ADConfigManager;
import com.pingan.anydoor.common.AnydoorConfigConstants;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.http.HttpCallback;
import com.pingan.anydoor.common.http.HttpClient2;
import com.pingan.anydoor.common.model.AnydoorInfo;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.module.plugin.model.PluginData;
import com.pingan.anydoor.module.plugin.model.PluginInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件列表：先用本地缓存（SharedPreferences "pluginList"），每天向服务器（配置 getPluginList）取一次，
 * 答复 {code:"0", body:{data:[插件]}} 存下后发事件 3 通知界面刷新。也记着当前打开的插件.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    private static final String PREF_LIST = "pluginList";
    private static final String PREF_TIME = "pluginListTime";

    private static PluginManager instance;
    private static PluginData pluginData;

    private PluginInfo currentPluginInfo;

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /** 读出本地缓存的插件列表（只读一次），需要时向服务器更新. */
    public static synchronized void load() {
        Context context = PAAnydoor.getInstance().getContext();
        if (pluginData == null) {
            pluginData = parse(PrefUtils.getString(context, PREF_LIST, ""));
        }
        if (context != null && !PluginState.updating
                && !NetworkUtils.isToday(PrefUtils.getLong(context, PREF_TIME, 0L))) {
            getInstance().request();
        }
    }

    public static synchronized PluginData getPluginData() {
        return pluginData;
    }

    /** 立即向服务器重取. */
    public void reload() {
        request();
    }

    private void request() {
        final Context context = PAAnydoor.getInstance().getContext();
        String url = ADConfigManager.getInstance().getConfig(AnydoorConfigConstants.OnlineURL.URL_PLUGIN_LIST);
        if (context == null || TextUtils.isEmpty(url) || PluginState.updating) {
            return;
        }
        PluginState.updating = true;
        RequestParams params = new RequestParams();
        AnydoorInfo info = PAAnydoor.getInstance().getAnydoorInfo();
        if (info != null) {
            params.put("appId", info.appId);
            params.put("appVersion", info.appVersion);
            params.put("deviceId", info.devicedId);
            params.put("deviceType", info.deviceType);
            params.put("osVersion", info.osVersion);
            params.put("sdkVersion", info.sdkVersion);
        }
        HttpClient2.getInstance().get(url, params, new HttpCallback() {
            @Override
            public void onSuccess(byte[] data) {
                PluginState.updating = false;
                String json = new String(data);
                PluginData parsed = parse(json);
                if (parsed == null) {
                    HFLogger.e(TAG, "bad plugin list: " + json);
                    return;
                }
                synchronized (PluginManager.class) {
                    pluginData = parsed;
                }
                PrefUtils.putString(context, PREF_LIST, json);
                PrefUtils.putLong(context, PREF_TIME, System.currentTimeMillis());
                EventBus.getDefault().post(new BusEvent(3, Boolean.valueOf(PAAnydoor.getInstance().getSingleLine())));
            }

            @Override
            public void onFailure(Throwable error, byte[] data) {
                PluginState.updating = false;
                HFLogger.i(TAG, "plugin list request failed: " + error);
            }
        });
    }

    /** 解析答复；不是成功答复时为 null. */
    static PluginData parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject answer = new JSONObject(json);
            if (!"0".equals(answer.optString("code"))) {
                return null;
            }
            JSONObject body = answer.optJSONObject("body");
            JSONArray array = body == null ? null : body.optJSONArray("data");
            List<PluginInfo> list = new ArrayList<PluginInfo>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        PluginInfo info = LoganSquare.parse(item.toString(), PluginInfo.class);
                        if (info != null && !"Y".equalsIgnoreCase(info.isHide)) {
                            list.add(info);
                        }
                    }
                }
            }
            PluginData data = new PluginData();
            data.setData(list);
            return data;
        } catch (Exception e) {
            HFLogger.e(TAG, "parse plugin list failed: " + e);
            return null;
        }
    }

    /** 全部插件. */
    public List<PluginInfo> getPluginList() {
        PluginData data = getPluginData();
        return data == null ? null : data.getData();
    }

    /** 按插件号找插件. */
    public PluginInfo getPluginInfo(String pluginUid) {
        PluginData data = getPluginData();
        if (data == null || pluginUid == null) {
            return null;
        }
        for (PluginInfo info : data.getData()) {
            if (pluginUid.equals(info.pluginUid)) {
                return info;
            }
        }
        return null;
    }

    public void setCurrentPluginInfo(PluginInfo info) {
        currentPluginInfo = info;
    }

    public PluginInfo getCurrentPluginInfo() {
        return currentPluginInfo;
    }

    public String getCurrentPluginUid() {
        return currentPluginInfo == null ? "" : currentPluginInfo.pluginUid;
    }

    /** 同 getCurrentPluginUid. */
    public String getPluginId() {
        return getCurrentPluginUid();
    }
}
