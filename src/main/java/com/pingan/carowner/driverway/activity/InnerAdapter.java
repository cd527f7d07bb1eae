/*
 * Lists AchieveGain records, one row each, showing an icon, a month-and-week label and a points
 * text. Each row view is inflated once and then reused, with its child views cached in an
 * InnerViewHolder stored as the view's tag. The type given to the constructor picks one of three
 * icons, and it is the same for every row. For a type other than 1 to 3, the icon and the time
 * label are left as they were.
 */
package com.pingan.carowner.driverway.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.model.AchieveGain;

import java.util.List;

/**驾驶详情积分明细  适配器
 * 
 * @ClassName: InnerAdapter
 */
class InnerAdapter extends BaseAdapter {
	private     LayoutInflater inflater;
	private     List<AchieveGain> gains ;
	private     int type ;

	/**
	 * Keeps the list reference without copying it, so gains must not be null: getCount calls size
	 * on it.
	 */
	public  InnerAdapter(Activity activity,  List<AchieveGain> gains,int type ) {
		inflater = activity.getLayoutInflater();
		this.gains = gains;
		this.type = type ;
	}

	@Override
	public int getCount() {
		return gains.size();
	}

	@Override
	public Object getItem(int position) {
		return gains.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		InnerViewHolder mViewHolder = null;
		AchieveGain  achieveGain = gains.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.driver_way_integral_inner_listview_item, null);
			mViewHolder = new InnerViewHolder();
			mViewHolder.inner_item_ll = (LinearLayout) convertView.findViewById(R.id.inner_item_ll);
			mViewHolder.driver_way_integral_inner_icon = (ImageView) convertView.findViewById(R.id.driver_way_integral_icon);
			mViewHolder.driver_way_integral_inner_score = (TextView) convertView.findViewById(R.id.driver_way_integral_inner_score);
			mViewHolder.driver_way_integral_inner_time = (TextView) convertView.findViewById(R.id.driver_way_integral_inner_time);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (InnerViewHolder) convertView.getTag();
		}
		String achieveDate = achieveGain.getAchieveDate();
		// achieveDate must have at least six characters, and characters 4 and 5 must be digits.
		// For example, "20150307" gives "03", parseInt gives 3, and the label becomes "3月". With
		// week 2 it ends as "3月第2周". A shorter string or non-digits throw an exception.
		String time = achieveDate.substring(4, 6);  //取月份
		time = Integer.parseInt(time)+ "月";  
		time += "第" + achieveGain.getWeekNum() + "周";
		
		// The type only decides the icon. Cases 1 to 3 set the same time text, and any other type
		// changes neither the icon nor the time text.
		switch (type) {
		case 1:
			mViewHolder.driver_way_integral_inner_icon.setBackgroundResource(R.drawable.driver_way_integral_inner_item_mile);
			mViewHolder.driver_way_integral_inner_time.setText(time);
			break;
		case 2:
			mViewHolder.driver_way_integral_inner_icon.setBackgroundResource(R.drawable.driver_way_integral_inner_item_score);
			mViewHolder.driver_way_integral_inner_time.setText(time);
			break;
		case 3:
			mViewHolder.driver_way_integral_inner_icon.setBackgroundResource(R.drawable.driver_way_integral_inner_item_sort);
			mViewHolder.driver_way_integral_inner_time.setText(time);
			break;
		default:
			break;
		}
		mViewHolder.driver_way_integral_inner_score.setText(achieveGain.getPlanScore()  + "积分");
		
		
		return convertView;
	}
	
	public  String getWeekNumdata(int i){
		
		// Maps 1 to 5 to Chinese week labels and any other value to an empty string.
		return  i == 1?"第一周": i ==2 ?"第二周":i ==3 ?"第三周": i ==4 ?"第四周": i ==5 ?"第五周" :"" ;
	}
	
	/**
	 * Caches the child lookups so that a reused row skips findViewById.
	 */
	static class InnerViewHolder {
		public  ImageView driver_way_integral_inner_icon;
		public  TextView driver_way_integral_inner_time;
		public  TextView driver_way_integral_inner_score;
		public  LinearLayout inner_item_ll;
	}

}
