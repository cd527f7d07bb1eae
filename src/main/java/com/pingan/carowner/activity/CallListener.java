package com.pingan.carowner.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 预约方式提示框的“电话预约”：拨号盘中填入修理厂电话。
 */
public class CallListener implements MessageDialogUtil.OnRightListener {

	private final NewRepairShopDetailsActivity activity;

	public CallListener(NewRepairShopDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		String phone = activity.detailBean == null ? "" : activity.detailBean.phone.replace("-", "");
		if (!TextUtils.isEmpty(phone)) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		}
	}
}
