package com.garnonia.hyperion.core.hfcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebResourceResponse;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.CacheManager;
import com.pingan.anydoor.common.model.AnyDoorViewConfig;
import com.pingan.anydoor.hybrid.view.HybridWebView;
import com.pingan.anydoor.module.plugin.PluginManager;
import com.pingan.anydoor.module.plugin.PluginState;
import com.pingan.carowner.Await;
import com.pingan.carowner.server.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The offline cache of a cacheable plugin's site: pages are fetched into the plugin's store and answered from it; the site's manifest is asked for. */
@RunWith(RobolectricTestRunner.class)
public class HFCacheTest {

	private static final String SITE = "http://127.0.0.1:8765/anydoor/site/";

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void aPageOfTheCachedSiteIsStoredAndAnsweredFromTheCache() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AnyDoorViewConfig config = new AnyDoorViewConfig();
		config.setVisible(false);
		PAAnydoor.getInstance().createAnydoorView(host, config);
		// an earlier test's request whose answer came after its main looper was gone
		PluginState.updating = false;
		PluginManager.getInstance().reload();
		Await.until(() -> PluginManager.getInstance().getPluginInfo("PA04") != null);

		// as CacheableWebViewActivity builds its web view
		HFCache cache = CacheManager.getInstance().getHFCache();
		assertTrue(cache.getPluginIdList().contains("PA04"));
		HybridWebView web = new HybridWebView(host);
		web.setHFCache(cache);
		cache.loadUrl(web, SITE + "index.html", true);

		WebResourceResponse page = cache.shouldInterceptRequest(web, SITE + "index.html");
		assertNotNull(page);
		assertEquals("text/html", page.getMimeType());
		assertEquals("<html><body>养车攻略首页</body></html>", read(page.getData()));
		File stored = new File(CacheFiles.getResourceDir(host, cache.getHFPlugin()), "anydoor/site/index.html");
		assertTrue(stored.exists());

		// outside the site, or a kind of file it does not keep: asked online
		assertNull(cache.shouldInterceptRequest(web, "http://127.0.0.1:8765/other/index.html"));
		assertNull(cache.shouldInterceptRequest(web, SITE + "query.php"));

		// with no local manifest the warm-up gives up waiting and asks the server for the site's newest one
		File manifest = CacheFiles.getManifestFile(host, cache.getHFPlugin());
		Await.until(manifest::exists);
		assertTrue(read(new java.io.FileInputStream(manifest)).contains("\"pluginVersion\":\"1\""));
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}
}
