package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Claim outlets of a city: the city's code by its name, then the outlets under that code. */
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
	}
}
