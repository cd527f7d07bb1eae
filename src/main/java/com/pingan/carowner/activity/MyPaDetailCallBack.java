package com.pingan.carowner.activity;

import android.app.Activity;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 保单详情（商业险 C01 / 交强险 C51）：应答交给 {@link MyPaInsurancePolicyDetailActivity#parseDetailJson} 解析、缓存并显示。
 */
public class MyPaDetailCallBack extends BaseRequest {

	private final MyPaInsurancePolicyDetailActivity activity;
	private final boolean getCache;

	public MyPaDetailCallBack(MyPaInsurancePolicyDetailActivity activity, Activity context, String applyPolicyNo,
			String planCode, boolean showDialog, boolean getCache) {
		super(context);
		this.activity = activity;
		this.getCache = getCache;
		getParams().put("aopsID", UserSession.getInstance(context).getUserId());
		getParams().put("applyPolicyNo", applyPolicyNo);
		getParams().put("planCode", planCode);
		if (showDialog) {
			MessageDialogUtil.showLoadingDialog(context, "请稍后……", true);
		}
	}

	@Override
	public String getUrl() {
		return Constants.GET_INSURANCE_POLICY_DETAIL;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public void onSuccess(JSONObject json) {
		activity.parseDetailJson(json.toString());
	}

	/** 网络失败时，允许读缓存就显示缓存的保单详情 */
	@Override
	public void onFailure(int code, String message) {
		MessageDialogUtil.dismissLoadingDialog();
		activity.refreshScrollView.onRefreshComplete();
		String cached = getCache ? activity.loadCachedJson() : null;
		if (cached != null) {
			activity.parseDetailJson(cached);
		} else {
			BitmapLoader.showToast(activity, "网络不给力，请稍后再试");
		}
	}
}
