package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程详情底部的速度曲线：按点画出速度折线，在异常事件（类型 7 及以上）的点上画圆点；
 * 哪些事件类型显示由设置 abnormal_0..abnormal_7 决定。
 */
public class lineView extends View {

	/** 曲线上的一个点（像素坐标） */
	public static class LineCoordinate {
		private final double x;
		private final double y;

		public LineCoordinate(double x, double y) {
			this.x = x;
			this.y = y;
		}

		public double getX() {
			return x;
		}

		public double getY() {
			return y;
		}
	}

	private static class Dot {
		final float x;
		final float y;
		final int type;

		Dot(float x, float y, int type) {
			this.x = x;
			this.y = y;
			this.type = type;
		}
	}

	private final List<LineCoordinate> points = new ArrayList<LineCoordinate>();
	private final List<Dot> dots = new ArrayList<Dot>();
	private final boolean[] abnormalShown = new boolean[8];
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private Context context;
	private LatLng[] mapTouch;

	public lineView(Context context) {
		super(context);
		init(context);
	}

	public lineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
		linePaint.setColor(Color.rgb(0x00, 0xAA, 0xEE));
		dotPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < abnormalShown.length; i++) {
			abnormalShown[i] = true;
		}
	}

	/**
	 * 读取各类异常事件是否显示（abnormal_0..abnormal_7，默认显示）
	 */
	public void getAbnormalPreference(Context context) {
		this.context = context;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		for (int i = 0; i < abnormalShown.length; i++) {
			abnormalShown[i] = preferences.getBoolean("abnormal_" + i, true);
		}
		invalidate();
	}

	/** 重新读取异常事件的显示设置 */
	public void initAbnormalPreference() {
		getAbnormalPreference(context);
	}

	/**
	 * 地图上的行程点；不为 null 时曲线不处理触摸，交给地图
	 */
	public void setMapTouch(LatLng[] latLngs) {
		this.mapTouch = latLngs;
	}

	/** 清空曲线和事件点 */
	public void clearData() {
		points.clear();
		dots.clear();
		invalidate();
	}

	/** 在曲线末尾加一个点 */
	public void setLinePoint(double x, double y) {
		points.add(new LineCoordinate(x, y));
		invalidate();
	}

	/** 在 (x, y) 加一个异常事件点，type 为事件类型 */
	public void setDotPoint(double x, double y, int type) {
		dots.add(new Dot((float) x, (float) y, type));
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mapTouch != null) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	/** 事件类型在 abnormal_N 设置中的序号：超速、急加速、急减速、急转弯、打电话、发短信、疲劳驾驶 */
	private static int filterIndex(int type) {
		switch (type) {
		case 11:
			return 0;
		case 8:
			return 1;
		case 7:
			return 2;
		case 9:
		case 10:
			return 3;
		case 12:
			return 4;
		case 13:
			return 5;
		case 14:
			return 6;
		default:
			return 7;
		}
	}

	private static int colorOf(int type) {
		switch (type) {
		case 7:
			return -13785811;
		case 8:
			return -1299308;
		case 9:
		case 10:
			return -7405384;
		case 11:
			return -536045;
		default:
			return Color.rgb(0xFF, 0x82, 0x08);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (points.size() > 1) {
			path.reset();
			path.moveTo((float) points.get(0).getX(), (float) points.get(0).getY());
			for (int i = 1; i < points.size(); i++) {
				path.lineTo((float) points.get(i).getX(), (float) points.get(i).getY());
			}
			canvas.drawPath(path, linePaint);
		}
		float radius = 4 * getResources().getDisplayMetrics().density;
		for (Dot dot : dots) {
			if (!abnormalShown[filterIndex(dot.type)]) {
				continue;
			}
			dotPaint.setColor(colorOf(dot.type));
			canvas.drawCircle(dot.x, dot.y, radius, dotPaint);
		}
	}
}
