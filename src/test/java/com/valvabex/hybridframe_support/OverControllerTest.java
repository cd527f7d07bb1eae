package com.valvabex.hybridframe_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pingan.carowner.Await;
import com.pingan.carowner.server.StubServer;
import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe_support.ManifestController.ManifestInfo;
import com.valvabex.hybridframe_support.download.DownLoadManager;
import com.valvabex.hybridframe_support.download.DownLoadManager.DownLoadListener;
import com.valvabex.hybridframe_support.download.Downloader;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hybrid frame's start (run by the Application): the app list from the server (installing one: ConsoleTest). */
@RunWith(RobolectricTestRunner.class)
public class OverControllerTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void initHybridFrameDownloadsAndKeepsTheAppList() {
		Context app = RuntimeEnvironment.getApplication();
		// MainApplication.onCreate has run Console.initHybridFrame: the list comes in the background
		Await.until(() -> Console.getAppinfos(app) != null && !Console.getAppinfos(app).isEmpty());
		ArrayList<ManifestInfo> apps = Console.getAppinfos(app);
		assertEquals(1, apps.size());
		assertEquals("1000001", apps.get(0).getAppId());
		assertEquals("cashier", apps.get(0).getAppName());
		// kept where the frame (started once per process) keeps its files
		Context frame = OverController.getInstace(null).context;
		Await.until(() -> FileController.getFile(frame, FileController.LevelTwoEnum.DOWNLOAD, ManifestController.APPLISTFILENAME).length() > 0);
	}

	@Test
	public void aDownloadFromAServerThatDoesNotAnswerIsReportedFailed() throws Exception {
		OverController frame = OverController.getInstace(RuntimeEnvironment.getApplication());
		int port;
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		String[] result = new String[1];
		frame.mDownLoadManager.startDownload("http://127.0.0.1:" + port + "/app.zip",
				FileController.getLevelTowDir(frame.context, FileController.LevelTwoEnum.DOWNLOAD) + "/app.zip", new DownLoadListener() {
			@Override
			public void downloadSuccess() {
				result[0] = "success";
			}

			@Override
			public void downloadFaile() {
				result[0] = "failed";
			}
		});
		Await.until(() -> result[0] != null);
		assertEquals("failed", result[0]);
	}

	@Test
	public void aPausedDownloadKeepsItsProgressAndGoesOnFromThere() throws Exception {
		File down = new File(RuntimeEnvironment.getApplication().getCacheDir(), "appinfo.list.down");
		Downloader[] downloader = new Downloader[1];
		AtomicReference<Thread> worker = new AtomicReference<Thread>();
		AtomicReference<Object> done = new AtomicReference<Object>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				// the user pauses once the first part is in
				if (msg.what == DownLoadManager.FLAG_DOWNLOADSUCCESS && worker.compareAndSet(null, Thread.currentThread())) {
					downloader[0].pause();
				} else if (msg.what == 2) {
					done.set(msg.obj);
				}
				return super.sendMessageAtTime(msg, uptimeMillis);
			}
		};
		downloader[0] = new Downloader("http://127.0.0.1:" + StubServer.PORT + "/hybrid/appinfo.list", down.getPath(), 512 * 1000,
				RuntimeEnvironment.getApplication(), handler, null, false);
		int size = downloader[0].getDownloaderInfors().fileSize;
		downloader[0].download();
		Await.until(() -> worker.get() != null);
		worker.get().join();
		assertTrue(downloader[0].getDownloaderInfors().getComplete() > 0);

		downloader[0].download();
		Await.until(() -> done.get() != null);
		assertEquals(size, new File(RuntimeEnvironment.getApplication().getCacheDir(), "appinfo.list").length());
	}
}
