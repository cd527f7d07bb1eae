package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 成就页的本周评分圆环。
 */
public class CircleProgressBarCharts extends CircleProgressBar {

	public CircleProgressBarCharts(Context context) {
		super(context);
	}

	public CircleProgressBarCharts(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float getStrokeWidthDp() {
		return 8;
	}

	@Override
	protected int getProgressColor() {
		return Color.rgb(0xFF, 0x82, 0x08);
	}
}
