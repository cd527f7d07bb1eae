package com.pingan.carowner.lib.common.pay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.util.LogUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：按 H5 给的参数向微信客户端发起支付。微信未安装或请求发不出去时按用户取消 (-2) 记入
 * {@link WxPayResultState}，不会记为已支付；已支付只由微信回调 (WXPayEntryActivity) 写入。
 */
public class WxPayHelper {
	private static final String TAG = "WxPayHelper";
	/** 微信的“用户取消” */
	public static final int ERR_USER_CANCEL = -2;

	private final Context context;
	private String appId;
	private String partnerId;
	private String prepayId;
	private String appKey;
	private String token;
	private String timestamp;
	private String nonceStr;
	private String packageValue;
	private boolean canceled;
	private CustomProgressDialog dialog;

	public WxPayHelper(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public CustomProgressDialog getProgressDialog() {
		return dialog;
	}

	public CustomProgressDialog getDialog() {
		return dialog;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	public void setPayCancelled(boolean canceled) {
		this.canceled = canceled;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	/** 发起支付 */
	public void pay() {
		canceled = false;
		WxPayResultState.finished = false;
		showDialog();
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
		api.registerApp(appId);
		if (!api.isWXAppInstalled()) {
			fail("未安装微信客户端");
			return;
		}
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timestamp;
		req.packageValue = packageValue;
		req.sign = token;
		req.extData = prepayId;
		WxPayResultState.extData = WxPayResultState.transaction = prepayId == null ? "" : prepayId;
		LogUtil.d(TAG, "pay prepayId=" + prepayId + " appKey set: " + (appKey != null));
		if (!api.sendReq(req)) {
			fail("微信支付请求发送失败");
		}
	}

	private void fail(String message) {
		dismissDialog();
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		WxPayResultState.record(ERR_USER_CANCEL, message);
	}

	/** 等待支付流程返回，把结果标为待交给页面 */
	public void startCalc() {
		WxPayResultState.handled = false;
		WxPayResultState.resultHandled = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				long deadline = System.currentTimeMillis() + 60 * 1000L;
				while (!WxPayResultState.finished && !canceled && System.currentTimeMillis() < deadline) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						return;
					}
				}
				if (!WxPayResultState.finished) {
					WxPayResultState.record(ERR_USER_CANCEL, "支付已取消");
				}
				WxPayResultState.hasResult = true;
				WxPayResultState.handled = true;
				WxPayResultState.resultHandled = true;
			}
		}).start();
	}

	private void showDialog() {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog = CustomProgressDialog.createDialog(context);
		dialog.setMessage("正在打开微信支付...");
		dialog.setCancelable(true);
		dialog.show();
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
