package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Gas stations near the user: nearest first under the filters, the 88折 tab keeps discounted ones; a station's detail shows its comments and its offer's pages. */
@RunWith(RobolectricTestRunner.class)
public class GasStationsNearActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.startShared();
	}

	/** The phone was located earlier next to the first station in Nanshan (the app process starts anew). */
	@Before
	public void located() {
		BitmapLoader.init(RuntimeEnvironment.getApplication());
		UserSession.putString(RuntimeEnvironment.getApplication(), AppConfig.KEY_LATITUDE, "22.5400");
		UserSession.putString(RuntimeEnvironment.getApplication(), AppConfig.KEY_LONGITUDE, "113.9530");
	}

	private static List<String> names(GasStationsNearActivity a) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView name = (TextView) adapter.getView(i, null, list).findViewById(R.id.tv_station_name);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	@Test
	public void nearestStationsComeFirst() {
		GasStationsNearActivity a = Robolectric.buildActivity(GasStationsNearActivity.class, new Intent()).setup().get();
		Await.until(() -> names(a).size() >= 3);
		List<String> names = names(a);
		assertEquals("中石化科苑加油站", names.get(0));
		assertEquals("壳牌滨海加油站", names.get(1));
		assertEquals("中石油深南加油站", names.get(2));
		// the filters and 返回 below the filled list still show
		for (int id : new int[] {R.id.tv_top_left, R.id.tv_top_center, R.id.tv_top_right, R.id.back}) {
			assertTrue(a.findViewById(id).getHeight() > 0);
		}
	}

	@Test
	public void aCityThatIsNotFoundBeforeAnyLocationEndsTheLoading() {
		UserSession.putString(RuntimeEnvironment.getApplication(), AppConfig.KEY_LATITUDE, "");
		GasStationsNearActivity a = Robolectric.buildActivity(GasStationsNearActivity.class, new Intent()).setup().get();
		a.findViewById(R.id.tv_top_88zhe).performClick();
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomProgressDialog));
		Await.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CustomProgressDialog && d.isShowing()));
		assertEquals(0, names(a).size());
	}

	@Test
	public void discountTabDropsStationsWithoutDiscount() {
		GasStationsNearActivity a = Robolectric.buildActivity(GasStationsNearActivity.class, new Intent()).setup().get();
		Await.until(() -> names(a).size() >= 3);
		a.findViewById(R.id.tv_top_88zhe).performClick();
		Await.until(() -> !names(a).contains("壳牌滨海加油站"));
		assertEquals(2, names(a).size());
	}

	@Test
	public void aTappedStationOpensItsDetailWithItsCommentsAndOffer() throws Exception {
		GasStationsNearActivity a = Robolectric.buildActivity(GasStationsNearActivity.class, new Intent()).setup().get();
		Await.until(() -> names(a).size() >= 3);
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		GasStationDetailActivity d = Robolectric.buildActivity(GasStationDetailActivity.class, detail).setup().get();
		LinearLayout comments = (LinearLayout) d.findViewById(R.id.gas_station_detail_lin_pinglun);
		Await.until(() -> comments.getChildCount() >= 2);
		assertEquals("周末人多，要排队。", ((TextView) comments.getChildAt(0).findViewById(R.id.gas_comment_info)).getText().toString());
		assertEquals("加油快，服务好。", ((TextView) comments.getChildAt(1).findViewById(R.id.gas_comment_info)).getText().toString());

		// the offer's card page and its rules
		d.findViewById(R.id.discount_detail).performClick();
		Activity card = Robolectric.buildActivity(GasStationDiscountDetailActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		assertTrue(page(card).contains("办平安加油卡，加油每升立减0.3元"));
		d.findViewById(R.id.discount_regul).performClick();
		Activity rules = Robolectric.buildActivity(GasStionDiscountRegulActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		assertTrue(page(rules).contains("每张卡每日优惠限两次"));
	}

	/** What the screen's web view would show: the page it loads, as the server answers it. */
	private static String page(Activity a) throws Exception {
		String url = shadowOf((WebView) a.findViewById(R.id.breakrulewebView)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
