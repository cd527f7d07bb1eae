package com.pingan.carowner.oneacount.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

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

/** 绑定邀请码: typed or scanned, confirmed, bound once on the server. */
@RunWith(RobolectricTestRunner.class)
public class BindInvitationCodeActivityTest {

	private static Store store;
	private JSONObject user;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	@Before
	public void logIn() {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		user = store.first("users", "userId", "U10001");
	}

	@After
	public void unbind() {
		ShownText.closeAll();
		user.remove("boundInvitationCode");
	}

	private static BindInvitationCodeActivity submitted(String code) {
		BindInvitationCodeActivity activity = Robolectric.buildActivity(BindInvitationCodeActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_invitation_code)).setText(code);
		activity.findViewById(R.id.submit).performClick();
		return activity;
	}

	@Test
	public void aScannedCodeIsConfirmedAndBound() {
		BindInvitationCodeActivity activity = Robolectric.buildActivity(BindInvitationCodeActivity.class).setup().get();
		activity.findViewById(R.id.rl_qr_code).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scanresult", "http://127.0.0.1:8765/invite?inviteType=2&inviteCode=PA6688"));
		assertEquals("PA6688", ((EditText) activity.findViewById(R.id.et_invitation_code)).getText().toString());
		activity.findViewById(R.id.submit).performClick();
		assertTrue(ShownText.dialog().contains("PA6688"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
		Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(InvitationCodeBoundActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("PA6688", user.optString("boundInvitationCode"));
	}

	@Test
	public void aCodeMustHaveSixCharactersAndNotBeTheUsersOwn() {
		BindInvitationCodeActivity shortCode = submitted("PA66");
		assertEquals("邀请码应是6位数字和字母组合", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(shortCode).getNextStartedActivity());

		BindInvitationCodeActivity own = submitted("ZS1234");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
		Await.until(() -> "不能绑定自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(own).getNextStartedActivity());
		assertEquals("", user.optString("boundInvitationCode"));
	}
}
