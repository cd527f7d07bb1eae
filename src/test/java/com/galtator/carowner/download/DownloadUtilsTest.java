package com.galtator.carowner.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.Home_Me_AboutActivity;
import com.pingan.carowner.server.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update prompt and the APK download of the about screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {

	private static final String URL = "http://127.0.0.1:8765/anydoor/download.do?name=update.apk";

	private Activity activity;
	private final List<Integer> progress = new ArrayList<Integer>();
	private final List<String> errors = new ArrayList<String>();
	private Handler handler;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Before
	public void screen() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// what Home_Me_AboutActivity's handler does with messages 0 and -1
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					progress.add(msg.getData().getInt("size"));
				} else if (msg.what == -1) {
					errors.add(msg.getData().getString("error"));
				}
			}
		};
	}

	@Test
	public void theUpdatePackageDownloadsToTheSdCard() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] served;
		try (java.io.InputStream in = new java.net.URL(URL).openStream()) {
			served = in.readAllBytes();
		}
		new DownloadUtils(activity, handler).startDownloadDlg(URL);
		Await.until(() -> !progress.isEmpty() && progress.get(progress.size() - 1) == served.length || !errors.isEmpty());
		assertTrue(errors.isEmpty());
		File apk = new File(Environment.getExternalStorageDirectory(), "carowner/update.apk");
		// four parts, each asked by range, make up the archive
		assertTrue(java.util.Arrays.equals(served, java.nio.file.Files.readAllBytes(apk.toPath())));
		try (java.util.zip.ZipFile archive = new java.util.zip.ZipFile(apk)) {
			assertNotNull(archive.getEntry("AndroidManifest.xml"));
		}
	}

	@Test
	public void aFailedDownloadIsReported() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new DownloadUtils(activity, handler).startDownloadDlg("http://127.0.0.1:8765/anydoor/download.do?name=none.apk");
		Await.until(() -> !errors.isEmpty());
		assertEquals("[下载失败]", errors.toString());
	}

	@Test
	public void aServerThatIgnoresRangesFailsTheDownloadInsteadOfCorruptingIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] served;
		try (java.io.InputStream in = new java.net.URL(URL).openStream()) {
			served = in.readAllBytes();
		}
		// a server without range support answers every part with the whole file
		com.sun.net.httpserver.HttpServer plain = com.sun.net.httpserver.HttpServer.create(
				new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/update.apk", ex -> {
			ex.sendResponseHeaders(200, served.length);
			ex.getResponseBody().write(served);
			ex.close();
		});
		plain.start();
		try {
			new DownloadUtils(activity, handler).startDownloadDlg(
					"http://127.0.0.1:" + plain.getAddress().getPort() + "/update.apk");
			Await.until(() -> !progress.isEmpty() && progress.get(progress.size() - 1) == served.length || !errors.isEmpty());
			assertEquals("[下载失败]", errors.toString());
		} finally {
			plain.stop(0);
		}
	}

	@Test
	public void aForcedUpdateOffersOnlyUpdateWhichOpensTheDownloadPage() {
		DownloadUtils utils = new DownloadUtils(activity, handler);
		utils.setDownloadUrl(URL);
		utils.setVersionDesc("优化违章查询");
		utils.setForceUpdate("1");
		utils.dealUpdateDlg();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		assertNull(shown(root, "下次再说"));
		View update = shown(root, "更新");
		assertNotNull(update);
		update.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals(URL, next.getDataString());
	}

	@Test
	public void theAboutScreenReportsAFailedUpdateCheck() throws Exception {
		// with no version on record the server fails the check
		List<JSONObject> versions = StubServer.startShared().store().table("versions");
		List<JSONObject> kept = new ArrayList<JSONObject>(versions);
		versions.clear();
		try {
			Activity about = Robolectric.buildActivity(Home_Me_AboutActivity.class).setup().get();
			Await.until(() -> about.getString(R.string.error_host).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			versions.addAll(kept);
		}
	}

	private static View shown(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shown(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
