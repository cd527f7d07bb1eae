package com.pingan.carowner.checkbreakrule.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 查违章 car list: a bound car opens the violation page for that car. */
@RunWith(RobolectricTestRunner.class)
public class WeiZhangCarListActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void aBoundCarOpensItsViolations() throws Exception {
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setUserId("U10001");
		session.setMobile("13800138000");
		Car car = new Car();
		car.setCarId("C1");
		car.setCarNo("粤B12345");
		car.setFrameNo("LSVAA4182E2123456");
		car.setEngineNo("E123456");
		Car.addCarByService(car);

		WeiZhangCarListActivity list = Robolectric.buildActivity(WeiZhangCarListActivity.class).setup().get();
		LinearLayout cars = (LinearLayout) list.findViewById(R.id.weizhang_car_list_ll_carlist);
		assertEquals(1, cars.getChildCount());
		assertEquals("粤B12345", ((TextView) cars.getChildAt(0).findViewById(R.id.item_car_list_tv_carnum)).getText().toString());
		assertEquals("添加车辆", ((TextView) list.findViewById(R.id.weizhang_car_list_btn_delete)).getText().toString());

		Thread.sleep(ClickGuard.INTERVAL + 10); // taps closer together count as one (ClickGuard)
		cars.getChildAt(0).findViewById(R.id.item_car_list_ll_carnum).performClick();
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(WeiZhangResultActivity.class.getName(), opened.getComponent().getClassName());
		final WeiZhangResultActivity result = Robolectric.buildActivity(WeiZhangResultActivity.class, opened).setup().get();
		Await.until(() -> result.listView.getVisibility() == View.VISIBLE);
		assertEquals(2, result.violations.size());
	}
}
