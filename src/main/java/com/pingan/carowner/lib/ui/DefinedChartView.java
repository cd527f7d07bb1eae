/*
 * Draws a price chart with two shaded halves and a two-segment line through the market minimum,
 * average and maximum. A marker with a captioned box places one price on that line. The
 * constructor stores the prices twice, one copy for labels and one for geometry, then initFined
 * sets colors and stroke from resources. onDraw sizes the chart from the display, computes a
 * shared vertical scale and calls getPriceX for the marker's x. Labels pass through initPrice for
 * thousands separators and the currency prefix, which is read once in the constructor.
 */
package com.pingan.carowner.lib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.LogUtil2;

/**
 * 价格折线图
 * 
 */
public class DefinedChartView extends View {

	private static final String TAG = DefinedChartView.class.getName();
	private Context context;
	/**
	 * Chart height as a fraction of the display height.
	 */
	private double heightPoint = 0.4;
	/**
	 * Fraction of the height left empty above the maximum point and below the minimum point.
	 */
	private double heightReserved = 0.10;
	/**
	 * Fraction of the width between each side edge and the nearest vertex.
	 */
	private double widthReserved = 0.10;
	private int leftColor = Color.LTGRAY;
	private int rightColor = Color.GREEN;
	private int lineColor = Color.BLUE;
	private int textColor = getResources().getColor(R.color.minor_txt_bg);
	/**
	 * The values as passed in, used for text; the unprefixed fields hold the same values for
	 * positions.
	 */
	private int PaminPrice;
	private int PamaxPrice;
	private int PaaveragePrice;
	private int Paprice;

	private int strokeWidth = 5;
	private int minPrice = 1000;
	private int maxPrice = 5000;
	private int averagePrice = 3000;
	private int price = 4000;
	private int radius = 5;
	private int color = Color.RED;
	private String monkeyAcill = "";// 货币单位前缀

	public DefinedChartView(Context context, int rightColor, int leftColor,
			int averagePrice, int price, int maxPrice, int minPrice) {
		super(context);
		monkeyAcill = ChartTextUtil.getText("165");
		this.context = context;
		this.PaminPrice = minPrice;
		this.PamaxPrice = maxPrice;
		this.PaaveragePrice = averagePrice;
		this.Paprice = price;
		this.minPrice = minPrice;
		this.maxPrice = maxPrice;
		this.averagePrice = averagePrice;
		this.price = price;
		initFined();
	}

	/**
	 * Places the price on the two-segment line. Prices below the minimum clamp to the left margin,
	 * and prices above the maximum clamp to the right. For example, at height 400 and width 1000
	 * with min 1000, max 5000, average 3000 and price 4000, perY is 0.08, average_y 200, max_y 40
	 * and price_y 120. That gives x = 80*400/160+500 = 700.
	 */
	private int getPriceX(int width, int height) {
		int x = 0;

		double perY = ((height - height * heightReserved * 2) / (maxPrice - minPrice));
		int max_y = (int) (height * heightReserved);
		int average_y = (int) (height - (perY * (averagePrice - minPrice) + height
				* heightReserved));
		int price_y = (int) (height - (perY * (price - minPrice) + height
				* heightReserved));
		if (price < minPrice) {
			x = (int) (width * widthReserved);
		} else if (price > maxPrice) {
			x = (int) (width - width * widthReserved);
		} else if (price < averagePrice) {
			// This is the lower segment, for a price between the minimum and the average. Here x
			// moves from the left margin toward the centre as the price rises. With the numbers
			// above and price 2000, price_y is 280, so x = 80*400/160+100 = 300.
			x = (int) ((height - price_y - height * heightReserved)
					* (width / 2 - width * widthReserved)
					/ (height - average_y - height * heightReserved) + width
					* widthReserved);
		} else {
			x = (int) ((average_y - price_y)
					* (width / 2 - width * widthReserved)
					/ (average_y - max_y) + width / 2);
		}
		return x;
	}

	/**
	 * 获得文本高度
	 * 
	 * @param paint
	 *            画笔
	 */
	private int getTextHeight(Paint paint, String string) {
		Rect rect = new Rect();

		// Uses the glyph bounding box, which can be tighter than the line height or the advance
		// width.
		paint.getTextBounds(string, 0, string.length(), rect);
		return rect.height();
	}

	/**
	 * 获得文本长度
	 * 
	 * @param paint
	 *            画笔
	 */
	private int getTextWidth(Paint paint, String string) {
		Rect rect = new Rect();

		paint.getTextBounds(string, 0, string.length(), rect);
		return rect.width();
	}

	/**
	 * 价格加千位分隔符和货币前缀，"-1" 返回空字符串
	 * 
	 * @param msg
	 *            价格
	 * 
	 */
	private String initPrice(String msg) {
		StringBuffer buffer = new StringBuffer(msg);
		buffer = buffer.reverse();
		// 从末尾起每三位插入一个逗号
		if (msg != null && msg.length() > 3) {
			// Works on the reversed digits so groups count from the right. "7654321" gets a comma
			// at 3, then at 7, because the index allows for the first comma. Reversed back, that
			// gives "1,234,567".
			for (int i = 3; i < buffer.length(); i += 3) {
				if (i / 3 + i - 1 < buffer.length()) {
					buffer = buffer.insert(i / 3 + i - 1, ",");
				}

			}
		}
		buffer = buffer.reverse();
		String result = buffer.toString();
		// -1 表示暂无报价
		if (result.toString().equals("-1")) {
			LogUtil2.log(TAG, result.toString());
			result = "";
		} else {
			LogUtil2.log(TAG, result.toString());
			result = monkeyAcill + result.toString();
		}
		return result;

	}

	public void initFined() {
		leftColor = getResources().getColor(R.color.fined_left_f9f9f9);
		rightColor = getResources().getColor(R.color.fined_right_fff5e9);
		lineColor = getResources().getColor(R.color.minor_txt_boder_bg);
		textColor = getResources().getColor(R.color.important_txt_bg);
		color = getResources().getColor(R.color.h_txt_ffaa47);
		strokeWidth = 3;
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width;
		int height;

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Uses the display size rather than the view's measured size. On a 1080 x 1920 display the
		// height is 768, min_y is 691 and max_y is 76.
		width = wm.getDefaultDisplay().getWidth();
		height = (int) (wm.getDefaultDisplay().getHeight() * heightPoint);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		// 绘制左右两栏颜色
		paint.setColor(leftColor);
		canvas.drawRect(0f, 0f, width / 2, height, paint);
		paint.setColor(rightColor);
		canvas.drawRect(width / 2, 0f, width, height, paint);
		// 绘制底栏线条颜色
		paint.setColor(lineColor);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawLine(0, height, width, height, paint);
		// 计算比例
		double perY = ((height - height * heightReserved * 2) / (maxPrice - minPrice));
		// 折线颜色
		paint.setColor(lineColor);
		// 定点位置
		int min_y = (int) (height - height * heightReserved);
		int max_y = (int) (height * heightReserved);
		// Each y is the height minus the bottom band minus the price's distance above the minimum
		// scaled by perY. So the minimum lands on min_y and the maximum on max_y.
		int average_y = (int) (height - (perY * (averagePrice - minPrice) + height
				* heightReserved));
		int price_y = (int) (height - (perY * (price - minPrice) + height
				* heightReserved));
		// 绘制折线图
		canvas.drawLine((int) (width * widthReserved), min_y, width / 2,
				average_y, paint);
		canvas.drawLine(width / 2, average_y, width
				- (int) (width * widthReserved), max_y, paint);
		// 绘制顶点
		canvas.drawCircle((int) (width * widthReserved), min_y, radius, paint);
		canvas.drawCircle(width / 2, average_y, radius, paint);
		canvas.drawCircle(width - (int) (width * widthReserved), max_y, radius,
				paint);
		// 绘制车价标记
		paint.setColor(color);
		int x = getPriceX(width, height);
		// The marker is a faint ring at alpha 100 under a solid dot, with a small dot at the same
		// x on the baseline.
		paint.setAlpha(100);
		canvas.drawCircle(x, price_y, radius * 3, paint);
		paint.setAlpha(255);
		canvas.drawCircle(x, price_y, radius * 2, paint);
		canvas.drawCircle(x, height, radius, paint);
		paint.setColor(lineColor);
		canvas.drawCircle((int) (width * widthReserved), height, radius, paint);
		canvas.drawCircle(width / 2, height, radius, paint);
		canvas.drawCircle(width - (int) (width * widthReserved), height,
				radius, paint);

		// 绘制文本
		paint.setColor(textColor);
		paint.setTextSize(getResources().getDimension(R.dimen.font_smid));
		paint.setStrokeWidth(1);

		// Label positions mix fixed pixel offsets with measured widths. The minimum label sits 100
		// px above its point, the others level with theirs.
		canvas.drawText(initPrice(String.valueOf(PaminPrice)),
				(int) (width * widthReserved)
						- (getTextWidth(paint, monkeyAcill
								+ String.valueOf(PaminPrice)) + 50) / 2 + 50,
				min_y - 100, paint);
		canvas.drawText(initPrice(String.valueOf(PaaveragePrice)), width / 2
				- getTextWidth(paint,
						initPrice(String.valueOf(PaaveragePrice)))
				- 50, average_y, paint);
		canvas.drawText(initPrice(String.valueOf(PamaxPrice)), width
				- (int) (width * widthReserved)
				- getTextWidth(paint,
						initPrice(String.valueOf(PamaxPrice)))
				- 50, max_y, paint);

		paint.setTextSize(getResources().getDimension(R.dimen.font_smid));

		canvas.drawText("市场最低价",
				(int) (width * widthReserved) - getTextWidth(paint, "市场最低价")
						/ 2, height + 50, paint);
		canvas.drawText("市场均价", width / 2 - getTextWidth(paint, "市场均价") / 2,
				height + 50, paint);
		canvas.drawText(
				"市场最高价",
				width
						- (int) (width * widthReserved)
						- getTextWidth(paint, "市场最高价")
						/ 2, height + 50, paint);

		// 绘制框框
		String text = "您的爱车价值约";
		// A price of -1 swaps the caption for a no-quote message, and initPrice then returns an
		// empty string, so only the caption shows.
		if (Paprice==-1) {
			text = "暂无报价";
		}
		paint.setTextSize(getResources().getDimension(R.dimen.font_mid));
		// Both lines end 80 px left of the marker; then the narrower line's start moves halfway
		// toward the wider line's start.
		int centerTx = x - getTextWidth(paint, text) - 80;
		int centerTy = price_y - getTextHeight(paint, text) + 10;

		int centerPx = x - getTextWidth(paint, monkeyAcill + Paprice) - 80;
		int centerPy = price_y + getTextHeight(paint, monkeyAcill + Paprice);

		if ((getTextWidth(paint, monkeyAcill + Paprice)) > getTextWidth(paint,
				text)) {
			centerTx = (centerTx + centerPx) / 2;
		} else {
			centerPx = (centerPx + centerTx) / 2;
		}
		// The box runs from above the caption to below the price line with fixed pixel padding,
		// and the pg_rect bitmap is stretched to fill it.
		Rect desRect = new Rect();
		desRect.top = centerTy - getTextHeight(paint, text) - 20;
		desRect.left = centerTx - 30;
		desRect.right = centerTx + getTextWidth(paint, text) + 50;
		desRect.bottom = centerPy
				+ getTextHeight(paint, monkeyAcill + Paprice);

		Bitmap bp = BitmapLoader.loadBitmap(context, R.drawable.pg_rect);
		canvas.drawBitmap(bp, null, desRect, paint);

		paint.setColor(getResources().getColor(R.color.h_txt_ffaa47));
		int text_Y_center = 0;// 说明文字的Y轴
		if (Paprice==-1) {
			// With no price, the caption is centred vertically in the box because no price line is
			// drawn under it.
			text_Y_center = ((desRect.bottom - desRect.top) / 2)
					+ desRect.top + 10;
		} else {
			text_Y_center = centerTy;
		}

		canvas.drawText(text, centerTx, text_Y_center, paint);
		paint.setTextSize(getResources().getDimension(R.dimen.font_xlarge));

		canvas.drawText(initPrice(String.valueOf(Paprice)), centerPx, centerPy,
				paint);

		// 绘制虚线
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		// Dashes are 10 px on and 10 px off, for the drops from each vertex and from the marker
		// down to the baseline.
		paint.setPathEffect(new DashPathEffect(new float[] { 10, 10, 10, 10 },
				1));
		// 这里用的是直线....
		Path path = new Path();
		path.moveTo((int) (width * widthReserved), min_y);
		path.lineTo((int) (width * widthReserved), height);
		canvas.drawPath(path, paint);
		Path path2 = new Path();
		path2.moveTo(width / 2, average_y);
		path2.lineTo(width / 2, height);
		canvas.drawPath(path2, paint);
		Path path3 = new Path();
		path3.moveTo(width - (int) (width * widthReserved), max_y);
		path3.lineTo(width - (int) (width * widthReserved), height);
		canvas.drawPath(path3, paint);

		paint.setColor(color);

		// The marker's drop line keeps the dash effect but uses the marker color.
		Path path4 = new Path();
		path4.moveTo(x, price_y);
		path4.lineTo(x, height);
		canvas.drawPath(path4, paint);

		super.onDraw(canvas);
	}
}
