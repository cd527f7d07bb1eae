package com.pingan.carowner.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pingan.carowner.Await;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.msgpush.entity.PushMsgDetailBean;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push message list's rules: each message kept once; read and deleted marks reach the server. */
@RunWith(RobolectricTestRunner.class)
public class MsgPushManagerTest {

	private static Store store;
	private JSONObject extra;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@Before
	public void login() throws Exception {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		synchronized (store) {
			extra = new JSONObject().put("msgId", "M9" + store.newId()).put("userId", "U10001").put("title", "违章提醒")
					.put("content", "粤B12345 有一条新违章。").put("type", "3").put("url", "").put("sendTime", "2026-12-03 10:00:00");
			store.table("messages").add(extra);
		}
	}

	@After
	public void logout() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
		synchronized (store) {
			store.table("messages").remove(extra);
		}
	}

	/** Collects what a request hands back. */
	private static class Result<T> implements RequestCallback<T> {
		final List<T> got = new ArrayList<T>();
		int failed;

		@Override
		public void success(T result) {
			got.add(result);
		}

		@Override
		public void failure(int statusCode) {
			failed = statusCode;
		}
	}

	@Test
	public void requestMsgsStoresNewMessagesOnlyOnce() {
		Result<List<PushMsgDetailBean>> first = new Result<List<PushMsgDetailBean>>();
		MsgPushManager.getInstance().requestMsgs(first, "310001");
		Await.until(() -> !first.got.isEmpty());
		assertTrue(first.got.get(0).size() >= 2);
		PushMsgDetailBean stored = PushMsgDetailBean.queryMsgByMsgId(extra.optString("msgId"));
		assertEquals("违章提醒", stored.getMessage_title());
		assertEquals("违章", stored.getMessage_type_name());

		Result<List<PushMsgDetailBean>> again = new Result<List<PushMsgDetailBean>>();
		MsgPushManager.getInstance().requestMsgs(again, "310001");
		Await.until(() -> !again.got.isEmpty());
		assertEquals(0, again.got.get(0).size());
	}

	@Test
	public void markReadAndDeleteReachTheServer() {
		String id = extra.optString("msgId");
		MsgPushManager.getInstance().markRead("310001", new String[] {id});
		Await.until(() -> "1".equals(read(id)));

		MsgPushManager.getInstance().deleteMsgs("310001", new String[] {id});
		Await.until(() -> {
			synchronized (store) {
				return store.first("messages", "msgId", id) == null;
			}
		});
	}

	@Test
	public void theLatestMessageIdIsTheLastStoredOneOfALongerId() throws Exception {
		JSONObject later;
		Result<List<PushMsgDetailBean>> got = new Result<List<PushMsgDetailBean>>();
		synchronized (store) {
			later = new JSONObject(extra.toString()).put("msgId", "M1" + store.newId() + "0");
			store.table("messages").add(later);
		}
		try {
			MsgPushManager.getInstance().requestMsgs(got, "310001");
			Await.until(() -> !got.got.isEmpty());
			assertEquals(later.optString("msgId"), PushMsgDetailBean.getLatestMessageId());
		} finally {
			synchronized (store) {
				store.table("messages").remove(later);
			}
			for (PushMsgDetailBean stored : got.got.get(0)) {
				PushMsgDetailBean.deleteMessageBeanById(stored.getMessage_id());
			}
		}
	}

	private static String read(String id) {
		synchronized (store) {
			JSONObject row = store.first("messages", "msgId", id);
			return row == null ? null : row.optString("read");
		}
	}
}
