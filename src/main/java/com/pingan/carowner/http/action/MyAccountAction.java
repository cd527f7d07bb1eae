/*
 * Sends the user's account-profile changes and the points and shop-link queries as HTTP POSTs,
 * then turns each reply into a callback. Each do* method builds form parameters starting with the
 * stored user id. It hands them to postRequest with a connection id, and the response handler
 * passes that id back to onSuccess or onFailure. onSuccess parses the body as JSON, checks for an
 * error code and then picks the listener by connection id. Listeners are plain fields read when a
 * reply arrives, so one set after a request but before its reply still gets that reply.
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

public class MyAccountAction {
	
	private OnErrorCodeListener errorCodeListener;
	private HttpErrorListener httpErrorListener;
	private UnknowErrorListener unKnowErrorListener;
	private UpdateNameListener updateNameListener;
	private UpdateSexListener updateSexListener;
	private UpdateBirthListener updateBirthListener;
	private UpdateDistrictListener updateDistrictListener;
	private UpdateEmailListener updateEmailListener;
	private UploadHeadImgListener uploadHeadImgListener;
	private GetPointsCountListener getPointsCountListener;
	private ShopLinkParamsListener shopLinkParamsListener;
	
	/**
	 * One client is shared by every request from this instance, so several requests can be in
	 * flight at once; replies are told apart only by the connection id each one carries.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	/**
	 * Used both to read the stored user id through Preferences and as the context argument of each
	 * POST.
	 */
	private Context context;

	/**
	 * This callback and the three after it each receive the server's "resultCode" field parsed to
	 * an int.
	 */
	public static interface UpdateNameListener{
		void onUpdateNameListener(int resultCode);
	}
	
	public static interface UpdateSexListener{
		void onUpdateSexListener(int resultCode);
	}
	
	public static interface UpdateBirthListener{
		void onUpdateBirthListener(int resultCode);
	}
	
	public static interface UpdateDistrictListener{
		void onUpdateDistrictListener(int resultCode);
	}
	
	public static interface UpdateEmailListener{
		void onUpdateEmailListener(int resultCode);
	}
	/**
	 * This callback and the two after it receive the raw response text, not a parsed value.
	 */
	public static interface UploadHeadImgListener{
		void onUploadHeadImgListener(String str);
	}
	public static interface GetPointsCountListener{
		void onGetPointsCountListener(String str);
	}
	public static interface ShopLinkParamsListener{
		void OnshopLinkParamsListener(String str);
	}
	public MyAccountAction(Context context) {
		this.context = context;
	}
	
	public void setErrorCodeListener(OnErrorCodeListener errorCodeListener) {
		this.errorCodeListener = errorCodeListener;
	}
	
	public void setHttpErrorListener(HttpErrorListener httpErrorListener) {
		this.httpErrorListener = httpErrorListener;
	}
	
	public void setUnknowErrorListener(UnknowErrorListener errorListener) {
		this.unKnowErrorListener = errorListener;
	}
	
	public void setUpdateNameListener(UpdateNameListener updateNameListener) {
		this.updateNameListener = updateNameListener;
	}
	
	public void setUpdateSexListener(UpdateSexListener updateSexListener) {
		this.updateSexListener = updateSexListener;
	}
	
	public void setUpdateBirthListener(UpdateBirthListener updateBirthListener) {
		this.updateBirthListener = updateBirthListener;
	}
	
	public void setUpdateDistrictListener(UpdateDistrictListener updateDistrictListener) {
		this.updateDistrictListener = updateDistrictListener;
	}
	
	public void setUpdateEmailListener(UpdateEmailListener updateEmailListener) {
		this.updateEmailListener = updateEmailListener;
	}
	public void setUpdateHeadImgListener(UploadHeadImgListener uploadheadImgListener) {
		this.uploadHeadImgListener = uploadheadImgListener;
	}
	
	public void setGetPointsCountListener(GetPointsCountListener PointsCountListener) {
		this.getPointsCountListener = PointsCountListener;
	}
	
	public void setshopLinkParamsListener(ShopLinkParamsListener shopLinkParamsListener) {
		this.shopLinkParamsListener = shopLinkParamsListener;
	}
	
	
	
	public void doUpdateName(String username) {
		String url = Constants.URL_UPDATE_REALNAME;
		RequestParams params = new RequestParams();
		// The stored user id is read at call time, so a change of user between calls is picked up
		// by the next request.
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("realName", username);
		postRequest(url, params, ActionConstants.CID_UPDATE_USERNAME);
	}
	
	public void doUpdateDistrict(String district) {
		String url = Constants.URL_UPDATE_DISTRICT;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("region", district);
		postRequest(url, params, ActionConstants.CID_UPDATE_DISTRICT);
	}
	
	public void doUpdateSex(String sex) {
		String url = Constants.URL_UPDATE_USERSEX;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("sex", sex);
		postRequest(url, params, ActionConstants.CID_UPDATE_USERSEX);
	}
	
	public void doUpdateBirth(String birth) {
		String url = Constants.URL_UPDATE_BIRTHDAY;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("birthDate", birth);
		postRequest(url, params, ActionConstants.CID_UPDATE_BIRTHDAY);
	}
	
	public void doUpdateEmail(String email) {
		String url = Constants.URL_UPDATE_EMAIL;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("email", email);
		postRequest(url, params, ActionConstants.CID_UPDATE_EMAIL);
	}
	public void doGetPointsCountListener() {
		String url = Constants.URL_GET_POINTS;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		postRequest(url, params, ActionConstants.CID_GET_POINTS);
	}
	public void doshopLinkParams() {
		String url = Constants.URL_SHOPLINK;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		postRequest(url, params, ActionConstants.CID_SHOPLINK_PARAMS);
	}
	/**
	 * The connection id is final so the anonymous handler can capture it and route the reply back
	 * to the matching case in onSuccess.
	 */
	public void postRequest(String url, RequestParams params, final int connectionId) {
		asyncHttpClient.post(context, url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				MyAccountAction.this.onSuccess(connectionId, statusCode, headers, responseBody);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				MyAccountAction.this.onFailure(connectionId, statusCode, headers, responseBody, error);
			}
		});
	}
	
	/**
	 * If the body is null or is not a JSON object, the method returns after printing the stack
	 * trace and telling unKnowErrorListener, if set.
	 */
	public void onSuccess(int connectionId, int statusCode, Header[] headers, byte[] responseBody) {
		JSONObject jsonObject;
		String resp;
		try {
			// A null body makes this throw, and the catch below treats it the same as malformed
			// JSON; the bytes are decoded with the platform's default charset.
			resp = new String(responseBody);
			PALog.v("http", resp);
			jsonObject = new JSONObject(resp);
		} catch (Exception e1) {
			e1.printStackTrace();
			if (this.unKnowErrorListener != null) {
				unKnowErrorListener.onUnknowErrorListener(connectionId);
			}
			return;
		}
		// A response carrying "error_code" goes to the error-code listener, if one is set
		try{
			// When the key is absent this throws, the empty catch at the end swallows it, and
			// control falls through to the switch; that is the normal success path.
			String error_Code = jsonObject.getString("error_code");
			// Fallback text used when the code is not found in the asset table.
			String back_msg=MainApplication.getInstance().getResources().getString(R.string.error_unknow);
			// The error table is read from the app assets on every error reply; an IOException
			// here also lands in the empty catch and falls through to the switch.
			InputStream inputStream = MainApplication.getInstance().getResources().getAssets().open("error_code.xml");
			List<Code> listCode = DomXMLReader.readXML(inputStream);
			// A linear scan where the first entry whose id equals the code wins; later duplicates
			// are ignored.
			for(int i=0;i<listCode.size();i++){
				if(error_Code.equals(listCode.get(i).getId())){
					back_msg = listCode.get(i).getMsg();
					break;
				}				
			}
			PALog.e("RegisterOLoginAction errorCode", resp);
	
			// The method returns only when an error-code listener is set; without one, an error
			// reply still reaches the switch and its per-request listener if it also has a numeric
			// "resultCode".
			if (this.errorCodeListener != null) {
				OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(connectionId, NumberConvert.stringToInt(error_Code), back_msg);
				errorCodeListener.onErrorCodeListener(errorCode);
				return;
			}
		} catch (Exception e) {
		}
		
		// Connection ids with no case here are dropped without any callback.
		switch (connectionId) {
			
			case ActionConstants.CID_UPDATE_USERSEX:
				try {
					
					// For example, a body {"resultCode":"0"} calls the sex listener with 0; a
					// missing or non-numeric value throws, is swallowed, and no callback is made.
					String sexCode = jsonObject.getString("resultCode");
					if (updateSexListener != null) {		
						updateSexListener.onUpdateSexListener(Integer.parseInt(sexCode));
					}
				
				} catch (Exception e) {
				}
				break;
				
			case ActionConstants.CID_UPDATE_BIRTHDAY:
				try {
					
					String birthCode= jsonObject.getString("resultCode");
					if (updateBirthListener != null) {		
						updateBirthListener.onUpdateBirthListener(Integer.parseInt(birthCode));
					}
				
				} catch (Exception e) {
				}
				break;
				
			case ActionConstants.CID_UPDATE_DISTRICT:
				try {
					
					String districtCode= jsonObject.getString("resultCode");
					if (updateDistrictListener != null) {		
						updateDistrictListener.onUpdateDistrictListener(Integer.parseInt(districtCode));
					}
				
				} catch (Exception e) {
				}
				break;
				
			case ActionConstants.CID_UPDATE_EMAIL:
				try {
					
					String emailcode = jsonObject.getString("resultCode");
					if (updateEmailListener != null) {		
						updateEmailListener.onUpdateEmailListener(Integer.parseInt(emailcode));
					}
				
				} catch (Exception e) {
				}
				break;
				
			case ActionConstants.CID_UPDATE_USERNAME:
				try {
					
					String nameCode = jsonObject.getString("resultCode");
					if (updateNameListener != null) {		
						updateNameListener.onUpdateNameListener(Integer.parseInt(nameCode));
					}
				
				} catch (Exception e) {
				}
				break;
			case ActionConstants.CID_UPLOAD_HEADIMG:
				try {
					// The raw text is passed on as-is; the parsed JSON was only needed to check
					// for "error_code".
					if (uploadHeadImgListener != null) {		
						uploadHeadImgListener.onUploadHeadImgListener(resp);
					}
				
				} catch (Exception e) {
				}
				break;	
			case ActionConstants.CID_GET_POINTS:
				try {
					if (getPointsCountListener != null) {		
						getPointsCountListener.onGetPointsCountListener(resp);
					}
				
				} catch (Exception e) {
				}
				break;
				
			case ActionConstants.CID_SHOPLINK_PARAMS:
				try {
					if (shopLinkParamsListener != null) {		
						shopLinkParamsListener.OnshopLinkParamsListener(resp);
					}
				
				} catch (Exception e) {
				}
				break;	
		}
	}
	

	/**
	 * Failures are split into connection problems and everything else, each reported to its own
	 * listener if set, with only the connection id and no detail.
	 */
	public void onFailure(int connectionId, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		PALog.v("onFailure", error.toString());
		//连接服务器失败
		if (error instanceof SocketException || error instanceof IOException || error instanceof ConnectTimeoutException) {
			if (this.httpErrorListener != null) {
				httpErrorListener.onHttpErrorListener(connectionId);
			}
		} else {
			// Any other throwable, for example one raised for an error HTTP status, is reported as
			// unknown.
			if (this.unKnowErrorListener != null) {
				unKnowErrorListener.onUnknowErrorListener(connectionId);
			}
		}
	}
}
