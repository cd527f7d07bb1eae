package com.pingan.carowner.mydistributionadress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** 我的配送地址: adding an address (region from the pickers) lists it and stores it on the server; the form's checks, at most 5. */
@RunWith(RobolectricTestRunner.class)
public class MyDistributionAdressActivityTest {

	private static Store store;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@After
	public void restore() {
		ShownText.closeAll();
		synchronized (store) {
			store.table("addresses").removeAll(store.where("addresses", "userId", "U740001"));
		}
	}

	/** Opens the screen for a user; with no address yet it shows the add form once the server answered. */
	private static MyDistributionAdressActivity open(String aopsId) {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid(aopsId);
		MyDistributionAdressActivity a = Robolectric.buildActivity(MyDistributionAdressActivity.class).setup().get();
		Await.until(() -> a.findViewById(R.id.btn_ok) != null || a.findViewById(R.id.adress_list) != null);
		return a;
	}

	private static void type(MyDistributionAdressActivity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Taps the row of the province, city or area list that shows the name. */
	private static void pick(MyDistributionAdressActivity a, String name) {
		ListView list = (ListView) a.findViewById(R.id.city_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.adress_text)).getText().toString())) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no " + name + " to pick");
	}

	private static ListAdapter addressList(MyDistributionAdressActivity a) {
		// the pull-to-refresh list wraps the addresses' adapter with its header row
		return ((HeaderViewListAdapter) ((PullToRefreshListView) a.findViewById(R.id.adress_list)).getRefreshableView().getAdapter())
				.getWrappedAdapter();
	}

	private static String okSays(MyDistributionAdressActivity a) {
		a.findViewById(R.id.btn_ok).performClick();
		String shown = ShownText.dialog();
		ShownText.closeAll();
		return shown;
	}

	@Test
	public void anAddedAddressIsListedAndStored() {
		MyDistributionAdressActivity a = open("740001");
		type(a, R.id.name_clearditText, "周七");
		type(a, R.id.tel_clearditText, "13600136001");
		a.findViewById(R.id.city_clearditText).performClick();
		pick(a, "广东省");
		pick(a, "深圳市");
		pick(a, "南山区");
		assertEquals("广东省深圳市南山区", ((TextView) a.findViewById(R.id.city_clearditText)).getText().toString());
		type(a, R.id.adress_clearditText, "科技园南区8栋");
		a.findViewById(R.id.btn_ok).performClick();

		Await.until(() -> a.findViewById(R.id.adress_list) != null && addressList(a).getCount() == 2);
		View row = addressList(a).getView(0, null, null);
		assertEquals("周七", ((TextView) row.findViewById(R.id.people_name)).getText().toString());
		assertEquals("广东省深圳市南山区 科技园南区8栋", ((TextView) row.findViewById(R.id.people_address)).getText().toString());
		List<JSONObject> stored;
		synchronized (store) {
			stored = store.where("addresses", "userId", "U740001");
		}
		assertEquals(1, stored.size());
		assertEquals("440303", stored.get(0).optString("areaID"));
		assertEquals("Y", stored.get(0).optString("defaultFlag"));
	}

	@Test
	public void theFormAsksForEachFieldAndTheListHoldsFive() {
		MyDistributionAdressActivity a = open("740001");
		assertTrue(okSays(a).contains("请输入联系人"));
		type(a, R.id.name_clearditText, "周七");
		assertTrue(okSays(a).contains("请输入联系电话"));
		type(a, R.id.tel_clearditText, "13600136001");
		assertTrue(okSays(a).contains("请选择地区"));
		a.findViewById(R.id.city_clearditText).performClick();
		pick(a, "北京市");
		pick(a, "东城区");
		assertEquals("北京市东城区", ((TextView) a.findViewById(R.id.city_clearditText)).getText().toString());
		assertTrue(okSays(a).contains("请输入详细地址"));

		MyDistributionAdressActivity full = open("740002");
		ListAdapter list = addressList(full);
		assertEquals(6, list.getCount());
		list.getView(5, null, null).findViewById(R.id.add_new_adress_item).performClick();
		assertTrue(ShownText.dialog().contains("最多只能有5个配送地址"));
	}

	@Test
	public void backFromAMunicipalitysAreasShowsTheProvinces() {
		MyDistributionAdressActivity a = open("740001");
		a.findViewById(R.id.city_clearditText).performClick();
		pick(a, "北京市");
		a.onBackPressed();
		pick(a, "广东省");
		pick(a, "深圳市");
	}
}
