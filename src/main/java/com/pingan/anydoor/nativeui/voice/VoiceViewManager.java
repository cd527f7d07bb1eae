package com.pingan.anydoor.nativeui.voice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.pingan.anydoor.module.plugin.PluginManager;
import com.pingan.anydoor.module.plugin.model.PluginInfo;
import com.pingan.anydoor.module.voice.ADVoiceManager;
import com.pingan.anydoor.module.voice.VoiceCommandStore;
import com.pingan.anydoor.module.voice.VoiceSession;
import com.pingan.anydoor.module.voice.model.VoiceCommandMapperInfo;

/**
 * 语音指令的输入界面（键盘输入）：文字交给 VoiceSession，匹配到指令时打开所属插件.
 */
public class VoiceViewManager {

    private static VoiceViewManager instance;
    private AlertDialog dialog;

    public static synchronized VoiceViewManager getInstance() {
        if (instance == null) {
            instance = new VoiceViewManager();
        }
        return instance;
    }

    /** 显示输入框；callbackFunc 为发起的插件号. */
    public void show(Activity activity, final String callbackFunc) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        clear();
        final EditText input = new EditText(activity);
        input.setHint("请说出或输入您要办理的业务");
        dialog = new AlertDialog.Builder(activity).setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String text = input.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            return;
                        }
                        VoiceSession.getInstance().onText(text);
                        VoiceCommandMapperInfo command = VoiceCommandStore.getInstance().match(text);
                        if (command != null && !TextUtils.isEmpty(command.ownerPluginId)
                                && !command.ownerPluginId.equals(callbackFunc)) {
                            PluginInfo info = PluginManager.getInstance().getPluginInfo(command.ownerPluginId);
                            if (info != null) {
                                ADVoiceManager.getInstance().openPlugin(info);
                            }
                        }
                    }
                }).setNegativeButton("取消", null).create();
        dialog.show();
    }

    public void clear() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
