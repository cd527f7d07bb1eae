package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.pingan.carowner.driverway.model.ScoreDTO;

/**
 * 周报的不良驾驶行为次数折线。
 */
public class BadDriveLineView extends WeekChartView {

	public BadDriveLineView(Context context) {
		super(context);
	}

	public BadDriveLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getChartColor() {
		return Color.rgb(0xFF, 0x82, 0x08);
	}

	@Override
	protected Double valueOf(ScoreDTO score) {
		Integer num = score.getBadDriveBehaviorNum();
		return num == null ? null : Double.valueOf(num);
	}

	@Override
	protected void drawChart(Canvas canvas) {
		drawLine(canvas);
	}
}
