package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.fragments.MyMessageFragment;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.util.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** 推送助手: signed out it sends the user to login; signed in it lists the user's messages from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyPushhelperActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void signedOutGoesToLoginSignedInShowsMessages() {
		MyPushhelperActivity out = Robolectric.buildActivity(MyPushhelperActivity.class).setup().get();
		assertEquals(RegisterAndLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		MyPushhelperActivity in = Robolectric.buildActivity(MyPushhelperActivity.class).setup().get();
		MyMessageFragment fragment = (MyMessageFragment) in.getSupportFragmentManager().findFragmentById(R.id.fragment_msg);
		ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.msg_xlist)).getRefreshableView();
		// the list is reloaded from the database a second after the server's answer is stored
		Await.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return shownTitles(list).contains("保单即将到期");
		});
		assertEquals(null, shadowOf(in).getNextStartedActivity());
	}

	private static String shownTitles(ListView list) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_helper);
			if (title != null) {
				titles.append(title.getText()).append('|');
			}
		}
		return titles.toString();
	}
}
