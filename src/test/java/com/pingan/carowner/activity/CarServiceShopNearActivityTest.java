package com.pingan.carowner.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pingan.carowner.Await;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The outlets of a coupon's service, as a tapped coupon opens them (its plan and item): nearest first, no other service's. */
@RunWith(RobolectricTestRunner.class)
public class CarServiceShopNearActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void theOutletsOfTheServiceAreListedNearestFirst() {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		Intent coupon = new Intent().putExtra("planID", "P1").putExtra("ItemID", "S1");
		CarServiceShopNearActivity a = Robolectric.buildActivity(CarServiceShopNearActivity.class, coupon).setup().get();
		Await.until(() -> ListedText.of(a.getWindow().getDecorView()).contains("平安合作洗车中心（科技园店）"));
		String shown = ListedText.of(a.getWindow().getDecorView());
		// the phone has no fix yet: the screen's default place is in Futian
		assertTrue(shown, shown.indexOf("（福田店）") < shown.indexOf("（科技园店）"));

		assertFalse(shown, shown.contains("打蜡"));
	}
}
