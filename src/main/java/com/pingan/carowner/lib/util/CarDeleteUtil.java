package com.pingan.carowner.lib.util;

/**
 * 删除车辆的回调。
 */
public class CarDeleteUtil {

	/** 车辆已删除 */
	public interface DeleteListener {
		void setDelSuccess(String carNo);
	}
}
