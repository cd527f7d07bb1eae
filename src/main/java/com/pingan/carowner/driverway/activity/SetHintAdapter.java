/*
 * Fills a settings list with four fixed hint rows, each inflated from its own layout by position,
 * with images loaded through BitmapLoader. Position 0 is a header that can name the user's city
 * from UserSession. Position 1 shows three service images. Position 2 shows two images and an
 * underlined link, and position 3 has a view that opens the supplied dialog. The owner passes the
 * handler and the dialog in once at construction, and the adapter only triggers them on taps.
 */
package com.pingan.carowner.driverway.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

/*设置--权限说明适配器类*/
public class SetHintAdapter extends BaseAdapter {

	/**
	 * These fields are set once in the constructor and read by getView and its click listeners.
	 */
	LayoutInflater inflater;
	Handler handler;
	Dialog suggestionDialog;
	
	Context context;
	
	public SetHintAdapter(Context context, Handler handler, Dialog suggestionDialog) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
		
		this.suggestionDialog = suggestionDialog;
	}

	
	@Override
	public int getCount() {
		// The row count is fixed: getView handles positions 3, 2 and 1 explicitly, and any other
		// index falls to the header branch.
		return 4;
	}

	@Override
	public Object getItem(int i) {
		// The position serves as both item and id, since the rows carry no data objects.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new view without reusing convertView, so every row gets its own
		// listeners and images.
		View setHintView = null;
		if (position == 3) {
			setHintView = inflater.inflate(R.layout.driver_way_activity_set_friends_hint, null);
			final View imgView = setHintView.findViewById(R.id.textView_driver_way_set_hint_data_uploading);
			imgView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Shows the dialog given by the owner; its content and dismissal are handled
					// outside this adapter.
					suggestionDialog.show();
				}
			});
		}
		else if (position == 2) {
			setHintView = inflater.inflate(R.layout.driver_way_activity_set_privacy_hint, null);
			ImageView imgView = (ImageView) setHintView.findViewById(R.id.imageView_set_hint_set_privacy);
			ImageView emailView = (ImageView) setHintView.findViewById(R.id.imageView_set_hint_travel_diary);
			Bitmap bitmap = BitmapLoader.readBitmap(context, R.drawable.driver_way_set_privacy);			
			imgView.setImageBitmap(bitmap);
			Bitmap bitmap2 = BitmapLoader.readBitmap(context, R.drawable.driver_way_travel_diary);			
			emailView.setImageBitmap(bitmap2);
			
			TextView tv = (TextView) setHintView.findViewById(R.id.textView_set_hint_user_agreement);
			// setFlags replaces the paint's whole flag set with the underline flag alone.
			tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends what = 0 to the owner's handler, which decides what the link opens.
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				}
			});
		}
		else if (position == 1) {
			setHintView = inflater.inflate(R.layout.driver_way_activity_set_electric_hint, null);
			ImageView bluetoothImg = (ImageView) setHintView.findViewById(R.id.imageView_set_hint_electric_set_bluetooth);
			ImageView wifiImg = (ImageView) setHintView.findViewById(R.id.imageView_set_hint_electric_set_wifi);
			ImageView relayServiceImg = (ImageView) setHintView.findViewById(R.id.imageView_set_hint_electric_main_serivice);		

			Bitmap bitmap = BitmapLoader.readBitmap(context, R.drawable.driver_way_set_bluetooth);
			bluetoothImg.setImageBitmap(bitmap);
			
			// Reusing the bitmap variable is harmless because the previous image view already
			// holds its own reference.
			bitmap = BitmapLoader.readBitmap(context, R.drawable.driver_way_set_wifi);	
			wifiImg.setImageBitmap(bitmap);
			
			bitmap = BitmapLoader.readBitmap(context, R.drawable.driver_way_main_serivice);	
			relayServiceImg.setImageBitmap(bitmap);
		}
		else {

			setHintView = inflater.inflate(R.layout.driver_way_activity_set_electric_hint_head, null);
			
			
			String city = UserSession.getInstance(context).getCityName();
			// When the city name is empty, the header keeps its layout text; otherwise the city
			// goes into a regional restriction notice.
			if (!city.isEmpty()) {
				String cityHint = "由于地区政策要求，特定地区("+city+")暂不支持此积分抵扣保费。";				
				TextView mainHead = (TextView) setHintView.findViewById(R.id.driver_way_activity_set_electric_hint_head_textView);
				mainHead.setText(cityHint);
				
			}
			ImageView relayServiceImg = (ImageView) setHintView.findViewById(R.id.imageView_set_hint_head_main_serivice);	
			ImageView setServiceImg = (ImageView) setHintView.findViewById(R.id.imageView_set_hint_head_set_serivice);	

			Bitmap bitmap = BitmapLoader.readBitmap(context, R.drawable.driver_way_main_serivice);
			relayServiceImg.setImageBitmap(bitmap);
			
			bitmap = BitmapLoader.readBitmap(context, R.drawable.driver_way_set_service);	
			setServiceImg.setImageBitmap(bitmap);
		}		

		return setHintView;
	}

}
