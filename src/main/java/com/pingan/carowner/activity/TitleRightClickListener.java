package com.pingan.carowner.activity;

import android.view.View;

/**
 * 我的名片标题栏右侧的菜单按钮。
 */
public class TitleRightClickListener implements View.OnClickListener {

	private final MyPaBarCodeActivity activity;

	public TitleRightClickListener(MyPaBarCodeActivity activity) {
		this.activity = activity;
	}

	/** 显示或收起“扫一扫 / 保存到手机”菜单 */
	@Override
	public void onClick(View v) {
		activity.mainMenu.setVisibility(activity.mainMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
