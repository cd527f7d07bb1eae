/*
 * Backs a list of group labels held in followGroups, drawing each as a TextView row with the first
 * row tinted orange. Rows are recycled through a ViewHolder tag. Tapping the row labelled "周视图"
 * opens WeeklyViewActivity with currTime and clears two DrivewayConstants flags.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.DrivewayConstants;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

	Context context;
	private List<String> followGroups;
	long currTime;
	public GroupAdapter(Context context, List<String> followGroups, long currTime) {
		this.context = context;
		this.followGroups = followGroups;
		this.currTime=currTime;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is ever requested from getItem or getView in that
		// case.
		return followGroups != null ? followGroups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return followGroups.get(position);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item_view, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.groupItem = (TextView) convertView.findViewById(R.id.blog_icared_groupitem_tv);
			// Saves the layout's own text colours once per inflated view so later binds can undo
			// the orange tint.
			holder.defaultColors = holder.groupItem.getTextColors();
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final String group = followGroups.get(position);
		if(position==0){
            holder.groupItem.setTextColor(Color.parseColor("#ff8732"));
        } else {
            // Views are recycled, so a view first bound at position 0 would keep #ff8732 when
            // reused for, say, position 5 unless the saved colours are put back.
            holder.groupItem.setTextColor(holder.defaultColors);
        }
		holder.groupItem.setText(group);

        // A new listener is set on every bind so that a recycled view's click captures the current
        // row's group, not the one it showed before.
        holder.groupItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(group.equals("周视图")){
					Intent intent = new Intent(context, WeeklyViewActivity.class);
					intent.putExtra("time", currTime);
					context.startActivity(intent);
					DrivewayConstants.IS_CORE=false;
					// 是否是顶层界面
					DrivewayConstants.IS_TOP_ACTIVITY =false;
				}
			}
		});

		return convertView;
	}
	
	static class ViewHolder {
		public TextView groupItem;
		public ColorStateList defaultColors;
	}

}
