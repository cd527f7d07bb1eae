package com.pingan.carowner.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MainApplication;
import com.pingan.carowner.addcar.utils.AddCarHelper2;
import com.pingan.carowner.checkbreakrule.activity.WeiZhangCarListActivity;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 查违章公用：查询应答的结果码、车牌与日期的显示格式、查询过的车辆记录、当前用户与车辆的关系、
 * 提示框与加载框，以及去登录、添加车辆、违章车辆列表的跳转。
 */
public class BreakRuleNavigator {
	private static final int MAX_HISTORY = 10;
	private static final String OUT_FORMAT = "yyyy-MM-dd HH:mm";

	/* ---------- 查询应答 ---------- */

	/** 应答中的 code（或 resultCode），取不到时为 -1 */
	public static int getResultCode(String content) {
		if (content == null || content.length() == 0) {
			return -1;
		}
		try {
			JSONObject json = new JSONObject(content);
			String code = json.has("code") ? json.optString("code") : json.optString("resultCode");
			return NumberParser.toInt(code.length() == 0 ? "-1" : code);
		} catch (JSONException e) {
			return -1;
		}
	}

	/** 是否已查完全部地区（"Y"） */
	public static String getQueryFlag(String content) {
		try {
			return new JSONObject(content).optString("queryFlag");
		} catch (Exception e) {
			return "";
		}
	}

	/* ---------- 显示格式 ---------- */

	/** 车牌：去空格与横线，字母大写 */
	public static String formatCarNumber(String carNo) {
		if (carNo == null) {
			return "";
		}
		return carNo.replace(" ", "").replace("-", "").toUpperCase(Locale.US);
	}

	public static String formatCarNo(String carNo) {
		return formatCarNumber(carNo);
	}

	public static String formatCarNum(String carNo) {
		return formatCarNumber(carNo);
	}

	/** 车架号、发动机号：去空格，字母大写 */
	public static String formatNumber(String number) {
		return number == null ? "" : number.replace(" ", "").toUpperCase(Locale.US);
	}

	/** 日期显示为 yyyy-MM-dd HH:mm；可读入 yyyy-MM-dd HH:mm:ss、Date.toString() 或毫秒 */
	public static String formatDate(String date) {
		Date d = parse(date);
		return d == null ? (date == null ? "" : date) : new SimpleDateFormat(OUT_FORMAT, Locale.CHINA).format(d);
	}

	public static String formatTime(String time) {
		return formatDate(time);
	}

	private static Date parse(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		String t = text.trim();
		if (t.matches("^\\d{10,13}$")) {
			long v = Long.parseLong(t);
			return new Date(t.length() == 10 ? v * 1000 : v);
		}
		String[][] patterns = { { "yyyy-MM-dd HH:mm:ss", "zh" }, { "yyyy-MM-dd HH:mm", "zh" },
				{ "EEE MMM dd HH:mm:ss zzz yyyy", "en" }, { "yyyy-MM-dd", "zh" } };
		for (String[] p : patterns) {
			try {
				return new SimpleDateFormat(p[0], "en".equals(p[1]) ? Locale.US : Locale.CHINA).parse(t);
			} catch (ParseException e) {
				// 试下一种
			}
		}
		return null;
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 车架号后几位：数字或字母，不含 I、O、Q */
	public static boolean isValidFrameNo(String frame) {
		return frame != null && frame.toUpperCase(Locale.US).matches("^[A-HJ-NPR-Z0-9]+$");
	}

	public static int dip2px(Context context, float dp) {
		return DensityUtil.dip2px(context, dp);
	}

	/* ---------- 查询过的车辆 ---------- */

	public static ArrayList<CarHistoryItem> parseHistory(String data) {
		ArrayList<CarHistoryItem> list = new ArrayList<CarHistoryItem>();
		if (TextUtils.isEmpty(data)) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o != null) {
					list.add(new CarHistoryItem(o.optString("carNo"), o.optString("frameNo"), o.optString("engineNo"),
							o.optString("time")));
				}
			}
		} catch (JSONException e) {
			LogUtil.e("BreakRuleNavigator", "bad history: " + e.getMessage());
		}
		return list;
	}

	public static JSONArray toJsonArray(ArrayList<CarHistoryItem> items) {
		JSONArray array = new JSONArray();
		for (CarHistoryItem item : items) {
			JSONObject o = new JSONObject();
			try {
				o.put("carNo", item.getCarNo());
				o.put("frameNo", item.getFrameNo());
				o.put("engineNo", item.getEngineNo());
				o.put("time", item.getTime());
			} catch (JSONException e) {
				continue;
			}
			array.put(o);
		}
		return array;
	}

	/** 放到最前，同一车牌只留一条，最多 10 条 */
	public static ArrayList<CarHistoryItem> addHistory(JSONObject car, ArrayList<CarHistoryItem> items) {
		ArrayList<CarHistoryItem> list = new ArrayList<CarHistoryItem>();
		if (car == null) {
			list.addAll(items);
			return list;
		}
		CarHistoryItem item = new CarHistoryItem(car.optString("carNo"), car.optString("frameNo"),
				car.optString("engineNo"), car.optString("time"));
		list.add(item);
		for (CarHistoryItem old : items) {
			if (list.size() >= MAX_HISTORY) {
				break;
			}
			if (!item.getCarNo().equals(old.getCarNo())) {
				list.add(old);
			}
		}
		return list;
	}

	/* ---------- 用户与车辆 ---------- */

	private static Car findCar(String carNo, Context context) {
		String aopsId = UserSession.getInstance(context).getAopsId();
		String target = formatCarNumber(carNo);
		for (Car car : Car.queryCarByAopsId(aopsId)) {
			if (formatCarNumber(car.getCarNo()).equals(target)) {
				return car;
			}
		}
		return null;
	}

	/** 查询结果页：0 未登录，1 已绑定的车辆，2 未添加的车辆 */
	public static int getUserStatus(String carNo, Context context) {
		if (TextUtils.isEmpty(UserSession.getInstance(context).getAopsId())) {
			return 0;
		}
		return findCar(carNo, context) != null ? 1 : 2;
	}

	/** 订单详情页：-1 未登录，-2 不是用户的车辆，2 车架号或发动机号不全，0 信息完整 */
	public static int getCarStatus(String carNo, Context context) {
		if (TextUtils.isEmpty(UserSession.getInstance(context).getAopsId())) {
			return -1;
		}
		Car car = findCar(carNo, context);
		if (car == null) {
			return -2;
		}
		if (TextUtils.isEmpty(car.getFrameNo()) || TextUtils.isEmpty(car.getEngineNo())) {
			return 2;
		}
		return 0;
	}

	/* ---------- 提示 ---------- */

	public static void showMessage(String message, Activity activity) {
		MessageDialogUtil.setLeftListener(null);
		MessageDialogUtil.showAlertDialog(activity, "提示", message, "确定", null);
	}

	public static void showProgress(Activity activity) {
		MessageDialogUtil.showLoadingDialog(activity, "加载中...", true);
	}

	public static void showLoading(Activity activity) {
		showProgress(activity);
	}

	public static void dismissProgress() {
		MessageDialogUtil.dismissLoadingDialog();
	}

	/** 违章详情页的页面访问 */
	public static void onPageStart() {
		Context context = MainApplication.getAppContext();
		if (context != null) {
			TCAgent.onPageStart(context, "违章详情");
		}
	}

	/* ---------- 跳转 ---------- */

	public static void startLogin(Activity activity) {
		activity.startActivity(new Intent(activity, CommonRegisterAndLoginActivity.class));
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/** 添加这辆车（从违章入口） */
	public static void startAddCar(String carNo, boolean finish, Activity activity) {
		AddCarHelper2.getInstance().startAddCar(activity, AppConfig.ADD_CAR_SOURCES[3]);
		if (finish) {
			activity.finish();
		}
	}

	/** 有车辆时打开违章车辆列表，没有时去添加车辆 */
	public static void navigate(Activity activity, List<Car> cars) {
		if (cars == null || cars.isEmpty()) {
			startAddCar(null, false, activity);
			return;
		}
		activity.startActivity(new Intent(activity, WeiZhangCarListActivity.class));
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
