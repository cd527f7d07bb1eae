package com.pingan.carowner.driverway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.pingan.carowner.Await;
import com.pingan.carowner.PhoneBook;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.driverway.view.OBDConnectDialog;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;
import com.pingan.driverway.service.AMapLocationService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** 平安行设置: the switches are stored, shown and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class DriverWaySettingActivityTest {

	private static StubServer server;
	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		server = StubServer.startShared();
	}

	@Before
	public void keepRows() {
		rows = StoreRows.keep(server.store(), "driveConfigs", "driveSwitches", "driveContacts");
	}

	@After
	public void restoreRows() {
		ShownText.closeAll();
		rows.restore();
	}

	private static DriverWaySettingActivity signedIn() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("20001");
		return Robolectric.buildActivity(DriverWaySettingActivity.class).setup().get();
	}

	/** Whether the server holds a row of the user 20001 with these fields. */
	private static boolean stored(String table, String... fieldValues) {
		synchronized (server.store()) {
			for (JSONObject row : server.store().where(table, "appsId", "20001")) {
				boolean all = true;
				for (int i = 0; i < fieldValues.length; i += 2) {
					all &= fieldValues[i + 1].equals(row.optString(fieldValues[i]));
				}
				if (all) {
					return true;
				}
			}
			return false;
		}
	}

	@Test
	public void turningDetailedRecordingOffIsStoredShownSavedAndSynced() {
		DriverWaySettingActivity activity = signedIn();
		ImageView radio = (ImageView) activity.findViewById(R.id.imageView_driver_way_pinganxing_switch);
		radio.performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PingAnXing_Yinsi", false));
		assertSame(activity.off, ((BitmapDrawable) radio.getDrawable()).getBitmap());
		Await.until(() -> stored("driveConfigs", "configKey", "PingAnXingPrivacy", "configValue", "1")
				&& stored("driveSwitches", "switchType", "2", "switchStatus", "1"));
	}

	@Test
	public void switchingRankingOnSendsTheContacts() {
		PhoneBook.holds("张三", "139-0013 9001");
		DriverWaySettingActivity activity = signedIn();
		activity.findViewById(R.id.imageView_driver_way_friend_rank_switch).performClick();
		Await.until(() -> stored("driveContacts", "name", "张三", "phone", "139-0013 9001"));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("isRank", 0));
		assertTrue(stored("driveConfigs", "configKey", "PingAnXingTogetherRank", "configValue", "1"));
	}

	@Test
	public void turningBluetoothModeOnListsTheBondedDevices() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("CAR-BT");
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		DriverWaySettingActivity activity = signedIn();
		activity.findViewById(R.id.radio_bluetooth).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.listView_driver_way_activity_set_bluetooth_item);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("CAR-BT", list.getAdapter().getItem(0));
	}

	@Test
	public void turningTheServiceOffStopsRecordingAndIsSyncedForTheLogin() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("20004");
		DriverWaySettingActivity activity = Robolectric.buildActivity(DriverWaySettingActivity.class).setup().get();
		activity.findViewById(R.id.radio_pinganxing_service).performClick();
		Await.until(() -> ShadowDialog.getLatestDialog() instanceof OBDConnectDialog);
		ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		ListView choices = (ListView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
		choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
		Await.until(() -> {
			synchronized (server.store()) {
				for (JSONObject row : server.store().where("driveSwitches", "appsId", "20004")) {
					if ("1".equals(row.optString("switchType")) && "0".equals(row.optString("switchStatus"))) {
						return true;
					}
				}
				return false;
			}
		});
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PingAnXing_Service", true));
		assertEquals(AMapLocationService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}
}
