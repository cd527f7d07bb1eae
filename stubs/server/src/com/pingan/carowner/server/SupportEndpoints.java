/*
 * Stand-in server: endpoints of the app's support part: the feedback form's module and question
 * lists, crash-log upload, the data collector's upload, and the floating feedback chat, a small socket.io 0.9 server over
 * xhr-polling (handshake, namespace connect, events, disconnect) that stores the messages it is
 * sent and relays them to the other connected clients.
 */
package com.pingan.carowner.server;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class SupportEndpoints {

	/** How long a poll waits for a frame before it answers a no-op. */
	private static final long POLL_MS = 2000;

	private SupportEndpoints() {
	}

	static void register(StubServer server) {
		// the feedback form's modules, as the form reads them: result[{opinionType, icon, title}]
		server.on("do/app/about/getFeedbackModuleList.json", (req, store) -> {
			JSONArray modules = new JSONArray();
			for (JSONObject m : store.table("feedbackModules")) {
				modules.put(m);
			}
			return AccountEndpoints.ok().put("result", modules);
		});
		// ?opinionType=...: that module's common questions, result[{opinionType, content}]
		server.on("do/app/about/getFeedbackItemList.json", (req, store) -> {
			if (store.first("feedbackModules", "opinionType", req.get("opinionType")) == null) {
				return AccountEndpoints.error(1002);
			}
			JSONArray items = new JSONArray();
			for (JSONObject item : store.where("feedbackItems", "opinionType", req.get("opinionType"))) {
				items.put(item);
			}
			return AccountEndpoints.ok().put("result", items);
		});
		// crash logs {aopsID, phoneOsType, equipmentNo, versionNo, errorMessage}: kept in table errorMessages
		server.on("do/app/log/saveErrorMessage.json", (req, store) -> {
			if (req.get("errorMessage").trim().isEmpty()) {
				return AccountEndpoints.error(1002);
			}
			store.table("errorMessages").add(new JSONObject().put("id", store.newId()).put("aopsID", req.get("aopsID"))
					.put("equipmentNo", req.get("equipmentNo")).put("versionNo", req.get("versionNo"))
					.put("errorMessage", req.get("errorMessage")));
			return AccountEndpoints.ok();
		});

		// the data collector's upload (settings DATA_COLLECTOR_URL), one frame, gzipped when the collector is set so:
		// its length and its header's (4 bytes each, big-endian), the header "ts\2<time>\1h\2<ip>\1enc\2<1>\1", then the
		// logs as the collector wrote them (encrypted; kept as they are): table collected {ts, h, enc, size, logs (Base64)}
		server.on("collect", (req, store) -> {
			byte[] frame = req.body;
			if (frame.length > 1 && (frame[0] & 0xff) == 0x1f && (frame[1] & 0xff) == 0x8b) {
				frame = DriverwayEndpoints.gunzip(frame);
			}
			ByteBuffer lengths = ByteBuffer.wrap(frame);
			if (frame.length < 8 || lengths.getInt(0) != frame.length || lengths.getInt(4) < 0 || 8 + lengths.getInt(4) > frame.length) {
				return AccountEndpoints.error(1002);
			}
			int logsAt = 8 + lengths.getInt(4);
			JSONObject row = new JSONObject().put("id", store.newId());
			for (String field : new String(frame, 8, logsAt - 8, StandardCharsets.UTF_8).split("\u0001")) {
				String[] pair = field.split("\u0002", 2);
				if (pair.length == 2) {
					row.put(pair[0], pair[1]);
				}
			}
			byte[] logs = Arrays.copyOfRange(frame, logsAt, frame.length);
			store.table("collected").add(row.put("size", logs.length).put("logs", Base64.getEncoder().encodeToString(logs)));
			return AccountEndpoints.ok();
		});

		// chat: handshake "sid:heartbeat:close:transports"
		server.on("socket.io/1/", (req, store) -> {
			String sid = "C" + store.newId();
			store.table("chatSessions").add(new JSONObject().put("sid", sid).put("queue", new JSONArray()));
			return sid + ":60:60:xhr-polling";
		});
		// chat: GET waits for the session's frames, POST carries the client's frames
		server.on("socket.io/1/xhr-polling/", (req, store) -> {
			JSONObject session = store.first("chatSessions", "sid", req.path.substring(req.path.lastIndexOf('/') + 1));
			if (session == null) {
				return "7:::unknown session";
			}
			if ("POST".equals(req.method)) {
				for (String frame : frames(new String(req.body, StandardCharsets.UTF_8))) {
					receive(store, session, frame);
				}
				store.notifyAll();
				return "1";
			}
			long until = System.currentTimeMillis() + POLL_MS;
			JSONArray queue = session.getJSONArray("queue");
			while (queue.length() == 0 && System.currentTimeMillis() < until && store.table("chatSessions").contains(session)) {
				// gives the store's lock up while waiting
				store.wait(Math.max(1, until - System.currentTimeMillis()));
			}
			if (queue.length() == 0) {
				return "8::";
			}
			StringBuilder out = new StringBuilder();
			for (int i = 0; i < queue.length(); i++) {
				String frame = queue.getString(i);
				out.append(queue.length() == 1 ? frame : "\ufffd" + frame.length() + "\ufffd" + frame);
			}
			session.put("queue", new JSONArray());
			return out.toString();
		});
	}

	/** One client frame: "type:id:endpoint:data". */
	private static void receive(Store store, JSONObject session, String frame) throws Exception {
		String[] parts = frame.split(":", 4);
		String endpoint = parts.length > 2 ? parts[2] : "";
		switch (parts[0]) {
		case "1":
			// joins the namespace; the server confirms with the same frame
			session.put("endpoint", endpoint);
			queue(session, "1::" + endpoint);
			break;
		case "0":
			store.table("chatSessions").remove(session);
			break;
		case "5":
			JSONObject event = new JSONObject(parts[3]);
			JSONArray args = event.optJSONArray("args");
			event(store, session, event.getString("name"), args == null || args.length() == 0 ? new JSONObject() : args.optJSONObject(0));
			break;
		default:
			// heartbeats and plain messages need no answer
			break;
		}
	}

	/** The chat's events: extApp_access names the client, extApp_inMsg is a message, extApp_leave leaves. */
	private static void event(Store store, JSONObject session, String name, JSONObject data) throws Exception {
		if (data == null) {
			return;
		}
		switch (name) {
		case "extApp_access":
			session.put("nickName", data.optString("nickName")).put("weAppNo", data.optString("weAppNo"))
					.put("clientImNo", data.optString("clientImNo"));
			break;
		case "extApp_inMsg":
			// an empty message is neither kept nor passed on
			if (data.optString("msgContent").trim().isEmpty()) {
				return;
			}
			JSONObject message = new JSONObject().put("msgId", store.newId()).put("from", session.getString("sid"))
					.put("nickName", session.optString("nickName")).put("weAppNo", session.optString("weAppNo"))
					.put("msgContent", data.getString("msgContent")).put("msgType", data.optString("msgType"))
					.put("time", System.currentTimeMillis());
			store.table("chatMessages").add(message);
			JSONObject out = new JSONObject().put("name", "extApp_outMsg").put("args", new JSONArray().put(message));
			for (JSONObject other : store.table("chatSessions")) {
				if (other != session && session.optString("endpoint").equals(other.optString("endpoint", null))) {
					queue(other, "5::" + other.getString("endpoint") + ":" + out);
				}
			}
			break;
		case "extApp_ackMsg":
			JSONObject acked = store.first("chatMessages", "msgId", data.optString("msgId"));
			if (acked != null) {
				acked.put("msgStatus", data.optString("msgStatus"));
			}
			break;
		case "extApp_leave":
			store.table("chatSessions").remove(session);
			break;
		default:
			break;
		}
	}

	private static void queue(JSONObject session, String frame) throws Exception {
		session.getJSONArray("queue").put(frame);
	}

	/** A POST body: one frame, or several framed as \ufffdlength\ufffdframe. */
	private static List<String> frames(String body) {
		List<String> out = new ArrayList<String>();
		if (body.isEmpty() || body.charAt(0) != '\ufffd') {
			out.add(body);
			return out;
		}
		int i = 0;
		while (i < body.length() && body.charAt(i) == '\ufffd') {
			int end = body.indexOf('\ufffd', i + 1);
			int length = Integer.parseInt(body.substring(i + 1, end));
			out.add(body.substring(end + 1, end + 1 + length));
			i = end + 1 + length;
		}
		return out;
	}
}
