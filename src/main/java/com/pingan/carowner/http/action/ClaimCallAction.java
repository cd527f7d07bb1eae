/*
 * Fetches and submits claim reports over HTTP POST; each request carries a connection id that the
 * handler in postRequest passes on to onSuccess or onFailure. onSuccess parses the reply as JSON,
 * offers any error_code to the error-code listener, then hands either the resultStr text to the
 * claim-info listener or the int resultCode to the send listener. A body that is not JSON is only
 * printed and dropped. Transport and other request failures go to the HTTP-error or unknown-error
 * listener by exception type.
 */
package com.pingan.carowner.http.action;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.ClaimCall;
import com.pingan.carowner.entity.Code;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DomXMLReader;
import com.pingan.carowner.util.NumberConvert;
import com.pingan.carowner.util.Preferences;
import com.pingan.paframe.util.log.PALog;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class ClaimCallAction {
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private Context context;
	private OnErrorCodeListener errorCodeListener;
	private UnknowErrorListener unKnowErrorListener;
	private HttpErrorListener httpErrorListener;
	// 获取已经存在的索陪信息的监听
	private GetClaimInfoListener getClaimInfoListener;
	private SendclaimInfoListener sendclaimInfoListener;

	public ClaimCallAction(Context ctx) {
		super();
		this.context = ctx;
	}

	public void setErrorCodeListener(OnErrorCodeListener errorCodeListener) {
		this.errorCodeListener = errorCodeListener;
	}

	public void setHttpErrorListener(HttpErrorListener httpErrorListener) {
		this.httpErrorListener = httpErrorListener;
	}

	public void setUnknowErrorListener(UnknowErrorListener errorListener) {
		unKnowErrorListener = errorListener;
	}

	public interface GetClaimInfoListener {
		void onGetClaimInfoListener(String json);
	}

	// 发送索陪的接口
	public interface SendclaimInfoListener {
		void onSendclaimInfoListener(int state);
	}

	// 获取已有的理赔信息的监听器接口
	public void setGetClaimInfoListener(
			GetClaimInfoListener getClaimInfoListener) {
		this.getClaimInfoListener = getClaimInfoListener;
	}

	// 发送索陪的监听事件
	public void setSendClaimInfoListener(
			SendclaimInfoListener sendclaimInfoListener) {
		this.sendclaimInfoListener = sendclaimInfoListener;
	}

	
	/*
	 * 索陪获取接口
	 */

	public void doGetClaiminfo() {
		String url = Constants.URL_GET_CLAIMSINFO;
		int connectionId = ActionConstants.CID_GET_CLAIMSINFO; 
		RequestParams params=new RequestParams();
		// The only field is the stored uid, so the caller supplies nothing and the reply is routed
		// under CID_GET_CLAIMSINFO.
		params.put("aopsID", Preferences.getInstance(context).getUid());
		postRequest(url, params, connectionId);
	}

	
	/*
	 * 索陪发送接口
	 */

	public void dosendClaiminfo(ClaimCall claimCall) {
		// The five ClaimCall values are sent under snake_case keys, with longitude and latitude
		// passed to put exactly as their getters return them.
		Log.v("claimlog", "-----提交数据----->"+claimCall.getLatitude());
		String url = Constants.URL_SEND_CLAIMSINFO;
		int connectionId = ActionConstants.CID_SEND_CLAIMSINFO;
		RequestParams params=new RequestParams();
		params.put("policy_id", claimCall.getPolicyId());
		params.put("car_mark", claimCall.getCarMark());
		params.put("report_mobile", claimCall.getReportMobile());
		params.put("longitude", claimCall.getLongitude());
		params.put("latitude", claimCall.getLatitude());
		postRequest(url, params, connectionId);
	}

	public void postRequest(String url, RequestParams params,
			final int connectionId) {
		asyncHttpClient.post(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ClaimCallAction.this.onSuccess(connectionId, statusCode,headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ClaimCallAction.this.onFailure(connectionId, statusCode,headers, responseBody, error);
			}
		});
	}

	/**
	 * An unparsable body is handled here by printing the stack trace and returning, so no failure
	 * listener hears about it.
	 */
	public void onSuccess(int actionId, int statusCode, Header[] headers, byte[] responseBody) {
		String json = null;
		JSONObject jsonObject = null;
		try {
			json = new String(responseBody);
			PALog.v("http", json);
			jsonObject = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		try {
			// A missing error_code throws and falls through to the switch; a present code is
			// mapped to its message from the error_code.xml asset, defaulting to the error_unknow
			// string.
			String errorCode = jsonObject.getString("error_code");
			String back_msg = MainApplication.getInstance().getResources()
					.getString(R.string.error_unknow);
			InputStream is_1 = MainApplication.getInstance().getResources()
					.getAssets().open("error_code.xml");
			List<Code> listCode = DomXMLReader.readXML(is_1);
			for (int i = 0; i < listCode.size(); i++) {
				if (errorCode.equals(listCode.get(i).getId())) {
					back_msg = listCode.get(i).getMsg();
					break;
				}
			}
			PALog.e("RegisterOLoginAction errorCode", json);
			// Without an error-code listener, an error reply still reaches the switch below.
			if (errorCodeListener != null) {

				OnErrorCodeListener.ErrorCode errorCode2 = new OnErrorCodeListener.ErrorCode(
						actionId, NumberConvert.stringToInt(errorCode),
						back_msg);
				errorCodeListener.onErrorCodeListener(errorCode2);
				return;
			}
		} catch (Exception e) {
			// 不是错误代码走正常流程
		}

		switch (actionId) {
		case ActionConstants.CID_GET_CLAIMSINFO:
			try {
				// optString does not throw on a missing resultStr, so the listener is still
				// called, with the default text, instead of being skipped.
				String claimStr=jsonObject.optString("resultStr");
				if (getClaimInfoListener != null) {
					
					getClaimInfoListener.onGetClaimInfoListener(claimStr);
				}
			} catch (Exception e) {
			}
			break;
		case ActionConstants.CID_SEND_CLAIMSINFO:
			try {
				if (sendclaimInfoListener!= null) {
					// resultCode is read with optString and converted by
					// NumberConvert.stringToInt; exceptions in either branch are swallowed without
					// reaching onFailure.
					sendclaimInfoListener.onSendclaimInfoListener(NumberConvert.stringToInt(jsonObject.optString("resultCode")));
				}
				Log.v("claimlog", "--------> "+json);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Network-type throwables (socket, I/O, connect timeout) go to httpErrorListener and all
	 * others to unKnowErrorListener, each given the connection id; the remaining parameters are
	 * not read.
	 */
	public void onFailure(int actionId, int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		PALog.v("onFailure", error.toString());
		if (error instanceof SocketException || error instanceof IOException
				|| error instanceof ConnectTimeoutException) {
			if (httpErrorListener != null) {
				httpErrorListener.onHttpErrorListener(actionId);
			}

		} else {
			if (unKnowErrorListener != null) {
				unKnowErrorListener.onUnknowErrorListener(actionId);
			}
		}
	}
}
