package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.push.MsgPushManager;
import com.pingan.carowner.sdk.msgpush.entity.PushMsgDetailBean;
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

import java.time.Duration;

/**
 * 消息中心: the signed-in user's pushed messages (not another user's) are listed with their times;
 * opening the centre clears them on the server and keeps them on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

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
	public void pushedMessagesAreListedAndKeptWhenTheCentreOpensAgain() throws Exception {
		rows = StoreRows.keep(store, "messages");
		synchronized (store) {
			store.table("messages").add(new JSONObject().put("msgId", "M72").put("userId", "U10001").put("title", "违章提醒")
					.put("content", "粤B12345 有一条新违章。").put("type", "3").put("url", "").put("sendTime", "2026-12-16 09:30:00"));
			store.table("messages").add(new JSONObject().put("msgId", "M73").put("userId", "U20002").put("title", "理赔进度")
					.put("content", "您的案件已结案。").put("type", "4").put("url", "").put("sendTime", "2026-12-16 10:00:00"));
		}
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		// what the long connection's reader does when the server says there are new messages
		MsgPushManager.getInstance().onMessageReceived();
		Await.until(() -> PushMsgDetailBean.queryMsgByMsgId("M72") != null);
		MessagesActivity first = Robolectric.buildActivity(MessagesActivity.class).setup().get();
		String shown = shownTitles(((PullToRefreshListView) first.findViewById(R.id.msg_xlist)).getRefreshableView());
		assertTrue(shown, shown.contains("违章提醒 2026-12-16 09:30:00") && shown.contains("保单即将到期"));
		assertFalse(shown, shown.contains("理赔进度"));

		MessagesActivity again = Robolectric.buildActivity(MessagesActivity.class).setup().get();
		Await.until(() -> {
			synchronized (store) {
				return store.where("messages", "userId", "U10001").isEmpty();
			}
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shown = shownTitles(((PullToRefreshListView) again.findViewById(R.id.msg_xlist)).getRefreshableView());
		assertTrue(shown, shown.contains("违章提醒") && shown.contains("保单即将到期"));
		synchronized (store) {
			assertEquals(1, store.where("messages", "userId", "U20002").size());
		}
	}

	@Test
	public void editCanBeTappedAgainAfterADelete() {
		rows = StoreRows.keep(store, "messages");
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		MessagesActivity centre = Robolectric.buildActivity(MessagesActivity.class).setup().get();
		TextView edit = (TextView) centre.findViewById(R.id.title_right_tv);
		edit.performClick();
		assertEquals("取消", edit.getText().toString());
		centre.findViewById(R.id.infomation_delete_tv).performClick();
		assertEquals("编辑", edit.getText().toString());
		edit.performClick();
		assertEquals("取消", edit.getText().toString());
	}

	private static String shownTitles(ListView list) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.infomation_type_tv);
			TextView date = (TextView) row.findViewById(R.id.infomation_date_tv);
			if (title != null) {
				shown.append(title.getText()).append(' ').append(date.getText()).append('|');
			}
		}
		return shown.toString();
	}
}
