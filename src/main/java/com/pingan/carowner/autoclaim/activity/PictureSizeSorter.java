package com.pingan.carowner.autoclaim.activity;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * 照片尺寸按宽度从大到小排列，拍照页取第一个宽度不超过 1280 的尺寸。
 */
public class PictureSizeSorter implements Comparator<Camera.Size> {

	private final CameraActivity activity;

	public PictureSizeSorter(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Camera.Size lhs, Camera.Size rhs) {
		if (lhs.width != rhs.width) {
			return rhs.width - lhs.width;
		}
		return rhs.height - lhs.height;
	}
}
