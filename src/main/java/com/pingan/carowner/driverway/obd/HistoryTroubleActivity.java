/*
 * Loads and lists the vehicle's past fault records from the server. onCreate wires two navigation
 * buttons, builds a JSON request from the session, stored terminal number and app version, posts
 * it, and then shows a loading dialog that it adds to list. Both response callbacks dismiss every
 * dialog in list. On success with result code "00", each faultList entry becomes a Trouble, and
 * the list is shown through HistoryTroubleAdapter. The back button and the back key set
 * AppConfig.backPressed before finishing.
 */
package com.pingan.carowner.driverway.obd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.activity.DriverMainActivity;
import com.pingan.carowner.driverway.model.Trouble;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.lib.extra.http.ByteResponseHandler;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.extra.time.format.TimeFormatter;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryTroubleActivity extends Activity {
	ListView driver_way_history_trouble_listview;
	/**
	 * Holds the loading dialogs that the response callbacks dismiss; onCreate adds its dialog only
	 * after the request has been issued.
	 */
	ArrayList<Dialog> list=new ArrayList<Dialog>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_way_activity_history_trouble);
		// Declared final so it can be configured and shown after the post call.
		final Dialog dialog=new Dialog(this,R.style.CustomProgressDialog);
		findViewById(R.id.driver_history_trouble_back).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Only finishes, unlike the back key, which also calls
						// ActivityNavigator.navigateBack.
						AppConfig.backPressed=true;
						HistoryTroubleActivity.this.finish();
						System.gc();
					}
				});
		driver_way_history_trouble_listview=(ListView) findViewById(R.id.driver_way_history_trouble_listview);
		Bitmap bitmap= BitmapLoader.decodeBitmap(this, R.drawable.driver_my_trouble_back_to_main_home);
		ImageView imageView_driver_history_trouble_back_to_main=(ImageView) findViewById(R.id.imageView_driver_history_trouble_back_to_main);
		imageView_driver_history_trouble_back_to_main.setImageBitmap(bitmap);
		imageView_driver_history_trouble_back_to_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The home icon opens DriverMainActivity and finishes without setting
				// AppConfig.backPressed.
				Intent intent=new Intent(HistoryTroubleActivity.this,DriverMainActivity.class);
				startActivity(intent);
				HistoryTroubleActivity.this.finish();
				System.gc();
			}
		});
		
			// If a put or the package lookup throws, the error is only printed, and the request is
			// still sent with the keys added before the failure.
			JSONObject object=new JSONObject();
			try {
				object.put("appsId", UserSession.getInstance(HistoryTroubleActivity.this).getAppsId());
				// The terminal number is read from the default shared preferences under
				// Constants.OBD_TERMINAL_NO.
				object.put("terminalNo", PreferenceManager.getDefaultSharedPreferences(HistoryTroubleActivity.this).getString(Constants.OBD_TERMINAL_NO, ""));
				object.put("terminalType", Constants.OBD);
				object.put("versionNo", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Any exception thrown while building the entity or the dialog is printed, and the
			// rest of this block is skipped, so the dialog may never be shown.
			try {
				new HttpRequester().post(this, UrlUtil.getAllFaultForMobileClientUrl(), new StringEntity(object.toString(), "UTF-8"), "application/json", new ByteResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Toast.makeText(HistoryTroubleActivity.this, "",Toast.LENGTH_SHORT).show();
						// Dismisses every dialog collected so far, so the loading indicator closes
						// even though the request failed.
						if(list.size()>0)
						{
							for(int i=0;i<list.size();i++)
							{
								list.get(i).dismiss();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Decodes the bytes with the platform's default charset.
						String info=new String(responseBody);
						try {
							JSONObject object=new JSONObject(info);
							// Only resultCode "00" counts as success; any other code shows a toast
							// and leaves the list untouched.
							if("00".equals(object.getJSONObject("result").getString("resultCode")))
							{
								List<Trouble> troubles=new ArrayList<Trouble>();
								JSONArray array=object.getJSONArray("faultList");
								// An empty faultList shows a toast instead of setting an adapter.
								if(array.length()>0)
								{
									for(int i=0;i<array.length();i++)
									{
										JSONObject trouble=array.getJSONObject(i);
										// The third Trouble argument is always empty here, and
										// occurTime is passed through TimeFormatter.formatTime
										// before display.
										Trouble trouble2=new Trouble(trouble.getString("faultCode"), trouble.getString("infos"), "",TimeFormatter.formatTime( trouble.getString("occurTime")+""));
										troubles.add(trouble2);
									}
									HistoryTroubleAdapter adapter=new HistoryTroubleAdapter(HistoryTroubleActivity.this, troubles);
									driver_way_history_trouble_listview.setAdapter(adapter);
								}else {
									Toast.makeText(HistoryTroubleActivity.this, "无任何历史故障", Toast.LENGTH_SHORT).show();
								}
							}else {
								Toast.makeText(HistoryTroubleActivity.this, "",Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							
						}
						// Runs after parsing whether or not it threw, because the JSONException is
						// caught silently above.
						if(list.size()>0)
						{
							for(int i=0;i<list.size();i++)
							{
								list.get(i).dismiss();
							}
						}
					}
				});
				
				View view=LayoutInflater.from(HistoryTroubleActivity.this).inflate(R.layout.driver_way_core_loading_dialog, null);
				
				LinearLayout layout=(LinearLayout) view.findViewById(R.id.dialog_view);
				ImageView img=(ImageView) view.findViewById(R.id.img);
				Animation animation= AnimationUtils.loadAnimation(this, R.anim.driver_way_core_loading);
				img.startAnimation(animation);
				// The dialog content fills its parent, with a 50-pixel top margin.
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
				params.setMargins(0, 50, 0, 0);
				dialog.setContentView(layout, params);
				// A touch outside cancels the dialog, and it is not removed from list.
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				list.add(dialog);
				} catch (Exception e) {
				e.printStackTrace();
				}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Navigates back and finishes, then still passes the event to super.onKeyDown.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			AppConfig.backPressed=true;
			ActivityNavigator.navigateBack(HistoryTroubleActivity.this);
			HistoryTroubleActivity.this.finish();
			System.gc();
		}
		return super.onKeyDown(keyCode, event);
	}
}
