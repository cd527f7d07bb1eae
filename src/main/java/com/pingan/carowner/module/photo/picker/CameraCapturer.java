package com.pingan.carowner.module.photo.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pingan.carowner.activity.ClaimLossCertyChatAcitivty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照/从相册选图。拍照把照片写到调用方给定的目录与文件名(getImageUri 取回)，结果以
 * {@link ClaimLossCertyChatAcitivty.RequestCode#CAMERA} 的序号返回到页面的 onActivityResult；
 * 相册以 {@link ClaimLossCertyChatAcitivty.RequestCode#GALLERY} 的序号返回。
 */
public class CameraCapturer {

	/** 由页面启动拍照或相册的 Intent */
	public interface Callback {
		void onStartIntent(Intent intent, int requestCode);
	}

	/** 用户在选择框中选了"删除照片" */
	public interface PhotoDeleteListener {
		void onDeletePhotoListener();
	}

	protected final Activity activity;
	private final Callback callback;
	private PhotoDeleteListener deleteListener;
	private boolean showGallery = true;
	private Uri imageUri;

	public CameraCapturer(Activity activity, Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void setShowGallery(boolean showGallery) {
		this.showGallery = showGallery;
	}

	public void setPhotoDeleteListener(PhotoDeleteListener listener) {
		this.deleteListener = listener;
	}

	/** 最近一次拍照的输出文件 */
	public Uri getImageUri() {
		return imageUri;
	}

	/** 同 {@link #getImageUri()} */
	public Uri getCaptureUri() {
		return imageUri;
	}

	/** 直接拍照，照片保存为 dir/fileName */
	public void takePicture(String dir, String fileName, boolean showDelete) {
		openCamera(prepareOutput(dir, fileName));
	}

	/**
	 * 弹出选择框: 拍照、从相册选择(setShowGallery 为 true 时)、删除照片(showDelete 为 true 时)。
	 */
	public void showPickDialog(final String dir, final String fileName, boolean showDelete) {
		final List<String> items = new ArrayList<String>();
		items.add("拍照");
		if (showGallery) {
			items.add("从相册选择");
		}
		if (showDelete) {
			items.add("删除照片");
		}
		new AlertDialog.Builder(activity).setItems(items.toArray(new String[items.size()]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String item = items.get(which);
						if ("拍照".equals(item)) {
							openCamera(prepareOutput(dir, fileName));
						} else if ("从相册选择".equals(item)) {
							openGallery();
						} else if (deleteListener != null) {
							deleteListener.onDeletePhotoListener();
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	private File prepareOutput(String dir, String fileName) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, fileName);
		imageUri = Uri.fromFile(file);
		return file;
	}

	/** 启动系统相机，输出到 output */
	protected void openCamera(File output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		start(intent, ClaimLossCertyChatAcitivty.RequestCode.CAMERA.ordinal());
	}

	/** 打开相册选图 */
	protected void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		start(intent, ClaimLossCertyChatAcitivty.RequestCode.GALLERY.ordinal());
	}

	protected final void start(Intent intent, int requestCode) {
		if (callback != null) {
			callback.onStartIntent(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
