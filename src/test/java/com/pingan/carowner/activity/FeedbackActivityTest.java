package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback by module ("意见反馈"), logged in: the server's modules and questions, and what is sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	private static Store store;
	private StoreRows kept;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	/** Logs in on the SMS-code login screen, which keeps the phone number. */
	@Before
	public void signIn() {
		kept = StoreRows.keep(store, "feedback");
		CommonRegisterAndLoginActivity login = Robolectric.buildActivity(CommonRegisterAndLoginActivity.class, new Intent()).setup().get();
		((TextView) login.findViewById(R.id.et_phone)).setText("13800138000");
		login.findViewById(R.id.btn_getCode).performClick();
		Await.until(() -> !login.findViewById(R.id.btn_getCode).isEnabled());
		synchronized (store) {
			((TextView) login.findViewById(R.id.ed_code)).setText(store.first("smsCodes", "mobile", "13800138000").optString("code"));
		}
		login.findViewById(R.id.submit).performClick();
		Await.until(login::isFinishing);
	}

	@After
	public void restore() {
		kept.restore();
	}

	/** Opens the module list, taps the module with this title and opens its form. */
	private static FeedbackDetailsActivity openModule(String title) {
		FeedbackActivity list = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		Await.until(() -> find(list.getWindow().getDecorView(), title) != null);
		View name = find(list.getWindow().getDecorView(), title);
		View cell = (View) name.getParent();
		cell.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		assertTrue(cell.getMeasuredHeight() > 0);
		cell.performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(FeedbackDetailsActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(FeedbackDetailsActivity.class, next).setup().get();
	}

	@Test
	public void feedbackOnTwoModulesIsSentWithTheModuleAndTheUsersPhone() {
		// a question of the server's own module fills the text
		FeedbackDetailsActivity form = openModule("加油洗车");
		Await.until(() -> find(form.getWindow().getDecorView(), "优惠券无法使用") != null);
		find(form.getWindow().getDecorView(), "优惠券无法使用").performClick();
		form.findViewById(R.id.send_btn).performClick();
		Await.until(form::isFinishing);
		assertEquals(FeedbackResultActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		FeedbackDetailsActivity other = openModule("买车险");
		((TextView) other.findViewById(R.id.edt_content)).setText("报价页面打不开");
		other.findViewById(R.id.send_btn).performClick();
		Await.until(other::isFinishing);

		assertEquals("[9|优惠券无法使用|13800138000, 1|报价页面打不开|13800138000]", sent().toString());
	}

	@Test
	public void anEmptyTextIsNotSent() {
		FeedbackDetailsActivity form = openModule("买车险");
		((TextView) form.findViewById(R.id.edt_content)).setText("   ");
		form.findViewById(R.id.send_btn).performClick();
		assertEquals(form.getString(R.string.error_feedbackcontent), ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertTrue(sent().isEmpty());
	}

	private static List<String> sent() {
		List<String> out = new ArrayList<String>();
		synchronized (store) {
			for (JSONObject row : store.table("feedback")) {
				if ("U10001".equals(row.optString("userId"))) {
					out.add(row.optString("module") + "|" + row.optString("message") + "|" + row.optString("phone"));
				}
			}
		}
		return out;
	}

	private static View find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
