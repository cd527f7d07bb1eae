package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.RepairShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 修理厂详情: tapping the phone dials it without dashes, tapping the address opens the route map. */
@RunWith(RobolectricTestRunner.class)
public class RepairShopDetailsActivityTest {

	@Test
	public void phoneDialsAndAddressOpensTheRoute() {
		RepairShop shop = new RepairShop();
		shop.setRepairFactoryName("福田修理厂");
		shop.setAddress("深圳市福田区八卦岭");
		shop.setTelephone("0755-1234");
		Intent start = new Intent().putExtra("serviceshopEntity", shop);
		RepairShopDetailsActivity activity = Robolectric.buildActivity(RepairShopDetailsActivity.class, start).setup().get();

		activity.findViewById(R.id.txt_tel).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:07551234", dial.getDataString());

		activity.findViewById(R.id.txt_loc).performClick();
		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals(RepairShopMapRouteActivity.class.getName(), route.getComponent().getClassName());
		assertEquals("深圳市福田区八卦岭", ((RepairShop) route.getParcelableExtra("serviceShopEntity")).getAddress());
	}

	@Test
	public void aShopWithoutAPhoneIsNotDialled() {
		RepairShop shop = new RepairShop();
		shop.setTelephone("null");
		RepairShopDetailsActivity activity = Robolectric.buildActivity(RepairShopDetailsActivity.class,
				new Intent().putExtra("serviceshopEntity", shop)).setup().get();

		activity.findViewById(R.id.txt_tel).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
