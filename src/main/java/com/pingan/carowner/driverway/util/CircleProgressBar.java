package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度（0-100，用于驾驶评分）：灰色底环上按进度画彩色圆弧，从正上方顺时针。
 * setProgressNotInUiThread 供动画线程逐步调用。
 */
public class CircleProgressBar extends View {

	protected final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress = 0;

	public CircleProgressBar(Context context) {
		super(context);
		init(context);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(getStrokeWidthDp() * density);
		backgroundPaint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStrokeWidth(getStrokeWidthDp() * density);
		progressPaint.setColor(getProgressColor());
	}

	/** 圆环宽度（dp） */
	protected float getStrokeWidthDp() {
		return 6;
	}

	/** 进度圆弧的颜色 */
	protected int getProgressColor() {
		return Color.rgb(0x00, 0xAA, 0xEE);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max <= 0 ? 100 : max;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	/** 在主线程设置进度 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	/** 在其他线程设置进度 */
	public void setProgressNotInUiThread(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = progressPaint.getStrokeWidth();
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= stroke) {
			return;
		}
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
		oval.set(left, top, left + size - stroke, top + size - stroke);
		canvas.drawArc(oval, 0, 360, false, backgroundPaint);
		canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
	}
}
