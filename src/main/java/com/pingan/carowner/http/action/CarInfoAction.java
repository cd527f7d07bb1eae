/*
 * Sends car-related form POSTs (adding, verifying, refreshing, deleting and updating cars, sharing
 * a car and recommending friends) through one AsyncHttpClient, and routes each reply back by an
 * integer connection id. Each send method builds RequestParams and passes them with an id to
 * postRequest; doAddCar and doValidateIdentify instead use an inline handler with a fixed id.
 * onSuccess parses the body as JSON, first offering any error_code to the error-code listener,
 * then switches on the id to the matching result listener. Transport failures, unparsable bodies
 * and exceptions thrown by result listeners all end in onFailure, which picks the HTTP-error or
 * unknown-error listener. Listeners must be registered before the reply arrives, and a result
 * listener left null is skipped.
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
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.NumberConvert;
import com.pingan.carowner.util.Preferences;
import com.pingan.paframe.util.log.PALog;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class CarInfoAction {
	/**
	 * One client is shared by every request this instance sends, so several requests can be in
	 * flight at once and are told apart only by their connection id.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private Context ctx;
	/**
	 * Package-private, unlike the other listeners; it receives the raw reply body for connection
	 * id 3502.
	 */
	RefreshCarListener refreshCarListener;
	private OnErrorCodeListener errorCodeListener;
	private UnknowErrorListener unKnowErrorListener;
	private HttpErrorListener httpErrorListener;
	private AddCarListener addCarListener;
	private ValidateIdentifyListener validateIdentifyListener;
	private deleteCarListener deleteCarListener;
	private addCarInfoListener addCarInfoListener;
	private UpdateCarInfoListener updateCarInfoListener;
	private SendPeopleListener sendPeopleListener;
	private GetPeopleListListener getPeopleListListener;
	private SendPotionsListener sendPotionsListener;

	public interface RefreshCarListener {

		void onRefreshCarListener(String json);
	}

	/**
	 * Registers the callback for replies to sendRefreshCar, which onSuccess matches under id 3502.
	 */
	public void setRefreshCarVerifyListener(RefreshCarListener listener) {
		this.refreshCarListener = listener;
	}

	/**
	 * Uses the literal id 3502, the same value the first case of the switch in onSuccess tests
	 * for.
	 */
	public void sendRefreshCar(RequestParams params) {
		String url = Constants.Refresh_Car_Verify;
		int connectionId = 3502;
		postRequest(url, params, connectionId);
	}

	/**
	 * Lets callers post any URL under any id; an id outside the switch in onSuccess reaches only
	 * the error-code check, or onFailure if the body is not JSON.
	 */
	public void sendPostRequest(String url, RequestParams params,
			int connectionId) {
		postRequest(url, params, connectionId);
	}

	public CarInfoAction(Context ctx) {
		super();
		this.ctx = ctx;
	}

	public void setErrorCodeListener(OnErrorCodeListener errorCodeListener) {
		this.errorCodeListener = errorCodeListener;
	}

	public void setUnKnowErrorListener(
			UnknowErrorListener unKnowErrorListener) {
		this.unKnowErrorListener = unKnowErrorListener;
	}

	public void setHttpErrorListener(HttpErrorListener httpErrorListener) {
		this.httpErrorListener = httpErrorListener;
	}

	public interface ValidateIdentifyListener {

		/**
		 * 车辆验证信息
		 * 
		 * @param json
		 */
		void onValidateIdentifyListener(String json);

	}

	public interface AddCarListener {
		void onAddCarListener(String json);
	}

	// 删除车辆的监听事件
	public interface deleteCarListener {

		/**
		 * Receives the server's resultCode converted to an int, not the JSON body.
		 */
		void ondeleteCarInfoListener(int json);
	}

	public void setValidateIdentifyListener(
			ValidateIdentifyListener validateIdentifyListener) {
		this.validateIdentifyListener = validateIdentifyListener;
	}

	// 添加车辆的监听事件
	public void setAddCarListener(AddCarListener addCarListener) {
		this.addCarListener = addCarListener;
	}

	// 删除车辆的监听事件
	public void setdeleteCarListener(deleteCarListener deleteCarListener) {
		this.deleteCarListener = deleteCarListener;
	}

	// 添加车辆信息的监听事件
	public interface addCarInfoListener {
		void onaddCarInfoListener(String json);
	}

	// 添加车辆信息的监听事件
	public void setaddCarInfoListener(addCarInfoListener addCarInfoListener) {
		this.addCarInfoListener = addCarInfoListener;
	}

	// 跟新车辆监听事件
	public interface UpdateCarInfoListener {
		/**
		 * Like the delete listener, this receives the int value of resultCode rather than the
		 * body.
		 */
		void onupdateCarInfoListener(int json);
	}

	// 跟新车辆监听事件
	public void setupdateInfoListener(
			UpdateCarInfoListener updateCarInfoListener) {
		this.updateCarInfoListener = updateCarInfoListener;
	}

	// 得到已经被分享过的车辆情况数据接口
	public interface GetPeopleListListener {
		void onGetPeopleListListener(String json);
	}

	// 得到已经被分享过的人的列表
	public void setGetPeopleListListener(
			GetPeopleListListener getPeopleListListener) {
		this.getPeopleListListener = getPeopleListListener;
	}

	// 发送被分享的人的监听事件
	public interface SendPeopleListener {
		/**
		 * Gets the int resultCode of the share reply, parsed in the CID_RECOMMENDFRIEND branch.
		 */
		void onSendPeopleListener(int json);
	}

	// 发送被分享的人的监听事件
	public void setSendPeopleListener(SendPeopleListener sendPeopleListener) {
		this.sendPeopleListener = sendPeopleListener;
	}

	// 推荐好友的监听事件
	public interface SendPotionsListener {
		void onSendPotionsListener(String json);
	}

	// 推荐好友的监听事件
	public void setSendPotionsListener(SendPotionsListener sendPotionsListener) {
		this.sendPotionsListener = sendPotionsListener;

	}

	/**
	 * 已有车辆列表增加车辆接口
	 */
	public void doAddCar(String aopsID, String carNo, String carFrameNo,
			String carEngineNo) {
		// Does not go through postRequest: it posts with its own handler fixed to id 3500 and
		// prints the body to stdout before dispatch, so onSuccess routes the reply to
		// addCarListener.
		RequestParams params = new RequestParams();
		params.add("aopsID", aopsID);
		params.add("carNo", carNo);
		params.add("frameNo", carFrameNo);
		params.add("engineNo", carEngineNo);
		String url = Constants.URL_ADD_CAR;
		asyncHttpClient.post(ctx, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				System.out.println("new --->" + (new String(responseBody)));
				CarInfoAction.this.onSuccess(3500, statusCode,
						headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				CarInfoAction.this.onFailure(3500, statusCode,
						headers, responseBody, error);
			}
		});
	}

	/**
	 * 车辆验证接口 aopsID carNo idCardLastNum carValidate
	 */
	public void doValidateIdentify(String aopsID, String carNo,
			String idCardNumber, String idNumber) {
		// Uses the post overload that also takes headers and a content type, both passed as null;
		// replies are routed under id 3501 to validateIdentifyListener.
		RequestParams params = new RequestParams();
		params.add("aopsID", aopsID);
		params.add("carNo", carNo);
		params.add("idCardLastNum", idCardNumber);
		params.add("carValidate", idNumber);
		String url = Constants.URL_CAR_USER_VARIFY;
		asyncHttpClient.post(ctx, url, null, params, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						CarInfoAction.this.onSuccess(
								3501, statusCode,
								headers, responseBody);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						CarInfoAction.this.onFailure(
								3501, statusCode,
								headers, responseBody, error);
					}
				});
	}

	/**
	 * 添加车辆详情接口
	 */

	public void doaddCarInfo(String aopsID, String carNo, String carFrameNo,
			String carEngineNo, boolean ifVerify) {
		String url = Constants.URL_ADD_CARINFO;
		int connectionId = ActionConstants.CID_ADD_CARINFO;
		RequestParams params = new RequestParams();

		params.add("aopsID", aopsID);
		params.add("carNo", carNo);
		params.add("frameNo", carFrameNo);
		params.add("engineNo", carEngineNo);
		LogUtil.e("http", "ignoreVerify=" + ifVerify);
		// carCertifiType is sent only when ifVerify is true; with false the request carries just
		// the four car fields.
		if (ifVerify) {
			params.add("carCertifiType", "3");
		}

		postRequest(url, params, connectionId);
	}

	/**
	 * 删除车辆接口
	 */

	public void deDeleteCar(String aopsID, String carID) {
		// The delete reply is reported as the int value of its resultCode field under CID_DEL_CAR.
		String url = Constants.URL_DEL_CAR;
		int connectionId = ActionConstants.CID_DEL_CAR;
		RequestParams params = new RequestParams();
		params.add("aopsID", aopsID);
		params.add("carID", carID);
		postRequest(url, params, connectionId);
	}

	/**
	 * 完善我的车辆中车辆信息
	 */
	public void doupdatecar(String aopsID, String carID, String carFrameNo,
			String carEngineNo, String firstDate) {
		// firstDate is sent unchanged as firstRegisterDate; no format is checked or imposed here.
		String url = Constants.URL_UPDATE_CARINFO;
		int connectionId = ActionConstants.CID_UPDATE_CARINFO;
		RequestParams params = new RequestParams();
		params.add("aopsID", aopsID);
		params.add("carID", carID);
		params.add("frameNo", carFrameNo);
		params.add("engineNo", carEngineNo);
		params.add("firstRegisterDate", firstDate);
		postRequest(url, params, connectionId);
	}

	// 分享车辆
	public void sendPeople(String friendMobilePhone) {
		String url = Constants.URL_SHARE_PEOPLE;
		int connectionId = ActionConstants.CID_RECOMMENDFRIEND;
		RequestParams params = new RequestParams();
		// The sender's aopsID comes from the stored uid rather than from a parameter, unlike the
		// add, verify, delete and update calls.
		params.add("aopsID", Preferences.getInstance(ctx).getUid());
		params.add("friendMobilePhone", friendMobilePhone);
		params.add("recommendType", "2");
		postRequest(url, params, connectionId);
	}

	/*
	 * 得到已经被推荐车辆的人的列表接口
	 */
	public void getpeopleList() {
		// Shares recommendType 2 with sendPeople; the raw reply body goes to
		// getPeopleListListener.
		String url = Constants.URL_GET_SENDPEOPLE_LIST;
		int connectionId = ActionConstants.CID_GET_PEOPLELIST;
		RequestParams params = new RequestParams();
		params.add("aopsID", Preferences.getInstance(ctx).getUid());
		params.add("recommendType", "2");
		postRequest(url, params, connectionId);
	}

	/*
	 * 推荐好友接口
	 */
	public void sendPotions(String phone) {
		// Sends no recommendType, only the phone and the stored uid, under CID_SEND_POTIONS.
		String url = Constants.URL_SENDPOINTS;
		int connectionId = ActionConstants.CID_SEND_POTIONS;
		RequestParams params = new RequestParams();
		params.add("recommendMobilePhone", phone);
		params.add("aopsID", Preferences.getInstance(ctx).getUid());
		postRequest(url, params, connectionId);
	}

	/**
	 * connectionId is final so the anonymous handler can capture it; the same id reaches onSuccess
	 * or onFailure, letting one pair of methods serve every request. The body is logged through
	 * BreakRuleLogger before dispatch.
	 */
	public void postRequest(String url, RequestParams params,
			final int connectionId) {
		asyncHttpClient.post(ctx, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				BreakRuleLogger.log("responseBody-->" + new String(responseBody));
				CarInfoAction.this.onSuccess(connectionId, statusCode,
						headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				CarInfoAction.this.onFailure(connectionId, statusCode, headers,
						responseBody, error);
			}
		});
	}

	/**
	 * Public so the anonymous handlers can call it. responseBody is decoded with the platform
	 * default charset before parsing.
	 */
	public void onSuccess(int actionId, int statusCode, Header[] headers,
			byte[] responseBody) {
		JSONObject jsonObject = null;
		try {
			String json = new String(responseBody);
			PALog.v("http", json);
			jsonObject = new JSONObject(json);
			try {
				// getString throws when error_code is absent, and the catch below swallows that so
				// ordinary replies fall through to the switch. When present, the code is looked up
				// in the error_code.xml asset: for example error_code "12" takes the msg of the
				// Code whose id equals "12", otherwise the generic error_unknow string is kept.
				String Ecode = jsonObject.getString("error_code");
				String back_msg = MainApplication.getInstance().getResources()
						.getString(R.string.error_unknow);
				InputStream is_1 = MainApplication.getInstance().getResources()
						.getAssets().open("error_code.xml");
				List<Code> listCode = DomXMLReader.readXML(is_1);
				for (int i = 0; i < listCode.size(); i++) {
					if (Ecode.equals(listCode.get(i).getId())) {
						back_msg = listCode.get(i).getMsg();
						break;
					}
				}
				PALog.e("RegisterOLoginAction", "errorCode:" + json);
				// Dispatch ends here only when a listener is registered; without one, an error
				// reply still goes on to the switch below as if it were a normal result.
				if (errorCodeListener != null) {
					OnErrorCodeListener.ErrorCode errorCode2 = new OnErrorCodeListener.ErrorCode(
							actionId, NumberConvert.stringToInt(Ecode),
							back_msg);
					errorCodeListener.onErrorCodeListener(errorCode2);
					return;
				}
			} catch (Exception e) {
				// 不是错误代码走正常流程
			}

			// Each branch wraps its callback so that an exception from reading fields or from the
			// listener itself is logged and turned into onFailure for the same id; such exceptions
			// are not socket or I/O types, so they reach unKnowErrorListener.
			switch (actionId) {
			case 3502:
				try {
					if (refreshCarListener != null) {
						refreshCarListener.onRefreshCarListener(json);
					}
				} catch (Exception ecp) {
					PALog.e("CarInfoAction", "-----------error---------"
							+ ecp.toString());
					onFailure(actionId, statusCode, headers, responseBody, ecp);
				}
				break;
			case 3501:
				try {
					if (validateIdentifyListener != null) {
						validateIdentifyListener.onValidateIdentifyListener(json);
					}
				} catch (Exception ecp) {
					PALog.e("CarInfoAction", "-----------error---------"
							+ ecp.toString());
					onFailure(actionId, statusCode, headers, responseBody, ecp);
				}
				break;
			// 添加车辆
			case 3500:
				try {
					if (addCarListener != null) {
						addCarListener.onAddCarListener(json);
					}
				} catch (Exception ecp) {
					PALog.e("CarInfoAction", "-----------error---------"
							+ ecp.toString());
					onFailure(actionId, statusCode, headers, responseBody, ecp);
				}
				break;
			// 删除车辆
			case ActionConstants.CID_DEL_CAR:
				try {
					// resultCode is read before the null-listener check, so a missing field
					// triggers onFailure even when no delete listener is registered.
					String deletecarStr = jsonObject.getString("resultCode");
					int delcarCode = NumberConvert.stringToInt(deletecarStr);
					if (deleteCarListener != null) {
						deleteCarListener.ondeleteCarInfoListener(delcarCode);
					}
				} catch (Exception ecp) {
					PALog.e("CarInfoAction", "-----------error---------"
							+ ecp.toString());
					onFailure(actionId, statusCode, headers, responseBody, ecp);
				}
				break;
			// 添加车辆详情
			case ActionConstants.CID_ADD_CARINFO:
				try {
					if (addCarInfoListener != null) {
						addCarInfoListener.onaddCarInfoListener(json);
					}
				} catch (Exception ecp) {
					PALog.e("CarInfoAction", "-----------error---------"
							+ ecp.toString());
					onFailure(actionId, statusCode, headers, responseBody, ecp);
				}
				break;
			// 跟新车辆详细信息
			case ActionConstants.CID_UPDATE_CARINFO:
				try {
					if (updateCarInfoListener != null) {
						// Here the field is read only when a listener exists, unlike the delete
						// branch above.
						String delcarStr = jsonObject.getString("resultCode");
						int carInfoCode = NumberConvert.stringToInt(delcarStr);
						updateCarInfoListener.onupdateCarInfoListener(carInfoCode);
					}
				} catch (Exception ecp) {
					PALog.e("CarInfoAction", "-----------error---------"
							+ ecp.toString());
					onFailure(actionId, statusCode, headers, responseBody, ecp);
				}
				break;
			// 已经被推荐给的好友的列表
			case ActionConstants.CID_GET_PEOPLELIST:
				try {
					if (getPeopleListListener != null) {
						getPeopleListListener.onGetPeopleListListener(json);
					}
				} catch (Exception ecp) {
					PALog.e("CarInfoAction", "-----------error---------"
							+ ecp.toString());
					onFailure(actionId, statusCode, headers, responseBody, ecp);
				}
				break;
			// 发送被推荐给的人的接口
			case ActionConstants.CID_RECOMMENDFRIEND:
				try {
					if (sendPeopleListener != null) {
						String delcarStr = jsonObject.getString("resultCode");
						int sendCode = NumberConvert.stringToInt(delcarStr);
						sendPeopleListener.onSendPeopleListener(sendCode);
					}
				} catch (Exception ecp) {
					PALog.e("CarInfoAction", "-----------error---------"
							+ ecp.toString());
					onFailure(actionId, statusCode, headers, responseBody, ecp);
				}
				break;
			// 处理推荐成功的接口
			case ActionConstants.CID_SEND_POTIONS:
				try {
					if (sendPotionsListener != null) {
						sendPotionsListener.onSendPotionsListener(json);
					}
				} catch (Exception ecp) {
					PALog.e("CarInfoAction", "-----------error---------"
							+ ecp.toString());
					onFailure(actionId, statusCode, headers, responseBody, ecp);
				}
				break;
			}
		} catch (JSONException e) {
			PALog.e("CarInfoAction", "-----------json error---------"
					+ e.toString());
			onFailure(actionId, statusCode, headers, responseBody, e);
		}
	}

	/**
	 * Classifies by the throwable's type alone: socket, I/O and connect-timeout errors go to
	 * httpErrorListener, everything else (JSON and callback exceptions included) goes to
	 * unKnowErrorListener, both keyed by the action id. statusCode, headers and responseBody are
	 * not read.
	 */
	public void onFailure(int action, int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		PALog.v("CarInfoAction", "onFailure:" + error.toString());
		if (error instanceof SocketException || error instanceof IOException
				|| error instanceof ConnectTimeoutException) {
			if (httpErrorListener != null) {
				httpErrorListener.onHttpErrorListener(action);
			}

		} else {
			if (unKnowErrorListener != null) {
				unKnowErrorListener.onUnknowErrorListener(action);
			}
		}
	}

}
