package com.pingan.carowner.driverway.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.pingan.carowner.Await;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.driverway.datebase.LogDetailDBHelper;
import com.pingan.carowner.driverway.model.LogDetailInfo;
import com.pingan.carowner.driverway.model.LogHeader;
import com.pingan.carowner.server.StubServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 日志上传: the day's driving log, as PALog keeps it, goes to the upload URL in packages and is marked uploaded. */
@RunWith(RobolectricTestRunner.class)
public class LogUpLoadServiceTest {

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
		rows.restore();
	}

	@Test
	public void theDaysLogIsSentAndMarkedUploaded() {
		Context context = RuntimeEnvironment.getApplication();
		PALog log = new PALog(context);
		log.i("行程", "开始记录");
		log.error("上传", "网络超时");
		Robolectric.buildService(LogUpLoadService.class).create();
		Await.until(() -> LogDetailDBHelper.getInstance(context).getUnUploadLog(0).isEmpty());
		synchronized (server.store()) {
			List<JSONObject> logs = server.store().table("driveLogs");
			assertEquals(1, logs.size());
			assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), logs.get(0).optString("logId"));
			assertTrue(logs.get(0).optString("log").contains("开始记录") && logs.get(0).optString("log").contains("网络超时"));
			assertEquals(logs.get(0).optString("log"), 2, logs.get(0).optString("log").split(";").length); // one record each
		}
	}

	/** A waiting day of past logs, written as PALog writes it. */
	private static void day(LogDetailDBHelper db, int logId, String... texts) {
		db.addToLogHeaderTable(new LogHeader(null, logId, 0L, 0));
		for (String text : texts) {
			db.addToLogDetailInfoTable(new LogDetailInfo(null, logId, "2020-01-01 08:00:00", 0, "行程", text, "1.0"));
		}
	}

	private static String sent(String logId) {
		StringBuilder log = new StringBuilder();
		synchronized (server.store()) {
			for (JSONObject row : server.store().where("driveLogs", "logId", logId)) {
				log.append(row.optString("log"));
			}
		}
		return log.toString();
	}

	@Test
	public void eachWaitingDayIsSentWithItsOwnRecords() {
		LogDetailDBHelper db = LogDetailDBHelper.getInstance(RuntimeEnvironment.getApplication());
		day(db, 20200101, "一日的记录");
		day(db, 20200102, "二日的记录");
		Robolectric.buildService(LogUpLoadService.class).create();
		Await.until(() -> db.getUnUploadLog(0).isEmpty());
		assertEquals("一日的记录", sent("20200101").split(",")[5]);
		assertEquals("二日的记录", sent("20200102").split(",")[5]);
		assertEquals(1, sent("20200102").split(";").length);
	}

	@Test
	public void aDayLongerThanOnePackageIsSentWhole() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("package", "1").commit();
		LogDetailDBHelper db = LogDetailDBHelper.getInstance(context);
		day(db, 20200103, "第一条", "第二条");
		Robolectric.buildService(LogUpLoadService.class).create();
		Await.until(() -> db.getUnUploadLog(0).isEmpty());
		assertTrue(sent("20200103"), sent("20200103").contains("第一条") && sent("20200103").contains("第二条"));
	}
}
