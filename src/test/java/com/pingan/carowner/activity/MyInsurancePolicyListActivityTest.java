package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** 我的保单: the user's cars with policies, grouped by plate; a user without cars is asked to add one. */
@RunWith(RobolectricTestRunner.class)
public class MyInsurancePolicyListActivityTest {

	@After
	public void signOut() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
	}

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void thePlatesWithPoliciesAreListedAndPullingDownEndsTheRefresh() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("U10001");
		MyInsurancePolicyListActivity activity = Robolectric.buildActivity(MyInsurancePolicyListActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lsitview_mycar);
		Await.until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("粤B12345", ((TextView) row.findViewById(R.id.chepai_txt)).getText().toString());

		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.listview);
		pull.setRefreshing();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void aUserWithoutCarsIsAskedToAddOne() throws Exception {
		List<JSONObject> users = StubServer.startShared().store().table("users");
		JSONObject carless = new JSONObject().put("userId", "U40404").put("aopsId", "340404").put("mobile", "13900140404");
		users.add(carless);
		try {
			UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("U40404");
			MyInsurancePolicyListActivity activity = Robolectric.buildActivity(MyInsurancePolicyListActivity.class).setup().get();
			final View addCar = activity.findViewById(R.id.addcar_lin);
			Await.until(() -> addCar.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, activity.findViewById(R.id.listview).getVisibility());
			assertFalse(((ListView) activity.findViewById(R.id.lsitview_mycar)).getAdapter() != null);
		} finally {
			users.remove(carless);
		}
	}
}
