package com.pingan.carowner.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.activity.MyPaScoreDetailActivity;
import com.pingan.carowner.activity.MyScoreActivity;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.api.InvitationApi;
import com.pingan.carowner.oneacount.ui.activity.BindInvitationCodeActivity;
import com.pingan.carowner.oneacount.ui.activity.InvitationCodeBoundActivity;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 个人中心: the balances of both points and a balance's records; the 万里通 balance; binding 万里通 on its page; its entries need a login; the invitation entry opens binding or the bound code. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

	private static Store store;
	private StoreRows rows;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@After
	public void close() {
		ShownText.closeAll();
		if (rows != null) {
			rows.restore();
		}
	}

	private static Intent openedByInviteEntry() {
		PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		shadowOf(activity).clearNextStartedActivities();
		activity.findViewById(R.id.rl_bind_invite_code).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	@Test
	public void theInvitationEntryOpensBindingThenTheBoundCode() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		assertEquals(BindInvitationCodeActivity.class.getName(), openedByInviteEntry().getComponent().getClassName());
		UserSession.putString(RuntimeEnvironment.getApplication(), InvitationApi.KEY_INVITATION_BOUND, "Y");
		assertEquals(InvitationCodeBoundActivity.class.getName(), openedByInviteEntry().getComponent().getClassName());
	}

	@Test
	public void withoutLoginTheEntryAsksToLogIn() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
		String opened = openedByInviteEntry().getComponent().getClassName();
		assertTrue(opened, opened.contains("Login"));
	}

	@Test
	public void theResumeShowsBothBalancesAndATapOpensTheDetail() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		TextView insurance = (TextView) activity.findViewById(R.id.tv_insurance_score);
		Await.until(() -> insurance.getText().toString().equals("保险积分：1200"));
		assertEquals("通用积分：350", ((TextView) activity.findViewById(R.id.tv_general_score)).getText().toString());
		for (Intent opened; (opened = shadowOf(activity).getNextStartedActivity()) != null;) {
			assertTrue(opened.toString(), opened.getComponent() == null
					|| !opened.getComponent().getClassName().equals(MyPaScoreDetailActivity.class.getName()));
		}
		insurance.performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyPaScoreDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("bx", detail.getStringExtra("from"));
		assertEquals("1200", detail.getStringExtra("scorenum"));
		MyPaScoreDetailActivity records = Robolectric.buildActivity(MyPaScoreDetailActivity.class, detail).setup().get();
		ListView list = (ListView) records.findViewById(R.id.jifen_list);
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("投保赠送", ((TextView) row.findViewById(R.id.scoreaction_name)).getText().toString());
	}

	/** What the binding page's form answers for a 万里通 phone: where the page goes next, or its error text. */
	private static String submitBindingPage(String page, String phone) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(new URL(page), "submitAuth.do").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("param=" + page.substring(page.indexOf("param=") + 6) + "&wltMobile=" + phone).getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void theWanlitongEntryShowsTheGeneralBalance() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		shadowOf(activity).clearNextStartedActivities();
		activity.findViewById(R.id.rl_wanlitong).performClick();
		MyPaScoreDetailActivity points = Robolectric.buildActivity(MyPaScoreDetailActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		TextView balance = (TextView) points.findViewById(R.id.free_score_txt);
		Await.until(() -> balance.getText().length() > 0);
		assertEquals("350", balance.getText().toString());
	}

	@Test
	public void bindingWltOpensTheBindingPageWhoseEndBindsTheUser() throws Exception {
		rows = StoreRows.keep(store, "users");
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		shadowOf(activity).clearNextStartedActivities();
		activity.findViewById(R.id.rl_bind_wanlitong).performClick();
		Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		ReFreshPhonegapWebViewActivity page = Robolectric.buildActivity(ReFreshPhonegapWebViewActivity.class, next).setup().get();
		String url = next.getStringExtra(ReFreshPhonegapWebViewActivity.WEBVIEW_URL);
		assertTrue(url, new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("<form"));
		assertEquals("请输入正确的手机号", submitBindingPage(url, "1380013800"));

		// the page ends at the app's address, which the screen's own web client takes
		WebView web = (WebView) page.findViewById(R.id.webview);
		shadowOf(web).getWebViewClient().onPageFinished(web, submitBindingPage(url, "13800138000"));
		assertEquals(MyScoreActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		synchronized (store) {
			assertEquals("Y", store.first("users", "aopsId", "310001").optString("authwltStatus"));
		}
	}
}
