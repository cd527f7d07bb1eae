package com.valvabex.hybridframe_support.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为大写十六进制.
 */
public class MD5Tools {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** 文件的 MD5；文件不存在或读取失败时返回空串. */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return getFileMD5(in);
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 流内容的 MD5（读到末尾，不关闭流）；读取失败时返回空串. */
    public static String getFileMD5(InputStream in) {
        if (in == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    /** 字符串（UTF-8）的 MD5. */
    public static String getMD5(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try {
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (java.io.UnsupportedEncodingException e) {
            return toHex(digest.digest(text.getBytes()));
        }
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
