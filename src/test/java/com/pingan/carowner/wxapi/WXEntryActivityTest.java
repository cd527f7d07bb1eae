package com.pingan.carowner.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 微信分享 (old and new SDK screens): without WeChat installed the user is told so and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void sharingWithoutWeChatSaysItIsNotInstalled() {
		Intent share = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("type", "weixin")
				.putExtra("title", "好车主").putExtra("content", "推荐给你").putExtra("url", "http://127.0.0.1:8765/share.html");
		WXEntryActivity old = Robolectric.buildActivity(WXEntryActivity.class, share).setup().get();
		assertEquals("未安装微信,请安装后再分享", ShadowToast.getTextOfLatestToast());
		assertTrue(old.isFinishing());

		ShadowToast.reset();
		Intent shareNew = new Intent(RuntimeEnvironment.getApplication(), com.pingan.carowner.sdk.wxapi.WXEntryActivity.class)
				.putExtra("type", "wxfriend").putExtra("title", "好车主").putExtra("text", "推荐给你");
		com.pingan.carowner.sdk.wxapi.WXEntryActivity current = Robolectric
				.buildActivity(com.pingan.carowner.sdk.wxapi.WXEntryActivity.class, shareNew).setup().get();
		assertEquals("未安装微信,请安装后再分享", ShadowToast.getTextOfLatestToast());
		assertTrue(current.isFinishing());
	}
}
