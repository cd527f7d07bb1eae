package com.pingan.carowner.services;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The floating feedback chat: messages go to the service desk and back, and the history shows again. */
@RunWith(RobolectricTestRunner.class)
public class ScreenServerTest {

	private static Store store;

	/** What the service desk, the other end of the chat, receives. */
	private final List<String> deskReceived = new ArrayList<String>();

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@Test
	public void messagesGoBothWaysAndTheHistoryShowsAgain() throws Exception {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		ScreenServer chat = Robolectric.buildService(ScreenServer.class).create().get();
		SocketIO desk = new SocketIO("http://127.0.0.1:8765/appim-pir", new Desk());
		Await.until(() -> joined() == 2);

		tap(chat.safe360);
		desk.emit("extApp_inMsg", new JSONObject().put("msgContent", "您好，请问有什么可以帮您？").put("msgType", "text"));
		Await.until(() -> shown(chat).contains("您好，请问有什么可以帮您？"));

		send(chat, "加油站价格不对");
		send(chat, "谢谢");
		Await.until(() -> deskReceived.size() == 2);
		assertEquals("[加油站价格不对, 谢谢]", deskReceived.toString());

		// an empty message is refused
		send(chat, "  ");
		assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());

		// closed and opened again: the conversation is read back
		chat.win.findViewById(R.id.wid_close).performClick();
		tap(chat.safe360);
		assertEquals("[您好，请问有什么可以帮您？, 加油站价格不对, 谢谢]", shown(chat).toString());
		assertEquals(2, deskReceived.size());
		desk.disconnect();
	}

	private static int joined() {
		synchronized (store) {
			int count = 0;
			for (JSONObject session : store.table("chatSessions")) {
				count += "/appim-pir".equals(session.optString("endpoint")) ? 1 : 0;
			}
			return count;
		}
	}

	private static void tap(View icon) {
		long now = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static void send(ScreenServer chat, String text) {
		((TextView) chat.win.findViewById(R.id.content_edt)).setText(text);
		chat.win.findViewById(R.id.send_btn).performClick();
	}

	@SuppressWarnings("unchecked")
	private static List<String> shown(ScreenServer chat) {
		ListView list = (ListView) chat.win.findViewById(R.id.sugget_list);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add((String) ((Map<String, Object>) list.getAdapter().getItem(i)).get("contents"));
		}
		return out;
	}

	private class Desk implements IOCallback {
		@Override
		public void on(String event, IOAcknowledge ack, Object... args) {
			synchronized (deskReceived) {
				deskReceived.add(((JSONObject) args[0]).optString("msgContent"));
			}
		}

		@Override
		public void onMessage(String data, IOAcknowledge ack) {
		}

		@Override
		public void onMessage(JSONObject json, IOAcknowledge ack) {
		}

		@Override
		public void onConnect() {
		}

		@Override
		public void onDisconnect() {
		}

		@Override
		public void onError(SocketIOException socketIOException) {
		}
	}
}
