package com.pingan.anydoor.module.voice;

import android.content.Context;
import android.text.TextUtils;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.loopj.android.http.RequestParams;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.ADConfigManager;
import com.pingan.anydoor.common.AnydoorConfigConstants;
import com.pingan.anydoor.common.http.HttpClient2;
import com.pingan.anydoor.common.model.AnydoorInfo;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.PrefUtils;

/**
 * 语音指令列表：每天向服务器（配置 getVoiceCommandMapperList）取一次，结果由 VoiceCommandRequestCallback 存库.
 */
public class VoiceCommandLoader {

    private static final String TAG = "VoiceCommandLoader";
    private static VoiceCommandLoader instance;

    public static synchronized VoiceCommandLoader getInstance() {
        if (instance == null) {
            instance = new VoiceCommandLoader();
        }
        return instance;
    }

    public void loadCommands() {
        Context context = PAAnydoor.getInstance().getContext();
        String url = ADConfigManager.getInstance().getConfig(AnydoorConfigConstants.OnlineURL.URL_VOICE_COMMAND);
        if (context == null || TextUtils.isEmpty(url)
                || NetworkUtils.isToday(PrefUtils.getLong(context, "voiceCommandRequest", 0L))) {
            return;
        }
        RequestParams params = new RequestParams();
        AnydoorInfo info = PAAnydoor.getInstance().getAnydoorInfo();
        if (info != null) {
            params.put("appId", info.appId);
        }
        HttpClient2.getInstance().get(url, params, new VoiceCommandRequestCallback(this));
    }

    /** 请求失败，下次再取. */
    public static void onRequestFailed() {
        HFLogger.i(TAG, "voice command request failed");
    }
}
