/*
 * String keys for values held in ADConfigManager's merged configuration. ADConfigManager reads
 * every field of the nested OnlineURL class by reflection, including the non-final one, and uses
 * the values to choose which action entries in the config XML become URLs; changing a field's
 * value changes which entry is picked up.
 */
package com.pingan.anydoor.common;

/**
 * anydoor SDK配置常量
 */
public class AnydoorConfigConstants {

    /*
    =============== ENVONMENT ===================
	*/

    // 配置信息中打点开关
    public static final String COMMON_CONFIG_LOG_SWITCH = "logSwitch";
    // 打包的版本
    public static final String COMMON_CONFIG_VERSION = "version";
    // 环境标志
    public static final String COMMON_CONFIG_ENVIRONMENT = "environment";
    // 日期
    public static final String COMMON_CONFIG_DATE = "date";

    /**
     * Key of the URL the online XML is downloaded from; init looks it up in the map after the
     * local and cached configs are merged, and a missing value skips the request.
     */
    public static final String URL_ONLINE_CONFIG = "AnyDoorRequestConfig";

    public static final String URL_PCENTER_ASSETS = "pcenter_assert_url_default";
    public static final String URL_PCENTER_MESSAGE = "pcenter_message_url_default";

    /*
    ***************此类的字段由 ADConfigManager 通过反射读取，作为线上url的key ***************
    */
    public static class OnlineURL {
        // 检测登录状态接口
        public static String CHECK_LOGIN_STATUS = "getuserprincipalbysign";
        // 语音平台
        public static final String URL_VOICE_PLATEFORM = "msp";

        // MAAM开关
        public static final String URL_ANYDOOR_SWITCH_MAAM = "isOpen";
        // 节点xml开关--安卓
        public static final String URL_ANYDOOR_SWITCH_XML_ANDROID = "anydoor_config_android";
        // 节点xml开关--IOS
        public static final String URL_ANYDOOR_SWITCH_XML_IOS = "anydoor_config_ios";

        // 语音指令接口
        public static final String URL_VOICE_COMMAND = "getVoiceCommandMapperList";
        // 插件信息列表
        public static final String URL_PLUGIN_LIST = "getPluginList";
        // 点亮SDK，获取是否有消息
        public static final String URL_PULL_MSG = "pullMsg";
        // 启动页图片
        public static final String URL_APP_LOADING_LIST = "getAppLoadingList";
        // 点亮h5登录
        public static final String URL_H5_LOGIN = "toaLogin";
        // 获取最新离线包摘要
        public static final String URL_OFFLINE_CACHE = "getNewWebCacheManifest";
        // 运营磁贴
        public static final String URL_OPERATE_MAGNET = "getOperationMagnet";
        // Banner
        public static final String URL_BANNER = "getSdkOperateBanner";
        // Blue运营话术
        public static final String URL_BULE_OPERATE_MSG = "getBlueOperationMsg";
        // 点亮高阶一键登录
        public static final String URL_H5_LOGIN_BY_PHONENUMBER = "toaUpgrade";
        // 查询个人中心个人信息
        public static final String URL_PERSON_CENTER_INFO = "getuserInfo_center";
        // 获取通用配置
        public static final String URL_GENERICCFG = "getGenericCfg";
    }
}
