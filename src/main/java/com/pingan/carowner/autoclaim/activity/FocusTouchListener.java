package com.pingan.carowner.autoclaim.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 照片预览页的"对比": 按住时显示示例图，松开后隐藏。
 */
public class FocusTouchListener implements View.OnTouchListener {

	private final BaseCameraActivity activity;

	public FocusTouchListener(BaseCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.mIvStandard == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.mIvStandard.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.mIvStandard.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		return true;
	}
}
