package com.pingan.anydoor.module.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.model.AnyDoorViewConfig;
import com.pingan.anydoor.module.app.model.AppInfo;
import com.pingan.anydoor.nativeui.app.AppView;
import com.pingan.carowner.Await;
import com.pingan.carowner.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app wall: the server's app list kept in the local table, the host itself left out, shown as tiles that hold their texts. */
@RunWith(RobolectricTestRunner.class)
public class ADAppManagerTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void theAppWallShowsTheServersAppsButNotTheHost() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PAAnydoor.getInstance().createAnydoorView(host, new AnyDoorViewConfig());
		// a device has an ANDROID_ID, which the list request sends; the test device has none
		PAAnydoor.getInstance().getAnydoorInfo().devicedId = "D0001";
		ADAppManager manager = ADAppManager.getInstance();
		// an earlier test's request whose answer came after its main looper was gone
		manager.requesting = false;
		manager.updateAppListIfNeeded();
		// the bar may already show the packaged list (raw/app_cache) until the server's arrives
		Await.until(() -> "APP1".equals(manager.getAppId("com.example.wallet")));
		List<String> names = new ArrayList<String>();
		for (AppInfo app : manager.getSortedAppData().getData()) {
			names.add(app.appName + ":" + app.isInstalled);
		}
		assertEquals("[好医生:N, 金管家:N]", names.toString());

		// the wall on this 320 px screen, three tiles to a row: each tile holds its name and state
		AppView wall = new AppView(host);
		wall.setAppData(manager.getSortedAppData(), false);
		wall.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		wall.layout(0, 0, 320, 480);
		for (String text : new String[] { "好医生", "金管家", "下载" }) {
			TextView view = find(wall, text);
			assertTrue(text, view.getHeight() > 0 && view.getWidth() >= view.getPaint().measureText(text));
		}
	}

	private static TextView find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
