/*
 * A TextView that draws a 60-second countdown as an orange pie wedge over a dark inner disc, with
 * the remaining seconds as its text. startProgress sends the first tick at once, and the handler
 * then adds 6 degrees to navProgress every 1000 ms and redraws. On reaching 360 it calls the end
 * listener and stops, and stopProgress cancels any pending tick.
 */
package com.pingan.carowner.widget;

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

public class TimeProgressView extends TextView {


	
	int startAngle = -90;

	int sweepAngle = 360;

	int navProgress = 0;

	public static final int WHAT = 100;

	boolean isStartProgress = false;
	
	private OnProgressEndListener endListener;
	
	public TimeProgressView(Context context) {
		super(context);
	}

	public TimeProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int size = w > h ? h : w;
		// Radius uses the shorter side less a 5 px margin; e.g. 100x80 gives radius 37 and an
		// inner disc of 30, leaving a 7 px ring.
		int radius = (size-5)/2;
		int littleRadius = radius - 7;
		// Each frame is drawn into an offscreen bitmap, copied to the canvas, then recycled.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		c.drawColor(Color.TRANSPARENT);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		
		int center_X = getWidth() / 2;
		int center_Y = getHeight() / 2;
		
		paint.setFilterBitmap(true);

		// Degrees left; divided by 6 this gives seconds, e.g. navProgress 60 gives 300 and the
		// text "50".
		int tempSweep = sweepAngle - navProgress;
		RectF oval = new RectF(center_X - radius, center_Y - radius, center_X
				+ radius, center_Y + radius);
		paint.setColor(Color.parseColor("#FF6500"));
		// Starting at -90 with useCenter true draws a wedge from twelve o'clock.
		c.drawArc(oval, startAngle, tempSweep, true, paint);

		paint.setColor(Color.parseColor("#364356"));

		c.drawCircle(center_X, center_Y, littleRadius, paint);
        setText(""+tempSweep/6);
		canvas.drawBitmap(bitmap, 0, 0, null);
		super.onDraw(canvas);
		
		bitmap.recycle();
	}

	public void startProgress(){
		isStartProgress = true;
		Message msg = handler.obtainMessage();
		msg.what = WHAT;
		msg.arg1 = 0;
		handler.sendMessage(msg);
	}
	
	public void stopProgress(){
		isStartProgress = false;
		handler.removeMessages(WHAT);
	}
	
	public void setOnProgressEndListener(OnProgressEndListener endListener){
		this.endListener = endListener;
	}
	
	public interface OnProgressEndListener{
		public void onProgressEnd();
	}
	
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == WHAT){
				// arg1 carries the accumulated degrees; the message with arg1 354 gives 360, which
				// ends the countdown while navProgress stays at 354.
				int temp = msg.arg1 + (360 / 60);
				if (sweepAngle <= temp){
					if (endListener != null){
						endListener.onProgressEnd();
					}
					handler.removeMessages(WHAT);
					isStartProgress = false;
				}else {
					navProgress = temp;
					invalidate();
					
					Message m = handler.obtainMessage();
					m.what = WHAT;
					m.arg1 = msg.arg1 + (360 / 60);
					// 每次延迟1秒
					handler.sendMessageDelayed(m, 1000);
				}
				

			}
		};
	};

}
