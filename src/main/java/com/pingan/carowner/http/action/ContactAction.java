/*
 * Sends contact-recommendation requests and routes each reply to listeners supplied by the caller.
 * doCheckContact and doSendMessageYaoQing build the same three form fields and hand them to
 * postRequest, each with its own connection id. The async handler carries that id back into
 * onSuccess or onFailure. onSuccess parses the body as JSON. It sends any reply carrying
 * error_code to the error-code listener when one is set, and otherwise dispatches the raw body by
 * connection id. Listeners are plain fields read as each reply is handled, so a listener set after
 * a reply was handled never sees it.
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

public class ContactAction {
	private Context context;
	/**
	 * One client per instance; every request from this object goes through it.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private OnErrorCodeListener errorCodeListener;
	private HttpErrorListener httpErrorListener;
	private UnknowErrorListener unKnowErrorListener;
	private OnCheckContactListener checkContactListener;
	
	/**
	 * Both callbacks receive the whole response body as an unparsed string; the caller extracts
	 * fields itself.
	 */
	public interface OnCheckContactListener {
		public void checkContactListener(String contacts);
		public void sendMessageYaoQingListener(String msg);
	}
	
	public ContactAction (Context context) {
		this.context = context;
	}
	
	public void setErrorCodeListener(OnErrorCodeListener errorCodeListener) {
		this.errorCodeListener = errorCodeListener;
	}
	
	public void setHttpErrorListener(HttpErrorListener httpErrorListener) {
		this.httpErrorListener = httpErrorListener;
	}
	
	public void setUnknowErrorListener (UnknowErrorListener errorListener) {
		this.unKnowErrorListener = errorListener;
	}
	
	public void setOnCheckContactListener(OnCheckContactListener checkContactListener) {
		this.checkContactListener = checkContactListener;
	}
	
	/**
	 * jsonStr is sent unchanged in friendMobilePhone, and the uid is read from stored preferences
	 * at call time rather than at construction.
	 */
	public void doCheckContact(String jsonStr) {
		String url =  Constants.CHECK_CONTACT;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("friendMobilePhone", jsonStr);
		params.put("recommendType", "2");
		
		Log.i("sun", "检查联系人  url-----" + url);
		postRequest(url, params, ActionConstants.CID_CHECK_CONTACT);
	}
	
	public void doSendMessageYaoQing(String jsonStr) {
		String url =  Constants.SEND_MSG_CONTACT_RECONMMEND;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("friendMobilePhone", jsonStr);
		params.put("recommendType", "2");
		
		Log.i("sun", "邀请好友送积分  url-----" + url);
		postRequest(url, params, ActionConstants.CID_SEND_YAOQING_CONTACT);
	}
	
	
	/**
	 * connectionId is captured by the anonymous handler so that onSuccess and onFailure know which
	 * request a reply belongs to. An id with no case in onSuccess's switch reaches no data
	 * listener.
	 */
	public void postRequest(String url, RequestParams params, final int connectionId) {
		asyncHttpClient.post(context, url, params, new AsyncHttpResponseHandler() {
			        @Override
			        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			        	Log.v("sun","----> 成功 "+connectionId);
			        	ContactAction.this.onSuccess(connectionId, statusCode, headers, responseBody);
			        }

			        @Override
			        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			        	Log.v("sun","----> 失败 "+connectionId);
			        	ContactAction.this.onFailure(connectionId, statusCode, headers, responseBody, error);
			        }
			    });
	}
	
	
	/**
	 * Runs three stages in order: parse, error-code check, dispatch. There is no success code that
	 * is let through. If error_code is present and an error-code listener is set, the reply stops
	 * there whatever the value; for example, {"error_code":"0"} never reaches
	 * checkContactListener. If error_code is absent, getString throws, the empty catch swallows
	 * it, and dispatch runs.
	 */
	public void onSuccess(int connectionId, int statusCode, Header[] headers, byte[] responseBody) {
		String resp;
		JSONObject object;
		try
		{
			// Bytes are decoded with the platform default charset. A body that is not a JSON
			// object is logged and goes to unKnowErrorListener, if set.
			resp=new String(responseBody);
			PALog.v("http", resp);
			object=new JSONObject(resp);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (unKnowErrorListener != null) {
				unKnowErrorListener.onUnknowErrorListener(connectionId);
			}
			return;
		}
		try
		{	
			String error_Code = object.getString("error_code");
			String back_msg = MainApplication.getInstance().getResources().getString(R.string.error_unknow);
			
			// The code-to-message table is reread from assets on every reply; a code with no entry
			// keeps the generic unknown-error text.
			InputStream inputStream =MainApplication.getInstance().getResources().getAssets().open("error_code.xml");
			List<Code> listCode = DomXMLReader.readXML(inputStream);
			for(int i=0;i<listCode.size();i++){
				if(error_Code.equals(listCode.get(i).getId())){
					back_msg=listCode.get(i).getMsg();
					break;
				}
			}
			
			PALog.e("RegisterOLoginAction errorCode", resp);
			
			if(errorCodeListener != null) {
				OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(connectionId, NumberConvert.stringToInt(error_Code), back_msg);
				errorCodeListener.onErrorCodeListener(errorCode);
				return;
			}
		}
		catch (Exception e)
		{}
		
		try{
			switch (connectionId) {
			// 检查联系人列表
			case ActionConstants.CID_CHECK_CONTACT:
				Log.i("sun", "检查联系人  成功 返回--------");
				if(checkContactListener != null) {
					checkContactListener.checkContactListener(resp);
				}
				break;
			// 邀请好友送积分
			case ActionConstants.CID_SEND_YAOQING_CONTACT:
				Log.i("sun", "邀请好友送积分  成功 返回--------");
				if(checkContactListener != null) {
					checkContactListener.sendMessageYaoQingListener(resp);
				}
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
		}
	}
	
	/**
	 * Any IOException, including the SocketException and ConnectTimeoutException subclasses also
	 * listed, counts as a network error. Every other throwable goes to the unknown-error listener.
	 */
	public void onFailure(int connectionId, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		PALog.v("onFailure", error.toString());
		
		if(error instanceof SocketException || error instanceof IOException || error instanceof ConnectTimeoutException) {
			if (httpErrorListener != null) {
				httpErrorListener.onHttpErrorListener(connectionId);
			}
			
			
		} else {
			if (unKnowErrorListener != null) {
				unKnowErrorListener.onUnknowErrorListener(connectionId);
			}
		}
	}
}
