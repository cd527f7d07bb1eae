package com.pingan.carowner.presenter;

import android.app.Activity;
import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.activity.MyPaScoreDetailActivity;
import com.pingan.carowner.activity.MyScoreActivity;
import com.pingan.carowner.activity.ScoreLoader;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.push.MsgPushManager;
import com.pingan.carowner.request.WltCallback;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.oneacount.api.InvitationApi;
import com.pingan.carowner.sdk.msgpush.entity.PushMsgDetailBean;
import com.pingan.carowner.ui.view.PersonalCenterView;
import com.pingan.carowner.ui.view.model.AccountInfo;

import org.json.JSONObject;

import java.util.List;

/**
 * 个人中心的逻辑：刷新未读消息数、账户信息和积分；各入口需要登录的先去登录，其余交给页面打开。
 */
public class PersonalCenterPresenter implements MsgPushManager.OnMessagesChangedListener {

	/** 积分取法：从服务器刷新 */
	public static final String SCORE_WAY_REFRESH = "1";

	private static final PersonalCenterPresenter INSTANCE = new PersonalCenterPresenter();

	private PersonalCenterView view;

	public static PersonalCenterPresenter getInstance() {
		return INSTANCE;
	}

	public void attachView(PersonalCenterView view) {
		this.view = view;
		MsgPushManager.getInstance().addListener(this);
	}

	public void detachView() {
		MsgPushManager.getInstance().removeListener(this);
		view = null;
	}

	private static boolean isLoggedIn() {
		return BitmapLoader.isLoggedIn();
	}

	/**
	 * 页面回到前台：未读消息数、账户信息，已登录时再取积分和用户信息
	 */
	public void refresh(Activity activity) {
		if (view == null) {
			return;
		}
		showUnread();
		if (isLoggedIn()) {
			view.showAccountInfo(new AccountInfo(UserSession.getInstance(activity).getMobile()));
			ScoreLoader scoreLoader = new ScoreLoader(activity);
			view.loadGeneralScore(scoreLoader, SCORE_WAY_REFRESH);
			view.loadInsuranceScore(scoreLoader, SCORE_WAY_REFRESH);
			view.requestUserInfo();
		} else {
			view.showAccountInfo(new AccountInfo("注册/登录"));
		}
	}

	private void showUnread() {
		List<PushMsgDetailBean> unread = PushMsgDetailBean.queryMsgsByReadStatus(PushMsgDetailBean.STATUS_UNREAD);
		view.showUnreadCount(unread == null ? 0 : unread.size());
	}

	@Override
	public void onMessagesChanged() {
		if (view != null && view instanceof Activity) {
			((Activity) view).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (view != null) {
						showUnread();
					}
				}
			});
		}
	}

	/** 需要登录的入口：未登录时打开登录页面并返回 false */
	private boolean requireLogin() {
		if (view == null) {
			return false;
		}
		if (!isLoggedIn()) {
			view.openLogin();
			return false;
		}
		return true;
	}

	public void onQrCodeClick() {
		if (view != null) {
			view.openQrScanner();
		}
	}

	public void onBackClick() {
		if (view != null) {
			view.close();
		}
	}

	public void onMessagesClick() {
		if (view != null) {
			view.openMessages(null);
		}
	}

	public void onAccountInfoClick() {
		if (requireLogin()) {
			view.openPersonInfo(BitmapLoader.getPhoneNum());
		}
	}

	public void onClaimClick() {
		if (requireLogin()) {
			view.openClaimList();
		}
	}

	public void onOrderClick() {
		if (requireLogin()) {
			view.openOrders();
		}
	}

	/** 我的积分 */
	public void onCreditClick(Activity activity) {
		if (requireLogin()) {
			start(activity, new Intent(activity, MyScoreActivity.class));
		}
	}

	/** 万里通积分明细 */
	public void onWanlitongClick(Activity activity) {
		if (requireLogin()) {
			start(activity, new Intent(activity, MyPaScoreDetailActivity.class));
		}
	}

	/** 保单配送查询 */
	public void onPolicyQueryClick() {
		if (view != null) {
			view.openPolicyDelivery();
		}
	}

	/** 本地车险服务 */
	public void onAutoPolicyClick() {
		if (view != null) {
			view.openCityLink();
		}
	}

	public void onStoresClick() {
		if (view != null) {
			view.openNearbyStores();
		}
	}

	public void onMaintenanceShopClick() {
		if (view != null) {
			view.openNearbyRepairShops();
		}
	}

	public void onGasStationClick() {
		if (view != null) {
			view.openNearbyGasStations();
		}
	}

	/**
	 * 绑定万里通：已绑定时提示，否则取绑定参数后打开绑定网页
	 */
	public void onBindWanlitongClick(final Activity activity) {
		if (!requireLogin()) {
			return;
		}
		String status = UserSession.getInstance(activity).getPreferences()
				.getString("authWltStatus_" + BitmapLoader.getAopsId(), "");
		if ("Y".equalsIgnoreCase(status)) {
			BitmapLoader.showToast(activity, "已绑定万里通");
			return;
		}
		RequestManager.getInstance().sendRequest(activity, new WltCallback(activity) {
			@Override
			public void getWltSuccess(String result) {
				String resultCode;
				try {
					resultCode = new JSONObject(result).optString("resultCode");
				} catch (Exception e) {
					resultCode = "";
				}
				if (resultCode.length() > 0 && !"null".equals(resultCode)) {
					Intent intent = new Intent(activity, ReFreshPhonegapWebViewActivity.class);
					intent.putExtra(ReFreshPhonegapWebViewActivity.WEBVIEW_URL, Constants.URL_bind_wlt + resultCode);
					start(activity, intent);
				}
			}
		});
	}

	/** 邀请码：已绑定过显示已绑定页面，否则打开绑定页面 */
	public void onBindInviteCodeClick(Activity activity) {
		if (!requireLogin()) {
			return;
		}
		if (InvitationApi.isBound(activity)) {
			view.openInvitationCodeBound();
		} else {
			view.openBindInvitationCode();
		}
	}

	public void onFeedbackClick() {
		if (view != null) {
			view.openFeedback();
		}
	}

	public void onFaqClick() {
		if (view != null) {
			view.openFaq();
		}
	}

	public void onShareClick() {
		if (view != null) {
			view.share();
		}
	}

	public void onAboutClick() {
		if (view != null) {
			view.openAbout();
		}
	}

	private static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
