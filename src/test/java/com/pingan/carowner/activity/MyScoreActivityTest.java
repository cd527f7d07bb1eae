package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.OnScreen;
import com.pingan.carowner.R;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;
import com.tendcloud.tenddata.TCAgent;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** My points: insurance and general points with their value in yuan. */
@RunWith(RobolectricTestRunner.class)
public class MyScoreActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.startShared();
	}

	private static String text(MyScoreActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pointsOfTheUserAreShownAndKeptForTheNextVisit() {
		String uid = SignedIn.as("13700137000", "pass1234");
		MyScoreActivity a = Robolectric.buildActivity(MyScoreActivity.class, new Intent()).setup().get();
		Await.until(() -> !"0".equals(text(a, R.id.tv_bx_jifen)));
		assertEquals("80", text(a, R.id.tv_bx_jifen));
		assertEquals("460", text(a, R.id.tv_ty_jifen));
		assertEquals("(价值￥0.80)", text(a, R.id.tv_bx_jifen_rmb));
		assertEquals("(价值￥4.60)", text(a, R.id.tv_ty_jifen_rmb));
		// each balance and its value stand right under its label
		ViewGroup page = (ViewGroup) a.findViewById(R.id.rel_baoxian).getParent();
		int bx = page.indexOfChild(a.findViewById(R.id.rel_baoxian));
		int ty = page.indexOfChild(a.findViewById(R.id.rel_tongyong));
		assertEquals(Arrays.asList(bx + 1, bx + 2, ty + 1, ty + 2), Arrays.asList(page.indexOfChild(a.findViewById(R.id.tv_bx_jifen)),
				page.indexOfChild(a.findViewById(R.id.tv_bx_jifen_rmb)), page.indexOfChild(a.findViewById(R.id.tv_ty_jifen)),
				page.indexOfChild(a.findViewById(R.id.tv_ty_jifen_rmb))));
		assertEquals("80", Preferences.getInstance(a).getSettings().getString("ty_score_" + uid, null));
		assertEquals("460", Preferences.getInstance(a).getSettings().getString("bx_score_" + uid, null));

		// the next visit shows the kept points before the server answers
		MyScoreActivity again = Robolectric.buildActivity(MyScoreActivity.class, new Intent()).create().get();
		assertEquals(text(a, R.id.tv_bx_jifen), text(again, R.id.tv_bx_jifen));

		// each balance's row reads its word and opens its records
		OnScreen.tap(a, "通用积分");
		assertEquals(ScoreTYDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		OnScreen.tap(a, "保险积分");
		assertEquals(ScoreDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theRecordsOfEitherBalanceCanBeFilteredByDate() {
		SignedIn.as("13700137000", "pass1234");
		for (Class<? extends Activity> page : Arrays.asList(ScoreDetailActivity.class, ScoreTYDetailActivity.class)) {
			Activity records = Robolectric.buildActivity(page, new Intent()).setup().get();
			View filter = records.findViewById(R.id.tv_right);
			assertTrue(page.getSimpleName(), filter.isShown());
			filter.performClick();
			PopupWindow dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(page.getSimpleName(), dates != null && dates.isShowing() && dates.getContentView().findViewById(R.id.tv_two) != null);
			dates.dismiss();
		}
	}

	@Test
	public void aTapOnABalanceIsCountedUnderItsEventWithItsWordsAsLabel() {
		TCAgent.DEBUG = true;
		MyScoreActivity a = Robolectric.buildActivity(MyScoreActivity.class, new Intent()).setup().get();
		OnScreen.tap(a, "保险积分");
		StringBuilder events = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TCAgent")) {
			events.append(item.msg).append('\n');
		}
		assertTrue(events.toString(), events.toString().contains("onEvent eMyInsurePointClick 我的保险积分点击 {"));
	}
}
