package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.pingan.carowner.driverway.model.ScoreDTO;

/**
 * 周报的每日驾驶得分柱状图，柱顶标出分数。
 */
public class BarView extends WeekChartView {

	public BarView(Context context) {
		super(context);
	}

	public BarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getChartColor() {
		return Color.rgb(0x00, 0xAA, 0xEE);
	}

	@Override
	protected Double valueOf(ScoreDTO score) {
		return score.getDrivingScore();
	}

	@Override
	protected void drawChart(Canvas canvas) {
		float columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columnCount();
		float half = columnWidth * 0.25f;
		for (int i = 0; i < columnCount(); i++) {
			Double value = valueAt(i);
			if (value == null) {
				continue;
			}
			float x = columnX(i);
			float top = valueY(value);
			canvas.drawRect(x - half, top, x + half, chartBottom(), chartPaint);
			canvas.drawText(String.valueOf(value.intValue()), x, top - 4 * density, textPaint);
		}
	}
}
