package com.pingan.carowner.request;

import android.app.Activity;
import android.content.Context;

import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.json.JSONObject;

/**
 * 本应用接口请求的共同处理：请求期间可显示加载框；应答带 error_code 时算失败，
 * 其余应答全文交给 onResult；失败交给 onFaliled（可弹出错误提示）。
 */
public abstract class DialogRequest extends BaseRequest {

	private static final String TAG = "DialogRequest";
	private boolean dialogShown;

	public DialogRequest(Context context) {
		super(context);
	}

	/** 请求时是否显示加载框 */
	protected boolean isNeedShowDialog() {
		return true;
	}

	/** 失败时是否弹出错误提示 */
	protected boolean isFocusShowErrcodeDialog() {
		return false;
	}

	/** 当前登录用户的 aopsID */
	protected static String aopsId() {
		return BitmapLoader.getAopsId();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + getUrl();
	}

	/** 表单字段（构造时放入用这个，不触发加载框） */
	protected java.util.Map<String, String> fields() {
		return super.getParams();
	}

	/** 发出请求时读取字段，这时显示加载框 */
	@Override
	public java.util.Map<String, String> getParams() {
		java.util.Map<String, String> params = super.getParams();
		if (!dialogShown && isNeedShowDialog() && context instanceof Activity && !((Activity) context).isFinishing()) {
			dialogShown = true;
			MessageDialogUtil.showLoadingDialog(context, "加载中...", true);
		}
		return params;
	}

	@Override
	public void onSuccess(JSONObject json) {
		dismiss();
		if (json.has("error_code")) {
			onFaliled(new ErrorListener.ErrorInfo(json.optInt("error_code", -1), json.optString("error_msg",
					json.optString("resultMsg", "请求失败"))));
			return;
		}
		onResult(json.toString());
	}

	@Override
	public void onFailure(int code, String message) {
		dismiss();
		onFaliled(new ErrorListener.ErrorInfo(code, message == null ? "网络不给力，请稍后再试" : message));
	}

	private void dismiss() {
		if (dialogShown) {
			dialogShown = false;
			MessageDialogUtil.dismissLoadingDialog();
		}
	}

	/** 应答全文 */
	protected abstract void onResult(String body);

	/**
	 * 请求失败
	 */
	public void onFaliled(ErrorListener.ErrorInfo error) {
		LogUtil.w(TAG, this + " failed: " + error);
		if (isFocusShowErrcodeDialog() && context instanceof Activity && !((Activity) context).isFinishing()) {
			MessageDialogUtil.showAlertDialog(context, "提示", error.message);
		}
	}
}
