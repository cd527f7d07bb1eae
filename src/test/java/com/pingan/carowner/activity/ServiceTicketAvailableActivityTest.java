package com.pingan.carowner.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 卡券包: the signed-in user's unused tickets; 使用记录 lists the used ones, and neither shows the other's. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTicketAvailableActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@After
	public void signOut() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
	}

	@Test
	public void unusedTicketsAndThenTheUsedOnesAreListed() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		ServiceTicketAvailableActivity wallet = Robolectric.buildActivity(ServiceTicketAvailableActivity.class).setup().get();
		Await.until(() -> ListedText.of(wallet.getWindow().getDecorView()).contains("精致洗车"));
		assertFalse(ListedText.of(wallet.getWindow().getDecorView()).contains("四轮定位"));

		wallet.findViewById(R.id.title_right_tv).performClick();
		Activity used = Robolectric.buildActivity(ServiceTicketNotAvailableActivity.class, shadowOf(wallet).getNextStartedActivity())
				.setup().get();
		Await.until(() -> ListedText.of(used.getWindow().getDecorView()).contains("四轮定位"));
		assertFalse(ListedText.of(used.getWindow().getDecorView()).contains("精致洗车"));
	}
}
