package com.pingan.carowner.driverway.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 评分详情: one trip's score and figures, as the server scores it. */
@RunWith(RobolectricTestRunner.class)
public class DailyScoreDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	private static DailyScoreDetailActivity open(long startSeconds) {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("20001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyScoreDetailActivity.class);
		intent.putExtra("startTime", startSeconds);
		intent.putExtra("speed", 24f);
		return Robolectric.buildActivity(DailyScoreDetailActivity.class, intent).setup().get();
	}

	private static String text(DailyScoreDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theTripsScoreAndFiguresAreShown() {
		Calendar morning = Calendar.getInstance();
		morning.set(Calendar.HOUR_OF_DAY, 8);
		morning.set(Calendar.MINUTE, 10);
		morning.set(Calendar.SECOND, 0);
		final DailyScoreDetailActivity activity = open(morning.getTimeInMillis() / 1000);
		Await.until(() -> "90".equals(text(activity, R.id.textView_driver_way_score_driving_score)));
		assertEquals(" 12.0km", text(activity, R.id.textView_driver_way_score_mileages));
		assertEquals(" 90.0km/h", text(activity, R.id.textView_driver_way_score_max_speed));
		assertEquals(" 30min", text(activity, R.id.textView_driver_way_score_driving_time));
	}

	@Test
	public void aTripTheServerDoesNotKnowIsReportedAsFailed() {
		open(0);
		Await.until(() -> "请求失败！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
