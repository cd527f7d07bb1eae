/*
 * Shows a personal profile menu: the phone number from the phonenum extra, plus rows for inviting
 * friends, the barcode card, the delivery address and logout. onCreate sets the layout, keeps this
 * as context, wires the clickable views to onClick and then fills in the phone number. onClick
 * routes by view id. Three branches record a statistics event; the scan, invite and card rows open
 * another screen with slide-left animations; the address row starts a request; and logout asks for
 * confirmation.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.extra.zxing.CaptureActivity;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.sdk.msgpush.LoginStateManager;

/**
 * 个人资料页面
 */
public class MyCarownerPersonInfo extends BaseUserActivity implements
		View.OnClickListener {

	Context context;
	private String phoneNum;
	
	private void initViews() {
		((TextView) this.findViewById(R.id.tv_title)).setText("个人资料");
		TextView titleRightImgTV = (TextView) this.findViewById(R.id.title_right_img_tv);
		Drawable rightDrawable = getResources().getDrawable(
				R.drawable.scan);
		titleRightImgTV.setBackgroundDrawable(rightDrawable);
		// The scan button is hidden but still gets a listener, so its branch in onClick runs only
		// if the button is made visible.
		titleRightImgTV.setVisibility(View.GONE);
		
		LinearLayout persion_inviteFriend_Lay = (LinearLayout) this.findViewById(R.id.persioninfo_inviteFriend_lay);
		LinearLayout persion_mycard_Lay = (LinearLayout)findViewById(R.id.persioninfo_mycard_lay);
		LinearLayout persion_dispatchingAddress_Lay = (LinearLayout)findViewById(R.id.persioninfo_dispatchingAddress_lay);
		Button persion_exiteLogin_Btn = (Button)findViewById(R.id.persioninfo_exitLogin_btn);

		titleRightImgTV.setOnClickListener(this);
		persion_inviteFriend_Lay.setOnClickListener(this);
		persion_mycard_Lay.setOnClickListener(this);
		persion_dispatchingAddress_Lay.setOnClickListener(this);
		persion_exiteLogin_Btn.setOnClickListener(this);
	}

	
	final void initMsgPush() {
		LoginStateManager.init();
   }
	  
	/**
	 * 查询配送地址
	 */
	private void requestDispatchingAddress(){
		// The progress indicator is shown before the request is sent through RequestManager with
		// AddressRequestCallback.
		showProgress();
		AddressRequestCallback callback = new AddressRequestCallback(this, this);
        RequestManager.getInstance().request(this, callback);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfo_main_activity);
		// onClick uses context for its statistics events, its intents and the logout dialog.
		context = this;
		initViews();
		phoneNum = getIntent().getStringExtra("phonenum");
		((TextView) findViewById(R.id.persioninfo_phonenum_tv)).setText(phoneNum);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_right_img_tv:
			StatisticsUtil.onEvent(context, "19010007", "个人资料页面，右上角扫一扫点击量", null);
			intent = new Intent(context, CaptureActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			break;
		case R.id.persioninfo_inviteFriend_lay:
			StatisticsUtil.onEvent(context, "19010008", "个人资料页面，邀请好友点击量", null);
			intent = new Intent(context, PhoneContactsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			break;
		case R.id.persioninfo_mycard_lay:
			intent = new Intent(context, MyPaBarCodeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			break;
		case R.id.persioninfo_dispatchingAddress_lay:
			StatisticsUtil.onEvent(context, "19010016", "个人资料页面，配送地址点击量", null);
			requestDispatchingAddress();
			break;
		case R.id.persioninfo_exitLogin_btn:
			// The dialog is shown first, and its two listeners are set on MessageDialogUtil
			// afterwards; both listener objects receive this activity.
			MessageDialogUtil.showAlertDialog(context,getString(R.string.dialog_defalut_title), "您确定要退出登录吗？", "确定", "取消");
			MessageDialogUtil.setLeftListener(new LogoutLeftListener(this));
			MessageDialogUtil.setRightListener(new LogoutRightListener(this));
			break;
		}
	}
}
