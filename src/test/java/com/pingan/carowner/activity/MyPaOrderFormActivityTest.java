package com.pingan.carowner.activity;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 我的订单 (pull to refresh): the signed-in user's orders from the server are listed. */
@RunWith(RobolectricTestRunner.class)
public class MyPaOrderFormActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void theUsersOrdersAreListed() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		MyPaOrderFormActivity activity = Robolectric.buildActivity(MyPaOrderFormActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.order_list)).getRefreshableView();
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts(list.getAdapter().getView(i, null, list), shown);
		}
		assertTrue(shown.toString(), shown.toString().contains("违章代办订单"));
		assertTrue(shown.toString(), shown.toString().contains("车险订单"));
	}

	private static void texts(android.view.View view, StringBuilder out) {
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('|');
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				texts(((android.view.ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
