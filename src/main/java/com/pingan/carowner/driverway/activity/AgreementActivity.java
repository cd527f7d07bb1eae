/*
 * Shows the usage agreement in a WebView. onCreate wires two buttons that close the screen and
 * asks DataPolicy for the agreement text, and onEvent receives the reply. TCAgent is notified on
 * pause and resume.
 */
package com.pingan.carowner.driverway.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.tendcloud.tenddata.TCAgent;

/**
 * 使用协议
 */
public class AgreementActivity extends DriverBaseActivity {
	
	private WebView webView_agreement;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_way_activity_login_agreement);
		
		findViewById(R.id.button_agreement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
		TextView TextView_title = (TextView)findViewById(R.id.tv_title);
		TextView_title.setText("畅途-使用协议");
		findViewById(R.id.driver_login_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				System.gc();
			}
		});
		
		// Looked up before the request is made, so onEvent can load into it.
		webView_agreement = (WebView) findViewById(R.id.webView_agreement);
		
		DataPolicy dataPolicy=new DataPolicy(this);
		dataPolicy.getMobileProtocol(true);
	}
	
	@Override
	public void onEvent(String getData){
		// The exact string "fail" marks a failed request; any other string is treated as HTML.
		if (getData.equals("fail")) {
			Toast.makeText(AgreementActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
			MainApplication.logger.error("AgreementActivity", "畅途协议请求失败");
			
		} else {
			// The about:blank base URL means relative links in the agreement resolve against no
			// site.
			webView_agreement.loadDataWithBaseURL("about:blank", getData, "text/html", "utf-8", null);
			
			MainApplication.logger.i("AgreementActivity", "畅途协议请求成功");
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

}
