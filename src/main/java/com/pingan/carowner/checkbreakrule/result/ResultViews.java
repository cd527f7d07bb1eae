package com.pingan.carowner.checkbreakrule.result;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 结果视图共用的文字行与数字读取。
 */
class ResultViews {

	static TextView text(Context context, int sp, int color) {
		TextView view = new TextView(context);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		view.setTextColor(color);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		return view;
	}

	static TextView text(Context context, int sp, int color, String content) {
		TextView view = text(context, sp, color);
		view.setText(content);
		return view;
	}

	static int parseInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static double parseDouble(String value) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
