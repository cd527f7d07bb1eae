package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.pingan.carowner.driverway.model.ScoreDTO;

/**
 * 周报的节油得分折线。
 */
public class FuelScoreLineView extends WeekChartView {

	public FuelScoreLineView(Context context) {
		super(context);
	}

	public FuelScoreLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getChartColor() {
		return Color.rgb(0x4C, 0xC4, 0x6C);
	}

	@Override
	protected Double valueOf(ScoreDTO score) {
		return score.getFuelScore();
	}

	@Override
	protected void drawChart(Canvas canvas) {
		drawLine(canvas);
	}
}
