package com.pingan.carowner.request;

import android.app.Dialog;
import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.net.core.listener.ErrorListener;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 以表单 POST 发出的请求：地址由构造参数或子类给出，字段来自 RequestParams，
 * 应答全文交给 handleResponse；调用方可交给它一个加载框，结束时关掉。
 */
public abstract class HttpRequest extends DialogRequest {

	private String url;
	private Dialog dialog;

	public HttpRequest(Context context) {
		super(context);
	}

	public HttpRequest(Context context, String url, RequestParams params) {
		super(context);
		this.url = url;
		setParams(params);
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public boolean isPost() {
		return true;
	}

	/** 加载框由调用方显示 */
	@Override
	protected boolean isNeedShowDialog() {
		return false;
	}

	/**
	 * 取出 RequestParams 中的表单字段；RequestParams2 的文件字段随之以 multipart 发出
	 */
	public void setParams(RequestParams params) {
		if (params == null) {
			return;
		}
		if (params instanceof RequestParams2) {
			fields().putAll(((RequestParams2) params).getStringParams());
			getFiles().putAll(((RequestParams2) params).getFileParams());
			return;
		}
		try {
			HttpEntity entity = params.getEntity(null);
			for (NameValuePair pair : URLEncodedUtils.parse(entity)) {
				fields().put(pair.getName(), pair.getValue());
			}
		} catch (Exception e) {
			LogUtil.w("HttpRequest", "setParams " + e);
		}
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onResult(String body) {
		dismissDialog();
		handleResponse(body);
	}

	@Override
	public void onFaliled(ErrorListener.ErrorInfo error) {
		dismissDialog();
		super.onFaliled(error);
	}

	/** 应答全文 */
	public abstract void handleResponse(String response);
}
