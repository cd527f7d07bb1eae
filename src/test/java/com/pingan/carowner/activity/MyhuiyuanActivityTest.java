package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pingan.carowner.Await;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older record screens: member info is told; the violation and fuel lists load without a server error. */
@RunWith(RobolectricTestRunner.class)
public class MyhuiyuanActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void theRecordScreensGetTheirAnswers() {
		SignedIn.as("13800138000", "abc12345");
		Robolectric.buildActivity(MyhuiyuanActivity.class, new Intent()).setup();
		Await.until(() -> "黄金会员，积分1550".equals(ShadowToast.getTextOfLatestToast()));
		Robolectric.buildActivity(MyWeizhangActivity.class, new Intent()).setup();
		Robolectric.buildActivity(MyYoukuActivity.class, new Intent()).setup();
		long end = System.currentTimeMillis() + 1500;
		Await.until(() -> System.currentTimeMillis() > end);
		// no error told after the member line
		assertEquals("黄金会员，积分1550", ShadowToast.getTextOfLatestToast());
	}
}
