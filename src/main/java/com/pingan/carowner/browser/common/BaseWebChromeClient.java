/*
 * Empty WebChromeClient subclass that adds nothing to the platform defaults.
 */
package com.pingan.carowner.browser.common;

import android.webkit.WebChromeClient;

public class BaseWebChromeClient extends WebChromeClient
{
}
