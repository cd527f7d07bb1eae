/*
 * Receives WeChat's payment result and passes it to the rest of the app through static fields.
 * onCreate and onNewIntent hand the intent to handleIntent, which calls onResp. onResp sets
 * WxPayResultState.finished and copies errCode and errStr from the response, then closes the
 * activity.
 */
package com.pingan.carowner.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.carowner.lib.common.pay.WxPayResultState;
import com.pingan.carowner.lib.util.LogUtil2;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil2.d("Carowner.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

		WxPayResultState.finished = true;
		// Both branches store the same fields, so success and failure are recorded alike, with
		// errCode 0 marking success.
		if( resp.errCode == 0 ){
			WxPayResultState.errCode = resp.errCode;
			WxPayResultState.errStr = resp.errStr;
		} else {
			WxPayResultState.errCode = resp.errCode;
			WxPayResultState.errStr = resp.errStr;
		}

		finish();
	}
}
