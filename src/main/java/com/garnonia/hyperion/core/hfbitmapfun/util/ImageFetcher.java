package com.garnonia.hyperion.core.hfbitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garnonia.hyperion.core.hfendecrypt.MD5Coder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：内存缓存、磁盘缓存（应用缓存目录下），后台线程下载，结果在主线程交回.
 */
public class ImageFetcher {

	private static final int TIMEOUT = 15 * 1000;

	private final File cacheDir;
	private final LruCache<String, Bitmap> memory;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageFetcher(Context context) {
		cacheDir = new File(context.getCacheDir(), "hf_images");
		cacheDir.mkdirs();
		int max = (int) (Runtime.getRuntime().maxMemory() / 16);
		memory = new LruCache<String, Bitmap>(max) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/** 加载到 ImageView. */
	public void loadImage(String url, ImageView imageView) {
		final WeakReference<ImageView> ref = new WeakReference<ImageView>(imageView);
		imageView.setTag(url);
		loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String url, Bitmap bitmap) {
				ImageView view = ref.get();
				if (view != null && url.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}
		});
	}

	/** 加载图片，过程交给监听器. */
	public void loadImage(final String url, final ImageLoadingListener listener) {
		if (listener != null) {
			listener.onLoadingStarted(url);
		}
		if (TextUtils.isEmpty(url)) {
			fail(url, listener, new FailReason(FailReason.FailType.UNKNOWN, null));
			return;
		}
		Bitmap cached = memory.get(url);
		if (cached != null) {
			if (listener != null) {
				listener.onLoadingComplete(url, cached);
			}
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap bitmap = fetch(url);
					if (bitmap == null) {
						fail(url, listener, new FailReason(FailReason.FailType.DECODING_ERROR, null));
						return;
					}
					memory.put(url, bitmap);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onLoadingComplete(url, bitmap);
							}
						}
					});
				} catch (IOException e) {
					fail(url, listener, new FailReason(FailReason.FailType.IO_ERROR, e));
				} catch (OutOfMemoryError e) {
					fail(url, listener, new FailReason(FailReason.FailType.OUT_OF_MEMORY, e));
				}
			}
		});
	}

	private void fail(final String url, final ImageLoadingListener listener, final FailReason reason) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onLoadingFailed(url, reason);
			}
		});
	}

	private Bitmap fetch(String url) throws IOException {
		File file = new File(cacheDir, MD5Coder.encodeToString(url));
		if (!file.exists()) {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("image answered " + conn.getResponseCode());
				}
				InputStream in = conn.getInputStream();
				File tmp = new File(cacheDir, file.getName() + ".tmp");
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
					in.close();
				}
				tmp.renameTo(file);
			} finally {
				conn.disconnect();
			}
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			file.delete();
		}
		return bitmap;
	}
}
