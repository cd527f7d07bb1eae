package com.pingan.carowner.autoclaim.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 照片预览页的"对比": 按住时显示该照片格的示例图，松开后隐藏。
 */
public class CompareTouchListener implements View.OnTouchListener {

	private final CameraActivity activity;
	private final ImageView standardView;

	public CompareTouchListener(CameraActivity activity, ImageView standardView) {
		this.activity = activity;
		this.standardView = standardView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			standardView.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			standardView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		return true;
	}
}
