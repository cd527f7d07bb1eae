package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧图标与文字作为一个整体居中显示的 TextView（用于“暂无数据”“网络请求失败”提示）。
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float textWidth = getPaint().measureText(getText().toString());
			float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
			float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2;
			if (offset > 0) {
				canvas.save();
				canvas.translate(offset, 0);
				super.onDraw(canvas);
				canvas.restore();
				return;
			}
		}
		super.onDraw(canvas);
	}
}
