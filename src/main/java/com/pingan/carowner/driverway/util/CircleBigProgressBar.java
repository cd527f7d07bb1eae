package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 日行程列表中的大圆环评分（背景为车的图片）。
 */
public class CircleBigProgressBar extends CircleProgressBar {

	public CircleBigProgressBar(Context context) {
		super(context);
	}

	public CircleBigProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float getStrokeWidthDp() {
		return 4;
	}

	@Override
	protected int getProgressColor() {
		return Color.rgb(0x4C, 0xC4, 0x6C);
	}
}
