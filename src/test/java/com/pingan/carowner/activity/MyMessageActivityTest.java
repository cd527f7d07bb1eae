package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.lib.ui.datapicker.MyDatePicker;
import com.pingan.carowner.lib.ui.datapicker.WheelView;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Profile: the birthday from the date wheels, refused without a chosen day; the sex by its word; the region from its own screen. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.startShared();
	}

	@After
	public void close() {
		ShownText.closeAll();
	}

	private static String stored(String field) {
		synchronized (server.store()) {
			return server.store().first("users", "mobile", "13700137001").optString(field);
		}
	}

	private static String text(MyMessageActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the birthday dialog and turns each wheel to the given index (none when null). */
	private static Dialog pickBirthday(MyMessageActivity a, int... wheels) {
		a.findViewById(R.id.rel_happyday).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		MyDatePicker picker = (MyDatePicker) dialog.findViewById(R.id.datepicker_layout);
		assertEquals(3, picker.getChildCount());
		for (int i = 0; i < wheels.length; i++) {
			((WheelView) picker.getChildAt(i)).setCurrentItem(wheels[i]);
		}
		dialog.findViewById(R.id.datepicker_btsure).performClick();
		return dialog;
	}

	@Test
	public void theBirthdayIsSavedFromTheWheelsAndRefusedWithoutADay() {
		SignedIn.as("13700137001", "pass5678");
		MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class, new Intent()).setup().get();
		pickBirthday(a);
		Await.until(() -> ShownText.toastOrDialog().contains("参数"));
		assertEquals("", stored("birthDate"));

		pickBirthday(a, 1990 - 1900, 4, 9);
		Await.until(() -> "1990-05-10".equals(text(a, R.id.tv_happyday)));
		assertEquals("1990-05-10", stored("birthDate"));
	}

	@Test
	public void theChosenSexShowsAsItsWord() {
		SignedIn.as("13700137001", "pass5678");
		MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class, new Intent()).setup().get();
		a.findViewById(R.id.rel_sex).performClick();
		Intent opened = shadowOf(a).getNextStartedActivityForResult().intent;
		Home_Me_ModifyInfoActivity sex = Robolectric.buildActivity(Home_Me_ModifyInfoActivity.class, opened).setup().get();
		sex.findViewById(R.id.ll_woman).performClick();
		Await.until(sex::isFinishing);
		assertEquals("2", stored("sex"));
		shadowOf(a).receiveResult(opened, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
		assertEquals("女", text(a, R.id.tv_sex));
	}

	@Test
	public void theRegionRowOpensItsScreenAndShowsTheSavedRegion() throws Exception {
		SignedIn.as("13700137001", "pass5678");
		MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class, new Intent()).setup().get();
		a.findViewById(R.id.rel_diqu).performClick();
		Intent opened = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MydiquActivity.class.getName(), opened.getComponent().getClassName());
		MydiquActivity region = Robolectric.buildActivity(MydiquActivity.class, opened).setup().get();
		((TextView) region.findViewById(R.id.diqu_edt)).setText("广东深圳南山");
		region.findViewById(R.id.btn_save).performClick();
		Await.until(region::isFinishing);
		assertEquals("广东深圳南山", stored("region"));
		shadowOf(a).receiveResult(opened, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
		assertEquals("广东深圳南山", text(a, R.id.tv_diqu));
	}
}
