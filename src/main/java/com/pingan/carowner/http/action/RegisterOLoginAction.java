/*
 * Sends the account requests for getting and checking SMS codes, setting and resetting passwords,
 * logging in, customer checks, adding a car, sharing and recommending, all through one shared
 * asynchronous HTTP client. Most requests tag their callbacks with a connection id and pass the
 * result to the shared onSuccess and onFailure methods. Those methods first check for a server
 * error code, then pick a listener by id, so listeners must be set before the request is sent.
 * addCar, ShareApp and recommendfriend handle their own responses instead, and the password and
 * share requests also read share data that is stored encrypted.
 */
package com.pingan.carowner.http.action;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.activity.RegisterStep2;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.Code;
import com.pingan.carowner.entity.RegisterParamBean;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.share.PAShare;
import com.pingan.carowner.util.DesUtils;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.DomXMLReader;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.MobileUtils;
import com.pingan.carowner.util.NumberConvert;
import com.pingan.carowner.util.Preferences;
import com.pingan.paframe.util.log.PALog;

import java.io.IOException;
import java.net.SocketException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener fields are plain references read when a callback fires, so a listener set after a
 * request was sent still receives that request's result.
 */
public class RegisterOLoginAction {

	/**
	 * addCommonParam sends this as phoneOsType on every request that calls it.
	 */
	public static final String PHONE_OS_TYPE = "2";

	/**
	 * Every request goes through this one client, so the retry setting that doLogin applies stays
	 * on it for all later requests from this instance.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	/**
	 * Used as the request context. addCar also casts it to RegisterStep2, so that method needs
	 * this action to be built with that activity.
	 */
	private Context ctx;
	/** 验证动态码 **/
	private ValidateDynamicCodeListener validateDynamicCodeListener;
	/** 设置 密码 **/
	private SetPasswordListener setPasswordListener;
	/** 登陆 **/
	private LoginListener loginListener;
	/** 获取动态码 **/
	private GetDynamicCodeListener dynamicCodeListener;

	/** 错误回调监听 **/
	private HttpErrorListener httpErrorListener;
	/** 服务器错误码 回调监听 **/
	private OnErrorCodeListener errorCodeListener;
	/**
	 * onFailure calls this with the connection id for any failure that is not an IOException,
	 * including JSON parse errors and exceptions thrown by other listeners.
	 */
	private UnknowErrorListener unKnowErrorListener;
	/**
	 * Receives the validateCustomer field, converted by NumberConvert, for
	 * CID_VALIDATE_PINGAN_CUSTOMER responses.
	 */
	private ValidateCustomerListener validateCustomerListener;
	/**
	 * recommendfriend calls this directly, with the server's resultCode or with "4" when a user
	 * recommends their own id.
	 */
	private RecommendListener recommendListener;

	public RegisterOLoginAction(Context currentCtx) {
		this.ctx = currentCtx;
	}

	private static final String TAG = RegisterOLoginAction.class
			.getSimpleName();

	/**
	 * When this is set, any success body that holds a readable numeric error_code goes only here
	 * and skips the per-id dispatch in onSuccess.
	 */
	public void setErrorCodeListener(OnErrorCodeListener errorCodeListener) {
		this.errorCodeListener = errorCodeListener;
	}

	public void setHttpErrorListener(HttpErrorListener httpErrorListener) {
		this.httpErrorListener = httpErrorListener;
	}

	public void setRecommendListener(RecommendListener recommendListener) {
		this.recommendListener = recommendListener;
	}

	public void setUnknowErrorListener(UnknowErrorListener errorListener) {
		this.unKnowErrorListener = errorListener;
	}

	public void setDynamicCodeListener(
			GetDynamicCodeListener dynamicCodeListener) {
		this.dynamicCodeListener = dynamicCodeListener;
	}

	public void setValidateDynamicCodeListener(
			ValidateDynamicCodeListener validateDynamicCodeListener) {
		this.validateDynamicCodeListener = validateDynamicCodeListener;
	}

	public void setSetPasswordListener(SetPasswordListener setPasswordListener) {
		this.setPasswordListener = setPasswordListener;
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setValidateCustomerListener(
			ValidateCustomerListener validateCustomerListener) {
		this.validateCustomerListener = validateCustomerListener;
	}

	/**
	 * 获取动态码
	 *
	 * @param phoneNum
	 */
	public void doGetDynamicCode(final String phoneNum,
			final boolean isRetrieve) {

		// isRetrieve picks the endpoint here, and the callbacks repeat the choice to pick the id.
		// Both ids end at dynamicCodeListener in onSuccess.
		String url = isRetrieve ? Constants.URL_GET_RETRIEVE_CODE
				: Constants.URL_GETMSG_CODE;

		RequestParams params = new RequestParams("mobilePhone", phoneNum);

		asyncHttpClient.get(ctx, url, null, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						int i = isRetrieve ? ActionConstants.CID_RETRIEVE_GETMSG_CODE : ActionConstants.CID_GETMSG_CODE;
						RegisterOLoginAction.this.onSuccess(
								i,
								statusCode, headers, responseBody);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						int i = isRetrieve ? ActionConstants.CID_RETRIEVE_GETMSG_CODE : ActionConstants.CID_GETMSG_CODE;
						RegisterOLoginAction.this.onFailure(
								i, statusCode,
								headers, responseBody, error);
					}
				});

	}

	/**
	 * 获取动态码
	 *
	 * @param phoneNum
	 */
	public void doGetLoginDynamicCode(final String phoneNum) {

		// The CID_GET_LOGIN_MSG_CODE response goes to the same dynamicCodeListener as the register
		// and retrieve code requests, so the listener cannot tell them apart by type.
		String url = Constants.URL_GET_LOGIN_MSG_CODE;

		RequestParams params = new RequestParams("mobilePhone", phoneNum);

		asyncHttpClient.get(ctx, url, null, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						RegisterOLoginAction.this.onSuccess(ActionConstants.CID_GET_LOGIN_MSG_CODE, statusCode,
								headers, responseBody);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						RegisterOLoginAction.this.onFailure(ActionConstants.CID_GET_LOGIN_MSG_CODE, statusCode,
								headers, responseBody, error);

					}
				});

	}

	/**
	 * <pre>
	 * 验证动态码
	 *
	 * @param phoneNum
	 * @param dynamticCode
	 */
	@SuppressWarnings("deprecation")
	public void doValidateDynamicCode(final String phoneNum,
			final String dynamticCode, final boolean isRetrieve) {

		// The two ids are routed differently. CID_VARIFY_MSGCODE reaches
		// validateDynamicCodeListener, but CID_RETRIEVE_VARIFY_MSGCODE reaches loginListener.
		String url = isRetrieve ? Constants.URL_RETRIEVE_VARIFY_MSGCODE
				: Constants.URL_VARIFY_MSGCODE;

		// Unlike the code requests, these are sent as a POST form body rather than query
		// parameters.
		RequestParams params = new RequestParams();
		params.add("mobilePhone", phoneNum);
		params.add("dynamicCode", dynamticCode);

		asyncHttpClient.post(ctx, url, null, params, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						int i = isRetrieve ? ActionConstants.CID_RETRIEVE_VARIFY_MSGCODE : ActionConstants.CID_VARIFY_MSGCODE;
						RegisterOLoginAction.this.onSuccess(
								i,
								statusCode, headers, responseBody);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						int i = isRetrieve ? ActionConstants.CID_RETRIEVE_VARIFY_MSGCODE : ActionConstants.CID_VARIFY_MSGCODE;
						RegisterOLoginAction.this.onFailure(
								i, statusCode,
								headers, responseBody, error);
					}
				});

	}

	//更新设置密码接口
	public void doSetPasswordV2(RegisterParamBean bean) {

		// shared and sharedate
		String Str1 = "";
		// Str1 holds the encrypted share record from PAShare, and Str2 its DES-decrypted text. If
		// nothing is stored, both stay empty and the share parameters are sent empty.
		String Str2 = "";
		String shareId = "";
		String datetime = "";
		DesUtils des = null;
		try {
			Str1 = PAShare.getFileName(); //获取加密的信息
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (Str1 != null && Str1.length() > 0) {

			try {
				des = new DesUtils();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				Str2 = des.decrypt(Str1); //解密
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		int index1;
		// Splits at the first underscore. For a decrypted "abc_xyz", index1 is 3, so shareId is
		// "abc" and datetime is "xyz". With no underscore, index1 is -1, shareId stays empty and
		// datetime gets the whole text. With the underscore first, shareId is empty and datetime
		// is the rest.
		index1 = Str2.indexOf("_");

		BreakRuleLogger.log("Str2-->" + Str2);
		if (Str2.length() > index1 && index1 > 0 && Str1.length() > 0) {
			shareId = Str2.substring(0, index1);
		}

		if (Str2.length() > index1 && Str1.length() > 0) {
			datetime = Str2.substring(index1 + 1, Str2.length());
		}
		if (shareId.length() < 1) {
			shareId = "";
		}

		String url = Constants.URL_SET_CodePWD;

		RequestParams params = new RequestParams();

		// Unlike doSetPassword, the version and download channel come from the caller's bean
		// rather than from DeviceInfoUtil.
		params.add("dynamicCode", bean.getDynamicCode());
		params.add("mobilePhone", bean.getMobilePhone());
		params.add("password", bean.getPassword());
		params.add("access_token", bean.getAccess_token());
		params.add("versionNo", bean.getVersionNo());

		// Sent even when empty, so the server always receives both keys.
		params.add("shareAopsID", shareId);
		params.add("sharedDate", datetime);

		String chinesefrom = bean.getDownloadSource(); //渠道
		params.add("downloadSource", chinesefrom);

		// 注册城市
		String registerCity = Preferences.getPrefString(ctx,
				Constants.LOCATION_CITY, "");
		if (registerCity != null) {
			// 当定位的city为空，尝试用手机号码检索所在城市。
			if (registerCity.equals("")) {
				LogUtil.i("dev", "定位的city为空，尝试用手机号码检索所在城市。");
				// 取空格分隔后的第二段作为城市
				registerCity = MobileUtils
						.getMobileNoTrack(bean.getMobilePhone());
				if (registerCity != null) {
					String[] strModels = registerCity.split(" ");
					if (strModels != null) {
						for (int j = 0; j < strModels.length; j++) {
							if (j == 1) {
								registerCity = strModels[j];
								LogUtil.i("dev", "手机号码检索的城市：" + strModels[j]);
							}
						}
					}
				}
			}
			params.add("registerCity", registerCity);
		}

		// Adds the OS type and two device-id parameters shared by most requests.
		addCommonParam(params);

		// Shares CID_SET_PWD with doSetPassword, so both end at setPasswordListener with the
		// fields parsed in onSuccess.
		asyncHttpClient.post(ctx, url, null, params, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						RegisterOLoginAction.this.onSuccess(
								ActionConstants.CID_SET_PWD,
								statusCode, headers, responseBody);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						RegisterOLoginAction.this.onFailure(
								ActionConstants.CID_SET_PWD, statusCode,
								headers, responseBody, error);
					}
				});

	}

	/**
	 * <pre>
	 * 设置密码
	 *
	 * {@link SetPasswordListener}
	 *
	 * @param access_token
	 *            ：权限标志
	 * @param password
	 *            ：密码
	 **/
	public void doSetPassword(Context context, final String phoneNum,
			final String password, String access_token) {

		// Parses the same encrypted share record as doSetPasswordV2. An underscore at index 0 also
		// gives an empty shareId here, because substring(0, 0) is "".
		String Str1 = "";
		String Str2 = "";
		String shareId = "";
		String datetime = "";
		DesUtils des = null;
		try {
			Str1 = PAShare.getFileName();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (Str1.length() > 0) {
			try {
				des = new DesUtils();

			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				Str2 = des.decrypt(Str1);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		int index1;
		index1 = Str2.indexOf("_");
		if (Str2.length() > index1 && index1 >= 0 && Str1.length() > 0) {
			shareId = Str2.substring(0, index1);
		}

		if (Str2.length() > index1 && Str1.length() > 0) {
			datetime = Str2.substring(index1 + 1, Str2.length());
		}
		// These normalisations leave any non-empty value unchanged and turn the others into "".
		if (shareId == null)
			shareId = "";
		if (shareId.length() < 1)
			shareId = "";
		if (datetime == null)
			datetime = "";
		if (datetime.length() < 1)
			datetime = "";

		String url = Constants.URL_SET_PWD;

		// The channel comes from the passed context, while versionNo below uses the stored ctx.
		String chinesefrom = DeviceInfoUtil.getAPPChannel(context);

		RequestParams params = new RequestParams();

		params.add("mobilePhone", phoneNum);
		params.add("password", password);
		params.add("access_token", access_token);
		params.add("shareAopsID", shareId);
		params.add("sharedDate", datetime);

		params.add("versionNo", DeviceInfoUtil.getVersionName(ctx));
		params.add("downloadSource", chinesefrom);

		addCommonParam(params);

		asyncHttpClient.post(ctx, url, null, params, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						RegisterOLoginAction.this.onSuccess(
								ActionConstants.CID_SET_PWD,
								statusCode, headers, responseBody);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						RegisterOLoginAction.this.onFailure(
								ActionConstants.CID_SET_PWD, statusCode,
								headers, responseBody, error);
					}
				});
	}

	/**
	 * 登陆
	 *
	 * @param userName
	 *            用户名
	 * @param pwd
	 *            密码
	 */
	public RequestHandle doLogin(String userName, String pwd) {

		// TAG is used only by this log line.
		LogUtil.i(TAG, "dologin ,username:" + userName);

		String url = Constants.URL_LOGIN;

		RequestParams params = new RequestParams();
		params.add("accountName", userName);
		params.add("password", pwd);
		params.add("versionNo", DeviceInfoUtil.getVersionName(ctx));

		addCommonParam(params);

		// Sets up to 3 retries with a 3000 ms pause between them on the shared client, which then
		// applies to every later request made through it.
		asyncHttpClient.setMaxRetriesAndTimeout(3, 3000);

		// Returns the handle so the caller can cancel the login. The other request methods return
		// nothing.
		return asyncHttpClient.post(ctx, url, null, params, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						RegisterOLoginAction.this.onSuccess(ActionConstants.CID_LOGIN, statusCode,
								headers, responseBody);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						RegisterOLoginAction.this.onFailure(ActionConstants.CID_LOGIN, statusCode,
								headers, responseBody, error);
					}
				});
	}

	/**
	 * 验证码登陆
	 *
	 * @param mobilePhone
	 *            手机号
	 * @param dynamicCode
	 *            动态码
	 */
	public void doLoginByMsg(String mobilePhone, String dynamicCode,
			String access_token) {

		// Its success goes to loginListener, the same as a password login.
		String url = Constants.URL_LOGIN_MSGCODE;

		RequestParams params = new RequestParams();
		params.add("mobilePhone", mobilePhone);
		params.add("dynamicCode", dynamicCode);
		params.add("access_token", access_token);
		params.add("versionNo", DeviceInfoUtil.getVersionName(ctx));
		addCommonParam(params);

		asyncHttpClient.post(ctx, url, null, params, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						RegisterOLoginAction.this.onSuccess(ActionConstants.CID_LOGIN_MSGCODE, statusCode,
								headers, responseBody);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						RegisterOLoginAction.this.onFailure(ActionConstants.CID_LOGIN_MSGCODE, statusCode,
								headers, responseBody, error);
					}
				});
	}

	/**
	 * <pre>
	 * 重设密码
	 *
	 * @param uid
	 *            aopsId
	 * @param password
	 *            密码
	 * @param access_token
	 *            access_token
	 */
	public void doResetPassword(final String uid, String password,
			String access_token) {

		// CID_RESET_PWD is dispatched to dynamicCodeListener with the raw body, not to
		// setPasswordListener.
		String url = Constants.URL_RESET_PWD;

		RequestParams params = new RequestParams();
		params.add("aopsID", uid);
		params.add("password", password);
		params.add("access_token", access_token);

		addCommonParam(params);

		asyncHttpClient.post(ctx, url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						RegisterOLoginAction.this.onSuccess(ActionConstants.CID_RESET_PWD, statusCode,
								headers, responseBody);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						RegisterOLoginAction.this.onFailure(ActionConstants.CID_RESET_PWD, statusCode,
								headers, responseBody, error);
					}
				});

	}

	/**
	 * 验证 是否 平安 会员
	 *
	 * @param uid
	 */
	public void doValidatePinganCustomer(final String uid) {

		// onSuccess parses a validateCustomer field from the response. If it is missing or the
		// parse fails, the request goes to onFailure.
		String url = Constants.URL_VALIDATE_PINGNAN_CUSTOMER;
		RequestParams params = new RequestParams();

		params.add("aopsID", uid);

		asyncHttpClient.get(ctx, url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				RegisterOLoginAction.this.onSuccess(ActionConstants.CID_VALIDATE_PINGAN_CUSTOMER, statusCode, headers,
						responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				RegisterOLoginAction.this.onFailure(ActionConstants.CID_VALIDATE_PINGAN_CUSTOMER, statusCode, headers,
						responseBody, error);
			}
		});

	}

	/**
	 * 在RegisterStep2中添加车
	 * @param params
	 */
	public void addCar(RequestParams params) {

		// Bypasses the shared onSuccess and onFailure and calls the activity directly. One of its
		// two methods always runs.
		System.out.println("params-->" + params);

		asyncHttpClient.post(ctx, Constants.URL_ADD_CAR, null, params, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						System.out.println("success返回结果-->"
								+ new String(responseBody));
						JSONObject json;
						try {
							// Only returnCode "000" leads to goAddFrameAndEngine. A different
							// code, a missing field or a non-JSON body each lead to goAddCar.
							json = new JSONObject(new String(responseBody));
							String returnCode = json.getString("returnCode");
							if (returnCode.equals("000")) {
								((RegisterStep2) ctx).goAddFrameAndEngine();
							} else {
								((RegisterStep2) ctx).goAddCar();
							}
						} catch (JSONException e) {
							((RegisterStep2) ctx).goAddCar();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failure can arrive without a body, so it is only printed when present.
						if (responseBody != null) {
							System.out.println("fail返回结果-->"
									+ new String(responseBody));
						}
						((RegisterStep2) ctx).goAddCar();

					}
				});
	}

	// 分享，宣传下载
	public void ShareApp(final String aopsID) {

		RequestParams params = new RequestParams();
		String Str1 = "";
		String Str2 = "";
		DesUtils des = null;
		try {
			Str1 = PAShare.getFileName();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Nothing is sent unless a share record is stored.
		if (Str1.length() > 0) {
			try {
				des = new DesUtils();

			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				Str2 = des.decrypt(Str1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			int index1;
			index1 = Str2.indexOf("_");
			// The request goes out only when the decrypted text has an underscore after at least
			// one character. For "abc_xyz" it sends sharedAopsID "abc" and sharedDate "xyz".
			// Otherwise it returns at the check below.
			String shareId = index1 > 0 ? Str2.substring(0, index1) : "";
			String datetime = Str2.substring(index1 + 1, Str2.length());

			if (shareId.length() < 1) {
				return;
			}
			params.add("aopsID", aopsID);
			params.add("sharedAopsID", shareId);
			params.add("sharedDate", datetime);
			addCommonParam(params);
			asyncHttpClient.post(ctx, Constants.URL_SHARE, null, params, null,
					new AsyncHttpResponseHandler() {

						// Both callbacks only print the response, and no listener is told the
						// outcome.
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							System.out.println("success返回结果-->"
									+ new String(responseBody));
							if (new String(responseBody).indexOf("1") > 0) {

							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							if (responseBody != null) {
								System.out.println("fail返回结果-->"
										+ new String(responseBody));
							}
						}
					});
		}
	}

	// 推荐
	public void recommendfriend(String recommendAopsID) {
		final RequestParams params = new RequestParams();
		// The caller's own id comes from the stored preferences, not from a parameter.
		String aopsid = Preferences.getInstance(ctx).getUid();
		params.add("aopsID", aopsid);
		params.add("recommendAopsID", recommendAopsID);

		// Recommending one's own id is answered locally with "4" and an empty phone, and no
		// request is sent.
		if (recommendAopsID != null) {
			if (aopsid.equals(recommendAopsID)) {
				if (recommendListener != null) {
					recommendListener.onRecommendListener("4", "");
				}
				return;
			}
		}

		addCommonParam(params);

		asyncHttpClient.post(ctx, Constants.URL_recommend, null, params, null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						System.out.println("success返回结果-->"
								+ new String(responseBody));
						JSONObject json;
						try {
							json = new JSONObject(new String(responseBody));
							// Only resultCode "1" reads recommendMobilePhone. The other codes pass
							// "". A missing resultCode throws, so the listener is not called.
							String resultCode = json.getString("resultCode");
							String mobilePhone = "";
							if (resultCode.equals("1")) {
								mobilePhone = json.getString("recommendMobilePhone");
							} else if (resultCode.equals("2")) {

							} else if (resultCode.equals("3")) {

							} else if (resultCode.equals("0")) {

							}
							if (recommendListener != null) {
								recommendListener.onRecommendListener(resultCode, mobilePhone);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network failures are only printed, and recommendListener is not called.
						if (responseBody != null) {
							System.out.println("fail返回结果-->"
									+ new String(responseBody));
						}

					}
				});
	}

	/**
	 * Static and based on the application instance rather than ctx, so it can fill params without
	 * an action. The same device id is sent under both propellingNo and equipmentNo.
	 */
	public static void addCommonParam(RequestParams params) {

		params.add("phoneOsType", PHONE_OS_TYPE);
		params.add("propellingNo", DeviceInfoUtil.getDeviceId(MainApplication
				.getInstance()));
		params.add("equipmentNo", DeviceInfoUtil.getDeviceId(MainApplication
				.getInstance()));

	}

	/**
	 * When the body has an error_code, its message is looked up by id in the error_code.xml asset,
	 * falling back to R.string.error_unknow. The code is then passed to errorCodeListener and the
	 * method returns. A missing or non-numeric code, or a missing listener, falls through to the
	 * per-id dispatch. Exceptions thrown by a listener are sent to onFailure with the same id.
	 */
	public void onSuccess(int connectionId, int statusCode, Header[] headers,
			byte[] responseBody) {
		try {

			String resp = new String(responseBody);

			PALog.v("http", resp);

			JSONObject jsonObject = new JSONObject(resp);

			// This inner catch swallows the JSONException from a missing error_code, which is the
			// normal path for successful responses.
			try {
				String error_Code = jsonObject.getString("error_code");

				String back_msg = MainApplication.getInstance().getResources()
						.getString(R.string.error_unknow);

				List<Code> listCode = DomXMLReader
						.readXML(MainApplication.getInstance().getResources()
								.getAssets().open("error_code.xml"));

				for (int i = 0; i < listCode.size(); i++) {

					if (error_Code.equals(listCode.get(i).getId())) {

						back_msg = listCode.get(i).getMsg();
						break;
					}

				}

				// TODO 错误码统一错误并提示

				PALog.e("RegisterOLoginAction", "errorCode:" + resp);
				if (errorCodeListener != null) {
					OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(connectionId,
							Integer.parseInt(error_Code), back_msg);
					errorCodeListener.onErrorCodeListener(errorCode);
					return;
				}
			} catch (Exception e) {

			}

			PALog.e("RegisterOLoginAction", "resp:" + resp);

			switch (connectionId) {
			case ActionConstants.CID_GETMSG_CODE:
			case ActionConstants.CID_RETRIEVE_GETMSG_CODE:
			case ActionConstants.CID_GET_LOGIN_MSG_CODE:
			case ActionConstants.CID_RESET_PWD:

				try {

					if (dynamicCodeListener != null) {
						dynamicCodeListener.onGetDynamicCodeListener(resp);
					}

				} catch (Exception e) {

					PALog.e("RegisterOLoginAction", "-----------error---------"
							+ e.toString());
					onFailure(connectionId, statusCode, headers, responseBody,
							e);

				}
				break;
			case ActionConstants.CID_VARIFY_MSGCODE:

				try {

					if (validateDynamicCodeListener != null) {
						validateDynamicCodeListener
								.onValidateDynamicCodeListener(resp);
					}

				} catch (Exception e) {

					PALog.e("RegisterOLoginAction", "-----------error---------"
							+ e.toString());
					onFailure(connectionId, statusCode, headers, responseBody,
							e);

				}

				break;
			case ActionConstants.CID_SET_PWD:

				try {

					// optString gives "" for absent fields, so setPasswordListener never receives
					// null strings.
					String resultCode = jsonObject.optString("resultCode");
					String uid = jsonObject.optString("aopsID");
					String access_token = jsonObject.optString("access_token");
					String points = jsonObject.optString("points");
					String tcs_token = jsonObject.optString("tcs_token");

					if (setPasswordListener != null) {

						setPasswordListener.onSetPasswordListenerListener(
								resultCode, uid, access_token, points,
								tcs_token);
					}

				} catch (Exception e) {

					PALog.e("RegisterOLoginAction", "-----------error---------"
							+ e.toString());
					onFailure(connectionId, statusCode, headers, responseBody,
							e);

				}

				break;
			case ActionConstants.CID_LOGIN:
			case ActionConstants.CID_LOGIN_MSGCODE:
			case ActionConstants.CID_RETRIEVE_VARIFY_MSGCODE:
				try {

					if (loginListener != null) {
						loginListener.onLoginListenerListener(resp);
					}

				} catch (Exception e) {

					PALog.e("RegisterOLoginAction", "-----------error---------"
							+ e.toString());
					onFailure(connectionId, statusCode, headers, responseBody,
							e);

				}
				break;

			case ActionConstants.CID_VALIDATE_PINGAN_CUSTOMER:

				try {

					// getString throws when validateCustomer is absent, which routes the request
					// to onFailure and then to unKnowErrorListener.
					int validateCustomer = NumberConvert
							.stringToInt(jsonObject.getString("validateCustomer"));
					if (validateCustomerListener != null) {
						validateCustomerListener.onValidateCustomer(validateCustomer);
					}

				} catch (Exception e) {

					PALog.e("RegisterOLoginAction", "-----------error---------"
							+ e.toString());
					onFailure(connectionId, statusCode, headers, responseBody,
							e);

				}

				break;

			// Ids with no case here are ignored silently after the error-code check.
			default:
				break;

			}
		} catch (JSONException e) {

			// A body that is not JSON ends here. JSONException is not an IOException, so onFailure
			// sends it to unKnowErrorListener.
			PALog.e("RegisterOLoginAction", "-----------json error---------"
					+ e.toString());
			onFailure(connectionId, statusCode, headers, responseBody, e);

		}
	}

	/**
	 * 自定义捕获异常
	 *
	 * @param connectionId
	 *            网络请求ID
	 * @param error
	 */
	public void onFailure(int connectionId, int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

		// error must not be null, since toString is called on it first.
		PALog.v("onFailure", "onFailure:" + error.toString());

		// SocketException and ConnectTimeoutException are both IOExceptions, so every IOException
		// counts as a network error and anything else counts as unknown.
		if (error instanceof SocketException
				|| error instanceof IOException
				|| error instanceof ConnectTimeoutException) {
			if (httpErrorListener != null) {

				httpErrorListener.onHttpErrorListener(connectionId);
			}
		} else {
			if (unKnowErrorListener != null) {
				unKnowErrorListener.onUnknowErrorListener(connectionId);
			}
		}

	}

	/** 获取动态码 **/
	public interface GetDynamicCodeListener {
		/**
		 * Gets the raw body for the three code requests and for reset password.
		 */
		public void onGetDynamicCodeListener(String response);
	}

	/** 登陆 **/
	public interface LoginListener {
		/**
		 * Gets the raw body for password login, SMS login and the retrieve-flow code check.
		 */
		public void onLoginListenerListener(String response);
	}

	/** 验证动态码 **/
	public interface ValidateDynamicCodeListener {
		public void onValidateDynamicCodeListener(String response);
	}

	/** 设置 密码 **/
	public interface SetPasswordListener {
		/**
		 * Each value comes from optString, so an absent field arrives as "".
		 */
		public void onSetPasswordListenerListener(String resultCode,
				String uid, String access_token, String points,
				String tcs_token);
	}

	/** 验证 **/
	public interface ValidateCustomerListener {
		/**
		 * The value comes from NumberConvert.stringToInt applied to the validateCustomer field.
		 */
		void onValidateCustomer(int result);
	}

	public interface RecommendListener {
		/**
		 * mobilePhone is filled only for resultCode "1". resultCode "4" is produced locally for
		 * self-recommendation.
		 */
		void onRecommendListener(String resultCode, String mobilePhone);
	}

}
