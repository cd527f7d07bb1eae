package com.pingan.carowner.driverway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.driverway.common.DrivewayConstants;
import com.pingan.carowner.driverway.datebase.LogDetailDBHelper;
import com.pingan.carowner.driverway.model.LogDetailInfo;
import com.pingan.carowner.driverway.model.LogHeader;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import java.io.FileInputStream;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 帮助: the settings' power-saving mark opens help, whose feedback box sends the driving log with the text. */
@RunWith(RobolectricTestRunner.class)
public class DriverWaySetHintActivityTest {

	private static StubServer server;
	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		server = StubServer.startShared();
	}

	@Before
	public void keepRows() {
		rows = StoreRows.keep(server.store(), "driveLogs");
	}

	@After
	public void restoreRows() {
		ShownText.closeAll();
		rows.restore();
	}

	/** Help as the settings' 省电 mark opens it, its feedback text sent. */
	private static Dialog send(String userId, String text, String toast) {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId(userId);
		DriverWaySettingActivity settings = Robolectric.buildActivity(DriverWaySettingActivity.class).setup().get();
		settings.findViewById(R.id.linearlayout_driver_way_set_electric_makr).performClick();
		Intent help = shadowOf(settings).getNextStartedActivity();
		assertEquals(1, help.getIntExtra("drivert_set", 0));
		DriverWaySetHintActivity activity = Robolectric.buildActivity(DriverWaySetHintActivity.class, help).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView_driver_way_set_hint);
		list.getAdapter().getView(3, null, list).findViewById(R.id.textView_driver_way_set_hint_data_uploading).performClick();
		Dialog feedback = ShadowDialog.getLatestDialog();
		((EditText) feedback.findViewById(R.id.driver_way_core_help_edittext)).setText(text);
		feedback.findViewById(R.id.driver_way_core_help_submit).performClick();
		Await.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		return feedback;
	}

	private static int logs(String userId) {
		synchronized (server.store()) {
			return server.store().where("driveLogs", "appsId", userId).size();
		}
	}

	@Test
	public void theFeedbackTextIsSentWithTheLogAndAnUnregisteredUserIsRefused() {
		Dialog refused = send("99999", "行程没有记录", "上传失败");
		assertEquals(true, refused.isShowing());

		Dialog sent = send("20001", "行程没有记录", "上传成功");
		assertFalse(sent.isShowing());
		assertEquals(1, logs("20001"));
		synchronized (server.store()) {
			assertEquals("行程没有记录", server.store().first("driveLogs", "appsId", "20001").optString("description"));
		}
	}

	@Test
	public void onlyTheDaysNotYetSentArePacked() throws Exception {
		LogDetailDBHelper db = LogDetailDBHelper.getInstance(RuntimeEnvironment.getApplication());
		db.addToLogHeaderTable(new LogHeader(null, 20200101, 0L, 1));
		db.addToLogDetailInfoTable(new LogDetailInfo(null, 20200101, "2020-01-01 08:00:00", 0, "行程", "已发送的记录", "1.0"));
		db.addToLogHeaderTable(new LogHeader(null, 20200102, 0L, 0));
		db.addToLogDetailInfoTable(new LogDetailInfo(null, 20200102, "2020-01-02 08:00:00", 0, "行程", "未发送的记录", "1.0"));
		send("20001", "行程没有记录", "上传成功");
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(DrivewayConstants.ZIP_FILE_PATH))) {
			zip.getNextEntry();
			String packed = new Scanner(zip, "UTF-8").useDelimiter("\\A").next();
			assertTrue(packed, packed.contains("未发送的记录") && !packed.contains("已发送的记录"));
		}
	}
}
