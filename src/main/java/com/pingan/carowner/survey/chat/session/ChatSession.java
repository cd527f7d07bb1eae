package com.pingan.carowner.survey.chat.session;

import android.os.Handler;
import android.os.Looper;

import com.pingan.carowner.survey.chat.ui.ChatManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 与查勘员的聊天会话。connect 向服务端建立会话，成功后按 {@link ChatConfig#pollInterval} 轮询
 * 新消息(带上已收到的消息序号 msg_index)，sendText / sendMessage 发出消息。
 * 回调都在主线程调用。应答格式: {"resultCode":"0", ...}，resultCode 不为 "0" 视为失败。
 */
public class ChatSession {

	/** 会话回调 */
	public interface ChatMsgListener {

		/** 收到的消息种类 */
		enum ChatMsgType {
			TEXT, IMAGE, SYSTEM
		}

		void onMessage(ChatMsgType msgType, ChatResponse<String> chatMsg);

		void onConnected();

		void onConnectFailed();
	}

	/** 连接状态 */
	public enum ConnectionState {
		DISCONNECT, CONNECTING, CONNECT
	}

	private final ChatMsgListener listener;
	private final ChatConfig config;
	private final String userName;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile ConnectionState state = ConnectionState.DISCONNECT;
	private volatile String reportId = "";
	private volatile String msgIndex = "";

	private final Runnable pollTask = new Runnable() {
		@Override
		public void run() {
			if (state != ConnectionState.CONNECT) {
				return;
			}
			ChatManager.execute(new Runnable() {
				@Override
				public void run() {
					poll();
				}
			});
		}
	};

	public ChatSession(ChatMsgListener listener, ChatConfig config, String userName) {
		this.listener = listener;
		this.config = config;
		this.userName = userName;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	/** 从这个序号之后取消息; "0" 表示从头取 */
	public void setMsgIndex(String msgIndex) {
		this.msgIndex = msgIndex;
	}

	public ConnectionState getState() {
		return state;
	}

	public void connect() {
		state = ConnectionState.CONNECTING;
		ChatManager.register(this);
		ChatManager.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("report_id", reportId);
				params.put("user_name", userName);
				final JSONObject answer = post(config.connectUrl, params);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (answer != null) {
							state = ConnectionState.CONNECT;
							listener.onConnected();
							mainHandler.post(pollTask);
						} else {
							state = ConnectionState.DISCONNECT;
							listener.onConnectFailed();
						}
					}
				});
			}
		});
	}

	public void sendText(String text) {
		sendMessage(text, "text");
	}

	/** 发送消息; 失败时会话转为断开并回调 onConnectFailed */
	public void sendMessage(final String content, final String msgType) {
		ChatManager.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("report_id", reportId);
				params.put("sender_name", userName);
				params.put("msg_type", msgType);
				params.put("content", content);
				if (post(config.sendUrl, params) == null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							state = ConnectionState.DISCONNECT;
							listener.onConnectFailed();
						}
					});
				}
			}
		});
	}

	public void close() {
		if (state == ConnectionState.DISCONNECT) {
			return;
		}
		state = ConnectionState.DISCONNECT;
		mainHandler.removeCallbacks(pollTask);
		final String closedReport = reportId;
		ChatManager.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new LinkedHashMap<String, String>();
				params.put("report_id", closedReport);
				post(config.closeUrl, params);
			}
		});
		ChatManager.unregister(this);
	}

	private void poll() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("report_id", reportId);
		params.put("msg_index", msgIndex);
		JSONObject answer = post(config.messagesUrl, params);
		if (answer != null) {
			String index = answer.optString("msg_index");
			if (index.length() > 0) {
				msgIndex = index;
			}
			JSONArray array = answer.optJSONArray("messages");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item == null) {
					continue;
				}
				final ChatResponse<String> msg = new ChatResponse<String>(item.optString("from"),
						item.optString("sender_name"), item.optString("msg_type"), item.optString("content"),
						item.optString("extra"));
				final ChatMsgListener.ChatMsgType type = typeOf(msg);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (state == ConnectionState.CONNECT) {
							listener.onMessage(type, msg);
						}
					}
				});
			}
		}
		mainHandler.postDelayed(pollTask, config.pollInterval);
	}

	private static ChatMsgListener.ChatMsgType typeOf(ChatResponse<String> msg) {
		if ("system".equalsIgnoreCase(msg.getFrom())) {
			return ChatMsgListener.ChatMsgType.SYSTEM;
		}
		if ("image".equals(msg.getMsgType())) {
			return ChatMsgListener.ChatMsgType.IMAGE;
		}
		return ChatMsgListener.ChatMsgType.TEXT;
	}

	/** 表单 POST，应答 resultCode 为 "0" 时返回应答 JSON，否则(含网络错误)返回 null */
	private static JSONObject post(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(new String(buffer.toByteArray(), "UTF-8"));
			return "0".equals(json.optString("resultCode")) ? json : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
