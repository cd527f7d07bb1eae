package com.pingan.carowner.checkbreakrule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带浮动分组标题的列表：标题固定画在列表顶部，显示第一条可见项所在的分组；
 * 下一组到达顶部时标题被向上推出（moveTitle）。
 */
public class TitledListView extends ListView {

	private TextView titleView;
	private int titleOffset = 0;

	public TitledListView(Context context) {
		super(context);
		init(context);
	}

	public TitledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		titleView = new TextView(context);
		titleView.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
		titleView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		titleView.setPadding(padding, padding / 2, padding, padding / 2);
	}

	/** 换上当前分组的标题，并放回顶部 */
	public void updateTitle(String title) {
		titleView.setText(title);
		titleOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 第一条可见项是本组最后一项时，按它露出的高度把标题往上推
	 */
	public void moveTitle() {
		View first = getChildAt(0);
		if (first != null) {
			int bottom = first.getBottom();
			int height = titleView.getMeasuredHeight();
			titleOffset = bottom < height ? bottom - height : 0;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChild(titleView, widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		titleView.layout(0, 0, titleView.getMeasuredWidth(), titleView.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (titleView.getText().length() == 0) {
			return;
		}
		canvas.save();
		canvas.translate(0, titleOffset);
		drawChild(canvas, titleView, getDrawingTime());
		canvas.restore();
	}
}
