package com.pingan.carowner.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.carowner.common.PropertiesUtil;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.ClaimCheckLossReliefTypeActivity;
import com.pingan.carowner.activity.ClaimListActivity;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.FeedbackActivity;
import com.pingan.carowner.activity.FeedbackDetailsActivity;
import com.pingan.carowner.activity.GasStationsNearActivity;
import com.pingan.carowner.activity.NewRepairShopNearActivity;
import com.pingan.carowner.activity.PAHaoCheCarQuoteMainActivity;
import com.pingan.carowner.activity.ServiceTicketAvailableActivity;
import com.pingan.carowner.addcar.activity.AddCarActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper2;
import com.pingan.carowner.addcar.utils.AddCarListener;
import com.pingan.carowner.addcar.utils.AddCarManager;
import com.pingan.carowner.browser.logsyncstate.ScoreMallWebViewActivity;
import com.pingan.carowner.browser.promotion.PromotionsWebViewActivity;
import com.pingan.carowner.checkbreakrule.activity.WeiZhangCarListActivity;
import com.pingan.carowner.driverway.activity.LoginAnimationActivity;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.util.ActivityHelper;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.EnvConfig;
import com.pingan.carowner.lib.util.IntentUtils;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能入口点击事件处理方法
 * 
 */
public class MainFragementClickTools {

	/**
	 * Compared with equals against the isLogin argument, so only the exact string "1" asks for
	 * login.
	 */
	private static final Object IS_NEED_LOGIN_FLAG = "1";

	/**
	 * Web links honour params and the isLogin flag; native links ignore both.
	 */
	public static void InNative(Activity activity, String url, String params,
			String isLogin) {
		if (isToWeb(url)) {
			goToWebView(activity, url, params, isLogin);
		} else {
			goToNative(activity, url);
		}
	}

	public static void JumpToWebOrNative(Activity activity, String url) {

		if (isToWeb(url)) {
			goToWebView(activity, url);
		} else {
			goToNative(activity, url);
		}

	}

	/**
	 * Clears any pending module, then opens the violation car list only when at least one car is
	 * stored for the current aopsId; with none it shows promptMessages[3].
	 */
	private static void breakrule(Activity activity) {
		AppConfig.clickModule = "";
		// 判断是否有车如果没有跳转到添加车的界面
		List<Car> carList = Car.queryCarByAopsId(BitmapLoader
				.getAopsId());
		if (carList == null || carList.size() == 0) {
			AddCarHelper2.getInstance().showToast(activity, AppConfig.promptMessages[3]);
		} else {
			activity.startActivity(new Intent(activity, WeiZhangCarListActivity.class));
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}

	}

	private static void carPrice(Activity activity) {
		startActivityWithAnimation(activity, new Intent(activity,
				PAHaoCheCarQuoteMainActivity.class));
	}

	/**
	 * Login is judged by the UserSession user id here, not by the session token used for coupons,
	 * score mall and rescue.
	 */
	private static void carsure(Activity activity, UserSession mSession) {
		String sessionToken = UserSession.getInstance(activity).getUserId();
		if (sessionToken == null || sessionToken.length() <= 0
				|| "".equals(sessionToken)) {
			// The login screen is started here only when checkLogin returns false.
			if (!LoginChecker.getInstance().checkLogin(activity)) {
				startActivityWithAnimation(activity, new Intent(activity,
						CommonRegisterAndLoginActivity.class));
			}
		} else {
			// The pending module is cleared only on the logged-in path, before the car page opens.
			AppConfig.clickModule = "";
			IntentUtils.openCarPage(activity);
		}
	}

	private static void cheapgaps(Activity activity) {
		AppConfig.clickModule = "";
		startActivityWithAnimation(activity, new Intent(activity,
				GasStationsNearActivity.class));
	}

	/**
	 * 判断广告信息 点击事件
	 * 
	 * @param activity
	 * @param url
	 * @param params
	 */
	public static void clickAdLogin(Activity activity, String url, String params) {

		if (activity != null) {
			Class<?> cls = getActivityClassByClickModuleName();
			if (cls != null) {
				startActivityWithAnimation(activity, new Intent(activity, cls));
				activity.finish();
			} else if (AppConfig.clickModule.equals("web://")) {
				// Cleared before opening, so a repeated call opens nothing.
				AppConfig.clickModule = "";
				BitmapLoader.openWebWithParams(activity, url, params);
			}
		}
	}

	/**
	 * 根据名字判断点击事件跳转activity
	 * 
	 */
	public static Class<?> getActivityClassByClickModuleName() {
		// Each match resets clickModule to "", so a stored target is consumed once; "mypoint" or
		// any other value returns null and leaves clickModule as it was.
		if (AppConfig.clickModule.equals("claimprocess")) {
			AppConfig.clickModule = "";
			return ClaimListActivity.class;

		} else if (AppConfig.clickModule.equals("addcar")) {
			AppConfig.clickModule = "";
			return AddCarActivity.class;
		} else if (AppConfig.clickModule.equals("feedback")) {
			AppConfig.clickModule = "";
			return FeedbackActivity.class;

		}

		return null;
	}

	/**
	 * 根据url判断点击事件跳转activity
	 * 
	 * @param linkurl
	 * @return 返回实现类
	 */
	private static Class<?> getActivityClassByUrl(String linkurl) {

		// contains is used, so the key may appear anywhere in the link; the first matching key
		// decides.
		if (linkurl.contains("native://claimprocess")) {
			return ClaimListActivity.class;

		} else if (linkurl.contains("native://addcar")) {
			return AddCarActivity.class;

		} else if (linkurl.contains("native://feedback")) {
			return FeedbackActivity.class;
		} else if (linkurl.contains("native://mypoint")) {

		}
		return null;

	}

	/**
	 * 跳转原生
	 * 
	 * @param activity
	 * @param linkurl
	 */
	private static void goToNative(Activity activity, String linkurl) {

		// A null activity or link leaves the method without any effect.
		if (activity == null || linkurl == null) {
			return;
		}
		UserSession mSession = UserSession.getInstance(activity);

		if (linkurl.contains("native://carsure")) {
			carsure(activity, mSession);
		} else if (linkurl.contains("native://cheapgaps")) {
			// 附近加油站
			cheapgaps(activity);
		} else if (linkurl.contains("native://pinganxing")) {
			pinganxing(activity);
		} else if (linkurl.contains("native://breakrules")) {
			// 违章查询
			breakrule(activity);
		} else if (linkurl.contains("native://RoadRescue")) {
			// 道路救援
			roadrescue(activity);
		} else if (linkurl.contains("native://carPrice")) {
			carPrice(activity);
		} else if (linkurl.contains("native://Coupon")) {
			// 卡券
			gotoCoupon(activity);
		} else if (linkurl.contains("native://ScoreMall")) {
			// 积分商城
			onScoreMallClicked(activity);
		} else if (linkurl.contains("native://GarageInfo")) {
			// 预约修理厂
			StatisticsUtil.recordEvent(activity, "14010014", "修理厂入口",
					null);
			gotoReserveRepaiShop(activity);
		} else if (linkurl.contains("native://activitycenter")) {
			// 活动中心
			gotoPromotionCenter(activity);
		} else {
			// Links not matched above (claimprocess, addcar, feedback, mypoint, others) open
			// directly when a session exists; otherwise the target is recorded and the login
			// screen is shown.
			if (BitmapLoader.hasSession(mSession)) {

				Class<?> cls = getActivityClassByUrl(linkurl);
				if (cls != null) {
					startActivityWithAnimation(activity, new Intent(activity, cls));
				}
			} else {
				// Must run before login so that getActivityClassByClickModuleName can find the
				// target once login completes.
				setClickModuleName(linkurl);
				if (!LoginChecker.getInstance().checkLogin(activity, activity.getClass().getName())) {
					Intent intent = new Intent(activity,
							CommonRegisterAndLoginActivity.class);
					// loginFrom carries the calling activity's class name.
					intent.putExtra("loginFrom", activity.getClass().getName());
					startActivityWithAnimation(activity, intent);
				}
			}
		}
	}

	private static void goToWebView(Activity activity, final String url) {
		final String actionUrl = url.substring(6);
		// Rejects a null activity and an empty or "null" target.
		if (activity == null || urlIsInvalid(actionUrl)) {
			return;
		}

		BitmapLoader.openWeb(activity, actionUrl);
	}

	private static void goToWebView(Activity activity, final String url,
			final String params, String isLogin) {
		// 判断是否需要登录
		UserSession userSession = UserSession.getInstance(activity);
		String userId = userSession.getUserId();

		// Stripped before the login decision, so login() receives the bare target URL.
		final String actionUrl = url.substring(6);
		// Login is needed only when isLogin is "1" and the user id is exactly ""; with a user id
		// present the page opens directly.
		if (isNeedLogin(isLogin, userId)) {
			login(activity, actionUrl, params);
		} else if (activity != null && !urlIsInvalid(actionUrl)) {
			BitmapLoader.openWebWithParams(activity, actionUrl, params);
		}

	}

	private static void gotoCoupon(Activity activity) {
		String sessionToken = ChartTextUtil.getSessionToken(activity);
		if (sessionToken == null || sessionToken.length() == 0) {
			if (!LoginChecker.getInstance().checkLogin(activity)) {
				startActivityWithAnimation(activity, new Intent(activity,
						CommonRegisterAndLoginActivity.class));
			}
		} else {
			activity.startActivity(new Intent(activity, ServiceTicketAvailableActivity.class));
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
	}

	private static void gotoPromotionCenter(Activity activity) {
		Intent PromotionCenterIntent = new Intent(activity,
				PromotionsWebViewActivity.class);
		// Stored city, defaulting to "".
		String city = UserSession.getString(activity, AppConfig.cityKey, "");
		String integralurl = "";
		// dev, any value containing "stg", and prd all give PORTAL_HOST + "activities/list"; any
		// other environment passes an empty url extra.
		String env = EnvConfig.getConfig("ENVIRONMENT");
		if (env.equals("dev")) {
			integralurl = PropertiesUtil.getString("PORTAL_HOST") + "activities/list";
		} else if (env.contains("stg")) {
			integralurl = PropertiesUtil.getString("PORTAL_HOST") + "activities/list";
		} else if (env.equals("prd")) {
			integralurl = PropertiesUtil.getString("PORTAL_HOST") + "activities/list";
		}
		PromotionCenterIntent.putExtra("city", city);
		PromotionCenterIntent.putExtra("url", integralurl);
		activity.startActivity(PromotionCenterIntent);
	}

	private static void gotoReserveRepaiShop(Activity activity) {

		Intent intent = new Intent(activity, NewRepairShopNearActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

	}

	private static boolean isNeedLogin(String isLogin, String userId) {
		// Example: isLogin "1" with userId "" gives true; userId null gives false because
		// "".equals(null) is false.
		return IS_NEED_LOGIN_FLAG.equals(isLogin) && "".equals(userId);
	}

	private static boolean isToWeb(String linkurl) {
		if (linkurl != null && linkurl.length() > 6
				&& linkurl.contains("web://")) {
			return true;
		} else {
			return false;
		}
	}

	private static void login(Activity activity, String actionUrl, String params) {
		// Marks the pending jump as a web page so clickAdLogin reopens it after login.
		AppConfig.clickModule = "web://";
		// The same loginFrom, linkurl and params go both to the checker map and, if it declines,
		// to the login intent extras.
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginFrom", activity.getClass().getName());
		map.put("linkurl", actionUrl);
		map.put("params", params);
		if (!LoginChecker.getInstance().checkLogin(activity, map)) {
			Intent intent = new Intent(activity, CommonRegisterAndLoginActivity.class);
			intent.putExtra("loginFrom", activity.getClass().getName());
			intent.putExtra("linkurl", actionUrl);
			intent.putExtra("params", params);
			startActivityWithAnimation(activity, intent);
		}
	}

	/**
	 * 积分商城
	 * 
	 * @param activity
	 */
	private static void onScoreMallClicked(Activity activity) {
		// 判断是否登录，如果登录直接进入，否则跳转登录界面
		String sessionToken = ChartTextUtil.getSessionToken(activity);
		// Without a session token the user is sent to login; the score mall URL is built only for
		// a logged-in user.
		if (sessionToken == null || sessionToken.length() == 0) {
			if (!LoginChecker.getInstance().checkLogin(activity)) {
				startActivityWithAnimation(activity, new Intent(activity,
						CommonRegisterAndLoginActivity.class));
			}
		} else {
			UserSession mSession = UserSession.getInstance(activity);
			String url;

			// The mobile number is appended unencoded, e.g. mobile "X" gives PORTAL_HOST +
			// "score/scoreMall?mobile=X".
			String mobile = mSession.getMobile();
			String integralurl = "";
			String env = EnvConfig.getConfig("ENVIRONMENT");
			if (env.equals("dev")) {
				integralurl = PropertiesUtil.getString("PORTAL_HOST") + "score/scoreMall?mobile=";
				url = integralurl + mobile;
			} else if (env.contains("stg")) {
				integralurl = PropertiesUtil.getString("PORTAL_HOST") + "score/scoreMall?mobile=";
				url = integralurl + mobile;

			} else if (env.equals("prd")) {
				integralurl = PropertiesUtil.getString("PORTAL_HOST") + "score/scoreMall?mobile=";
				url = integralurl + mobile;
			} else {
				// Unrecognised environments still open the score mall screen, with an empty url.
				url = "";
			}
			LogUtil.debug("MainFragementClickTools", "xyz ---- CouponRequest 积分商城的URL:" + url);
			Intent scoreIntent = new Intent(activity, ScoreMallWebViewActivity.class);
			scoreIntent.putExtra("url", url);
			scoreIntent.putExtra("title", "积分商城");
			activity.startActivity(scoreIntent);
			activity.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
	}

	private static void pinganxing(Activity activity) {
		startActivityWithAnimation(activity, new Intent(activity, LoginAnimationActivity.class));
	}

	/**
	 * Road rescue needs a session token and at least one stored car. Without a car it registers a
	 * listener for a later successful car add, then shows promptMessages[6]; with a car it opens
	 * the claim type screen.
	 */
	private static void roadrescue(final Activity activity) {
		String sessionToken = ChartTextUtil.getSessionToken(activity);
		if (sessionToken == null || sessionToken.length() == 0) {
			if (!LoginChecker.getInstance().checkLogin(activity)) {
				startActivityWithAnimation(activity, new Intent(activity,
						CommonRegisterAndLoginActivity.class));
			}
		} else {
			final List<Car> carList = Car.queryCarByAopsId(BitmapLoader
					.getAopsId());
			if (carList == null || carList.size() == 0) {
				// Registered before the prompt so that it is in place when a car add succeeds.
				AddCarManager.addListener(new AddCarListener() {

					@Override
					public void onAddCarSuccess(Activity activity, String extra1,
							String extra2, String extra3, String extra4) {
						// 用户添加车成功
						ActivityHelper.finishActivities();
						startActivityWithAnimation(activity, new Intent(activity,// 跳转详情页面
								ClaimCheckLossReliefTypeActivity.class));
					}
				});

				AddCarHelper2.getInstance().showToast(activity, AppConfig.promptMessages[6]);

			} else {
				if (sessionToken != null && sessionToken.length() > 0) {

					startActivityWithAnimation(activity, new Intent(activity,// 跳转详情页面
							ClaimCheckLossReliefTypeActivity.class));
				}
			}
		}
	}

	/**
	 * Uses the same keys that getActivityClassByClickModuleName later reads back; links matching
	 * none leave clickModule unchanged.
	 */
	private static void setClickModuleName(String linkurl) {

		if (linkurl.contains("native://claimprocess")) {
			AppConfig.clickModule = "claimprocess";

		} else if (linkurl.contains("native://addcar")) {
			AppConfig.clickModule = "addcar";

		} else if (linkurl.contains("native://feedback")) {
			AppConfig.clickModule = "feedback";
		} else if (linkurl.contains("native://mypoint")) {
			AppConfig.clickModule = "mypoint";

		}
	}

	public static boolean shouldJump(String url) {
		// Returns true for every url, including null.
		return true;
	}

	/**
	 * 跳转动画
	 * 
	 */
	static void startActivityWithAnimation(Activity activity, Intent intent) {
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	public static void startFeedbackActivity(Activity activity, String status) {
		Intent intent = new Intent();
		intent.setClass(activity, FeedbackDetailsActivity.class);
		intent.putExtra("module", status);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * Writes "module" into the caller's bundle, so that bundle is changed and must be non-null.
	 */
	public static void startFeedbackActivity(Activity activity, String status,
			Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(activity, FeedbackDetailsActivity.class);
		bundle.putString("module", status);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	private static boolean urlIsInvalid(String url) {
		// Treats null, "" and the literal "null" in any case (e.g. "NULL") as no URL.
		return url == null || url.isEmpty() || url.equalsIgnoreCase("null");
	}
}
