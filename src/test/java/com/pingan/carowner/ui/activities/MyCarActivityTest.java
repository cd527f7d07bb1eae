package com.pingan.carowner.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.addcar.activity.RegisterCarVarifyActivity;
import com.pingan.carowner.addcar.activity.UpdateCarInfoActivity;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 我的车辆: the user's cars fetched from the server, one opened for editing; an unverified car's verify entry; the empty state. */
@RunWith(RobolectricTestRunner.class)
public class MyCarActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@After
	public void close() {
		ShownText.closeAll();
	}

	private static MyCarActivity refreshed(String aopsId) {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId(aopsId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCarActivity.class).putExtra("successed_flag", true);
		return Robolectric.buildActivity(MyCarActivity.class, intent).setup().get();
	}

	@Test
	public void theCarsComeFromTheServerAndOneOpensForEditing() {
		MyCarActivity activity = refreshed("310001");
		TextView plate = (TextView) activity.findViewById(R.id.tv_plate_number_1);
		Await.until(() -> "粤B12345".equals(plate.getText().toString()));
		assertEquals("LSVAA4182E2123456", ((TextView) activity.findViewById(R.id.tv_item_frame_number_value)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_plate_area_have_car).getVisibility());
		activity.findViewById(R.id.rl_car_info).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(UpdateCarInfoActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("C1", edit.getStringExtra("carId"));
	}

	@Test
	public void aUserWithoutCarsSeesTheNoCarArea() {
		MyCarActivity activity = refreshed("320002");
		Await.until(() -> activity.findViewById(R.id.rl_plate_area_no_car).getVisibility() == View.VISIBLE);
		assertEquals("---", ((TextView) activity.findViewById(R.id.tv_item_frame_number_value)).getText().toString());
	}

	@Test
	public void anUnverifiedCarOpensTheOwnerCheck() throws Exception {
		Store store = StubServer.startShared().store();
		StoreRows kept = StoreRows.keep(store, "cars");
		try {
			synchronized (store) {
				store.first("cars", "carId", "C1").put("certified", "N");
			}
			MyCarActivity activity = refreshed("310001");
			TextView plate = (TextView) activity.findViewById(R.id.tv_plate_number_1);
			Await.until(() -> "粤B12345".equals(plate.getText().toString()));
			assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_policy1).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.rl_policy).getVisibility());
			activity.findViewById(R.id.rl_policy1).performClick();
			Intent verify = shadowOf(activity).getNextStartedActivity();
			assertEquals(RegisterCarVarifyActivity.class.getName(), verify.getComponent().getClassName());
			assertEquals("C1", verify.getStringExtra("carID"));
		} finally {
			kept.restore();
		}
	}
}
