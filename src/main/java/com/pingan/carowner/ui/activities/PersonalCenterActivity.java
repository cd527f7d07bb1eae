/*
 * Runs the personal-center screen: an account header with the phone number and an unread-message
 * badge, plus rows that open claims, orders, points, nearby stores, repair shops, gas stations,
 * feedback, FAQ, sharing, about and invitation-code screens. It follows the same passive-view
 * pattern as the car screen: every tap goes to the singleton PersonalCenterPresenter, which calls
 * back into the PersonalCenterView methods here to update the view or start another activity.
 * onResume attaches the presenter, asks it to refresh, and picks the head image from the stored
 * user id, also refreshing OneAccountManager for a logged-in user. onPause detaches the presenter.
 */
package com.pingan.carowner.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.ClaimListActivity;
import com.pingan.carowner.activity.CommonAboutActivity;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.FeedbackActivity;
import com.pingan.carowner.activity.GasStationsNearActivity;
import com.pingan.carowner.activity.MessagesActivity;
import com.pingan.carowner.activity.MyCarownerPersonInfo;
import com.pingan.carowner.activity.MyPaOrderFormActivity;
import com.pingan.carowner.activity.RepairShopNearActivity;
import com.pingan.carowner.activity.StoreNearActivity;
import com.pingan.carowner.activity.ScoreLoader;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
import com.pingan.carowner.browser.deprecated.PhonegapWebViewActivity;
import com.pingan.carowner.lib.extra.zxing.CaptureActivity;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.EnvConfig;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.manager.OneAccountManager;
import com.pingan.carowner.oneacount.ui.activity.BindInvitationCodeActivity;
import com.pingan.carowner.oneacount.ui.activity.InvitationCodeBoundActivity;
import com.pingan.carowner.presenter.PersonalCenterPresenter;
import com.pingan.carowner.ui.view.PersonalCenterView;
import com.pingan.carowner.ui.view.model.AccountInfo;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, PersonalCenterView {
	static final String TAG = PersonalCenterActivity.class.getSimpleName();
	/**
	 * Singleton shared across instances; it is attached and detached in step with resume and
	 * pause.
	 */
	private PersonalCenterPresenter mPresenter = PersonalCenterPresenter.getInstance();
	/**
	 * mBackButton 返回键
	 * mHeadImage 头像
	 * mQrCodeLayout 二维码
	 * mMessagesLayout 消息
	 * mUnReadMsgCount 未读消息数(不超过9条)
	 * mUnReadMsgCount1 未读消息数(超过9条)
	 * mAccountInfoLayout 账户信息
	 * mPhoneNumberText 手机号码
	 * mClaimLayout 理赔
	 * mOrderLayout 订单
	 * mCreditLayout 积分
	 * mWanlItong 万里通
	 * mPolicyQueryLayout 保单查询
	 * mAutoPolicyLayout 车险保单
	 * mPaStoresLayout 附近门店
	 * mMaintenanceShopLayout 附近维修店
	 * mGasStationLayout 附近加油站
	 * mBindWanlitongLayout 绑定万里通
	 * mFeedbackLayout 意见反馈
	 * mFAQLayout 常见问题
	 * mShareLayout 分享
	 * mAboutLayout 关于
	 * mBindInviteCodeLayout 绑定邀请码
	 */
	private ImageView mBackButton;
	private ImageView mHeadImage;
	private ViewGroup mQrCodeLayout;
	private ViewGroup mMessagesLayout;
	private TextView mUnReadMsgCount;
	private TextView mUnReadMsgCount1;
	private ViewGroup mAccountInfoLayout;
	private TextView mPhoneNumberText;

	private ViewGroup mClaimLayout;
	private ViewGroup mOrderLayout;
	private ViewGroup mCreditLayout;
	private ViewGroup mWanlItong;
	private ViewGroup mPolicyQueryLayout;
	private ViewGroup mAutoPolicyLayout;
	private ViewGroup mPaStoresLayout;
	private ViewGroup mMaintenanceShopLayout;
	private ViewGroup mGasStationLayout;
	private ViewGroup mBindWanlitongLayout;

	private ViewGroup mFeedbackLayout;
	private ViewGroup mFAQLayout;
	private ViewGroup mShareLayout;
	private ViewGroup mAboutLayout;
	/**
	 * Re-read from UserSession on every resume, so logging in or out elsewhere takes effect when
	 * the user returns.
	 */
	private String mUserId;
	private ViewGroup mBindInviteCodeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);

		mBackButton = (ImageView) findViewById(R.id.iv_back);
		mHeadImage = (ImageView) findViewById(R.id.iv_head);
		mBackButton.setOnClickListener(this);
		mQrCodeLayout = (ViewGroup) findViewById(R.id.rl_qr_code);
		mQrCodeLayout.setOnClickListener(this);
		mMessagesLayout = (ViewGroup) findViewById(R.id.rl_messages);
		mMessagesLayout.setOnClickListener(this);
		mUnReadMsgCount = (TextView) findViewById(R.id.txt_unreadmsg);
		mUnReadMsgCount1 = (TextView) findViewById(R.id.txt_unreadmsg1);
		mAccountInfoLayout = (ViewGroup) findViewById(R.id.rl_account_info);
		mAccountInfoLayout.setOnClickListener(this);
		mPhoneNumberText = (TextView) findViewById(R.id.tv_phone_number);
		mClaimLayout = (ViewGroup) findViewById(R.id.rl_claim);
		mClaimLayout.setOnClickListener(this);
		mOrderLayout = (ViewGroup) findViewById(R.id.rl_order);
		mOrderLayout.setOnClickListener(this);
		mCreditLayout = (ViewGroup) findViewById(R.id.rl_credit);
		mCreditLayout.setOnClickListener(this);
		mWanlItong = (ViewGroup) findViewById(R.id.rl_wanlitong);
		mWanlItong.setOnClickListener(this);		
		mPolicyQueryLayout = (ViewGroup) findViewById(R.id.rl_policy_query);
		mPolicyQueryLayout.setOnClickListener(this);
		mAutoPolicyLayout = (ViewGroup) findViewById(R.id.rl_auto_policy);
		mAutoPolicyLayout.setOnClickListener(this);
		mPaStoresLayout = (ViewGroup) findViewById(R.id.rl_pa_stores);
		mPaStoresLayout.setOnClickListener(this);
		mMaintenanceShopLayout = (ViewGroup) findViewById(R.id.rl_maintenance_shop);
		mMaintenanceShopLayout.setOnClickListener(this);
		mGasStationLayout = (ViewGroup) findViewById(R.id.rl_gas_station);
		mGasStationLayout.setOnClickListener(this);
		mBindWanlitongLayout = (ViewGroup) findViewById(R.id.rl_bind_wanlitong);
		mBindWanlitongLayout.setOnClickListener(this);
		mFeedbackLayout = (ViewGroup) findViewById(R.id.rl_feedback);
		mBindInviteCodeLayout = (ViewGroup) findViewById(R.id.rl_bind_invite_code);
		mBindInviteCodeLayout.setOnClickListener(this);
		mFeedbackLayout.setOnClickListener(this);
		mFAQLayout = (ViewGroup) findViewById(R.id.rl_faq);
		mFAQLayout.setOnClickListener(this);
		mShareLayout = (ViewGroup) findViewById(R.id.rl_share);
		mShareLayout.setOnClickListener(this);
		mAboutLayout = (ViewGroup) findViewById(R.id.rl_about);
		mAboutLayout.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPresenter.detachView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Attach comes before refresh so that refresh results can reach the view.
		mPresenter.attachView((PersonalCenterView) this);
		mPresenter.refresh((Activity) this);
		mUserId = UserSession.getInstance(this).getUserId();
		// A user counts as logged in only when the session id is non-null and non-empty; only then
		// is the account state refreshed.
		if (mUserId != null && mUserId.length() != 0) {
			mHeadImage.setImageResource(R.drawable.personal_center_head_login);
			OneAccountManager.getInstance().refresh(this);
		} else {
			mHeadImage.setImageResource(R.drawable.personal_center_head_no_login);
		}
	}

	@Override
	public void onClick(View view) {
		// Rows whose handler needs an Activity or Context, such as credit and the invitation code,
		// pass this; the rest take no argument.
		switch (view.getId()) {
		case R.id.rl_qr_code:
			mPresenter.onQrCodeClick();
			break;
		case R.id.iv_back:
			mPresenter.onBackClick();
			break;
		case R.id.rl_messages:
			mPresenter.onMessagesClick();
			break;
		case R.id.rl_account_info:
			mPresenter.onAccountInfoClick();
			break;
		case R.id.rl_claim:
			mPresenter.onClaimClick();
			break;
		case R.id.rl_order:
			mPresenter.onOrderClick();
			break;
		case R.id.rl_credit:
			mPresenter.onCreditClick(this);
			break;
		case R.id.rl_wanlitong:
			mPresenter.onWanlitongClick(this);
			break;
		case R.id.rl_policy_query:
			mPresenter.onPolicyQueryClick();
			break;
		case R.id.rl_auto_policy:
			mPresenter.onAutoPolicyClick();
			break;
		case R.id.rl_pa_stores:
			mPresenter.onStoresClick();
			break;
		case R.id.rl_maintenance_shop:
			mPresenter.onMaintenanceShopClick();
			break;
		case R.id.rl_gas_station:
			mPresenter.onGasStationClick();
			break;
		case R.id.rl_bind_wanlitong:
			mPresenter.onBindWanlitongClick(this);
			break;
		case R.id.rl_bind_invite_code:
			mPresenter.onBindInviteCodeClick(this);
			break;
		case R.id.rl_feedback:
			mPresenter.onFeedbackClick();
			break;
		case R.id.rl_faq:
			mPresenter.onFaqClick();
			break;
		case R.id.rl_share:
			mPresenter.onShareClick();
			break;
		case R.id.rl_about:
			mPresenter.onAboutClick();
			break;
		}
	}

	@Override
	public void close() {
		// Unlike the car screen, it finishes with no transition override.
		finish();
	}

	@Override
	public void showUnreadCount(int msgCount) {
		// Two badge views are used: a small one for 1 to 9 and a wide one for 10 and up. Above 99
		// the wide badge shows a fixed character instead of the number. For example, 5 shows the
		// small badge with 5, 42 shows the wide badge with 42, and 150 shows the fixed character.
		// Zero or a negative count hides both badges.
		if (msgCount > 0) {
			if (msgCount > 99) {
				mUnReadMsgCount.setVisibility(View.GONE);
				mUnReadMsgCount1.setVisibility(View.VISIBLE);
				mUnReadMsgCount1.setText("\u2505");
			} else if (msgCount > 9) {
				mUnReadMsgCount.setVisibility(View.GONE);
				mUnReadMsgCount1.setVisibility(View.VISIBLE);
				mUnReadMsgCount1.setText(msgCount + "");
			} else {
				mUnReadMsgCount1.setVisibility(View.GONE);
				mUnReadMsgCount.setVisibility(View.VISIBLE);
				mUnReadMsgCount.setText(msgCount + "");
			}
		} else {
			mUnReadMsgCount.setVisibility(View.GONE);
			mUnReadMsgCount1.setVisibility(View.GONE);
		}
	}

	@Override
	public void loadGeneralScore(ScoreLoader scoreLoader, String way) {
		// Both score methods hand the same loader a fixed type code and the caller's way value;
		// only the code differs.
		scoreLoader.load("ty", way);
	}

	@Override
	public void loadInsuranceScore(ScoreLoader scoreLoader, String way) {
		scoreLoader.load("bx", way);
	}

	@Override
	public void showAccountInfo(AccountInfo accountInfo) {
		// accountInfo must be non-null; only its phone number is shown.
		mPhoneNumberText.setText(accountInfo.getPhoneNumber());
	}

	@Override
	public void openMessages(String url) {
		// The intent comes from MessagesActivity.newIntent; the url argument is not read here.
		startActivity(MessagesActivity.newIntent(this));
	}

	@Override
	public void openQrScanner() {
		Intent qrCodeIntent = new Intent(this, CaptureActivity.class);
		startActivity(qrCodeIntent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void openPersonInfo(String phoneNumber) {
		Intent myCarownerPersonInfo = new Intent(this, MyCarownerPersonInfo.class);
		myCarownerPersonInfo.putExtra("phonenum", phoneNumber);
		startActivity(myCarownerPersonInfo);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void openLogin() {
		// The explicit login screen opens only when tryLogin returns false; it is tagged with this
		// class name as "loginFrom".
		if (!com.pingan.carowner.oneacount.ui.login.LoginChecker.getInstance().tryLogin(this, PersonalCenterActivity.class.getName())) {
			Intent intent = new Intent(this, CommonRegisterAndLoginActivity.class);
			intent.putExtra("loginFrom", PersonalCenterActivity.class.getName());
			startActivity(intent);
		}
	}

	@Override
	public void openClaimList() {
		startActivity(new Intent(this, ClaimListActivity.class));
	}

	@Override
	public void openOrders() {
		startActivity(new Intent(this, MyPaOrderFormActivity.class));
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void openNearbyStores() {
		startActivity(new Intent(this, StoreNearActivity.class));
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void openNearbyRepairShops() {
		startActivity(new Intent(this, RepairShopNearActivity.class));
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void openNearbyGasStations() {
		startActivity(new Intent(this, GasStationsNearActivity.class));
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void openFeedback() {
		startActivity(new Intent(this, FeedbackActivity.class));
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void openFaq() {
		Intent intent = new Intent(this, COWebViewActivity.class);
		StatisticsUtil.onEvent(this, "20010050", "常见问题访问（一级）", null);
		intent.putExtra("url", AppConfig.FAQ_URL);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void share() {
		// The title and text are fixed, and the app icon is the share image.
		ShareContent shareUrl = new ShareContent("\"易行车友\"", "\"易行车友\"，买车险全网最低价，还送最高1500元红包！",
				"http://app.example/coDownload.html?from=singlemessage&isappinstalled=1",
				R.drawable.icon, null, null, false);
		ShareResultListener shareResultListener = new ShareResultListener(this);
		// The same listener goes to BitmapLoader and to ShareManager, so share results reach this
		// screen by either route.
		BitmapLoader.setShareListener(shareResultListener);
		ShareManager.getInstance((Context) this).share(shareUrl, this, null, shareResultListener);
	}

	@Override
	public void openAbout() {
		startActivity(new Intent(this, CommonAboutActivity.class));
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	@Override
	public void openPolicyDelivery() {
		Intent intent = new Intent(this, PhonegapWebViewActivity.class);
		String env = EnvConfig.get("ENVIRONMENT");
		String url = "";
		// ENVIRONMENT "dev" or "prd" picks the matching delivery URL; any other value keeps the
		// initial empty URL. The page-load event is logged either way.
		if (env.equals("dev")) {
			url = AppConfig.POLICY_DELIVERY_URL_DEV;
		} else if (env.equals("prd")) {
			url = AppConfig.POLICY_DELIVERY_URL_PRD;			
		}
		StatisticsUtil.onEvent(this, "25010001", "统计保单配送查询页面加载量", null);
		intent.putExtra("WEBVIEW_URL", url);
		startActivity(intent);
	}

	@Override
	public void requestUserInfo() {
		// The request goes through RequestManager, and its result is delivered to a new
		// InfoResultListener built with this screen.
		InfoResultListener onInfoListener = new InfoResultListener(this, this);
        RequestManager.getInstance().request(this, onInfoListener);
	}
	
	@Override
	public void openBindInvitationCode() {
		// These two launches use the application context rather than the activity, and set no
		// transition.
		startActivity(new Intent(getApplicationContext(), BindInvitationCodeActivity.class));
	}
	
	@Override
	public void openInvitationCodeBound() {
		startActivity(new Intent(getApplicationContext(), InvitationCodeBoundActivity.class));
	}
	
	@Override
	public void openCityLink() {
		// City, province and district come from stored session values, each defaulting to empty.
		// For example, city A, province B and district C give
		// CITY_LINK_URL?lCityName=A&province=B&district=C.
		String city = UserSession.getString(this, AppConfig.KEY_CITY_NAME, "");
        String province = UserSession.getString(this, AppConfig.KEY_PROVINCE, "");
        String district = UserSession.getString(this, AppConfig.KEY_DISTRICT, "");
        String linkUrl = AppConfig.CITY_LINK_URL + "?lCityName="
                + city + "&province=" + province
                + "&district=" + district;
        LogUtil2.debug(TAG, "PersonalCenterActivity gotoLink linkurl:" + linkUrl);
        Intent intent = new Intent(this, COWebViewActivity.class);
        intent.putExtra("url", linkUrl);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
