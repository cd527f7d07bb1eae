package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.lib.util.cache.BitmapCache;
import com.pingan.carowner.lib.util.cache.ImageKeyUtil;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback by module ("意见反馈"), logged in: the server's modules and questions, and what is sent with its photo. */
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
	public void feedbackOnTwoModulesIsSentWithTheModuleTheUsersPhoneAndAPhoto() throws Exception {
		// a question of the server's own module fills the text
		FeedbackDetailsActivity form = openModule("加油洗车");
		Await.until(() -> find(form.getWindow().getDecorView(), "优惠券无法使用") != null);
		find(form.getWindow().getDecorView(), "优惠券无法使用").performClick();
		form.findViewById(R.id.send_btn).performClick();
		Await.until(form::isFinishing);
		assertEquals(FeedbackResultActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		// the other with a photo from the gallery
		FeedbackDetailsActivity other = openModule("办理赔");
		((TextView) other.findViewById(R.id.edt_content)).setText("理赔照片传不上去");
		other.findViewById(R.id.img_photo).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 从相册选择
		Intent gallery = shadowOf(other).getNextStartedActivityForResult().intent;
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "feedback.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
		out.close();
		shadowOf(other).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		other.findViewById(R.id.send_btn).performClick();
		Await.until(other::isFinishing);

		assertEquals("[9|优惠券无法使用|13800138000|, 3|理赔照片传不上去|13800138000|photo]", sent().toString());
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

	@Test
	public void aModuleWithMoreThanTwentyQuestionsShowsThemAll() throws Exception {
		StoreRows items = StoreRows.keep(store, "feedbackItems");
		try {
			synchronized (store) {
				for (int i = 1; i <= 21; i++) {
					store.table("feedbackItems").add(new JSONObject().put("opinionType", "1").put("content", "问题" + i));
				}
			}
			FeedbackDetailsActivity form = openModule("买车险");
			Await.until(() -> find(form.getWindow().getDecorView(), "问题21") != null);
		} finally {
			items.restore();
		}
	}

	@Test
	public void aLoggedOutUserWithAPhoneCanSendAShortText() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("");
		FeedbackDetailsActivity form = openModule("买车险");
		((TextView) form.findViewById(R.id.edt_phone)).setText("13800138000");
		((TextView) form.findViewById(R.id.edt_content)).setText("卡顿");
		assertTrue(form.findViewById(R.id.send_btn).isEnabled());
	}

	@Test
	public void aNewImageVersionDropsTheModulesCachedIcons() throws Exception {
		StoreRows rows = StoreRows.keep(store, "feedbackModules");
		try {
			String key = ImageKeyUtil.getKey("http://127.0.0.1:8765/img/fb_pinganxing.png");
			synchronized (store) {
				store.table("feedbackModules").add(new JSONObject().put("opinionType", "4")
						.put("icon", "http://127.0.0.1:8765/img/fb_pinganxing.png").put("title", "车辆保养"));
			}
			FeedbackActivity first = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
			Await.until(() -> find(first.getWindow().getDecorView(), "车辆保养") != null);
			BitmapCache cache = MainApplication.getInstance().getCache().getBitmapCache();
			cache.put(key, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
			Robolectric.buildActivity(FeedbackActivity.class).setup();
			Await.until(() -> !cache.containsKey(key));
		} finally {
			rows.restore();
		}
	}

	private static List<String> sent() {
		List<String> out = new ArrayList<String>();
		synchronized (store) {
			for (JSONObject row : store.table("feedback")) {
				if ("U10001".equals(row.optString("userId"))) {
					out.add(row.optString("module") + "|" + row.optString("message") + "|" + row.optString("phone") + "|"
						+ (row.optString("image").startsWith("file:") ? "photo" : ""));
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
