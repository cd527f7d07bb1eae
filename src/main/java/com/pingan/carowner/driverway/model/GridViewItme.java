package com.pingan.carowner.driverway.model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 评分详情九宫格中的一格：外层布局、图标和文字。
 */
public class GridViewItme {

	private LinearLayout linearLayout;
	private ImageView imageView;
	private TextView textView;

	public GridViewItme(LinearLayout linearLayout, ImageView imageView, TextView textView) {
		this.linearLayout = linearLayout;
		this.imageView = imageView;
		this.textView = textView;
	}

	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public TextView getTextView() {
		return textView;
	}
}
