/*
 * Exposes native actions to web pages shown in a PhonegapWebViewActivity. Page script calls the
 * @JavascriptInterface methods, and most of them open an activity, set up and start one of the
 * activity's payment helpers, record a statistics event, or change share state. Results go back to
 * the page through _callJs, so the page must define window.haoJs.getCommonArgs and
 * window.callBackNoWeiXin to receive them. Each payment takes several calls: the page starts a pay
 * method, then calls the matching StartCalc method, and can report failures through the matching
 * Exception method. All of these act on the same helper objects held by the activity.
 */
package com.pingan.carowner.entity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MessagesActivity;
import com.pingan.carowner.activity.MyPaEnhanceInsuranceActivity;
import com.pingan.carowner.activity.MyPaInsurancePolicyDetailActivity;
import com.pingan.carowner.activity.PhoneContactsActivity;
import com.pingan.carowner.activity.MyPaScoreDetailActivity;
import com.pingan.carowner.addcar.activity.AddCarActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper2;
import com.pingan.carowner.browser.deprecated.PhonegapWebViewActivity;
import com.pingan.carowner.checkbreakrule.BreakRuleCarListActivity;
import com.pingan.carowner.checkbreakrule.BreakRuleCheckActivity;
import com.pingan.carowner.lib.common.pay.AlipayResultState;
import com.pingan.carowner.lib.common.pay.PayFinishActivity;
import com.pingan.carowner.lib.common.pay.WxPayResultState;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareHelper;
import com.pingan.carowner.lib.share.ShareListener2;
import com.pingan.carowner.lib.share.ShareListener2.ShareChannel;
import com.pingan.carowner.lib.ui.MyToast;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.CommonUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.pingan.carowner.sdk.wxapi.WXEntryActivity;
import com.nortetix.pay.union.PAUnionCashierTool;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供网页js调用的原生接口
 */
public class PhoneGapWebViewJsToJava {
	private static final String TAG = "PhoneGapWebViewJsToJava";
	/**
	 * The WebView that _callJs runs script in. It is set once, in the constructor.
	 */
	WebView webView;
	/**
	 * The host activity. Bridge methods read and write its payment helpers, api, handler and
	 * showShare flag directly.
	 */
	public PhonegapWebViewActivity activity;

	public PhoneGapWebViewJsToJava(PhonegapWebViewActivity activity,
			WebView webView) {

		this.activity = activity;
		this.webView = webView;
	}

	final void _callJs(String method) {
		// Copied into a final local so the anonymous Runnable can capture it.
		final String nativeCall = method;
		if (webView != null) {
			try {
				webView.post(new Runnable() {
					public void run() {
						webView.loadUrl("javascript:" + nativeCall);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the two-element list passed to pafPay.setSelectedBanks: index 0 holds bank names and
	 * index 1 the matching tab ids. Nothing adds to either source list, so both arrays always have
	 * length zero.
	 */
	private List<String[]> getSelectedBanksList() {
		List<String> bankList = new ArrayList<String>();
		List<String> bankTabIds = new ArrayList<String>();
		List<String[]> selectedBanksList = new ArrayList<String[]>();

		String[] bankListArray = new String[bankList.size()];
		String[] bankTabIdsList = new String[bankTabIds.size()];
		selectedBanksList.add(bankList.toArray(bankListArray));
		selectedBanksList.add(bankTabIds.toArray(bankTabIdsList));
		return selectedBanksList;
	}

	// 传递用户登录的信息
	@JavascriptInterface
	public void GetLogininfo() {
		// Reads the session's id, token and phone and sends them to the page as one JSON object
		// through getCommonArgs. A null or empty value becomes the literal string "null", so every
		// key is present. status is always 1.
		String aopsId = CommonUtil.getAopsId();
		String token = CommonUtil.getToken();
		String logininfo = CommonUtil.getPhone();
		if (aopsId == null || aopsId.length() < 1) {
			aopsId = "null";
		}
		if (token == null || token.length() < 1) {
			token = "null";
		}
		if (TextUtils.isEmpty(logininfo)) {
			logininfo = "null";
		}
		JSONObject object = new JSONObject();
		try {
			object.put("aopsId", aopsId);
			object.put("token", token);
			object.put("status", 1);
			object.put("phone", logininfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// JSONObject.toString gives a literal that is also valid JavaScript, so it can be placed
		// straight into the call expression.
		_callJs("window.haoJs.getCommonArgs(" + object.toString() + ")");
	}

	//续保1
	@JavascriptInterface
	public void PushSurance(String feebackinfo) {
		// Expects JSON with an insureList array plus policyNo and planCode strings. If parsing
		// fails or a key is missing, the host activity finishes without opening the next screen.
		// If parsing succeeds, the next screen opens and the host still finishes.
		LogUtil2.d(TAG, "PushSurance()" + feebackinfo);
		JSONObject jsonobj;
		Intent intent = new Intent();
		intent.setClass(activity, MyPaEnhanceInsuranceActivity.class);
		try {
			jsonobj = new JSONObject(feebackinfo);
			JSONArray insureList = jsonobj.getJSONArray("insureList");
			String cheSunXian = "";
			// The first entry whose dutyCode is "41" supplies cheSunXian, otherwise it stays
			// empty. For example, with
			// [{dutyCode:"01"},{dutyCode:"41",insuredAmountAfter:"80000"}] the loop stops at index
			// 1 and cheSunXian is "80000". An entry with no dutyCode throws, which takes the
			// JSONException path.
			for (int i = 0; i < insureList.length(); i++) {
				if (insureList.getJSONObject(i).getString("dutyCode")
						.equals("41")) {
					cheSunXian = insureList.getJSONObject(i).getString(
							"insuredAmountAfter");
					break;
				}
			}
			
			String policyNo = jsonobj.getString("policyNo");
			String planCode = jsonobj.getString("planCode");
			intent.putExtra("policyNo",policyNo);
			intent.putExtra("planCode",planCode);
			intent.putExtra("cheSunXian",cheSunXian);


		} catch (JSONException e) {
			e.printStackTrace();
			activity.finish();
			return;
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
		activity.finish();
	}
	/**
	 * 登陆
	 * @param title
	 */
	@JavascriptInterface
	public void htmlLogin(final String title) {
		// When checkLogin returns false, the login screen opens for result. It is marked as a
		// dialog, gets title as showtitle, and uses request code 501, the same code passed to
		// checkLogin.
		LogUtil.d("RegisterAndLoginActivity",title);
		if(!LoginChecker.getInstance().checkLogin(activity, title, 501)){
			Intent intent = new Intent(activity, CommonRegisterAndLoginActivity.class);
			intent.putExtra("showtitle",title);
			intent.putExtra("isDialog",true);
			activity.startActivityForResult(intent,501);
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
	}
	//续保细节2
	@JavascriptInterface
	public void PushSuranceDetail(String applyPolicyNo,String planCode) {
		// Unlike PushSurance, this does not finish the host activity.
		LogUtil2.d(TAG, "PushSuranceDetail()" + applyPolicyNo+","+planCode);
		Intent intent = new Intent();
		
		// A null applyPolicyNo also clears planCode, so no comeflag is set below.
		if (applyPolicyNo == null) {
			applyPolicyNo = "";
			planCode = "";
		}
		
		intent.setClass(activity, MyPaInsurancePolicyDetailActivity.class);
		intent.putExtra("applyPolicyNo", applyPolicyNo);
		intent.putExtra("planCode", planCode);
		// comeflag is 0 for "C01" and 1 for "C51". For any other plan code it is left out and the
		// detail screen sees its default.
		if ("C01".equals(planCode)) {
			intent.putExtra("comeflag", 0);
		} else if ("C51".equals(planCode)) {
			intent.putExtra("comeflag", 1);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);

	}

	// 统计事件
	@JavascriptInterface
	public void TalkingData(String source, String eventId, String eventLabel, String time) {
		// source is not used. Concatenating time turns a null into the string "null" rather than a
		// null map value.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("time", "" + time);
		StatisticsUtil.onEvent(activity.getApplicationContext(), eventId, eventLabel, map);
	}

	/**
	 * Only logs. Nothing is sent back to the page.
	 */
	@JavascriptInterface
	public void getCarInfo() {
		LogUtil2.d(TAG, "getCarInfo");
	}
	/**
	 * 解析网页传入的支付参数并启动支付
	 * 
	 * @param payNo
	 *            支付参数（json）
	 */
	@JavascriptInterface
	public void gotoPAPay(String payNo) {
		// Expected payload: {"paBusinessCode", "protocolInfo":{orderId, payToken, accessToken,
		// protocolNo}, "payToolList":[{payToolId, name, logoId, payToolDesc, priority,
		// discountDesc}], "extInfo":{...}, "signature"}. Invalid JSON is only logged, and then
		// nothing happens.
		JSONObject jObj = null;
		String bizCode = "";
		String sign = null;
		Map<String, String> protocolInfo = new HashMap<String, String>();
		List<PAUnionCashierTool> paUnionCashierToolList = new ArrayList<PAUnionCashierTool>();
		List<String[]> selectedBanksList = null;
		Map<String, String> extInfo = new HashMap<String, String>();
		try {
			jObj = new JSONObject(payNo);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		if (jObj != null) {
			try {
				//业务代码
				bizCode = jObj.getString("paBusinessCode");
				
				// protocolInfo and payToolList must be present in practice. optJSONObject and
				// optJSONArray return null when a key is absent, and the resulting
				// NullPointerException lands in the outer catch.
				JSONObject jObjs = jObj.optJSONObject("protocolInfo");
				//订单号
				protocolInfo.put("orderId", jObjs.optString("orderId"));
				//支付token
				protocolInfo.put("payToken", jObjs.optString("payToken"));
				//交易token
				protocolInfo.put("accessToken",jObjs.optString("accessToken"));
				//协议号
				protocolInfo.put("protocolNo", jObjs.optString("protocolNo"));

				JSONArray jsonArray = jObj.optJSONArray("payToolList");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// priority must be an integer string: "2" becomes 2. A missing priority gives
					// "", and parseInt then throws NumberFormatException, which aborts the
					// payment.
					paUnionCashierToolList.add(new PAUnionCashierTool(jsonObject
							.optString("payToolId"), jsonObject
							.optString("name"), jsonObject.optString("logoId"),
							jsonObject.optString("payToolDesc"), Integer
									.parseInt(jsonObject.optString("priority")),
							jsonObject.optString("discountDesc")));
				}
				// 支付控件排序
				selectedBanksList = getSelectedBanksList();
				// extInfo is optional. Every key is copied as a string, and if the object is
				// absent an empty map is passed on.
				JSONObject extObj = jObj.optJSONObject("extInfo");
				extInfo = new HashMap<String, String>();
				if (extObj != null) {
					Iterator<String> keys = extObj.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						extInfo.put(key, extObj.optString(key));
					}
				}

				// The signature arrives URL-encoded. For example, "ab%3D%3D" decodes to "ab==". A
				// literal '+' would decode to a space.
				String signValue = jObj.getString("signature");
				try {
					sign = URLDecoder.decode(signValue, "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					sign = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				sign ="";
				pafpayActionException(e.getMessage());
				return;
			}

			// Every setter runs on each call, so values from an earlier payment on the shared
			// pafPay helper are replaced before pay().
			activity.pafPay.setActivity(activity);
			activity.pafPay.setAppView(activity.appView);
			/** 业务代码 **/
			activity.pafPay.setBusinessCode(bizCode);
			/** 业务参数 **/
			activity.pafPay.setProtocolInfo(protocolInfo);
			/** 支付工具信息 **/
			activity.pafPay.setPayToolList(paUnionCashierToolList);
			/** 存储卡排序 **/
			activity.pafPay.setSelectedBanks(selectedBanksList);
			/** 扩展信息 **/
			activity.pafPay.setExtInfo(extInfo);
			/** 签名 **/
			activity.pafPay.setSignature(sign);
			/** 启动支付 **/
			activity.pafPay.pay();
		}
	}

	@JavascriptInterface
	public void registerAndLogin() {
		// The same loginFrom and to values go to both the login check and the fallback login
		// intent.
		Map<String, String> param = new HashMap<String, String>();
		param.put("loginFrom", AddCarActivity.class.getName());
		param.put("to", "qiangbaofei");
		if (!LoginChecker.getInstance().checkLogin(activity, param)) {
			Intent intent = new Intent(activity,
					CommonRegisterAndLoginActivity.class);
			intent.putExtra("loginFrom", AddCarActivity.class.getName());
			intent.putExtra("to", "qiangbaofei");
			activity.startActivity(intent);
		}
		// The transition runs whether or not a login screen was started.
		activity.getActivity().overridePendingTransition(
				R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@JavascriptInterface
	public void addCar() {
		// Uses the third entry of AppConfig.addCarSources as the source tag.
		AddCarHelper2.getInstance().startAddCar(activity, AppConfig.addCarSources[2]);
	}

	// 自建异常传递
	@JavascriptInterface
	public void pafpayActionException(String exception) {
		// The progress dialog is cancelled, and the helper marked canceled, only while the dialog
		// is showing. The toast appears either way. gotoPAPay also calls this for its own parse
		// failures.
		if (activity.pafPay.getProgressDialog() != null && activity.pafPay.getProgressDialog().isShowing()) {
			activity.pafPay.getProgressDialog().cancel();
			activity.pafPay.setCanceled(true);
		}
		MyToast.show(activity, "支付出现异常：" + exception);
	}

	// 开始计算支付结果
	@JavascriptInterface
	public void pafpayActionStartCalc() {
		// Second step after gotoPAPay. The page calls it so the helper starts working out the
		// payment result.
		activity.pafPay.startCalc();
	}

	// 支付完成后打开支付结果页面
	@JavascriptInterface
	public void payAction(String queryType, String noticeNo, String orderNo) {
		LogUtil.d("PhoneGapWebViewJsToJava", "网页过来的     "+queryType + "     "+noticeNo+"    "+orderNo);
		// Opens the result screen with the three identifiers and finishes the web page, so going
		// back skips it.
		Intent intent = new Intent(activity, PayFinishActivity.class);
		intent.putExtra("queryType", queryType);
		intent.putExtra("noticeNo", noticeNo);
		intent.putExtra("orderNo", orderNo);
		activity.startActivity(intent);
		activity.finish();
		activity.getActivity().overridePendingTransition(
				R.anim.slide_left_in, R.anim.slide_left_out);
	}

	// 触发支付（支付宝）
	@JavascriptInterface
	public void payActionByAlipay(String payResult, String notifyUrl,
			String subject, String price) {
		// The helper takes its arguments in a different order from this method: subject, price,
		// notifyUrl, then payResult.
		activity.alipay.pay(activity, subject, price, notifyUrl, payResult);
	}

	// 自建异常传递
	@JavascriptInterface
	public void payActionByAlipayException(String exception) {
		// Follows the same rule as pafpayActionException, applied to the alipay helper.
		if (activity.alipay.getProgressDialog() != null && activity.alipay.getProgressDialog().isShowing()) {
			activity.alipay.getProgressDialog().cancel();
			activity.alipay.setCanceled(true);
		}
		MyToast.show(activity, "支付出现异常：" + exception);
	}

	@JavascriptInterface
	public void illegalAction() {
		// The path is appended as is, so h5BaseUrl must end with a slash.
		String url = AppConfig.h5BaseUrl + "automobile/illegalGuaGuaKa.html";
		CommonUtil.openWebPage(activity, url, "");
	}

	// 开始计算支付结果（支付宝）
	@JavascriptInterface
	public void payActionByAlipayStartCalc() {
		// Resets the shared static flag to false before each calculation starts.
		AlipayResultState.handled = false;
		activity.alipay.startCalc();
	}

	// 触发支付（微信）
	@JavascriptInterface
	public void payActionByWeixin(String payResult) {
		// Malformed JSON is only logged, and then nothing happens.
		JSONObject jObj = null;
		try {
			jObj = new JSONObject(payResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jObj != null) {
			// Creates a new WeChat API object on each call and stores it on the activity,
			// replacing any earlier one.
			activity.api = WXAPIFactory.createWXAPI(activity,
					"YOUR_WX_APP_ID", true);
			// The not-installed and too-old branches both notify the page through
			// callBackNoWeiXin, close a showing progress dialog and return. Unlike
			// payActionByWeixinException, they do not mark wxPay canceled.
			if (!activity.api.isWXAppInstalled()) {
				MyToast.show(activity, "请安装微信后使用");
				_callJs("window.callBackNoWeiXin()");
				if (activity.wxPay.getProgressDialog() != null
						&& activity.wxPay.getProgressDialog().isShowing()) {
					activity.wxPay.getProgressDialog().cancel();
				}
				return;
			} else if (activity.api.getWXAppSupportAPI() < 0x22000001) {
				Toast.makeText(activity, "微信版本过低，不支持支付功能",
						Toast.LENGTH_SHORT).show();
				_callJs("window.callBackNoWeiXin()");
				if (activity.wxPay.getProgressDialog() != null
						&& activity.wxPay.getProgressDialog().isShowing()) {
					activity.wxPay.getProgressDialog().cancel();
				}
				return;
			} else {
				String appid = "";
				String token = "";
				String partnerid = "";
				String prepayid = "";
				String ppapackage = "";
				String appKey = "";
				String timestamp = "";
				String noncestr = "";
				// All eight keys are required. The first missing one throws, the error goes to
				// payActionByWeixinException, and no field on wxPay is changed.
				try {
					appid = jObj.getString("appId");
					token = jObj.getString("token");
					partnerid = jObj.getString("partnerId");
					prepayid = jObj.getString("prepayId");
					appKey = jObj.getString("appKey");
					timestamp = jObj.getString("timestamp");
					noncestr = jObj.getString("noncestr");
					ppapackage = jObj.getString("package");
				} catch (Exception e) {
					e.printStackTrace();
					payActionByWeixinException(e.getMessage());
					return;
				}
				// Registration and intent handling happen before the helper is filled in and pay()
				// is called.
				activity.api.registerApp("YOUR_WX_APP_ID");
				activity.api.handleIntent(activity.getIntent(), activity);
				activity.wxPay.setPartnerId(partnerid);
				activity.wxPay.setPrepayId(prepayid);
				activity.wxPay.setAppKey(appKey);
				activity.wxPay.setAppId(appid);
				activity.wxPay.setToken(token);
				activity.wxPay.setTimestamp(timestamp);
				activity.wxPay.setNonceStr(noncestr);
				activity.wxPay.setPackageValue(ppapackage);
				activity.wxPay.pay();
			}
		}
	}

	// 自建异常传递
	@JavascriptInterface
	public void payActionByWeixinException(String exception) {
		if (activity.wxPay.getProgressDialog() != null && activity.wxPay.getProgressDialog().isShowing()) {
			activity.wxPay.getProgressDialog().cancel();
			activity.wxPay.setCanceled(true);
		}
		MyToast.show(activity, "支付出现异常：" + exception);
	}

	// 开始计算支付结果（微信）
	@JavascriptInterface
	public void payActionByWeixinStartCalc() {
		// Same reset as the alipay version, here on WxPayResultState.
		WxPayResultState.handled = false;
		activity.wxPay.startCalc();
	}

	/**
	 * 查询违章
	 */
	@JavascriptInterface
	public void queryIllegal() {
		// Cars are looked up by the current aopsId. A null or empty result goes to the check
		// screen.
		List<Car> carList = Car.queryCarByAopsId(CommonUtil.getAopsId());
		Intent intent = null;
		// 如果用户存在车辆 则跳转到BreakRuleCarListActivity 否则跳转到BreakRuleCheckActivity
		if (carList == null || carList.size() == 0) {
			intent = new Intent(activity, BreakRuleCheckActivity.class);
		} else {
			intent = new Intent(activity, BreakRuleCarListActivity.class);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

	/**
	 * 查看积分
	 */
	@JavascriptInterface
	public void viewJifen() {
		Intent intent = new Intent(activity, MyPaScoreDetailActivity.class);
		intent.putExtra("score", "bx");
		intent.putExtra("from", "qbf");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

	@JavascriptInterface
	public void messageController() {
		// Takes aopsId from UserSession, while GetLogininfo uses CommonUtil.
		String aopsId = UserSession.getInstance(this.activity).getAopsId();
		 MessagesActivity.startActivity(this.activity, aopsId, true);
	}

	@JavascriptInterface
	public void pointController() {
	}

	@JavascriptInterface
	public void shareStatus(String status) {
		// Only "1" shows the share entry. Any other value, including null, hides it. Both branches
		// clear shareurl and send message 999 to the activity's handler after 200 ms.
		if (status != null && status.equals("1")) {
			activity.showShare = true;
			PhonegapWebViewActivity.shareurl = "";
			activity.handler.sendEmptyMessageDelayed(999, 200);

		} else {

			activity.showShare = false;
			PhonegapWebViewActivity.shareurl = "";
			activity.handler.sendEmptyMessageDelayed(999, 200);

		}
	}

	@JavascriptInterface
	public void shareStatus(String status, String shareUrl) {
		// Unlike the one-argument overload, shareurl is set only when status is "1". Otherwise the
		// existing value is kept.
		if (status != null && status.equals("1")) {
			activity.showShare = true;
			PhonegapWebViewActivity.shareurl = shareUrl;
			activity.handler.sendEmptyMessageDelayed(999, 200);

		} else {

			activity.showShare = false;
			activity.handler.sendEmptyMessageDelayed(999, 200);

		}

	}

	/**
	 * Empty, so the page's call has no effect.
	 */
	@JavascriptInterface
	public void shareURL(String imgurl) {
	}

	/**
	 * Shared listener for Weibo and WeChat sharing. It reports each outcome to the page through
	 * getCommonArgs.
	 */
	ShareListener2 callback = new ShareListener2() {

		@Override
		public void onPreShare(ShareChannel channel) {

		}

		@Override
		public void onShareSuccess(ShareChannel channel) {
			String status = "";
			// Channel codes: WEIXIN_SHARE_FRIEND is "9", WEIXIN_SHARE_INLINE is "8" and WEIBO is
			// "11". Any other channel sends an empty status.
			switch (channel) {
			case WEIXIN_SHARE_FRIEND:
				status = "9";
				break;
			case WEIXIN_SHARE_INLINE:
				status = "8";
				break;
			case WEIBO:
				status = "11";
				break;
			default:

				break;
			}
			// Built as a JavaScript object literal with unquoted keys and single quotes, for
			// example {result:'success', status:'9'}. It is valid script but not strict JSON.
			String json = "{result:'success', status:'" + status + "'}";
			_callJs("window.haoJs.getCommonArgs(" + json + ")");

		}

		@Override
		public void onShareFail(ShareChannel channel) {
			String status = "";
			switch (channel) {
			case WEIXIN_SHARE_FRIEND:
				status = "9";
				break;
			case WEIXIN_SHARE_INLINE:
				status = "8";
				break;
			case WEIBO:
				status = "11";
				break;
			default:

				break;
			}
			// Uses the same code mapping as onShareSuccess. Only the result value differs.
			String json = "{result:'fail', status:'" + status + "'}";
			_callJs("window.haoJs.getCommonArgs(" + json + ")");

		}
	};

	@JavascriptInterface
	public void shareToWeibo(final String content, final String link) {
		// Sharing is moved onto the UI thread because bridge calls arrive on another thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ShareContent shareContent = new ShareContent();
				shareContent.text = content;
				shareContent.url = link;
				ShareHelper.shareToWeibo(activity, shareContent, callback);
			}
		});
	}

	@JavascriptInterface
	public void shareWithWX(String title, String shareText, String shareLink) {
		// The static share listener is registered before WXEntryActivity starts. shareWithFriends
		// does not register one.
		WXEntryActivity.setShareListener(callback);
		Intent intent = new Intent(activity, WXEntryActivity.class);
		intent.putExtra("url", shareLink);
		intent.putExtra("img", R.drawable.share_icon);
		intent.putExtra("title", title);
		intent.putExtra("text", shareText);
		intent.putExtra("type", "weixin");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

	@JavascriptInterface
	public void shareToSMS(String message, String shareLink) {
		Intent intent = new Intent(activity, PhoneContactsActivity.class);
		// Wraps the message, the link and the app icon in a ShareContent passed as the content
		// extra.
		intent.putExtra("content",
				new ShareContent(null, message, shareLink, R.drawable.icon,
						null, null, true));
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

	@JavascriptInterface
	public void shareWithFriends(String shareTitle, String url) {
		Intent intent = new Intent(activity, WXEntryActivity.class);
		// Adds the user's aopsID as a query parameter, using "&" when the url already contains
		// "?". For example, "page.html?a=1" becomes "page.html?a=1&aopsID=123" and "page.html"
		// becomes "page.html?aopsID=123". A null url produces "null?aopsID=...".
		intent.putExtra("url", url + ((url != null && url.contains("?")) ? "&" : "?") + "aopsID=" + UserSession.getInstance(this.activity).getAopsId());
		intent.putExtra("img", R.drawable.share_icon);
		intent.putExtra("title", shareTitle);
		intent.putExtra("text", shareTitle);
		intent.putExtra("type", "wxfriend");
		intent.putExtra("qbf", true);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}

}
