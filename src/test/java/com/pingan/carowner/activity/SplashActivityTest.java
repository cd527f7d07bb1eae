package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.MessageDetailBean;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.msgpush.entity.PushMsgDetailBean;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's rule for a session kept from an install that saved no version: it is cleared once;
 * a message the old message screens stored is moved to the pushed messages at start.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void sessionWithoutSavedVersionIsClearedAndTheVersionSaved() {
		Context app = RuntimeEnvironment.getApplication();
		UserSession session = UserSession.getInstance(app);
		session.setUserId("U10001");
		session.setToken("T-old");
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("", session.getUserId());
		assertEquals("", session.getToken());
		assertEquals(ActivityNavigator.getVersionCode(app), BitmapLoader.getSavedVersionCode(app));

		// with the version saved, a later start keeps the session
		session.setUserId("U10001");
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("U10001", UserSession.getInstance(app).getUserId());
		session.setUserId("");
	}

	@Test
	public void messageStoredByTheOldScreensIsMovedToThePushedMessages() {
		MessageDetailBean old = new MessageDetailBean();
		old.setId("M901");
		old.setAopsId("U10001");
		old.setType(3);
		old.setTitle("违章提醒");
		old.setContents("粤B12345 有一条新违章。");
		old.setSend_time("2026-12-16 09:30:00");
		old.setNewMsg(1);
		// as 我的消息 (MyMessageFragment) stores a message it received
		DBHelper.getDatabaseDAO().insert(old, MessageDetailBean.class);

		Robolectric.buildActivity(SplashActivity.class).setup();
		PushMsgDetailBean moved = PushMsgDetailBean.queryMsgByMsgId("M901");
		assertEquals("违章提醒", moved.getMessage_title());
		assertEquals("U10001", moved.getCname());
		// gone from the old table (the DAO answers null for no rows)
		assertNull(DBHelper.getDatabaseDAO().query(MessageDetailBean.class));
	}
}
