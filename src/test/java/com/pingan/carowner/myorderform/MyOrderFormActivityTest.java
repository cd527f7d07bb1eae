package com.pingan.carowner.myorderform;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

/** 我的订单: the user's unpaid and finished orders, as the server lists them. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderFormActivityTest {

	@After
	public void signOut() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
	}

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	private static String status(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.order_status)).getText().toString();
	}

	@Test
	public void theOpenOrdersAreListedAndTheFinishedTabListsThePaidOnes() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("U10001");
		MyOrderFormActivity activity = Robolectric.buildActivity(MyOrderFormActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.order_list);
		Await.until(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("未付款", status(list, 0));

		activity.findViewById(R.id.account_btn).performClick();
		final ListAdapter open = list.getAdapter();
		Await.until(() -> list.getAdapter() != open || "已付款".equals(status(list, 0)));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("已付款", status(list, 0));
	}

	@Test
	public void withoutLoginTheScreenAsksToLogIn() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
		MyOrderFormActivity activity = Robolectric.buildActivity(MyOrderFormActivity.class).setup().get();
		TextView empty = (TextView) activity.findViewById(R.id.no_form_textView);
		assertEquals("请登录后再查询！", empty.getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());
	}
}
