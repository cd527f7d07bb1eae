/*
 * Holds the inputs of one cashier start as public mutable fields, with no constructor logic or
 * checks; every field stays null until a caller sets it.
 */
package com.nortetix.pay.union;

import android.app.Activity;

import java.util.List;
import java.util.Map;

class StartParams {
	public String mBusinessCode;
	public String mSignature;
	public Activity mActivity;
	public PAUnionCashier.PAUnionCashierCallback mCallback;
	public PAUnionCashierSDKNativeFunctions.RuntimeInfo mRuntime;
	public List<String[]> mBankList;
	public List<PAUnionCashierTool> mTools;
	public Map<String, String> mProtocolInfo;
	public Map<String, String> mExtInfo;
}
