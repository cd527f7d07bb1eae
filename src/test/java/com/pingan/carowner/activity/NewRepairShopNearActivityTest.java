package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Partner repair shops near the located phone: the screen takes the open cities' codes
 * (cityList.json) and, on the next pull, lists the home city's shops nearest first; a shop's detail opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NewRepairShopNearActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void theHomeCitysShopsAreListedNearestFirst() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UserSession.putString(app, AppConfig.KEY_CITY_NAME, "深圳市");
		NewRepairShopNearActivity a = Robolectric.buildActivity(NewRepairShopNearActivity.class).setup().get();
		// the fix the locator hands the screen (the emulated phone has no location provider)
		a.setGDLocation(new JSONObject().put("latitude", "22.5330").put("longitude", "113.9490").put("locality", "深圳市")
				.put("district_code", ""));
		Await.until(() -> app.getSharedPreferences("repair_shop_city_code", Context.MODE_PRIVATE).contains("深圳"));
		a.listView.setRefreshing();
		Await.until(() -> ListedText.of(a.getWindow().getDecorView()).contains("深圳大众4S店"));
		String shown = ListedText.of(a.getWindow().getDecorView());
		assertTrue(shown, shown.indexOf("科技园汽车维修中心") >= 0 && shown.indexOf("科技园汽车维修中心") < shown.indexOf("深圳大众4S店"));
		assertFalse(shown, shown.contains("平安合作快修店"));

		ListView rows = a.listView.getRefreshableView();
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).performClick();
		NewRepairShopDetailsActivity detail = Robolectric.buildActivity(NewRepairShopDetailsActivity.class, shadowOf(a).getNextStartedActivity())
				.setup().get();
		TextView address = (TextView) detail.findViewById(R.id.txt_loc);
		Await.until(() -> "深圳市南山区科技南十路2号".equals(address.getText().toString()));
		assertEquals("科技园汽车维修中心", ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
	}

	@Test
	public void withoutALocationTheLoadingDialogCloses() {
		NewRepairShopNearActivity a = Robolectric.buildActivity(NewRepairShopNearActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(a.loadingDialog.isShowing());
	}
}
