/*
 * Fetches coupon and offer-switch data for the current user and hands each reply's resultInfo
 * string to a per-request listener. Each of the four request methods builds form fields and posts
 * them through postRequest with its own connection id. The fields are versionNo plus, except for
 * the offer switch, the stored uid and token. The async handler routes the reply back into
 * onSuccess or onFailure with that id. onSuccess parses JSON, diverts error codes other than "1"
 * to the error-code listener when one is set, then switches on the connection id to pick the data
 * listener.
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
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.DomXMLReader;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;
import com.pingan.paframe.util.log.PALog;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class FreeCouponAction {
	private Context ctx;
	/**
	 * Shared by all four requests from this instance.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private OnErrorCodeListener errorCodeListener;
	private HttpErrorListener httpErrorListener;
	private UnknowErrorListener unKnowErrorListener;
	private GetOfferSwitchListener getOfferSwitchListener;
	private GetNotUseOfferlstListener getNotUseOfferlstListener;
	private GetNotUseOfferListener getNotUseOfferListener;
	private GetUsedOfferListener getUsedOfferListener;
	ErrorCodeUtils.ErrorCodeListener errorCodeLintener;
	
	/**
	 * The context serves the HTTP call, the network check, the version name and the preferences,
	 * and is held for the object's lifetime.
	 */
	public FreeCouponAction(Context context) {
		this.ctx = context;
	}
	
	public void  setDataListener(ErrorCodeUtils.ErrorCodeListener errorCodeLintener){
		this.errorCodeLintener = errorCodeLintener;
		
	}
	public void setErrorCodeListener(OnErrorCodeListener errorCodeListener) {
		this.errorCodeListener = errorCodeListener;
	}

	/**
	 * The listener is stored only if the network is unavailable at the moment of this call. With a
	 * connection present the argument is ignored, so IO failures reach no network-error listener
	 * unless one was stored earlier. A later call while online does not clear an earlier one.
	 */
	public void setHttpErrorListener(HttpErrorListener httpErrorListener) {
		//检测网络，仅在没有网络时设置
		if(!Tools.isNetworkAvailable(ctx)){
			this.httpErrorListener = httpErrorListener;
		}
	}
	
	public void setUnknowErrorListener (UnknowErrorListener errorListener) {
		this.unKnowErrorListener = errorListener;
	}
	
	/**
	 * Every listener below receives only the resultInfo field as a string, not the whole body; the
	 * caller parses it.
	 */
	public interface GetOfferSwitchListener{
		public void onGetOfferSwitchListener (String offerSwitch);
	}
	public interface GetNotUseOfferlstListener{
		public void onGetNotUseOfferlstListener(String NotUseOfferlst);
	}
	public interface GetNotUseOfferListener {
		public void onGetNotUseOfferListener (String NotUseOffer);
	}
	public interface GetUsedOfferListener {
		public void onGetUsedOfferListener (String UsedOffer);
	}
	public void setGetNotUseOfferListener(GetNotUseOfferListener getNotUseOfferListener) {
		
		this.getNotUseOfferListener = getNotUseOfferListener;
	}
	
	
	public void setGetNotUseOfferlstListener(GetNotUseOfferlstListener getNotUseOfferlstListener) {
		this.getNotUseOfferlstListener = getNotUseOfferlstListener;
	}
	
	public void setGetUsedOfferListener(GetUsedOfferListener getUsedOfferListener) {
		this.getUsedOfferListener = getUsedOfferListener;
	}
	
	public void setOfferSwitchListener(GetOfferSwitchListener getOfferSwitchListener) {
		this.getOfferSwitchListener = getOfferSwitchListener;
	}
	/**
	 * connectionId is captured by the handler and must be one of the four ids in onSuccess's
	 * switch. Otherwise a reply that passes the error check reaches no listener.
	 */
	public void postRequest(String url, RequestParams params, final int connectionId) {
		asyncHttpClient.post(ctx, url, params, new AsyncHttpResponseHandler() {
			        @Override
			        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			        	FreeCouponAction.this.onSuccess(connectionId, statusCode, headers, responseBody);
			        	
			        }

			        @Override
			        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			        	FreeCouponAction.this.onFailure(connectionId, statusCode, headers, responseBody, error);
			        }
			    });
	}
	/**
	 * 4503 获得offer开关本地化 OfferSwitch
	 */
	 public void getOfferSwitch(){
		 // The only request here sent without uid or token: just the app version and a fixed
		 // switch name.
		 String url =  Constants.URL_offer_switch;
		 RequestParams params = new RequestParams();
		 String versionName = DeviceInfoUtil.getVersionName(ctx);
		 params.put("versionNo", versionName);
		 params.put("switchName", "OFFER_SWITCH");
		 
		 postRequest(url, params, ActionConstants.CID_GET_OFFER_SWITCH);
	 }
	 /**
	  * 4501 查询未使用的优惠券 NotUseOfferList
	  */
	 public void getNotUseOfferlst(){
		 String url =  Constants.URL_getNotuse_offerlst;
		 RequestParams params = new RequestParams();
		 params.put("aopsID", Preferences.getInstance(ctx).getUid());
		 String versionName = DeviceInfoUtil.getVersionName(ctx);
		 params.put("versionNo", versionName);
		 params.put("token", Preferences.getInstance(ctx).getToken());
		 
		 postRequest(url, params, ActionConstants.CID_GET_NOTUSE_OFFERLST);
	 }
	 /**
	  * 4502 查询详细未使用的优惠券 NotUseDetailsOffer
	  */
	 public void getNotUseOffer(String id){
		 // id is passed through unchanged as serviceItemId.
		 String url =  Constants.URL_getNotuse_offer;
		 RequestParams params = new RequestParams();
		 params.put("aopsID", Preferences.getInstance(ctx).getUid());
		 params.put("token", Preferences.getInstance(ctx).getToken());
		 String versionName = DeviceInfoUtil.getVersionName(ctx);
		 params.put("versionNo", versionName);
		 params.put("serviceItemId", id);
		 postRequest(url, params, ActionConstants.CID_GET_NOTUSE_OFFER);
	 }
	 /**
	  * 4504 查询已使用的优惠券 UsedOfferList
	  */
	 public void getUsedOffer(){
		 // Same three fields as getNotUseOfferlst, sent to a different URL under its own
		 // connection id.
		 String url =  Constants.URL_getused_offer;
		 RequestParams params = new RequestParams();
		 String versionName = DeviceInfoUtil.getVersionName(ctx);
		 params.put("versionNo", versionName);
		 params.put("aopsID", Preferences.getInstance(ctx).getUid());
		 params.put("token", Preferences.getInstance(ctx).getToken());
		 postRequest(url, params, ActionConstants.CID_GET_USED_OFFER);
	 }
	/**
	 * Example: {"error_code":"1","resultInfo":"[...]"} for CID_GET_USED_OFFER passes the error
	 * check, and getUsedOfferListener receives "[...]". With error_code "2" and an error-code
	 * listener set, that listener gets ErrorCode(id, 2, message) instead, and no data listener
	 * runs. With no error-code listener, even a code other than "1" falls through to dispatch.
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
		// If an error-code listener is set and error_code is anything other than "1", the reply
		// goes only to that listener and stops here. A code of "1" falls through to the dispatch
		// below. A missing error_code falls back to resultCode. If both are missing, or the code is
		// non-numeric so parseInt throws, the exception is swallowed here. Dispatch below still runs in that case.
		try
		{	
			String error_Code = object.optString("error_code", null);
			if(error_Code==null){
				error_Code = object.getString("resultCode");
			}
			
			String back_msg = MainApplication.getInstance().getResources().getString(R.string.error_unknow);
			
			// The message table is reread from assets on every reply; a code missing from it keeps
			// the generic unknown-error string.
			InputStream inputStream =MainApplication.getInstance().getResources().getAssets().open("error_code.xml");
			List<Code> listCode = DomXMLReader.readXML(inputStream);
			for(int i=0;i<listCode.size();i++){
				if(error_Code.equals(listCode.get(i).getId())){
					back_msg=listCode.get(i).getMsg();
					break;
				}
			}
			
			PALog.e("RegisterOLoginAction errorCode", resp);
					
			if ((errorCodeListener !=null)&&(!error_Code.equals("1"))) {
				OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(connectionId, Integer.parseInt(error_Code), back_msg);
				errorCodeListener.onErrorCodeListener(errorCode);
				return;
			}
		}
		catch (Exception e)
		{}

		try{
			switch (connectionId) {
			//4501 查询未使用的优惠券
			case ActionConstants.CID_GET_NOTUSE_OFFERLST:
				 // resultInfo must be present. If it is absent, getString throws and the empty
				 // catch below drops the reply without calling any listener.
				 String notuseofferlst = object.getString("resultInfo");
				 if(getNotUseOfferlstListener != null) {
					 getNotUseOfferlstListener.onGetNotUseOfferlstListener(notuseofferlst);
				 }
				break;
			//4502 查询详细未使用的优惠券
			case ActionConstants.CID_GET_NOTUSE_OFFER:
				 String offer = object.getString("resultInfo");
				 if(getNotUseOfferListener != null) {
					 getNotUseOfferListener.onGetNotUseOfferListener(offer);
				 }
				break;
			//4503 获得offer开关本地化
			case ActionConstants.CID_GET_OFFER_SWITCH:
				 // The switch value is passed on as the raw resultInfo string; nothing is parsed
				 // or stored here.
				 String offerSwtich = object.getString("resultInfo");
				 if(getOfferSwitchListener != null) {
					 getOfferSwitchListener.onGetOfferSwitchListener(offerSwtich);
				 }
				break;
			//4504 查询已使用的优惠券
			case ActionConstants.CID_GET_USED_OFFER:
				 String usedoffer = object.getString("resultInfo");
				 if(getUsedOfferListener != null) {
					 getUsedOfferListener.onGetUsedOfferListener(usedoffer);
				 }
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			
		}
	}

	public void onFailure(int connectionId, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		PALog.v("onFailure", error.toString());
		
		// Any IOException, including the SocketException and ConnectTimeoutException subclasses
		// also named, goes to httpErrorListener. Given how setHttpErrorListener stores it, that
		// field may be null. Every other throwable goes to the unknown-error listener.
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
