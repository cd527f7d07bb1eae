/*
 * Fetches point-record lists from five server endpoints and passes each result string to a
 * listener the caller has registered. Each do* method posts the stored user id and a dateType to
 * its own URL through postRequest, and tags the request with a connection id. The response handler
 * sends both outcomes, with that id, to onSuccess or onFailure. onSuccess parses the JSON body and
 * first offers any error_code to the error-code listener; otherwise the connection id chooses the
 * result listener. All listeners are optional fields, and each callback runs only if its field is
 * non-null when the response arrives.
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

/**
 * 功能描述: 积分记录查询
 */
public class ScoreAction {

	/**
	 * One client sends every request from this instance, so the constructor's timeout applies to
	 * all five queries.
	 */
	private AsyncHttpClient asyncHttpClient;
	/**
	 * 网络访问等错误处理
	 */
	private HttpErrorListener httpErrorListener;

	/**
	 * 其他服务器返回错误的处理
	 */
	private OnErrorCodeListener errorCodeListener;
	/**
	 * 未知异常的处理
	 */
	private UnknowErrorListener unKnowErrorListener;
	/**
	 * 保险新获积分
	 */
	private InPointsDetailListener inPointsDetailListener;

	/**
	 * 保险使用积分
	 */
	private UsePointsDetailListener usePointsDetailListener;

	/**
	 * 保险过期记录
	 */
	private ExpiringPointsDetailListener expiringPointsDetailListener;
	/**
	 * Passed with each POST and used to read the stored user id at request time.
	 */
	private Context context;

	/**
	 * 通用新获积分
	 */
	private GeneralInPointsDetail generalInPointsDetailListener;
	/**
	 * 通用使用积分
	 */
	private GeneralUsedPointsDetail generalUsedPointsDetailListener;

	public ScoreAction(Context context) {
		asyncHttpClient = new AsyncHttpClient();
		// The timeout is in milliseconds, so 10 * 1000 is 10 seconds.
		asyncHttpClient.setTimeout(10 * 1000);
		this.context = context;

	}

	/**
	 * 服务器返回错误码的处理
	 */
	public void setErrorCodeListener(OnErrorCodeListener errorCodeListener) {
		this.errorCodeListener = errorCodeListener;
	}

	/**
	 * 网络错误
	 */
	public void setHttpErrorListener(HttpErrorListener httpErrorListener) {
		this.httpErrorListener = httpErrorListener;
	}

	/**
	 * 未知错误
	 */
	public void setUnknowErrorListener(UnknowErrorListener errorListener) {
		unKnowErrorListener = errorListener;
	}

	/**
	 * Fields are read only when a response arrives, so a listener set or replaced after a request
	 * is sent still receives that request's result.
	 */
	public void setInPointsDetailListener(InPointsDetailListener inPointsDetailListener) {
		this.inPointsDetailListener = inPointsDetailListener;
	}

	public void setUsePointsDetailListener(UsePointsDetailListener usePointsDetailListener) {
		this.usePointsDetailListener = usePointsDetailListener;
	}

	public void setExpiringPointsDetailListener(ExpiringPointsDetailListener expiringPointsDetailListener) {
		this.expiringPointsDetailListener = expiringPointsDetailListener;
	}

	/**
	 * 设置通用新获积分回调函数
	 */
	public void setGeneralInPointsDetail(GeneralInPointsDetail generalInPointsDetail) {
		generalInPointsDetailListener = generalInPointsDetail;
	}
	/**
	 * 设置通用使用积分回调函数
	 */
	public void setGeneralUsedPointsDetail(GeneralUsedPointsDetail generalUsedPointsDetail) {
		generalUsedPointsDetailListener = generalUsedPointsDetail;
	}
	/**
	 * 保险新获积分
	 */
	public void doInPointsDetail(String dateType) {
		String url = Constants.URL_GETSCORE_BX;
		RequestParams params = new RequestParams();
		// The uid is read fresh from Preferences on every call and is not kept in this object.
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("dateType", dateType);
		// The connection id travels with the request and, in onSuccess, decides which listener
		// receives resultStr.
		postRequest(url, params, ActionConstants.CID_GET_INPOINTS_BX);
	}
	/**
	 * 保险使用积分
	 */
	public void dousePointsDetail(String dateType) {
		String url = Constants.URL_USEDSCORE_BX;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("dateType", dateType);
		// This has the same request shape as the new-points query; only the URL and connection id
		// differ, and the same holds for the three methods below.
		postRequest(url, params, ActionConstants.CID_GET_USEDPOINTS_BX);
	}

	/**
	 * 保险过期记录
	 */
	public void doExpiringPointsDetail(String dateType) {
		String url = Constants.URL_OUTSCORE_BX;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("dateType", dateType);
		postRequest(url, params, ActionConstants.CID_GET_OUTDATEPOINTS_BX);
	}

	/**
	 * 通用新获积分
	 */
	public void dogeneralInPointsDetail(String dateType) {
		String url = Constants.URL_GETSCORE_TY;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("dateType", dateType);
		postRequest(url, params, ActionConstants.CID_GET_INPOINTS_TY);
	}
	/**
	 * 通用使用积分
	 */
	public void dogeneralUsedPointsDetail(String dateType) {
		String url = Constants.URL_USEDSCORE_TY;
		RequestParams params = new RequestParams();
		params.put("aopsID", Preferences.getInstance(context).getUid());
		params.put("dateType", dateType);
		postRequest(url, params, ActionConstants.CID_GET_USEDPOINTS_TY);
	}

	/**
	 * Returns at once without blocking. connectionId is final so the anonymous handler can carry
	 * it into the shared onSuccess and onFailure.
	 */
	public void postRequest(String url, RequestParams params, final int connectionId) {
		asyncHttpClient.post(context, url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ScoreAction.this.onSuccess(connectionId, statusCode, headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ScoreAction.this.onFailure(connectionId, statusCode, headers, responseBody, error);
			}
		});
	}

	/**
	 * The body is decoded with the platform default charset, logged, and parsed as JSON before any
	 * listener runs.
	 */
	public void onSuccess(int connectionId, int statusCode, Header[] headers, byte[] responseBody) {
		String resp = null;
		JSONObject jsonObject = null;
		try {
			// A null body throws here and takes the same unknown-error path as unparseable JSON.
			resp = new String(responseBody);
			PALog.v("http", resp);
			jsonObject = new JSONObject(resp);
		} catch (Exception e1) {
			e1.printStackTrace();
			// A body that cannot be read as JSON is reported to the unknown-error listener, if one
			// is set.
			if (unKnowErrorListener != null) unKnowErrorListener.onUnknowErrorListener(connectionId);
			return;
		}
		// The error check comes first. A missing error_code key makes getString throw, the empty
		// catch swallows it, and control falls through to the result switch.
		try {
			String error_Code = jsonObject.getString("error_code");
			// This default message is kept when the code is not found in the asset table.
			String back_msg = MainApplication.getInstance().getResources().getString(R.string.error_unknow);
			// The XML table is opened and parsed again for every response that has an error_code.
			// If that fails, the empty catch also skips the error-code listener.
			InputStream inputStream = MainApplication.getInstance().getResources().getAssets().open("error_code.xml");
			List<Code> listCode = DomXMLReader.readXML(inputStream);
			// Codes are compared as strings, so an entry matches only if its id text is exactly
			// equal.
			for (int i = 0; i < listCode.size(); i++) {
				if (error_Code.equals(listCode.get(i).getId())) {
					back_msg = listCode.get(i).getMsg();
					break;
				}
			}
			PALog.e("RegisterOLoginAction errorCode", resp);
			// If no error-code listener is set, the code is only logged and the switch below still
			// passes resultStr on.
			if (errorCodeListener != null) {
				OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(connectionId, NumberConvert.stringToInt(error_Code), back_msg);
				errorCodeListener.onErrorCodeListener(errorCode);
				return;
			}
		} catch (Exception e) {}
		// The switch is reached when there is no error_code, when the lookup threw, or when no
		// error-code listener is set. An unrecognised connection id does nothing.
		switch (connectionId) {
		case ActionConstants.CID_GET_INPOINTS_BX:
			try {
				// optString returns an empty string when resultStr is absent, so listeners receive
				// "" rather than null.
				String bx_in = jsonObject.optString("resultStr");
				if (inPointsDetailListener != null) {
					inPointsDetailListener.OnInPointsDetailListener(bx_in);
				}
			} catch (Exception e) {
			}
			break;
		case ActionConstants.CID_GET_INPOINTS_TY:
			try {
				String ty_in = jsonObject.optString("resultStr");
				if (generalInPointsDetailListener != null) {
					generalInPointsDetailListener.OngeneralInPointsDetail(ty_in);
				}
			} catch (Exception e) {
			}
			break;
		case ActionConstants.CID_GET_USEDPOINTS_BX:

			try {
				String bx_used = jsonObject.optString("resultStr");
				if (usePointsDetailListener != null) {
					usePointsDetailListener.OnUsePointsDetailListener(bx_used);
				}
			} catch (Exception e) {
			}
			break;
		case ActionConstants.CID_GET_USEDPOINTS_TY:
			try {
				String ty_used = jsonObject.optString("resultStr");
				if (generalUsedPointsDetailListener != null) {
					generalUsedPointsDetailListener.OngeneralUsedPointsDetail(ty_used);
				}
			} catch (Exception e) {
			}

			break;
		case ActionConstants.CID_GET_OUTDATEPOINTS_BX:
			try {
				String bx_out = jsonObject.optString("resultStr");
				if (expiringPointsDetailListener != null) {
					expiringPointsDetailListener.OnExpiringPointsDetail(bx_out);
				}
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	public void onFailure(int connectionId, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		PALog.v("onFailure", error.toString());
		// SocketException and ConnectTimeoutException are both IOException subclasses, so every
		// IOException goes to the network-error listener and any other throwable goes to the
		// unknown-error listener.
		if (error instanceof SocketException || error instanceof IOException || error instanceof ConnectTimeoutException) {
			if (httpErrorListener != null) httpErrorListener.onHttpErrorListener(connectionId);
		} else if (unKnowErrorListener != null) unKnowErrorListener.onUnknowErrorListener(connectionId);
	}

	/**
	 * 功能描述: 新增积分回调
	 */
	public interface InPointsDetailListener {
		/**
		 * Receives the resultStr of the insurance new-points query, possibly empty.
		 */
		void OnInPointsDetailListener(String in);
	}

	/**
	 * 功能描述: 使用积分回调
	 */
	public interface UsePointsDetailListener {
		void OnUsePointsDetailListener(String out);
	}

	/**
	 * 功能描述: 过期积分回调
	 */
	public interface ExpiringPointsDetailListener {
		void OnExpiringPointsDetail(String out);
	}

	/**
	 * 通用新获积分回调
	 */
	public interface GeneralInPointsDetail {
		void OngeneralInPointsDetail(String str);
	}
	
	
	/**
	 * 通用使用积分回调
	 */
	public interface GeneralUsedPointsDetail {
		void OngeneralUsedPointsDetail(String str);
	}
}
