package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.io.File;
import java.util.zip.ZipFile;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen's update offer: a newer version downloads and its installation is asked for. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityUpdateTest {

	private static Store store;
	private StoreRows kept;

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	/** The server has a version newer than the app's 5.2.0. */
	@Before
	public void newerVersion() throws Exception {
		kept = StoreRows.keep(store, "versions");
		synchronized (store) {
			JSONObject next = new JSONObject(store.table("versions").get(0).toString());
			store.table("versions").add(next.put("versionName", "5.3.0").put("versionDesc", "新增加油优惠"));
		}
	}

	@After
	public void restore() {
		kept.restore();
		ShownText.closeAll();
	}

	private static MainActivity offered() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Await.until(() -> ShownText.dialog().contains("发现新版本【5.3.0】"));
		return main;
	}

	@Test
	public void theDownloadedPackageIsOfferedForInstallation() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		offered();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearNextStartedActivities();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新");
		Intent[] install = new Intent[1];
		Await.until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(install[0].getAction()));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		try (ZipFile archive = new ZipFile(apk)) {
			assertNotNull(archive.getEntry("AndroidManifest.xml"));
		}
	}

	@Test
	public void aCancelledDownloadIsNotOfferedForInstallation() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(Environment.getExternalStorageDirectory(), "carowner/update.apk");
		apk.delete();
		MainActivity main = offered();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearNextStartedActivities();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新");
		main.updateDlg.findViewById(R.id.cancle_btn).performClick();
		Await.until(() -> {
			try (ZipFile archive = new ZipFile(apk)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		Thread.sleep(500);
		Await.until(() -> true);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void withoutAnSdCardNothingIsDownloaded() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		offered();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新");
		assertEquals("未加载sdcard", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "carowner/update.apk").exists());
	}

	private static void click(View root, String text) {
		View found = find(root, text);
		assertNotNull(text, found);
		found.performClick();
	}

	private static View find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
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
