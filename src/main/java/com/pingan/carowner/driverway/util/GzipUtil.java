/*
 * Compresses a string's UTF-8 bytes into an in-memory gzip byte array.
 */
package com.pingan.carowner.driverway.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * @ClassName: GzipUtil
 * @Description:Gzip压缩
 */
public class GzipUtil {

	/**
	 * 数据压缩gzip
	 */
	public static byte[] gzip(String source) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gout = null;
        try {
            gout = new GZIPOutputStream(out);
            gout.write(source.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gout != null) {
                try {
                    // Closing before toByteArray writes out the remaining compressed data and the
                    // gzip trailer. An IOException is only printed, and whatever bytes were
                    // produced are still returned.
                    gout.close();
                } catch (IOException e) {
                }
            }
        }
        return out.toByteArray();
    }
}
