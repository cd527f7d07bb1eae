package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.server.StubServer;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loss sheet of an assessed claim, opened from its row in the claim list. */
@RunWith(RobolectricTestRunner.class)
public class ClaimDssOrderDetailActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void theAssessedClaimsSheetListsItsPartsAndLabourWithTheTotal() throws Exception {
		SignedIn.as("13900139101", "abc12345");
		ClaimListActivity list = ClaimRows.list();
		ClaimRows.row(list, "90012026000457").findViewById(R.id.item_pocket_claim_label3).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ClaimDssOrderDetailActivity.class.getName(), next.getComponent().getClassName());

		ClaimDssOrderDetailActivity sheet = Robolectric.buildActivity(ClaimDssOrderDetailActivity.class, next).setup().get();
		LinearLayout parts = sheet.findViewById(R.id.lay_fiftting);
		TextView shop = sheet.findViewById(R.id.tv_fix_name);
		LinearLayout hours = sheet.findViewById(R.id.lay_hour);
		// the parts come with the loss detail, the material fee with the fee list: either may answer first
		Await.until(() -> parts.getChildCount() == 3 && hours.getChildCount() == 1 && shop.getText().length() > 0);
		assertEquals("总金额:3260.00元", ((TextView) sheet.findViewById(R.id.tv_total_money)).getText().toString());
		assertEquals("维修厂名称:深圳大众4S店", shop.getText().toString());
		Set<String> rows = new TreeSet<String>();
		for (int i = 0; i < parts.getChildCount(); i++) {
			rows.add(((TextView) parts.getChildAt(i).findViewById(R.id.tv_name)).getText() + " "
					+ ((TextView) parts.getChildAt(i).findViewById(R.id.tv_money)).getText());
		}
		// 1680 + 920 + 2 x 60 + 540 labour = 3260
		assertEquals(new TreeSet<String>(Arrays.asList("前保险杠 1680.00元", "左前大灯 920.00元", "辅料 2  x  60.00元")), rows);
		assertEquals("540.00元", ((TextView) hours.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
	}
}
