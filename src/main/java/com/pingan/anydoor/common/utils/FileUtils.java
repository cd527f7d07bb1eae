package com.pingan.anydoor.common.utils;

import java.io.File;

/**
 * 文件工具.
 */
public class FileUtils {

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
