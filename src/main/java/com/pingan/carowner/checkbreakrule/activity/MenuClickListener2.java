package com.pingan.carowner.checkbreakrule.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 车辆列表页标题栏右侧的更多按钮：拨打客服电话 95511。
 */
class MenuClickListener2 implements View.OnClickListener {

	private final Activity activity;

	MenuClickListener2(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:95511")));
	}
}
