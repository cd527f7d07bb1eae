/*
 * Maps the error_code field of a JSON response to a message by looking the code up in the
 * error_code.xml asset.
 */
package com.pingan.carowner.util;

import android.content.Context;

import com.pingan.carowner.entity.Code;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description:错误码
 */
public class ErrorCodeUtils {

	/**
	 * Shared across calls: a code with no match returns the message from the last match, or "ok"
	 * if nothing has matched yet.
	 */
	private static String back_msg = "ok";

	/**
	 * @param:json字符串
	 * @return: errorcode
	 */
	public static String getErrorCode(Context context,String json) {
		JSONObject object;
		try {
			object = new JSONObject(json);
			// A missing field gives "", which matches only a code with an empty id.
			String error_code = object.optString("error_code", "");
			 // The asset is opened and parsed on every call, and DomXMLReader closes it.
			 InputStream inputStream = context.getResources().getAssets().open("error_code.xml"); 
			 
			 List<Code> listCode = DomXMLReader.readXML(inputStream);
			 for(int i = 0; i < listCode.size(); i++) {  
				 if(error_code.equals(listCode.get(i).getId())) {
					 back_msg = listCode.get(i).getMsg();
					 System.out.println(listCode.get(i).getDetail());
					 break;
				 }
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		

		return back_msg;
	}
	
	/**
	 * Two outcomes of a request: the error path with its code, or the data on success, both tagged
	 * with request and page ids.
	 */
	public interface ErrorCodeListener{
		/**
		 * @description:错误码回调接口
		 * 
		 * @param code 错误码, data 数据, requestTag 请求标识
		 * @return: void
		 */
		public void setErrorCode(int code, Object data,int requestTag,int pageId);
		
		public void setRightData(Object data, int requestTag, int pageId);
	}
}
