package com.pingan.carowner.config.relief;

/**
 * 定损减免类型的编码，下标与减免类型选项的顺序一致。
 */
public final class ReliefTypeConstants {

	public static final String[] TYPE_CODES = { "01", "02", "03", "04", "05", "06", "07", "08" };

	private ReliefTypeConstants() {
	}
}
