package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.ClickGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 好车主报价 entry: the pickers are guarded against double taps and must be chosen in order. */
@RunWith(RobolectricTestRunner.class)
public class PAHaoCheCarQuoteMainActivityTest {

	/** Lets the guard's interval pass since the last tap, whichever test made it (the guard is app-wide, on the wall clock). */
	private static void waitOutTheGuard() throws InterruptedException {
		Thread.sleep(ClickGuard.INTERVAL + 100);
	}

	@Test
	public void aDoubleTapOpensTheBrandPickerOnce() throws Exception {
		PAHaoCheCarQuoteMainActivity activity = Robolectric.buildActivity(PAHaoCheCarQuoteMainActivity.class).setup().get();
		waitOutTheGuard();
		activity.findViewById(R.id.carquote_select_brand_lay).performClick();
		activity.findViewById(R.id.carquote_select_brand_lay).performClick();
		assertEquals(PAHaoCheCarBrandActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(activity).getNextStartedActivity());

		waitOutTheGuard();
		activity.findViewById(R.id.carquote_select_brand_lay).performClick();
		assertEquals(PAHaoCheCarBrandActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theSeriesAsksForABrandFirst() throws Exception {
		PAHaoCheCarQuoteMainActivity activity = Robolectric.buildActivity(PAHaoCheCarQuoteMainActivity.class).setup().get();
		waitOutTheGuard();
		activity.findViewById(R.id.carquote_select_cartype_lay).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("请选择车辆品牌",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt)).getText().toString());
	}
}
