/*
 * Shows the "share good car owner" screen with a share button and a scan entry. Tapping share
 * hands a fixed title and message to Tools.shareMsg. Tapping scan opens CaptureActivity with a
 * slide-in animation.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.lib.extra.zxing.CaptureActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.util.Tools;

public class ShareGoodCarownerActivity extends BaseUserActivity implements
		View.OnClickListener {
	private TextView tv_title;
	private ImageView img_code;
	private TextView btn_share;
	private Context ctx;
	private TextView tv_scan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_carowner_main);
		ctx = this;
		init();
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("分享好车主");
		img_code = (ImageView) findViewById(R.id.img_mycode);
		btn_share = (TextView) findViewById(R.id.btn_share);
		tv_scan = (TextView) findViewById(R.id.tv_scanbarcode);
		// The scan view is hidden but still gets a click listener, so its case in onClick only
		// runs if the view is made visible.
		tv_scan.setVisibility(View.GONE);
		tv_scan.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.scan_bg));
		tv_scan.setOnClickListener(this);
		btn_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch uses the clicked view's id. Ids other than the two registered views fall
		// through to default and do nothing.
		switch (v.getId()) {
		case R.id.tv_scanbarcode:
			// 扫描二维码
			Intent mainintent = new Intent(this, CaptureActivity.class);
			startActivity(mainintent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);

			break;
		case R.id.btn_share:
			// 分享
			String content = "\"好车主\"，买车险全网最低价，还送最高1050元红包！";
			String title = "\"好车主\"";
			Tools.shareMsg(this, title, content);
			break;
		default:
			break;
		}

	}

}
