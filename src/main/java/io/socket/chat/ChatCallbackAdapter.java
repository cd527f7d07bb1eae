/*
 * Contract a chat client implements to receive socket events: named events, JSON or text messages,
 * acknowledgement arrays and connection changes.
 */
package io.socket.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public interface ChatCallbackAdapter {
	public void on(String event, JSONObject data);

	public void onMessage(JSONObject json);

	public void onMessage(String message);

	public void onConnect();

	public void callback(JSONArray data) throws JSONException;

	public void onDisconnect();

	public void onConnectFailure();
}
