package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.pingan.carowner.Await;
import com.pingan.carowner.OnScreen;
import com.pingan.carowner.PhoneBook;
import com.pingan.carowner.R;
import com.pingan.carowner.fragments.PhoneContactsFragment.Contact;
import com.pingan.carowner.lib.ui.AlphaSideBar;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 邀请好友: the phone's contacts, the registered ones marked, the others invited. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsActivityTest {

	private static StubServer server;

	@BeforeClass
	public static void server() throws Exception {
		server = StubServer.startShared();
	}

	/** The phone book: a registered user of the server and two who are not. */
	@Before
	public void contacts() {
		PhoneBook.holds("王五", "137-0013 7001", "李四", "+86 135 0013 5001", "赵六", "13500135002");
		SignedIn.as("13800138000", "abc12345");
	}

	/** The contacts list once the server has marked the registered number. */
	private static ListView openList() {
		PhoneContactsActivity a = Robolectric.buildActivity(PhoneContactsActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.contact_listview);
		Await.until(() -> list.getCount() == 3 && row(list, "13700137001").isRigister == 1);
		return list;
	}

	private static int at(ListView list, String phone) {
		int i = 0;
		while (!phone.equals(((Contact) list.getItemAtPosition(i)).phoneNumber)) {
			i++;
		}
		return i;
	}

	private static Contact row(ListView list, String phone) {
		return (Contact) list.getItemAtPosition(at(list, phone));
	}

	private static void tap(ListView list, String phone) {
		int i = at(list, phone);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	private static void invite(ListView list, String phone) {
		tap(list, phone);
		OnScreen.tap(list.getRootView(), "邀请");
	}

	@Test
	public void aRegisteredFriendCantBeChosenAndAnotherIsInvited() {
		ListView list = openList();
		tap(list, "13700137001");
		assertEquals(0, row(list, "13700137001").isSelect);
		View registered = list.getAdapter().getView(at(list, "13700137001"), null, list);
		assertEquals(View.VISIBLE, registered.findViewById(R.id.yq_txt_zhuce).getVisibility());
		invite(list, "13500135001");
		Await.until(() -> "已向1位好友发出邀请".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (server.store()) {
			JSONObject sent = server.store().first("recommendations", "mobile", "13500135001");
			assertEquals("U10001", sent.optString("userId"));
			assertNull(server.store().first("recommendations", "mobile", "13700137001"));
		}
	}

	/** The side bar jumps to the first friend of a letter: 李四, 王五, 赵六. */
	@Test
	public void eachLetterLeadsToItsFirstFriend() {
		AlphaSideBar.AlphaIndexer index = (AlphaSideBar.AlphaIndexer) openList().getAdapter();
		assertEquals(0, index.getPositionForAlpha('L'));
		assertEquals(1, index.getPositionForAlpha('W'));
		assertEquals(2, index.getPositionForAlpha('Z'));
		assertEquals(-1, index.getPositionForAlpha('A'));
	}

	@Test
	public void aFriendInvitedBeforeIsRefusedWithTheServersReason() {
		invite(openList(), "13500135002");
		Await.until(() -> "已向1位好友发出邀请".equals(ShadowToast.getTextOfLatestToast()));
		invite(openList(), "13500135002");
		Await.until(() -> ScreenText.dialogShows("该好友已邀请过"));
		synchronized (server.store()) {
			assertEquals(1, server.store().where("recommendations", "mobile", "13500135002").size());
		}
	}
}
