/*
 * Stand-in for the old socket.io Java client's IOCallback. Written from its callers.
 */
package io.socket;

import org.json.JSONObject;

/**
 * Receives what happens on a {@link SocketIO} connection. Called on the connection's thread.
 */
public interface IOCallback {

	void onDisconnect();

	void onConnect();

	void onMessage(String data, IOAcknowledge ack);

	void onMessage(JSONObject json, IOAcknowledge ack);

	void on(String event, IOAcknowledge ack, Object... args);

	void onError(SocketIOException socketIOException);
}
