/*
 * Stand-in for the zh vehicle-licence OCR SDK's ZHOcr. The recognition engine (a native library)
 * is not part of this build, so every image comes back unread (recognState 0), which the
 * callers report as "图像无法识别". Written from its callers.
 */
package com.zh.vehicle.ocr;

import android.content.Context;

import com.zh.vehicle.vo.VehicleInfo;

/**
 * Reads a vehicle licence from a photo.
 */
public class ZHOcr {

	public static final int STATE_NOT_RECOGNISED = 0;

	/** Reads the image bytes; without the engine nothing is read. */
	public VehicleInfo getVehicleInfo(Context context, byte[] imageData) {
		VehicleInfo info = new VehicleInfo();
		info.setRecognState(STATE_NOT_RECOGNISED);
		return info;
	}
}
