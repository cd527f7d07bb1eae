package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 好车主报价 entry: the pickers are guarded against double taps and must be chosen in order; the valuation chart. */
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

	@Test
	public void theValuationChartShowsTheServersPrices() throws Exception {
		StubServer.startShared();
		PAHaoCheCarquoteDetailActivity detail = Robolectric.buildActivity(PAHaoCheCarquoteDetailActivity.class,
				new Intent().putExtra("trimId", "30201")).setup().get();
		Await.until(() -> !detail.cityList.isEmpty());
		waitOutTheGuard();
		detail.findViewById(R.id.carquote_select_city_lay).performClick();
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		PAHaoCheSelectCityActivity cities = Robolectric.buildActivity(PAHaoCheSelectCityActivity.class, pick).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.list_pop);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(detail).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		detail.findViewById(R.id.carquote_good_rel).performClick();
		detail.mileageEdit.setText("3");
		waitOutTheGuard();
		detail.findViewById(R.id.car_promptquoto_btn).performClick();

		PAHaoCheQuotationActivity quote = Robolectric.buildActivity(PAHaoCheQuotationActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		Await.until(() -> quote.chartLayout.getChildCount() > 0);
		// the chart's texts, as it draws them
		List<String> drawn = new ArrayList<String>();
		quote.chartLayout.getChildAt(0).draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}
		});
		String texts = drawn.toString();
		assertTrue(texts, texts.contains("您的爱车价值约") && texts.contains("13,000") && texts.contains("11,700") && texts.contains("14,300"));
	}
}
