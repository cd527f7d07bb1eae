package com.pingan.carowner.driverway.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pingan.carowner.Await;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.driverway.datebase.LogDetailDBHelper;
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
}
