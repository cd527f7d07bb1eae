/*
 * Caches values on disk under the app's internal cache directory and records each key's file path
 * and timeout in the "record" SharedPreferences. putAndUpdate builds a directory from the
 * sub-directory names and the key, and names the file after the sub-directories, the key and the
 * creation time. It records that path and then writes the value: Bitmaps as Base64 PNG text, other
 * objects with Java serialization. get(String) takes the creation time from the recorded path and
 * deletes the file instead of reading it once the timeout has passed. The context, preferences,
 * editor and current directory are static, so each new instance replaces them for all instances.
 */
package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @ClassName: DiskCache
 * @Description:文件缓存类
 */
public class DiskCache {

	private static Context context;

	private static File mCacheDir = null;

	private static SharedPreferences sharedPreferences;

	private static SharedPreferences.Editor editor;

	private long oldTime = 0;

	/**
	 * Default timeout that get(String) uses when a key has no stored "_timeOut" entry; it is set
	 * by the last putAndUpdate on this instance and is 0 until then.
	 */
	private long timeOut;

	/**
	 * Holds the path recorded by the latest putAndUpdate or looked up by the latest get(String);
	 * it is static, so all instances share it.
	 */
	private static String fileAbsPath = null;

	public DiskCache(Context context) {
		DiskCache.context = context;
		sharedPreferences = context.getSharedPreferences("record",Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	/**
	 * 
	 * 清除缓存中的文件
	 * */
	private static void clearCache(File file) {
		// Deletes depth first: files go directly, and a directory goes only once its children are
		// gone, so a directory still holding an undeletable entry stays.
		if (file.exists()) {
			if (file.isFile())
				file.delete();
			else if (file.isDirectory()) {
				File[] list = file.listFiles();
				for (int i = 0; i < list.length; i++) {
					clearCache(list[i]);
				}
				if (file.listFiles().length == 0)
					file.delete();
			}
		}
	}

	/**
	 * 加入时间戳，根据文件上一次存储的时间戳与当前时间的期确定该文件是否还有效
	 */
	private String createCacheFilePath(File cacheDir, String[] subDirs,
			String imgUrlString, long time) {
		// Example: cacheDir .../blog/search/k, subDirs {"blog","search"}, key "k" and time 42 give
		// .../blog/search/k/blog_search_k_42. The time must stay the last underscore-separated
		// segment, because get(String) parses it from there.
		StringBuffer sb = new StringBuffer();
		// subDirs must be non-null here, because it is iterated without the null check that
		// getFilePath has.
		for (String item : subDirs) {
			sb.append(item).append("_");
		}
		if (imgUrlString != null) {
		    sb.append(imgUrlString);
		}
		sb.append("_").append(time);
		return cacheDir.getAbsolutePath() + "/" + sb.toString();
	}

	private static void createFile(String imgUrlString, String[] subDirs) {
		// Sets the shared mCacheDir that putAndUpdate reads next, so createFile must run before
		// createCacheFilePath.
		mCacheDir = getDiskCacheDir(context, subDirs, imgUrlString);
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
	}

	/**
	 * 获取该保存文件所在的本地缓存目录
	 */
	private static File getDiskCacheDir(Context context, String[] subDirs,
			String imgUrlString) {
		String filePath = getFilePath(subDirs, imgUrlString);
		/**
		 * 无论SD卡是否可用，都使用app所在包的data/cache目录（SD卡上的文件别的应用可以改写）
		 */
		String cachePath = "";
		// Both branches pick the app's internal cache directory, so the storage state does not
		// change the result.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			cachePath = context.getCacheDir().getAbsolutePath();
		else
			cachePath = context.getCacheDir().getAbsolutePath();
		return new File(cachePath + "/" + filePath);
	}

	/**
	 * Joins the sub-directories and key into a relative path: {"blog","search"} and "k" give
	 * "blog/search/k". A null array or key is skipped.
	 */
	private static String getFilePath(String[] subDirs, String imgUrlString) {
		StringBuffer sb = new StringBuffer();
		if (subDirs != null) {
			for (String item : subDirs) {
				sb.append(item).append("/");
			}
		}
		if (imgUrlString != null) {
		    sb.append(imgUrlString);
		}
		return sb.toString();
	}

	/**
	 * 将object对象写进指定的file
	 */
	private void writeObjectToFile(Object value, String file) {
		// Bitmaps become Base64 PNG text so that get(String, int) can decode them; failures are
		// swallowed, so the caller gets no signal.
		if (value instanceof Bitmap) {
			try {
				save(file, bitmaptoString((Bitmap) value));
			} catch (Exception e) {
			}
		} else {
			ObjectOutputStream out = null;
			try {
				File f = new File(file);
				// Overwrites any existing file; a value that is not Serializable makes writeObject
				// throw, and that exception is swallowed.
				out = new ObjectOutputStream(new FileOutputStream(f, false));
				out.writeObject(value);
			} catch (Exception e) {
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Bitmap保存后的格式转换成字符串
	 */
	public String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		byte[] buffer = out.toByteArray();
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	/**
	 * 清除所有缓存
	 */
	public void clearCache() {
		// Covers only entries whose first sub-directory is "cache". Preference records are kept,
		// so later gets find no file and return null.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			mCacheDir = new File(context.getCacheDir().getAbsolutePath()
					+ "/cache");
		} else {
			mCacheDir = new File(context.getCacheDir().getAbsolutePath()
					+ "/cache");
		}
		clearCache(mCacheDir);
	}

	/**
	 * 清除搜索到的文件
	 */
	public void clearSearchCache() {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			mCacheDir = new File(context.getCacheDir().getAbsolutePath()
					+ "/cache/blog/search");
		} else {
			mCacheDir = new File(context.getCacheDir().getAbsolutePath()
					+ "/cache/blog/search");
		}
		if (mCacheDir.exists() && mCacheDir != null) {
			clearCache(mCacheDir);
		}
	}

	/**
	 * 清除搜索到的文件
	 */
	public void clearSearchCache(String subDir) {
		// subDir is appended to "/cache/" as given, so it may contain slashes to reach a deeper
		// level.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			mCacheDir = new File(context.getCacheDir().getAbsolutePath()
					+ "/cache/" + subDir);
		} else {
			mCacheDir = new File(context.getCacheDir().getAbsolutePath()
					+ "/cache/" + subDir);
		}
		if (mCacheDir.exists() && mCacheDir != null) {
			clearCache(mCacheDir);
		}
	}

	/**
	 * 取出相应的key
	 * 
	 * @param strKey
	 *            键值
	 * @param sampleSize
	 *            将要解析的BitMap的大小
	 */
	public Bitmap get(String strKey, int sampleSize) {
		// A missing key yields the "123" default, which is treated as no entry.
		String filePath = sharedPreferences.getString(strKey, "123");
		Bitmap bitmap = null;
		if (filePath != null && !filePath.equals("123")) {
			try {
				// read returns null for a missing file, which stringtoBitmap turns into a null
				// result; decode errors also yield null.
				bitmap = stringtoBitmap(read(filePath), sampleSize);
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	/*
	 * 为指定key取值,若没有值则返回null
	 */
	public Object get(String strKey) {
		Object obj = null;
		fileAbsPath = sharedPreferences.getString(strKey, "123");
		try {
			ObjectInputStream in = null;
			File cacheFile = new File(fileAbsPath);
			// Takes the creation time from the text after the last underscore, so keys containing
			// underscores still parse. A missing key or an unparsable time throws, and the method
			// returns null.
			String time = fileAbsPath.substring(fileAbsPath.lastIndexOf("_") + 1);
			oldTime = Long.parseLong(time);
			// A per-key timeout stored by putAndUpdate wins over this instance's timeOut field.
			long keyTimeOut = sharedPreferences.getLong(strKey + "_timeOut", timeOut);
			if (cacheFile.exists()) {
				long newTime = System.currentTimeMillis();
				// A timeout of 0 means the entry never expires. Example: stored time 1000, timeout
				// 500 and now 1600 give 600 >= 500, so the file is deleted and null is returned.
				if (newTime - oldTime >= keyTimeOut && keyTimeOut != 0) {
					clearCache(cacheFile);
				} else {
					in = new ObjectInputStream(new FileInputStream(cacheFile));
					try {
						obj = in.readObject();
					} finally {
						in.close();
					}
				}
			}
		} catch (Exception e) {
		}
		return obj;
	}

	/**
	 * 更新或存储后的操作，只保存当前值 timeOut 毫秒
	 */
	public void putAndUpdate(String strKey, long timeCreated, Object obj,
			String[] subDirs,long timeOut) {
		createFile(strKey, subDirs);
		fileAbsPath = createCacheFilePath(mCacheDir, subDirs, strKey,
				timeCreated);
		this.timeOut = timeOut;
		// The path and timeout are committed before the file is written, so a failed write leaves
		// a record pointing to a missing file, which the getters treat as no value.
		editor.putString(strKey, fileAbsPath);
		editor.putLong(strKey + "_timeOut", timeOut);
		editor.commit();
		writeObjectToFile(obj, fileAbsPath);
	}

	/**
	 * 读取图片。
	 */
	public String read(String path) throws Exception {
		// Reads the whole file into memory in 1024-byte chunks and decodes it with the platform
		// default charset; returns null if the file does not exist.
		File f = new File(path);
		if (f.exists()) {
			// 将文件转换成字符串
			FileInputStream is;
			byte[] data = null;
			is = new FileInputStream(f);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int next = -1;
			while ((next = is.read(buffer)) != -1) {
				bos.write(buffer, 0, next);
			}
			data = bos.toByteArray();
			is.close();
			return new String(data);
		}
		return null;
	}

	/**
	 * 保存图片
	 */
	public void save(String path, String result) throws Exception {
		File f = new File(path);
		FileOutputStream out = new FileOutputStream(f);
		out.write(result.getBytes());
		out.close();
	}

	/**
	 * String类型转成BitMap类型
	 */
	public Bitmap stringtoBitmap(String string, int sampleSize) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		if (string != null) {
			try {
				byte[] bitmapArray;
				bitmapArray = Base64.decode(string, Base64.DEFAULT);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				// inSampleSize shrinks the decoded image: 2 yields half the width and half the
				// height.
				opts.inSampleSize = sampleSize;
				bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
						bitmapArray.length, opts);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
