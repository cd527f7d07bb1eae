package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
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

/**
 * 免费服务券: the signed-in user's unused coupons by service (not another user's), a service's
 * coupons with their codes and its outlets (服务网点), and the used ones. The screens first probe the network
 * (DeviceInfoUtil.isNetAvailble), whose page the stand-in serves once the probe reads its address
 * from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeCouponActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@After
	public void close() {
		ShownText.closeAll();
	}

	@Test
	public void couponsOfAServiceAndTheUsedOnesAreShown() {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		FreeCouponActivity list = Robolectric.buildActivity(FreeCouponActivity.class, new Intent()).setup().get();
		ListView rows = ((com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView) list.findViewById(R.id.free_coupon_list))
				.getRefreshableView();
		Await.until(() -> shown(rows).contains("免费洗车"));
		assertFalse(shown(rows), shown(rows).contains("免费打蜡"));

		int position = rows.getHeaderViewsCount();
		while (!shown(rows.getAdapter().getView(position, null, rows)).contains("免费洗车")) {
			position++;
		}
		rows.performItemClick(null, position, position);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("2", open.getStringExtra("serviceNum"));
		Activity service = Robolectric.buildActivity(FreeServiceListActivity.class, open).setup().get();
		Await.until(() -> shown(service.getWindow().getDecorView()).contains("验证码: 8802"));
		String codes = shown(service.getWindow().getDecorView());
		assertTrue(codes, codes.contains("验证码: 8801"));
		assertFalse(codes, codes.contains("8804"));
		service.findViewById(R.id.button1).performClick();
		Activity outlets = Robolectric.buildActivity(CarServiceShopNearActivity.class, shadowOf(service).getNextStartedActivity()).setup().get();
		Await.until(() -> shown(outlets.getWindow().getDecorView()).contains("平安合作洗车中心（科技园店）"));
		assertFalse(shown(outlets.getWindow().getDecorView()).contains("打蜡"));

		list.findViewById(R.id.tv_photo).performClick();
		Activity used = Robolectric.buildActivity(UserdCouponListActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		Await.until(() -> shown(used.getWindow().getDecorView()).contains("验证码: 8803"));
	}

	@Test
	public void aUsedCouponWithADecimalValueIsListed() throws Exception {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		StubServer server = StubServer.startShared();
		JSONObject half = new JSONObject().put("offerId", "F9").put("userId", "U10001").put("serviceItemName", "免费打蜡")
				.put("carNo", "").put("consumeCode", "8809").put("phoneConsumeCode", "138001380008809").put("remark", "")
				.put("serviceUnitPrice", "12.5").put("used", "Y").put("consumeDate", "2026-11-09");
		synchronized (server.store()) {
			server.store().table("offers").add(half);
		}
		try {
			Activity used = Robolectric.buildActivity(UserdCouponListActivity.class, new Intent().putExtra("from", "msg")).setup().get();
			Await.until(() -> shown(used.getWindow().getDecorView()).contains("验证码: 8809"));
			assertEquals("92.5", ((TextView) used.findViewById(R.id.text2)).getText().toString());
		} finally {
			synchronized (server.store()) {
				server.store().table("offers").remove(half);
			}
		}
	}

	private static String shown(View view) {
		return ListedText.of(view);
	}
}
