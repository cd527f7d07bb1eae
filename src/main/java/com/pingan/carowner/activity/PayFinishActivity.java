/*
 * Shows the outcome of a payment by polling the server. onCreate requests an optional advert, then
 * starts a background thread that posts a message to the handler every three seconds, up to four
 * times, and each message sends one pay-result query. Replies and errors arrive through the
 * PayResultAction listeners, which count them in backCount. The page switches to the success or
 * failure layout once the server marks a result as last, or once four replies have arrived. Until
 * then back navigation is blocked, and backActivity afterwards routes the user by queryType,
 * comeFlag and the result text.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.PayResultAdBean;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.PayResultAction;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.myorderform.MyOrderFormActivity;
import com.pingan.carowner.util.Base64Tools;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 支付结果轮询页面
 * @ClassName: PayFinishActivity
 */ 
public class PayFinishActivity extends BaseUserActivity implements
        PayResultAction.GetPayResultListener,PayResultAction.GetPayAdvertImgListener,View.OnClickListener {

	/**
	 * tv_pay_wait is the waiting text, hidden once a result is shown. tv_pay_result holds any
	 * result, and lay_pay_success holds the extra details shown only on success.
	 */
	private TextView tv_title,tv_pay_wait,tv_pay_info,tv_order_no,tv_pay_money,tv_sure;
	private LinearLayout tv_pay_result,lay_pay_success,lay_bottom_img;
	/**
	 * isLastResult holds the server's final-result flag, "Y" once the result is decided. payResult
	 * holds the display text that backActivity later searches for "成功".
	 */
	private String queryType = "", noticeNo = "", orderNo = "", payResult = "",isLastResult = "",successUrl = "";
	private PayResultAction payAction;
	private RequestHandle requesthandler;
	private ImageView img_ad;
	private Context ctx;
	/**
	 * requestCount counts queries posted by the polling thread and is forced to 4 to stop it.
	 * backCount counts pay-result replies and non-advert errors; reaching 4 ends the wait.
	 */
	private int requestCount = 0, backCount = 0;
	boolean isshowAd = false;
	private List<PayResultAdBean> payAd = null;
	private Bitmap bitad = null;
	private String comeFlag;
	private String policyNo; //申请单号
	private String planCode; //险种代码
	/**
	 * Stays true while pay-result replies are still processed. It is cleared after the final
	 * result and in onDestroy, so late replies are ignored.
	 */
	private boolean isshundown = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payfor_activity_main);
		ctx = this;
		showProgress();
		init();
		initAction();

		comeFlag = getIntent().getStringExtra("come") == null ? "" : getIntent().getStringExtra("come");
		policyNo = getIntent().getStringExtra("policyNo") == null ? "" : getIntent().getStringExtra("policyNo");
		planCode = getIntent().getStringExtra("planCode") == null ? "" : getIntent().getStringExtra("planCode");
		// 查询类型不含"0"时在前面补"0"
		queryType = getIntent().getStringExtra("queryType");
		// Example: an extra of "1" becomes "01", while "02" or "10" already contain a zero and
		// stay unchanged; the rest of the class compares against "01" and "02".
		if( (queryType!= null)&&(!queryType.contains("0")))
				queryType = "0"+queryType;
		// Insurance payments ("01") set the shared Constants.isInsureBack flag and relabel the
		// confirm button; any other type resets the flag.
		if( (queryType!= null) && queryType.equals("01") ){
			Constants.isInsureBack = true;
			tv_sure.setText("确认");
		}else{
			Constants.isInsureBack = false;
		}
		noticeNo = getIntent().getStringExtra("noticeNo");
		orderNo = getIntent().getStringExtra("orderNo");

		LogUtil.v("hehe", "查询数据===> " + queryType + "     " + noticeNo + "    "
				+ orderNo);

		// The advert request is sent once, apart from polling. Its reply goes to
		// onGetPayAdvertImgListener, and the HTTP and unknown-error listeners leave its failures
		// out of backCount.
		final RequestParams payAd = new RequestParams();
		payAd.put("queryType", queryType);
		payAd.put("aopsID", Preferences.getInstance(ctx).getUid());
		payAction.getPayAdvertImg(payAd);

		// 每3秒查询一次支付结果，最多4次
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The loop rechecks requestCount on every pass, so setting it to 4 from the
					// final reply or onDestroy stops further queries after the current sleep. Left
					// alone, it posts at 0, 3, 6 and 9 seconds.
					while (requestCount < 4) {

						LogUtil.v("RegisterAndLoginActivity", "查询执行了"
								+ new Date());
						// Posting through the handler runs the query on the thread that built the
						// activity and its handler, not on this worker thread.
						my.sendEmptyMessage(1);
						requestCount++;
						Thread.sleep(3000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Receives the polling thread's messages: what 1 runs one queryPayResult, and other codes are
	 * ignored.
	 */
	private Handler my = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				queryPayResult();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Null identifiers are sent as empty strings, so each request carries all four keys. The reply
	 * goes to onGetPayResultListener or to an error listener.
	 */
	public void queryPayResult() {
		RequestParams payRe = new RequestParams();
		payRe.add("aopsID", Preferences.getInstance(ctx).getUid());
		payRe.add("queryType", queryType!=null ? queryType : "");
		payRe.add("noticeNo", noticeNo!=null ? noticeNo : "");
		payRe.add("orderNo", orderNo!=null ? orderNo : "");
		payAction.getPayResult(payRe);
	}

	/**
	 * The activity itself receives every callback, including the three error types that feed
	 * backCount.
	 */
	private void initAction() {
		payAction = new PayResultAction(ctx);

		payAction.setErrorCodeListener(this);
		payAction.setHttpErrorListener(this);
		payAction.setUnKnowErrorListener(this);
		payAction.setGetPayResultListener(this);
		payAction.setGetPayAdvertImgListener(this);

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		findViewById(R.id.back);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LogUtil.v("PayFinishActivity", "backCount==111111==>"+backCount );
				// The title-bar back button leaves only once four replies or errors have been
				// counted, or the server has sent a final result; earlier taps do nothing.
				if (backCount == 4 || "Y".equals(isLastResult)) {
					backActivity(queryType, payResult);
				}
			}
		});
	}


	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("支付订单");

		lay_bottom_img = (LinearLayout) findViewById(R.id.lay_bottom_img);
		tv_pay_wait = (TextView) findViewById(R.id.tv_pay_wait);
		tv_pay_result = (LinearLayout) findViewById(R.id.tv_pay_result);
		lay_pay_success = (LinearLayout) findViewById(R.id.lay_pay_success);
		tv_pay_info = (TextView) findViewById(R.id.tv_payed_info);
		tv_order_no = (TextView) findViewById(R.id.tv_order_no);
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);

		tv_sure = (TextView) findViewById(R.id.tv_sure);
		img_ad = (ImageView) findViewById(R.id.img_ad);

        tv_sure.setOnClickListener(this);
        img_ad.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.tv_sure:
			clickBtnOk();
			break;
		case R.id.img_ad:
			clickAd();
			break;
		}
		
	}
	public void clickAd() {
		if(payAd!=null){
			// Only the first bean is read; onGetPayAdvertImgListener builds a list holding exactly
			// one.
			String linkurl = payAd.get(0).getForwardAddress();
			String params = payAd.get(0).getForwardParam();
			String islogin = payAd.get(0).getIsLogin();
			Tools.InNative(this, linkurl, params, islogin);
		}
	}
	

	/**
	 * Unlike paySuccess, this leaves the success details container hidden.
	 */
	public void payFail(String payresult) {
		dismissProgress();
		tv_pay_wait.setVisibility(View.GONE);
		tv_pay_result.setVisibility(View.VISIBLE);
		Drawable imgleft = getResources().getDrawable(R.drawable.payfor_fail);
		setleftImg(imgleft);
		tv_pay_info.setText(payresult);
	}

	/**
	 * The order number shown comes from the launching intent, while the amount comes from the
	 * server reply passed in by onGetPayResultListener.
	 */
	public void paySuccess(String payresult ,String payOrderNo, String payOrderMoney,boolean isshowAd,List<PayResultAdBean> pra) {
		dismissProgress();
		tv_pay_wait.setVisibility(View.GONE);
		tv_pay_result.setVisibility(View.VISIBLE);
		lay_pay_success.setVisibility(View.VISIBLE);
		Drawable imgleft = getResources().getDrawable(R.drawable.check_green_bg);
		setleftImg(imgleft);
		tv_pay_info.setText(" " +payresult);
		tv_order_no.setText("订单号:" + payOrderNo);
		tv_pay_money.setText("支付金额:" + payOrderMoney);

	}

	/**
	 * Visibility follows isshow, but the panel is hidden again when pra is null or its first bean
	 * has no image. For types other than "01", a non-empty remark replaces the confirm button
	 * text, and for "02" clickBtnOk then opens the advert link.
	 */
	public void ShowAD(boolean isshow, List<PayResultAdBean> pra,String payResult) {
		if (isshow)
			lay_bottom_img.setVisibility(View.VISIBLE);
		else
			lay_bottom_img.setVisibility(View.GONE);
		if (pra != null) {
			if(!"01".equals(queryType)&& pra.get(0).getRemark() != null && !"".equals(pra.get(0).getRemark()))
				tv_sure.setText(pra.get(0).getRemark());
			
			String base64Str = pra.get(0).getImage();
			if (base64Str != null && !"".equals(base64Str)) {
				// The decoded bitmap is kept in bitad so onDestroy can recycle it.
				bitad = Base64Tools.stringtoBitmap(base64Str);
				img_ad.setImageBitmap(bitad);
			} else
				lay_bottom_img.setVisibility(View.GONE);
		} else {
			lay_bottom_img.setVisibility(View.GONE);
		}

	}

	public void setleftImg(Drawable drawable) {
		// setCompoundDrawables draws with the drawable's existing bounds, so the bounds are first
		// set to its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv_pay_info.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Example: type "01" launched from "payconfirm" returns to the policy screens. Otherwise a
	 * result containing "成功" opens the order list with status "1", and anything else with "0".
	 * Types other than "01" and "02" do nothing, so the page stays open.
	 */
	public void backActivity(String queryType, String payResult) {
		LogUtil.i("sun" ,"queryType----"+queryType +"  backActivity  "+payResult);
		if ("01".equals(queryType)) {
			if (comeFlag != null && comeFlag.equals("payconfirm")){
				goBackToClaim();
			} else if(payResult!=null && payResult.contains("成功"))
				backOrder("1");
			else 
				backOrder("0");
		} 
		else if ("02".equals(queryType)) {
			if(payResult!=null && payResult.contains("成功"))
				backOrder("1");
			else 
				backOrder("0");
		}
	}
	/**
	 * The target depends on the static flag MyInsurancePolicyDetailActivity.isFromList. This
	 * method does not call finish(); CLEAR_TOP removes this page only when the target activity is
	 * already below it in the task.
	 */
	private void goBackToClaim() {
		LogUtil.i("sun", "isFromList--------"+MyInsurancePolicyDetailActivity.isFromList);
		if(MyInsurancePolicyDetailActivity.isFromList){
			LogUtil.i("sun", "-------返回 保单列表----------");
			Intent intent = new Intent(this,MyInsurancePolicyListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else {
			LogUtil.i("sun", "-------返回 保单明细----------"); 
			Intent intent = new Intent(this,MyInsurancePolicyDetailActivity.class);
			intent.putExtra("applyPolicyNo", policyNo);
			intent.putExtra("planCode", planCode);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	/**
	 * Opens the order list with the menu shown and the status in oderType, then finishes this page
	 * with a slide animation.
	 */
	public void backOrder(String oderType) {
		Intent nextIntent = new Intent(PayFinishActivity.this,
				MyOrderFormActivity.class);
		nextIntent.putExtra("orderStatus", oderType);
		nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		nextIntent.putExtra("showMenu", true);
		startActivity(nextIntent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		finish();
	}

	
	@Override
	public void onHttpErrorListener(int connectionId) {
		// Advert request errors are ignored. Each other HTTP failure counts as one of the four
		// replies, and only the fourth hides the progress and hands over to the base class
		// handling.
		if (connectionId != ActionConstants.CID_GET_PAYADVERTIMG) {
			backCount++;
			if (backCount == 4 && connectionId != ActionConstants.CID_GET_PAYADVERTIMG) {
				dismissProgress();
				super.onHttpErrorListener(connectionId);
			}
		}
	}

	@Override
	public void onUnknowErrorListener(int connectionId) {
		if (connectionId != ActionConstants.CID_GET_PAYADVERTIMG) {
			backCount++;
			if (backCount == 4) {
				dismissProgress();
				super.onUnknowErrorListener(connectionId);
			}
		}
	}


	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode code) {
		// This counter is shared with replies and other errors. For example, three non-final poll
		// replies plus one error code reach 4 together.
		backCount++;
		if (backCount == 4) {
			dismissProgress();
			super.onErrorCodeListener(code);
		}
	}

	@Override
	public void onGetPayResultListener(String result) {
		backCount++;
		LogUtil.i("sun", "onGetPayResultListener====>" + result);
		// The local copy keeps one decision for this whole reply, even though the field is cleared
		// inside it.
		boolean isshundown = this.isshundown;
		try {
			if(isshundown){
			JSONObject jo = new JSONObject(result);
			isLastResult = jo.optString("isLastResult");
			LogUtil.i("sun", "PayFinishActivity-----isLastResult:" + isLastResult);
			// A final result stops polling by forcing requestCount to 4 and blocks later replies
			// through isshundown before the outcome is shown.
			if (isLastResult != null && "Y".equals(isLastResult)) {
				this.isshundown = false;
				requestCount = 4;
				dismissProgress();
				if (requesthandler != null) {
					requesthandler.cancel(true);
				}
				String payresult = jo.optString("payResult");
				LogUtil.i("sun", "PayFinishActivity-----payResult:" + payresult);
				if ("Y".equals(payresult)){
					LogUtil.i("sun", "------支付成功-----");
					// For insurance payments not launched from "payconfirm", the success text adds
					// a note about delivering the policy.
					if ("01".equals(queryType)) {
						if (comeFlag != null && comeFlag.equals("payconfirm"))
							payResult = "支付成功";
						else
							payResult = "支付成功，我们将免费为您配送保单";
					} else
						payResult = "支付成功";
					successUrl = jo.optString("successUrl");
					String amount = jo.optString("amount");
					LogUtil.i("sun", "PayFinishActivity-----successUrl:" + successUrl);
					LogUtil.i("sun", "PayFinishActivity-----amount:" + amount);
					isshowAd = true;
					paySuccess(payResult, orderNo, amount, isshowAd, null);
				}
				else{
					payResult = "支付失败";
					isshowAd = true;
					payFail(payResult);
					}

			} else if (backCount == 4) {
				dismissProgress();
				payResult = "支付失败";
				isshowAd = true;
				payFail(payResult);
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onGetPayAdvertImgListener(String result) {
		LogUtil.v("aaa", "onGetPayAdvertImgListener ====>" + result);
		try {
			JSONObject jo = new JSONObject(result);
			String isHadAD = jo.optString("isHadAD");
			// The advert is shown only for isHadAD "1". The bean stores the order identifiers
			// alongside the display and link fields.
			if (isHadAD != null && "1".equals(isHadAD)) {
				payAd = new ArrayList<PayResultAdBean>();
				PayResultAdBean pa = new PayResultAdBean();
				String isLogin = jo.optString("isLogin");
				String remark = jo.optString("remark");
				String image = jo.optString("image");
				String forwardAddress = jo.optString("forwardAddress");
				String forwardParam = jo.optString("forwardParam");
				isshowAd = true;
				pa.setOrderNo(orderNo);
				pa.setQueryType(queryType);
				pa.setNoticeNo(noticeNo);
				pa.setIsLogin(isLogin);
				pa.setRemark(remark);
				pa.setImage(image);
				pa.setForwardAddress(forwardAddress);
				pa.setForwardParam(forwardParam);
				payAd.add(pa);
				isshowAd = true;
				ShowAD(isshowAd, payAd,payResult);
			} else {
				// Without an advert the panel is hidden; payAd stays null unless an earlier reply
				// built it.
				isshowAd = false;
				ShowAD(isshowAd, payAd,payResult);
			}
		} catch (Exception e) {

		}
	}
	@Override
	protected void onDestroy() {
		// Stops the polling loop, drops any pending query message and turns late replies into
		// no-ops before freeing the advert bitmap.
		requestCount = 4;
		isshundown = false;
		my.removeMessages(1);
		if( bitad != null){
			bitad.recycle();
			bitad = null;
		}
		System.gc();	
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			LogUtil.i("sun","backCount====>"+backCount);
			// The hardware back key is always consumed. It navigates only under the same condition
			// as the title-bar button.
			if (backCount == 4 || "Y".equals(isLastResult)) {
				backActivity(queryType, payResult);
			}
			flag=true;
			break;
		}
		return flag;
	}
	
	private void clickBtnOk() {
		// For type "02" with an advert, the confirm button opens the advert target instead of
		// going back; ShowAD may have relabelled it.
		if(queryType!=null&&queryType.equals("02")){
		if(payAd!=null){
			String linkurl = payAd.get(0).getForwardAddress();
			String params = payAd.get(0).getForwardParam();
			String islogin = payAd.get(0).getIsLogin();
			Tools.InNative(this, linkurl, params, islogin);
		}else
			backActivity(queryType, payResult);
		}
		else
			backActivity(queryType, payResult);
	}

}
