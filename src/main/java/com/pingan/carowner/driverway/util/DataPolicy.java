package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.activity.SpeedingAlarmEvent;
import com.pingan.carowner.driverway.activity.TravelEvent;
import com.pingan.carowner.driverway.datebase.DictionaryDBHelper;
import com.pingan.carowner.driverway.datebase.TelDBHelper;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.model.Dictionary;
import com.pingan.carowner.driverway.model.PaxBanner;
import com.pingan.carowner.driverway.model.Tel;
import com.pingan.carowner.driverway.model.TravelRecord;
import com.pingan.carowner.lib.extra.http.ByteResponseHandler;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.util.UserSession;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平安行的数据请求中心：按 UrlUtil 的地址请求服务器，解析后通过自己的 EventBus 把结果交给调用方的
 * onEvent(String) / onEvent(Map) 方法。调用方在第一次收到结果前被注册到这个 EventBus 上。
 * 带 isCache 参数的请求在 isCache 为 true 且本地有缓存（Dictionary 表，按 URL 保存，保留 7 天）时直接返回缓存。
 */
public class DataPolicy {

	private static final String REQUEST_NAME = "REQUEST_NAME";

	private final Context context;
	private final EventBus eventBus = new EventBus();
	private final Set<Object> registered = new HashSet<Object>();

	public DataPolicy(Context context) {
		this.context = context;
	}

	/** 回调：请求成功时得到返回的文本，失败时 onFail。 */
	private interface Callback {
		void onSuccess(String response);

		void onFail();
	}

	// ------------------------------------------------------------------ 基础

	/** 把结果发给 listener 的 onEvent 方法 */
	private void post(Object listener, Object event) {
		if (listener == null) {
			return;
		}
		if (!registered.contains(listener)) {
			try {
				eventBus.register(listener);
			} catch (EventBusException e) {
				// 没有 onEvent 方法的调用方不需要结果
				return;
			}
			registered.add(listener);
		}
		eventBus.post(event);
	}

	private void get(final String url, boolean isCache, final Callback callback) {
		if (isCache) {
			List<Dictionary> cached = DictionaryDBHelper.getInstance(context).getDictionary(url);
			if (cached.size() > 0 && cached.get(0).getContent() != null) {
				callback.onSuccess(cached.get(0).getContent());
				return;
			}
		}
		new HttpRequester().request(context, url, new ByteResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = responseBody == null ? "" : new String(responseBody);
				saveCache(url, response);
				callback.onSuccess(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callback.onFail();
			}
		});
	}

	private void get(String url, Callback callback) {
		new HttpRequester().request(context, url, handler(callback));
	}

	private void postJson(String url, JSONObject body, Callback callback) {
		try {
			new HttpRequester().post(context, url, new StringEntity(body.toString(), "UTF-8"), "application/json",
					handler(callback));
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			callback.onFail();
		}
	}

	private static ByteResponseHandler handler(final Callback callback) {
		return new ByteResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				callback.onSuccess(responseBody == null ? "" : new String(responseBody));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callback.onFail();
			}
		};
	}

	/** 只缓存成功的返回 */
	private void saveCache(String url, String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (!"00".equals(json.getJSONObject("result").getString("resultCode"))) {
				return;
			}
		} catch (JSONException e) {
			// 协议、声明等 HTML 文本同样缓存
			if (response.trim().startsWith("{")) {
				return;
			}
		}
		DictionaryDBHelper helper = DictionaryDBHelper.getInstance(context);
		List<Dictionary> cached = helper.getDictionary(url);
		if (cached.size() > 0) {
			Dictionary dictionary = cached.get(0);
			dictionary.setContent(response);
			dictionary.setSaveTime(new Date().getTime());
			helper.updateToDictionaryTable(dictionary);
		} else {
			helper.addToDictionaryTable(new Dictionary(null, url, response, new Date().getTime()));
		}
	}

	/** 平安行（/paxing）接口的公共参数 */
	private String paxingParams(String url) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String terminalType = sp.getString(Constants.TERMINAL_TYPE, Constants.MOBILE);
		String terminalNo = Constants.OBD.equals(terminalType) ? sp.getString(Constants.OBD_TERMINAL_NO, "")
				: DeviceUtils.getDeviceId(context);
		return url + "?appsId=" + UrlUtil.getAppId(context) + "&terminalNo=" + terminalNo + "&terminalType="
				+ terminalType + "&versionNo=" + versionName(context);
	}

	private static String versionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	private static String resultCode(JSONObject json) {
		JSONObject result = json.optJSONObject("result");
		return result == null ? "" : result.optString("resultCode");
	}

	/** /paxing 接口：结果放进以 REQUEST_NAME 标记的 Map，交给构造时的 Context */
	private interface PaxingParser {
		void parse(JSONObject json, HashMap<String, Object> map) throws JSONException;
	}

	private void paxing(final String requestName, String url, final PaxingParser parser) {
		get(url, new Callback() {
			@Override
			public void onSuccess(String response) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(REQUEST_NAME, requestName);
				try {
					JSONObject json = new JSONObject(response);
					String code = resultCode(json);
					map.put("resultCode", code);
					if ("00".equals(code)) {
						parser.parse(json, map);
					}
				} catch (JSONException e) {
					map.put("resultCode", "-1");
				}
				post(context, map);
			}

			@Override
			public void onFail() {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(REQUEST_NAME, requestName);
				map.put("resultCode", "-1");
				post(context, map);
			}
		});
	}

	// ------------------------------------------------------------------ 首页

	/** 首页数据：返回原文给 listener.onEvent(String)，失败为 "fail" */
	public void getFirstPageInfo(boolean isCache, final Object listener) {
		get(UrlUtil.getFirstPageInfoUri(context), isCache, rawCallback(listener, "fail"));
	}

	private Callback rawCallback(final Object listener, final String failTag) {
		return new Callback() {
			@Override
			public void onSuccess(String response) {
				post(listener, response);
			}

			@Override
			public void onFail() {
				post(listener, failTag);
			}
		};
	}

	public void queryBanner() {
		paxing("queryBanner", UrlUtil.queryBannerUrl(), new PaxingParser() {
			@Override
			public void parse(JSONObject json, HashMap<String, Object> map) throws JSONException {
				ArrayList<PaxBanner> banners = new ArrayList<PaxBanner>();
				JSONArray list = json.optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);
					PaxBanner banner = new PaxBanner();
					banner.setImgUrl(item.optString("imgUrl"));
					banner.setTitle(item.optString("title"));
					banner.setLinkUrl(item.optString("linkUrl"));
					banner.setH5Url(item.optString("h5Url"));
					banners.add(banner);
				}
				map.put("list", banners);
			}
		});
	}

	public void newerReward() {
		paxing("newerReward", paxingParams(UrlUtil.newerRewardUrl()), new PaxingParser() {
			@Override
			public void parse(JSONObject json, HashMap<String, Object> map) throws JSONException {
				map.put("newer_reward", new ArrayList<Object>(ParserJasonUtil.parseNewerRewards(json.optJSONArray("data"))));
			}
		});
	}

	public void go365() {
		paxing("METHOD_GO_365", paxingParams(UrlUtil.go365Url()), new PaxingParser() {
			@Override
			public void parse(JSONObject json, HashMap<String, Object> map) throws JSONException {
				map.put("go_365", new ArrayList<Object>(ParserJasonUtil.parseGo365Tasks(json.optJSONArray("data"))));
				map.put("start_time", json.optLong("start_time"));
				map.put("close_time", json.optLong("close_time"));
			}
		});
	}

	public void queryUserScoreMileage() {
		paxing("queryUserScoreMileage", UrlUtil.queryUserScoreMileageUrl(), new PaxingParser() {
			@Override
			public void parse(JSONObject json, HashMap<String, Object> map) throws JSONException {
				map.put("mileage", json.getDouble("mileage"));
			}
		});
	}

	public void queryWanglitong() {
		paxing("queryWanglitong", paxingParams(UrlUtil.queryWanglitongUrl()), new PaxingParser() {
			@Override
			public void parse(JSONObject json, HashMap<String, Object> map) throws JSONException {
				map.put("point", json.getString("point"));
			}
		});
	}

	public void taskDaily() {
		paxing("taskDaily", paxingParams(UrlUtil.taskDailyUrl()), new PaxingParser() {
			@Override
			public void parse(JSONObject json, HashMap<String, Object> map) throws JSONException {
				map.put("task_daily", new ArrayList<Object>(ParserJasonUtil.parseTaskDailys(json.optJSONArray("data"))));
				map.put("start_time", json.optLong("start_time"));
				map.put("close_time", json.optLong("close_time"));
			}
		});
	}

	/** 领取已完成的每日任务奖励 */
	public void taskDailyReward(String id) {
		paxing("taskDailyReward", paxingParams(UrlUtil.taskDailyRewardUrl()) + "&id=" + id, new PaxingParser() {
			@Override
			public void parse(JSONObject json, HashMap<String, Object> map) {
			}
		});
	}

	public void getOtherData() {
		paxing("otherdata", paxingParams(UrlUtil.otherDataUrl()), new PaxingParser() {
			@Override
			public void parse(JSONObject json, HashMap<String, Object> map) throws JSONException {
				map.put("other_data", ParserJasonUtil.parseOtherDatas(json.optJSONObject("data")));
			}
		});
	}

	// ------------------------------------------------------------------ 成就

	/** 领取成就奖励：结果原文放在 Map 的 "gainAchieve" 下，网络失败为 "fail" */
	public void gainAchieve(String tripDate, String achieveId, final Object listener) {
		get(UrlUtil.gainAchieveUrl(tripDate, achieveId, context), gainCallback(listener));
	}

	public void gainAllAchieve(String achieveIds, final Object listener) {
		get(UrlUtil.gainAllAchieveUrl(achieveIds, context), gainCallback(listener));
	}

	private Callback gainCallback(final Object listener) {
		return new Callback() {
			@Override
			public void onSuccess(String response) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("gainAchieve", response);
				post(listener, map);
			}

			@Override
			public void onFail() {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("gainAchieve", "fail");
				post(listener, map);
			}
		};
	}

	public void queryAchieve(boolean isCache, String tripDate, Object listener) {
		get(UrlUtil.queryAchieveUrl(tripDate, context), isCache, rawCallback(listener, "fail"));
	}

	public void updateChart(long tripDate, Object listener) {
		get(UrlUtil.updateChartUrls(tripDate, context), rawCallback(listener, "fail"));
	}

	// ------------------------------------------------------------------ 好友排名

	/**
	 * 比较通讯录与上次同步的联系人，把全部（第一次）或新增的联系人同步到服务器。
	 * 结果："ConstactNo" 无通讯录权限，"ConstactAll"/"ConstactAdd" 同步完成，"fail" 同步失败。
	 */
	public void compareContacts(final Object listener) {
		final List<Tel> contacts = ContactsUtil.getContaccts(context);
		if (contacts.size() == 1 && ContactsUtil.NO_PERMISSION.equals(contacts.get(0).getName())) {
			post(listener, ContactsUtil.NO_PERMISSION);
			return;
		}
		final TelDBHelper telDB = TelDBHelper.getInstance(context);
		Set<String> known = new HashSet<String>();
		for (Tel tel : telDB.getAllTel()) {
			known.add(tel.getPhone());
		}
		final boolean all = known.isEmpty();
		List<Tel> toSync = new ArrayList<Tel>();
		for (Tel tel : contacts) {
			if (!known.contains(tel.getPhone())) {
				toSync.add(tel);
			}
		}
		JSONObject body = new JSONObject();
		try {
			body.put("appsId", UrlUtil.getAppId(context));
			body.put("terminalNo", DeviceUtils.getDeviceId(context));
			body.put("terminalType", Constants.MOBILE);
			body.put("type", all ? "All" : "Add");
			JSONArray array = new JSONArray();
			for (Tel tel : toSync) {
				JSONObject item = new JSONObject();
				item.put("name", tel.getName());
				item.put("phone", tel.getPhone());
				array.put(item);
			}
			body.put("contacts", array);
		} catch (JSONException e) {
			post(listener, "fail");
			return;
		}
		postJson(UrlUtil.syncContactsUrl(), body, new Callback() {
			@Override
			public void onSuccess(String response) {
				try {
					if (!"00".equals(resultCode(new JSONObject(response)))) {
						post(listener, "fail");
						return;
					}
				} catch (JSONException e) {
					post(listener, "fail");
					return;
				}
				List<Tel> stored = new ArrayList<Tel>();
				for (Tel tel : contacts) {
					stored.add(new Tel(null, tel.getName(), tel.getPhone()));
				}
				telDB.delAllTel();
				telDB.addToTelSessionTable(stored);
				PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putLong(UserSession.getInstance(context).getUserId() + Constants.LAST_BIND_TIME, new Date().getTime())
						.commit();
				post(listener, all ? "ConstactAll" : "ConstactAdd");
			}

			@Override
			public void onFail() {
				post(listener, "fail");
			}
		});
	}

	/** 好友排名：返回 "queryFriendRankOfNow" 加原文，失败为 "DNA2fail" */
	public void queryFriendRankOfNow(final Object listener) {
		get(UrlUtil.queryFriendRankOfNow(context), new Callback() {
			@Override
			public void onSuccess(String response) {
				post(listener, "queryFriendRankOfNow" + response);
			}

			@Override
			public void onFail() {
				post(listener, "DNA2fail");
			}
		});
	}

	// ------------------------------------------------------------------ 行程

	/** 某天的行程：成功时 Map 带 dailyDate（yyyyMMdd），失败为 "fail,yyyyMMdd" */
	public void getTcsDailyAndTripList(boolean isCache, final String tripDate, final Object listener) {
		get(UrlUtil.getTcsDailyAndTripListUrl(tripDate, context), isCache, new Callback() {
			@Override
			public void onSuccess(String response) {
				try {
					Map<String, Object> map = ParserJasonUtil.parserTcsDailyAndTripList(response, context,
							Integer.parseInt(tripDate));
					map.put("dailyDate", Integer.parseInt(tripDate));
					post(listener, map);
				} catch (Exception e) {
					post(listener, "fail," + tripDate);
				}
			}

			@Override
			public void onFail() {
				post(listener, "fail," + tripDate);
			}
		});
	}

	public void getTocTripValueByTerminalIdAndDate(boolean isCache, String tripDate, Object listener) {
		get(UrlUtil.getTocTripValueByTerminalIdAndDateUrl(tripDate, context), isCache, rawCallback(listener, "Scorefail"));
	}

	public void getTripScoreDetail(boolean isCache, Object listener, long startTime) {
		get(UrlUtil.getTripScoreDetailUri(context, startTime), isCache, rawCallback(listener, "fail"));
	}

	public void getWeeklyViewByTerminalIdAndStartEndDate(boolean isCache, String beginDate, Object listener) {
		get(UrlUtil.getWeeklyViewByTerminalIdAndStartEndDateUrl(beginDate, context), isCache,
				rawCallback(listener, "fail"));
	}

	/** 行程轨迹点：交给 listener.onEvent(Map)，"Points" 下为轨迹点 */
	public void findOriginalTripPointsToMobile(boolean isCache, long[] startTime, int travelId, long endTime,
			final Object listener) {
		get(UrlUtil.findOriginalTripPointsToMobileUrl(startTime, context), isCache, new Callback() {
			@Override
			public void onSuccess(String response) {
				if (!registered.contains(listener)) {
					try {
						eventBus.register(listener);
						registered.add(listener);
					} catch (EventBusException e) {
						return;
					}
				}
				try {
					ParserJasonUtil.parserOriginalTripPoints(response, context, eventBus);
				} catch (Exception e) {
					post(listener, "fail");
				}
			}

			@Override
			public void onFail() {
				post(listener, "fail");
			}
		});
	}

	/** 修改行程心情：返回原文，失败为 "fail" */
	public void updateTripComment(String startTime, String comment, Object listener) {
		get(UrlUtil.updateTripCommentUrl(startTime, comment, context), rawCallback(listener, "fail"));
	}

	/** 删除行程："triumph" 成功，"delFail" 服务器拒绝，"networkError" 网络异常 */
	public void delTrip(boolean isCache, final long[] startTime, int travelId, final long endTime, final Object listener) {
		get(UrlUtil.delTripUrl(startTime, context), new Callback() {
			@Override
			public void onSuccess(String response) {
				try {
					if ("00".equals(resultCode(new JSONObject(response)))) {
						// 只删这一条行程，并丢掉当天行程列表的缓存，日视图重新向服务器取
						TravelDBHelper helper = TravelDBHelper.getInstance(context);
						helper.getDaoSession().getRoadWayInfoDao().deleteInTx(helper.getRoadWayInfoByBeginTimeTags(
								startTime[0] / 1000, endTime, UserSession.getInstance(context).getUserId()));
						dropDayCache(startTime[0] / 1000);
						post(listener, "triumph");
						return;
					}
				} catch (JSONException e) {
					// 按删除失败处理
				}
				post(listener, "delFail");
			}

			@Override
			public void onFail() {
				post(listener, "networkError");
			}
		});
	}

	/** 标记驾驶人（1 本人 ... 5 其他）："DNAsuccess" / "DNAfail" */
	public void updateTripDriverType(long startTime, int driverType, Object listener) {
		get(UrlUtil.updateTripDriverTypeUrl(startTime, driverType, context), tagCallback(listener, "DNA", startTime));
	}

	/** 修改交通方式（1/2）："DNA2success" / "DNA2fail" */
	public void updateTripSelfDriveAlter(long startTime, int selfDriveAlter, Object listener) {
		get(UrlUtil.updateTripSelfDriveAlterUrl(startTime, selfDriveAlter, context), tagCallback(listener, "DNA2", startTime));
	}

	/** 丢掉某行程（开始时间，秒）当天的行程列表缓存，日视图重新向服务器取 */
	private void dropDayCache(long startSeconds) {
		DictionaryDBHelper.getInstance(context).deleteDictionary(UrlUtil.getTcsDailyAndTripListUrl(
				new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).format(new Date(startSeconds * 1000)), context));
	}

	private Callback tagCallback(final Object listener, final String tag, final long startSeconds) {
		return new Callback() {
			@Override
			public void onSuccess(String response) {
				try {
					if ("00".equals(resultCode(new JSONObject(response)))) {
						dropDayCache(startSeconds);
						post(listener, tag + "success");
						return;
					}
				} catch (JSONException e) {
					// 按失败处理
				}
				post(listener, tag + "fail");
			}

			@Override
			public void onFail() {
				post(listener, tag + "fail");
			}
		};
	}

	/**
	 * 从轨迹点找出异常驾驶的位置（每类最多两处），阈值取自 syncParam 下发并保存的参数：
	 * 急加速 speedUp*、急减速 slowdown*（按速度区间 0 / 6.95 / 12.5 米每秒）、转弯 turnSpeed/turnAngle、
	 * 疲劳驾驶 tireDrive（分钟）；超速按道路限速，打手机按通话状态。
	 */
	public List<TravelEvent> getAbnormalEvents(List<TravelRecord> gpss) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SpeedingAlarmEvent event = new SpeedingAlarmEvent();
		long firstTime = gpss.isEmpty() ? 0 : seconds(gpss.get(0).getRecordid());
		float turnSpeed = number(sp.getString("turnSpeed", null));
		float turnAngle = number(sp.getString("turnAngle", null));
		float tireDrive = number(sp.getString("tireDrive", null));
		for (int i = 0; i < gpss.size(); i++) {
			TravelRecord record = gpss.get(i);
			Integer limit = record.getRoadspeedlimit();
			if (limit != null && limit > 0 && record.getSpeed() * 3.6f > limit) {
				event.addSpeeding(i);
			}
			Integer callState = record.getCallstate();
			if (callState != null && callState == android.telephony.TelephonyManager.CALL_STATE_OFFHOOK) {
				event.addMobilePhone(i);
			}
			if (tireDrive > 0 && seconds(record.getRecordid()) - firstTime > tireDrive * 60) {
				event.addTiredDriving(i);
			}
			if (i == 0) {
				continue;
			}
			TravelRecord last = gpss.get(i - 1);
			long dt = seconds(record.getRecordid()) - seconds(last.getRecordid());
			if (dt <= 0) {
				continue;
			}
			String band = last.getSpeed() < 6.95f ? "0" : last.getSpeed() < 12.5f ? "6.95" : "12.5";
			float acceleration = (record.getSpeed() - last.getSpeed()) / dt;
			float up = number(sp.getString("speedUp" + band, null));
			float down = number(sp.getString("slowdown" + band, null));
			if (up > 0 && acceleration > up) {
				event.addSuddenAcceleration(i);
			}
			if (down > 0 && -acceleration > down) {
				event.addSuddenBrake(i);
			}
			if (turnAngle > 0 && record.getOrientation() != null && last.getOrientation() != null
					&& record.getSpeed() > turnSpeed) {
				int angle = Math.abs(record.getOrientation() - last.getOrientation()) % 360;
				if (Math.min(angle, 360 - angle) > turnAngle) {
					event.addSwerve(i);
				}
			}
		}
		List<TravelEvent> events = new ArrayList<TravelEvent>();
		events.add(new TravelEvent(event));
		return events;
	}

	/** 轨迹点时间可能是秒或毫秒，统一为秒 */
	private static long seconds(Long time) {
		if (time == null) {
			return 0;
		}
		return time > 100000000000L ? time / 1000 : time;
	}

	private static float number(String value) {
		try {
			return value == null ? 0 : Float.parseFloat(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ------------------------------------------------------------------ 设置、协议

	/**
	 * 保存平安行设置（服务开关、隐私、好友排名、自动备份），结果交给 handler。
	 */
	public void saveConfig(String configKey, Context ctx, String createUser, String versionNo, String configValue,
			String remark, ByteResponseHandler handler) {
		String url = UrlUtil.BASE_URL + "/do/app/regist/saveConfig?appsId=" + UrlUtil.getAppId(ctx) + "&terminalNo="
				+ DeviceUtils.getDeviceId(ctx) + "&terminalType="
				+ PreferenceManager.getDefaultSharedPreferences(ctx).getString(Constants.TERMINAL_TYPE, Constants.MOBILE)
				+ "&configKey=" + configKey + "&configValue=" + configValue + "&createUser=" + createUser + "&remark="
				+ remark + "&versionNo=" + versionNo;
		new HttpRequester().request(ctx, url, handler);
	}

	/** 平安行声明（HTML），失败为 "fail" */
	public void getMobileAnnouce(boolean isCache) {
		get(UrlUtil.getMobileAnnouceUrl(), isCache, rawCallback(context, "fail"));
	}

	/** 平安行用户协议（HTML），失败为 "fail" */
	public void getMobileProtocol(boolean isCache) {
		get(UrlUtil.getMobileProtocolUrl(), isCache, rawCallback(context, "fail"));
	}

	public boolean isConnectNet() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 车主登录后把当前用户注册（绑定）为平安行手机用户，成功后记下绑定状态和时间。
	 */
	public static void bindDriverwayUser(final Context context) {
		final UserSession session = UserSession.getInstance(context);
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String url = UrlUtil.getRegistUser(context, sp.getString(Constants.MOBILE_NUMBER, ""), false, Constants.MOBILE,
				DeviceUtils.getDeviceId(context));
		new HttpRequester().request(context, url, new ByteResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					if ("00".equals(resultCode(json))) {
						sp.edit().putBoolean(Constants.IS_BIND, true).putBoolean(Constants.LOGIN, false)
								.putLong(session.getUserId() + Constants.LAST_BIND_TIME, new Date().getTime()).commit();
					}
				} catch (JSONException e) {
					MainApplication.logger.error("DataPolicy", "平安行用户绑定返回解析失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				MainApplication.logger.error("DataPolicy", "平安行用户绑定失败");
			}
		});
	}
}
