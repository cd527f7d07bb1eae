package com.pingan.carowner.sdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.nortetix.pay.union.PAUnionCashier;
import com.nortetix.pay.union.PAUnionCashierTool;
import com.pingan.carowner.lib.ui.CustomProgressDialog;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网页发起的平安付支付：把网页给的业务代码、订单参数、支付工具、银行和签名交给收银台
 * ({@link PAUnionCashier#pay})，收银台的结果回给网页：window.pafPayResult(状态, 说明)，
 * 状态为 success、fail、cancel、otherPayTool 或 unknown。
 */
public class PafPayHelper {

	private final Context context;
	private Activity activity;
	private WebView webView;
	private String businessCode;
	private Map<String, String> protocolInfo;
	private List<PAUnionCashierTool> payToolList;
	private List<String[]> banks;
	private Map<String, String> extInfo;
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

	public void setSelectedBanks(List<String[]> banks) {
		this.banks = banks;
	}

	public void setBankList(List<String[]> banks) {
		this.banks = banks;
	}

	public void setExtInfo(Map<String, String> extInfo) {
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

	/** 调起收银台，结果回给网页 */
	public void pay() {
		canceled = false;
		final Activity host = activity;
		if (host == null) {
			return;
		}
		PAUnionCashier.pay(host, businessCode, protocolInfo, payToolList, banks, extInfo, signature,
				new PAUnionCashier.PAUnionCashierCallback() {
					@Override
					public void onSuccessed(String result) {
						answer(host, "success", result);
					}

					@Override
					public void onFailed(String result) {
						answer(host, "fail", result);
					}

					@Override
					public void onCanceled(String result) {
						canceled = true;
						answer(host, "cancel", result);
					}

					@Override
					public void onOtherPayTool(String result) {
						answer(host, "otherPayTool", result);
					}

					@Override
					public void onUnknownPayStatus(String result) {
						answer(host, "unknown", result);
					}
				}, null);
	}

	private void answer(Activity host, final String status, final String result) {
		host.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (webView != null) {
					webView.loadUrl("javascript:window.pafPayResult && window.pafPayResult('" + status + "',"
							+ JSONObject.quote(result == null ? "" : result) + ")");
				}
			}
		});
	}
}
