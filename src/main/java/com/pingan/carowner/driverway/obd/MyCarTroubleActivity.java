/*
 * Shows an OBD trouble report built from two JSON strings passed in the launching Intent.
 * "troublelist" is parsed into Trouble objects and shown in a ListView through TroubleAdapter, and
 * "conditionList" picks which warning views become visible. The layout is set before any
 * findViewById call. All button listeners are wired before the JSON is parsed, so the screen can
 * still be left even if parsing fails. The back arrow and back key set the shared
 * AppConfig.exiting flag before finishing, while the other buttons open DriverMainActivity,
 * HistoryTroubleActivity or the share dialog.
 */
package com.pingan.carowner.driverway.obd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.activity.DriverMainActivity;
import com.pingan.carowner.driverway.model.Trouble;
import com.pingan.carowner.lib.extra.time.format.TimeFormatter;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MyCarTroubleActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//获取传过来的数据
		String troublelist = getIntent().getStringExtra("troublelist");
		// Either extra may be absent; each is checked for null before parsing, so a missing extra
		// leaves its part of the screen unchanged.
		String conditionList = getIntent().getStringExtra("conditionList");
		
		setContentView(R.layout.driver_way_activity_my_car_trouble);
		
		findViewById(R.id.driver_my_car_trouble_back).setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				// Raises the app-wide exit flag before this screen closes.
				AppConfig.exiting=true;
				finish();
				System.gc();
			}
		}
		);
		
		/**加载图片*/
		Bitmap lsgzBitmap = BitmapLoader.load(this, R.drawable.driver_way_lsgz);
		Bitmap xqxzBitmap = BitmapLoader.load(this, R.drawable.driver_way_xqxz);
		Bitmap backBitmap = BitmapLoader.load(this, R.drawable.driver_my_trouble_back_to_main_home);
		
		ImageView lsgzButton = (ImageView) findViewById(R.id.button_driver_way_lsgz);
		ImageView xqbzButton = (ImageView) findViewById(R.id.button_driver_way_xqbz);
		lsgzButton.setImageBitmap(lsgzBitmap);
		xqbzButton.setImageBitmap(xqxzBitmap);
		
		ImageView backToMain = (ImageView) findViewById(R.id.imageView_driver_my_trouble_back_to_main);
		backToMain.setImageBitmap(backBitmap);
		backToMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishes after starting DriverMainActivity so this screen does not stay on the
				// back stack beneath it.
				startActivity(new Intent(MyCarTroubleActivity.this,
						DriverMainActivity.class));
				finish();
				System.gc();
			}
		});
		
		ListView mListView = (ListView) findViewById(R.id.listView_my_car_trouble);

		xqbzButton.setOnClickListener(new View.OnClickListener() {
			// 分享
			public void onClick(View v) {
				
				// The share text is fixed; nothing from the trouble data is included in it.
				ShareContent shareContent = new ShareContent("\"畅行车伴\"之旅程", "带上\"畅行车伴\"，开车就能赚保费，快来加入吧~",
						"http://app.example/coDownload.html?from=singlemessage&isappinstalled=1", R.drawable.icon, null, null, false);				
				ShareManager.getInstance((Context) MyCarTroubleActivity.this).share(shareContent, MyCarTroubleActivity.this, null, null);
			}
		});
		
		lsgzButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MyCarTroubleActivity.this,
						HistoryTroubleActivity.class);
				startActivity(intent);
			}
		});
		
		// One try covers both blocks, so a JSONException in troublelist also skips the whole
		// conditionList block.
		try
		{
			//判断数据的长短，进行特定处理，并赋值
			if(troublelist != null)
			{
				JSONArray jsonArray=new JSONArray(troublelist);
				// An empty array shows the no-trouble view instead of filling the list.
				if(jsonArray.length() > 0)
				{
					JSONObject jsonObject;
					List<Trouble> troubles=new ArrayList<Trouble>();
					for(int i=0;i<jsonArray.length();i++)
					{
						jsonObject=jsonArray.getJSONObject(i);
						// getString throws JSONException when a key is missing, so one incomplete
						// entry aborts the loop and no list is shown, since the adapter is only
						// set after the loop ends.
						String faultCode = jsonObject.getString("faultCode");
						String infos = jsonObject.getString("infos");
						String explain = jsonObject.getString("explain");
						// occurTime is read as a string and formatted by TimeFormatter before it
						// is stored on the Trouble.
						String occurTime=TimeFormatter.format(jsonObject.getString("occurTime")+"");
					
						troubles.add(new Trouble(faultCode, infos, explain, occurTime));
					}
					
					// The adapter receives the finished list, so the ListView is filled once per
					// onCreate.
					TroubleAdapter troubleAdapter=new TroubleAdapter(this, troubles);
					mListView.setAdapter(troubleAdapter);
					
				}else{
					//提示无故障
					Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
					findViewById(R.id.driver_way_no_trouble).setVisibility(View.VISIBLE);
				}
			}
			if(conditionList != null)
			{
				JSONArray jsonArray=new JSONArray(conditionList);
				if(jsonArray.length() > 0)
				{
					//有数据就显示指定ui.,相应title显示各种故障警告
					for(int i=0;i<jsonArray.length();i++)
					{
						// Each entry reveals at most one warning view, chosen by the first branch
						// whose test passes; several entries can reveal several views, and views
						// are only shown here, never hidden.
						String title = jsonArray.getString(i);
						if(title.contains(""))
						{
							findViewById(R.id.driver_way_oil_system).setVisibility(View.VISIBLE);
						}else if(title.contains(""))
						{
							findViewById(R.id.driver_way_check).setVisibility(View.VISIBLE);
						}else if(title.contains(""))
						{
							findViewById(R.id.driver_way_help).setVisibility(View.VISIBLE);
						}else if(title.contains(""))
						{
							findViewById(R.id.driver_way_speed_control).setVisibility(View.VISIBLE);
						}else if(title.contains(""))
						{
							findViewById(R.id.driver_way_pc).setVisibility(View.VISIBLE);
						}else if(title.contains(""))
						{
							findViewById(R.id.driver_way_box).setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
	{	
		// On back, the exit flag is set, ActivityNavigator handles the return and the activity
		// finishes; the event is still passed to the superclass afterwards.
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
