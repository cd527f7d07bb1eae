/*
 * Frames log data into a binary envelope, posts it to the log endpoint and reports the outcome
 * through a callback. sendDataResult gets [4-byte placeholder][4-byte header length][key/value
 * header][payload] from getKeyValuesArray. It then writes the frame's total length over the
 * placeholder, may gzip the whole frame, and posts it through HttpClientManager. getIntBytes
 * builds both length fields.
 */
package com.velvolix.sdk.utils.http;

import com.velvolix.sdk.configuration.Config;
import com.velvolix.sdk.datacollector.Entry;
import com.velvolix.sdk.utils.DateUtils;
import com.velvolix.sdk.utils.Logger;
import com.velvolix.sdk.utils.common.SDKConstant;
import com.velvolix.sdk.utils.http.interfaced.SendDataResultInface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送日志
 */
public class SendDataUtil  {

    /**
      * 获取4个字节 byte[] 数组
      */
     public static byte[] getIntBytes(int n){
		 // Packs n as four 8-bit chars, high byte first; ISO-8859-1 writes each as one byte, so 300
		 // becomes 00 00 01 2C.
		 String sInt = "";
		 sInt += (char) ((n>>>24) & 0xFF);
		 sInt += (char) ((n>>>16) & 0xFF);
		 sInt += (char) ((n>>>8) & 0xFF);
		 sInt += (char) (n & 0xFF);
    	 byte[] res = null;
    	 try {
    		 res = sInt.getBytes("ISO-8859-1");
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
    	return res;
    }
    /**
     * Each key is joined to its value by char 2, and each pair ends with char 1. If a write
     * throws, the stack trace is printed and the bytes written so far are returned, so the caller
     * still gets at least the four placeholder bytes.
     */
    private byte[] getKeyValuesArray(byte[] content){
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
  	   		   	   	   // Reserves four bytes for the total frame length, which sendDataResult
  	   		   	   	   // fills in once the whole array exists.
  	   		   	   	   bos.write(0);
  	   		   	   	   bos.write(0);
  	   		   	   	   bos.write(0);
  	   		   	   	   bos.write(0);
  	   		   	   	   try{
  	   		   		   StringBuilder heard = new StringBuilder();
						   heard.append("ts").append((char)2).append(DateUtils.now()).append((char)1);
						   heard.append("h").append((char)2).append(Entry.getLocalIp()).append((char)1);
						   heard.append("enc").append((char)2).append(1).append((char)1);
  	   		   	   	   	   // The length written here counts chars in the header string, not
  	   		   	   	   	   // encoded bytes.
  	   		   	   	   	   bos.write(getIntBytes(heard.toString().length()));
  	   		   	   	   	   bos.write(heard.toString().getBytes());
  	    	   	   	   	   bos.write(content);
  	   	   				     }
  	   	   		   	   	   catch (Exception e) {
  	   	   		   		   e.printStackTrace();
  	   	   	   			   }
    	return bos.toByteArray();
    	}
    
    /**
     * Wraps each field as {headers:{ts,h,enc:true}, body:field}. A field whose put throws is left
     * out of the array, and an empty list yields "[]".
     */
    private String getSpellJsonArray(List<String> fields){
    	JSONArray array=new JSONArray();
    	
    	for(String field:fields){
    		
    		JSONObject jsonObject = new JSONObject();
        	try {
        		
        		JSONObject jsons = new JSONObject();  
    			jsons.put("ts", DateUtils.now());
    			jsons.put("h", Entry.getLocalIp());
    			jsons.put("enc", true);
    			jsonObject.put("headers",jsons);
    			jsonObject.put("body",field);
    			array.put(jsonObject);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	
    	
    	return array.toString();
    }
    /**
     * Swaps the two bytes of val and logs each stage. For 0x1234, the low byte 0x34 moves up and
     * the high byte 0x12 moves down, giving 0x3412.
     */
    private static short swapShort(short val){
        
      Logger.logD("", "swapShort " + Integer.toHexString((int) val));
      byte lowbyte = (byte) (val & 0x00FF);
      Logger.logD("", "low " + Integer.toHexString((int) lowbyte));

      byte highbyte = (byte) ((val & 0xFF00) >> 8);
      Logger.logD("", "High " + Integer.toHexString((int) highbyte));

      short res = lowbyte;
      res = (short) (res << 8);
      res = (short) (res | highbyte);
      Logger.logD("", "res " + Integer.toHexString((int) res));
      return res;
    }
    public void sendDataResult(byte[] funeData,final SendDataResultInface sendDataResult){
    	byte[] head = getKeyValuesArray(funeData);
        // The total includes both 4-byte prefixes. A 20-char header that encodes to 20 bytes plus
        // a 100-byte payload gives 4+4+20+100 = 128, written as 00 00 00 80.
        byte[] len = getIntBytes(head.length);
        head[0] = len[0];
        head[1] = len[1];
        head[2] = len[2];
        head[3] = len[3];

    	try {
    		HttpClientManager client = null;
    		client = new HttpClientManager();
    		client.init();
    		Map<String, Object> requestProperties = new HashMap<String, Object>();

        requestProperties.put("Content-Type", "application/json");
        requestProperties.put("Accept", "*/*");
        requestProperties.put("Connection", "Close");
        // Compression runs after the length is written, so that field describes the uncompressed
        // frame. If compress throws, the plain frame is sent without a Content-Encoding header,
        // because the put comes after the compress call.
        if(Config.isSupportGZip()) {
            try {
				head = GzipUtil.compress(head);
                requestProperties.put("Content-Encoding", "gzip");
            } catch (IOException e) {
            }

        }
        ArrayList<String> respose = client.doRequestWithHeader("POST", SDKConstant.URL_SEND_LOG, head, requestProperties, new HttpClientManager.HttpResponseContentHandler<ArrayList<String>>() {
            @Override
            public ArrayList<String> handle(HttpEntity entity, int stateCode) {
                Logger.logD("", "HttpResponseContentHandler code " + stateCode);
                // Both 200 and 400 call sendDataSuccess; any other status calls sendDataFailure
                // with null. The handler returns null in both branches.
                if ((stateCode == HttpURLConnection.HTTP_OK)||(stateCode == HttpURLConnection.HTTP_BAD_REQUEST)) {
                	sendDataResult.sendDataSuccess();
                    return null;
                } else {

                    Logger.logD("", "Http error code fail");
                    sendDataResult.sendDataFailure(null);
                    return null;
                }
            }

        });
	} catch (HttpClientRequestException e) {
	    // A request exception goes through the same null failure callback as an unaccepted status
	    // code.
	    Logger.logD("", "Http exception fail");
	    sendDataResult.sendDataFailure(null);
	    }  
    	    
    }
}
