package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 推荐人列表 (titled above the list): the people who invited this user; confirming one gives them the points, oneself is refused. */
@RunWith(RobolectricTestRunner.class)
public class ConstantsListTest {

	private static void confirm(ConstantsList screen, String phone) {
		((TextView) screen.findViewById(R.id.ed_phone)).setText(phone);
		screen.findViewById(R.id.btn_sure).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
	}

	@Test
	public void invitedUserConfirmsOneReferrerNotThemselves() throws Exception {
		Store store = StubServer.startShared().store();
		synchronized (store) {
			store.table("recommendations").add(new JSONObject().put("userId", "U620001").put("mobile", "13700137001").put("recommendType", "2"));
			store.table("recommendations").add(new JSONObject().put("userId", "U10001").put("mobile", "13700137001").put("recommendType", "2"));
		}
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("620002");
		ConstantsList screen = Robolectric.buildActivity(ConstantsList.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_people);
		Await.until(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		TextView title = (TextView) screen.findViewById(R.id.tv_title);
		assertTrue(title.getText() + " above the list", title.getBottom() > 0 && title.getBottom() <= list.getTop());

		confirm(screen, "13700137001");
		Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请勿赠送给自己，谢谢！", ShadowToast.getTextOfLatestToast());

		confirm(screen, "13700137000");
		Await.until(screen::isFinishing);
		assertEquals("确认推荐人成功！", ShadowToast.getTextOfLatestToast());
		synchronized (store) {
			assertEquals("560", store.first("points", "userId", "U620001").getString("generalPoints"));
			assertTrue(store.first("users", "userId", "U620002").has("referrer"));
		}
	}
}
