package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.ui.activities.PersonalCenterActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stores opened from 个人中心: the home city's code by its name, then the city's stores with their
 * distance from the saved position; a city without stores shows the screen's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreNearActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@After
	public void close() {
		ShownText.closeAll();
	}

	private static StoreNearActivity openedFromPersonalCenter(String cityName) {
		Application app = RuntimeEnvironment.getApplication();
		UserSession.putString(app, AppConfig.KEY_CITY_NAME, cityName);
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		shadowOf(center).clearNextStartedActivities();
		center.findViewById(R.id.rl_pa_stores).performClick();
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(StoreNearActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(StoreNearActivity.class, next).setup().get();
	}

	@Test
	public void theHomeCitysStoresAreListedAndACityWithoutStoresSaysSo() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UserSession.putString(app, AppConfig.KEY_LATITUDE, "22.5330");
		UserSession.putString(app, AppConfig.KEY_LONGITUDE, "113.9490");
		StoreNearActivity shenzhen = openedFromPersonalCenter("深圳市");
		Await.until(() -> ListedText.of(shenzhen.getWindow().getDecorView()).contains("平安产险深圳福田理赔中心"));
		String shown = ListedText.of(shenzhen.getWindow().getDecorView());
		assertTrue(shown, shown.contains("平安产险深圳南山查勘点|深圳市南山区科苑路15号|8:30-18:00|872m|"));
		assertTrue(shenzhen.findViewById(R.id.back).getHeight() > 0);

		StoreNearActivity beijing = openedFromPersonalCenter("北京");
		TextView error = (TextView) beijing.findViewById(R.id.txtErrorInfo);
		Await.until(() -> error.getText().toString().equals("暂无示例门店！"));
		shown = ListedText.of(beijing.getWindow().getDecorView());
		assertFalse(shown, shown.contains("平安产险"));
	}
}
