/*
 * Stand-in for the old socket.io Java client's SocketIO: a small working client for a
 * socket.io 0.9 server over the xhr-polling transport (handshake, connect to the URL's path as
 * namespace, heartbeats, messages, JSON, events, acknowledgements, disconnect). Written from its
 * callers.
 */
package io.socket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One connection to a socket.io server. The constructor with a callback connects at once on a
 * background thread; the callback is told of the outcome and of everything that arrives.
 */
public class SocketIO {

	private static final int TIMEOUT_MS = 30000;

	private final URL url;
	private final String endpoint;
	private IOCallback callback;
	private volatile String sessionId;
	private volatile boolean connected;
	private volatile boolean closed;
	private Thread poller;

	public SocketIO(String url) throws MalformedURLException {
		this.url = new URL(url);
		String path = this.url.getPath();
		this.endpoint = path == null || path.equals("/") ? "" : path;
	}

	public SocketIO(String url, IOCallback callback) throws MalformedURLException {
		this(url);
		connect(callback);
	}

	/** Connects on a background thread and reports to the callback. */
	public synchronized void connect(IOCallback cb) {
		if (poller != null) {
			throw new IllegalStateException("already connected");
		}
		this.callback = cb;
		poller = new Thread("SocketIO " + url) {
			@Override
			public void run() {
				runConnection();
			}
		};
		poller.setDaemon(true);
		poller.start();
	}

	public boolean isConnected() {
		return connected;
	}

	/** Sends an event with its arguments (JSON objects, arrays, strings, numbers). */
	public void emit(String event, Object... args) {
		try {
			JSONObject frame = new JSONObject();
			frame.put("name", event);
			JSONArray array = new JSONArray();
			for (Object arg : args) {
				array.put(arg == null ? JSONObject.NULL : arg);
			}
			frame.put("args", array);
			sendFrame("5::" + endpoint + ":" + frame.toString());
		} catch (JSONException e) {
			error(new SocketIOException("bad event arguments", e));
		}
	}

	/** Sends a text message. */
	public void send(String message) {
		sendFrame("3::" + endpoint + ":" + message);
	}

	/** Sends a JSON message. */
	public void send(JSONObject json) {
		sendFrame("4::" + endpoint + ":" + json.toString());
	}

	/** Leaves the namespace and closes the connection. */
	public void disconnect() {
		if (closed) {
			return;
		}
		sendFrame("0::" + endpoint);
		close();
	}

	private void close() {
		closed = true;
		boolean was = connected;
		connected = false;
		if (poller != null) {
			poller.interrupt();
		}
		if (was && callback != null) {
			callback.onDisconnect();
		}
	}

	private String base() {
		int port = url.getPort();
		return url.getProtocol() + "://" + url.getHost() + (port == -1 ? "" : ":" + port) + "/socket.io/1/";
	}

	private void runConnection() {
		try {
			String handshake = http("GET", base() + "?t=" + System.currentTimeMillis(), null);
			String[] parts = handshake.split(":");
			if (parts.length < 4 || !parts[3].contains("xhr-polling")) {
				throw new IOException("handshake refused: " + handshake);
			}
			sessionId = parts[0];
			if (endpoint.length() > 0) {
				sendFrame("1::" + endpoint);
			}
			while (!closed) {
				String body = http("GET", pollUrl(), null);
				for (String frame : split(body)) {
					handle(frame);
				}
			}
		} catch (IOException e) {
			if (!closed) {
				closed = true;
				connected = false;
				error(new SocketIOException("connection failed: " + e.getMessage(), e));
			}
		}
	}

	private String pollUrl() {
		return base() + "xhr-polling/" + sessionId + "?t=" + System.currentTimeMillis();
	}

	/** Splits a polling answer into frames; several are framed as \ufffdlength\ufffdframe. */
	private static List<String> split(String body) {
		List<String> frames = new ArrayList<String>();
		if (body == null || body.length() == 0) {
			return frames;
		}
		if (body.charAt(0) != '\ufffd') {
			frames.add(body);
			return frames;
		}
		int i = 0;
		while (i < body.length() && body.charAt(i) == '\ufffd') {
			int end = body.indexOf('\ufffd', i + 1);
			if (end < 0) {
				break;
			}
			int length = Integer.parseInt(body.substring(i + 1, end));
			frames.add(body.substring(end + 1, Math.min(body.length(), end + 1 + length)));
			i = end + 1 + length;
		}
		return frames;
	}

	private void handle(String frame) {
		String[] parts = frame.split(":", 4);
		if (parts.length < 1 || parts[0].length() == 0) {
			return;
		}
		int type = parts[0].charAt(0) - '0';
		final String id = parts.length > 1 ? parts[1] : "";
		String frameEndpoint = parts.length > 2 ? parts[2] : "";
		String data = parts.length > 3 ? parts[3] : "";
		if (type == 2) {
			sendFrame("2::");
			return;
		}
		if (!frameEndpoint.equals(endpoint)) {
			return;
		}
		IOAcknowledge ack = new IOAcknowledge() {
			@Override
			public void ack(Object... args) {
				if (id.endsWith("+")) {
					JSONArray array = new JSONArray();
					for (Object arg : args) {
						array.put(arg);
					}
					sendFrame("6:::" + id.substring(0, id.length() - 1) + "+" + array.toString());
				} else if (id.length() > 0) {
					sendFrame("6:::" + id);
				}
			}
		};
		try {
			switch (type) {
			case 0:
				close();
				break;
			case 1:
				if (!connected) {
					connected = true;
					callback.onConnect();
				}
				break;
			case 3:
				callback.onMessage(data, ack);
				break;
			case 4:
				callback.onMessage(new JSONObject(data), ack);
				break;
			case 5:
				JSONObject event = new JSONObject(data);
				JSONArray args = event.optJSONArray("args");
				Object[] values = new Object[args == null ? 0 : args.length()];
				for (int i = 0; i < values.length; i++) {
					values[i] = args.get(i);
				}
				callback.on(event.getString("name"), ack, values);
				break;
			case 7:
				error(new SocketIOException("server error: " + data));
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			error(new SocketIOException("malformed frame: " + frame, e));
		}
	}

	private void sendFrame(final String frame) {
		if (sessionId == null || closed) {
			return;
		}
		new Thread("SocketIO send") {
			@Override
			public void run() {
				try {
					http("POST", pollUrl(), frame);
				} catch (IOException e) {
					if (!closed) {
						error(new SocketIOException("send failed: " + e.getMessage(), e));
					}
				}
			}
		}.start();
	}

	private void error(SocketIOException e) {
		if (callback != null) {
			callback.onError(e);
		}
	}

	private static String http(String method, String address, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		connection.setRequestMethod(method);
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP " + code);
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		connection.disconnect();
		return new String(bytes.toByteArray(), "UTF-8");
	}
}
