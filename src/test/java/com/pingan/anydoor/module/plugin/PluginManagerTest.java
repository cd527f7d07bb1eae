package com.pingan.anydoor.module.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plugin list answer: only a code "0" answer replaces the list; hidden plugins stay out. */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

	@Test
	public void onlyASuccessfulAnswerGivesAList() {
		assertNull(PluginManager.parse("{\"code\":\"1\",\"body\":{\"data\":[{\"pluginUid\":\"P1\"}]}}"));
		assertNull(PluginManager.parse("<html>busy</html>"));
		assertNull(PluginManager.parse(""));
		assertEquals(0, PluginManager.parse("{\"code\":\"0\",\"body\":{}}").getData().size());
		assertEquals("P2", PluginManager.parse("{\"code\":\"0\",\"body\":{\"data\":[{\"pluginUid\":\"P1\",\"isHide\":\"y\"},"
				+ "{\"pluginUid\":\"P2\",\"isHide\":\"N\"}]}}").getData().get(0).pluginUid);
	}
}
