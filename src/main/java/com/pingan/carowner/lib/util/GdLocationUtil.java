package com.pingan.carowner.lib.util;

/**
 * 定位监听的另一个名字，定位由 {@link LocationHelper} 完成。
 */
public class GdLocationUtil {

	/** 同 {@link LocationHelper.LocationCallback} */
	public interface OnGdLocationChangeListener extends LocationHelper.LocationCallback {
	}
}
