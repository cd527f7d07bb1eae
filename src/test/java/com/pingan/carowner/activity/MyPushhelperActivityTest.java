package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pingan.carowner.R;
import com.pingan.carowner.fragments.MyMessageFragment;
import com.pingan.carowner.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 推送助手: signed out it sends the user to login; signed in it shows the push message list. */
@RunWith(RobolectricTestRunner.class)
public class MyPushhelperActivityTest {

	@Test
	public void signedOutGoesToLoginSignedInShowsMessages() {
		MyPushhelperActivity out = Robolectric.buildActivity(MyPushhelperActivity.class).setup().get();
		assertEquals(RegisterAndLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("10001");
		MyPushhelperActivity in = Robolectric.buildActivity(MyPushhelperActivity.class).setup().get();
		assertTrue(in.getSupportFragmentManager().findFragmentById(R.id.fragment_msg) instanceof MyMessageFragment);
		assertEquals(null, shadowOf(in).getNextStartedActivity());
	}
}
