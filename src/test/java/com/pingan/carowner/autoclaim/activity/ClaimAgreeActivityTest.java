package com.pingan.carowner.autoclaim.activity;

import static com.pingan.carowner.autoclaim.activity.ClaimConfirmAmountActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.OnScreen;
import com.pingan.carowner.R;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.activity.ClaimListActivity;
import com.pingan.carowner.activity.SignedIn;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.io.FileOutputStream;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A paid self-service claim opened from the claim list: its timeline, and its invoice sent from the page. */
@RunWith(RobolectricTestRunner.class)
public class ClaimAgreeActivityTest {

	private static Store store;
	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@Before
	public void keepRows() {
		rows = StoreRows.keep(store, "claimPhotos", "autoClaims", "claims");
	}

	@After
	public void putRowsBack() {
		rows.restore();
	}

	/** Photographs a slot of the invoice page, as the camera would. */
	private static void photograph(RetockInvoiceActivity page, int slot) throws Exception {
		Thread.sleep(ClickGuard.INTERVAL + 10); // the page drops a second tap within 800 ms
		GridView grid = page.findViewById(R.id.claim_upload_container);
		grid.performItemClick(grid.getAdapter().getView(slot, null, grid), slot, slot);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
		Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		FileOutputStream out = new FileOutputStream(output.getPath());
		Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void aPaidClaimFromTheListShowsItsTimelineAndTakesItsInvoice() throws Exception {
		// all of the user's cases are closed: the list is hidden and its own history entry leads to them
		synchronized (store) {
			store.table("autoClaims").removeIf(c -> "U10001".equals(c.optString("userId")) && !"phase_finished".equals(c.optString("status")));
			store.table("claims").removeIf(c -> "U10001".equals(c.optString("userId")));
		}
		SignedIn.as("13800138000", "abc12345");
		ClaimListActivity list = Robolectric.buildActivity(ClaimListActivity.class, new Intent()).setup().get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.claim_list)).getRefreshableView();
		TextView noActive = list.findViewById(R.id.claim_list_tv_ingcase);
		Await.until(() -> "暂无进行中的案件".equals(noActive.getText().toString()));
		Thread.sleep(850); // the list drops a second tap within 800 ms
		OnScreen.tap(list, "历史案件");
		Intent opened = null;
		for (int row = rows.getHeaderViewsCount(); opened == null || !"AC202611003".equals(opened.getStringExtra("reportNo")); row++) {
			rows.performItemClick(null, row, row);
			opened = shadowOf(list).getNextStartedActivity();
		}
		assertEquals(ClaimAgreeActivity.class.getName(), opened.getComponent().getClassName());

		ClaimAgreeActivity agree = Robolectric.buildActivity(ClaimAgreeActivity.class, opened).setup().get();
		assertEquals("2026-11-20 08:15", ((TextView) agree.findViewById(R.id.claim_agree_end_txt_time_6)).getText().toString());
		assertEquals("您确定索赔，拿到了赔款960.00元", ((TextView) agree.findViewById(R.id.claim_agree_end_txt_case_2)).getText().toString());
		assertEquals("去评价", ((TextView) agree.findViewById(R.id.claim_agree_end_evaluation)).getText().toString());
		TextView invoiceButton = agree.findViewById(R.id.claim_agree_end_refuse);
		assertEquals(View.VISIBLE, invoiceButton.getVisibility());
		assertEquals("补传发票", invoiceButton.getText().toString());
		tap(invoiceButton);
		Intent invoiceIntent = shadowOf(agree).getNextStartedActivity();

		// the invoice page: sending waits for a photo; two invoice photos go with their document code
		RetockInvoiceActivity page = Robolectric.buildActivity(RetockInvoiceActivity.class, invoiceIntent).setup().get();
		View send = page.findViewById(R.id.claim_upload_submit);
		assertFalse(send.isClickable());
		photograph(page, 0);
		photograph(page, 1);
		send.performClick();
		Await.until(() -> page.isFinishing());
		assertEquals("发票已补传", ShadowToast.getTextOfLatestToast());
		JSONArray invoices = store.first("autoClaims", "case_id", "AC202611003").getJSONArray("invoices");
		assertEquals(2, invoices.length());
		assertEquals("004001", invoices.getJSONObject(1).getString("tag"));
	}
}
