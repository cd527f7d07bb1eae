/*
 * List adapter that always shows six rows, each a button from the prize-claim layout. Every bind
 * resets the button to the same tag, label, white text and background, and makes a click drop the
 * shared popup down below the anchor view. The adapter holds no data: getItem returns null and
 * every id is 0, so the rows are identical.
 */
package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pingan.carowner.R;

public class IntegralClaimAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private PopupWindow mPopupWindowLeft;
	private View view;  
    private Context context;
    private ListView listViewIntergral;

	public IntegralClaimAdapter(Context context,PopupWindow mPopupWindowLeft,View view) {
    	this.context = context;
    	this.mPopupWindowLeft = mPopupWindowLeft;
    	this.view = view;
    	this.inflater = LayoutInflater.from(context);
    
	}
	@Override
	public int getCount() {
		// The row count is fixed at six, independent of any data.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder ;
		// A new row is inflated and its button cached in a ViewHolder stored as the view's tag; a
		// recycled row reuses that holder without another findViewById.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.driver_way_integral_prize_claim, null);
			mViewHolder = new ViewHolder();
			mViewHolder.gain_status = (Button) convertView.findViewById(R.id.driver_way_integral_button_success_award);
			convertView.setTag(mViewHolder);
		}
		else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The tag, text, colour and background are set on every bind, so a recycled row always
		// ends in the same state as a new one.
		mViewHolder.gain_status.setTag("未领取");
		mViewHolder.gain_status.setText("领取");
		mViewHolder.gain_status.setTextColor(Color.WHITE);
		mViewHolder.gain_status.setBackgroundResource(R.drawable.driver_way_integral_btn_gain);
		mViewHolder.gain_status.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All rows show the single popup and anchor given to the constructor, with no
				// offset.
				mPopupWindowLeft.showAsDropDown(view, 0, 0);
			}
		});
		
		return convertView;
	}

	static class ViewHolder {
		public Button gain_status;

		
	}
}
