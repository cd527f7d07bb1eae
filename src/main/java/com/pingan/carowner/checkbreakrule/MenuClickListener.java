package com.pingan.carowner.checkbreakrule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 标题栏右侧的更多按钮：拨打客服电话 95511（查违章各页共用）。
 */
public class MenuClickListener implements View.OnClickListener {

	private final Activity activity;

	public MenuClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:95511")));
	}
}
