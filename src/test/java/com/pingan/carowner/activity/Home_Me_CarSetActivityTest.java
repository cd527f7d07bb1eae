package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.widget.MyToast;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Owner number (车主号): one another user holds is refused, a free one is kept. */
@RunWith(RobolectricTestRunner.class)
public class Home_Me_CarSetActivityTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	@After
	public void close() {
		ShownText.closeAll();
	}

	private static void save(Home_Me_CarSetActivity a, String number) {
		((TextView) a.findViewById(R.id.car_edt)).setText(number);
		a.findViewById(R.id.save_btn).performClick();
		ScreenText.tapInDialog("确认");
	}

	@Test
	public void aTakenNumberIsRefusedAndAFreeOneKept() throws Exception {
		synchronized (store) {
			store.first("users", "mobile", "13800138000").put("username", "zhang01");
		}
		SignedIn.as("13700137001", "pass5678");
		Home_Me_CarSetActivity a = Robolectric.buildActivity(Home_Me_CarSetActivity.class, new Intent()).setup().get();
		TextView tip = (TextView) a.findViewById(R.id.car_error_tip);
		save(a, "zhang01");
		Await.until(() -> "车主号已存在,请重新设置".equals(tip.getText().toString()));
		save(a, "wang0520");
		Await.until(() -> shadowOf(a).getResultIntent() != null);
		assertEquals("wang0520", shadowOf(a).getResultIntent().getStringExtra("car_id"));
		synchronized (store) {
			assertEquals("wang0520", store.first("users", "mobile", "13700137001").optString("username"));
		}
	}

	@Test
	public void theSavedToastClosesWithItsScreen() {
		ActivityController<Home_Me_CarSetActivity> c = Robolectric.buildActivity(Home_Me_CarSetActivity.class, new Intent()).setup();
		new MyToast().showToast(c.get(), "车主号设置成功");
		c.get().finish();
		c.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
