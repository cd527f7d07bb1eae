/*
 * Bridges page script to the app: each @JavascriptInterface method, reachable under the
 * JS_INTERFACE name, either opens a screen (login, add car, coupons, sharing) or gathers app data
 * and replies. Every reply goes through _callJs, which posts a javascript: URL calling
 * window.haoJs.getCommonArgs with an object whose status value is fixed per method. The values are
 * 1 in GetLogininfo, 3 in HaveAddCar, 4 after goAddCar succeeds, 5 in GetVersionInfo and 6 in
 * getCarList. Share outcomes arrive later through the shared callback, which the share methods
 * hand to WXEntryActivity or ShareHelper.
 */
package com.pingan.carowner.browser.jstojava;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.PhoneContactsActivity;
import com.pingan.carowner.activity.ServiceTicketAvailableActivity;
import com.pingan.carowner.addcar.utils.AddCarCallback;
import com.pingan.carowner.addcar.utils.AddCarHelper2;
import com.pingan.carowner.addcar.utils.AddCarManager;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareHelper;
import com.pingan.carowner.lib.share.ShareListener2;
import com.pingan.carowner.lib.share.ShareListener2.ShareChannel;
import com.pingan.carowner.lib.util.ActivityHelper;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.pingan.carowner.sdk.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description JS脚本对Java代码调用的实现类以及回调
 
 */
public class JsToJava {
	private static final String TAG = JsToJava.class.getSimpleName();
	Activity activity;
	private Context context;
	WebView webView;
	// js接口
	public static final String JS_INTERFACE = "wst";
	
	//共享回调
	ShareListener2 callback = new ShareListener2() {
		// Turns the channel into a status string; a channel other than the three listed leaves it
		// empty, so the page gets status:''.
		@Override
		public void onShareSuccess(ShareChannel channel) {
			String statusResult = "";
			switch (channel) {
			case WEIXIN_SHARE_FRIEND:
				statusResult = "9";
				break;
			case WEIXIN_SHARE_INLINE:
				statusResult = "8";
				break;
			case WEIBO:
				statusResult = "11";
				break;
			default:
				break;
			}
			// Built as a script object literal with single-quoted values, and passed straight into
			// the call expression.
			String jsString = "{result:'success', status:'"+statusResult+"'}";
			_callJs("window.haoJs.getCommonArgs(" + jsString + ")");
		}

		// Uses the same channel mapping as onShareSuccess and differs only in result:'fail'.
		@Override
		public void onShareFail(ShareChannel channel) {
			String statusResult = "";
			switch (channel) {
			case WEIXIN_SHARE_FRIEND:
				statusResult = "9";
				break;
			case WEIXIN_SHARE_INLINE:
				statusResult = "8";
				break;
			case WEIBO:
				statusResult = "11";
				break;
			default:
				break;
			}
			String jsString = "{result:'fail', status:'"+statusResult+"'}";
			_callJs("window.haoJs.getCommonArgs(" + jsString + ")");
		}

		// Nothing is sent to the page before a share starts.
		@Override
		public void onPreShare(ShareChannel channel) {

		}

	};
	
	//构造函数，将一个context通过构造器传递进来，告诉其调用者，他的上下文
	public JsToJava(Context context, Activity activity, WebView webView) {
		// context serves as the Intent and version-lookup context; activity starts screens and
		// applies transitions.
		this.context = context;
		this.activity = activity;
		this.webView = webView;
	}
	
	//调用js方法返回参数
	final void _callJs(String jsString) {
        // With no WebView the reply is dropped without notice.
        if(webView == null) {
			return;
		}
		try {
			// Interface methods run on a background thread, so loadUrl is posted to the WebView's
			// thread; jsString must be a valid script expression because it runs as a javascript:
			// URL.
			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl("javascript:" + jsString);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@JavascriptInterface
	public void GetLogininfo() {
		// Each null or empty value becomes the text "null", so the page always receives strings
		// for aopsId, token and phone, e.g. token:"null" when no token is stored.
		String aopsID = BitmapLoader.getAopsId();
		String token = BitmapLoader.getToken();
		int status = 1;
		String currentPhone = BitmapLoader.getPhone();
		if(aopsID == null || aopsID.length() <1){
			aopsID = "null";
		}
		if(token == null || token.length()<1){
			token = "null";
		}
		if(TextUtils.isEmpty(currentPhone)){
			currentPhone = "null";
		}
		// JSONObject is used here, so quotes inside the values are escaped in the reply.
		JSONObject obj = new JSONObject();
		try {
			obj.put("aopsId", aopsID);
			obj.put("token", token);
			obj.put("status", status);
			obj.put("phone", currentPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 将登录信息返回到js页面中去
		String jsData = "window.haoJs.getCommonArgs(" + obj.toString() + ")";	
		_callJs(jsData);
	}
	
	@JavascriptInterface
	public void GetVersionInfo(){
		// A null or empty version also becomes "null", and the value is placed between single
		// quotes by concatenation.
		int status = 5;
		// 获取android app版本
		String app = ActivityNavigator.getAppVersion(context);
		if(app==null||app.length()<1){
			app = "null";
		}
		String jsData = "{appVersions:'" + app + "',status:'" + status + "'}";
		jsData = "window.haoJs.getCommonArgs(" + jsData + ")";
		_callJs(jsData);
	}
	
	@JavascriptInterface
	public void HaveAddCar() {
		// Only a count of exactly 0 gives "0"; any other count, e.g. 2, gives "1".
		String addCar = Car.getCarNum() == 0 ? "0" : "1";
		String jsData = "{addCar:'" + addCar + "',status:'3'}";
		jsData = "window.haoJs.getCommonArgs(" + jsData + ")";
		_callJs(jsData);
	}
	
	@JavascriptInterface
	public void TalkingData(String status, String event, String id, String time) {
		// event and id go straight to StatisticsUtil.onEvent, and time goes under the key timer.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("timer", time);
		
		StatisticsUtil.onEvent(activity, event, id, map);
	}
	
	@JavascriptInterface
	public void goLogin() {
		Map<String, String> customs = new HashMap<String, String>();
        customs.put("to", "promotion");
		// The login screen opens only when checkLogin returns false, and it gets the same "to"
		// value; the slide transition below runs in both cases.
		if (!LoginChecker.getInstance().checkLogin(activity, customs)) {
			Intent intent = new Intent(context, CommonRegisterAndLoginActivity.class);
			intent.putExtra("to", "promotion");
			activity.startActivity(intent);
		}
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	@JavascriptInterface
	public void getCarList() {
		// Builds one object per stored car of the current aopsId and adds status 6 after the loop.
		// If any step throws, the reply still goes out with what was filled in so far, which may
		// lack status and carList.
		String aopsId = BitmapLoader.getAopsId();
		List<Car> list = Car.queryCarByAopsId(aopsId);
		JSONArray jsonA = new JSONArray();
		JSONObject jsob = new JSONObject();
		try {
			for (int i = 0; i < list.size(); i++) {
				Car carlist = list.get(i);
				JSONObject jse = new JSONObject();
				jse.put("carID", carlist.getCarId());
				jse.put("aopsID", carlist.getAopsId());
				jse.put("carNo", carlist.getCarNo());
				jse.put("frameNo", carlist.getFrameNo());
				jse.put("engineNo", carlist.getEngineNo());
				jse.put("firstRegisterDate", carlist.getFirstregisterDate());
				jse.put("driveregion", carlist.getDriverEgion());
				jse.put("carOwnername", carlist.getCarownerName());
				jse.put("carCertifiType", carlist.getCarCertifiType());
				jse.put("mobilePhone", carlist.getMobilePhone());
				jse.put("certificateNo", carlist.getCertificateNo());
				jse.put("certificateType", carlist.getCertificateType());
				jse.put("carBrandNo", carlist.getCarbrandNo());
				jse.put("needAuth", carlist.getNeedAuth());
				jse.put("breakRulesCount", carlist.getBreakruleContext());
				jsonA.put(jse);
			}
			jsob.put("status", 6);
			jsob.put("carList", jsonA);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.debug(TAG, "getCarListFromServer return:" + jsob.toString());
		String jsData = "window.haoJs.getCommonArgs(" + jsob.toString() + ")";
		_callJs(jsData);
	}
	
	
	@JavascriptInterface
	public void goAddCar(){
		// 注入回调
		AddCarManager.register(new AddCarCallback() {
			@Override
			public void onAddCarSuccess(Activity activity, String carNo,String engineNo,String frameNo,String owerName) {
				ActivityHelper.dismissDialog();
				String jsData = "{addCar:'1',status:'4'}";
				jsData = "window.haoJs.getCommonArgs(" + jsData + ")";
				_callJs(jsData);
			}
		});
		
		AddCarHelper2.getInstance().startAddCar(activity, AppConfig.carTypes[6]);
	}
	
	@JavascriptInterface
	public void goAddCarThenBackThisPage(){
		// When not logged in, login is offered instead and this call ends without starting the
		// add-car flow.
		if(!BitmapLoader.isLoggedIn()) {
			if(!LoginChecker.getInstance().checkLogin(activity)) {
				Intent intent = new Intent(activity,CommonRegisterAndLoginActivity.class);
				activity.startActivity(intent);
			}
			return;
		}
		// 注入回调
		AddCarManager.register(new AddCarCallback() {
			@Override
			public void onAddCarSuccess(Activity activity, String carNo,String engineNo,String frameNo,String owerName) {
				ActivityHelper.dismissDialog();
			}
		});
		
		AddCarHelper2.getInstance().startAddCar(activity, AppConfig.carTypes[6]);
	}
	
	
	@JavascriptInterface
	public void goCoupon() {
		Intent intent = new Intent(activity,ServiceTicketAvailableActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}	
		
	@JavascriptInterface
	public void shareWithFriends(String title, String url) {
		// The shared callback is set on WXEntryActivity before it starts, so the share result
		// reaches the page through getCommonArgs; the title doubles as the body text.
		WXEntryActivity.setShareListener(callback);
		Intent intent = new Intent(context, WXEntryActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("img", R.drawable.share_icon);
		intent.putExtra("title", title);
		intent.putExtra("text", title);// text使用title
		intent.putExtra("type", "wxfriend");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	@JavascriptInterface
	public void shareToSMS(String title, String url) {
		//通过intent携带的是ShareContent对象
		Intent intent = new Intent(context,PhoneContactsActivity.class);
		// The content travels as the "content" extra, and no share listener is registered on this
		// path.
		ShareContent shareContent = new ShareContent(null,title,url,R.drawable.icon,null,null,true);
		intent.putExtra("content", shareContent);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	
	
	@JavascriptInterface
	public void shareWithWX(String title, String text, String url) {
		// Works like shareWithFriends, with its own text and type "weixin".
		WXEntryActivity.setShareListener(callback);
		Intent intent = new Intent(context, WXEntryActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("img", R.drawable.share_icon);
		intent.putExtra("title", title);
		intent.putExtra("text", text);
		intent.putExtra("type", "weixin");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	@JavascriptInterface
	public void shareToWeibo(String title, String url) {
		// Copies captured by the Runnable below.
		final String content = title;
		final String siteurl = url;
		
		// ShareHelper.share is moved to the UI thread because this method is called on the script
		// thread; the title becomes the share content.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ShareContent shareContent = new ShareContent();
				shareContent.content = content;
				shareContent.url = siteurl;
				ShareHelper.share(activity, shareContent, callback);
			}
		});
	}
}
