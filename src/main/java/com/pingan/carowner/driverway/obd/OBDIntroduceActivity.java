/*
 * Collects the OBD terminal number before car setup. The user types it or opens the barcode
 * scanner, and the Next button becomes clickable only once the field holds at least 15 characters.
 * Next saves the number under Constants.OBD_TERMINAL_NO in the default SharedPreferences and opens
 * ChooseCarSeriesActivity. onResume reloads the saved number into the field. Creating the screen
 * also starts UpLoadService and stores this instance in a static field.
 */
package com.pingan.carowner.driverway.obd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.service.UpLoadService;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.lib.extra.zxing.CaptureActivity;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;

public class OBDIntroduceActivity extends Activity {
	
	/**
	 * Holds the most recently created instance; it is assigned in each onCreate.
	 */
	public static Activity activity;
	private EditText dirver_way_obd_introduce_show;
	Button obd_introduce_next;
	/**
	 * Stops repeated taps from starting ChooseCarSeriesActivity twice; it is cleared on the first
	 * accepted tap and reset in onResume.
	 */
	private boolean isclick=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		startService(new Intent(this, UpLoadService.class));
		activity = this;
		setContentView(R.layout.driver_way_activity_obd_introduce);
		dirver_way_obd_introduce_show = (EditText) findViewById(R.id.dirver_way_obd_introduce_show);
		findViewById(R.id.driver_obd_introduce_back).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AppConfig.exiting=true;
				finish();
				System.gc();
			}	
		});
		obd_introduce_next = (Button)findViewById(R.id.obd_introduce_next);
		dirver_way_obd_introduce_show = (EditText) findViewById(R.id.dirver_way_obd_introduce_show);
		dirver_way_obd_introduce_show.addTextChangedListener(new TextWatcher() {  
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}   
			@Override
			public void afterTextChanged(Editable s) {  
				// Example: 14 characters keep the button unclickable with the disabled background,
				// and 15 or more enable it.
				if(s.length()<15){
					obd_introduce_next.setClickable(false);
					obd_introduce_next.setBackgroundResource(R.drawable.driver_way_integral_humor_share_normal_no);
				}else{
					obd_introduce_next.setClickable(true);
					obd_introduce_next.setBackgroundResource(R.drawable.driver_way_integral_btn_sort_score);
				}
			}
		});
		
	}

	/**
	 * Dispatches clicks by view id; ids other than the scanner and Next are ignored.
	 */
	public void doClick(View v) {
		switch (v.getId()) {
		// The "from" extra tells CaptureActivity that this screen opened it.
		case R.id.textView_scaner:
			Intent intent = new Intent(OBDIntroduceActivity.this, CaptureActivity.class);
			intent.putExtra("from", "OBDIntroduceActivity");
			startActivity(intent);
			break;
		case R.id.obd_introduce_next:
			if(isclick){
				isclick=false;
				// commit() writes synchronously, so the number is saved before the next screen
				// starts.
				PreferenceManager.getDefaultSharedPreferences(OBDIntroduceActivity.this).edit().putString(Constants.OBD_TERMINAL_NO, dirver_way_obd_introduce_show.getText().toString()).commit();
				Intent mobi = new Intent(OBDIntroduceActivity.this, ChooseCarSeriesActivity.class);
				startActivity(mobi);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
	{	
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			AppConfig.exiting=true;
			ActivityNavigator.back(this);
			finish();
			
			System.gc();
		}
		return super.onKeyDown(keyCode, event);
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables Next each time the screen returns. Refilling the field from preferences
		// (empty when nothing is saved) also re-runs the TextWatcher length check.
		isclick=true;
		dirver_way_obd_introduce_show.setText(PreferenceManager.getDefaultSharedPreferences(OBDIntroduceActivity.this).getString(Constants.OBD_TERMINAL_NO, ""));
	}
}
