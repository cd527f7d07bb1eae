/*
 * Shown after identity verification succeeds: onCreate inflates the layout, wires three clickable
 * sections, caches the user's aopsId, starts a status query and may toast awarded points. Each
 * section opens ReFreshPhonegapWebViewActivity, passing a WebUrls base URL plus query parameters
 * under the "WEBVIEW_URL" bundle key.
 */
package com.pingan.carowner.addcar.utils;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.browser.deprecated.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.lib.network.request.UserRequestManager;
import com.pingan.carowner.lib.util.ActivityUtils;
import com.pingan.carowner.lib.util.ToastUtils;
import com.pingan.carowner.lib.util.UserInfoManager;
import com.pingan.carowner.lib.util.WebUrls;

/**
 *身份验证成功后的页面
 *
 */
public class RegisterCarVarifysuccess extends BaseUserActivity implements View.OnClickListener{
	
	private TextView titleView;
	//顶部
	private LinearLayout layTop;
	//中间
	private LinearLayout layMiddle;
	//底下
	private LinearLayout layBottom;
	/**
	 * Copied from UserInfoManager in onCreate; the top and middle entries append it as the
	 * "aopsID" query parameter.
	 */
	private String aopsId; 

	// 发起状态查询，结果由 StatusQueryCallback 处理
	private void queryStatus(){
		StatusQueryCallback processor = new StatusQueryCallback(this,this);
		UserRequestManager.getInstance().queryStatus(this, processor);
	}
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("身份验证");
		
		layTop = (LinearLayout) findViewById(R.id.lay_top);
		layMiddle = (LinearLayout) findViewById(R.id.lay_middle);
		layBottom = (LinearLayout) findViewById(R.id.lay_bottom);
		
		// This activity is the single listener for all three sections, and onClick tells them
		// apart by view id.
		layTop.setOnClickListener(this);
		layMiddle.setOnClickListener(this);
		layBottom.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_top: {
			Bundle bundle = new Bundle();
			bundle.putString("WEBVIEW_URL", WebUrls.TOP_ENTRY_URL+"?aopsID="+aopsId);
			ActivityUtils.startActivity(this, ReFreshPhonegapWebViewActivity.class, bundle);
		}
			break;
		case R.id.lay_middle: {
			Bundle bundle = new Bundle();
			bundle.putString("WEBVIEW_URL", WebUrls.MIDDLE_ENTRY_URL+"?aopsID="+aopsId);
			ActivityUtils.startActivity(this, ReFreshPhonegapWebViewActivity.class, bundle);
		}
			break;
		case R.id.lay_bottom: {
			// Unlike the other two entries, this one rereads the aopsId from UserInfoManager at
			// click time, names the parameter "aopsId", and adds the token, e.g.
			// BOTTOM_ENTRY_URL?aopsId=A&token=T.
			String param = "?aopsId="+UserInfoManager.getInstance(this).getAopsId()+"&token="+UserInfoManager.getInstance(this).getToken();
			Bundle bundle = new Bundle();
			bundle.putString("WEBVIEW_URL", WebUrls.BOTTOM_ENTRY_URL+param);
			ActivityUtils.startActivity(this, ReFreshPhonegapWebViewActivity.class, bundle);
		}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nativeregister_wake);
		initViews();
		// Set after the listeners are attached, but clicks are handled on the main thread only
		// after onCreate returns, so the field is filled before any click reads it.
		aopsId = UserInfoManager.getInstance(this).getAopsId();
		queryStatus();
		
		String points = getIntent().getStringExtra("points");
		// The toast is skipped when the extra is missing, empty or "0"; a value of "20" shows
		// 通用积分+20.
		if(points!=null && !"".equals(points) && !points.equals("0")){
			ToastUtils.show(this,"通用积分+"+points);    
		}
	}
}
