/*
 * Stand-in for the zh vehicle-licence OCR SDK's OcrCamera: a small wrapper around
 * android.hardware.Camera that shows the preview on a SurfaceHolder and, on request, focuses,
 * takes a JPEG and sends it to the caller's Handler (message what = the caller's code, bytes
 * under "img_data"). Written from its callers.
 */
package com.zh.vehicle.manager;

import java.io.IOException;
import java.util.List;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Opens the back camera, previews and takes one picture at a time.
 */
public class OcrCamera {

	private static final String TAG = "OcrCamera";

	private final Context context;
	private final Handler handler;
	private Camera camera;

	public OcrCamera(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/** Opens the camera and shows its preview on the holder. */
	public void openCamera(SurfaceHolder holder) {
		try {
			if (camera == null) {
				camera = Camera.open();
			}
			if (camera != null) {
				camera.setPreviewDisplay(holder);
			}
		} catch (IOException e) {
			Log.e(TAG, "preview display", e);
		} catch (RuntimeException e) {
			Log.e(TAG, "camera not available", e);
			camera = null;
		}
	}

	/** True when the camera offers this flash mode. */
	public boolean isSupportFlash(String mode) {
		if (camera == null) {
			return false;
		}
		List<String> modes = camera.getParameters().getSupportedFlashModes();
		return modes != null && modes.contains(mode);
	}

	public void setCameraFlashMode(String mode) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(mode);
		camera.setParameters(parameters);
	}

	/** Uses the supported preview size closest to the given one. */
	public void setPreviewSize(int width, int height) {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes == null || sizes.isEmpty()) {
			return;
		}
		Camera.Size best = sizes.get(0);
		for (Camera.Size size : sizes) {
			if (Math.abs(size.width - width) + Math.abs(size.height - height) < Math.abs(best.width - width)
					+ Math.abs(best.height - height)) {
				best = size;
			}
		}
		parameters.setPreviewSize(best.width, best.height);
		try {
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			Log.e(TAG, "preview size", e);
		}
	}

	public void startDisplay() {
		if (camera != null) {
			try {
				camera.startPreview();
			} catch (RuntimeException e) {
				Log.e(TAG, "start preview", e);
			}
		}
	}

	public void closeCamera() {
		if (camera != null) {
			try {
				camera.stopPreview();
			} catch (RuntimeException e) {
				Log.e(TAG, "stop preview", e);
			}
			camera.release();
			camera = null;
		}
	}

	/** Focuses, takes a JPEG and sends it to the handler with the given code. */
	public void autoFocusAndTakePic(final int what) {
		if (camera == null) {
			handler.sendEmptyMessage(-1);
			return;
		}
		try {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera cam) {
					takePicture(what);
				}
			});
		} catch (RuntimeException e) {
			takePicture(what);
		}
	}

	private void takePicture(final int what) {
		try {
			camera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera cam) {
					Message msg = handler.obtainMessage(what);
					Bundle bundle = new Bundle();
					bundle.putByteArray("img_data", data);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			});
		} catch (RuntimeException e) {
			Log.e(TAG, "take picture", e);
			handler.sendEmptyMessage(-1);
		}
	}

	public Context getContext() {
		return context;
	}
}
