package com.nortetix.pay.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.valvabex.hybridframe.Console;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The union cashier as the host starts it: nothing is installed here, so a payment is never reported made. */
@RunWith(RobolectricTestRunner.class)
public class PAUnionCashierTest {

	private static final String APP_ID = "YOUR_CASHIER_APP_ID";

	@Test
	public void payingWithoutAnInstalledCashierReportsFailureNotSuccess() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// what MainApplication.initCashier does at start
		Console.initHybridFrame(activity.getApplication());
		PAUnionCashier.initCashier(activity.getApplication(), APP_ID, APP_ID + ".config");
		PAUnionCashier.installByNet(activity.getApplication());
		PAUnionCashier.updateCashier(activity.getApplication());
		assertEquals(APP_ID, PAUnionCashier.getSDKId(activity));
		assertNull(Console.getAppInfo(APP_ID, activity));

		// as ViolationOrderActivity.launchUnionPay calls it
		Map<String, String> protocol = new HashMap<String, String>();
		protocol.put("orderId", "O1001");
		protocol.put("payToken", "PT1");
		List<PAUnionCashierTool> tools = new ArrayList<PAUnionCashierTool>();
		List<String[]> banks = Arrays.asList(new String[] {"ICBC"}, new String[] {"CMB"});
		final List<String> results = new ArrayList<String>();
		PAUnionCashier.pay(activity, "BIZ01", protocol, tools, banks, new HashMap<String, String>(), "sign",
				new PAUnionCashier.PAUnionCashierCallback() {
					public void onSuccessed(String result) {
						results.add("success");
					}

					public void onFailed(String result) {
						results.add("failed:" + result);
					}

					public void onCanceled(String result) {
						results.add("canceled");
					}

					public void onOtherPayTool(String result) {
						results.add("other");
					}

					public void onUnknownPayStatus(String result) {
						results.add("unknown");
					}
				}, null);
		assertEquals("[failed:收银台未安装]", results.toString());
	}
}
