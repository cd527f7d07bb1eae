package com.pingan.carowner.lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pingan.carowner.lib.util.cache.BitmapCache;

/**
 * 图片缓存：网络图片的下载与缓存 {@link AppCache}，以及缓存键 {@link ImageKeyUtil}。
 */
public class ImageCache {

	/** 缓存键，同 cache.ImageKeyUtil */
	public static class ImageKeyUtil {
		public static String toKey(String url) {
			return com.pingan.carowner.lib.util.cache.ImageKeyUtil.md5(url);
		}
	}

	/**
	 * 网络图片缓存：先查内存，再查存储卡上的文件，最后下载；每张图片结束时以 {@link ImageEvent}
	 * 通知观察者（在下载线程上）。
	 */
	public static class AppCache extends Observable {
		private static final String TAG = "AppCache";
		public static final int STATUS_SUCCESS = 3;
		public static final int STATUS_FAIL = 4;

		/** 一张图片的结果 */
		public static class ImageEvent {
			/** 图片地址 */
			public String url;
			/** 调用方给的标签，未给时为地址 */
			public String key;
			/** 调用方给的标签，未给时为空串 */
			public String category;
			public String tag;
			/** 下载状态：3 成功，4 失败 */
			public int status;
			public int state;
			/** 缓存变化：0 已放入缓存，3 不在缓存中（失败） */
			public int type;
			/** 0 图片可用，2 失败 */
			public int eventType;

			public ImageEvent(String url, String tag, int status) {
				this.url = url;
				this.key = tag != null ? tag : url;
				this.category = tag != null ? tag : "";
				this.tag = this.category;
				this.status = status;
				this.state = status;
				boolean ok = status == STATUS_SUCCESS;
				this.type = ok ? 0 : 3;
				this.eventType = ok ? 0 : 2;
			}
		}

		private final Context context;
		private final BitmapCache memory = new BitmapCache(50);
		private final ExecutorService executor = Executors.newFixedThreadPool(4);
		private final Set<String> loading = new HashSet<String>();

		public AppCache(Context context) {
			this.context = context;
		}

		public BitmapCache getBitmapCache() {
			return memory;
		}

		public BitmapCache getMemoryCache() {
			return memory;
		}

		public void loadImage(String url, boolean isScale, int scaleSize, String tag) {
			requestImage(url, isScale, scaleSize, tag);
		}

		public void load(String url) {
			requestImage(url, false, 0, null);
		}

		public void requestImage(String url, boolean isScale, int scaleSize) {
			requestImage(url, isScale, scaleSize, null);
		}

		/** 取图片；scale 为 true 时宽度缩到不超过 scaleSize 像素 */
		public void requestImage(final String url, final boolean isScale, final int scaleSize, final String tag) {
			if (url == null || url.length() == 0) {
				return;
			}
			synchronized (loading) {
				if (!loading.add(url)) {
					return;
				}
			}
			executor.execute(new Runnable() {
				@Override
				public void run() {
					String key = com.pingan.carowner.lib.util.cache.ImageKeyUtil.md5(url);
					Bitmap bitmap = memory.get(key);
					if (bitmap == null || bitmap.isRecycled()) {
						bitmap = fetch(url, key, isScale, scaleSize);
						if (bitmap != null) {
							memory.put(key, bitmap);
						}
					}
					synchronized (loading) {
						loading.remove(url);
					}
					setChanged();
					notifyObservers(new ImageEvent(url, tag, bitmap != null ? STATUS_SUCCESS : STATUS_FAIL));
				}
			});
		}

		private File cacheFile(String key) {
			File dir = new File(AppConfig.ROOT_DIR + "cache/images");
			if (!dir.exists() && !dir.mkdirs()) {
				dir = new File(context.getCacheDir(), "images");
				dir.mkdirs();
			}
			return new File(dir, key);
		}

		private Bitmap fetch(String url, String key, boolean isScale, int scaleSize) {
			File file = cacheFile(key);
			if (!file.exists() || file.length() == 0) {
				if (!download(url, file)) {
					return null;
				}
			}
			return decode(file, isScale, scaleSize);
		}

		private boolean download(String url, File file) {
			HttpURLConnection conn = null;
			InputStream in = null;
			FileOutputStream out = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				return true;
			} catch (IOException e) {
				LogUtil.d(TAG, "download failed " + url + ": " + e.getMessage());
				file.delete();
				return false;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		private Bitmap decode(File file, boolean isScale, int scaleSize) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			if (isScale && scaleSize > 0) {
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), opts);
				int sample = 1;
				while (opts.outWidth / (sample * 2) >= scaleSize) {
					sample *= 2;
				}
				opts = new BitmapFactory.Options();
				opts.inSampleSize = sample;
			}
			return BitmapFactory.decodeFile(file.getPath(), opts);
		}
	}
}
