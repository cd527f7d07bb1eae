package com.pingan.carowner.lib.net.request;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.activity.BaseFragmentActivity;
import com.pingan.carowner.lib.extra.http.PayPageConfig;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.RequestHelper;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.net.core.listener.ErrorListener;

/**
 * 发出 {@link BaseRequest}：isPost 为 true 时以表单 POST，否则以 GET（字段拼在地址后）；
 * 应答的 JSON 交给 onSuccess，网络错误或应答不是 JSON 时交给 onFailure（均在主线程）。
 * 应答是 JSON 数组时包成 {"result":[...]}。各页面用过的方法名都在这里，做同一件事。
 */
public class RequestManager {
	private static final String TAG = "RequestManager";
	public static final int DEFAULT_TIMEOUT = 20 * 1000;

	private static RequestManager instance;
	private final AsyncHttpClient client = new AsyncHttpClient();
	private int timeout = DEFAULT_TIMEOUT;

	private RequestManager() {
		client.setTimeout(timeout);
	}

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/** 启动时建好共用的客户端 */
	public static void init() {
		getInstance();
	}

	/** 连接与读取超时（毫秒），对之后的请求有效 */
	public RequestManager setTimeout(int timeoutMillis) {
		timeout = timeoutMillis;
		client.setTimeout(timeoutMillis);
		return this;
	}

	/** 失败重试次数 */
	public RequestManager setRetryCount(int retries) {
		client.setMaxRetriesAndTimeout(retries, 1500);
		return this;
	}

	public RequestManager setRetry(int retries) {
		return setRetryCount(retries);
	}

	/* ---------- 发出请求 ---------- */

	public PayPageConfig execute(Context context, BaseRequest request) {
		return send(context, request, request.isPost());
	}

	public PayPageConfig sendRequest(Context context, BaseRequest request) {
		return execute(context, request);
	}

	public PayPageConfig send(Context context, BaseRequest request) {
		return execute(context, request);
	}

	public PayPageConfig request(Context context, BaseRequest request) {
		return execute(context, request);
	}

	public PayPageConfig addRequest(Context context, BaseRequest request) {
		return execute(context, request);
	}

	public PayPageConfig load(Context context, BaseRequest request) {
		return execute(context, request);
	}

	public PayPageConfig submit(Context context, BaseRequest request) {
		return execute(context, request);
	}

	public PayPageConfig query(Context context, BaseRequest request) {
		return execute(context, request);
	}

	public PayPageConfig sendQuery(Context context, BaseRequest request) {
		return execute(context, request);
	}

	public PayPageConfig upload(Context context, BaseRequest request) {
		return execute(context, request);
	}

	public PayPageConfig requestCarList(Context context, BaseRequest request) {
		return execute(context, request);
	}

	public PayPageConfig requestUploadImgs(Context context, BaseRequest request) {
		return execute(context, request);
	}

	public PayPageConfig requestFreePayDetail(Context context, BaseRequest request) {
		return execute(context, request);
	}

	public PayPageConfig queryConfirmAmount(Context context, BaseRequest request) {
		return execute(context, request);
	}

	public PayPageConfig submitDecision(Context context, BaseRequest request) {
		return execute(context, request);
	}

	public PayPageConfig queryStatus(Context context, BaseRequest request) {
		return execute(context, request);
	}

	/** 不论 isPost 都以 POST 发出 */
	public PayPageConfig sendPostRequest(Context context, BaseRequest request) {
		return send(context, request, true);
	}

	/** 已登录时才发出 */
	public PayPageConfig checkLoginState(Context context, BaseRequest request) {
		if (TextUtils.isEmpty(UserSession.getInstance(context).getUserId())) {
			LogUtil.d(TAG, "not logged in, skip " + request.getUrl());
			return null;
		}
		return execute(context, request);
	}

	/** 直接以表单 POST 一个地址，应答只记日志 */
	public PayPageConfig post(Context context, String url, RequestParams params, final int connectionId) {
		final PayPageConfig config = new PayPageConfig();
		RequestHandle handle = client.post(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				LogUtil.d(TAG, "post " + connectionId + " -> " + (body == null ? "" : new String(body)));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				LogUtil.d(TAG, "post " + connectionId + " failed: " + statusCode);
			}
		});
		config.setHandle(handle);
		return config;
	}

	private PayPageConfig send(final Context context, final BaseRequest request, boolean post) {
		final PayPageConfig config = new PayPageConfig();
		String url = request.getUrl();
		RequestParams params = new RequestParams();
		Map<String, String> fields = request.getParams();
		if (fields != null) {
			for (Map.Entry<String, String> e : fields.entrySet()) {
				if (e.getKey() != null && e.getValue() != null) {
					params.put(e.getKey(), e.getValue());
				}
			}
		}
		// 文件字段以 multipart 发出
		for (Map.Entry<String, File> e : request.getFiles().entrySet()) {
			try {
				params.put(e.getKey(), e.getValue());
				post = true;
			} catch (FileNotFoundException notFound) {
				LogUtil.e(TAG, "no file " + e.getValue() + " for " + e.getKey());
			}
		}
		LogUtil.d(TAG, (post ? "POST " : "GET ") + url + " " + params);
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				if (!config.isActive()) {
					return;
				}
				String text = body == null ? "" : new String(body);
				JSONObject json = parse(text);
				int code = json == null ? 0 : json.optInt("error_code");
				if (json == null) {
					request.onFailure(statusCode, "应答无法解析");
				} else if ((code == 10008 || code == 10009 || code == 10014) && context instanceof ErrorListener) {
					// 会话已结束：交给页面的错误码处理（登出、去登录），同 BaseFragment / BaseUserActivity
					((ErrorListener) context).onErrorCodeListener(new ErrorListener.ErrorInfo(code, json.optString("error_msg")));
				} else if ((code == 10008 || code == 10009 || code == 10014) && context instanceof BaseFragmentActivity) {
					// 首页等 BaseFragmentActivity：交给其页面（BaseFragment）的错误码处理
					RequestHelper.handToPage((BaseFragmentActivity) context, new ErrorListener.ErrorInfo(code, json.optString("error_msg")));
				} else {
					request.onSuccess(json);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				if (!config.isActive()) {
					return;
				}
				LogUtil.d(TAG, "failed " + request.getUrl() + ": " + statusCode + " " + error);
				request.onFailure(statusCode == 0 ? -1 : statusCode, error == null ? "网络错误" : error.getMessage());
			}
		};
		RequestHandle handle;
		try {
			if (post) {
				handle = client.post(context, url, params, handler);
			} else {
				handle = client.get(context, url, params, handler);
			}
		} catch (RuntimeException e) {
			// 地址无法解析（如配置缺失）时按网络错误交给请求
			LogUtil.e(TAG, "bad url " + url + ": " + e.getMessage());
			request.onFailure(-1, "网络错误");
			return config;
		}
		config.setHandle(handle);
		return config;
	}

	/** JSON 对象原样返回；JSON 数组包成 {"result":[...]}；否则为 null */
	static JSONObject parse(String text) {
		try {
			Object value = new JSONTokener(text.trim()).nextValue();
			if (value instanceof JSONObject) {
				return (JSONObject) value;
			}
			if (value instanceof JSONArray) {
				JSONObject wrap = new JSONObject();
				wrap.put("result", value);
				return wrap;
			}
		} catch (JSONException e) {
			LogUtil.d(TAG, "not json: " + text);
		}
		return null;
	}
}
