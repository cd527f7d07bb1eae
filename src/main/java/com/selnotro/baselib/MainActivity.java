/*
 * Activity that shows the activity_main layout and fills its options menu from the activity_main
 * menu resource, returning true so the menu is displayed.
 */
package com.selnotro.baselib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.pingan.carowner.R;

public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

}
