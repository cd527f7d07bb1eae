/*
 * Builds the requests for paying traffic-violation fines and delivers each reply to a listener for
 * that request. The requests create an order, update an order, query an order, check violations
 * and delete violations. Every request goes through postRequest with a connection id, which the
 * response handler hands back to onSuccess or onFailure. onSuccess first looks for a server
 * error_code, maps it to a message from the error_code.xml asset and, if an error listener is set,
 * reports it and returns. Otherwise the id selects a switch case that extracts fields for its
 * listener. Listeners are plain fields, so they must be set before a reply arrives.
 */
package com.pingan.carowner.http.action;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.Code;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DomXMLReader;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;
import com.pingan.paframe.util.log.PALog;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理违章支付
 *
 */
public class BreakRuleCostAction {

	private Context context;
	/**
	 * One client shared by every request this instance sends.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	private OnErrorCodeListener errorCodeListener;
	private UnknowErrorListener unKnowErrorListener;
	private HttpErrorListener httpErrorListener;
	private AddBreakruleOrderListener addBreakruleorderListener;
	private UpdateBreakruleOrderListener updateBreakruleorderListener;
	private QueryByidBreakruleOrderListener querybyidBreakruleorderListener;
	private QueryByProofnumListener querybyProofnumListener;
	private DelBreakRuleOrderSuccessListener mDelBreakRuleOrderSuccessListener;
	private CheckViolate mCheckViolate;

	public BreakRuleCostAction(Context context) {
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

	/**
	 * carNum is passed through Tools.getCarName before sending, and the URL with its encoded
	 * parameters is logged before the post. The raw reply goes unparsed to
	 * addBreakruleorderListener.
	 */
	public void doaddBreakruleOrderInfo(String carNum,String violateInfo,String postHead,String postAddress,
			                            String postCode, String postName,String postPhoneNo) {
		String url = Constants.URL_ADD_BREAKRULEORDER;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("carNo", Tools.getCarName(carNum));
		params.put("violateInfo", violateInfo);
		params.put("postHead", postHead);
		params.put("postAddress", postAddress);
		params.put("postCode", postCode);
		params.put("postName",postName);
		params.put("postPhoneNo", postPhoneNo);	
		BreakRuleLogger.log(url+params);
		postRequest(url, params, ActionConstants.CID_ADD_BREAKRULEORDER);	
	}
	
	/**
	 * violateIds is sent as given, and the reply is handled in the CID_CHECK_VIOLATE case.
	 */
	public void checkViolate(String mOrderNo,String violateIds) {
		String url = Constants.URL_CHECK_VIOLATE;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("orderNo",  mOrderNo);
		params.put("violateIdArray", "");
		params.put("violateIdArray", violateIds);
		postRequest(url, params, ActionConstants.CID_CHECK_VIOLATE);	
	}
	
	/**
	 * Wraps the single violateId as a one-element JSON array string. For example, violateId "V1"
	 * gives violateIdArray [{"violateId":"V1"}].
	 */
	public void delBreakRuleOrderFrom(String orderId,String violateId) {
		String url = Constants.URL_DEL_BREAKRULE_ORDERFORM;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("orderNo", orderId);
		JSONObject json = new JSONObject();
		JSONArray violateArray = new JSONArray();
		try {
			// JSONObject.put returns the same object, so violateObj is json itself.
			JSONObject violateObj = json.put("violateId", violateId);
			params.put("violateIdArray", violateArray.put(violateObj).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is handled in the case that reads an array of codes from resultCode.
		postRequest(url, params, ActionConstants.CID_QUERYBYPROOFNUM_DELETEORDER);	
	}
	
	/**
	 * Unlike the add call, this sends orderId and no carNo. The reply's resultCode, orderId and
	 * payInfo go to updateBreakruleorderListener.
	 */
	public void doupdateBreakruleOrderInfo(String orderId, String violateInfo, String postHead, String postAddress,
			String postCode, String postName, String postPhoneNo) {
		String url = Constants.URL_UPDATE_BREAKRULEORDER;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("orderId", orderId);
		params.put("violateInfo", violateInfo);
		params.put("postHead", postHead);
		params.put("postAddress", postAddress);
		params.put("postCode", postCode);
		params.put("postName",postName);
		params.put("postPhoneNo", postPhoneNo);	
		postRequest(url, params, ActionConstants.CID_UPDATE_BREAKRULEORDER);	
	}
	
	/**
	 * Sends only orderid, with no aopsID. The reply is matched by
	 * CID_QUERYBYORDERID_BREAKRULEORDER, not by the URL.
	 */
	public void doQueryBreakruleOrderInfo(String orderid) {
		String url = Constants.URL_ADD_BREAKRULEORDER;
		RequestParams params = new RequestParams();
		params.put("orderid", orderid);	
		postRequest(url, params, ActionConstants.CID_QUERYBYORDERID_BREAKRULEORDER);	
	}
	
	/**
	 * proofnuminfo is the only parameter, and the reply needs resultCode, orderId and payInfo to
	 * reach querybyProofnumListener.
	 */
	public void doQueryLatefeeInfo(String proofnuminfo) {
		String url = Constants.COST_REFLASH;
		RequestParams params = new RequestParams();
		params.put("proofnuminfo", proofnuminfo);
		postRequest(url, params, ActionConstants.CID_QUERYBYPROOFNUM_BREAKRULEORDER);	
	}


	/**
	 * connectionId is captured by the anonymous handler and is the only key for routing a reply to
	 * the right switch case.
	 */
	public void postRequest(String url, RequestParams params, final int connectionId) {
		asyncHttpClient.post(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
				BreakRuleCostAction.this.onSuccess(connectionId, statusCode, headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
					Throwable error) {
				BreakRuleCostAction.this.onFailure(connectionId, statusCode, headers, responseBody, error);
			}
		});
	}

	public void onSuccess(int connectionId, int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
		String resp = null;
		try {
			// Decoded with the platform default charset. A null body throws into the outer catch,
			// which tells unKnowErrorListener.
			resp = new String(responseBody);
			PALog.v("http", resp);
			JSONObject jsonObject = new JSONObject(resp);
			try {
				// A reply without error_code throws here. The empty catch then lets it fall
				// through to the switch.
				String error_Code = jsonObject.getString("error_code");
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
				// Without an error listener, or when error_code is not an integer, the reply
				// continues into the switch.
				if (null != errorCodeListener) {
					OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(connectionId,
							Integer.parseInt(error_Code), back_msg);
					errorCodeListener.onErrorCodeListener(errorCode);
					return;
				}
			} catch (Exception e) {
			}
			switch (connectionId) {
			// Passes the whole response text, so the listener does its own parsing.
			case ActionConstants.CID_ADD_BREAKRULEORDER:
				try {
					BreakRuleLogger.log("支付返回-->"+resp);
					if(addBreakruleorderListener != null){
						addBreakruleorderListener.onAddBreakuleOrderListener(resp);
					}
				} catch (Exception e) {
				}
				break;
			// All three keys must be present. A missing one throws, the catch swallows it and the
			// listener is not called.
			case ActionConstants.CID_UPDATE_BREAKRULEORDER:
				try {
					String resultCode = jsonObject.getString("resultCode");
					String orderId = jsonObject.getString("orderId");
					String payInfo = jsonObject.getString("payInfo");
					if (updateBreakruleorderListener != null) {
						updateBreakruleorderListener.onUpdateBreakuleOrderListener(resultCode,orderId,payInfo);
						
					}
				} catch (Exception e) {
				}
				break;
			case ActionConstants.CID_QUERYBYORDERID_BREAKRULEORDER:
				try {
					String resultCode = jsonObject.getString("resultCode");
					String orderId = jsonObject.getString("orderId");
					String payInfo = jsonObject.getString("payInfo");
					if (querybyidBreakruleorderListener != null) {
						querybyidBreakruleorderListener.onQueryByidBreakuleOrderListener(resultCode, orderId, payInfo);
						// Returning here ends onSuccess early. break has the same effect, since
						// nothing follows the switch.
						return;
					}
				} catch (Exception e) {}
				break;
			case ActionConstants.CID_QUERYBYPROOFNUM_BREAKRULEORDER:
				try {
					String resultCode = jsonObject.getString("resultCode");
					String orderId = jsonObject.getString("orderId");
					String payInfo = jsonObject.getString("payInfo");
					if (querybyProofnumListener != null) {
						querybyProofnumListener.onQueryProofnumListener(resultCode, orderId, payInfo);
						return;
					}
				} catch (Exception e) {}
				break;
			case ActionConstants.CID_QUERYBYPROOFNUM_DELETEORDER:
				try {
					// In this case resultCode holds the text of a JSON array, not a single value.
					String resultArray = jsonObject.getString("resultCode");				
					JSONArray jsonArray = new JSONArray(resultArray);
					String code = null;
				    // Each pass overwrites code, so only the last element's code is passed on and
				    // an empty array passes null. For example, [{"code":"1"},{"code":"0"}] gives
				    // "0".
				    for (int i = 0; i < jsonArray.length(); i++) {			
					JSONObject json = jsonArray.getJSONObject(i);
					code = json.getString("code");	
				}
				    mDelBreakRuleOrderSuccessListener.onDelOrderSuccessLintener(code);
				}catch(Exception e){
				}
				
				break;
			case ActionConstants.CID_CHECK_VIOLATE:
				try{
					// text is read only to require it. If either code or text is missing,
					// getString throws and the listener is not called, and the listener otherwise
					// receives the whole object.
					String code = jsonObject.getString("code");
					jsonObject.getString("text");	
					mCheckViolate.onCheckViolateListener(code,jsonObject);
				
					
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
	
	public void setAddBreakruleOrderListener(AddBreakruleOrderListener addbreakruleorderListener){
		this.addBreakruleorderListener = addbreakruleorderListener;
	} 
	public void setUpdateBreakruleOrderListener(UpdateBreakruleOrderListener updatebreakruleorderListener){
			this.updateBreakruleorderListener = updatebreakruleorderListener;
		} 
	public void setQueryByidBreakruleOrderListener(QueryByidBreakruleOrderListener querybyidbreakruleorderListener){
		this.querybyidBreakruleorderListener = querybyidbreakruleorderListener;
	} 
	public void setQueryByProofnumListener(QueryByProofnumListener querybyProofnumListener){
		this.querybyProofnumListener = querybyProofnumListener;
	} 
	public void setDelBreakRuleOrderSuccessListener(DelBreakRuleOrderSuccessListener  linstener){
		this.mDelBreakRuleOrderSuccessListener = linstener;
	} 
	
	public void setCheckViolateListener(CheckViolate cv){
		this.mCheckViolate = cv;
	} 
	
	
	//支付监听
	public interface AddBreakruleOrderListener {
			public void onAddBreakuleOrderListener(String resp);
		}
	//更新监听
	public interface UpdateBreakruleOrderListener {
				public void onUpdateBreakuleOrderListener(String resultCode,String orderId,String payInfo);
			}
	public interface QueryByidBreakruleOrderListener {
		public void onQueryByidBreakuleOrderListener(String resultCode,String orderId,String payInfo);
	}
	
	public interface QueryByProofnumListener {
		public void onQueryProofnumListener(String resultCode,String orderId,String payInfo);
	}
	public interface DelBreakRuleOrderSuccessListener {
		public void onDelOrderSuccessLintener(String code);
	}
	/**
	 * Gets the reply's code plus the full JSON object, which also holds text.
	 */
	public interface CheckViolate {
		public void onCheckViolateListener(String code,JSONObject result);
	}
	
	
}
