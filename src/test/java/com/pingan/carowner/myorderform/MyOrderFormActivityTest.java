package com.pingan.carowner.myorderform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 我的订单: the list from the server; deleting an order in edit mode reaches the server when editing ends. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderFormActivityTest {

	private static Store store;
	private List<JSONObject> before;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@After
	public void restore() {
		ShownText.closeAll();
		if (before != null) {
			store.table("orders").clear();
			store.table("orders").addAll(before);
		}
	}

	@Test
	public void anOrderIsListedAndDeletedInEditMode() {
		before = new ArrayList<JSONObject>(store.table("orders"));
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		MyOrderFormActivity activity = Robolectric.buildActivity(MyOrderFormActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.order_list);
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		ListAdapter adapter = list.getAdapter();
		int position = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (((TextView) row.findViewById(R.id.order_num)).getText().toString().contains("O20261101")) {
				position = i;
				assertEquals("未付款", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
			}
		}
		assertTrue("the unpaid violation order is listed", position >= 0);

		TextView edit = (TextView) activity.findViewById(R.id.del_txt);
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.del_img).getVisibility());
		row.findViewById(R.id.del_img).performClick();
		edit.performClick();
		// the server removes the row on its own thread: read the store under its lock
		Await.until(() -> {
			synchronized (store) {
				return store.first("orders", "orderId", "O20261101") == null;
			}
		});
		assertEquals("编辑", edit.getText().toString());
	}
}
