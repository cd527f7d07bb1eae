package com.pingan.carowner.lib.common.pay;

/**
 * 最近一次支付宝支付的结果，页面回到前台时交给 H5。两套字段名（status/memo/orderNo/handled 与
 * resultStatus/resultMemo/resultNo/resultHandled）由 {@link #record} 同时写入。
 */
public class AlipayResultState {
	/** 用户取消 */
	public static final String STATUS_CANCELED = "6001";

	public static String status = "";
	public static String memo = "";
	public static String orderNo = "";
	public static String resultStatus = "";
	public static String resultMemo = "";
	public static String resultNo = "";
	public static boolean hasResult;
	public static boolean finished;
	public static boolean handled = true;
	public static boolean resultHandled = true;

	static synchronized void record(String resultCode, String message, String no) {
		status = resultStatus = resultCode;
		memo = resultMemo = message == null ? "" : message;
		orderNo = resultNo = no == null ? "" : no;
		finished = true;
	}
}
