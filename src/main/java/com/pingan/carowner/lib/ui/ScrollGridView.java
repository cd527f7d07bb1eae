/*
 * A GridView that lays out all of its rows at full height, for use inside a scrolling parent. It
 * does this by replacing the height spec with AT_MOST a very large size. Integer.MAX_VALUE >> 2
 * fits within the 30 bits a MeasureSpec keeps for size.
 */
package com.pingan.carowner.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollGridView extends GridView {

	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
