package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push settings: the seven toggles show the server's state and a change is kept there. */
@RunWith(RobolectricTestRunner.class)
public class Home_Me_NoticeSetActivityTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	private static CheckBox box(Home_Me_NoticeSetActivity a, int id) {
		return (CheckBox) a.findViewById(id);
	}

	@Test
	public void aToggleSwitchedOffStaysOff() {
		SignedIn.as("13700137001", "pass5678");
		Home_Me_NoticeSetActivity a = Robolectric.buildActivity(Home_Me_NoticeSetActivity.class, new Intent()).setup().get();
		Await.until(() -> box(a, R.id.parked_msg_rdbtn).isChecked());
		box(a, R.id.order_msg_rdbtn).performClick();
		Await.until(() -> {
			synchronized (store) {
				return "0".equals(store.first("users", "mobile", "13700137001").optString("orderNotification"));
			}
		});

		Home_Me_NoticeSetActivity again = Robolectric.buildActivity(Home_Me_NoticeSetActivity.class, new Intent()).setup().get();
		Await.until(() -> box(again, R.id.parked_msg_rdbtn).isChecked());
		assertFalse(box(again, R.id.order_msg_rdbtn).isChecked());
		assertTrue(box(again, R.id.notice_msg_rdbtn).isChecked());
		assertEquals("订单消息", box(again, R.id.order_msg_rdbtn).getText().toString());
	}
}
