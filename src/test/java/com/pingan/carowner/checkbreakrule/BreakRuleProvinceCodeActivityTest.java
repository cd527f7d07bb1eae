package com.pingan.carowner.checkbreakrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.carowner.ShownText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** 车牌选择: a province, then a letter of the keyboard, goes back as the plate prefix; both pickers. */
@RunWith(RobolectricTestRunner.class)
public class BreakRuleProvinceCodeActivityTest {

	@After
	public void close() {
		ShownText.closeAll();
	}

	@Test
	public void provinceThenLetterIsReturned() {
		BreakRuleProvinceCodeActivityNew activity = Robolectric.buildActivity(BreakRuleProvinceCodeActivityNew.class).setup().get();
		shownText(activity.getWindow().getDecorView(), "粤").performClick();
		View board = activity.findViewById(com.pingan.carowner.R.id.cityboard);
		assertEquals(View.VISIBLE, board.getVisibility());
		shownText(board, "B").performClick();
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("粤B", shadowOf(activity).getResultIntent().getStringExtra("code"));
	}

	@Test
	public void unsupportedProvinceIsRefused() {
		BreakRuleProvinceCodeActivityNew activity = Robolectric.buildActivity(BreakRuleProvinceCodeActivityNew.class).setup().get();
		shownText(activity.getWindow().getDecorView(), "桂").performClick();
		assertTrue(ShownText.dialog().contains("抱歉，该地区暂不支持"));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void olderPickerReturnsProvinceThenLetter() {
		BreakRuleProvinceCodeActivity activity = Robolectric.buildActivity(BreakRuleProvinceCodeActivity.class).setup().get();
		shownText(activity.getWindow().getDecorView(), "粤").performClick();
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		shownText(activity.getWindow().getDecorView(), "B").performClick();
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("粤B", shadowOf(activity).getResultIntent().getStringExtra("code"));
	}

	private static TextView shownText(View root, String text) {
		TextView found = find(root, text);
		assertNotNull("a shown key reads " + text, found);
		return found;
	}

	private static TextView find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
