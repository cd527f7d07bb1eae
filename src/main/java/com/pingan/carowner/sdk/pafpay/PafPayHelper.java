package com.pingan.carowner.sdk.pafpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.nortetix.pay.union.PAUnionCashierTool;
import com.pingan.carowner.lib.ui.CustomProgressDialog;

import java.util.List;
import java.util.Map;

/**
 * 网页发起的平安付支付：收下网页给的业务代码、订单参数、支付工具和签名后调起收银台。
 * 收银台 SDK 不可用，支付一律按“已取消”回给网页 (window.pafPayResult('cancel'))，从不报告已支付。
 */
public class PafPayHelper {

	private final Context context;
	private Activity activity;
	private WebView webView;
	private String businessCode;
	private Map<String, String> protocolInfo;
	private List<PAUnionCashierTool> payToolList;
	private List<?> banks;
	private Map<?, ?> extInfo;
	private String signature;
	private CustomProgressDialog progressDialog;
	private boolean canceled;

	public PafPayHelper(Context context) {
		this.context = context;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setAppView(WebView webView) {
		this.webView = webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
	}

	public void setProtocolInfo(Map<String, String> protocolInfo) {
		this.protocolInfo = protocolInfo;
	}

	public void setPayToolList(List<PAUnionCashierTool> payToolList) {
		this.payToolList = payToolList;
	}

	public void setSelectedBanks(List<?> banks) {
		this.banks = banks;
	}

	public void setBankList(List<?> banks) {
		this.banks = banks;
	}

	public void setExtInfo(Map<?, ?> extInfo) {
		this.extInfo = extInfo;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public Dialog getProgressDialog() {
		return progressDialog;
	}

	public Dialog getDialog() {
		return progressDialog;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	public void setPayCancelled(boolean canceled) {
		this.canceled = canceled;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/** 网页开始计算金额：显示加载框 */
	public void startCalc() {
		Activity host = activity;
		if (host == null || host.isFinishing()) {
			return;
		}
		host.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(activity);
					progressDialog.setCancelable(true);
				}
				progressDialog.show();
			}
		});
	}

	/**
	 * 调起收银台：没有可用的收银台，按取消处理
	 */
	public void pay() {
		canceled = true;
		final Activity host = activity;
		if (host == null) {
			return;
		}
		host.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (webView != null) {
					webView.loadUrl("javascript:window.pafPayResult && window.pafPayResult('cancel')");
				}
			}
		});
	}
}
