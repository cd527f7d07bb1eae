/*
 * Serves H5 requests for voice input: returning the current voice parameter, opening a plugin for
 * a voice request, and asking the plugin's keyboard recorder to show. getParamsData and
 * openNewPlugin reply through ADH5IfManager with 1001 or 1002. showKeyAndRecord only posts an
 * EventBus event carrying the callback param for a subscriber to handle.
 */
package com.pingan.anydoor.hybrid.bridge;

import de.greenrobot.event.EventBus;
import com.garnonia.hyperion.core.hfhybird.HFJsCallbackParam;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.module.plugin.PluginManager;
import com.pingan.anydoor.module.plugin.model.PluginInfo;
import com.pingan.anydoor.module.voice.ADVoiceManager;
import com.pingan.anydoor.module.voice.VoiceParams;

import org.json.JSONObject;

public class ADH5IfVoice {
    private static final String TAG = "ADH5IfVoice";

    /**
     * 获取录音语音输入参数
     */
    public static void getParamsData(HFJsCallbackParam param, String text) {
        if (param != null) {
            String jsonStr = null;
            // A null current param is still posted, under 1001 with a null payload.
            String currentParam = VoiceParams.getInstance().getCurrentParam();
            if (currentParam != null) {
                jsonStr = currentParam.toString();
            }
            HFLogger.i(TAG + "xyzvoice", "h5 call getparamsData currentParam:" + jsonStr);
            ADH5IfManager.postEventObject(param, 1001, jsonStr);
        }
    }

    /**
     * 打开新的插件，H5调用
     */
    public static void openNewPlugin(HFJsCallbackParam param, String text) {
        try {
            HFLogger.i(TAG + "xyzvoice", "h5 call openPlugin jsonStr:" + text);
            JSONObject jsonObject = new JSONObject(text);
            String pluginId = jsonObject.getString("ownerPluginId");
            String paramId = jsonObject.getString("paramId");

            // The paramId is stored before the plugin lookup, so it stays set even when the plugin
            // is not found.
            VoiceParams.getInstance().setParamId(paramId);

            PluginInfo pluginInfo = PluginManager.getInstance().getPluginInfo(pluginId);
            if (pluginInfo == null) {
                ADH5IfManager.postEventJson(param, 1002, "{\"fail\":\"plugin is not exist\"}");
            } else {
                ADVoiceManager.getInstance().openPlugin(pluginInfo);
                ADH5IfManager.postEventJson(param, 1001, "{\"success\":\"plugin is exist\"}");
            }
        } catch (Exception e) {
            HFLogger.e(TAG + "xyzvoice", e.toString());
            // Malformed JSON, a null text, or a missing ownerPluginId or paramId all land here and
            // reply with 1002.
            ADH5IfManager.postEventJson(param, 1002, "{\"fail\":\"exception\"}");
        }
    }

    /**
     * H5显示键盘录音
     */
    public static void showKeyAndRecord(HFJsCallbackParam param, String text) {
        try {
            HFLogger.i(TAG + "xyzvoice", "h5 call showKeyAndRecord");
            //使插件的键盘录音显示
            EventBus.getDefault().post(new BusEvent(53, param));
        } catch (Exception e) {
            HFLogger.e(TAG + "xyzvoice", e.toString());
        }
    }
}
