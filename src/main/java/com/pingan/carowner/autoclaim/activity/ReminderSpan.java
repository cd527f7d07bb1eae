package com.pingan.carowner.autoclaim.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

/**
 * 上传页提示语中的"点击图框": 点击时列出各照片格的拍摄要求。
 */
public class ReminderSpan extends ClickableSpan {

	private final UploadPictureActivity activity;

	public ReminderSpan(UploadPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < UploadPictureActivity.damageTitles.length; i++) {
			sb.append(UploadPictureActivity.damageTitles[i]).append("：").append(UploadPictureActivity.damageTips[i]).append("\n");
		}
		for (int i = 0; i < UploadPictureActivity.certificateTitles.length; i++) {
			sb.append(UploadPictureActivity.certificateTitles[i]).append("：").append(UploadPictureActivity.certificateTips[i]).append("\n");
		}
		MessageDialogUtil.showAlertDialog(activity, "拍摄要求", sb.toString().trim(), "好的", "");
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}
}
