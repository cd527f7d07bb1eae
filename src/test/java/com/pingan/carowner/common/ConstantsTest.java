package com.pingan.carowner.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server URLs are built from the shipped settings, which point every host at the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {
	@Test
	public void urlsComeFromTheChosenSettingsFile() {
		assertEquals("http://127.0.0.1:8765/do/app/login/accountLogin.json", Constants.URL_LOGIN);
		assertEquals("http://127.0.0.1:8765/do/app/mycar/addCarValidate.json", Constants.URL_ADD_CAR);
		assertEquals("", PropertiesUtil.getString("no_such_key"));
	}
}
