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

	private static final Object IS_NEED_LOGIN_FLAG = "1";

	public static void InNative(Activity v, String url, String params,
			String isLogin) {
		if (isToWeb(url)) {
			goToWebView(v, url, params, isLogin);
		} else {
			goToNative(v, url);
		}
	}

	public static void JumpToWebOrNative(Activity v, String url) {

		if (isToWeb(url)) {
			goToWebView(v, url);
		} else {
			goToNative(v, url);
		}

	}

	private static void breakrule(Activity v) {
		AppConfig.clickModule = "";
		// 判断是否有车如果没有跳转到添加车的界面
		List<Car> carList = Car.queryCarByAopsId(BitmapLoader
				.getAopsId());
		if (carList == null || carList.size() == 0) {
			AddCarHelper2.getInstance().showToast(v, AppConfig.promptMessages[3]);
		} else {
			v.startActivity(new Intent(v, WeiZhangCarListActivity.class));
			v.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}

	}

	private static void carPrice(Activity v) {
		startActivityWithAnimation(v, new Intent(v,
				PAHaoCheCarQuoteMainActivity.class));
	}

	private static void carsure(Activity v, UserSession mSession) {
		String sessionToken = UserSession.getInstance(v).getUserId();
		if (sessionToken == null || sessionToken.length() <= 0
				|| "".equals(sessionToken)) {
			if (!LoginChecker.getInstance().checkLogin(v)) {
				startActivityWithAnimation(v, new Intent(v,
						CommonRegisterAndLoginActivity.class));
			}
		} else {
			AppConfig.clickModule = "";
			IntentUtils.openCarPage(v);
		}
	}

	private static void cheapgaps(Activity v) {
		AppConfig.clickModule = "";
		startActivityWithAnimation(v, new Intent(v,
				GasStationsNearActivity.class));
	}

	/**
	 * 判断广告信息 点击事件
	 * 
	 * @param v
	 * @param url
	 * @param params
	 */
	public static void clickAdLogin(Activity v, String url, String params) {

		if (v != null) {
			Class<?> cls = getActivityClassByClickModuleName();
			if (cls != null) {
				startActivityWithAnimation(v, new Intent(v, cls));
				v.finish();
			} else if (AppConfig.clickModule.equals("web://")) {
				AppConfig.clickModule = "";
				BitmapLoader.openWebWithParams(v, url, params);
			}
		}
	}

	/**
	 * 根据名字判断点击事件跳转activity
	 * 
	 */
	public static Class<?> getActivityClassByClickModuleName() {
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
	 * @param v
	 * @param linkurl
	 */
	private static void goToNative(Activity v, String linkurl) {

		if (v == null || linkurl == null) {
			return;
		}
		UserSession mSession = UserSession.getInstance(v);

		if (linkurl.contains("native://carsure")) {
			carsure(v, mSession);
		} else if (linkurl.contains("native://cheapgaps")) {
			// 附近加油站
			cheapgaps(v);
		} else if (linkurl.contains("native://pinganxing")) {
			pinganxing(v);
		} else if (linkurl.contains("native://breakrules")) {
			// 违章查询
			breakrule(v);
		} else if (linkurl.contains("native://RoadRescue")) {
			// 道路救援
			roadrescue(v);
		} else if (linkurl.contains("native://carPrice")) {
			carPrice(v);
		} else if (linkurl.contains("native://Coupon")) {
			// 卡券
			gotoCoupon(v);
		} else if (linkurl.contains("native://ScoreMall")) {
			// 积分商城
			onScoreMallClicked(v);
		} else if (linkurl.contains("native://GarageInfo")) {
			// 预约修理厂
			StatisticsUtil.recordEvent(v, "14010014", "修理厂入口",
					null);
			gotoReserveRepaiShop(v);
		} else if (linkurl.contains("native://activitycenter")) {
			// 活动中心
			gotoPromotionCenter(v);
		} else {
			if (BitmapLoader.hasSession(mSession)) {

				Class<?> cls = getActivityClassByUrl(linkurl);
				if (cls != null) {
					startActivityWithAnimation(v, new Intent(v, cls));
				}
			} else {
				setClickModuleName(linkurl);
				if (!LoginChecker.getInstance().checkLogin(v, v.getClass().getName())) {
					Intent intent = new Intent(v,
							CommonRegisterAndLoginActivity.class);
					intent.putExtra("loginFrom", v.getClass().getName());
					startActivityWithAnimation(v, intent);
				}
			}
		}
	}

	private static void goToWebView(Activity v, final String url) {
		final String actionUrl = url.substring(6);
		if (v == null || urlIsInvalid(actionUrl)) {
			return;
		}

		BitmapLoader.openWeb(v, actionUrl);
	}

	private static void goToWebView(Activity v, final String url,
			final String params, String isLogin) {
		// 判断是否需要登录
		UserSession userSession = UserSession.getInstance(v);
		String userId = userSession.getUserId();

		final String actionUrl = url.substring(6);
		if (isNeedLogin(isLogin, userId)) {
			login(v, actionUrl, params);
		} else if (v != null && !urlIsInvalid(actionUrl)) {
			BitmapLoader.openWebWithParams(v, actionUrl, params);
		}

	}

	private static void gotoCoupon(Activity v) {
		String sessionToken = ChartTextUtil.getSessionToken(v);
		if (sessionToken == null || sessionToken.length() == 0) {
			if (!LoginChecker.getInstance().checkLogin(v)) {
				startActivityWithAnimation(v, new Intent(v,
						CommonRegisterAndLoginActivity.class));
			}
		} else {
			v.startActivity(new Intent(v, ServiceTicketAvailableActivity.class));
			v.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
	}

	private static void gotoPromotionCenter(Activity v) {
		Intent PromotionCenterIntent = new Intent(v,
				PromotionsWebViewActivity.class);
		String city = UserSession.getString(v, AppConfig.cityKey, "");
		String integralurl = "";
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
		v.startActivity(PromotionCenterIntent);
	}

	private static void gotoReserveRepaiShop(Activity v) {

		Intent intent = new Intent(v, NewRepairShopNearActivity.class);
		v.startActivity(intent);
		v.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

	}

	private static boolean isNeedLogin(String isLogin, String userId) {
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

	private static void login(Activity v, String actionUrl, String params) {
		AppConfig.clickModule = "web://";
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginFrom", v.getClass().getName());
		map.put("linkurl", actionUrl);
		map.put("params", params);
		if (!LoginChecker.getInstance().checkLogin(v, map)) {
			Intent intent = new Intent(v, CommonRegisterAndLoginActivity.class);
			intent.putExtra("loginFrom", v.getClass().getName());
			intent.putExtra("linkurl", actionUrl);
			intent.putExtra("params", params);
			startActivityWithAnimation(v, intent);
		}
	}

	/**
	 * 积分商城
	 * 
	 * @param v
	 */
	private static void onScoreMallClicked(Activity v) {
		// 判断是否登录，如果登录直接进入，否则跳转登录界面
		String sessionToken = ChartTextUtil.getSessionToken(v);
		if (sessionToken == null || sessionToken.length() == 0) {
			if (!LoginChecker.getInstance().checkLogin(v)) {
				startActivityWithAnimation(v, new Intent(v,
						CommonRegisterAndLoginActivity.class));
			}
		} else {
			UserSession mSession = UserSession.getInstance(v);
			String url;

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
				url = "";
			}
			LogUtil.debug("MainFragementClickTools", "xyz ---- CouponRequest 积分商城的URL:" + url);
			Intent scoreIntent = new Intent(v, ScoreMallWebViewActivity.class);
			scoreIntent.putExtra("url", url);
			scoreIntent.putExtra("title", "积分商城");
			v.startActivity(scoreIntent);
			v.overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
	}

	private static void pinganxing(Activity v) {
		startActivityWithAnimation(v, new Intent(v, LoginAnimationActivity.class));
	}

	private static void roadrescue(final Activity v) {
		String sessionToken = ChartTextUtil.getSessionToken(v);
		if (sessionToken == null || sessionToken.length() == 0) {
			if (!LoginChecker.getInstance().checkLogin(v)) {
				startActivityWithAnimation(v, new Intent(v,
						CommonRegisterAndLoginActivity.class));
			}
		} else {
			final List<Car> carList = Car.queryCarByAopsId(BitmapLoader
					.getAopsId());
			if (carList == null || carList.size() == 0) {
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

				AddCarHelper2.getInstance().showToast(v, AppConfig.promptMessages[6]);

			} else {
				if (sessionToken != null && sessionToken.length() > 0) {

					startActivityWithAnimation(v, new Intent(v,// 跳转详情页面
							ClaimCheckLossReliefTypeActivity.class));
				}
			}
		}
	}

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
		return true;
	}

	/**
	 * 跳转动画
	 * 
	 */
	static void startActivityWithAnimation(Activity v, Intent intent) {
		v.startActivity(intent);
		v.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	public static void startFeedbackActivity(Activity v, String status) {
		Intent intent = new Intent();
		intent.setClass(v, FeedbackDetailsActivity.class);
		intent.putExtra("module", status);
		v.startActivity(intent);
		v.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	public static void startFeedbackActivity(Activity v, String status,
			Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(v, FeedbackDetailsActivity.class);
		bundle.putString("module", status);
		intent.putExtras(bundle);
		v.startActivity(intent);
		v.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	private static boolean urlIsInvalid(String url) {
		return url == null || url.isEmpty() || url.equalsIgnoreCase("null");
	}
}
