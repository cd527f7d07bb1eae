package com.pingan.anydoor.module.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.model.AnyDoorViewConfig;
import com.pingan.anydoor.hybrid.activity.MsgCenterWebviewActivity;
import com.pingan.anydoor.module.msgcenter.module.MsgItem;
import com.pingan.anydoor.module.plugin.model.PluginInfo;
import com.pingan.carowner.Await;
import com.pingan.carowner.server.StubServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre: messages pulled from the server for the signed-in user, read state, paging. */
@RunWith(RobolectricTestRunner.class)
public class PAAnydoorMsgTest {

	private final PAAnydoorMsg msg = PAAnydoorMsg.getInstance();

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Before
	public void signedIn() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AnyDoorViewConfig config = new AnyDoorViewConfig();
		config.setVisible(false);
		PAAnydoor.getInstance().createAnydoorView(host, config);
		// the host's account mobile names the user to the anydoor
		PAAnydoor.getInstance().setLoginInfo("ticket", "key", "13800138000");
		// the first look at the list pulls from the server (once a day)
		msg.getMsgList(PAAnydoorMsg.MSG_LIST_ALL, 1, PAAnydoorMsg.MSG_ALL);
		Await.until(() -> ids(msg.getMsgList(PAAnydoorMsg.MSG_LIST_ALL, 1, PAAnydoorMsg.MSG_ALL)).contains("M2"));
	}

	@Test
	public void aMessageFromTheServerArrivesInTheMessageCentre() {
		List<MsgItem> all = msg.getMsgList(PAAnydoorMsg.MSG_LIST_ALL, 1, PAAnydoorMsg.MSG_ALL);
		// the user's own and everyone's, newest first; not another user's
		assertEquals("[M2, M1]", ids(all).toString());
		assertEquals("违章提醒", all.get(0).getMsgTitle());
		assertEquals(2, msg.getMsgCenterNum(PAAnydoorMsg.MSG_UNREADED));

		msg.openMsgCenter("");
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MsgCenterWebviewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(((PluginInfo) next.getSerializableExtra("plugin")).url.endsWith("pcenter/message.html"));
	}

	@Test
	public void readingMessagesLowersTheUnreadCountAndPagesAreOneBased() {
		assertEquals("[M2]", ids(msg.getMsgList(1, 1, PAAnydoorMsg.MSG_ALL)).toString());
		assertEquals("[M1]", ids(msg.getMsgList(1, 2, PAAnydoorMsg.MSG_ALL)).toString());

		// reading by time marks that message and the older ones only
		assertTrue(msg.changeMsgStateWithTime("M1"));
		assertEquals("[M2]", ids(msg.getMsgList(PAAnydoorMsg.MSG_LIST_ALL, 1, PAAnydoorMsg.MSG_UNREADED)).toString());
		assertFalse(msg.changeMsgStateWithTime("no-such-message"));

		msg.changeMsgState(Arrays.asList("M2"));
		assertEquals(0, msg.getMsgCenterNum(PAAnydoorMsg.MSG_UNREADED));
		// read messages stay in the centre
		assertEquals(2, msg.getMsgCenterNum(PAAnydoorMsg.MSG_ALL));
		assertEquals(0, msg.getMsgCenterNum("other"));
	}

	private static List<String> ids(List<MsgItem> items) {
		java.util.ArrayList<String> out = new java.util.ArrayList<String>();
		for (MsgItem item : items) {
			out.add(item.getPullMessageId());
		}
		return out;
	}
}
