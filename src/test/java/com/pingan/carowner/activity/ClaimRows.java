package com.pingan.carowner.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pingan.carowner.Await;

import org.robolectric.Robolectric;

/** The signed-in user's claim list, and a claim of it tapped as the user does. */
final class ClaimRows {

	private ClaimRows() {
	}

	/** The claim list, once the server's claims are in it. */
	static ClaimListActivity list() {
		ClaimListActivity list = Robolectric.buildActivity(ClaimListActivity.class, new Intent()).setup().get();
		Await.until(() -> list.activeClaims.size() > 0);
		return list;
	}

	/** The list position of a claim. */
	static int position(ClaimListActivity list, String reportId) {
		ListView rows = list.claimListView.getRefreshableView();
		Await.until(() -> list.activeClaims.stream().anyMatch(c -> reportId.equals(c.getReportId())));
		int row = rows.getHeaderViewsCount();
		while (!reportId.equals(list.activeClaims.get((Integer) rows.getItemAtPosition(row)).getReportId())) {
			row++;
		}
		return row;
	}

	/** The row the list shows for a claim. */
	static View row(ClaimListActivity list, String reportId) {
		ListView rows = list.claimListView.getRefreshableView();
		int row = position(list, reportId);
		return rows.getAdapter().getView(row, null, rows);
	}

	/** Taps a claim's row: the screen it opens. */
	static Intent tap(ClaimListActivity list, String reportId) {
		ListView rows = list.claimListView.getRefreshableView();
		int row = position(list, reportId);
		rows.performItemClick(null, row, row);
		return shadowOf(list).getNextStartedActivity();
	}
}
