package com.pingan.carowner.lib.common.pay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.util.LogUtil;

/**
 * 支付宝支付。应用中没有支付宝 SDK，支付无法发起：每次都按用户取消 (6001) 记入
 * {@link AlipayResultState}，不会记为已支付。
 */
public class AlipayPayHelper {
	private static final String TAG = "AlipayPayHelper";

	private final Context context;
	private boolean canceled;
	private CustomProgressDialog dialog;

	public AlipayPayHelper(Context context) {
		this.context = context;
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

	/**
	 * 发起支付。两个页面按不同顺序传参（subject, price, notifyUrl, payResult 或
	 * outTradeNo, notifyUrl, noticeNo, totalFee），这里只记日志。
	 */
	public void pay(Activity activity, String arg1, String arg2, String arg3, String arg4) {
		canceled = false;
		AlipayResultState.finished = false;
		LogUtil.d(TAG, "pay " + arg1 + " " + arg2 + " " + arg3 + " " + arg4);
		Toast.makeText(activity, "未安装支付宝客户端，支付已取消", Toast.LENGTH_SHORT).show();
		AlipayResultState.record(AlipayResultState.STATUS_CANCELED, "支付已取消", "");
	}

	/** 等待支付流程返回，把结果标为待交给页面 */
	public void startCalc() {
		AlipayResultState.handled = false;
		AlipayResultState.resultHandled = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				long deadline = System.currentTimeMillis() + 60 * 1000L;
				while (!AlipayResultState.finished && !canceled && System.currentTimeMillis() < deadline) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						return;
					}
				}
				if (!AlipayResultState.finished) {
					AlipayResultState.record(AlipayResultState.STATUS_CANCELED, "支付已取消", "");
				}
				AlipayResultState.hasResult = true;
				AlipayResultState.handled = true;
				AlipayResultState.resultHandled = true;
			}
		}).start();
	}
}
