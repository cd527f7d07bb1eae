package com.pingan.carowner.lib.util;

/**
 * 删除车辆的回调（按车辆 ID）。
 */
public class DeleteCarHelper {

	/** 车辆已删除 */
	public interface Listener {
		void onCarDeleted(String carId);
	}
}
