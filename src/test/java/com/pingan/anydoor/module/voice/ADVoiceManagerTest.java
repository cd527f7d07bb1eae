package com.pingan.anydoor.module.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.model.AnyDoorViewConfig;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.carowner.Await;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Voice commands: fetched once a day into the local table, matched by key word from then on. */
@RunWith(RobolectricTestRunner.class)
public class ADVoiceManagerTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void commandsFromTheServerAreMatchedByKeyWord() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AnyDoorViewConfig config = new AnyDoorViewConfig();
		config.setVisible(false);
		// the SDK's start fetches them
		PAAnydoor.getInstance().createAnydoorView(host, config);
		Await.until(() -> PrefUtils.getLong(host, "voiceCommandRequest", 0L) > 0);
		// usable at once, without a next start
		VoiceCommandStore store = VoiceCommandStore.getInstance();
		assertEquals("PA01", store.match("我要查违章").ownerPluginId);
		assertEquals("PA02", store.match("车险报价").ownerPluginId);
		assertNull(store.match("天气"));
	}
}
