package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.CarBrandEntity;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Used-car valuation: the brands under their letters, then a brand's series. */
@RunWith(RobolectricTestRunner.class)
public class PAHaoCheCarBrandActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void theBrandsAndABrandsSeriesAreListed() {
		PAHaoCheCarBrandActivity brands = Robolectric.buildActivity(PAHaoCheCarBrandActivity.class, new Intent()).setup().get();
		ListView list = (ListView) brands.findViewById(R.id.carbrandlistview);
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertEquals("奥迪", ((CarBrandEntity) list.getAdapter().getItem(1)).getCarbrandName());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PAHaoCheCarSerialsActivity.class).putExtra("modelId", "3");
		PAHaoCheCarSerialsActivity series = Robolectric.buildActivity(PAHaoCheCarSerialsActivity.class, intent).setup().get();
		ListView serialList = (ListView) series.findViewById(R.id.carserialslistview);
		Await.until(() -> serialList.getAdapter().getCount() == 2);
	}
}
