package com.pingan.carowner.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 图片：按尺寸解码（文件或 Uri）、上传前压缩成不超过给定字节数的 JPEG 文件、资源图片的加载。
 */
public class BitmapUtil {
	private static final int DEFAULT_MAX_BYTES = 200 * 1024;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** 压缩结果：success 为 false 时 file 为 null */
	public interface CompressListener {
		void onCompressed(boolean success, File file);
	}

	/** 压缩结果：成功交出文件，降到最低质量仍超过上限时交出原图 */
	public interface Compressor {
		void read(File file);

		void onFileTooBig(Bitmap bitmap);
	}

	public static void compress(Bitmap bitmap, CompressListener listener) {
		compress(bitmap, listener, DEFAULT_MAX_BYTES);
	}

	/** 在后台压缩，结果在主线程交给 listener */
	public static void compress(final Bitmap bitmap, final CompressListener listener, final int maxBytes) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = compressToFile(bitmap, maxBytes, false);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						listener.onCompressed(file != null, file);
					}
				});
			}
		}).start();
	}

	/** 在后台压缩，结果在主线程交给 compressor */
	public static void compress(final Bitmap bitmap, final Compressor compressor, final int maxBytes) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = compressToFile(bitmap, maxBytes, true);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (file != null) {
							compressor.read(file);
						} else {
							compressor.onFileTooBig(bitmap);
						}
					}
				});
			}
		}).start();
	}

	/** 质量从 90 逐级降到 10，直到不超过 maxBytes；strict 时仍超过则返回 null */
	static File compressToFile(Bitmap bitmap, int maxBytes, boolean strict) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > maxBytes && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		if (strict && out.size() > maxBytes) {
			return null;
		}
		FileOutputStream fos = null;
		try {
			File dir = new File(AppConfig.ROOT_DIR + "upload");
			if (!dir.exists() && !dir.mkdirs()) {
				dir = new File(System.getProperty("java.io.tmpdir"));
			}
			File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
			fos = new FileOutputStream(file);
			out.writeTo(fos);
			return file;
		} catch (IOException e) {
			LogUtil.e("BitmapUtil", "compress: " + e.getMessage());
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 使宽高都不超过 reqWidth/reqHeight 的 2 的幂采样率 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 解码 Uri 指向的图片，长边缩到不超过 maxSize 附近 */
	public static Bitmap decodeUri(ContentResolver resolver, Uri uri, int maxSize) {
		InputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = calculateInSampleSize(options, maxSize, maxSize);
			options.inJustDecodeBounds = false;
			in = resolver.openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			LogUtil.e("BitmapUtil", "decode " + uri + ": " + e.getMessage());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static Bitmap decode(ContentResolver resolver, Uri uri, int maxSize) {
		return decodeUri(resolver, uri, maxSize);
	}

	public static Bitmap decodeBitmap(ContentResolver resolver, Uri uri, int maxSize) {
		return decodeUri(resolver, uri, maxSize);
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return BitmapLoader.load(context, resId);
	}

	public static void loadImage(ImageView view, int resId, Context context) {
		view.setImageBitmap(BitmapLoader.load(context, resId));
	}

	/** 引导页的整屏图片 */
	public static ImageView createImageView(int resId, Context context) {
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageBitmap(BitmapLoader.load(context, resId));
		return view;
	}
}
