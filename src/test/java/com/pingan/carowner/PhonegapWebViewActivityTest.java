package com.pingan.carowner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web page screen: the phone's back key first asks the page whether it goes back itself. */
@RunWith(RobolectricTestRunner.class)
public class PhonegapWebViewActivityTest {

	@Test
	public void backKeyAsksThePageBeforeLeaving() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhonegapWebViewActivity.class);
		intent.putExtra(PhonegapWebViewActivity.WEBVIEW_URL, "http://127.0.0.1:8765/h5/carownerPolicyDetail.html");
		PhonegapWebViewActivity a = Robolectric.buildActivity(PhonegapWebViewActivity.class, intent).setup().get();
		WebView page = (WebView) a.findViewById(R.id.webview);

		page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

		String asked = shadowOf(page).getLastLoadedUrl();
		assertTrue(asked, asked != null && asked.contains("window.goBackInterface.canBack"));
	}
}
