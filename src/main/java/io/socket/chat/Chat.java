/*
 * Sends chat events over a socket.io connection and tags each outgoing payload with shared
 * identifiers. sendSocketConnect must run before the send methods; until it builds a SocketIO,
 * every send builds its JSON and then drops it because the socket is null. Most senders go through
 * setJsonData for the socket id from ChatTools and fixed app and business codes, then add their
 * own fields, while sendMessage writes its own set instead.
 */
package io.socket.chat;

import com.pingan.carowner.common.PropertiesUtil;

import io.socket.SocketIO;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;


public class Chat {

	private SocketIO socket;
	private ChatCallback callback;

	/**
	 * The adapter is wrapped once in a ChatCallback, and that same wrapper is handed to every
	 * SocketIO created later.
	 */
	public Chat(ChatCallbackAdapter callback) {
		this.callback = new ChatCallback(callback);
	}
	
	public void sendSocketConnect() {

		try {
			// Closing the old socket first keeps a reconnect from leaving two live connections;
			// the URL comes from the CHAT_URL property.
			if(socket!=null){
				socket.disconnect();
			}
			socket = new SocketIO(PropertiesUtil.getString("CHAT_URL"), callback);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}
	
	 public void setJsonData(JSONObject json)throws JSONException{
			// ChatTools.socketId is read at call time, so a payload carries whatever id is current
			// when it is built.
			json.putOpt("socketId", ChatTools.socketId);
			json.putOpt("weAppNo", "CAROWNER_09");
			json.putOpt("businessType", "CAROWNER_BIZ_01");
			json.putOpt("clientImNo", "12345");
	    }
	 
	public void disconnect() {
		if(socket!=null){
			socket.disconnect();
		}
	}

	public void sendConnMsg(String nickName) {
		try {
			JSONObject json = new JSONObject();
			
			setJsonData(json);
			
			json.putOpt("firstConnection", "1");
			json.putOpt("nickName", nickName);
			
			if(socket!=null){
				socket.emit("extApp_access", json);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	
	
	public void sendLeaveMsg() {
		try {
			JSONObject json = new JSONObject();
			
			setJsonData(json);
			
			if(socket!=null){
				socket.emit("extApp_leave", json);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	
	public void sendInMsg(String msgContent,String msgType) {
		try {
			JSONObject json = new JSONObject();
			
			setJsonData(json);
			
			json.putOpt("msgContent",msgContent);
			json.putOpt("msgType",msgType);
			if(socket!=null){
				socket.emit("extApp_inMsg", json);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	
	public void sendAckMsg(String msgId,String msgStatus) {
		try {
			JSONObject json = new JSONObject();
			
			setJsonData(json);
			
			json.putOpt("msgId",msgId);
			json.putOpt("msgStatus",msgStatus);
			if(socket!=null){
				socket.emit("extApp_ackMsg", json);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	
	public void sendQueryHistoryMsg(String queryStartTime) {
		try {
			JSONObject json = new JSONObject();
			
			setJsonData(json);
			
			json.putOpt("queryStartTime",queryStartTime);
			if(socket!=null){
				socket.emit("extApp_queryHistory", json);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Emits on the same extApp_access event as sendConnMsg, but with different weAppNo and
	 * businessType values and a message field in place of nickName.
	 */
	public void sendMessage(String message) {
		try {
			JSONObject json = new JSONObject();
			json.putOpt("message",message);
			json.putOpt("socketId", ChatTools.socketId);
			json.putOpt("weAppNo", "XTAPP_09");
			json.putOpt("businessType", "XTAPP_BIZ_01");
			json.putOpt("clientImNo", "12345");
			
			json.putOpt("firstConnection", "1");
			  
			if(socket!=null){
				socket.emit("extApp_access", json);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

}
