/*
 * An activity that initialises FrameInitializer with the application context first. It then
 * creates a PaFrameLoader, with itself as the callback, and calls prepare before start.
 */
package com.pingan.paframe;

import android.app.Activity;
import android.os.Bundle;

import com.pingan.paframe.loader.PaFrameLoader;
import com.pingan.paframe.core.callback.PaFrameCallback;

public class TestActivity extends Activity implements PaFrameCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameInitializer.init(getApplicationContext());
		PaFrameLoader ploader = new PaFrameLoader(this);
		ploader.prepare();
		ploader.start();
	}

}
