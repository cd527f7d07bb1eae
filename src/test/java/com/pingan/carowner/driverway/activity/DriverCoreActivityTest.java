package com.pingan.carowner.driverway.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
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

	private static String row(ListView list, int position) {
		ListAdapter trips = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		return texts(trips.getView(position, null, list));
	}

	private static int count(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void todaysTripsAreListedNewestFirst() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("20001");
		final DriverCoreActivity activity = Robolectric.buildActivity(DriverCoreActivity.class).setup().get();
		final View root = activity.getWindow().getDecorView();
		Await.until(() -> shownList(root) != null);
		ListView list = shownList(root);
		assertEquals(2, count(list));
		assertTrue(row(list, 0), row(list, 0).contains("18:00") && row(list, 0).contains("3.7km"));
		assertTrue(row(list, 1), row(list, 1).contains("08:10") && row(list, 1).contains("12.0km"));
	}

	@Test
	public void swipingBackShowsYesterdaysTripAndADayWithoutTripsShowsNoData() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("20001");
		final DriverCoreActivity activity = Robolectric.buildActivity(DriverCoreActivity.class).setup().get();
		final View root = activity.getWindow().getDecorView();
		Await.until(() -> shownList(root) != null);
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.driver_way_viewpager);
		final ListView today = shownList(root);

		pager.setCurrentItem(pager.getCurrentItem() - 1);
		Await.until(() -> shownList(root) != null && shownList(root) != today);
		final ListView yesterday = shownList(root);
		assertEquals(1, count(yesterday));
		assertTrue(row(yesterday, 0), row(yesterday, 0).contains("09:00") && row(yesterday, 0).contains("20.0km"));

		pager.setCurrentItem(pager.getCurrentItem() - 1);
		Await.until(() -> yesterday.getVisibility() == View.GONE);
		List<View> all = new ArrayList<View>();
		collect(root, all);
		boolean noData = false;
		for (View v : all) {
			noData |= v.getId() == R.id.driver_way_core_no_data_view && v.getVisibility() == View.VISIBLE;
		}
		assertTrue(noData);
	}
}
