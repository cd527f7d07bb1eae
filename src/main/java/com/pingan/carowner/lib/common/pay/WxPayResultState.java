package com.pingan.carowner.lib.common.pay;

/**
 * 最近一次微信支付的结果：WXPayEntryActivity 或 {@link WxPayHelper} 写入，页面回到前台时交给 H5。
 * errCode 0 为成功，-2 为取消。handled 与 resultHandled 是同一标记的两个名字。
 */
public class WxPayResultState {
	public static int errCode;
	public static String errStr = "";
	/** 下单时的附加数据 */
	public static String extData = "";
	/** 同 extData */
	public static String transaction = "";
	/** 有结果待交给页面 */
	public static boolean hasResult;
	/** 支付流程已返回 */
	public static boolean finished;
	public static boolean handled = true;
	public static boolean resultHandled = true;

	/** 记下一次结果 */
	static synchronized void record(int code, String message) {
		errCode = code;
		errStr = message == null ? "" : message;
		finished = true;
	}
}
