/*
 * Supplies a device id that stays the same across calls and, through files, across runs. uuid
 * returns an override set by setCacheUUID when that is non-empty. Otherwise it returns a memoised
 * id that getUtdid either reads from an app-private file or a copy on external storage, or creates
 * as a random UUID and writes to both. Whichever file exists seeds the missing one, which keeps
 * the two copies in step.
 */
package com.jallelia.sdk.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

/**
 * 生成UDID工具类
 */
public final class PAUDIDUtil {
    /**
     * Holds the memoised id, where empty means not loaded yet. Because getUtdid returns "" after
     * an IOException, the next uuid call tries again.
     */
    private static String uuid = "";
    private static String uuid_cache = null;

    /**
     * Returns null for a missing file. Otherwise it returns the whole file content through
     * readContent.
     */
    private static String getDeviceID(File dir) throws IOException {
        if (dir == null || !dir.exists()) {
            return null;
        }
        String id = "";
        FileInputStream IS = new FileInputStream(dir);
        id = readContent(IS);
        return id;
    }

    private static String getUtdid(Context context) {
        String UTDID = "";
        try {
            // 将UTDID信息保存在本地
            File utdidFile = new File(context.getFilesDir(),
                    PAConstants.DEVICE_ID_FILE);

            // sd卡中的备份文件
            File utdidFile2 = null;
            String sdcard = Environment.getExternalStorageState();
            // The external backup is used only while external storage is mounted.
            if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
                utdidFile2 = new File(Environment.getExternalStorageDirectory(),
                        PAConstants.DEVICE_ID_FILE);
            }

            // The internal file wins. The backup is written only when it is absent, so an existing
            // backup with a different value is left alone.
            if (utdidFile.exists()) {
                UTDID = getDeviceID(utdidFile);
                if (utdidFile2 != null && !utdidFile2.exists()) {
                    saveDeviceID(utdidFile2, UTDID);
                }
            } else if (utdidFile2 != null && utdidFile2.exists()) {
                UTDID = getDeviceID(utdidFile2);
                saveDeviceID(utdidFile, UTDID);
            } else {
                UTDID = UUID.randomUUID().toString();
                saveDeviceID(utdidFile, UTDID);
                // saveDeviceID does nothing for a null file, so with no mounted storage only the
                // internal copy is written.
                saveDeviceID(utdidFile2, UTDID);
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return UTDID;
    }

    /**
     * Joins lines with no separators, so line breaks are dropped. On a read error it returns
     * whatever was read so far, and a null stream gives null.
     */
    public static String readContent(InputStream is) {
        if (is == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try {
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            BufferedReader bfReader = new BufferedReader(reader);

            String line = null;
            while ((line = bfReader.readLine()) != null) {
                builder = builder.append(line);
            }

            bfReader.close();
            reader.close();
        } catch (IOException e) {
            System.out.println("Read file  failed! Error message:"
                    + e.getMessage());
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    private static void saveDeviceID(File dir, String id) throws IOException {
        if (dir != null) {
            if (!dir.exists()) {
                // FileWriter replaces any existing content, so only the new id remains in the
                // file.
                dir.createNewFile();
            }

            // Encodes the id with the default charset, then decodes those bytes as UTF-8.
            String content = EncodingUtils.getString(id.getBytes(), "UTF-8");
            FileWriter writer = new FileWriter(dir);
            try {
                writer.write(content);
            } finally {
                writer.close();
            }
        }
    }

    /**
     * 设置缓存,可根据业务需求设置指定的udid
     *
     */
    public static void setCacheUUID(String uuid) {
        // The override takes precedence over the persisted id until it is set to null or empty.
        uuid_cache = uuid;
    }

    public static String uuid(Context context) {
        if (!TextUtils.isEmpty(uuid_cache)) {
            return uuid_cache;
        }
        // TextUtils.isEmpty is also true for null.
        if (TextUtils.isEmpty(uuid)) {
            uuid = getUtdid(context);
        }
        return uuid;
    }
}
