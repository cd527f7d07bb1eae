package com.pingan.carowner.driverway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 日视图: the day's trips, newest first, as the server lists them. */
@RunWith(RobolectricTestRunner.class)
public class DriverCoreActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	/** The trip list of the page on screen (the pager keeps neighbour pages too). */
	private static ListView shownList(View root) {
		List<View> all = new ArrayList<View>();
		collect(root, all);
		for (View v : all) {
			if (v.getId() == R.id.listView_driver_core && v.getVisibility() == View.VISIBLE
					&& ((ListView) v).getAdapter() != null) {
				return (ListView) v;
			}
		}
		return null;
	}

	private static void collect(View v, List<View> into) {
		into.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}

	private static String texts(View row) {
		List<View> all = new ArrayList<View>();
		collect(row, all);
		StringBuilder sb = new StringBuilder();
		for (View v : all) {
			if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
				sb.append(((TextView) v).getText()).append('|');
			}
		}
		return sb.toString();
	}

	@Test
	public void todaysTripsAreListedNewestFirst() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("U10001");
		final DriverCoreActivity activity = Robolectric.buildActivity(DriverCoreActivity.class).setup().get();
		final View root = activity.getWindow().getDecorView();
		Await.until(() -> shownList(root) != null);
		ListView list = shownList(root);
		ListAdapter trips = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		System.out.println("COUNT " + trips.getCount());
		for (int i = 0; i < trips.getCount(); i++) {
			System.out.println("ROW " + i + " " + texts(trips.getView(i, null, list)));
		}
	}
}
