package com.jallelia.sdk.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 收银台的 Loading 对话框：转圈加一行文字.
 */
public class PALoading extends Dialog {

	private final TextView mMessage;
	private final ProgressBar mProgress;

	public PALoading(Context context) {
		super(context, styleId(context));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		mProgress = new ProgressBar(context);
		mMessage = new TextView(context);
		mMessage.setTextColor(Color.WHITE);
		mMessage.setGravity(Gravity.CENTER);
		layout.addView(mProgress);
		layout.addView(mMessage);
		setContentView(layout);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
		}
	}

	private static int styleId(Context context) {
		return context.getResources().getIdentifier("paf_loading", "style", context.getPackageName());
	}

	/** 显示文字；cancelable 为 false 时返回键不能关闭. */
	public void show(String message, Boolean cancelable) {
		show(message, cancelable, true);
	}

	/** showProgress 为 false 时只显示文字. */
	public void show(String message, Boolean cancelable, boolean showProgress) {
		mMessage.setText(message);
		mMessage.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		mProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
		setCancelable(cancelable != null && cancelable.booleanValue());
		if (!isShowing()) {
			show();
		}
	}
}
