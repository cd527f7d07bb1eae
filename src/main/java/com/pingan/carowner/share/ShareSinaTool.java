/*
 * Posts text, optionally with an image path, to Sina Weibo and reports the outcome to the hosting
 * activity and, when one is given, a Cordova callback. A constructor picks the app key, then
 * either shares at once with the static token or starts authorization. AuthDialogListener stores
 * the returned token in Preferences and in mAccessToken, then calls shareContent. shareContent
 * posts through StatusesAPI, and BackRequestListener turns the reply into message 1 (success) or 2
 * (failure) on mhandler, which sends the JSON result, shows a toast and, on success, finishes the
 * activity. sinaLogout ends the session with the stored token and blanks the shared one.
 */
package com.pingan.carowner.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.WeiboDialog;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.legacy.AccountAPI;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareSinaTool {
	private WeiboAuth mWeibo = null;
	SsoHandler mSsoHandler;
	StatusesAPI api = null;
	IWeiboShareAPI mWeiboShareAPI;
	/**
	 * Static, so every instance shares one token: the callback constructor reuses it to skip
	 * authorization, and sinaLogout blanks it.
	 */
	static Oauth2AccessToken mAccessToken;
	private static final String REDIRECT_URL = "http://www.share-redirect.example";
	/**
	 * Not final: a constructor overwrites it with CONSUMER_KEY_BETA, and because it is static the
	 * new value stays for every later instance in the process.
	 */
	private static String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";//线上
	private static String CONSUMER_KEY_BETA = "YOUR_WEIBO_APP_KEY_BETA";//debug
	private boolean isSuccess = false;
	private Activity context;
	CallbackContext callbackContext;
    //微博分享结果处理：1 成功，2 失败
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A no-argument Handler uses the looper of the thread that built the tool, and the SDK
            // listeners post their outcome to it by message code.
            int what = msg.what;
            switch (msg.what) {
            case 1:
                if (callbackContext != null) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // The JSON result is built from this map: status is 1 for success and 0 for
                    // failure, and channel is 1 in both cases.
                    params.put("status", 1);
                    params.put("channel", 1);
                    callbackContext.success(StringTools.returnStr2JsonObj(params));
                }
                // Only the success path closes the hosting activity, and the check skips one that
                // is already finishing; the toast below still uses that activity as its context.
                if (context != null && !context.isFinishing()) {
                    context.finish();
                }
                Toast.makeText(context, "微博分享成功", Toast.LENGTH_LONG).show();
                break;
            // Failure reports status 0 and leaves the activity open.
            case 2:
                if (callbackContext != null) {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("status", 0);
                    params.put("channel", 1);
                    callbackContext.success(StringTools.returnStr2JsonObj(params));
                }
                Toast.makeText(context, "微博分享失败", Toast.LENGTH_LONG).show();
                break;
            }

        }
    };
	
	  public ShareSinaTool() {
	  }
	  
	  /**
	   * Field initializers run before the constructor body, so this stays empty unless the
	   * callback constructor replaces it; BackRequestListener saves it to Preferences after a
	   * successful post.
	   */
	  private String sina_content = "";
	  
  
	/**
	 * 微博分享，无回调
	 * */
	public ShareSinaTool(Activity context, String content, String imgPath,final String type) {
		// This constructor shows the authorization dialog without checking for a cached token, and
		// it leaves callbackContext null, so only the toast reports the result.
		this.context = context;
		//根据不同的版本号选择不同的微博id
		String versionName = DeviceInfoUtil.getVersionName(context);
		// indexOf returns -1 when the version name lacks "Alpha", so such builds swap in the beta
		// key; a name that contains it keeps whatever CONSUMER_KEY already holds.
		if (versionName.indexOf("Alpha")<0) {
			CONSUMER_KEY = CONSUMER_KEY_BETA;
		}
		
		mWeibo = new WeiboAuth(context, CONSUMER_KEY, REDIRECT_URL, "");
		WeiboDialog dialog = new WeiboDialog(context, "https://api.weibo.com/2", new AuthDialogListener(content, imgPath,type), mWeibo);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * 微博分享
	 * */
	public ShareSinaTool(Activity context, String content, String imgPath, CallbackContext callbackContext) {
		this.context = context;
		this.callbackContext = callbackContext;
		this.sina_content = content;
		
		//根据不同的版本号选择不同的微博id
		String versionName = DeviceInfoUtil.getVersionName(context);
		if (versionName.indexOf("Alpha")<0) {
			CONSUMER_KEY = CONSUMER_KEY_BETA;
		}
		
		mWeibo = new WeiboAuth(context, CONSUMER_KEY, REDIRECT_URL, "");
		// 已有有效token时直接分享，否则先授权
		if (mAccessToken!=null && !mAccessToken.getToken().equals("") && mAccessToken.getExpiresTime()!=0) {
			shareContent(context, content, imgPath);
		}else {
			// The two-argument listener leaves type null; after authorization it stores the token
			// and calls shareContent with the same content and image path.
			mWeibo.authorize(new AuthDialogListener(content, imgPath), 1);
		}
	}
	
	/**
	 * Needs mAccessToken to be set first. A non-empty imgpath is passed to uploadUrlText as the
	 * image URL; a null or empty one posts text only through update. Both replies go to a new
	 * BackRequestListener.
	 */
	public void shareContent(Context context,String content,String imgpath){
		api = new StatusesAPI(mAccessToken);
		if (imgpath!=null && !imgpath.equals("")) {
			api.uploadUrlText(content, imgpath, "", "0", "0", new BackRequestListener());
		}else {
			api.update(content, "0", "0", new BackRequestListener());
		}
	}

	class AuthDialogListener implements WeiboAuthListener {
		private String text;
		private String imgpath;
		private String type;
		
		public AuthDialogListener(String text,String imgpath){
			this.text = text;
			this.imgpath = imgpath;
		}
		
		public AuthDialogListener(String text,String imgpath,String type){
			this.text = text;
			this.imgpath = imgpath;
			this.type = type;
		}
		

		@Override
		public void onComplete(Bundle dataBundle) {
			System.out.println("onComplete" + dataBundle);

			String access_token, expires_in, remind_in, uid;
			// Values are read by key from the bundle the SDK passes in; a missing key yields null.
			access_token = dataBundle.getString("access_token");
			expires_in = dataBundle.getString("expires_in");
			remind_in = dataBundle.getString("remind_in");
			uid = dataBundle.getString("uid");
			// 保存Token到Preferences
			Preferences.getInstance(context).getSettings().edit()
					.putString("sina_token", access_token).commit();
			// Token and expiry are committed separately under sina_token and sina_expires, the
			// same keys sinaLogout reads back.
			Preferences.getInstance(context).getSettings().edit()
					.putString("sina_expires", expires_in).commit();
			// 分享
			mAccessToken = new Oauth2AccessToken(access_token, expires_in);
			
			// Runs only after the token is in both Preferences and mAccessToken, so shareContent
			// and later constructors can use it.
			shareContent(context, text, imgpath);

		}

		@Override
		public void onWeiboException(WeiboException e) {
			System.out.println("onWeiboException----" + e.getMessage());
			e.printStackTrace();
			// A failed authorization reports status 0 here when a callback exists; message 2 then
			// makes the handler report status 0 again and show the failure toast.
			if (callbackContext!=null) {
	            HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("status", 0);
				params.put("channel", 1);
				callbackContext.success(StringTools.returnStr2JsonObj(params));
			}
			mhandler.sendMessage(mhandler.obtainMessage(2));
		}

		/**
		 * Cancelling authorization sends no callback result, shows no toast and shares nothing.
		 */
		@Override
		public void onCancel() {
		}
	}
	
	class BackRequestListener implements RequestListener{

		@Override
		public void onComplete(String response) {
			System.out.println("share onComplete");
            // Any reply that reaches onComplete counts as success, and the response body is not
            // examined. The shared content is then saved under sina_contents.
            mhandler.sendMessage(mhandler.obtainMessage(1));
            Preferences.getInstance(ShareSinaTool.this.context).getSettings().edit().putString("sina_contents",ShareSinaTool.this.sina_content).commit();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			System.out.println("WeiboException-------" + e.getMessage());
            JSONObject json;
            try {
                // The exception message is parsed as a JSON error body. A message that is not JSON
                // lands in the catch and counts as failure, and a body without error_code gets 0
                // from optInt, which also counts as failure.
                json = new JSONObject(e.getMessage());
                int error_code = json.optInt("error_code");
                // 20019：重复内容，按成功处理
                if (error_code == 20019) {
                    Log.e("http", "相同信息");
                    mhandler.sendMessage(mhandler.obtainMessage(1));
                } else {
                    mhandler.sendMessage(mhandler.obtainMessage(2));
                }
            } catch (JSONException jsonException) {
                mhandler.sendMessage(mhandler.obtainMessage(2));
                jsonException.printStackTrace();
            }
			
		}		
	}
	
	//注销方法
	public void sinaLogout(Context context){
		// Reads the token pair saved by AuthDialogListener. Both values must be non-empty to log
		// out; otherwise only a log line is written.
		String accessToken = Preferences.getInstance(context).getSettings().getString("sina_token", "");
		String expires_in = Preferences.getInstance(context).getSettings().getString("sina_expires", "");
		if(!accessToken.equals("")&&!expires_in.equals("")){
			Oauth2AccessToken Oauth2accessToken = new Oauth2AccessToken(accessToken, 
					expires_in);
			AccountAPI accoutApi = new AccountAPI(Oauth2accessToken);

			// endSession runs asynchronously and its outcome is only logged; the shared token
			// below is blanked at once, whatever the result.
			accoutApi.endSession(new RequestListener() {

				@Override
				public void onWeiboException(WeiboException e) {
					Log.e("http", "注销失败"+e.getMessage());
				}

				@Override
				public void onComplete(String response) {
					Log.e("http", "注销成功"+response);
				}
			});
			
			
			if(mAccessToken!=null){
				// Only the in-memory token is blanked, and the Preferences entries stay. The empty
				// token makes the next callback constructor authorize again.
				mAccessToken.setToken("");//强制使token为空
			}
		}else{
			Log.e("http", "注销无操作");
		}
		
	}

	
}
