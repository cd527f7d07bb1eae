/*
 * Holds app-wide values as static fields: preference keys, input length limits, flags and fields
 * that screens set and read, and the addresses of remote requests and web pages. Most addresses
 * are built once, when the class is first loaded, by joining a base host read through
 * PropertiesUtil to a fixed path. Static initializers run from top to bottom, so every host field
 * must stay above the fields that use it. After loading, the final fields keep their values for
 * the life of the process. Any code can reassign the non-final fields, so they act as shared state
 * that passes flags and selections between parts of the app.
 */
package com.pingan.carowner.common;

import android.graphics.Bitmap;
import android.os.Environment;

/**   
 * 常用参数  
 *    
 */
public class Constants {

	/**
	 * 是否需要检查版本
	 */
	public static boolean NEED_CHECK_VERSION = true;
	/**
	 * This field and the other name fields below are not final, so any code can replace them at
	 * runtime, and every reader from then on sees the new value.
	 */
	public static String CHEACK_LOGIN = "nativeJudgeLogin.html";
	public static String SYS_PATH = "carowner";
	public static String DOWNLOAD_PATH = "download";
	public static String LASTLOGIN_NAME = "lastLoginName";
	/**
	 * A static final String set to a literal is a compile-time constant, so javac copies its text
	 * into each class that uses it. Changing it means recompiling those callers as well. Fields
	 * whose initializer calls PropertiesUtil are not constants and are read at runtime.
	 */
	public static final String SP_COMMON_KEY = "SP_COMMON_KEY";
	public static final String SP_COMMON_KEY_USERNAME = "SP_COMMON_KEY_USERNAME";

	/**
	 * 请求长度
	 */
	public static final int LEN_USERNAME = 20;
	/**
	 * These limits are counts of characters for each input, for example at most 11 for a phone
	 * number and 6 for an identity code. As compile-time int constants, they are inlined into
	 * callers the same way.
	 */
	public static final int LEN_PWD = 15;
	public static final int LEN_ID_CODE = 6;
	public static final int LEN_PHONE = 11;
	public static final int LEN_CODE = 7;
	/**
	 * These flags start from their initializers each time the process starts. They are plain
	 * static fields shared by the whole process, so a value set by one screen stays in place until
	 * some code sets it again.
	 */
	public static boolean isruning = false;
	public static boolean isFromPay = false;// 判断现在手机的环境是否是正在支付中
	/**
	 * Only the two values 0 and 1 have a meaning given here: 0 selects the screen that is waiting
	 * to take effect, and 1 selects the screen that is waiting for a top-up payment.
	 */
	public static int backMainPage = 0;// 0是待生效界面，1是待补款界面
	public static boolean isupdateImg = false;// 是否更新广告页
	/**
	 * This array stays null until some code assigns it, so readers must handle null before they
	 * index into it.
	 */
	public static Bitmap[] ADBITMAP = null;
	public static boolean isViewflow = true;
	public static String linkUrl = "";
	public static String linkparams = "";
	public static boolean fromAddCarToQBF = false;// 登陆成功后回到添加车辆界面中获取轮播页
	public static boolean fromLoginToQBF = false;
	public static boolean isInsureBack = false;
	/**
	 * This is 24 × 60 × 60 × 1000 = 86,400,000 milliseconds. It fits in an int, but int arithmetic
	 * overflows past about 24.8 days: 25 × OneDayTime = 2,160,000,000, which is above
	 * 2,147,483,647. Cast to long before you multiply by a day count.
	 */
	public static int OneDayTime = 86400000;// 一天的时间毫秒数
	 public static String APP_PHONEGAP_TESTHTML="file:///android_asset/phonegap/test.html"; 
	 
	
	
	 public static String ERROR_HTML="file:///android_asset/failload/failLoadPage.html";  
	/**
	 * Each PropertiesUtil read runs once, during class initialization. Fields below this line that
	 * name these hosts through Constants.HOST and similar must be declared after them. A qualified
	 * reference placed above the declaration still compiles, but it reads the default null, and
	 * string concatenation then puts the text "null" in front of the path.
	 */
	public static final String HOST_HTML5 = PropertiesUtil.getString("HOST_HTML5");
	public static final String CLAIMS_HTML5 = PropertiesUtil.getString("claims_url");
	public static final String HOST = PropertiesUtil.getString("HOST");
	public static final String CHECK_BREAK_RULE = PropertiesUtil.getString("CHECK_BREAK_RULE");
	public static final String HOST_SAVE_OIL = PropertiesUtil.getString("HOST_SAVE_OIL");
	/**
	 * The address ends in "param=", so callers append the parameter value directly, with no
	 * separator.
	 */
	public static final String URL_bind_wlt = PropertiesUtil
			.getString("URL_bind_wlt")
			+ "um/loginAuth.do?param=";
	public static final String URL_shop_link = PropertiesUtil
			.getString("URL_SHOPLINK") + "member/dispatch.do";
	public static final String CLAIM_HOTS = PropertiesUtil
			.getString("claim_upload");
	
	/**
	 * Unlike the page addresses that follow it, this one is not final, so it can be pointed at
	 * another page at runtime.
	 */
	public static String APP_PHONEGAP_ORDER = Constants.HOST_HTML5
			+ "ebusiness/upingan/insureOrderListManager.html";// 1.我的订单
	public static final String APP_PHONEGAP_insureOfferCustomer = Constants.HOST_HTML5
			+ "ebusiness/upingan/insureOfferCustomer.html";
	public static final String APP_PHONEGAP_insureOfferCustomerindex = Constants.HOST_HTML5
			+ "ebusiness/upingan/index.html";
	public static final String APP_PHONEGAP_carlistindex = Constants.HOST_HTML5
			+ "ebusiness/upingan/carListIndex.html";
	public static final String APP_PHONEGAP_policyList = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/carownerPolicyList.html";
	public static final String APP_PHONEGAP_baoan = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/keyInformant.html";
	public static final String APP_PHONEGAP_lipeilist = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/claimsProcess.html";
	public static final String APP_PHONEGAP_baodanDetail = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/carownerPolicyDetail.html";
	// 常用参数
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/carowner/";
	/**
	 * The single letters "N" and "Y" are flag values, not keys. Both fields can be reassigned.
	 */
	public static String IS_SHOW = "N";
	public static String IS_IGONRE = "Y";
	public static String MSG_VAIFY = "msg_vaify";
	/**
	 * Some paths built on HOST start with a slash and others do not, so the result depends on
	 * whether the configured host ends with one.
	 */
	public static String FAQ_URL = Constants.HOST + "faq/html5/faq-main.html";// 帮助中心
	public static String APP_SAVE_OIL = Constants.HOST_SAVE_OIL
			+ "icore_aops_service_dmz/ok619/list.html";// 省油
	public static String APP_PHONEGAP_BOIL = Constants.HOST
			+ "roboil/index.html";// 加油卡
	public static String APP_PHONEGAP_MYBOIL = Constants.HOST
			+ "roboil/myGlomGrab.html";// 抢购列表
	public static String APP_PHONEGAP_ILLEGAL = Constants.HOST
			+ "automobile/illegalQueryTouristFirst.html";// 全国违章查询

	
	
	
	// 字段
	public static final String FUNCTION = "query";
	public static final String AGENTNUM = "YOUR_AGENT_NUM";
	public static final String AOPSID = "aopsID";
	// 图片上传与下载
	public static final String URL_DOWNLOAD_IMG = "http://images.example/";
	public static final String URL_UPLOAD_IMG = "http://up.qiniu.com/";
	// 数据请求
	public static final String URL_GETMSG_CODE = HOST
			+ "do/app/register/getDynamicCode.json";
	/**
	 * The dynamic-code requests come in matching pairs: one fetches a code and another validates
	 * it. There are separate endpoints for registration, password retrieval and login.
	 */
	public static final String URL_GET_RETRIEVE_CODE = HOST
			+ "do/app/login/getRetrieveDynamicCode.json";
	public static final String URL_GET_LOGIN_MSG_CODE = HOST
			+ "do/app/login/getLoginDynamicCode.json";
	public static final String URL_VARIFY_MSGCODE = HOST
			+ "do/app/register/validateDynamicCode.json";
	public static final String URL_RETRIEVE_VARIFY_MSGCODE = HOST
			+ "do/app/login/validateRetrieveDynamicCode.json";
	public static final String URL_SET_PWD = HOST
			+ "do/app/register/setPassword.json";

	/**
	 * This field and URL_LOGIN use the separate HTTPS_HOST property instead of HOST. Changing HOST
	 * alone does not move the password-setting or login requests.
	 */
	public static final String URL_SET_CodePWD = PropertiesUtil
			.getString("HTTPS_HOST")
			+ "do/app/register/registerSetPassword.json";
	public static final String URL_RESET_PWD = HOST
			+ "do/app/login/resetPassword.json";
	public static final String URL_LOGIN = PropertiesUtil
			.getString("HTTPS_HOST")
			+ "do/app/login/accountLogin.json";
	public static final String URL_SHARE = HOST
			+ "do/app/userother/share.json";
	public static final String URL_recommend = HOST
			+ "do/app/points/recommendFriendByScan.json";
	/**
	 * Nothing is appended here, so the property value must already be the complete address.
	 */
	public static final String URL_BarCode = PropertiesUtil
			.getString("BARCODE_URL");
	public static final String URL_LOGIN_MSGCODE = HOST
			+ "do/app/login/validateLoginDynamicCode.json";
	public static final String URL_VALIDATE_PINGNAN_CUSTOMER = HOST
			+ "do/app/register/validatePinganCustomer.json";
	public static final String URL_ADD_CAR = HOST
			+ "do/app/mycar/addCarValidate.json";
	public static final String URL_CAR_USER_VARIFY = HOST
			+ "do/app/mycar/validateIdentify.json";

	public static final String URL_APPEAL = HOST
			+ "do/register/addAbnormalClaim.json";
	// 账户设置
	public static final String URL_Account_set = HOST
			+ "do/app/userbase/getBaseInfo.json";
	public static final String URL_CarOwnerId_set = HOST
			+ "do/app/accountSetting/setUserName.json";
	public static final String URL_Update_Pwd = HOST
			+ "do/app/accountSetting/updateLoginPassword.json";
	public static final String URL_Suggest_send = HOST
			+ "do/app/about/feedback.json";
	public static final String URL_About_us = HOST
			+ "do/app/about/getBaseInfo.json";
	public static final String URL_Serviceman = HOST
			+ "do/app/accountSetting/setServiceCommissionerCode.json";// 保险服务代表
	// 个人中心
	public static final String URL_GET_ACCOUNTINFO = HOST
			+ "do/app/userbase/getAccountInfo.json?aopsID=";
	public static final String URL_UPDATE_NICKNAME = HOST
			+ "do/app/userbase/updateNickname.json";
	public static final String URL_UPDATE_DRIVERIMG = HOST
			+ "do/app/userbase/updateDriverLicenseImg.json";
	public static final String URL_UPDATE_REALNAME = HOST
			+ "do/app/userbase/updateRealName.json";
	public static final String URL_UPDATE_USERSEX = HOST
			+ "do/app/userbase/updateUserSex.json";
	public static final String URL_UPDATE_BIRTHDAY = HOST
			+ "do/app/userbase/updateBirthday.json";
	public static final String URL_UPDATE_DISTRICT = HOST
			+ "do/app/userbase/updateDistrict.json";
	public static final String URL_UPDATE_EMAIL = HOST
			+ "do/app/userbase/updateEmail.json";
	/**
	 * The address ends with "aopsID=", so the caller appends the account id as the value. The
	 * fields with this ending that follow work the same way.
	 */
	public static final String URL_LOGINOUT = HOST
			+ "do/app/userbase/logout.json?aopsID=";
	public static final String URL_CHECKMAINIMG = HOST
			+ "do/app/home/getUpdateFlag.json";
	public static final String URL_DOWNMAINIMG = HOST
			+ "do/app/home/getUpdateImg.json";
	// 理赔
	public static final String URL_UPLOAD_CLAIMSIMG = Constants.CLAIM_HOTS
			+ "controller/claim/DataAttachAction/upload.gym";// 上传图片接口
	/**
	 * This field has the same path as URL_GET_INSURELIST. That one adds "?aopsID=" so an id can be
	 * appended, while this one has no query part.
	 */
	public static final String URL_GET_CLAIMSINFO = HOST
			+ "do/app/userother/insureList.json";// 理赔列表数据
	public static final String URL_SEND_CLAIMSINFO = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/mobile/CallClaimOneKeyReportController.do";// 一键报案
	// 交易
	// 理赔出险
	public static final String URL_GET_BASEINFO = HOST
			+ "do/app/userbase/getBaseInfo.json?aopsID=";// 我的-基本信息
	public static final String URL_GET_CREDITLIST = HOST
			+ "do/app/userother/creditList.json?aopsID=";// 缴费
	public static final String URL_GET_OILLIST = HOST
			+ "do/app/userother/oilList.json?aopsID=";// 加油记录列表
	public static final String URL_GET_CARLIST = HOST
			+ "do/app/mycar/carList.json?aopsID=";// 获取车辆列表
	public static final String URL_GET_CARNOREFRESH = HOST
			+ "do/app/mycar/carListNoRefresh.json?aopsID=";
	public static final String URL_GET_BREAKRULELIST = HOST
			+ "do/app/userother/breakRuleList.json?aopsID=";// 抢购记录
	/**
	 * This is URL_GET_CLAIMSINFO plus the "?aopsID=" suffix.
	 */
	public static final String URL_GET_INSURELIST = HOST
			+ "do/app/userother/insureList.json?aopsID=";// 已生效的保单列表
	public static final String URL_GET_CLAIMLIST = HOST
			+ "do/app/userother/claimList.json?aopsID=";// 业务办理
														// 理赔列表数据
	public static final String URL_GET_MESSAGETLIST = HOST
			+ "do/app/message/getMessageTypeList.json";
	public static final String URL_GET_MEMBERTLIST = HOST
			+ "do/app/userother/membertList.json?aopsID=";
	public static final String URL_ADD_CARINFO = HOST
			+ "do/app/mycar/addCarInfo.json";// addCarInfo.json轻车主添加车辆
	public static final String URL_GET_ABNORMALLIST = HOST
			+ "do/app/userother/abnormalList.json";
	public static final String URL_ADD_VIOLATEINFO = HOST
			+ "do/app/userother/addViolateInfo.json";// 添加违章 ,给后台
	public static final String URL_DEL_CAR = HOST
			+ "do/app/mycar/deleteCarInfo.json";
	public static final String URL_GET_UNTOKEN = HOST
			+ "do/app/userbase/getUnToken.json?aopsID=";// 获取退出登录时插入banner条目数据
	public static final String URL_ADD_BREAKRULEORDER = HOST
			+ "do/app/violate/insertOrderInfo.json";
	public static final String URL_UPDATE_BREAKRULEORDER = HOST
			+ "do/app/violate/updateOrderInfo.json";
	/**
	 * The trailing "?" means callers add their query string right after it, with no leading "&".
	 * CHECK_BREAK_RULE01, COST_REFLASH and the car-wash addresses end the same way.
	 */
	public static final String URL_DEL_BREAKRULE_ORDERFORM = HOST
			+ "do/app/violate/deleteViolateFromOrder.json?";
	public static final String URL_CHECK_VIOLATE = HOST
			+ "do/app/violate/checkViolate.json";
	/**
	 * The payment address comes straight from the properties file, with no path added.
	 */
	public static final String PayUrl = PropertiesUtil
			.getString("URL_ORDER_PAY");
	/**
	 * This holds "native" by default. It is a reassignable field, not a constant, so its value at
	 * any moment depends on the last code that set it.
	 */
	public static String ToLogin_method = "native";// 新付款url判断是手机端还是html5请求登录方式

	// 个人积分
	public static final String URL_GET_POINTS = HOST
			+ "do/app/points/myPointsCount.json";
	// 获取保险积分详情;
	public static final String URL_GETSCORE_BX = HOST
			+ "do/app/points/insuranceIncomePointsDetail.json";
	// 使用保险积分详情
	public static final String URL_USEDSCORE_BX = HOST
			+ "do/app/points/insuranceUsePointsDetail.json";
	// 失效保险积分详情
	public static final String URL_OUTSCORE_BX = HOST
			+ "do/app/points/insuranceExpiringPointsDetail.json";
	// 获取普通积分详情
	public static final String URL_GETSCORE_TY = HOST
			+ "do/app/points/generalIncomePointsDetail.json";
	// 使用普通积分详情
	public static final String URL_USEDSCORE_TY = HOST
			+ "do/app/points/generalUsePointsDetail.json";
	/**
	 * This updates the car record, while URL_ADD_CARINFO creates one and URL_DEL_CAR deletes one.
	 * All three are built on HOST.
	 */
	public static final String URL_UPDATE_CARINFO = HOST
			+ "do/app/mycar/updateCarInfo.json";
	public static final String URL_UPDATE_HEAD_SUCCESS = HOST
			+ "do/app/userbase/updateHeadImg.json";
	// 分享给好友
	public static final String URL_SHARE_PEOPLE = HOST
			+ "do/app/points/recommendFriend.json";
	// 获取推荐列表
	public static final String URL_GET_SENDPEOPLE_LIST = HOST
			+ "do/app/points/getRecommendPointList.json";
	public static final String URL_SENDPOINTS = HOST
			+ "do/app/points/recommendFriendGivePoints.json";
	public static final String URL_SHOPLINK = HOST
			+ "do/app/accountSetting/shopLinkParams.json";

	// 保险理赔
	public static final String URL_CLAIMLIST = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/mobile/listClaim.do";// 理赔列表
	public static final String URL_SENDBANK = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/mobile/listClaim.do?pageType=insertPayInfoNew";// 保存银行卡信息
	/**
	 * This holds exactly the same address as URL_FRANCHISE_DETAIL, so String.equals cannot tell
	 * the two apart.
	 */
	public static final String URL_FREEPAY = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/mobile/listClaim.do?pageType=getFreePayDetailNew";// 领取代付款以及修改银行卡
	public static final String URL_GET_CERTINFO = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/mobile/listClaim.do?pageType=getCertInfoNew";// 查询理赔凭证上传
	public static final String URL_GET_CHECKBANK = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/mobile/listClaim.do?pageType=checkBankNew";// 查询银行卡信息
	public static final String URL_GET_CLAIMCARLISTS = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/mobile/listClaim.do?pageType=carlistNew";// 理赔车辆列表
	public static final String URL_DSS_DETAIL = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/serviceList.html";// 更多驾驶服务
	public static final String URL_LOSTORDER_DETAIL = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/mobile/listClaim.do?pageType=feelistNew";// 探勘费补偿列表
	public static final String URL_FRANCHISE_DETAIL = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/mobile/listClaim.do?pageType=getFreePayDetailNew";// 免赔补偿详情
	public static final String URL_CHAMENSHOP_DETAIL = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/mobile/listClaim.do?pageType=queryserviceinfoNew";// 保险公司-服务--4拖车费补偿详情
	public static final String URL_GET_CITYCODE = Constants.HOST_HTML5
			+ "ebusiness/auto/ris/queryCityCodeByCityName.do";
	public static final String URL_GET_CITY_BYPROVINCECODE = Constants.HOST_HTML5
			+ "ebusiness/auto/ris/queryCityByProvinceCode.do";
	public static final String URL_UPLOAD_CERT = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/claimImageUpload.html";// 证件上传
	public static final String URL_LOOK_SHOP = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/customerStores.html";// 查看门店
	public static final String URL_LPK_DETAIL = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/freePayDetail.html";// 领取理赔卡
	public static final String URL_LPK_BANKNAME = Constants.HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/mobile/listClaim.do?pageType=getAllBankNew";// 银联名匹配
	// 支付成功后获取众广告图片
	public static final String URL_GET_PAYADVERTIMG = HOST
			+ "do/app/userother/advActivity.json";

	// 主态——平安行车——信用卡查询——查询结果接口
	public static final String URL_GET_PAY_RESULT = HOST
			+ "do/app/userother/searchPayResult.json";

	/**
	 * The message list and message delete requests share the do/app/message/ path prefix with
	 * URL_GET_MESSAGETLIST and URL_get_unReadSum_msg.
	 */
	public static final String URL_mymsg_list = HOST
			+ "do/app/message/getMessageList.json";
	public static final String URL_mymsg_delete = HOST
			+ "do/app/message/deleteMessageDetail.json";

	// 投诉建议
	public static final String URL_mycomplain = HOST
			+ "do/app/about/sendMySay.json";

	// 获取绑定万里通链接
	public static final String URL_get_wlt_str = HOST
			+ "do/app/accountSetting/toBindMiles.json";
	// 获取消息个数
	public static final String URL_get_unReadSum_msg = HOST
			+ "do/app/message/getUnReadMsgNum.json";
	// 查询更新版本
	public static final String URL_get_update = HOST
			+ "do/app/about/getNewVersion.json?versionNo=";
	// 万里通积分明细接口
	public static final String URL_get_wltPoint = HOST
			+ "do/app/points/getCommonPointDetail.json";

	/**
	 * 扫行驶证爆涨lujing
	 */
	public static String CarNo = "";
	/**
	 * This starts at 0 and is changed only by assignment elsewhere. Its meaning comes from the
	 * code that writes it.
	 */
	public static int share_status = 0; // 分享好友的状态
	/**
	 * getExternalStorageDirectory() is called once, at class load, and joined to "/carowner/".
	 * That is the same folder suffix as SDCARD_PATH, which uses getPath() instead of
	 * getAbsolutePath().
	 */
	public static final String APP_CITY_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/carowner/";
	/**
	 * The default "shw" is the starting value. Code that scans a driving licence sets this field
	 * to record which screen started the scan.
	 */
	public static String from = "shw"; // 扫行驶证爆涨时 区分是违章珍惜还是账户设置的属性

	/**
	 *对应的违章查询
	 */
	public static final String CHECK_BREAK_RULE01 = HOST
			+ "do/app/violate/queryViolateMessage.json?";
	// 怡家接口
	public static final String CHECK_BREAK_RULE_NEW = CHECK_BREAK_RULE
			+ "ras/postservices/QueryPostServlet?";
	/**
	 * This is built on HOST, while the violation-query addresses just above and below are built on
	 * the CHECK_BREAK_RULE host.
	 */
	public static final String COST_REFLASH = HOST
			+ "do/app/violate/queryByProofNum.json?";
	/**
	 * This field is not final and joins CHECK_BREAK_RULE with a path that starts with "/".
	 * CHECK_BREAK_RULE_NEW joins the same host with no leading slash.
	 */
	public static String CITY_RULE = CHECK_BREAK_RULE
			+ "/ras/illegalquery/queryFormat?";
	// 违章罚款记录 -- 全选或者删除
	public static final String ORDER_DEL = HOST
			+ "do/app/userother/orderModify.json";
	// 刷新
	public static final String ORDER_LIST = HOST
			+ "do/app/userother/orderList.json";
	// 订单详情
	public static final String ORDER_FORM = HOST_HTML5
			+ "ebusiness/upingan/memberOrderDetail.html?orderID=";

	/**
	 * The address ends with "orderID=", so the caller appends the order id. ORDER_FORM above works
	 * the same way but opens a different page.
	 */
	public static final String ORDER_FORM_GO = HOST_HTML5
			+ "ebusiness/upingan/insureContinueApply.html?orderID=";

	/**
	 * This version comes from the properties file at class load and is read the same way as the
	 * hosts.
	 */
	public static final String HTML5_VERSION = PropertiesUtil
			.getString("Version_HTML5");// H5版本跟踪

	/**
	 * An int field with no initializer starts at 0 until code assigns it.
	 */
	public static int share_type; // 指定是分享给微信还是微信朋友圈
	/**
	 * static 各个功能的url
	 */
	// 2.1.12. 我的--->常用设置--->轻车主服务使用条款
	public static String APP_CLAUSE = Constants.HOST
			+ "/treaty/aops_treatyContent.html";
	// 2.1.13.违章支付
	public static String payment_regula = Constants.HOST
			+ "/treaty/illegalPayment.html";
	// 活动规则
	public static String discount_regula = Constants.HOST
			+ "/roboil/activitiesRule.html";
	// 活动详情

	public static String discount_detail = Constants.HOST
			+ "/roboil/activitiesContnet.html";

	/**
	 * This request pair sends a code and then registers or logs in with it, in one flow. It is
	 * separate from the registration and login code requests above.
	 */
	public static String Register_Login_GetCode = HOST
			+ "do/app/login/getRegisterAndLoginDynamicCode.json";
	public static String Register_Login = HOST
			+ "do/app/login/accountRegisterAndLogin.json";

	public static final String URL_getNotuse_offerlst = HOST
			+ "do/app/offer/getNotUseOfferList.json";
	public static final String URL_getNotuse_offer = HOST
			+ "do/app/offer/getNotUseOfferInfo.json";
	public static final String URL_getused_offer = HOST
			+ "do/app/offer/getUsedOfferInfo.json";

	// 服务开关接口
	public static final String URL_offer_switch = HOST
			+ "do/app/common/getServiceSwitchStatus.json";
	/**
	 * These short strings are storage keys for the last known location parts, not the values
	 * themselves. Code that writes and reads a location must use the same key.
	 */
	public static String LOCATION_LONGITUDE = "loc_lngi";
	public static String LOCATION_LATITUDE = "loc_lati";
	public static String LOCATION_ADDRESS = "loc_addr";
	public static String LOCATION_CITY = "loc_city";
	public static String LOCATION_DISTRICT = "loc_dis";
	/**
	 * 省油宝模块中使用字段
	 */
	public static String CHECK_PAGE = "com.pingan.check.page";
	/**
	 * CHECK_PAGE and MAIN_PAGE are plain identifier strings for use inside this app. Because they
	 * are not final, both can be reassigned.
	 */
	public static String MAIN_PAGE = "com.pingan.main.page";
	/**
	 * The gas-station requests are built on HOST_SAVE_OIL, but the service-shop request below uses
	 * HOST, so the two can point at different servers.
	 */
	public static String GET_GAS_STATION_LIST = HOST_SAVE_OIL
			+ "do/app/gas/queryGasStationList.json";
	public static String GET_GAS_STATION_COMMENT = HOST_SAVE_OIL
			+ "do/gas/queryCommentList.json";
	public static String GET_SERVICESHOP_LIST = HOST
			+ "do/app/offer/getOfferVendorInfo.json";
	/**
	 * 向外分享字段
	 */
	// 分享的内容
	public static final String Share_contents = "在好车主APP买车险,比其他地方便宜多了.我注册了,方便、省钱,推荐你去看看,现在注册还有大礼相赠,下载地址:http://download.example/coDownload.html?from=singlemessage&isappinstalled=1";
	// 不注册分享的情况下
	public static final String Share_download = "http://download.example/coDownload.html?from=singlemessage&isappinstalled=1";
    //检测是否联系过
	public static String CHECK_CONTACT = HOST
			+ "do/app/points/isNotRecommend.json";
	 //让好友邀请联系人
	public static String SEND_MSG_CONTACT_RECONMMEND =  HOST
			+ "do/app/points/recommendFriend.json";
	 /**
	 * 各模块的连接字段
	 */
	//地址查询接口
	public static String SEACAR_ALL_ADRESS=HOST
			+"do/app/userother/searchAllAddress.json";
	//添加收货地址
	public static String ADD_ADRESS=HOST
			+"do/app/userother/addAddress.json";
	//修改收货地址
	public static String UPDATE_ADRESS=HOST
			+"do/app/userother/updateAddress.json";
	//设置默认收货地址
	public static String DEFAULT_ADRESS=HOST
			+"do/app/userother/defaultAddress.json";
	//删除收货地址
	public static String DELETE_ADRESS=HOST
			+"do/app/userother/deleteAddress.json";
	/**
	 * "isFrom" is used as a key. The fromWhereToAddCar field below defaults to "carlst", which is
	 * the first entry of ToAddCarModule. Both that field and that array can be reassigned or
	 * changed in place.
	 */
	public static final String ToAddCarKey="isFrom";
	//记录是否添加车辆列表页是否需要刷新
	public static boolean isRefRefresh=false;
	
	//保险投保相关接口
	//获取保单列表
	public static String GET_INSURANCE_POLICY_LIST=HOST_HTML5
			+ "ebusiness/pa18AutoInquiryToApp/mobile/acceptInsuranceController.do";
	//根据保单号查询保单详情
	public static String GET_INSURANCE_POLICY_DETAIL=HOST_HTML5
			+"ebusiness/pa18AutoInquiryToApp/mobile/policyNumCheckPolicyDetail.do";
	//更新车牌号
	public static String UPDATE_CARNO_INSURANCE_POLICY_DETAIL=HOST_HTML5
		+"ebusiness/pa18AutoInquiryToApp/mobile/updateCarNo.do";
	//完善基本信息 -- 不含车牌
	public static String ENHANCE_INSURANCE_POLICY=HOST_HTML5
			+"ebusiness/pa18AutoInquiryToApp/mobile/addVehiclePolicyDetail.do";
	//保费试算确认页面
	public static String CALCULATE_INSURANCE_POLICY=HOST_HTML5
			+"ebusiness/pa18AutoInquiryToApp/mobile/addVehiclePolicyDetail.do";
	//投保单支付页面
	public static String CONFIRM_INSURANCE_POLICY=HOST_HTML5
			+"ebusiness/pa18AutoInquiryToApp/mobile/addVehiclePolicyDetail.do";
	//投保单结果页面
	public static String CONFIRM_INSURANCE_POLICY_HTML=HOST_HTML5
			+"ebusiness/pa18AutoInquiryToApp/addInsuranceConfirm.html";
	
	//上传日志接口
	public static String Send_Upload_Url=HOST +"do/app/log/saveErrorMessage.json";
	//在完善个人中心，添加车辆，账户设置，查看行驶证时，验证车架号，选择输入；
	public static String Send_carFrameverify_Url=HOST +"do/app/mycar/validateByLastFrameNo.json";
    /**
     * 退出语音识别时候
     */
    public static String vehicle_reg=""; //车牌号
    /**
     * Like vehicle_reg, this starts empty and holds whatever text the last assignment stored.
     */
    public static String engine_reg="";  //车架号
    /**
     * This flag starts false. It stays true after code sets it, until some code clears it again.
     */
    public static boolean isRefreshHomeData =false;    
    
    //洗车接口
 	//洗车店铺列表
 	public static final String WASH_CAR_SHOP_LIST=HOST_SAVE_OIL
 			+"do/app/wash/queryBusinessList.json?";
 	//洗车店铺详情
 	public static final String WASH_CAR_SHOP_DETAILED=HOST_SAVE_OIL
 			+"do/app/wash/findBusinessByID.json?";
 	//洗车保存接口
 		public static final String WASH_CAR_CODE=HOST
 				+"do/app/washcar/createConsumerCode.json?";
 		
 		   //添加车辆
 	public static String fromWhereToAddCar="carlst";
 	//添加车辆的模块
 	public static String[] ToAddCarModule={"carlst","claim","insure","breakrule"};
 	//mod_main  点击的模块名称
 	public static String clickModuleName="";
 	/***
 	 * 开启平安行车后台接口
 	 */
 	public static final String isOpenPingAnXing_Service=HOST
				+"do/app/switch/updateUserSwitchConfig.json";
 	//平安行相关的开关字段
 	public static final String PINGANXING_BLUETOOTH = "PingAnXing_Bluetooth";
 	/**
 	 * These strings are switch key names, each kept as a compile-time constant. Code that stores a
 	 * switch and code that reads it back must use the same constant.
 	 */
 	public static final String PINGANXING_BLUETOOTH_KEY = "PingAnXing_Bluetooth_key";
 	public static final String PINGANXING_SERVICE = "PingAnXing_Service";
 	public static final String PINGANXING_WIFI = "PingAnXing_WIFI";
 	public static final String PINGANXING_YINSI = "PingAnXing_Yinsi";
 	//添加车辆的刷新接口
 	public static final String Refresh_Car_Verify=HOST
				+"do/app/mycar/refreshCarValidateIdentify.json";
	/**
	 * This page address joins HOST directly with a path that has no leading slash, the same way
	 * most request addresses in this class do.
	 */
	public static final String URL_GUAGUALE= HOST+"automobile/illegalGuaGuaKa.html";
		
}
