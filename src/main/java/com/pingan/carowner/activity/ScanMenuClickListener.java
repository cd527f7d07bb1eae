package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.extra.zxing.CaptureActivity;

/**
 * 我的名片菜单的“扫一扫”。
 */
public class ScanMenuClickListener implements View.OnClickListener {

	private final MyPaBarCodeActivity activity;

	public ScanMenuClickListener(MyPaBarCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mainMenu.setVisibility(View.GONE);
		activity.startActivity(new Intent(activity, CaptureActivity.class));
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
