package com.pingan.carowner.autoclaim.pocketclaims;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 理赔进度中带下划线的电话号码(工作人员、咨询电话)，点击拨打。
 */
public class LinkSpan extends ClickableSpan {

	private final Activity activity;
	private final String phone;

	public LinkSpan(Activity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(View widget) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(true);
	}
}
