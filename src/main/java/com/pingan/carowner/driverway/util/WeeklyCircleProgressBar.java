package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 周报的本周评分圆环。
 */
public class WeeklyCircleProgressBar extends CircleProgressBar {

	public WeeklyCircleProgressBar(Context context) {
		super(context);
	}

	public WeeklyCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float getStrokeWidthDp() {
		return 10;
	}

	@Override
	protected int getProgressColor() {
		return Color.rgb(0x00, 0xAA, 0xEE);
	}
}
