package com.pingan.carowner.lib.extra.zxing;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.lib.extra.zxing.camera.CameraManager;
import com.pingan.carowner.lib.extra.zxing.view.ViewfinderView;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil;

/**
 * 扫一扫：相机预览中识别二维码/条码。
 * 带 returnonresult 时以 "scanresult" 返回给打开它的页面；从 OBD 介绍页打开时把结果存为 OBD 终端号；
 * 其余情况下网址用网页打开，其他内容以提示显示。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	private static final String TAG = "CaptureActivity";
	private static final int MSG_FRAME = 1;
	private static final int MSG_DECODED = 2;

	private SurfaceView surfaceView;
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	private final Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DECODED) {
				if (msg.obj != null) {
					onScanned((String) msg.obj);
				} else {
					CameraManager.get().requestPreviewFrame(decodeHandler, MSG_FRAME);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CameraManager.init(getApplication());
		FrameLayout root = new FrameLayout(this);
		surfaceView = new SurfaceView(this);
		viewfinderView = new ViewfinderView(this, null);
		root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(viewfinderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_FRAME) {
					String text = decode((byte[]) msg.obj, msg.arg1, msg.arg2);
					mainHandler.obtainMessage(MSG_DECODED, text).sendToTarget();
				}
			}
		};
		SurfaceHolder holder = surfaceView.getHolder();
		if (hasSurface) {
			startCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		CameraManager.get().stopPreview();
		CameraManager.get().closeDriver();
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
		}
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	private void startCamera(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
			CameraManager.get().startPreview();
			CameraManager.get().requestPreviewFrame(decodeHandler, MSG_FRAME);
		} catch (IOException e) {
			LogUtil.e(TAG, "camera: " + e.getMessage());
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		} catch (RuntimeException e) {
			LogUtil.e(TAG, "camera: " + e.getMessage());
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/** 解出取景框内的码，解不出为 null */
	private String decode(byte[] data, int width, int height) {
		if (data == null) {
			return null;
		}
		Rect frame = CameraManager.get().getFramingRect();
		int size = Math.min(Math.min(frame.width(), width), height);
		int left = Math.max(0, (width - size) / 2);
		int top = Math.max(0, (height - size) / 2);
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top, size,
					size, false);
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	private void onScanned(String text) {
		viewfinderView.clearResultBitmap();
		Intent intent = getIntent();
		if (intent.getBooleanExtra("returnonresult", false)) {
			setResult(RESULT_OK, new Intent().putExtra("scanresult", text));
		} else if ("OBDIntroduceActivity".equals(intent.getStringExtra("from"))) {
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString(Constants.OBD_TERMINAL_NO, text)
					.commit();
		} else if (text.startsWith("http://") || text.startsWith("https://")) {
			BitmapLoader.openWeb(this, text);
		} else {
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			startCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
