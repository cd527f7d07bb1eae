/*
 * Sends analytics events through TCAgent, attaching fixed user and device fields plus
 * caller-supplied extras to each one. suuid holds one activity id for the whole launch, which
 * setUUID fills once; events sent before that carry an empty activeId. The SDK is initialized on
 * every event with the key read from PropertiesUtil and the device channel.
 */
package com.pingan.carowner.common;

import android.content.Context;

import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.paframe.util.Device;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TalkingdataCommon {
	public static final String TIME = "time";
	public static final String EVENT_ID_HOME_1 = "主页_常用";
	public static final String EVENT_ID_HOME_2 = "主页_车保险";
	public static final String EVENT_ID_HOME_3 = "主页_车服务";
	public static final String EVENT_ID_HOME_4 = "主页_车生活";
	public static final String EVENT_ID_HOME_5 = "主页_车娱乐";
	
    public static String suuid="";  //一次软件启动 活跃ID 的记录 
	
	public static void addTalkData(Context context,String moduleName,String actionName,HashMap<String,Object> otherType) {
		
		HashMap<String,Object> kv = new HashMap<String,Object>();
		String aposId = Preferences.getInstance(context).getUid();
		kv.put("uid", aposId);
		kv.put("device", Device.getModel());
		kv.put("eqId", DeviceInfoUtil.getDeviceId(context));
		kv.put("activeId",suuid);
        String chinesefrom = DeviceInfoUtil.getAPPChannel(context);
		kv.put("渠道", chinesefrom);
		
		// Extras are copied after the fixed fields, so an extra with the same key, such as uid,
		// replaces that field's value.
		if (otherType != null) {
			for ( Map.Entry<String, Object> entry : otherType.entrySet() ) {
				kv.put(entry.getKey(), entry.getValue());			
			}
		}
		LogUtil.i("TalkingdataCommon", "addTalkData channel:" + chinesefrom);
		LogUtil.i("TalkingdataCommon", "addTalkData data:" + kv.toString());
        TCAgent.init(context, PropertiesUtil.getString("talk_data"), chinesefrom);
		// moduleName serves as the event id and actionName as the label.
		TCAgent.onEvent(context, moduleName, actionName, kv);
	}
	
	public static String getUUID(){  
		UUID.randomUUID();
		return UUID.randomUUID().toString();
    }
	
	public static void setUUID(){
		
	    // Generates an id only while suuid is still empty, so repeated calls keep the first id.
	    if(suuid.equals("")){
		   suuid=getUUID();
	    }
	}

}
