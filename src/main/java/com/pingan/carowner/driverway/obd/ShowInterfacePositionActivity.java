/*
 * Shows a fixed layout with no data or state of its own. The back arrow sets AppConfig.exiting and
 * finishes, and the hardware back key also calls ActivityNavigator.back before finishing.
 */
package com.pingan.carowner.driverway.obd;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;

public class ShowInterfacePositionActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_way_activity_show_interface_position);
		findViewById(R.id.driver_show_interface_position_back).setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				AppConfig.exiting=true;
				finish();
				System.gc();
			}
		}
		);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
	{	
		// The key event still reaches the superclass after finish() has been called.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			AppConfig.exiting=true;
			ActivityNavigator.back(this);
			finish();
			
			System.gc();
		}
		return super.onKeyDown(keyCode, event);
	};
}
