/*
 * Supplies the body of a generic feature-introduction page titled "功能介绍" by inflating a layout. It
 * then posts an IntroduceImageTask to the image view, so the task runs later on the UI thread
 * rather than during inflation.
 */
package com.pingan.carowner.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pingan.carowner.R;

/**
 * function:通用功能介绍页
 */
public class CommonFuncIntroduceActivity extends HCZBaseActivity
{

	ImageView introImage;

	@Override
	protected View getContentView() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.common_introduce_layout, null);
		introImage = (ImageView) contentView
				.findViewById(R.id.coommon_introduce_img);
		introImage.post(new IntroduceImageTask(this));
		return contentView;
	}

	@Override
	public String getTopTitle() {
		return "功能介绍";
	}

}
