package com.pingan.anydoor.common.bizmsg;

import android.text.TextUtils;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.loopj.android.http.RequestParams;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.ADConfigManager;
import com.pingan.anydoor.common.AnydoorConfigConstants;
import com.pingan.anydoor.common.bizmsg.model.BizData;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.http.HttpCallback;
import com.pingan.anydoor.common.http.HttpClient2;
import com.pingan.anydoor.common.utils.ParamUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件的业务消息：向服务器（配置 getBlueOperationMsg）取，答复 {code:"0", body:{data:[{pluginUid,
 * disTitle, disSubTitle, disMsgCount}]}}；取到后发事件 4 让插件图标刷新.
 */
public class BizMessageManager {

    private static final String TAG = "BizMessageManager";
    private static BizMessageManager instance;
    private final Map<String, BizData> data = new LinkedHashMap<String, BizData>();

    public static synchronized BizMessageManager getInstance() {
        if (instance == null) {
            instance = new BizMessageManager();
        }
        return instance;
    }

    public void refresh() {
        String url = ADConfigManager.getInstance().getConfig(AnydoorConfigConstants.OnlineURL.URL_BULE_OPERATE_MSG);
        if (TextUtils.isEmpty(url) || PAAnydoor.getInstance().getContext() == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userId", ParamUtils.getUserIdParam());
        HttpClient2.getInstance().get(url, params, new HttpCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    JSONObject answer = new JSONObject(new String(bytes));
                    if (!"0".equals(answer.optString("code"))) {
                        return;
                    }
                    JSONObject body = answer.optJSONObject("body");
                    JSONArray array = body == null ? null : body.optJSONArray("data");
                    synchronized (BizMessageManager.this) {
                        data.clear();
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            if (item != null && !TextUtils.isEmpty(item.optString("pluginUid"))) {
                                data.put(item.optString("pluginUid"), new BizData(item.optString("disTitle"),
                                        item.optString("disSubTitle"), item.optString("disMsgCount")));
                            }
                        }
                    }
                    EventBus.getDefault().post(new BusEvent(4, null));
                } catch (Exception e) {
                    HFLogger.e(TAG, "bad biz message answer: " + e);
                }
            }

            @Override
            public void onFailure(Throwable error, byte[] bytes) {
                HFLogger.i(TAG, "biz message request failed: " + error);
            }
        });
    }

    public synchronized boolean hasBizData(String pluginUid) {
        return pluginUid != null && data.containsKey(pluginUid);
    }

    public synchronized BizData getBizData(String pluginUid) {
        return pluginUid == null ? null : data.get(pluginUid);
    }

    /** 插件打开过后清掉它的业务消息. */
    public synchronized void clearPluginMessage(String pluginUid) {
        data.remove(pluginUid);
        EventBus.getDefault().post(new BusEvent(4, null));
    }

    public synchronized List<String> getPluginUids() {
        return new ArrayList<String>(data.keySet());
    }
}
