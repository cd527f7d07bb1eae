package com.pingan.carowner.mydistributionadress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.common.Constants;
import org.robolectric.shadows.ShadowDialog;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** 我的配送地址: the list from the server, adding one through the region pickers, deleting, the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class MyDistributionAdressActivityTest {

	private List<JSONObject> before;

	private static Store store;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@Before
	public void logIn() throws Exception {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("A10001");
		Constants.isRefRefresh = true;
		before = new ArrayList<JSONObject>();
		for (JSONObject row : store.table("addresses")) {
			before.add(new JSONObject(row.toString()));
		}
	}

	@After
	public void restore() throws Exception {
		List<JSONObject> rows = store.table("addresses");
		rows.clear();
		rows.addAll(before);
	}

	private static ViewGroup content(MyDistributionAdressActivity activity) {
		return (ViewGroup) activity.findViewById(R.id.view_layout);
	}

	private static ListAdapter addressList(MyDistributionAdressActivity activity) {
		PullToRefreshListView list = (PullToRefreshListView) content(activity).findViewById(R.id.adress_list);
		return list == null ? null : list.getRefreshableView().getAdapter();
	}

	private static View row(MyDistributionAdressActivity activity, int position) {
		return addressList(activity).getView(position, null, content(activity));
	}

	private static MyDistributionAdressActivity listed(int rows) {
		MyDistributionAdressActivity activity = Robolectric.buildActivity(MyDistributionAdressActivity.class).setup().get();
		Await.until(() -> addressList(activity) != null && addressList(activity).getCount() == rows + 1);
		return activity;
	}

	private static void pick(MyDistributionAdressActivity activity, String name) {
		ListView list = (ListView) content(activity).findViewById(R.id.city_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View item = list.getAdapter().getView(i, null, list);
			if (ShownTextOf(item).contains(name)) {
				list.performItemClick(item, i, i);
				return;
			}
		}
		throw new AssertionError("no " + name + " to pick");
	}

	private static String ShownTextOf(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(ShownTextOf(((ViewGroup) view).getChildAt(i))).append('|');
			}
		}
		return out.toString();
	}

	private static void typeForm(MyDistributionAdressActivity activity, String name, String tel, String address) {
		((EditText) content(activity).findViewById(R.id.name_clearditText)).setText(name);
		((EditText) content(activity).findViewById(R.id.tel_clearditText)).setText(tel);
		((EditText) content(activity).findViewById(R.id.adress_clearditText)).setText(address);
	}

	@Test
	public void anAddressIsAddedThroughTheRegionPickers() throws Exception {
		MyDistributionAdressActivity activity = listed(1);
		assertTrue(ShownTextOf(row(activity, 0)).contains("坂田街道五和大道1号"));
		row(activity, 1).findViewById(R.id.add_new_adress_item).performClick();
		typeForm(activity, "王五", "13700137000", "科技园南区8栋");
		content(activity).findViewById(R.id.city_clearditText).performClick();
		pick(activity, "广东");
		pick(activity, "深圳");
		pick(activity, "宝安");
		assertTrue(((TextView) content(activity).findViewById(R.id.city_clearditText)).getText().toString().contains("宝安区"));
		content(activity).findViewById(R.id.btn_ok).performClick();
		Await.until(() -> store.table("addresses").size() == 2);
		JSONObject added = store.first("addresses", "contact", "王五");
		assertEquals("440304", added.getString("areaID"));
		assertEquals("科技园南区8栋", added.getString("addressName"));
		Await.until(() -> addressList(activity) != null && addressList(activity).getCount() == 3);
	}

	@Test
	public void theFormSaysWhatIsMissing() {
		MyDistributionAdressActivity activity = listed(1);
		row(activity, 1).findViewById(R.id.add_new_adress_item).performClick();
		typeForm(activity, "", "", "");
		content(activity).findViewById(R.id.btn_ok).performClick();
		assertTrue(ShownText.dialog().contains("请输入联系人"));
		ShadowDialog.getLatestDialog().dismiss();
		typeForm(activity, "王五", "", "");
		content(activity).findViewById(R.id.btn_ok).performClick();
		assertTrue(ShownText.dialog().contains("请输入联系电话"));
		ShadowDialog.getLatestDialog().dismiss();
		typeForm(activity, "王五", "13700137000", "");
		content(activity).findViewById(R.id.btn_ok).performClick();
		assertTrue(ShownText.dialog().contains("请选择地区"));
		assertEquals(1, store.table("addresses").size());
	}

	@Test
	public void aSixthAddressIsRefused() throws Exception {
		for (int i = 2; i <= 5; i++) {
			store.table("addresses").add(new JSONObject(before.get(0).toString())
					.put("addressID", "AD" + i).put("defaultFlag", "N").put("addressName", "地址" + i));
		}
		MyDistributionAdressActivity activity = listed(5);
		row(activity, 5).findViewById(R.id.add_new_adress_item).performClick();
		assertTrue(ShownText.dialog().contains("最多只能有5个配送地址"));
		assertEquals(5, store.table("addresses").size());
	}

	@Test
	public void aLongPressDeletesTheAddress() throws Exception {
		MyDistributionAdressActivity activity = listed(1);
		row(activity, 0).findViewById(R.id.address_item).performLongClick();
		assertTrue(ShownText.dialog().contains("是否删除该地址"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		Await.until(() -> store.table("addresses").isEmpty());
		Await.until(activity::isFinishing);
		assertNull(store.first("addresses", "addressID", "AD1"));
	}
}
