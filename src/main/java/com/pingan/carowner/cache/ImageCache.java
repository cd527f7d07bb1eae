package com.pingan.carowner.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 下载图片的两级缓存：内存中最近使用的若干张（键为图片地址的 MD5），以及 SD 卡上的原始数据。
 */
public class ImageCache {

	private final Map<String, Bitmap> memory;

	public ImageCache(final int maxItems) {
		memory = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
				return size() > maxItems;
			}
		};
	}

	/** 磁盘缓存目录 */
	public static File getCacheDir() {
		return new File(Constants.SDCARD_PATH, "imagecache");
	}

	public synchronized Bitmap get(String key) {
		return memory.get(key);
	}

	public synchronized void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			memory.put(key, bitmap);
		}
	}

	public synchronized boolean containsKey(String key) {
		Bitmap bitmap = memory.get(key);
		return bitmap != null && !bitmap.isRecycled();
	}

	/**
	 * 从磁盘读出图片（按请求的缩放解码）并放入内存，没有时返回 null
	 */
	public Bitmap readFromCache(String url, boolean isScale, int scaleSize, boolean lowerQuality) {
		File file = new File(getCacheDir(), MD5.toMD5(url));
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			Bitmap bitmap;
			if (lowerQuality) {
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = ImageUtils.tryDecodeBitmap(data, op);
			} else {
				bitmap = ImageUtils.getBitmap(data, isScale, scaleSize);
			}
			put(MD5.toMD5(url), bitmap);
			return bitmap;
		} catch (Exception e) {
			LogUtil.e("ImageCache", "readFromCache " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					LogUtil.e("ImageCache", "close " + e);
				}
			}
		}
	}

	/**
	 * 把下载的原始数据存到磁盘
	 */
	public void cache2Disk(byte[] data, String url) {
		File dir = getCacheDir();
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, MD5.toMD5(url)));
			out.write(data);
		} catch (Exception e) {
			LogUtil.e("ImageCache", "cache2Disk " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					LogUtil.e("ImageCache", "close " + e);
				}
			}
		}
	}
}
