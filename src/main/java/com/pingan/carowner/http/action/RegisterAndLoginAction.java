/*
 * Sends two POST requests, one asking for a phone verification code and one for login or
 * registration, through one shared AsyncHttpClient, and routes each reply to listeners the caller
 * registers. The response handler passes each request's connection id back into onSuccess or
 * onFailure, and that id picks the listener. A successful body is parsed as JSON. If it contains
 * error_code, its message is looked up in the error_code.xml asset and reported to the error-code
 * listener. Listeners that are not set are skipped.
 */
package com.pingan.carowner.http.action;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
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
import com.pingan.paframe.util.log.PALog;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
   * 类描述：登陆注册及获取手机验证码的请求
   */
public class RegisterAndLoginAction{
	/**
	 * One client serves every request from this instance, so retry and timeout settings applied in
	 * postRequest stay in effect for later requests.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private Context context;
	private OnErrorCodeListener errorCodeListener;
	private HttpErrorListener httpErrorListener;
	private UnknowErrorListener unKnowErrorListener;

	private GetLoginRegisterCodeListener getLoginRegisterCodeListener;


	private RegisterOrLoginListener registerOrLoginListener;

	public  RegisterAndLoginAction(Context context) {
		this.context = context;
	}

	/**
	   * 设置错误的监听函数
	   * @param errorCodeListener
	   */
	  public void setErrorCodeListener(OnErrorCodeListener errorCodeListener) {
	      this.errorCodeListener = errorCodeListener;
	  }
	  /**
	   * 连接超时、连接异常等网络错误
	   * @param httpErrorListener
	   */
	  public void setHttpErrorListener(HttpErrorListener httpErrorListener) {
	      this.httpErrorListener = httpErrorListener;
	  }
	  /**
	   * 网络错误以外的请求失败
	   * @param unKnowErrorListener
	   */
	  public void setUnknowErrorListener(UnknowErrorListener unKnowErrorListener) {
	      this.unKnowErrorListener = unKnowErrorListener;
	  }/**
	    * 设置登陆注册获取手机验证码的接口
	    * @param 返回异步登陆回调函数的监听
	    */
	  public void setGetLoginRegisterCodeListener(GetLoginRegisterCodeListener getLoginRegisterCodeListener) {
	      this.getLoginRegisterCodeListener = getLoginRegisterCodeListener;
	  }
	  /**
	    * 设置登陆注册的接口
	    * @param 返回异步登陆回调函数的监听
	    */
	  public void setRegisterOrLoginListener(RegisterOrLoginListener registerOrLoginListener) {
	      this.registerOrLoginListener = registerOrLoginListener;
	  }



///以下是接口
	/**
	   * 获取登陆注册获取手机验证码的接口
	   * @param 请求的parms
	   */
	  public RequestHandle RegisterOrLoginGetCode(RequestParams params){
		  String url = Constants.Register_Login_GetCode;
		  return postRequest(url,params,ActionConstants.CID_REGISTER_LOGIN_GETCODE);
	  }
	/**
	   * 登陆注册的接口
	   * @param 请求的parms
	   */
	  public RequestHandle RegisterOrLogin(RequestParams params){
		  String url = Constants.Register_Login;
		  return postRequest(url,params,ActionConstants.CID_REGISTER_LOGIN);
	  }

	/**
	  * 发送异步POST请求
	  */
 public RequestHandle postRequest(String url, RequestParams params,final int connectionId){
	 // Only the login/register call sets 3 retries and a 3000 ms timeout; since the client is
	 // shared, a code request sent afterwards also uses these settings.
	 if(connectionId==ActionConstants.CID_REGISTER_LOGIN){
		 asyncHttpClient.setMaxRetriesAndTimeout(3, 3000);
	 }
	 // connectionId is final so the anonymous handler can pass it back, telling onSuccess or
	 // onFailure which request answered.
	 return asyncHttpClient.post(context, url, params, new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {

			RegisterAndLoginAction.this.onSuccess(connectionId, statusCode, headers, responseBody);

		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			RegisterAndLoginAction.this.onFailure(connectionId, statusCode, headers, responseBody, error);
		}
	});
 }

 /**
  * If the body is not a JSON object, the method tells unKnowErrorListener, if set, and returns.
  */
 public void onSuccess(int connectionId, int statusCode, Header[] headers,
						  byte[] responseBody){
	 String resp;
	 JSONObject object;
	 try {
			// A null body also throws here and takes the unknown-error path.
			resp = new String(responseBody);
			PALog.v("http", resp);
			object = new JSONObject(resp);
		} catch (Exception e) {
			e.printStackTrace();
			if (unKnowErrorListener != null)
				unKnowErrorListener.onUnknowErrorListener(connectionId);
			return;
		}
	 //检查ErrorCode
	  try {
		   // getString throws when error_code is absent; the empty catch then moves on to the
		   // result dispatch, so only bodies that contain error_code reach the message lookup.
		   String error_Code = object.getString("error_code");
				///通过error_Code找到msg
				String back_msg = MainApplication.getInstance().getResources().getString(R.string.error_unknow);
				InputStream inputStream = MainApplication.getInstance().getResources().getAssets().open("error_code.xml");
				List<Code> listCode = DomXMLReader.readXML(inputStream);
				for (int i = 0; i < listCode.size(); i++) {
					if(error_Code.equals(listCode.get(i).getId())){
						back_msg = listCode.get(i).getMsg();
					break;
					}
				}
				PALog.e("RegisterOLoginAction errorCode", resp);
				// With an error-code listener set, the method returns here and the result listener
				// is skipped; without one, the body falls through to the result listener even
				// though it carries an error code.
				if (errorCodeListener != null) {
					OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(connectionId, NumberConvert.stringToInt(error_Code), back_msg);
					errorCodeListener.onErrorCodeListener(errorCode);
					return;
				}
	  } catch (Exception e) { }
		/** result */
	 try {
		 // The raw JSON text, not the parsed object, goes to the listener for this connection id;
		 // other ids are ignored.
		 switch (connectionId) {
		 case ActionConstants.CID_REGISTER_LOGIN_GETCODE:

			 if(getLoginRegisterCodeListener != null)
				 getLoginRegisterCodeListener.onGetLoginRegisterCodeListener(resp);

			 break;
		 case ActionConstants.CID_REGISTER_LOGIN:
			 if(registerOrLoginListener != null)
				 registerOrLoginListener.onRegisterOrLoginListener(resp);
			 break;
		 }
	 } catch (Exception e) {  }
 }

  public void onFailure(int connectionId, int statusCode, Header[] headers,byte[] responseBody, Throwable error)
  {
	  PALog.v("onFailure", error.toString());
	  // Any IOException, which includes SocketException, is reported as a network error; other
	  // throwables go to the unknown-error listener.
	  if (error instanceof SocketException || error instanceof IOException
			  || error instanceof ConnectTimeoutException)
		  // 连接超时，连接异常，无法解析主机
	  {
		  if (httpErrorListener != null)
			  httpErrorListener.onHttpErrorListener(connectionId);
	  } else
	  {
		  if (unKnowErrorListener != null)
			  unKnowErrorListener.onUnknowErrorListener(connectionId);
	  }
  }
 ///发送接口
   ///获取登陆注册获取手机验证码的接口
   public interface GetLoginRegisterCodeListener
	   {
		   /**
		    * Receives the raw response text of the verification-code request.
		    */
		   public void onGetLoginRegisterCodeListener(String result);
	   }

   ///登陆注册的接口
   public interface RegisterOrLoginListener
	   {
		   /**
		    * Receives the raw response text of the login/register request.
		    */
		   public void onRegisterOrLoginListener(String result);
	   }

}
