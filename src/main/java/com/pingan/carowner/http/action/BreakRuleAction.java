/*
 * Sends a violation-info request for the stored user id and passes the asynchronous reply to
 * whichever listeners are registered. postRequest tags each call with a connection id, which the
 * response handler passes back into onSuccess or onFailure. onSuccess first looks for a server
 * error_code and, if an error listener is set, reports it and stops. Otherwise the id selects the
 * case that parses resultCode. Transport failures go to the HTTP listener and other failures go to
 * the unknown-error listener.
 */
package com.pingan.carowner.http.action;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.Code;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DomXMLReader;
import com.pingan.carowner.util.Preferences;
import com.pingan.paframe.util.log.PALog;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class BreakRuleAction {
	private Context context;
	/**
	 * One client per action instance, and every request this object makes goes through it.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	private OnErrorCodeListener errorCodeListener;
	private UnknowErrorListener unKnowErrorListener;
	private HttpErrorListener httpErrorListener;
	private AddViolateInfoListener addViolateInfoListener;

	public BreakRuleAction(Context context) {
		this.context = context;
	}

	public void setErrorCodeListener(OnErrorCodeListener errorCodeListener) {
		this.errorCodeListener = errorCodeListener;
	}

	public void setUnKnowErrorListener(UnknowErrorListener unKnowErrorListener) {
		this.unKnowErrorListener = unKnowErrorListener;
	}

	public void setHttpErrorListener(HttpErrorListener httpErrorListener) {
		this.httpErrorListener = httpErrorListener;
	}
	public void setaddViolateInfoListener(AddViolateInfoListener addViolateInfoListener) {
		this.addViolateInfoListener = addViolateInfoListener;
	}

	/**
	 * Posts only the user id from Preferences under the key aopsID, and the reply is routed by
	 * CID_ADD_VIOLATEINFO.
	 */
	public void doaddViolateInfo(){
		String url = Constants.URL_ADD_VIOLATEINFO;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		postRequest(url,params,ActionConstants.CID_ADD_VIOLATEINFO);
	}
	
	/**
	 * connectionId is final so the anonymous handler can capture it. It is the only link between a
	 * reply and the request that caused it, because both callbacks just forward it.
	 */
	public void postRequest(String url, RequestParams params, final int connectionId) {
		asyncHttpClient.post(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
				BreakRuleAction.this.onSuccess(connectionId, statusCode, headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
					Throwable error) {
				BreakRuleAction.this.onFailure(connectionId, statusCode, headers, responseBody, error);
			}
		});
	}

	public void onSuccess(int connectionId, int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
		String resp = null;
		try {
			// Decoded with the platform default charset. A null body throws, and the outer catch
			// reports it to unKnowErrorListener.
			resp = new String(responseBody);
			PALog.v("http", resp);
			JSONObject jsonObject = new JSONObject(resp);
			try {
				// Throws JSONException when the reply has no error_code key. The empty catch below
				// then falls through to the switch, so a normal reply takes that path.
				String error_Code = jsonObject.getString("error_code");
				// Fallback message, used when the code is not listed in the error_code.xml asset.
				String back_msg = MainApplication.getInstance().getResources().getString(R.string.error_unknow);
				InputStream inputStream = MainApplication.getInstance().getResources().getAssets()
						.open("error_code.xml");
				List<Code> listCode = DomXMLReader.readXML(inputStream);
				for (int i = 0; i < listCode.size(); i++) {
					if (error_Code.equals(listCode.get(i).getId())) {
						back_msg = listCode.get(i).getMsg();
						break;
					}
				}
				PALog.e("RegisterOLoginAction errorCode", resp);

				// With no error listener set, or when parseInt throws on a non-numeric code such
				// as "abc", the code is dropped and the reply still goes on to the switch.
				if (null != errorCodeListener) {
					OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(connectionId,
							Integer.parseInt(error_Code), back_msg);
					errorCodeListener.onErrorCodeListener(errorCode);
					return;
				}
			} catch (Exception e) {
			}
			switch (connectionId) {
			case ActionConstants.CID_ADD_VIOLATEINFO:
				try{
					// resultCode must be a numeric string. A missing key or a value such as "ok"
					// throws and is swallowed, so addViolateInfoListener is not called.
					String resultCode = jsonObject.getString("resultCode");
					if (addViolateInfoListener != null) {
						addViolateInfoListener.onAddViolateInfoListener(Integer.parseInt(resultCode));
					}
					
				}catch(Exception e){
				}
				
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (null != unKnowErrorListener) {
				unKnowErrorListener.onUnknowErrorListener(connectionId);
			}
			return;
		}
	}
	public void onFailure(int connectionId, int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
			Throwable error) {
		PALog.v("onFailure", error.toString());
		//异常
		if (error instanceof SocketException || error instanceof IOException || error instanceof ConnectTimeoutException) {
			if (null != httpErrorListener) {
				httpErrorListener.onHttpErrorListener(connectionId);
			}
		} else {
			if (null != unKnowErrorListener) {
				unKnowErrorListener.onUnknowErrorListener(connectionId);
			}
		}
	}
	
	/**
	 * Receives resultCode as an int, parsed from the reply's string field.
	 */
	public interface AddViolateInfoListener {
		public void onAddViolateInfoListener(int resultCode);
	}
	
}
