/*
 * Holds the constants the SDK shares: its version, HTTP header names and values, short JSON keys
 * for app, device, log and header fields, log type values, network type labels, two endpoint URLs
 * and the keys of the remote configuration. The JSON_CFG_ and SP_CFG_ groups name the same
 * settings, the first as compact JSON keys and the second as spaced labels. Every member is
 * static, so the class is used without instances.
 */
package com.velvolix.sdk.utils.common;

/**
 * SDK常量
 */
public class SDKConstant {

	// SDK版本号
	public static final String SDK_VERSION = "1.0";
	
	/**
	 * Header name paired with HTTP_HEADER_CONTENT_CONNECTION_CLOSE below; the constants for
	 * content type, encoding and accept follow the same name/value pattern.
	 */
	public static final String HTTP_HEADER_CONTENT_CONNECTION = "Connection";

	public static final String HTTP_HEADER_CONTENT_CONNECTION_CLOSE = "Close";

	public static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type";
	
	public static final String HTTP_HEADER_CONTENT_ENCODE = "Content-Encoding";
	
	public static final String HTTP_HEADER_CONTENT_TYPE_JSON = "application/json";

	public static final String HTTP_HEADER_CONTENT_ENCODE_GZIP = "gzip";
	
	public static final String HTTP_HEADER_ACCEPT = "Accept";
	
	public static final String HTTP_HEADER_ACCEPT_ALL = "*/*";

	public static final String SDK_ENCODE_UTF_8 = "UTF-8";

	/**
	 * JSON_APP and JSON_DEVICE are written out in full, while most keys near them are two- or
	 * three-letter codes. A change to any of these strings renames the field wherever the constant
	 * is used.
	 */
	public static final String JSON_APP = "APP";

	public static final String JSON_APPID = "aid";

	public static final String JSON_APP_VERSION = "av";

	public static final String JSON_ENTERID = "eid";

	public static final String JSON_CHANNEL = "ac";

	public static final String JSON_BUNDLENAME = "bn";

	public static final String JSON_SDK = "sdk";

	public static final String JSON_VERSION = "sv";

	public static final String JSON_GROUP = "gp";

	public static final String JSON_DEVICE = "device";

	public static final String JSON_DEVICEID = "did";

	public static final String JSON_NEWDEVICEID = "mid";

	public static final String JSON_LOGID = "lid";

	public static final String JSON_PLATFORM = "platform";

	public static final String JSON_CID = "cid";

	public static final String JSON_USERID = "uid";

	public static final String JSON_CPU = "cpu";

	public static final String JSON_LANG = "lg";

	public static final String JSON_MEMORY = "mem";

	public static final String JSON_MODEL = "m";

	public static final String JSON_MANUFACTURE = "maf";

	public static final String JSON_SCREEN = "srn";

	public static final String JSON_NETWORK_TYPE = "nt";

	public static final String JSON_MAC = "mac";

	public static final String JSON_MMC = "mmc";

	public static final String JSON_IMEI = "imei";

	public static final String JSON_IMSI = "imsi";

	public static final String JSON_LAC = "lac";

	public static final String JSON_MNC = "mnc";

	public static final String JSON_REFERRER = "ref";

	public static final String JSON_CONTENT = "content";

	public static final String JSON_SESSIONID = "sid";

	public static final String JSON_TIME = "lt";

	public static final String JSON_EVENTID = "eventid";

	public static final String JSON_TYPE = "t";

	public static final String LOG_TYPE_CUST0MIZE = "customize";

	public static final String LOG_TYPE_CLICK = "click";
	
	public static final String LOG_TYPE_VIEW = "view";
	
	public static final String JSON_ENTRY = "et";

	public static final String JSON_EXIT = "ex";

	public static final String JSON_STACKTRACE = "st";

	public static final String JSON_CRACK = "crk";
	
	public static final String JSON_PAGECOUNT = "pc";
	
	public static final String JSON_ESTIMATE = "estimate";

	public static final String JSON_BODY = "body";

	public static final String JSON_HEADERS = "headers";

	public static final String JSON_EXTRA = "extra";
	
	public static final String JSON_HEADERS_HOST = "h";
	
	public static final String JSON_HEADERS_TIMESTAMP = "ts";
	
	public static final String JSON_HEADERS_IS_ENCRYPT = "enc";
	
	/**
	 * These are plain uppercase labels covering specific radio technologies, generation names and
	 * WIFI. A comparison with equals is case-sensitive, so "wifi" does not match.
	 */
	public static final String NETWORK_TYPE_GPRS = "GPRS";
	
	public static final String NETWORK_TYPE_EDGE = "EDGE";
	
	public static final String NETWORK_TYPE_UMTS = "UMTS";
	
	public static final String NETWORK_TYPE_CDMA = "CDMA";
	
	public static final String NETWORK_TYPE_EVDO = "EVDO";
	
	public static final String NETWORK_TYPE_2G = "2G";
	
	public static final String NETWORK_TYPE_3G = "3G";
	
	public static final String NETWORK_TYPE_HSPA = "HSPA";
	
	public static final String NETWORK_TYPE_HSDPA = "HSDPA";
	
	public static final String NETWORK_TYPE_WIFI = "WIFI";
	
	public static final String JSON_LOCATION = "loc";

	public static final String JSON_IP = "ip";
	
	public static final String JSON_STATUS = "status";
	
	public static final String JSON_URL = "url";
	
	public static final String JSON_EVENT_URL = "en";
	
	public static final String JSON_UA = "ua";

	/**
	 * A byte count of 200, held as a long. GzipUtil compresses any non-empty input whatever its
	 * size, so a minimum like this only applies where some code compares a length against it.
	 */
	public static final long DEFAULT_SYNC_MIN_GZIP_BYTES = 200L;
	
	/**
	 * This field is not final, as is URL_SEND_LOG, so the endpoint can be reassigned at run time
	 * and later readers of the field see the new value.
	 */
	public static String URL_UPDATE_CONFIG = "http://d.example/app/ubacenter/ubaconfig.json";
	
	public static String URL_SEND_LOG = "http://ubas.example";
	
	/**
	 * Each of these configuration JSON keys has an SP_CFG_ counterpart below with the same suffix.
	 */
	public static final String JSON_CFG_VERSION = "ver";
	
	public static final String JSON_CFG_TRIGGER="trigger";
	
	public static final String JSON_CFG_GZIP="gzip";
	
	public static final String JSON_CFG_LOG_MAX="logmax";
	
	public static final String JSON_CFG_WIFI="wifionly";
	
	public static final String JSON_CFG_BACKSTAGE="backstage";
	
	public static final String SP_CFG_VERSION="config version";
	
	public static final String SP_CFG_TRIGGER="config trigger";
	
	public static final String SP_CFG_GZIP="config gzip";
	
	public static final String SP_CFG_LOG_MAX="config log max";
	
	public static final String SP_CFG_WIFI="config wifi";
	
	public static final String SP_CFG_BACKSTAGE="config backstage";
	
	/**
	 * This is the only SP_CFG_ key that has no JSON_CFG_ counterpart.
	 */
	public static final String SP_CFG_UPDATE_TIME="config update time";
}
