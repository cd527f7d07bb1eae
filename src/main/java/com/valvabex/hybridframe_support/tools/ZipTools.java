package com.valvabex.hybridframe_support.tools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 包到目录（覆盖同名文件）；条目路径跑出目标目录时报错.
 */
public class ZipTools {

    public static void unZip(File zipFile, File destDir) throws IOException {
        InputStream in = new FileInputStream(zipFile);
        try {
            unZip(in, destDir);
        } finally {
            in.close();
        }
    }

    /** 解压流中的 zip，结束时关闭流. */
    public static void unZip(InputStream in, File destDir) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(in));
        try {
            String base = destDir.getCanonicalPath() + File.separator;
            destDir.mkdirs();
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(base)) {
                    throw new IOException("zip entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zis.close();
        }
    }
}
