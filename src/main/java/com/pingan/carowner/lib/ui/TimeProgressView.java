/*
 * A TextView that draws a countdown: an orange wedge that shrinks each second over a dark inner
 * circle, with the remaining seconds as its text. startProgress sends a WHAT message with arg1 0.
 * Each handled message adds 6 degrees and, while the total is below 360, stores it in navProgress,
 * redraws and schedules the next message one second later. When the total reaches 360 the end
 * listener fires and pending messages are removed. stopProgress removes pending messages without
 * resetting navProgress.
 */
package com.pingan.carowner.lib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TimeProgressView extends TextView {
	private OnProgressEndListener endListener;
	/**
	 * Starting at -90 degrees puts the arc's start at the top. sweepAngle is both the full circle
	 * and the threshold that ends the countdown.
	 */
	int startAngle = -90;
	int sweepAngle = 360;
	int navProgress = 0;
	MyHandler ttsHandler = new MyHandler(this);
	boolean isStartProgress = false;
	public static final int WHAT = 100;
	public TimeProgressView(Context context) {
		super(context);
	}

	public TimeProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnProgressEndListener {
		public void onProgressEnd();
	}
	static class MyHandler extends Handler {
		WeakReference<TimeProgressView> weakReference;

		MyHandler(TimeProgressView progressView) {
			weakReference = new WeakReference<TimeProgressView>(progressView);
		}

		@Override
		public void handleMessage(Message msg) {
			TimeProgressView progressView = weakReference.get();
			if (progressView != null) {
				progressView.handleMsg(msg);
			}
		}
	};

	private void handleMsg(Message msg) {
		switch (msg.what) {
		case WHAT:
			// arg1 carries the degrees already counted. Each tick adds 6 degrees, one of 60 steps.
			// Messages are handled at arg1 0, 6, …, 354, so navProgress runs from 6 to 354 over
			// about 59 seconds, and the next message (nav 360) ends the count. At that point the
			// text still shows 1, because navProgress is not set to 360.
			int nav = msg.arg1 + 6;
			if (sweepAngle <= nav) {
				if (endListener != null) {
					endListener.onProgressEnd();
				}
				ttsHandler.removeMessages(WHAT);
				isStartProgress = false;
			} else {
				navProgress = nav;
				invalidate();
				Message timer = ttsHandler.obtainMessage();
				timer.what = WHAT;
				timer.arg1 = msg.arg1 + 6;
				ttsHandler.sendMessageDelayed(timer, 1000);
			}
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int w = getWidth();
		int h = getHeight();
		// 圆圈位的半径
		int roundRadius;

		// The smaller side, minus 5 px, becomes the diameter. For example, with w 200 and h 100,
		// roundRadius is 95, r is 47 and ir is 40, centred at (100, 50).
		if (w >= h) {
			roundRadius = h;
		} else {
			roundRadius = w;
		}
		roundRadius -= 5;
		// 半径
		int r = roundRadius / 2;
		// 宽度
		int strokeWidth = 7;
		// 圆心坐标
		int x = getWidth() / 2;
		int y = getHeight() / 2;
		int ir = r - strokeWidth;
		// A new bitmap the size of the view is allocated on every draw and recycled after it is
		// copied to the canvas.
		Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas1 = new Canvas(output);
		canvas1.drawColor(Color.TRANSPARENT);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		int cx = getWidth() / 2;
		int cy = getHeight() / 2;
		paint.setFilterBitmap(true);
		int value = (sweepAngle - navProgress);
		// 画圆弧
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		paint.setColor(0xffff6500);
		// Because useCenter is true, this draws a filled wedge. The inner circle then covers all
		// but a 7 px band, so a ring segment remains. For example, navProgress 90 gives a
		// 270-degree arc running clockwise from the top.
		canvas1.drawArc(oval, startAngle, value, true, paint);
		// 画圆
		paint.setColor(0xff364356);
		canvas1.drawCircle(x, y, ir, paint);
		// 显示文字
		TimeProgressView.this.setText(value / 6 + "");
		canvas.drawBitmap(output, 0, 0, null);
		// super.onDraw runs after the bitmap is drawn, so the text is painted on top of the ring.
		super.onDraw(canvas);
		output.recycle();
	}

	public void setOnProgressEndListener(OnProgressEndListener endListener) {
		this.endListener = endListener;

	}

	public void startProgress() {
		isStartProgress = true;
		Message timer = ttsHandler.obtainMessage();
		timer.what = WHAT;
		timer.arg1 = 0;
		ttsHandler.sendMessage(timer);
	}

	public void stopProgress() {
		isStartProgress = false;
		ttsHandler.removeMessages(WHAT);
	}
}
