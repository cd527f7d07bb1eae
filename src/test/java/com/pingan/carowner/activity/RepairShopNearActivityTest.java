package com.pingan.carowner.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.ui.activities.PersonalCenterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 个人中心's 附近维修店: the home city's code, then its repair shops nearest first, without a pull. */
@RunWith(RobolectricTestRunner.class)
public class RepairShopNearActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void theHomeCitysShopsAreListed() {
		UserSession.putString(RuntimeEnvironment.getApplication(), AppConfig.KEY_CITY_NAME, "深圳市");
		PersonalCenterActivity me = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		shadowOf(me).clearNextStartedActivities();
		me.findViewById(R.id.rl_maintenance_shop).performClick();
		RepairShopNearActivity a = Robolectric.buildActivity(RepairShopNearActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
		Await.until(() -> ListedText.of(a.getWindow().getDecorView()).contains("深圳大众4S店"));
		String shown = ListedText.of(a.getWindow().getDecorView());
		assertTrue(shown, shown.contains("科技园汽车维修中心") && !shown.contains("平安合作快修店"));
		// each row tells how many have used the shop
		assertTrue(shown, shown.contains("18人使用") && shown.contains("7人使用"));
		assertTrue(a.findViewById(R.id.back).getHeight() > 0);
	}
}
