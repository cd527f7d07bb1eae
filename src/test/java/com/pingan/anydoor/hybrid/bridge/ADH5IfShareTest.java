package com.pingan.anydoor.hybrid.bridge;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.garnonia.hyperion.core.hfhybird.HFHybridEvent;
import com.garnonia.hyperion.core.hfhybird.HFJsCallbackParam;
import com.pingan.anydoor.module.share.ShareListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A plugin page asks to share: what goes to the share panel, and what the page is told "fail" for. */
@RunWith(RobolectricTestRunner.class)
public class ADH5IfShareTest {

	private final List<String> shared = new ArrayList<String>();
	private final List<String> answers = new ArrayList<String>();
	private final ShareListener panel = new ShareListener() {
		@Override
		public void onShare(Bundle share) {
			shared.add(share.getString("title") + "|" + share.getString("successCallback"));
		}
	};

	@Before
	public void listen() {
		EventBus.getDefault().register(this);
		ADH5IfShare.regH5ShareDataListener(panel);
	}

	@After
	public void stop() {
		EventBus.getDefault().unregister(this);
		ADH5IfShare.unregH5ShareDataListener(panel);
	}

	public void onEvent(HFHybridEvent event) {
		answers.add(event.getStatus() + event.getReturnJson());
	}

	@Test
	public void aValidShareGoesToThePanelAndABadOneIsAnsweredFail() throws Exception {
		share("4", "保单到期提醒", "续保立享优惠", "http://127.0.0.1:8765/anydoor/site/index.html");
		share("1", "", "违章查询结果", "");
		assertEquals("[保单到期提醒|ok, |ok]", shared.toString());
		assertEquals(0, answers.size());

		// a link needs a title of at most 128 characters and a URL of at most 255 bytes
		share("4", "", "续保", "http://127.0.0.1:8765/a.html");
		share("4", repeat("题", 129), "续保", "http://127.0.0.1:8765/a.html");
		share("4", "保单", "续保", "http://127.0.0.1:8765/" + repeat("a", 240));
		// a text is 1 to 140 characters
		share("1", "", repeat("字", 141), "");
		share("9", "保单", "续保", "http://127.0.0.1:8765/a.html");
		ADH5IfShare.shareMessage(new HFJsCallbackParam("ok", "no"), "{\"messageType\":\"1\"}");
		assertEquals(2, shared.size());
		assertEquals(6, answers.size());
		assertEquals("1002(\"fail\")", answers.get(0));

		// nobody to share with
		ADH5IfShare.unregH5ShareDataListener(panel);
		share("1", "", "违章查询结果", "");
		assertEquals(7, answers.size());
	}

	private static void share(String type, String title, String content, String url) throws Exception {
		JSONObject json = new JSONObject().put("messageType", type).put("title", title).put("content", content)
				.put("url", url).put("imageUrl", "").put("shareThumbImage", "");
		ADH5IfShare.shareMessage(new HFJsCallbackParam("ok", "no"), json.toString());
	}

	private static String repeat(String s, int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) {
			b.append(s);
		}
		return b.toString();
	}
}
