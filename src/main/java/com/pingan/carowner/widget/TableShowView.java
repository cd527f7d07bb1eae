/*
 * Manages a draggable floating control window, win, added straight to the WindowManager as a
 * TYPE_PHONE overlay, plus an optional full-width content window, winc. fun() must run first: it
 * fetches the WindowManager, records the screen size and adds win at the top-left, and initWinc()
 * depends on the mWM it sets. Touches on the control image drag win by rewriting mWMParams while
 * win_isopen is false. Private helpers animate win to the nearest screen edge, or along a 20-step
 * path toward the top right and back, and that second animation sets win_isopen.
 */
package com.pingan.carowner.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pingan.carowner.R;

public class TableShowView extends View {

	private final String TAG = TableShowView.class.getSimpleName();

	/* 浮动窗口视图 */
	View win;
	View winc;
	ImageView win_ctrl;
	/* 浮动窗口布局 */
	WindowManager.LayoutParams mWMParams;
	/* 窗口管理类 */
	WindowManager mWM;
	int oldOffsetX, oldOffsetY;
	/**
	 * While true, drags are ignored; only moveToTopRight changes it.
	 */
	boolean win_isopen = false;
	Handler handler = new Handler();
	Context context;

	/**
	 * Offset of the finger inside the control image at ACTION_DOWN, subtracted during drags.
	 */
	private float mTouchX, mTouchY;
	/**
	 * Raw start position of a touch, used to tell a click from a drag.
	 */
	private float mStartX;
	private float mStartY;
	/**
	 * Screen size captured once in fun(); later changes such as rotation are not picked up.
	 */
	private Point szWindow = new Point();
	/**
	 * Latest raw touch position, with y shifted up by the visible frame's top.
	 */
	private float x;
	private float y;
	/**
	 * ani_recLen counts animation steps from 0 to 20; ani_x and ani_y hold the start point, which
	 * the outbound animation leaves for the return trip.
	 */
	int ani_recLen = 0;
	int ani_x = 0;
	int ani_y = 0;

	int lastX, lastY;
	int tag = 0;

	public TableShowView(Context context) {
		super(context);
		this.context = context;
	}

	public void fun() {

		// "window" is the value of Context.WINDOW_SERVICE.
		mWM = (WindowManager) context.getSystemService("window");

		szWindow.x = mWM.getDefaultDisplay().getWidth();
		szWindow.y = mWM.getDefaultDisplay().getHeight();

		win = LayoutInflater.from(context).inflate(
				R.layout.activity_imitate_widget_ctrl_window, null);
		win.setBackgroundColor(Color.TRANSPARENT);
		win_ctrl = (ImageView) win.findViewById(R.id.wid_ctrl);
		win_ctrl.setOnTouchListener(cinOnTouchListener);

		mWMParams = new WindowManager.LayoutParams();

		// TYPE_PHONE draws above other apps and needs the system alert window permission.
		mWMParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		mWMParams.format = PixelFormat.RGBA_8888;
		// Not focusable and not touch-modal, so key input and touches outside the window reach
		// whatever lies beneath.
		mWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// Top-left gravity makes x and y absolute offsets from the screen corner, which the drag
		// and edge math assume.
		mWMParams.gravity = Gravity.LEFT | Gravity.TOP;
		mWMParams.x = 0;
		mWMParams.y = 0;

		mWMParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWMParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		mWM.addView(win, mWMParams);

	}
	public void initWinc() {
		winc = LayoutInflater.from(context).inflate(
				R.layout.activity_imitate_widget_ctrl_window_con, null);
		winc.setBackgroundColor(Color.TRANSPARENT);
		WindowManager.LayoutParams mWMParams2 = new WindowManager.LayoutParams();

		mWMParams2.type = WindowManager.LayoutParams.TYPE_PHONE;
		mWMParams2.format = PixelFormat.RGBA_8888;
		mWMParams2.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// Centered gravity with zero offsets places winc in the middle, spanning the full width.
		mWMParams2.gravity = Gravity.CENTER;
		mWMParams2.x = 0;
		mWMParams2.y = 0;

		mWMParams2.width = WindowManager.LayoutParams.FILL_PARENT;
		mWMParams2.height = WindowManager.LayoutParams.WRAP_CONTENT;

		mWM.addView(winc, mWMParams2);
	}

	/**
	 * win must currently be attached. WindowManager throws if it is not. winc is removed too if
	 * it was added.
	 */
	public void remove() {
		mWM = (WindowManager) context.getSystemService("window");
		mWM.removeView(win);
		if (winc != null) {
			mWM.removeView(winc);
			winc = null;
		}
	}

	OnTouchListener cinOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Rect frame = new Rect();
			getWindowVisibleDisplayFrame(frame);
			// The visible frame's top is taken as the status bar height.
			int statusBarHeight = frame.top;
			System.out.println("statusBarHeight:" + statusBarHeight);

			x = event.getRawX();
			y = event.getRawY() - statusBarHeight;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				mTouchX = event.getX();
				mTouchY = event.getY();
				mStartX = x;
				mStartY = y;
				break;
			case MotionEvent.ACTION_UP:
				mTouchX = mTouchY = 0;
				// Treated as a click when the signed movement since ACTION_DOWN is under 5 px on
				// both axes.
				if (x - mStartX < 5 && y - mStartY < 5) {
					Log.d(TAG, "========action up click : " + win_isopen);

					if (!win_isopen) {
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!win_isopen) {
					Log.d(TAG, "========ACTION_MOVE  event.getRawX():"
							+ event.getRawX() + " event.getX():" + event.getX());
					Log.d(TAG, "========ACTION_MOVE  event.getRawY():"
							+ event.getRawY() + " event.getY():" + event.getY());
					// Raw position minus the offset recorded on down keeps the grab point under
					// the finger, so the window follows it.
					mWMParams.x = (int) (x - mTouchX);
					// Example: grab at getX 20 with raw x 300 puts the window's x at 280.
					mWMParams.y = (int) (y - mTouchY);
					Log.d(TAG, "updateViewPosition==mWMParams.x:"
							+ mWMParams.x + " mWMParams.y:" + mWMParams.y);
					// TODO x, y 値可能超出範圍，需要考慮！
					mWM.updateViewLayout(win, mWMParams);
				}

				break;
			}
			// Consuming every event keeps the MOVE and UP events of the gesture coming to this
			// listener.
			return true;
		}
	};
	
	/**
	 * Applies the same position rule as the ACTION_MOVE branch.
	 */
	private void updateViewPosition() {
		mWMParams.x = (int) (x - mTouchX);
		mWMParams.y = (int) (y - mTouchY);
		Log.d(TAG, "updateViewPosition==mWMParams.x:" + mWMParams.x
				+ " mWMParams.y:" + mWMParams.y);
		// TODO x, y 値可能超出範圍，需要考慮！
		mWM.updateViewLayout(win, mWMParams);
	}

	/**
	 * 复位整个窗口
	 * 
	 * @description:
	 */
	private void resetPosition() {
		int w = win.getWidth();
		// Already flush with the left edge (0) or the right edge (screen width minus window
		// width): nothing to do.
		if (mWMParams.x == 0 || mWMParams.x == szWindow.x - w) {
			return;
		} else {
			// Picks the side by the window's centre; e.g. screen 1080, width 100, x 400 gives
			// centre 450 ≤ 540, so it goes left.
			if (mWMParams.x + w / 2 <= szWindow.x / 2) {
				moveToLeft();
			} else if (mWMParams.x + w / 2 > szWindow.x / 2) {
				moveToRight();
			}
		}
	}

	private void moveToLeft() {
		final int x = mWMParams.x;
		// A 500 ms timer ticking every 5 ms; step is elapsed ticks, e.g. 250 ms left gives step
		// 50.
		new CountDownTimer(500, 5) {

			public void onTick(long t) {
				long step = (500 - t) / 5;
				mWMParams.x = (int) com.pingan.carowner.util.Math.bounceValue(step, x);
				mWM.updateViewLayout(win, mWMParams);
			}

			public void onFinish() {
				// The final tick snaps exactly to the left edge whatever the bounce values were.
				mWMParams.x = 0;
				mWM.updateViewLayout(win, mWMParams);
			}
		}.start();
	}
	private void moveToRight() {
		final int x = mWMParams.x;
		new CountDownTimer(500, 5) {

			public void onTick(long t) {
				long step = (500 - t) / 5;
				// The same bounce value, measured from the right edge minus the window width.
				mWMParams.x = szWindow.x + (int) com.pingan.carowner.util.Math.bounceValue(step, x)
						- win.getWidth();
				mWM.updateViewLayout(win, mWMParams);
			}

			public void onFinish() {
				mWMParams.x = szWindow.x - win.getWidth();
				mWM.updateViewLayout(win, mWMParams);
			}
		}.start();
	}

	/**
	 * 浮动窗口动画，inout标识窗口是出来还是进去 TODO:不用此
	 * 
	 */
	private void moveToTopRight(final boolean inout) {
		// Runs 20 steps, 10 ms apart, on the class handler; the last step snaps to the target.
		ani_recLen = 0;
		final int f_x;
		final int f_y;
		if (inout) {
			ani_x = mWMParams.x;
			ani_y = mWMParams.y;
			// Target: three window widths in from the right edge, one window height down.
			f_x = szWindow.x - win.getWidth() * 3;
			f_y = win.getHeight();// 取控制条的位置

			Log.d(TAG, "inout：" + inout + " ani_x:" + ani_x + " ani_y:" + ani_y
					+ " f_x:" + f_x + " f_y:" + f_y);

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (ani_recLen == 20) {
						mWMParams.x = f_x;
						mWMParams.y = f_y;
						mWM.updateViewLayout(win, mWMParams);
						win_isopen = true;
					} else {
						if (ani_x > f_x) {
							// Integer division truncates the per-step distance: start 100, target
							// 700 moves 30 px a step, so step 5 gives 250.
							mWMParams.x = ani_x - Math.abs(ani_x - f_x) / 20
									* ani_recLen;
							// The outbound branch always subtracts on y, moving the window upward.
							mWMParams.y = ani_y - Math.abs(ani_y - f_y) / 20
									* ani_recLen;// Y向下则改为+=
						} else {
							mWMParams.x = ani_x + Math.abs(ani_x - f_x) / 20
									* ani_recLen;
							mWMParams.y = ani_y - Math.abs(ani_y - f_y) / 20
									* ani_recLen;
						}
						mWM.updateViewLayout(win, mWMParams);
						ani_recLen++;
						handler.postDelayed(this, 10);
					}

				}
			}, 10);
		} else {// 这里也顺便做了返回x,y的值
			// The return trip targets the start saved by the outbound call, so it must follow one.
			f_x = ani_x;
			f_y = ani_y;
			ani_x = mWMParams.x;
			ani_y = mWMParams.y;
			Log.d(TAG, "inout：" + inout + " ani_x:" + ani_x + " ani_y:" + ani_y
					+ " f_x:" + f_x + " f_y:" + f_y);

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (ani_recLen == 20) {
						mWMParams.x = f_x;
						mWMParams.y = f_y;
						mWM.updateViewLayout(win, mWMParams);
						win_isopen = false;
					} else {
						if (ani_x > f_x) {
							mWMParams.x = ani_x - Math.abs(ani_x - f_x) / 20
									* ani_recLen;
							mWMParams.y = ani_y + Math.abs(ani_y - f_y) / 20
									* ani_recLen;
						} else {
							mWMParams.x = ani_x + Math.abs(ani_x - f_x) / 20
									* ani_recLen;
							mWMParams.y = ani_y + Math.abs(ani_y - f_y) / 20
									* ani_recLen;
						}

						mWM.updateViewLayout(win, mWMParams);
						ani_recLen++;
						handler.postDelayed(this, 10);
					}

				}
			}, 10);
		}
	}

}
