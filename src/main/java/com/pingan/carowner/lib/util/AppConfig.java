package com.pingan.carowner.lib.util;

import android.os.Environment;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.PropertiesUtil;

/**
 * 全局配置：页面地址、偏好设置的键名、存储目录，以及各页面之间共享的运行时状态。
 */
public class AppConfig {

	/* ---------- 页面/接口地址 ---------- */
	public static final String h5BaseUrl = PropertiesUtil.getString("HOST_HTML5");
	public static final String FAQ_URL = Constants.FAQ_URL;
	public static final String faqUrl = Constants.FAQ_URL;
	public static final String clauseUrl = Constants.APP_CLAUSE;
	public static final String userAgreementUrl = Constants.APP_CLAUSE;
	public static final String PAYMENT_RULE_URL = Constants.payment_regula;
	public static final String GAS_DISCOUNT_RULE_URL = Constants.discount_regula;
	public static final String PAY_URL = Constants.PayUrl;
	public static final String myCardUrl = Constants.URL_BarCode;
	public static final String yztRegisterUrl = h5BaseUrl + "ebusiness/upingan/yztRegister.html";
	public static final String illegalActionUrl = h5BaseUrl + "automobile/illegalGuaGuaKa.html";
	public static final String CARD_URL = h5BaseUrl + "ebusiness/upingan/activityCard.html";
	public static final String INSURANCE_H5_URL = h5BaseUrl + "ebusiness/upingan/index.html";
	public static final String SCORE_MALL_URL = h5BaseUrl + "ebusiness/upingan/scoreMall.html";
	public static final String SERVICE_DESC_URL = h5BaseUrl + "ebusiness/upingan/violateServiceDesc.html";
	public static final String CITY_LINK_URL = h5BaseUrl + "ebusiness/upingan/cityService.html";
	public static final String POLICY_DELIVERY_URL_DEV = h5BaseUrl + "ebusiness/upingan/policyDelivery.html";
	public static final String POLICY_DELIVERY_URL_PRD = h5BaseUrl + "ebusiness/upingan/policyDelivery.html";
	public static final String reportWebUrl = PropertiesUtil.getString("claims_url") + "claim/reportDetail.html";
	public static final String webUrlPrefix = Constants.URL_bind_wlt;
	public static final String aopsUrl = Constants.HOST + "do/app/login/checkToken.json";
	public static final String aopsCheckUrl = aopsUrl;
	public static final String QUERY_VIOLATION_URL = Constants.HOST + "do/app/violate/queryViolateMessage.json";
	public static final String orderSubmitUrlType1 = Constants.HOST + "do/app/violate/insertOrderInfo.json";
	public static final String orderSubmitUrlType2 = Constants.HOST + "do/app/violate/updateOrderInfo.json";
	/** WebView 中含此关键字的地址不拦截 */
	public static final String noInterceptKey = "noIntercept";

	/* ---------- 广播 ---------- */
	public static final String ACTION_IMG_UPDATED = "com.pingan.carowner.action.MAIN_PAGE_UPDATED";
	public static final String ACTION_IMG_EXPIRED = "com.pingan.carowner.action.MAIN_PAGE_EXPIRED";
	public static final String ACTION_DYNAMIC_UPDATED = "com.pingan.carowner.action.DYNAMIC_UPDATED";
	/** 首页广告图下载完成 */
	public static final String mainPageAction = ACTION_IMG_UPDATED;
	/** 首页动态下载完成 */
	public static final String dynamicAction = ACTION_DYNAMIC_UPDATED;

	/* ---------- 偏好设置键名 (UserSession；定位所得的城市在 GaoDeLocation 写入的 loc_city 下，首页城市另存) ---------- */
	public static final String KEY_CITY_NAME = "home_city";
	public static final String CITY_NAME = KEY_CITY_NAME;
	public static final String cityKey = KEY_CITY_NAME;
	public static final String HOME_CITY = KEY_CITY_NAME;
	public static final String KEY_CITY = KEY_CITY_NAME;
	public static final String KEY_CURRENT_CITY = KEY_CITY_NAME;
	public static final String PREF_CITY = KEY_CITY_NAME;
	public static final String PREF_LOCAL_CITY_NAME = Constants.LOCATION_CITY;
	public static final String PREF_GPS_CITY = "gps_city";
	public static final String KEY_CITY_CODE = "loc_city_code";
	public static final String KEY_PROVINCE = "loc_province";
	public static final String PREF_PROVINCE = KEY_PROVINCE;
	public static final String KEY_DISTRICT = Constants.LOCATION_DISTRICT;
	public static final String PREF_DISTRICT = KEY_DISTRICT;
	public static final String KEY_ADDRESS = Constants.LOCATION_ADDRESS;
	public static final String KEY_LATITUDE = Constants.LOCATION_LATITUDE;
	public static final String KEY_LONGITUDE = Constants.LOCATION_LONGITUDE;
	public static final String LAT_KEY = KEY_LATITUDE;
	public static final String LNG_KEY = KEY_LONGITUDE;
	public static final String KEY_LAST_LATITUDE = KEY_LATITUDE;
	public static final String KEY_LAST_LONGITUDE = KEY_LONGITUDE;
	public static final String DEFAULT_LATITUDE = "22.548515";
	public static final String DEFAULT_LONGITUDE = "114.091199";
	public static final String KEY_HOT_CITIES = "hot_cities";
	public static final String KEY_SPECIAL_CITIES = "special_cities";
	public static final String KEY_USER_CITIES = "user_cities";
	public static final String KEY_RULE_CODE = "rule_code";

	/* ---------- 存储目录 ---------- */
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/carowner/";
	public static final String ROOT_PATH = ROOT_DIR;
	public static final String DIR = ROOT_DIR;
	public static final String rootPath = ROOT_DIR;
	public static final String appDir = ROOT_DIR;
	public static final String basePath = ROOT_DIR;
	public static final String dataDir = ROOT_DIR;

	/* ---------- 添加车辆入口（来源编号） ---------- */
	/** 0 首页/我的车辆，1 首页卡片，2 H5 页面，3 违章，4 理赔，5 服务，6 积分/JS */
	public static final String[] ADD_CAR_SOURCES = { "1", "2", "3", "4", "5", "6", "7" };
	public static final String[] ADD_CAR_FROM = ADD_CAR_SOURCES;
	public static final String[] ADD_CAR_ROUTES = ADD_CAR_SOURCES;
	public static final String[] addCarEntrances = ADD_CAR_SOURCES;
	public static final String[] addCarSources = ADD_CAR_SOURCES;
	public static final String[] carTypes = ADD_CAR_SOURCES;
	public static final String[] sourceCodes = ADD_CAR_SOURCES;
	/** 添加车辆提示语，下标同 ADD_CAR_SOURCES */
	public static final String[] promptMessages = { "请先添加车辆", "请先添加车辆", "请先添加车辆",
			"添加车辆后即可查询违章", "添加车辆后即可查看理赔", "添加车辆后即可使用服务", "添加车辆后即可办理理赔" };

	/* ---------- 时间间隔 (毫秒) ---------- */
	public static final long configInterval = 24L * 60 * 60 * 1000;
	public static final long integrationInterval = 24L * 60 * 60 * 1000;
	public static final long shareCacheTime = 24L * 60 * 60 * 1000;

	/** 不提示的错误码 */
	public static final int IGNORED_ERROR_CODE = -1;
	public static final int ignoredErrorCode = IGNORED_ERROR_CODE;

	/* ---------- 运行时状态 ---------- */
	public static String carInfoValue = "";
	public static String carInfoExtra = "";
	public static String adLoginLink = "";
	public static String pendingLinkUrl = "";
	public static String backTag = "";
	public static String claimFlag = "";
	public static String clickModule = "";
	public static String entrySource = "";
	public static String newVersionFlag = "N";
	public static Object locationCache;
	public static int mainTabIndex = 0;
	public static int shareStatus = 0;
	public static int wxShareResult = 0;
	public static boolean backPressed = false;
	public static boolean carListChanged = false;
	public static boolean driverWayOpened = false;
	public static boolean exiting = false;
	public static boolean isExit = false;
	public static boolean isExiting = false;
	public static boolean forceRefresh = false;
	public static boolean fromPromotion = false;
	public static boolean indexBackPending = false;
	public static boolean isHadNewCar = false;
	public static boolean isLoginShowing = false;
	public static boolean loginShowing = false;
	public static boolean oneAccountLoginShowing = false;
	public static boolean loginPageClosed = false;
	public static boolean isWebPay = false;
	public static boolean mobileChanged = false;
	public static boolean needRefresh = false;
	public static boolean needShare = false;
	public static boolean pushNewsPending = false;
	public static boolean pushNewsRefreshPending = false;
	public static boolean reportQbf = false;
	public static boolean webViewShowing = false;
}
