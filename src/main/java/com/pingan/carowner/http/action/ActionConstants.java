/*
 * Numeric connection ids tag each HTTP request so a shared response callback can tell which call a
 * reply belongs to. Values are grouped by feature into ranges: around 1000 for login, 2000 for
 * car-owner data, 3000 for feedback, settings and messages, 4000 for insurance and services, 4500
 * for offers and 5000 for violation checks. As static final int literals they are compile-time
 * constants and can serve as case labels, as AboutusAction.onSuccess does with CID_About_us and
 * CID_check_update.
 */
package com.pingan.carowner.http.action;

/**
 * Http请求的返回标识
 * 
 */
public class ActionConstants {
    /* 登录模块返回标识 */
    public static final int CID_LOGIN = 1003;
    /**
     * Login ids are declared out of numeric order; only the values matter, and each of 1000
     * through 1010 is used once in this block.
     */
    public static final int CID_VARIFY_MSGCODE = 1001;
    public static final int CID_GETMSG_CODE = 1000;
    public static final int CID_SET_PWD = 1002;

    public static final int CID_LOGIN_MSGCODE = 1005;//获取开发者登录验证码
    public static final int CID_GET_LOGIN_MSG_CODE = 1004;//开发者登录返回验证码
    public static final int CID_RETRIEVE_GETMSG_CODE = 1006;//忘记并更改密码发送验证码
    public static final int CID_RETRIEVE_VARIFY_MSGCODE = 1007;//忘记并更改密码发送验证
    public static final int CID_RESET_PWD = 1008;//重设密码

    public static final int CID_VALIDATE_PINGAN_CUSTOMER = 1009;//判断是否是平安客户，是否有车险单

    /* 车主模块返回标识 */
    public static final int CID_APP_SHARE = 1010;//应用分享
    /**
     * Car-owner ids start at 2001 and rise in declaration order up to 2039 before the list jumps
     * to 2051.
     */
    public static final int CID_GET_BASEINFO = 2001;//获取车主基本信息
    public static final int CID_UPLOAD_HEADIMG = 2002;//上传头像
    public static final int CID_UPDATE_NICKNAME = 2003;//修改昵称
    public static final int CID_UPDATE_DRIVERIMG = 2004;//修改车主行驶证
    public static final int CID_UPDATE_USERNAME = 2005;//修改姓名
    public static final int CID_UPDATE_USERSEX = 2006;//修改性别
    public static final int CID_UPDATE_BIRTHDAY = 2007;//修改生日
    public static final int CID_UPDATE_DISTRICT = 2008;//修改地址
    public static final int CID_UPDATE_EMAIL = 2009;//修改邮箱
    public static final int CID_USER_LOGOUT = 2010;//用户登出

    /**
     * Each reply is routed by its id alone, so every record list here holds its own value.
     */
    public static final int CID_OTHER_CREDITLIST = 2011;//车主征信记录
    public static final int CID_OTHER_OLLLIST = 2012;//车主油卡记录
    public static final int CID_OTHER_BREAKRULLLIST = 2013;//车主违章记录
    public static final int CID_OTHER_CARLIST = 2014;//车主车辆列表
    public static final int CID_OTHER_INSURELIST = 2015;//车主投保列表
    public static final int CID_OTHER_CLAIMLIST = 2016;//车主理赔信息
    public static final int CID_OTHER_MESSAGETLIST = 2017;//消息盒子
    public static final int CID_OTHER_MEMBERTLIST = 2018;//车主会员权益记录列表
    public static final int CID_OTHER_ABNORMALTLIST = 2019;//车主出险报案跟踪记录列表

    public static final int CID_OTHER_VALIDATECUSTOMER = 2020;//车主身份验证
    public static final int CID_ADD_CARINFO = 2021;//车主新增车辆
    public static final int CID_OTHER_ORDERLIST = 2022;//车主违章记录
    public static final int CID_GET_UNTOKEN = 2023;//用户疑似未加油订单
    public static final int CID_ADD_VIOLATEINFO = 2024;//用户新增疑似未加油订单
    public static final int CID_DEL_CAR = 2025;//删除车辆
    public static final int CID_GET_POINTS = 2026;//获取附近积分商城
    public static final int CID_GET_INPOINTS_BX = 2027;//获取注册未满一年保险积分
    public static final int CID_GET_USEDPOINTS_BX = 2028;//获取注册满一年保险积分
    public static final int CID_GET_OUTDATEPOINTS_BX = 2029;//获取过期保险积分
    public static final int CID_GET_INPOINTS_TY = 2030;//获取线下积分
    public static final int CID_GET_USEDPOINTS_TY = 2031;//获取线下已使用积分
    public static final int CID_GET_OUTDATEPOINTS_TY = 2032;//获取线下过期积分
    public static final int CID_UPDATE_CARINFO = 2033;//修改车辆信息
    public static final int CID_UPDATE_HEADIMG_SUCCESS = 2034;//修改头像
    public static final int CID_GET_PEOPLELIST = 2035;//获取好友列表
    public static final int CID_RECOMMENDFRIEND = 2036;//推荐好友
    public static final int CID_SEND_POTIONS = 2037;//分享赚积分
    public static final int CID_SHOPLINK_PARAMS = 2038;//获取积分商城参数
    public static final int CID_OTHER_NOREFLASHCARLIST = 2039;//获取未刷新车辆列表
    /**
     * 2051 to 2054 follow 2039 directly in the source; 2045 to 2050 are declared further down.
     */
    public static final int CID_WASH_CAR_LIST = 2051;//洗车用户列表
    public static final int CID_WASH_CAR_SHOP_DETAILED = 2052;
    public static final int CID_DISRRIBUTION= 2053;
    public static final int CIT_CONSUMER_CODE= 2054;

    /**
     * 2056, 2057 and 2058 are consecutive steps of one claim flow, numbered in step order.
     */
    public static final int CID_GET_CLAIMSINFO = 2055;//理赔审核失败信息
    public static final int CID_SEND_CLAIMSINFO = 2056;//理赔第一步--用户绑定信息
    public static final int CID_GET_CLAIMSLIST = 2057;//理赔第二步--用户选择订单列表
    public static final int CID_SEND_CLAIMSBANK = 2058;//理赔第三步--用户选择银行卡信息

    /**
     * Declared here though its value sits between the order ids 2045-2049 and the wash-car ids
     * 2051-2054.
     */
    public static final int CID_CHECK_VIOLATE = 2050;//检查轧阅信息

    /**
     * 2062 is declared ahead of 2059 to 2061; the block below then runs from 2063 to 2072 in
     * order.
     */
    public static final int CID_GET_DSS_FREEPAY = 2062;//会员福利--代驾  代泊免费接单状态说明翻译

    public static final int CID_GET_FREEPAY = 2059;  //会员福利：保险免费服务接口
    public static final int CID_GET_CERTINFO = 2060;//会员福利：各个会员福利获取证件信息


    public static final int CID_GET_CHECKCARD = 2061;  //会员福利：获取车主行驶证审核状态
    //违章缴费
    public static final int CID_GET_ALL_BANKNAME = 2063; //获取所有银行列表
    public static final int CID_GET_BREAK_RULE = 2064;//查询车辆违章
    public static final int CID_GET_BREAK_RULE_YANZHENG = 2065;  //获取车主行驶证信息
    public static final int CID_GET_CHECK_MAINIMG = 2066;  //检查主驾驶证认证是否成功
    public static final int CID_POST_DOWN_MAINIMG = 2067;  //上传该驾驶证头像
    public static final int CID_GET_LOSTORDER_DETAIL = 2068;//获取未加油订单详情
    public static final int CID_GET_FREEPAY_DETAIL = 2069;//获取会员福利详情图片
    public static final int CID_GET_CHAMENSHOP_DETAIL = 2070;

    public static final int CID_GET_CITYCODE = 2071;
    public static final int CID_GET_CITY_BYPROVINCECODE = 2072;


    /**
     * The order ids 2045 to 2049 are consecutive: add, update, query by order id, query by proof
     * number, delete.
     */
    public static final int CID_ADD_BREAKRULEORDER = 2045;//新增订单
    public static final int CID_UPDATE_BREAKRULEORDER =2046;  //修改订单
    public static final int CID_QUERYBYORDERID_BREAKRULEORDER = 2047;  //通过订单ID查询订单
    public static final int CID_QUERYBYPROOFNUM_BREAKRULEORDER = 2048; //通过凭证号获得记录
    public static final int CID_QUERYBYPROOFNUM_DELETEORDER = 2049;  //删除订单

    /**
     * Insurance and service ids cover 4001 to 4011 with no gap, though 4010 is declared first and
     * 4009 right after 4008.
     */
    public static final int CID_PAY_CONFIRM_INSURANCE_POLICY_CARNO =4010 ;//确认保单支付是否成功Carno
    public static final int CID_INSURANCE_POLICY = 4004;             //保险服务类 保险保单列表
    public static final int CID_INSURANCE_POLICY_DETAIL = 4005;      //保险服务类保单明细
    public static final int CID_INSURANCE_POLICY_DETAIL_UPDATE_CARNO = 4006; //保单明细车牌号匹配
    public static final int CID_ENHANCE_INSURANCE_POLICY_CARNO = 4007;    //保单加强版err车牌号匹配
    public static final int CID_CALCULATE_INSURANCE_POLICY_CARNO = 4008;  //保单行驶证扫描匹配值
    public static final int CID_CONFIRM_INSURANCE_POLICY_CARNO =4009 ;    //确认保单支付是否成功Carno
    public static final int CID_GASSTATION_LIST = 4001;           //修车加油用户等级3以上的加油站
    public static final int CID_CHECK_CONTACT = 4002;             //检查用户验证
    public static final int CID_SEND_YAOQING_CONTACT = 4003;      //发送好友邀请


    public static final int CID_SERVICESHOP_LIST = 4011;         //服务行业列表
    /**
     * Offer ids 4501 to 4504 form a separate block above the 4001-4011 insurance range.
     */
    public static final int CID_GET_NOTUSE_OFFERLST = 4501;  //未使用偿还列表
    public static final int CID_GET_NOTUSE_OFFER = 4502;  //查询未使用偿还金额
    public static final int CID_GET_OFFER_SWITCH = 4503;  //查询偿还金额开关
    public static final int CID_GET_USED_OFFER = 4504;  //查询已使用偿还

    public static final int CID_BREAK_COST_REFLASH =5001;  //返回什么都不做
    public static final int CID_BREAK_Rule_Search = 5001;  //违章查验

    //消息首页
    public static final int CID_GET_PAYRESULT = 2073;//根据银行返回的标志，获取支付结果
    public static final int CID_GET_PAYADVERTIMG = 2074;//获取支付页面广告图片


    /*注册登录*/
    public static final int CID_REGISTER_LOGIN_GETCODE = 2075;//注册登录获取验证码
    public static final int CID_REGISTER_LOGIN = 2076;//注册登录验证码

    /* 意见反馈*/
    public static final int CID_suggest_send = 3003;// 发送意见
    public static final int CID_value_start = 3002;// 点赞
    /**
     * AboutusAction.sendUpdateUrl tags its reply with this id, and onSuccess then runs clearCach
     * before forwarding it.
     */
    public static final int CID_check_update = 3004;// 检测版本更新conId

    /* 设置模块返回标识 */
    public static final int CID_account_set = 3006;// 账户设置
    public static final int CID_set_break = 3007;
    public static final int CID_set_order = 3008;// 平安缴费记录
    public static final int CID_set_insure = 3009;// 我的保险
    public static final int CID_set_claim = 3010;// 理赔/170
    public static final int CID_set_owner = 3011;// 货运主查询
    public static final int CID_set_system = 3012;// 系统设置
    public static final int CID_set_carId = 3013;// 车辆标识
    public static final int CID_change_pwd = 3014;// 修改密码
    public static final int CID_set_doings = 3015;// 进程
    public static final int CID_set_serviceman = 3016;// 服务商
    public static final int CID_set_wanglt = 3017;// 设置

    /* 消息列表 */
    public static final int CID_message_list = 3018;// 消息列表
    public static final int CID_message_delete = 3019;// 消息列表删除
    public static final int CID_message_unReadSum = 3020;// 消息列表未读数目

    /**
     * This id and its hidden counterpart 3031 are ten apart; 3022 to 3030 are not assigned in this
     * class.
     */
    public static final int CID_set_PAXService = 3021;// 平安增值服务
    /**
     * AboutusAction.onSuccess forwards replies with this id to its data listener unchanged.
     */
    public static final int CID_About_us = 3001;// 关于我们
    public static final int CID_set_PAXServiceYinsi = 3031;// 平安增值服务隐藏接口
}
