package com.pingan.carowner.driverway.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.entity.GasStation;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的爱车 (OBD): the car's last position, its current and past faults, and arming the box. */
@RunWith(RobolectricTestRunner.class)
public class MyCarActivityTest {

	private static StubServer server;
	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		server = StubServer.startShared();
	}

	@Before
	public void keepRows() {
		rows = StoreRows.keep(server.store(), "driveUsers");
	}

	@After
	public void restoreRows() {
		ShownText.closeAll();
		rows.restore();
	}

	/** My car as the 平安行 home opens it, with the box number kept on the phone. */
	private static MyCarActivity open(String terminalNo) {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("320002");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(Constants.OBD_TERMINAL_NO, terminalNo).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCarActivity.class)
				.putExtra("terminalForeState", 0).putExtra("terminalProblem", 0);
		return Robolectric.buildActivity(MyCarActivity.class, intent).setup().get();
	}

	private static int armed() {
		synchronized (server.store()) {
			return server.store().first("driveUsers", "appsId", "320002").optInt("terminalForeState");
		}
	}

	@Test
	public void theCarsPositionAndFaultsShowAndTheBoxCanBeArmed() {
		MyCarActivity other = open("880002"); // not this user's box: refused
		other.findViewById(R.id.imageView_dirver_way_mycar_map_protect).performClick();
		Await.until(() -> "未绑定OBD终端".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, armed());

		final MyCarActivity activity = open("880001");
		Await.until(() -> activity.latitude != 0);
		activity.findViewById(R.id.imageView_dirver_way_mycar_map_tomycar).performClick();
		GasStation car = shadowOf(activity).getNextStartedActivity().getExtras().getParcelable("gasEntity");
		assertEquals(22.538, Double.parseDouble(car.getWeidu()), 1e-6);
		assertEquals(113.942, Double.parseDouble(car.getJingdu()), 1e-6);

		activity.findViewById(R.id.imageView_dirver_way_mycar_map_trouble).performClick();
		Intent trouble = shadowOf(activity).getNextStartedActivity();
		String faults = trouble.getStringExtra("troublelist");
		assertTrue(faults, faults.contains("P0171"));
		assertFalse(faults, faults.contains("P0420")); // cleared
		MyCarTroubleActivity current = Robolectric.buildActivity(MyCarTroubleActivity.class, trouble).setup().get();
		current.findViewById(R.id.button_driver_way_lsgz).performClick();
		HistoryTroubleActivity history = Robolectric.buildActivity(HistoryTroubleActivity.class,
				shadowOf(current).getNextStartedActivity()).setup().get();
		final ListView all = (ListView) history.findViewById(R.id.driver_way_history_trouble_listview);
		Await.until(() -> all.getAdapter() != null && all.getAdapter().getCount() == 2); // the cleared one too

		activity.findViewById(R.id.imageView_dirver_way_mycar_map_protect).performClick();
		Await.until(() -> "设防成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, armed());
	}
}
