package com.pingan.carowner.autoclaim.activity;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 跟踪手机的握持方向，把拍出的照片需要旋转的角度(0/90/180/270)记到拍照页面。
 */
public class OrientationListener extends OrientationEventListener {

	private final BaseCameraActivity activity;

	public OrientationListener(Context context, BaseCameraActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (orientation == ORIENTATION_UNKNOWN) {
			return;
		}
		activity.rotation = ((orientation + 45) / 90 * 90) % 360;
	}
}
