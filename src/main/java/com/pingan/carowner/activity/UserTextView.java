/*
 * A TextView whose drawing is rotated 45 degrees counterclockwise about the point one third across
 * and one third down the view, so its text renders diagonally.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class UserTextView extends TextView {

	public UserTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 在这个函数中可以调用android.graphics.Canvas的函数，来实现用户所要的文字效果 《=在这里进行旋转绘制
		canvas.rotate(-45f, getMeasuredWidth() / 3, getMeasuredHeight() / 3);// 以宽高三分之一处为轴心逆时针旋转45度
		super.onDraw(canvas);
	}

}
