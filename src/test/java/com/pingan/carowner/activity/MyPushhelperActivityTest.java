package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.MessageDetailBean;
import com.pingan.carowner.fragments.MyMessageFragment;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** 推送助手: signed out it sends the user to login; signed in it lists the user's messages from the server, and a tap opens the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class MyPushhelperActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void signedOutGoesToLoginSignedInShowsMessagesAndATapOpensThatMessage() throws Exception {
		MyPushhelperActivity out = Robolectric.buildActivity(MyPushhelperActivity.class).setup().get();
		assertEquals(RegisterAndLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		Store store = StubServer.startShared().store();
		StoreRows rows = StoreRows.keep(store, "messages");
		try {
			synchronized (store) {
				store.table("messages").add(new JSONObject().put("msgId", "M59").put("userId", "U10001").put("title", "违章提醒")
						.put("content", "粤B12345 有一条新违章。").put("type", "1").put("url", "").put("sendTime", "2026-12-10 08:00:00"));
			}
			Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
			MyPushhelperActivity in = Robolectric.buildActivity(MyPushhelperActivity.class).setup().get();
			MyMessageFragment fragment = (MyMessageFragment) in.getSupportFragmentManager().findFragmentById(R.id.fragment_msg);
			ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.msg_xlist)).getRefreshableView();
			// the list is reloaded from the database a second after the server's answer is stored
			Await.until(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return shownTitles(list).contains("保单即将到期") && shownTitles(list).contains("违章提醒");
			});
			assertEquals(null, shadowOf(in).getNextStartedActivity());
			assertTrue(fragment.getView().findViewById(R.id.back).getHeight() > 0);

			// each row opens its own message, and the server counts an opened unread message read
			for (int row = 0; row < 2; row++) {
				int position = list.getHeaderViewsCount() + row;
				String title = shownTitle(list, position);
				list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
				assertEquals(Home_Me_ShowMsgListActivity.class.getName(), shadowOf(in).getNextStartedActivity().getComponent().getClassName());
				assertEquals(title, Home_Me_ShowMsgListActivity.adapterData.get(0).getTitle());
			}
			Await.until(() -> {
				synchronized (store) {
					return "0".equals(store.first("messages", "msgId", "M59").optString("status"));
				}
			});
		} finally {
			rows.restore();
		}
	}

	@Test
	public void aClaimMessageLinkWithOnlyTheReportNumberOpensThatClaim() throws Exception {
		SignedIn.as("13900139101", "abc12345");
		ClaimRows.list(); // the user's claims, as the claim list stores them
		MessageDetailBean message = new MessageDetailBean();
		message.setTitle("理赔进度");
		message.setContents("您的理赔有新进度。");
		message.setSend_time("2026-12-10 08:00:00");
		message.setUrl("web://claimsProcess.html?reportNo=90012026000459");
		Home_Me_ShowMsgListActivity.adapterData = new ArrayList<MessageDetailBean>();
		Home_Me_ShowMsgListActivity.adapterData.add(message);
		Home_Me_ShowMsgListActivity shown = Robolectric.buildActivity(Home_Me_ShowMsgListActivity.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		shown.findViewById(R.id.tv_msg_detail_button).performClick();
		Await.until(() -> shadowOf(shown).peekNextStartedActivity() != null);
		assertEquals(ClaimListDetalActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
	}

	private static String shownTitle(ListView list, int position) {
		TextView title = (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_helper);
		return title == null ? null : title.getText().toString();
	}

	private static String shownTitles(ListView list) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			String title = shownTitle(list, i);
			if (title != null) {
				titles.append(title).append('|');
			}
		}
		return titles.toString();
	}
}
