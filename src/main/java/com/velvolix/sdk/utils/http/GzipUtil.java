/*
 * Gzip-compresses and decompresses data in memory. The String methods carry the compressed bytes
 * inside a String by mapping each byte to one ISO-8859-1 character. uncompress can then turn that
 * string back into the exact bytes, gunzip them and decode UTF-8, so compress(String) and
 * uncompress round-trip. Empty input is returned unchanged.
 */
package com.velvolix.sdk.utils.http;

import com.velvolix.sdk.utils.StringUtils;
import com.velvolix.sdk.utils.common.SDKUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
	private static final String ENCODE_UTF8 = "UTF-8";
	private static final String ENCODE_ISO_8859_1 = "ISO-8859-1";

	public static String compress(String data) throws IOException {
		if(StringUtils.isEmpty(data)) {
			return data;
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		/**
		 * 使用默认缓冲区大小创建新的输出流
		 */
		GZIPOutputStream gzip = new GZIPOutputStream(baos);
		gzip.write(data.getBytes(ENCODE_UTF8));
		// finish writes the remaining deflate output and the gzip trailer; reading baos before
		// this call would give a truncated stream.
		gzip.finish();
		// ISO-8859-1 maps the bytes 0-255 one-to-one to chars. UTF-8 would instead replace invalid
		// sequences and lose bytes.
		data = baos.toString(ENCODE_ISO_8859_1);
		SDKUtils.releaseCloseable(gzip);
		SDKUtils.releaseCloseable(baos);
		return data;
	}

	public static byte[] compress(byte[] data) throws IOException {
		if (data == null || data.length == 0) {
			return data;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		// 写出剩余的压缩数据和尾部后再读取结果
		gzip.finish();
		data = out.toByteArray();
		SDKUtils.releaseCloseable(gzip);
		SDKUtils.releaseCloseable(out);
		return data;
	}

	 public static String uncompress(String str) throws IOException {
	        if (StringUtils.isEmpty(str)) {
	            return str;
	        }
	        ByteArrayOutputStream out = new ByteArrayOutputStream();
	        ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes(ENCODE_ISO_8859_1));
	        GZIPInputStream gunzip = new GZIPInputStream(in);
	        byte[] buffer = new byte[256];
	        int n;
	        // read returns -1 at the end of the gzip stream, which ends the loop; the 256-byte
	        // buffer only sets the chunk size.
	        while ((n = gunzip.read(buffer)) >= 0) {
	            out.write(buffer, 0, n);
	        }
	        // toString()使用平台默认编码，也可以显式的指定如下
	        str = out.toString(ENCODE_UTF8);
			SDKUtils.releaseCloseable(gunzip);
			SDKUtils.releaseCloseable(out);
			SDKUtils.releaseCloseable(in);
	        return  str ;
	    }
}
