package com.pingan.carowner.checkbreakrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.OnScreen;
import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.result.BreakRuleResultActivity;
import com.pingan.carowner.entity.CityRuleCode;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 查违章 (query form): the per-city rules from the server decide which numbers are needed; a query opens the result page. */
@RunWith(RobolectricTestRunner.class)
public class BreakRuleCheckActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Before
	public void login() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("U10001");
	}

	/** The form for a plate prefix, once the city rules have come from the server. */
	private static BreakRuleCheckActivity open(String prefix) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BreakRuleCheckActivity.class);
		intent.putExtra("code", prefix);
		BreakRuleCheckActivity activity = Robolectric.buildActivity(BreakRuleCheckActivity.class, intent).setup().get();
		Await.until(() -> CityRuleCode.read() != null);
		return activity;
	}

	private static void query(BreakRuleCheckActivity activity, String plate, String frame, String engine) {
		activity.plateNumEdit.setText(plate);
		activity.frameNoEdit.setText(frame);
		activity.engineNoEdit.setText(engine);
		OnScreen.tap(activity, "查询");
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
	}

	private static String texts(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s += texts(((ViewGroup) v).getChildAt(i));
			}
		}
		return s;
	}

	@Test
	public void aQueryForTheCarOpensItsResults() {
		final BreakRuleCheckActivity activity = open("粤B");
		query(activity, "12345", "123456", "123456");
		Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(BreakRuleResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("粤B12345", result.getStringExtra("carNum"));
		assertTrue(result.getStringExtra("breakrulelist").contains("\"code\":\"200\""));

		BreakRuleResultActivity page = Robolectric.buildActivity(BreakRuleResultActivity.class, result).setup().get();
		Await.until(() -> texts(page.findViewById(R.id.view_layout)).contains("深南大道与科苑路交叉口"));
	}

	@Test
	public void theCityRuleDecidesWhichNumbersAreNeeded() {
		BreakRuleCheckActivity activity = open("粤B");
		query(activity, "12345", "123", "123456");
		assertTrue(dialogText(), dialogText().contains("请输入车架号后6位"));
		ShadowDialog.getLatestDialog().dismiss(); // read, then closed
		query(activity, "1234", "123456", "123456");
		assertTrue(dialogText(), dialogText().contains("请输入正确的车牌号"));

		activity = open("京A");
		query(activity, "12345", "", "");
		assertTrue(dialogText(), dialogText().contains("请输入完整发动机号"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void openingTheFormForAPrefixKeepsTheSavedHistory() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE);
		prefs.edit().putString("savedata", "[{\"carNo\":\"粤B12345\",\"frameNo\":\"123456\",\"engineNo\":\"123456\",\"time\":\"2026-01-01 10:00\"}]").commit();
		open("粤B");
		assertTrue(prefs.getString("savedata", ""), prefs.getString("savedata", "").contains("粤B12345"));
	}

	@Test
	public void numbersThatDoNotMatchTheCarAreRefusedByTheServer() {
		final BreakRuleCheckActivity activity = open("粤B");
		query(activity, "12345", "999999", "123456");
		Await.until(() -> dialogText().contains("车辆信息不匹配"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNotNull(CityRuleCode.read());
	}
}
