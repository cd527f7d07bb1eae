/*
 * Lets the user edit a share text that is prefilled from the intent, and shows how many of 140
 * characters remain. On submit it appends a fixed download line and passes the text, together with
 * the intent's image path, to ShareSinaTool.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.share.ShareSinaTool;

import org.apache.cordova.CallbackContext;

public class WeiboShareDetailActivity extends BaseActivity {

	private TextView tv_title, tv_submit,tv_max_size;
	
	private EditText ed_share_content;

	private String content, imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share_weibo_detail);
		
		// Either extra may be absent; a null content leaves the field empty.
		imgPath = getIntent().getStringExtra("imgpath");
		content = getIntent().getStringExtra("content");

		init();
	}


	@SuppressWarnings("deprecation")
	private void init() {

		tv_submit = (TextView) findViewById(R.id.tv_weibo_share);
		tv_max_size = (TextView) findViewById(R.id.tv_max_size);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("分享微博");
		
		ed_share_content = (EditText) findViewById(R.id.ed_share_content);
		
		ed_share_content.setText(content);
		// Puts the cursor after the prefilled text.
		ed_share_content.setSelection(ed_share_content.getText().length());
		tv_max_size.setText(""+(140 - ed_share_content.getText().length()));
		
		ed_share_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The remaining count is 140 minus the length and can go negative: 150 characters
				// show -10.
				tv_max_size.setText(""+(140 - s.length()));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the shared share type to 1 before the tool is created.
				Constants.share_type = 1;
				
				CallbackContext callback = null;
				
				// The appended download text is not included in the remaining count shown to the
				// user.
				String contentStr = ed_share_content.getText().toString() + "点我下载:http://app.example/coDownload.html?from=singlemessage&isappinstalled=1";
				// No callback is passed, and the tool instance is not kept.
				new ShareSinaTool(WeiboShareDetailActivity.this, contentStr,
						imgPath, callback);

			}
		});

	}



}
