/*
 * Adapts a list of ChartInfo rankings to a ListView, giving the first three rows an image layout
 * and the rest a numbered text layout. Callers set the public charts field; the list is empty
 * while it is null. getView inflates or reuses a row, sets its rank marker, shows "我" for the
 * current user's row, matched by apps ID, and formats the achieve value with ChartTextUtil.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.model.ChartInfo;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.util.List;

public class ChartsUserAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	// 排名数据
	public List<ChartInfo> charts;


	public ChartsUserAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return charts == null ? 0 : charts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the ChartInfo at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 前三名与其余名次使用不同布局，避免复用错布局的视图
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Must stay within the two types from getViewTypeCount, so a recycled convertView always
		// has the same layout and holder fields as the row being filled.
		return position < 3 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();


			if (position < 3) {
				convertView = inflater.inflate(
						R.layout.driver_way_chart_item, null);
				viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.driver_way_chart_item_layout);
				viewHolder.ivImg = (ImageView) convertView
						.findViewById(R.id.driver_way_chart_item_img);

				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.driver_way_chart_item_name);
				viewHolder.tvAchieveValue = (TextView) convertView
						.findViewById(R.id.driver_way_chart_item_achieveValue);
			} else {
				convertView = inflater.inflate(
						R.layout.driver_way_chart_item_2, null);
				viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.driver_way_chart_item_layout);

                viewHolder.tvChart = (TextView) convertView
                        .findViewById(R.id.driver_way_chart_item_tv);
                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.driver_way_chart_item_name);
                viewHolder.tvAchieveValue = (TextView) convertView
                        .findViewById(R.id.driver_way_chart_item_achieveValue);
            }


			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		// Top three rows get a medal image. Other rows get a text rank that is one-based, so
		// position 4 shows "5.".
		if(position < 3 && viewHolder.ivImg != null) {
			switch (position) {
			case 0:
				viewHolder.ivImg.setBackgroundResource(R.drawable.chart1);
				break;
			case 1:
				viewHolder.ivImg.setBackgroundResource(R.drawable.chart2);
				break;
			case 2:
				viewHolder.ivImg.setBackgroundResource(R.drawable.chart3);
				break;

			}

		} else if(viewHolder.tvChart != null) {

            viewHolder.tvChart.setText((position+1) + ".");

        }

		// Rows are matched by apps ID, not by name, to decide which one is the current user.
		if (UserSession.getInstance(mContext).getAppsId().equals(charts.get(position).getAppsID() )){
			viewHolder.tvName.setText("我"); 

		}else{

			viewHolder.tvName.setText(charts.get(position).getName());
		}

		viewHolder.tvAchieveValue.setText(ChartTextUtil.formatAchieveValue(charts.get(position).getAchieveValue()));

		return convertView;
	}


	/**
	 * Fields not in the inflated layout stay null: ivImg is set only for the top-three layout and
	 * tvChart only for the other one.
	 */
	private final class ViewHolder {
		ImageView ivImg;
		TextView tvName;
		TextView tvChart;
		TextView tvAchieveValue;
		LinearLayout layout;
	}
	
	
}
