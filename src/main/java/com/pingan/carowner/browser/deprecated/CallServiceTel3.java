package com.pingan.carowner.browser.deprecated;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打客服电话：needConfirm 为 true 时先确认。
 */
public class CallServiceTel3 {

	public static void callService(boolean needConfirm, final Activity activity, final String phone) {
		if (phone == null || phone.length() == 0) {
			return;
		}
		if (!needConfirm) {
			dial(activity, phone);
			return;
		}
		new AlertDialog.Builder(activity).setTitle("拨打电话").setMessage("是否拨打 " + phone + "？")
				.setNegativeButton("取消", null).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dial(activity, phone);
					}
				}).show();
	}

	private static void dial(Activity activity, String phone) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
