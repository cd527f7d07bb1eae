/*
 * Runs traffic violation queries in two modes that share one object. In the foreground mode,
 * postHttpResult sends a query through MyBaseAction and starts a one-second tick chain on
 * myHandler that bounds the wait. The answer, or a timeout, is then routed to CheckedRuleListener,
 * CheckSecondListener or BackAddCarListener. In the background mode, checkRuleAndWriteDb walks the
 * current user's stored cars, posts a first query per car through its own AsyncHttpClient, and
 * treatData writes each answer through GetAndSetDbData, sends a follow-up query when the code
 * calls for it, and notifies onBreakRuleRequestHttpResult. The foreground state is time and
 * isTimeOver; the background state is list and requestTime, and checkRuleAndWriteDb must run
 * before requestHttpResult because it creates the client.
 */
package com.pingan.carowner.checkbreakrule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.util.Preferences;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class BreakRuleSendAndGetMessage implements MyBaseAction.CheckBreakRuleListener,
		MyBaseAction.CheckBreakRuleYanzhengListener {

	private Context mContext;
	private MyBaseAction mMyBaseAction;
	private GetAndSetDbData mGetAndSetDbData;
	// Ticks counted by myHandler since the last postHttpResult, which resets it to 0; the timeout
	// fires when it reaches 30.
	private int time = 0;
	// Becomes true when the count reaches 30; while it is true, late answers from MyBaseAction are
	// logged or dropped instead of reaching the listeners, and postHttpResult clears it again.
	private boolean isTimeOver = false;
	// Cars queued by the current background batch; it is cleared at the start of
	// checkRuleAndWriteDb and matched by car number in treatData and keepsFirstResult.
	private ArrayList<CheckCar> list = new ArrayList<CheckCar>();
	// Created anew by each checkRuleAndWriteDb call and used by requestHttpResult, so that call
	// has to come first.
	private AsyncHttpClient asyncHttpClient;
	private BackAddCarListener mBackAddCarListener;
	private onBreakRuleRequestHttpResult mOnBreakRuleRequestHttpResult;
	private CheckedRuleListener checkedRuleListener;
	private CheckSecondListener checkedSecondListener;

	// Bracket one foreground query; their difference in milliseconds is sent to TalkingData when
	// the answer arrives.
	private long startTime;
	private long endTime;

	// The myHandler field initializer uses the no-argument Handler constructor, which binds to the
	// looper of the constructing thread, so this object has to be built on a thread that has a
	// Looper.
	public BreakRuleSendAndGetMessage(Context context) {
		mContext = context;
		mGetAndSetDbData = new GetAndSetDbData(mContext);
		mMyBaseAction = new MyBaseAction(mContext);
		// Registering this object for both callbacks of its MyBaseAction is how the answers to
		// postHttpResult reach onSeccessListener and onCbrYanzhengListener.
		mMyBaseAction.setOnCheckBreakRuleListener(this);
		mMyBaseAction.setOnCheckBreakRuleYanzhengListener(this);

	}

	// The pending tick is removed before the immediate one is sent, so at most one tick chain
	// runs; the counter and the timeout flag are reset for the new query. The answer comes back
	// through one of the two callbacks registered in the constructor.
	public void postHttpResult(RequestParams params, String url, int type) {
		isTimeOver = false;
		myHandler.removeMessages(0);
		myHandler.sendEmptyMessage(0);
		startTime = System.currentTimeMillis();
		time = 0;
		mMyBaseAction.requestHttpData(params, url, type);
	}

	/**
	 * 监听查询返回
	 */
	@Override
	public void onSeccessListener(String result) {

		// Timing is reported for every answer, even a late one. Only when the timeout has not
		// fired is the tick chain stopped and the body decoded by getResult, whose returned
		// message is ignored here.
		BreakRuleLogger.log("查违章数据返回：" + result);
		endTime = System.currentTimeMillis();
		HashMap<String, Object> timeMap = new HashMap<String, Object>();
		timeMap.put("time", String.valueOf(endTime - startTime));
		TalkingdataCommon.addTalkData(mContext, "BreakRuleCheckLoading",
				"点击违章查询", timeMap);
		if (!isTimeOver) {
			myHandler.removeMessages(0);
			getResult(result);
		}

	}

	// Counts background answers handled by treatData across all cars of a batch;
	// checkRuleAndWriteDb resets it, and once it passes 20, further answers are ignored.
	int requestTime = 0;

	/**
	 * 车辆验证回调
	 */
	@Override
	public void onCbrYanzhengListener(String result) {

		BreakRuleLogger.log("车辆验证返回数据-->" + result);
		// The tick chain is stopped before the timeout check, so a late answer also leaves the
		// timer idle.
		myHandler.removeMessages(0);
		if (isTimeOver) {
			BreakRuleLogger.log("车辆验证返回数据超时");
		} else {
			String code;
			try {
				JSONObject json = new JSONObject(result);
				code = json.getString("returnCode");
				// Maps returnCode to the value given to the listener: "003"/"004" give 1,
				// "002"/"005"/"007" give 2, "000" gives 0, and anything else gives 3. Unparsable
				// JSON or a missing returnCode also gives 3.
				if (code.equals("003") || code.equals("004")) {
					// Each recognised code also logs the add-car event to TalkingData, but only
					// when a listener is set; the fallback code 3 logs nothing.
					if (mBackAddCarListener != null){
						TalkingdataCommon.addTalkData(mContext, "BreakRuleCheckLoading",
								"从违章添加车辆", null);
						mBackAddCarListener.onBackAddCarListener(1);
					}
				} else if (code.equals("002") || code.equals("005")
						|| code.equals("007")) {
					if (mBackAddCarListener != null){
						TalkingdataCommon.addTalkData(mContext, "BreakRuleCheckLoading",
								"从违章添加车辆", null);
						mBackAddCarListener.onBackAddCarListener(2);
					}
				} else if (code.equals("000")) {
					if (mBackAddCarListener != null){
						TalkingdataCommon.addTalkData(mContext, "BreakRuleCheckLoading",
								"从违章添加车辆", null);
						mBackAddCarListener.onBackAddCarListener(0);
					}
				}else{
					if (mBackAddCarListener != null)
						mBackAddCarListener.onBackAddCarListener(3);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (mBackAddCarListener != null)
					mBackAddCarListener.onBackAddCarListener(3);
			}
		}

	}

	// Counts seconds while a query is running and reports a timeout after 30 ticks
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each what-0 message is one tick: postHttpResult sends the first one immediately and
			// each handled tick schedules the next one second later, so the 30th tick arrives
			// about 29 seconds after the start. At that point every registered listener gets its
			// timeout report; the add-car listener receives 0, the same value a "000" return code
			// yields.
			switch (msg.what) {
			case 0:
				time++;
				if (time < 30) {
					isTimeOver = false;
					myHandler.sendEmptyMessageDelayed(0, 1000);
				} else {
					BreakRuleLogger.log("查询超时");
					isTimeOver = true;
					myHandler.removeMessages(0);
					if (mBackAddCarListener != null)
						mBackAddCarListener.onBackAddCarListener(0);
					if (checkedRuleListener != null)
						checkedRuleListener.checkedError("交管部门系统异常，查询超时，请稍后重试…");
					if (checkedSecondListener != null) {
						String message = "服务暂时未能受理，获取数据可能不完整，请您稍后再试";
						checkedSecondListener.checkedSecondError(message);
					}
				}

				break;

			default:
				break;
			}
		}
	};

	// Decodes the code field and reports to both listeners. The first listener gets checkedSuccess
	// with the raw JSON for 200, 399, 203, 205, 207 and 208, checkedSuccess with a notice text for
	// 299, 297 and 236, and checkedError otherwise. The second listener gets checkedSecondSuccess
	// only for 200 and 399. A null input calls no listener and returns the default text, which is
	// also what 200 and 399 return.
	public String getResult(String msg) {
		String message = "服务暂时未能受理，请您稍后再试";
		if (msg != null) {
			try {
				JSONObject json = new JSONObject(msg);
				switch (json.getInt(AnanysisJsonData.CODE)) {
				case 200:
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedSuccess(msg);
					}
					if (checkedSecondListener != null) {
						checkedSecondListener.checkedSecondSuccess(msg);
					}
					break;
				case 399:
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedSuccess(msg);
					}
					if (checkedSecondListener != null) {
						checkedSecondListener.checkedSecondSuccess(msg);
					}
					break;
				case 203:
					message = "交管部门系统返回速度较慢，请稍等…";
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedSuccess(msg);
					}
					if (checkedSecondListener != null) {
						message = "交管局网络原因，更新可能不及时，请过两天再查询…";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				// In this case and the similar error cases, message is reassigned for the second
				// listener, so the returned string depends on which listeners are set: with the
				// second listener set, its text is returned.
				case 996:
					message = "服务暂时未能受理，请稍后重试…";
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedError(message);
					}
					if (checkedSecondListener != null) {
						message = "交管局网络原因，获取数据可能不完整，请您稍后再试";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				case 999:
					message = "服务暂时未能受理，请稍后重试…";
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedError(message);
					}
					if (checkedSecondListener != null) {
						message = "交管局网络原因，获取数据可能不完整，请您稍后再试";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				case 998:
					message = "服务暂时未能受理，请稍后重试…";
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedError(message);
					}
					if (checkedSecondListener != null) {
						message = "交管局网络原因，获取数据可能不完整，请您稍后再试";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				case 997:
					message = "服务暂时未能受理，请稍后重试…";
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedError(message);
					}
					if (checkedSecondListener != null) {
						message = "交管局网络原因，获取数据可能不完整，请您稍后再试";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				case 299:
					if (checkedRuleListener != null) {
						message = "服务暂时未能受理，请稍后重试…";
						checkedRuleListener.checkedSuccess(message);
					}
					if (checkedSecondListener != null) {
						message = "服务暂时未能受理，请稍后重试…";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				case 297:
					if (checkedRuleListener != null) {
						message = "服务暂时未能受理，请稍后重试…";
						checkedRuleListener.checkedSuccess(message);
					}
					if (checkedSecondListener != null) {
						message = "服务暂时未能受理，请稍后重试…";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				case 236:
					if (checkedRuleListener != null) {
						message = "抱歉，您的车辆所属地暂未开通此项服务";
						checkedRuleListener.checkedSuccess(message);
					}
					if (checkedSecondListener != null) {
						message = "抱歉，您的车辆所属地暂未开通此项服务";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				case 300:
					message = "交管部门系统异常暂时无法查询，请稍后重试…";
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedError(message);
					}
					if (checkedSecondListener != null) {
						message = "交管局网络原因，获取数据可能不完整，请您稍后再试";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				case 205:
					message = "交管部门系统返回速度较慢，请稍等…";
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedSuccess(msg);
					}
					if (checkedSecondListener != null) {
						message = "交管局网络原因，获取数据可能不完整，请您稍后再试";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				case 207:
					message = "交管部门系统返回速度较慢，请稍等…";
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedSuccess(msg);
					}
					if (checkedSecondListener != null) {
						message = "交管局网络原因，获取数据可能不完整，请您稍后再试";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				case 208:
					message = "交管部门系统返回速度较慢，请稍等…";
					// Unlike 205 and 207, the second listener is told first here; both listeners
					// still receive the same calls.
					if (checkedSecondListener != null) {
						message = "交管局网络原因，获取数据可能不完整，请您稍后再试";
						checkedSecondListener.checkedSecondError(message);
					}
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedSuccess(msg);
					}
					break;
				case 204:
					message = "请确认您输入的车牌号/车架号/发动机号是否正确";
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedError(message);
					}
					if (checkedSecondListener != null) {
						message = "交管局网络原因，获取数据可能不完整，请您稍后再试";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				case 206:
					message = "请确认您输入的车牌号/车架号/发动机号是否正确";
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedError(message);
					}
					if (checkedSecondListener != null) {
						message = "交管局网络原因，获取数据可能不完整，请您稍后再试";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				case 211:
					message = "请确认您输入的车牌号/车架号/发动机号是否正确";
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedError(message);
					}
					if (checkedSecondListener != null) {
						message = "交管局网络原因，获取数据可能不完整，请您稍后再试";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				case 110:
					message = "服务暂时未能受理，请稍后重试…";
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedError(message);
					}
					if (checkedSecondListener != null) {
						message = "交管局网络原因，获取数据可能不完整，请您稍后再试";
						checkedSecondListener.checkedSecondError(message);
					}
					break;

				default:
					message = "服务暂时未能受理，请稍后重试…";
					if (checkedRuleListener != null) {
						checkedRuleListener.checkedError(message);
					}
					if (checkedSecondListener != null) {
						message = "服务暂时未能受理，获取数据可能不完整，请您稍后再试";
						checkedSecondListener.checkedSecondError(message);
					}
					break;
				}

			} catch (JSONException e) {
				// Unparsable JSON or a missing or non-integer code lands here, and both listeners
				// receive the same timeout text.
				message = "交管部门系统异常，查询超时，请稍后重试…";
				e.printStackTrace();
				if (checkedRuleListener != null) {
					checkedRuleListener.checkedError(message);
				}
				if (checkedSecondListener != null) {
					checkedSecondListener.checkedSecondError(message);
				}
			}
		}

		return message;

	}

	// With the listener detached, getResult and the timeout tick skip it.
	public void setCheckedRuleListenerNull() {
		checkedRuleListener = null;
	}

	public void setOnCheckedRuleListener(CheckedRuleListener listener) {
		checkedRuleListener = listener;
	}

	// checkedSuccess may receive either the raw response JSON or a plain notice text (see
	// getResult), so implementations must handle both.
	public interface CheckedRuleListener {
		public void checkedSuccess(String result);

		public void checkedError(String Msg);
	}

	public void setOnCheckSecondistener(CheckSecondListener listener) {
		checkedSecondListener = listener;
	}

	public void setOnCheckSecondListenerNull() {
		checkedSecondListener = null;
	}

	// checkedSecondSuccess receives only the raw JSON of a 200 or 399 answer; everything else,
	// including the timeout, arrives as checkedSecondError text.
	public interface CheckSecondListener {
		public void checkedSecondSuccess(String result);

		public void checkedSecondError(String Msg);
	}

	public void setOnBackAddCarListener(BackAddCarListener listener) {
		mBackAddCarListener = listener;
	}

	/**
	 * 从违章回车辆添加界面
	 */
	public interface BackAddCarListener {
		/**
		 * result is 0 for "000" and for a timeout; 1, 2 and 3 follow the mapping in
		 * onCbrYanzhengListener.
		 */
		public void onBackAddCarListener(int result);
	}

	/**
	 * 违章查询后台
	 */
	public void checkRuleAndWriteDb() {
		// Resets the per-batch state, then for each car of the current user either writes a local
		// record or sends a first query whose answer arrives later in treatData. Cars rejected
		// locally get a record at once without a network call, while cars whose time check returns
		// false get neither a record nor a query.
		list.clear();
		requestTime = 0;
		new AnalysisCityCarData(mContext).setDbData();
		asyncHttpClient = new AsyncHttpClient();
		String aopsId = Preferences.getInstance(mContext).getUid();
		List<Car> mList = DBHelper.getDatabaseDAO().query("aopsId=" + aopsId,
				Car.class);
		// A null list ends the batch with a log line; an empty list sends nothing.
		if (mList == null) {
			BreakRuleLogger.log("查违章 车列表 null 返回");
		} else {
			for (int i = 0; i < mList.size(); i++) {

				// Car numbers are normalised by removing hyphens and upper-casing; this form is
				// the key for the database records and for the CheckCar entries, so "ab-123"
				// becomes "AB123".
				String carNum = mList.get(i).getCarNo().replaceAll("-",
						"");
				carNum = carNum.toUpperCase();
				// Numbers containing "*" are written with code 211, and numbers starting with 津, 桂
				// or 赣 with code 236, both stamped with the current time and without a request.
				// These writes do not call onBreakRuleRequestHttpResult.
				if (carNum.contains("*")) {
					int code = 211;
					JSONObject json = new JSONObject();
					try {
						json.put("code", code);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mGetAndSetDbData.setBreakruleDataBase(1,
							BreakRuleTools.getNowTime(), carNum, json.toString());
					continue;
				} else if (carNum.startsWith("津") || carNum.startsWith("桂") || carNum.startsWith("赣")) {
					int code = 236;
					JSONObject json = new JSONObject();
					try {
						json.put("code", code);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mGetAndSetDbData.setBreakruleDataBase(1,
							BreakRuleTools.getNowTime(), carNum, json.toString());
					continue;
				}

				Car mCar = AnalysisCityCarData.isCarPerfect(mContext,
						mList.get(i));

				// A null result from isCarPerfect is handled like a starred number: code 211 is
				// written and nothing is sent.
				if (mCar == null) {
					int code = 211;
					JSONObject json = new JSONObject();
					try {
						json.put("code", code);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mGetAndSetDbData.setBreakruleDataBase(1,
							BreakRuleTools.getNowTime(), carNum, json.toString());
				} else {
					String dbTime = mGetAndSetDbData
							.getBreakRuleTime(carNum);
					boolean isTimeLimt = true;
					try {
						// A throwing comparison leaves isTimeLimt true, so the car is queried
						// anyway; only a false result from DateCompare02 skips the car.
						isTimeLimt = BreakRuleTools.DateCompare02(dbTime,
								BreakRuleTools.getNowTime(), 10);
					} catch (Exception e1) {
						BreakRuleLogger.log("时间对比异常");
						e1.printStackTrace();
					}
					if (isTimeLimt) {
						// The entry is added before the request so that treatData can find it by
						// number when the answer arrives; stage 1 marks a pending first query.
						CheckCar mCheckCar = new CheckCar();
						mCheckCar.carNum = carNum;
						mCheckCar.stage = 1;
						list.add(mCheckCar);

						String frameNum = mCar.getFrameNo()
								.toUpperCase();
						String engineNum = mCar.getEngineNo()
								.toUpperCase();
						RequestParams params = new RequestParams();// 建立专有的RequestParams对象
						params.add("carNo", carNum);
						params.add("carType", "02");
						params.add("frameNo", frameNum);
						params.add("engineNo", engineNum);
						params.add("systemFlag", "1");
						params.add("isRegister", "2");
						params.add("sourceCarId", "");
						// The first query sends exInfo "N"; the follow-up built in treatData sends
						// "Y" with otherwise identical fields.
						params.add("exInfo", "N");
						params.add("queryType", "5");
						BreakRuleLogger.log("后台开始查询－－>" + params);
						requestHttpResult(carNum, frameNum, engineNum, params,
								Constants.CHECK_BREAK_RULE01);

					}
				}

			}
		}

	}

	private void requestHttpResult(final String carNum,
			final String frameNum, final String engineNum,
			final RequestParams params, final String url) {

		// Each request waits up to 30000 ms; the timeout is set on the shared client before every
		// post.
		asyncHttpClient.setTimeout(30000);
		asyncHttpClient.post(mContext, url, null, params, null,
				new AsyncHttpResponseHandler() {

					@SuppressLint("SimpleDateFormat")
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Every successful HTTP answer goes to treatData together with the car
						// details, so a follow-up query can reuse them.
						treatData(responseBody, carNum, frameNum, engineNum,
								params, url);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// SocketException and ConnectTimeoutException are IOException subclasses,
						// so the IOException test alone decides. Other Throwable types write
						// nothing and notify no one.
						if (error instanceof SocketException
								|| error instanceof IOException
								|| error instanceof ConnectTimeoutException) {
							BreakRuleLogger.log("网络超时");
							int code = 203;
							JSONObject json = new JSONObject();
							try {
								json.put("once", code);
								json.put("twice", code);
								json.put("code", code);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Stored with the time "wrong" instead of the current time, and once,
							// twice and code are all set to 203, unless a successful first result
							// is kept.
							if (!keepsFirstResult(carNum))
								mGetAndSetDbData.setBreakruleDataBase(1, "wrong",
										carNum, json.toString());
							if (mOnBreakRuleRequestHttpResult != null)
								mOnBreakRuleRequestHttpResult
										.getHttpResult(carNum);
						}

					}
				});

	}

	// Called with the normalised car number after treatData or a network failure writes a record;
	// the records written directly in checkRuleAndWriteDb do not trigger it.
	public interface onBreakRuleRequestHttpResult {
		public void getHttpResult(String carNum);

	}

	// True when the follow-up query is pending and the stored first result succeeded.
	private boolean keepsFirstResult(String carNum) {
		boolean second = false;
		for (CheckCar c : list) {
			if (c.carNum.equals(carNum) && c.stage == 2)
				second = true;
		}
		// For example, a car whose first answer stored code 200 and whose follow-up then fails
		// with an IOException keeps its 200 record; had the stored code been 203, the failure
		// record would replace it. A stored record without an integer code falls back to
		// overwriting.
		String msg = mGetAndSetDbData.getBreakRuleContext(carNum);
		if (!second || msg == null)
			return false;
		try {
			int code = new JSONObject(msg).getInt("code");
			return code == 200 || code == 399;
		} catch (JSONException e) {
			return false;
		}
	}

	public void setOnBreakRuleRequestHttpResult(
			onBreakRuleRequestHttpResult mOnBreakRuleRequestHttpResult) {
		this.mOnBreakRuleRequestHttpResult = mOnBreakRuleRequestHttpResult;
	}

	/**
	 * 数据处理 过程
	 */
	private void treatData(byte[] responseBody, String carNum,
			String frameNum, String engineNum, RequestParams params, String url) {
		// Handles one background answer for carNum. The budget check comes first, so the 21st and
		// later answers of a batch are dropped entirely, null bodies included.
		requestTime++;
		if (requestTime <= 20) {
			if (responseBody != null) {
				// The body is decoded with the platform default charset.
				String requestResult = new String(responseBody);
				BreakRuleLogger.log("后台查违章数据返回：" + requestResult);
				int code;
				String isRequestAgain = "N";
				try {
					JSONObject json = new JSONObject(requestResult);
					// optInt gives 0 when code is missing, which falls into the generic branch
					// below. For 200 and 399 the extra-info field is required, and without it
					// processing ends with no record written.
					code = json.optInt("code");
					if (code == 200 || code == 399) {
						isRequestAgain = json.getString(AnanysisJsonData.EX_INFO);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					BreakRuleLogger.log("后台数据异常");
					return;

				}
				if (list == null) {
					list = new ArrayList<CheckCar>();
				}
				// Every entry with a matching number is handled, so a number queued twice has this
				// answer processed once per entry; a number with no entry is dropped without a
				// record.
				for (final CheckCar mCheckCar : list) {
					if (mCheckCar.carNum.equals(carNum)) {
						switch (mCheckCar.stage) {
						// The first answer's code is copied into once before storing, so the
						// follow-up stage can read it back.
						case 1:
							try {
								JSONObject json = new JSONObject(requestResult);
								json.put("once", code);
								requestResult = json.toString();
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}
							// These codes are final: the record is stored and no follow-up is
							// sent.
							if (code == 204 || code == 206 || code == 211
									|| code == 236 || code == 297 || code == 299
									|| code == 300) {
								mGetAndSetDbData.setBreakruleDataBase(1,
										BreakRuleTools.getNowTime(), carNum,
										requestResult);
								if (mOnBreakRuleRequestHttpResult != null)
									mOnBreakRuleRequestHttpResult
											.getHttpResult(carNum);
								return;
							} else if (code == 200 || code == 399) {
								mGetAndSetDbData.setBreakruleDataBase(1,
										BreakRuleTools.getNowTime(), carNum,
										requestResult);
								if (mOnBreakRuleRequestHttpResult != null)
									mOnBreakRuleRequestHttpResult
											.getHttpResult(carNum);
								// A follow-up is sent only when the extra-info field equals "N";
								// any other value leaves the stage at 1. Stage 2 is set before
								// sending, so the reply is merged instead of overwriting.
								if (isRequestAgain.equals("N")) {
									mCheckCar.stage = 2;
									RequestParams secondQueryParams = new RequestParams();// 建立专有的RequestParams对象
									secondQueryParams.add("carNo", carNum);
									secondQueryParams.add("carType", "02");
									secondQueryParams.add("frameNo", frameNum);
									secondQueryParams.add("engineNo", engineNum);
									secondQueryParams.add("systemFlag", "1");
									secondQueryParams.add("isRegister", "2");
									secondQueryParams.add("sourceCarId", "");
									secondQueryParams.add("exInfo", "Y");
									secondQueryParams.add("queryType", "5");
									requestHttpResult(carNum, frameNum,
											engineNum, secondQueryParams, url);
								}
							} else if (code == 203 || code == 205
									|| code == 207 || code == 208) {
								// Slow-response codes always trigger the follow-up, after the
								// first answer is stored so that the stage-2 merge has a base to
								// read.
								mGetAndSetDbData.setBreakruleDataBase(1,
										BreakRuleTools.getNowTime(), carNum,
										requestResult);
								if (mOnBreakRuleRequestHttpResult != null)
									mOnBreakRuleRequestHttpResult
											.getHttpResult(carNum);
								mCheckCar.stage = 2;
								RequestParams secondQueryParams = new RequestParams();// 建立专有的RequestParams对象
								secondQueryParams.add("carNo", carNum);
								secondQueryParams.add("carType", "02");
								secondQueryParams.add("frameNo", frameNum);
								secondQueryParams.add("engineNo", engineNum);
								secondQueryParams.add("systemFlag", "1");
								secondQueryParams.add("isRegister", "2");
								secondQueryParams.add("sourceCarId", "");
								secondQueryParams.add("exInfo", "Y");
								secondQueryParams.add("queryType", "5");
								requestHttpResult(carNum, frameNum, engineNum,
										secondQueryParams, url);
								return;
							} else {
								// Any other code, including 0 for a missing code field, is stored
								// with no follow-up.
								mGetAndSetDbData.setBreakruleDataBase(1,
										BreakRuleTools.getNowTime(), carNum,
										requestResult);
								if (mOnBreakRuleRequestHttpResult != null)
									mOnBreakRuleRequestHttpResult
											.getHttpResult(carNum);
							}

							break;
						case 2:
							// Merges the follow-up with the stored first record: once keeps the
							// first code, twice gets the new code, and code keeps the stored value
							// unless the follow-up succeeded. With first 200 and follow-up 205,
							// the stored 200 body is kept with twice 205 and once 200. With first
							// 203 and follow-up 200, the new body is stored with code 200, twice
							// 200 and once 203.
							String msg = mGetAndSetDbData
									.getBreakRuleContext(carNum);
							BreakRuleLogger.log("code-->" + code);
							try {
								JSONObject json = new JSONObject(msg);
								// A stored record that is not JSON or lacks code or once ends the
								// merge with nothing written.
								int lastCode = json.getInt("code");
								int once = json.getInt("once");
								// Keep the first result when only the first query succeeded
								if (code != 200 && code != 399
										&& (lastCode == 200 || lastCode == 399)) {
									requestResult = msg;
								}

								json = new JSONObject(requestResult);
								json.put("twice", code);
								json.put("once", once);

								if (code != 200 && code != 399) {
									json.put("code", lastCode);
								}
								requestResult = json.toString();
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}

							// Written with first argument 2, unlike the stage-1 writes, which use
							// 1.
							mGetAndSetDbData.setBreakruleDataBase(2,
									BreakRuleTools.getNowTime(), carNum,
									requestResult);

							if (mOnBreakRuleRequestHttpResult != null)
								mOnBreakRuleRequestHttpResult
										.getHttpResult(carNum);
							break;
						default:
							// Any other stage stores the code as both once and twice under
							// argument 2, without a merge.
							try {
								JSONObject json = new JSONObject(requestResult);
								json.put("twice", code);
								json.put("once", code);
								requestResult = json.toString();
							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}
							mGetAndSetDbData.setBreakruleDataBase(2,
									BreakRuleTools.getNowTime(), carNum,
									requestResult);
							if (mOnBreakRuleRequestHttpResult != null)
								mOnBreakRuleRequestHttpResult
										.getHttpResult(carNum);

							break;
						}
					}
				}
				return;
			} else {
				// A success callback without a body is stored like a network failure, with time
				// "wrong" and code 203. It has no twice field and skips the keepsFirstResult
				// check, so it replaces even a successful first record.
				BreakRuleLogger.log("responseBody is null");
				int code = 203;
				JSONObject json = new JSONObject();
				try {
					json.put("once", code);
					json.put("code", code);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mGetAndSetDbData.setBreakruleDataBase(1, "wrong", carNum,
						json.toString());
				if (mOnBreakRuleRequestHttpResult != null)
					mOnBreakRuleRequestHttpResult.getHttpResult(carNum);
			}
		}
	}

	// Per-car query state: stage is 0 until queued, 1 while awaiting the first response, and 2
	// after the follow-up query has been sent.
	class CheckCar {
		/**
		 * Compared with equals against the normalised number passed to requestHttpResult, so both
		 * have to use the same form.
		 */
		String carNum = "";
		int stage = 0;
	}

}
