package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Claim outlets of a city: the city's code by its name, or the city picked under its province, then the outlets under that code. */
@RunWith(RobolectricTestRunner.class)
public class ChamenShopActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void theOutletsOfTheDefaultCityAreListed() throws Exception {
		ChamenShopActivity activity = Robolectric.buildActivity(ChamenShopActivity.class, new Intent()).setup().get();
		ListView outlets = activity.findViewById(R.id.lv_chamenshop);
		Await.until(() -> outlets.getAdapter() != null);
		assertEquals("深圳市", ((TextView) activity.findViewById(R.id.tv_city_name)).getText().toString());
		assertEquals(2, outlets.getAdapter().getCount());
		TextView name = outlets.getAdapter().getView(1, null, outlets).findViewById(R.id.tv_service_name);
		assertEquals("平安产险深圳福田理赔中心", name.getText().toString());

		// another city through its province: 广东省 follows the header, the 4 hot cities and the second header
		activity.findViewById(R.id.tv_city_name).performClick();
		SelectCityActivity provinces = Robolectric.buildActivity(SelectCityActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView provinceList = provinces.findViewById(R.id.lv_select_city);
		provinceList.performItemClick(null, 6, 6);
		CityDetailActivity cities = Robolectric.buildActivity(CityDetailActivity.class,
				shadowOf(provinces).getNextStartedActivity()).setup().get();
		ListView cityList = cities.findViewById(R.id.lv_select_city);
		Await.until(() -> cityList.getAdapter() != null);
		assertEquals(2, cityList.getAdapter().getCount());
		TextView guangzhou = cityList.getAdapter().getView(1, null, cityList).findViewById(R.id.tv_city_name);
		assertEquals("广州市", guangzhou.getText().toString());
		cityList.performItemClick(null, 1, 1);

		ChamenShopActivity shops = Robolectric.buildActivity(ChamenShopActivity.class,
				shadowOf(cities).getNextStartedActivity()).setup().get();
		ListView found = shops.findViewById(R.id.lv_chamenshop);
		Await.until(() -> found.getAdapter() != null);
		assertEquals(1, found.getAdapter().getCount());
		name = found.getAdapter().getView(0, null, found).findViewById(R.id.tv_service_name);
		assertEquals("平安产险广州天河理赔中心", name.getText().toString());
	}

	@Test
	public void anOutletWithoutAnUpdateDateIsListed() throws Exception {
		ChamenShopActivity activity = Robolectric.buildActivity(ChamenShopActivity.class, new Intent()).setup().get();
		ListView outlets = activity.findViewById(R.id.lv_chamenshop);
		Await.until(() -> outlets.getAdapter() != null);
		activity.onChamenShopListener(new JSONObject().put("resultCode", "1").put("serviceInfo",
				new JSONArray().put(new JSONObject().put("servicename", "平安产险深圳南山理赔中心"))).toString());
		assertEquals(1, outlets.getAdapter().getCount());
	}
}
