package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 卡券包: the signed-in user's unused tickets with their expiry, a ticket's detail and outlets; 使用记录 lists the
 * used ones, and neither shows the other's.
 */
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
		assertTrue(ListedText.of(wallet.getWindow().getDecorView()).contains("有效期至 : 2027-03-31"));
		assertTrue(wallet.findViewById(R.id.back).getHeight() > 0);

		// a ticket's detail and its outlets
		ListView tickets = ((PullToRefreshListView) wallet.findViewById(R.id.listview)).getRefreshableView();
		tickets.getAdapter().getView(tickets.getHeaderViewsCount(), null, tickets).performClick();
		Activity detail = Robolectric.buildActivity(ServiceTicketDescriptionActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
		assertEquals("有效期至 : 2027-03-31", ((TextView) detail.findViewById(R.id.tvNote)).getText().toString());
		detail.findViewById(R.id.llservicenetwork).performClick();
		Activity outlets = Robolectric.buildActivity(ServiceTicketNetworkActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		Await.until(() -> ListedText.of(outlets.getWindow().getDecorView()).contains("平安合作洗车中心（福田店）"));
		String shown = ListedText.of(outlets.getWindow().getDecorView());
		assertTrue(shown, shown.contains("平安合作洗车中心（科技园店）") && !shown.contains("打蜡"));

		wallet.findViewById(R.id.title_right_tv).performClick();
		Activity used = Robolectric.buildActivity(ServiceTicketNotAvailableActivity.class, shadowOf(wallet).getNextStartedActivity())
				.setup().get();
		Await.until(() -> ListedText.of(used.getWindow().getDecorView()).contains("四轮定位"));
		assertFalse(ListedText.of(used.getWindow().getDecorView()).contains("精致洗车"));
	}
}
