package com.pingan.carowner.fragments;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.push.MsgPushManager;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home bulletin board rolls the signed-in user's unread pushed messages (not another user's). */
@RunWith(RobolectricTestRunner.class)
public class BulletinBoardTest {

	private static Store store;
	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@After
	public void restore() {
		rows.restore();
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
	}

	@Test
	public void pushedMessagesRollOnTheBoard() throws Exception {
		rows = StoreRows.keep(store, "messages");
		synchronized (store) {
			store.table("messages").add(new JSONObject().put("msgId", "M78").put("userId", "U20002").put("title", "理赔进度")
					.put("content", "您的案件已结案。").put("type", "4").put("url", "").put("sendTime", "2026-12-16 10:00:00"));
		}
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// the city's roll configuration (message types) comes with a new intent naming the city
		controller.newIntent(new Intent().putExtra("city", "深圳"));
		// what the long connection's reader does when the server says there are new messages
		MsgPushManager.getInstance().onMessageReceived();
		View board = controller.get().findViewById(R.id.bulletin_board);
		Await.until(() -> text(board).contains("您的车辆粤B12345的保单将于2027-05-31到期。"));
		assertFalse(text(board).contains("您的案件已结案。"));
	}

	private static String text(View view) {
		StringBuilder into = new StringBuilder();
		collect(view, into);
		return into.toString();
	}

	private static void collect(View view, StringBuilder into) {
		if (view instanceof TextView) {
			into.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}
}
