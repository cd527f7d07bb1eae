package com.pingan.carowner.common;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.paframe.util.log.PALog;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton response handler. Every request sent with this as handler reports to the one shared
 * dataListener, so the listener set last receives all callbacks.
 */
public class CommonDataUtils extends AsyncHttpResponseHandler {
	static CommonDataUtils dataUtils;
	public interface OnDataRequestListener {
		void setCheckErrorData(String msg);
		void setCheckSucessData(JSONObject json);
	}
	public static final String [] pop_tile = new String[] {"全部","今日","近15日","近30日"} ;
	public static final int [] pop_drawable = new int[]{R.drawable.pop_total_img,R.drawable.pop_today_img,R.drawable.pop_fifteen_img,R.drawable.pop_thirty_img };
	OnDataRequestListener dataListener;
	
	private CommonDataUtils() {
		
	}
	
	/**
	 * Created on first call. All callers then share this instance and its listener.
	 */
	public static CommonDataUtils getInstance() {
		if (dataUtils == null) {
			dataUtils = new CommonDataUtils();
		}
		return dataUtils;
	}

	public void setOnCheckUpdateListener(OnDataRequestListener dataListener) {
		this.dataListener = dataListener;
	}
	
	public void requestData(Context context, String url, String method, RequestParams params) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		if (method.equalsIgnoreCase("get")) {
			asyncHttpClient.get(context, url, params, this);
		} else {
			asyncHttpClient.post(context, url, params, this);
		}
	}

	/**
	 * HTTP请求自定义回调
	 * @param context
	 * @param url
	 * @param method
	 * @param params
	 * @param responseHanlder
	 */
	public void requestData(Context context, String url, String method, RequestParams params, AsyncHttpResponseHandler responseHanlder) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		if (method.equalsIgnoreCase("get")) {
			asyncHttpClient.get(context, url, params, responseHanlder);
		} else {
			asyncHttpClient.post(context, url, params, responseHanlder);
		}
	}
	
	public void requestData(AsyncHttpClient asyncHttpClient,Context context, String url, String method, RequestParams params) {
		if (method.equalsIgnoreCase("get")) {
			asyncHttpClient.get(context, url, params, this);
		} else {
			asyncHttpClient.post(context, url, params, this);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// Bytes are decoded with the platform default charset.
			String resp = new String(responseBody);
			JSONObject jsonObject = new JSONObject(resp);
			// A body that is not a JSON object is only logged, and the listener gets neither
			// callback.
			if (dataListener != null) {
				dataListener.setCheckSucessData(jsonObject);
			}
		} catch (JSONException e) {
			PALog.e("http", "-----------json error---------");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Socket, I/O and timeout failures all report the same message. Any other error reports
		// 未知异常.
		if (error instanceof SocketException) { // 连接异常，网络不给力
			if (dataListener != null) {
				dataListener.setCheckErrorData("网络不给力,请稍后再试...");
			}
		} else if (error instanceof IOException) {
			if (dataListener != null) {
				dataListener.setCheckErrorData("网络不给力,请稍后再试...");
			}
		} else if (error instanceof ConnectTimeoutException) {	// 连接超时
			if (dataListener != null) {
				dataListener.setCheckErrorData("网络不给力,请稍后再试...");
			}
		} else {
			if (dataListener != null) {
				dataListener.setCheckErrorData("未知异常");
			}
		}
	}
	
	private void dealCarJson(final Context context,JSONObject json) {
		saveDBCar(context, json);
	}
	
	public void saveDBCar(Context context,JSONObject json) {
		LogUtil.v("aaa", "发送广播。。。。。。。。。。。。。。。。。。");
		// The car-list broadcast goes out before initCarData stores the new result.
		Intent filter = new Intent();
		filter.setAction("com.pinan.flash.carlist");
		context.sendBroadcast(filter);
		String result = json.toString();
		DataDealUtils.initCarData(context, result);
	}
	
	private void dealUnReadMsg(Context context,JSONObject json) {
		String aopsId = Preferences.getInstance(context).getUid();
		if (json != null) {
			// A missing, zero or negative resultStr leaves the stored count unchanged. The key is
			// per uid, e.g. unReadSumMsg_New_ followed by the uid.
			int sum = json.optInt("resultStr", 0);
			if (sum > 0) {
				Preferences.getInstance(context).getSettings().edit().putInt("unReadSumMsg_New_" + aopsId, sum).commit();;
			}
		}		
	}
	
	/**
	 * Flag 1 sends a GET and stores car data, and flag 2 sends a POST and stores the unread count.
	 * Any other flag sends nothing but still replaces the shared listener.
	 */
	public void getGoBackDATA(final Context context,String url,RequestParams params,final int flag){
		if (dataUtils==null) {
			dataUtils = getInstance();
		}
		if (flag==1) {
			dataUtils.requestData(context, url, "get", params);
		}else if (flag==2) {
			dataUtils.requestData(context, url, "post", params);
		}
		dataUtils.setOnCheckUpdateListener(new OnDataRequestListener() {
			
			@Override
			public void setCheckSucessData(JSONObject json) {
				if (flag==1) {
					dealCarJson(context, json);
				}else if (flag==2) {
					dealUnReadMsg(context, json);
				}
			}
			
			@Override
			public void setCheckErrorData(String checkErrorMsg) {
				
			}
		});
	}
}
