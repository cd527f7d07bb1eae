/*
 * Collects the shared constants of the message center: storage keys, request and H5 parameter
 * names, status and type codes, pull types and engine event numbers. Callers compare values, not
 * names, so names sharing a value behave alike at runtime. For example, three keys equal
 * "timestamp", "token" appears twice, and several codes equal "1". ONE_DAY_MIL works out to
 * 86,400,000, well within int range. The engine events are the consecutive numbers 8192 to 8195.
 */
package com.pingan.anydoor.module.msgcenter.module;

/**
* <p><b>Description:</b><br>
* 消息中心常量类
* </p>
*/
public class MsgCenterConst {
	
	/**
	 * Same "-1" as ADMSG_PUBLICMSG_MAMCID, so a comparison against either constant is the same
	 * check.
	 */
	public static final String DEFAULT_FLAG = "-1";
	
	public static final String MSG_CENTER_DB_NAME = "anydoor_msg";
	
	/**
	 * 参数常量
	 */
	//消息排序
	public static final String MSG_SORT = "0";
	
	//一天的时间，毫秒
	public static final int ONE_DAY_MIL = 24 * 60 * 60 * 1000;
	
	//上次请求服务器时间
	public static final String KEY_PULL_TIME = "pullTime";

	//推送通知里的消息是否为H5
	public static final String IS_H5 = "isH5";
	
	public static final String IS_TIME_LIMIT = "isTimeLimit";

	//消息中心增量刷新协议参数: key-value对
	public static final String USER_ID = "userId";
	/**
	 * Same value as TOKEN, so a map written under both keys keeps only one entry.
	 */
	public static final String PUSH_RANDOM = "token";
	public static final String PUSH_APP_ID = "pushAppId";
	public static final String URL = "url";

	//上次推送中计数
	public static final String PUSH_REQUEST_MSGCENTER_COUNT = "pushRequestMsgCenterCount";

	//上次推送时间
	public static final String PUSH_REQUEST_MSGCENTER = "pushRequestMsgCenter";
	
	//存储中的公共消息三个参数
	public static final String PUBLIC_END_TIME = "publicEndTime";
	/**
	 * Public and private windows use separate keys, so both can be stored side by side without
	 * overwriting each other.
	 */
	public static final String PUBLIC_START_TIME = "publicStartTime";
	public static final String PUBLIC_PAGE_NUM = "publicPageNum";
	//存储中的私有消息三个参数
	public static final String PRIVATE_START_TIME = "privateStartTime";
	public static final String PRIVATE_END_TIME = "privateEndTime";
	public static final String PRIVATE_PAGE_NUM = "privatePageNum";
	
	
	public static final String MAMC_ID = "mamcId";
	
	//H5 invoke host function parameters
	public static final String H5_BUSINESSTYPE = "businessType";
	public static final String H5_STATUS = "status";
	public static final String H5_PAGENUM = "pageNum";
	/**
	 * H5_TIMESTAMP, TIMESTAMP and TIME_STAMP are all "timestamp"; putting more than one into one
	 * parameter map leaves only the last value.
	 */
	public static final String H5_TIMESTAMP = "timestamp";
	public static final String H5_KEYWORD = "keyword";
	/**
	 * Equal to MsgItemKey.EX_PARAMS, so H5 parameters and stored items use the same key.
	 */
	public static final String H5_INVOKE_HOST_PARAMS = "exParams";
	public static final String H5_ID = "id";
	public static final String H5_HOSTTYPE = "hostType";
	/**
	 * Equal to MsgItemKey.PULL_MESSAGE_ID.
	 */
	public static final String H5_PULLMESSAGEID = "pullMessageId";

	//消息请求内部参数
	public static final String APP_ID = "appId";
	public static final String SHA1VALUE = "SHA1Value";
	public static final String SIGNATURE = "signature";
	public static final String TIMESTAMP = "timestamp";
	public static final String HOST_TYPE = "hostType";
	public static final String PROTECT_TYPE = "protectType";
	public static final String ACCESS_TICKET = "accessTicket";
	public static final String SSO_TICKET = "ssoTicket";
	public static final String TIME_STAMP = "timestamp";
	public static final String SDK_VERSION = "sdkVersion";
	public static final String OS_VERSION = "osVersion";
	public static final String MODEL = "model";
	public static final String APP_VERSION = "appVersion";
	public static final String TOKEN = "token";
	public static final String DEVICE_ID = "deviceId";
	public static final String MC_SIGN = "mcSign";
	public static final String MC_SECRET = "mcSecret";
	public static final String DEVICE_TYPE = "deviceType";
		
	/**
	 * 服务器请求的类型
	 */
	public class PullType{
		/**
		 * PAAnydoorMsg passes PULL_MSG_HOST when it asks MsgCenterHelper for a pull started by the
		 * host.
		 */
		public static final String PULL_MSG_H5 = "1";
		public static final String PULL_MSG_SDK = "2";
		public static final String PULL_MSG_HOST = "3";
	}
	
	/**
	 * 传到引擎的事件handleEvent和相应parameter
	 */
	public class EngineEvent{
		//开始请求消息
		public static final int MSG_CENTER_START = 8192;
		
		//生成请求Param，Param: 0 - 参数解析失败，1 - 成功，-1 - 失败
		public static final int MSG_CENTER_REQUEST_RETURNDATA = 8193;
		
		//一个参数结束,调用返回的数据
		public static final int MSG_CENTER_REQUEST_FINISH = 8194;
		
		//一个参数结束，下一个准备开始前
		public static final int MSG_CENTER_REQUEST_FINISH_NEXT = 8195;
	}
	
	/**
	 * Gives names to the result values that accompany engine events such as
	 * MSG_CENTER_REQUEST_RETURNDATA.
	 */
	public class EngineParam{
		//消息获取成功
		public static final int MSG_EVENT_PARAM_SUCCESS = 1;
		
		//消息获取失败
		public static final int MSG_EVENT_PARAM_FAIL = -1;
		
		//参数解析失败
		public static final int MSG_EVENT_PARAM_PARSE_FAIL = 0;
	}
	
	/**
	 * Each value is also a JSON field name read and written by the MsgItem mapper, which
	 * additionally handles "ex", a field with no key here.
	 */
	public class MsgItemKey{
		//消息数据库参数
		public static final String MSG_TITLE = "msgTitle";
		public static final String MSG_TIME = "msgTime";
		public static final String MSG_TYPE = "msgType";
		public static final String MSG_CONTENT = "msgContent";
		public static final String BUSINESS_TYPE = "businessType";
		public static final String BUSINESS_TYPE_TXT = "businessTypeTxt";
		public static final String ACTION_TYPE = "actionType";
		public static final String ACTION_VALUE = "actionValue";
		public static final String IS_PROTECTED = "isProtected";
		public static final String IMG_URL = "imgUrl";
		public static final String IS_READED = "isReaded";
		public static final String PULL_MESSAGE_ID = "pullMessageId";
		public static final String EX_PARAMS = "exParams";
		public static final String IS_DISPLAYED = "isDisplayed";
		public static final String APP_ID = "appId";
		public static final String USER_TYPE = "userType";
		public static final String USER_ID = "userId";
		public static final String PULL_MSGTIME = "pullMsgTime";
		public static final String TAG = "tag";
		
	}
	
	/**
	 * All codes are strings and are compared as strings. Many codes share a value across groups:
	 * ADMSG_STATUS_UNREAD, ADMSG_STATUS_UNDISPLAY, ADMSG_MSGTYPE_PUBLIC and ADMSG_HOSTTYPE_CURRENT
	 * are all "1", so only the field being compared tells them apart.
	 */
	public class ConstDefine{
		public static final String ADMSG_PUBLICMSG_MAMCID = "-1";
		public static final String ADMSG_MSGTYPE_RYMSDK = "3";
		public static final String ADMSG_BUSINESSTYPE_ALL = "0";
		public static final String ADMSG_PROTECTTYPE_PROTECT = "1";
		public static final String ADMSG_PROTECTTYPE_NOTPROTECT = "2";
		public static final String ADMSG_PROTECTTYPE_ALL = "0";
		public static final String ADMSG_HOSTTYPE_CURRENT = "1";
		public static final String ADMSG_MSGTYPE_PRIVATE = "2";
		public static final String ADMSG_MSGTYPE_PUBLIC = "1";
		public static final String ADMSG_MSGTYPE_NONE = "0";
		public static final String ADMSG_STATUS_DELETE = "3";
		/**
		 * changeMsgState writes this value, while the count and list queries in PAAnydoorMsg
		 * filter on ADMSG_STATUS_UNREAD.
		 */
		public static final String ADMSG_STATUS_READED = "2";
		public static final String ADMSG_STATUS_UNREAD = "1";
		/**
		 * Same "1" as ADMSG_STATUS_UNREAD.
		 */
		public static final String ADMSG_STATUS_UNDISPLAY = "1";
		public static final String ADMSG_PULLMSGTYPE_PRIVATEONE = "2";
		public static final String ADMSG_PULLMSGTYPE_PRIVATEUNONE = "1";
		public static final String ADMSG_PULLMSGTYPE_PUBLIC = "0";
		public static final String ADMSG_PULLMSGTYPE_PRIVATEPROTECT = "3";
		
		/**
		 * Same "0" as ADMSG_PROTECTTYPE_ALL and ADMSG_BUSINESSTYPE_ALL.
		 */
		public static final String ADMSG_NOT_PROTECT = "0";
	}
}
