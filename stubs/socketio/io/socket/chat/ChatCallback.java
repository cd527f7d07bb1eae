/*
 * Stand-in for the old socket.io Java client's chat example callback: it passes what arrives
 * on the connection on to a ChatCallbackAdapter. Written from its callers.
 */
package io.socket.chat;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns SocketIO callbacks into ChatCallbackAdapter calls.
 */
public class ChatCallback implements IOCallback, IOAcknowledge {

	private final ChatCallbackAdapter callback;

	public ChatCallback(ChatCallbackAdapter callback) {
		this.callback = callback;
	}

	@Override
	public void ack(Object... args) {
		try {
			JSONArray array = new JSONArray();
			for (Object arg : args) {
				array.put(arg);
			}
			callback.callback(array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void on(String event, IOAcknowledge ack, Object... args) {
		JSONObject data = args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject();
		callback.on(event, data);
	}

	@Override
	public void onMessage(String data, IOAcknowledge ack) {
		callback.onMessage(data);
	}

	@Override
	public void onMessage(JSONObject json, IOAcknowledge ack) {
		callback.onMessage(json);
	}

	@Override
	public void onConnect() {
		callback.onConnect();
	}

	@Override
	public void onDisconnect() {
		callback.onDisconnect();
	}

	@Override
	public void onError(SocketIOException socketIOException) {
		socketIOException.printStackTrace();
		callback.onConnectFailure();
	}
}
