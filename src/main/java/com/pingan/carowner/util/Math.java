package com.pingan.carowner.util;

/**
 * 悬浮窗贴边动画的取值，以及本包中用到的整数取大、取小。
 */
public class Math {

	/**
	 * 弹性回弹：step 为 5 毫秒一格的已过格数（0 到 100），start 为起点坐标，返回这一格的坐标偏移，
	 * 从 start 减到 0 并在末尾略作回弹
	 */
	public static double bounceValue(long step, long start) {
		double t = java.lang.Math.min(1.0, java.lang.Math.max(0.0, step / 100.0));
		// 回弹缓动 (easeOutBounce)
		double v;
		if (t < 1 / 2.75) {
			v = 7.5625 * t * t;
		} else if (t < 2 / 2.75) {
			t -= 1.5 / 2.75;
			v = 7.5625 * t * t + 0.75;
		} else if (t < 2.5 / 2.75) {
			t -= 2.25 / 2.75;
			v = 7.5625 * t * t + 0.9375;
		} else {
			t -= 2.625 / 2.75;
			v = 7.5625 * t * t + 0.984375;
		}
		return start * (1 - v);
	}

	public static int min(int a, int b) {
		return java.lang.Math.min(a, b);
	}

	public static int max(int a, int b) {
		return java.lang.Math.max(a, b);
	}
}
