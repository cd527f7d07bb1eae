package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 可点击的客服电话: 点击时用拨号盘打开所覆盖文字中的号码(去掉首尾空格)。
 */
public class PhoneCallSpan extends ClickableSpan {

	protected final Activity activity;

	public PhoneCallSpan(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		CharSequence text = ((TextView) widget).getText();
		String number = "";
		if (text instanceof Spanned) {
			Spanned spanned = (Spanned) text;
			number = spanned.subSequence(spanned.getSpanStart(this), spanned.getSpanEnd(this)).toString().trim();
		}
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.rgb(0xF2, 0x6D, 0x22));
		ds.setUnderlineText(true);
	}
}
