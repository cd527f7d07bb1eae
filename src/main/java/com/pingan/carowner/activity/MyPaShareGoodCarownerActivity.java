/*
 * Screen with one share button. Tapping it builds a fixed ShareContent (quoted title, promotional
 * text, download link and app icon) and passes it to the ShareManager singleton, with this
 * activity given as the host.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;

public class MyPaShareGoodCarownerActivity extends BaseUserActivity
		implements View.OnClickListener {
	private TextView btn_share;// 分享好车主
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_carowner_main);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("分享好车主");

		btn_share = (TextView) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Only btn_share has this listener attached, so no other id reaches this switch.
		switch (v.getId()) {
		case R.id.btn_share:
			ShareContent shareContent = new ShareContent(
					"\"悦途好车主\"", "\"悦途好车主\"，买车险全网最低价，还送最高1500元红包！",
					"http://share.example/coDownload.html?from=singlemessage&isappinstalled=1",
					R.drawable.icon, null, null, false);
			// The Context cast selects the getInstance overload that takes a Context.
			ShareManager.getInstance((Context) this).share(shareContent, this, null, null);
			break;
		}
	}
}
