/*
 * Shows the help screen for users who receive no SMS verification code. onCreate sets the title
 * and builds a suggestion sentence with two tappable ContactSpan links, a phone number and a
 * feedback label, then fills a second tip about the phone's blacklist. Each span decides what to
 * open from its own label text when tapped.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.fragments.MainFragementClickTools;

/**
 * function:收不到动态验证码时的说明界面
 */
public class CommonDynamicCodeUnReceivedActivity extends BaseUserActivity

{
	TextView codeSuggestText;

	TextView blacklistTipView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_unreceived_layout);

		TextView title = (TextView) this.findViewById(R.id.tv_title);
		title.setText("收不到验证码");
		codeSuggestText = (TextView) findViewById(R.id.tv_code_to_suggest);
		SpannableString phoneNumber = new SpannableString("55555 －5－6");
		// The span covers the whole string from 0 to its length, so a tap anywhere on the number
		// triggers ContactSpan.onClick.
		phoneNumber.setSpan(new ContactSpan("55555 －5－6"), 0, "55555 －5－6".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableString feedback = new SpannableString("意见反馈");
		feedback.setSpan(new ContactSpan("意见反馈"), 0, "意见反馈".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		codeSuggestText.setText("4.如果依然无法收取我们的短信,请拨打");
		codeSuggestText.append(phoneNumber);
		codeSuggestText.append("或者填写");
		codeSuggestText.append(feedback);
		codeSuggestText.append("(记得加上您的手机号码)，我们将尽快为您解决");
		// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
		// neither link would react.
		codeSuggestText.setMovementMethod(LinkMovementMethod.getInstance());
		blacklistTipView = (TextView) findViewById(R.id.tv_code_to_suggest2);
		blacklistTipView.setText(("3.请在“设置－电话－黑名单”中，确保55555 、010－55555、＋86－55555不在您的黑名单中；"));
	}

	private class ContactSpan extends ClickableSpan
	{
		String label;

		public ContactSpan(String label)
		{
			super();
			this.label = label;
		}

		@Override
		public void onClick(View widget) {
			// The action is chosen by label: the phone label contains "55555" and opens the dialer
			// with tel:55555 (ACTION_DIAL only pre-fills the number). Any other label, here only
			// "意见反馈", opens feedback with the argument "8".
			if (label.indexOf("55555") > -1)
			{
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:55555"));
				startActivity(intent);
			}
			else
			{
				MainFragementClickTools.startFeedbackActivity(
						CommonDynamicCodeUnReceivedActivity.this,
						"8");
			}

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws both links in a solid blue with no underline, replacing the default link
			// styling.
			ds.setColor(0xFF2F62E1);
			ds.setUnderlineText(false);
		}

	}
}
