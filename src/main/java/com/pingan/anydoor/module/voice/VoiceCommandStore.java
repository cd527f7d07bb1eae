package com.pingan.anydoor.module.voice;

import com.garnonia.hyperion.core.hfdatabase.HFDBResultSet;
import com.pingan.anydoor.common.db.DbHelper;
import com.pingan.anydoor.common.db.DbUtil;
import com.pingan.anydoor.module.voice.model.VoiceCommandMapperInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 库中（t_voice）的语音指令，读入内存后按关键词匹配.
 */
public class VoiceCommandStore {

    private static VoiceCommandStore instance;
    private final List<VoiceCommandMapperInfo> commands = new ArrayList<VoiceCommandMapperInfo>();

    public static synchronized VoiceCommandStore getInstance() {
        if (instance == null) {
            instance = new VoiceCommandStore();
        }
        return instance;
    }

    /** 从库中读出指令. */
    public static void prepare() {
        getInstance().load();
    }

    private synchronized void load() {
        commands.clear();
        DbHelper db = DbHelper.getInstance();
        HFDBResultSet rs = db == null ? null : db.execQuery("select * from t_voice");
        if (rs == null) {
            return;
        }
        try {
            // 结果停在第一行
            for (boolean row = rs.getRowCount() > 0; row; row = rs.next()) {
                VoiceCommandMapperInfo info = new VoiceCommandMapperInfo();
                info.type = DbUtil.AppInfoCipher.decrypt(rs.getStringValue(rs.getColumnIndexByKey("type")));
                info.url = DbUtil.AppInfoCipher.decrypt(rs.getStringValue(rs.getColumnIndexByKey("url")));
                info.keys = Collections.singletonList(
                        DbUtil.AppInfoCipher.decrypt(rs.getStringValue(rs.getColumnIndexByKey("key"))));
                info.ownerPluginId = DbUtil.AppInfoCipher.decrypt(rs.getStringValue(rs.getColumnIndexByKey("ownerPluginId")));
                commands.add(info);
            }
        } finally {
            rs.close();
        }
    }

    /** 关键词出现在说的话中的第一条指令；没有时为 null. */
    public synchronized VoiceCommandMapperInfo match(String text) {
        if (text == null) {
            return null;
        }
        for (VoiceCommandMapperInfo info : commands) {
            if (info.keys != null) {
                for (String key : info.keys) {
                    if (key != null && key.length() > 0 && text.contains(key)) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    public synchronized void release() {
        commands.clear();
    }
}
