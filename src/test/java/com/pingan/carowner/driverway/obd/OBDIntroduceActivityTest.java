package com.pingan.carowner.driverway.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.lib.extra.zxing.CaptureActivity;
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

/** OBD 绑定: scan or type the terminal number, then 完成 binds the box to the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class OBDIntroduceActivityTest {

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

	/** Types the number on the introduction page, goes on and taps 完成 on the car series page. */
	private static ChooseCarSeriesActivity bind(String terminalNo, String toast) {
		OBDIntroduceActivity activity = Robolectric.buildActivity(OBDIntroduceActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.dirver_way_obd_introduce_show)).setText(terminalNo);
		activity.findViewById(R.id.obd_introduce_next).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChooseCarSeriesActivity.class.getName(), next.getComponent().getClassName());
		ChooseCarSeriesActivity series = Robolectric.buildActivity(ChooseCarSeriesActivity.class, next).setup().get();
		series.findViewById(R.id.choose_series_finish).performClick();
		Await.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		return series;
	}

	private static String boundBox() {
		synchronized (server.store()) {
			return server.store().first("driveUsers", "appsId", "310001").optString("terminalNo");
		}
	}

	@Test
	public void aTypedTerminalNumberIsBoundAndAnotherUsersBoxIsRefused() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		// the phone number as the app keeps it after signing in
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(Constants.MOBILE_NUMBER, "13800138000").commit();
		OBDIntroduceActivity scan = Robolectric.buildActivity(OBDIntroduceActivity.class).setup().get();
		scan.findViewById(R.id.textView_scaner).performClick();
		assertEquals(CaptureActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());

		ChooseCarSeriesActivity refused = bind("880001", "该终端已被其他用户绑定");
		assertFalse(refused.isFinishing());
		assertEquals("", boundBox());

		ChooseCarSeriesActivity bound = bind("862010030012345", "OBD切换成功");
		Await.until(bound::isFinishing);
		assertEquals("862010030012345", boundBox());
		assertEquals(Constants.OBD, PreferenceManager.getDefaultSharedPreferences(bound).getString(Constants.TERMINAL_TYPE, null));
	}
}
