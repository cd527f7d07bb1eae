package com.pingan.paframe.util.http;

import android.content.Context;

/**
 * 请求动作的基类：把请求交给 {@link HttpConnector} 排队发送，结果交给子类的 actionResponse.
 */
public abstract class PABaseAction {

	protected Context context;
	protected HttpDataHandler handler;

	public PABaseAction(Context context) {
		this.context = context;
	}

	public PABaseAction(HttpDataHandler handler) {
		this.handler = handler;
	}

	/** 发送请求，结果回到 {@link #actionResponse}. */
	public void sendOtherRequest(Request request) {
		request.listener = this;
		if (request.urlId == 0 && request.url != null) {
			request.urlId = request.url.hashCode();
		}
		HttpConnector.sendRequest(request);
	}

	/** HttpConnector 的回调. */
	public void response(Response response) {
		Request request = response.request;
		if (request != null && request.isCancel) {
			return;
		}
		actionResponse(response.errCode, response.data, request == null ? 0 : request.urlId,
				request == null ? 0 : request.connectionId);
	}

	protected abstract void actionResponse(int state, Object obj, int urlId, int conId);
}
