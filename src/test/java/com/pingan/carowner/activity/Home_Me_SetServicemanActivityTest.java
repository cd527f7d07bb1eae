package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Service manager code: an unknown code fails, a known one is kept and handed back. */
@RunWith(RobolectricTestRunner.class)
public class Home_Me_SetServicemanActivityTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	private static void save(Home_Me_SetServicemanActivity a, String code) {
		((TextView) a.findViewById(R.id.serviceman_edt)).setText(code);
		a.findViewById(R.id.tv_right).performClick();
	}

	@Test
	public void anUnknownCodeFailsAndAKnownOneIsKept() {
		SignedIn.as("13700137001", "pass5678");
		Home_Me_SetServicemanActivity a = Robolectric.buildActivity(Home_Me_SetServicemanActivity.class, new Intent()).setup().get();
		save(a, "S999999");
		Await.until(() -> "设置失败,请稍后再试...".equals(ShadowToast.getTextOfLatestToast()));
		save(a, "S100002");
		Await.until(a::isFinishing);
		assertEquals("S100002", shadowOf(a).getResultIntent().getStringExtra("sno"));
		synchronized (store) {
			assertEquals("S100002", store.first("users", "mobile", "13700137001").optString("sno"));
		}
	}
}
