/*
 * Binds a list of Car entries to rows that show each plate number and its violation count in grey
 * text. A click on a row's layout03 area is passed to the hosting BreakRuleCarListActivity's
 * itemClick with that row's position. The row whose position equals the activity's clickNum fades
 * its image out. The context must be a BreakRuleCarListActivity, because it is cast to that type
 * both when reading clickNum and when forwarding clicks.
 */
package com.pingan.carowner.checkbreakrule;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.Car;

import java.util.List;

/**
 * 查询违章 车牌列表 类
 *
 *
 */

public class BreakRuleCarListAdapter extends BaseAdapter{
	private Context mContext;
	private List<Car> mList;
	/**
	 * Starts at -1, which matches no position, so no row animates until a value is copied from the
	 * activity.
	 */
	private int clickNum = -1;
	
	public BreakRuleCarListAdapter(Context context,List<Car> mList) {
		this.mContext=context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of failing.
		return mList!=null?mList.size():0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if(convertView==null){
			mHolder = new Holder();
			// The activity's clickNum is copied only when a new row view is inflated, so recycled
			// rows keep the last copied value.
			clickNum = ((BreakRuleCarListActivity)mContext).clickNum; 
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_breakrule_carlist_item, null);
			mHolder.carNum = (TextView) convertView.findViewById(R.id.carlist_text);
			mHolder.breakNum = (TextView) convertView.findViewById(R.id.carlist_breakrule_text);
			mHolder.mLinearLayout3 = (LinearLayout) convertView.findViewById(R.id.layout03);
			mHolder.mImageView = (ImageView) convertView.findViewById(R.id.image_view);
			// Set once at inflation; recycled views keep the colour, so binding need not repeat
			// it.
			mHolder.breakNum.setTextColor(Color.rgb(200, 200, 200));
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder) convertView.getTag();
		}
             String strText = mList.get(position).getCarNo();
             mHolder.carNum.setText(strText);
             String breakNumText = mList.get(position).getBreakNum();
             mHolder.breakNum.setText(breakNumText);

          // The listener is replaced on every bind so a recycled view reports its current
          // position, not the one it was first built for.
          mHolder.mLinearLayout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((BreakRuleCarListActivity)mContext).itemClick(position);
			}
		});
		if(position == clickNum){
                // Animates alpha from 0.3 to 0 over 1000 ms, leaving the image fully transparent.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mHolder.mImageView,"Alpha",0.3f,0) ;
                animator.setDuration(1000) ;
                animator.start() ;
		}

        return convertView;
	}
	
	
	class Holder{
		TextView carNum;
		TextView breakNum;
		LinearLayout mLinearLayout3 ;
		ImageView mImageView;
	}

}
