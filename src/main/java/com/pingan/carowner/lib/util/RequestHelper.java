package com.pingan.carowner.lib.util;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseFragmentActivity;
import com.pingan.carowner.fragments.BaseFragment;
import com.pingan.carowner.net.core.listener.ErrorListener;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页回到前台时的账号检查：以表单 POST 发出，应答正文交给页面的 onBackJson 保存；
 * 会话已结束的错误码 (10008、10009、10014) 交给页面上 BaseFragment 的错误码处理，同其它请求一样登出、去登录。
 */
public class RequestHelper {
	private static RequestHelper instance;
	private final AsyncHttpClient client = new AsyncHttpClient();

	public static synchronized RequestHelper getInstance() {
		if (instance == null) {
			instance = new RequestHelper();
		}
		return instance;
	}

	public void request(final BaseFragmentActivity activity, String url, RequestParams params, final int connectionId) {
		client.post(activity, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				String json = body == null ? "" : new String(body);
				activity.onBackJson(json);
				int code;
				String message;
				try {
					JSONObject answer = new JSONObject(json);
					code = answer.optInt("error_code");
					message = answer.optString("error_msg");
				} catch (JSONException e) {
					return;
				}
				if (code == 10008 || code == 10009 || code == 10014) {
					handToPage(activity, new ErrorListener.ErrorInfo(code, message));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				LogUtil.d("RequestHelper", "request " + connectionId + " failed: " + statusCode);
			}
		});
	}

	/**
	 * The page in the screen's pager (the home's MainPageFragment) handles the code. The answer can come
	 * before the pager's first layout has added that page: the code then waits for the layout that adds it.
	 */
	public static void handToPage(final BaseFragmentActivity activity, final ErrorListener.ErrorInfo error) {
		final View pager = activity.findViewById(R.id.vPager);
		if (pager == null || giveToPage(activity, error)) {
			return;
		}
		pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (activity.isFinishing() || giveToPage(activity, error)) {
					pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}

	private static boolean giveToPage(BaseFragmentActivity activity, ErrorListener.ErrorInfo error) {
		Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.vPager);
		if (page instanceof BaseFragment && page.isAdded()) {
			((BaseFragment) page).onErrorCodeListener(error);
			return true;
		}
		return false;
	}
}
