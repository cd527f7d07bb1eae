package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pingan.carowner.driverway.model.ScoreDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 周报图表的共同部分：底部七天的文字，每天一列；每列的值由子类从当天的 ScoreDTO 取出
 * （scoreDate 为星期序号 0-6）。
 */
abstract class WeekChartView extends View {

	protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint chartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final float density;
	private List<String> bottomTexts = new ArrayList<String>();
	private final Double[] values = new Double[7];

	WeekChartView(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		init();
	}

	WeekChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		init();
	}

	private void init() {
		textPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
		textPaint.setTextSize(11 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		chartPaint.setColor(getChartColor());
		chartPaint.setStrokeWidth(2 * density);
	}

	/** 图表颜色 */
	protected abstract int getChartColor();

	/** 一天的值，没有时为 null */
	protected abstract Double valueOf(ScoreDTO score);

	/** 底部每列的文字（七天） */
	public void setBottomTextList(List<String> texts) {
		bottomTexts = texts == null ? new ArrayList<String>() : texts;
		invalidate();
	}

	/** 本周每天的得分数据 */
	public void setDataList(List<ScoreDTO> scores) {
		for (int i = 0; i < values.length; i++) {
			values[i] = null;
		}
		if (scores != null) {
			for (ScoreDTO score : scores) {
				Integer day = score.getScoreDate();
				if (day != null && day >= 0 && day < values.length) {
					values[day] = valueOf(score);
				}
			}
		}
		invalidate();
	}

	protected int columnCount() {
		return Math.max(values.length, bottomTexts.size());
	}

	protected float columnX(int column) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		return getPaddingLeft() + width * (column + 0.5f) / columnCount();
	}

	protected float chartTop() {
		return getPaddingTop() + 12 * density;
	}

	protected float chartBottom() {
		return getHeight() - getPaddingBottom() - 20 * density;
	}

	protected double maxValue() {
		double max = 0;
		for (Double value : values) {
			if (value != null && value > max) {
				max = value;
			}
		}
		return max == 0 ? 1 : max;
	}

	/** 值在图中的纵坐标 */
	protected float valueY(double value) {
		return (float) (chartBottom() - (chartBottom() - chartTop()) * value / maxValue());
	}

	protected Double valueAt(int column) {
		return column < values.length ? values[column] : null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float baseline = getHeight() - getPaddingBottom() - 6 * density;
		for (int i = 0; i < bottomTexts.size(); i++) {
			canvas.drawText(bottomTexts.get(i), columnX(i), baseline, textPaint);
		}
		drawChart(canvas);
	}

	/** 画图表本身 */
	protected abstract void drawChart(Canvas canvas);

	/** 折线：相邻两天都有值时连线，每个值上画点和数字 */
	protected void drawLine(Canvas canvas) {
		Float lastX = null;
		Float lastY = null;
		for (int i = 0; i < columnCount(); i++) {
			Double value = valueAt(i);
			if (value == null) {
				lastX = null;
				lastY = null;
				continue;
			}
			float x = columnX(i);
			float y = valueY(value);
			if (lastX != null) {
				canvas.drawLine(lastX, lastY, x, y, chartPaint);
			}
			canvas.drawCircle(x, y, 3 * density, chartPaint);
			canvas.drawText(String.valueOf(value.intValue()), x, y - 6 * density, textPaint);
			lastX = x;
			lastY = y;
		}
	}
}
