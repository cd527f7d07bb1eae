/*
 * Always reports itself as focused, so TextView behaviour tied to focus, such as marquee
 * scrolling, runs without real focus.
 */
package com.pingan.carowner.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean isFocused() {
		return true;
	}
	
}
