package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 核损通过案件的“去门店交”：查找门店。
 */
public class ShopSubmitListener implements View.OnClickListener {

	private final ClaimListActivity activity;

	public ShopSubmitListener(ClaimListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ChamenShopActivity.class));
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
