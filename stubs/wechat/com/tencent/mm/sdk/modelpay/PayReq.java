/*
 * Stand-in for the old WeChat SDK's modelpay.PayReq: a payment request. This build never
 * reaches WeChat, so no payment is ever made through it. Written from its callers.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The signed order a payment asks WeChat to pay.
 */
public class PayReq extends BaseReq {

	public static final int COMMAND_PAY_BY_WX = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;

	@Override
	public int getType() {
		return COMMAND_PAY_BY_WX;
	}

	@Override
	public boolean checkArgs() {
		return appId != null && partnerId != null && prepayId != null && nonceStr != null && timeStamp != null
				&& packageValue != null && sign != null;
	}
}
