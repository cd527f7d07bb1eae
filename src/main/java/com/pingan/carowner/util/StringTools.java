/*
 * Stateless static helpers for the app's screens and network calls: blank-safe TextView text,
 * reading a JSON field with a default, turning a map into a JSONObject, a multipart log upload,
 * form-post setup for a Request, URL encoding and decoding, conversions between timestamps and
 * date strings, and a cleaned uid read through Preferences.
 */
package com.pingan.carowner.util;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.pingan.paframe.util.http.HttpHelper;
import com.pingan.paframe.util.http.Request;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class StringTools {
	static String back_msg = "error";
	/**
	 * 将从服务器返回来的数据填到主页的文本框中
	 * @param txtView
	 * @param str
	 */
	public static void setNoNullText(TextView txtView,String str){
		// Null, blank and the literal text "null" all show as an empty field.
		if(str==null||str.trim().equals("")||str.equals("null")){
			txtView.setText("");
		}else
			txtView.setText(str);
	}
	
	public static boolean startWith(String str){
		// Throws StringIndexOutOfBoundsException on an empty string. Returns true only when the
		// first character, after upper-casing, is an ASCII letter.
		char firstChar = str.toUpperCase().charAt(0);
		
		if ( (firstChar >= 'A' && firstChar <= 'Z'))
			return true;
		else
			return false;
	}
	
	/**
	 * 将json数据中specifyName的对应的值取出
	 * @param json
	 * @param specifyName
	 * @return
	 */
	public static String getJson2Str(String json,String specifyName){
		// Invalid JSON and a missing key both give "".
		String result = "";
		try {
			JSONObject object = new JSONObject(json);
			result = object.optString(specifyName,"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static int getJson2Int(String json,String specifyName){
		int result = 0;
		try {
			JSONObject object = new JSONObject(json);
			// optInt also converts numeric strings; invalid JSON and a missing key both give 0.
			result = object.optInt(specifyName, 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 将键值对返回成json数据
	 * @param map
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static JSONObject returnStr2JsonObj(HashMap<String,Object> map){
		JSONObject jobj = new JSONObject();
		try {
			Iterator iter = map.entrySet().iterator();  
			while (iter.hasNext()) {  
			    Map.Entry entry = (Map.Entry) iter.next();  
			    String key = (String) entry.getKey();  
			    Object obj = entry.getValue();  
			    // On Android a null value removes the key instead of storing it. A JSONException
			    // stops the loop, so entries already added are kept.
			    jobj.put(key, obj);
			}  
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj;
	}
	
	/**
	 * 上传文件到服务器
	 * @param file
	 * @param userId
	 * @param deviceType
	 * @param logType
	 * @param RequestURL
	 * @return
	 */
	public static String uploadFile(File file,String userId,String deviceType,String logType, String RequestURL) {  
	      
	    // Stays "error" on any exception or any status other than 200; only a 200 response's body
	    // is returned.
	    String strResult = "error";  
	    HttpClient httpclient = new DefaultHttpClient();  
	    try {  
	        HttpPost httpPost = new HttpPost(RequestURL);  
	        MultipartEntity mulentity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);  
	        mulentity.addPart("userId", new StringBody(userId));  
	        mulentity.addPart("deviceType", new StringBody(deviceType));  
	        mulentity.addPart("logType", new StringBody(logType));  
	        // A null file sends only the three text parts.
	        if(file!=null){  
	            FileBody filebody = new FileBody(file);  
	            mulentity.addPart("file", filebody);  
	        }   
	        httpPost.setEntity(mulentity);  
	        System.out.println("fileName=" + (file != null ? file.getName() : null));
	        HttpResponse response;
	        if(!(httpclient instanceof HttpClient)) {
	        	response = httpclient.execute(httpPost);
	        }else{
	        	response = NBSInstrumentation.execute(httpclient, httpPost);
	        }
	          
	        int code = response.getStatusLine().getStatusCode();  
	        if (code == HttpStatus.SC_OK) {  
	            strResult = EntityUtils.toString(response.getEntity());  
	        }   
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    } finally {
	        // Each call creates its own client and shuts it down here, so no connection is reused
	        // between uploads.
	        httpclient.getConnectionManager().shutdown();
	    }  
	    return strResult;  
	}
	
	public static String CommonMSG(Context context,String msg){
		return "";
	}
	
	

	/**
	 * 设置PA接口request请求  post请求
	 * @param request
	 * @param values
	 */
	public static void setPAPostRequest(Request request,Map<String,String> values){
		request.request_type = 101;
		// requestHeader must already be non-null, e.g. as set up by
		// Preferences.setRequetwithHeader.
		request.requestHeader.put("Content-Type", "application/x-www-form-urlencoded");
		request.data = HttpHelper.initRequestURLParam(values);
	}
	
	
	
	
	
	public static String urlEncode(String url){
	    StringBuffer sb=new StringBuffer();
	    for(int i=0, length=url.length();i<length;i++){
	        char c=url.charAt(i);
	        // Characters below 0x80, including '/', '?' and '&', are copied unchanged; only spaces
	        // and non-ASCII characters are encoded. For example 'é' becomes its UTF-8 bytes C3 A9
	        // and is written as "%C3%A9".
	        if(c==' '){//空格编码为%20，而非+
	            sb.append("%20");
	        }else if(c<0x0080) {//这个范围内的字符字母数字不需要编码，直接是char类型作为字节处理
	            sb.append(c);
	            //剩余的非空格字符的ascii范围在[0x0080:0x00ff],超出这个范围的都是unicode字符也就是双字节char
	        }else{
	            String temp=String.valueOf(c);//所有非空格字符变成UTF-8的字节，不能使用URLEncoder.encode，因为它会把空格编码成+而不是%20
	            byte[] b=new byte[0];
	            try {
	                b = temp.getBytes("UTF-8");
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }
	            for(int j=0;j<b.length;j++){
	            	sb.append('%');
	                // The & 0xf0 mask works on the int-promoted byte, so negative bytes still give
	                // a nibble from 0 to 15.
	                sb.append("0123456789ABCDEF".charAt((b[j] & 0xf0)>>4));//取字节高4位编码为16进制
	                sb.append("0123456789ABCDEF".charAt(b[j] & 0xf));//取字节低4位编码为16进制
	            }
	        }
	    }
	    return sb.toString();
	}
	/**
	 * 编码
	 * @param k
	 * @return
	 */
	public static String EncodeString(String k){
		try {
			// Unlike urlEncode, this encodes reserved characters as well and turns a space into
			// "+".
			k = URLEncoder.encode(k, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return k;
		
	}
	/**
	 * 解码
	 * @param k
	 * @return
	 */
	public static String DecodeString(String k){
		try {
			// On a malformed escape the exception is printed and the input is returned unchanged.
			k = URLDecoder.decode(k,"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return k;
	}
	
	public static String timeStamp2Date(String time,String formatStr) {
		Log.e("http", "time="+time);
		// A null formatStr falls back to "yyyy-MM-dd". Long.parseLong throws on non-numeric input,
		// and the date is formatted in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if(formatStr !=null){
			sdf = new SimpleDateFormat(formatStr);
		}
		String str_date = sdf.format(new Date(Long.parseLong(time)));
		System.out.println("str_date=" +str_date);
		return str_date;
	}
	/**
	 * 日期转毫秒数
	 * 
	 * @param str_date
	 * @return
	 */
	public static long DateStr2TimeStamp(String str_date) {

		// Returns 0 when the text does not match "yyyy-MM-dd HH:mm:ss".
		long lTime = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d;
			d = sdf.parse(str_date);
			lTime = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return lTime;

	}
	/*
	 * @param days int 小于365
	 *  @days  当前时间之前的时间
	 *  */
   public static String getDateStrBeforeNow(int days,long time){
		// The cast to long comes before the multiplication because in int arithmetic days ×
		// 86,400,000 overflows beyond 24 days. For example days 3 subtracts 259,200,000 ms from
		// time.
		long days_1 = (long) days*24*60*60*1000;
		String time_1 = timeStamp2Date(time-days_1+"",null);
		return time_1;
    }
	
	/**
	 * 获取Preferance的Uid的公共方法
	 * @param context
	 * @return
	 */
	public static String getPreferanceUid(Context context){
		Preferences	mPreferences = Preferences.getInstance(context);
		String uidPre = mPreferences.getUid();
		// Also maps the literal text "null" to "", which Preferences.getUid does not do.
		if(uidPre == null || uidPre.equals("") || uidPre.equals("null")){
			
			uidPre = "";
		}
		return uidPre;
	}
	//******************下方是一部分通用方法*******************//
	/**
	 * 带回调的访问
	 *
	 */
	public interface OnDataBack{
		/**
		 * 确认操作的返回
		 * @param data
		 */
		public void confirm(String data);
		/**
		 * 取消操作
		 */
		public void cancle();
	}
	
	
	
	
	
	
	
	
}
