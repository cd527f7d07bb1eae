package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Roadside rescue: up to three kinds of help, then the car, phone, ID and position are filed. */
@RunWith(RobolectricTestRunner.class)
public class ClaimCheckLossReliefTypeActivityTest {

	private static Store store;
	private StoreRows kept;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@After
	public void putBack() {
		ShownText.closeAll();
		if (kept != null) {
			kept.restore();
		}
	}

	@Test
	public void twoKindsOfHelpAreFiledOnceTheIdIsTheOwners() throws Exception {
		kept = StoreRows.keep(store, "reliefRequests");
		SignedIn.as("13900139101", "abc12345");
		Context app = RuntimeEnvironment.getApplication();
		UserSession.putString(app, AppConfig.KEY_LATITUDE, "22.5400");
		UserSession.putString(app, AppConfig.KEY_LONGITUDE, "113.9500");
		UserSession.putString(app, AppConfig.KEY_ADDRESS, "深圳市南山区科苑路");

		ClaimCheckLossReliefTypeActivity types = Robolectric.buildActivity(ClaimCheckLossReliefTypeActivity.class, new Intent()).setup().get();
		LinearLayout typeRows = types.findViewById(R.id.relief_type_layout);
		Await.until(() -> typeRows.getChildCount() > 0);
		assertEquals("换胎", ((TextView) typeRows.getChildAt(2).findViewById(R.id.relief_item_text)).getText().toString());
		typeRows.getChildAt(0).performClick();
		typeRows.getChildAt(2).performClick();
		types.findViewById(R.id.relief_next).performClick();
		Intent next = shadowOf(types).getNextStartedActivity();
		assertEquals("01,03", next.getStringExtra("type"));

		ClaimCheckLossReliefCarNoActivity car = Robolectric.buildActivity(ClaimCheckLossReliefCarNoActivity.class, next).setup().get();
		Await.until(() -> !car.carNames.isEmpty());
		((TextView) car.findViewById(R.id.relief_tel)).setText("13900139101");
		((TextView) car.findViewById(R.id.relief_credentials)).setText("440301198001011234");
		car.findViewById(R.id.relief_btn).performClick();
		Await.until(() -> ShownText.dialog().contains("身份证号与车主信息不符"));
		assertTrue(!car.isFinishing());

		ShownText.closeAll();
		((TextView) car.findViewById(R.id.relief_credentials)).setText("440301198502021234");
		car.findViewById(R.id.relief_btn).performClick();
		Await.until(car::isFinishing);
		assertEquals("救援申请已提交，请保持电话畅通", ShadowToast.getTextOfLatestToast());
		JSONObject filed;
		synchronized (store) {
			filed = store.first("reliefRequests", "carNo", "粤B3A101");
		}
		assertEquals("01,03", filed.getString("types"));
		assertEquals("113.95", filed.getString("longitude"));
	}
}
