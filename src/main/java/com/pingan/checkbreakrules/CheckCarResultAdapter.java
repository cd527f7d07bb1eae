/*
 * Binds a list of DataMap violation records to read-only list rows that show time, place, content,
 * fine and points under fixed Chinese labels. getView inflates a fresh row for each position and
 * fills it straight from the record; there is no selection or shared state.
 */
package com.pingan.checkbreakrules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.DataMap;

import java.util.List;

public class CheckCarResultAdapter extends BaseAdapter {
	private List<DataMap> dataList;
	private Context mContext;
	/**
	 * The list is kept by reference, so changes to it show after notifyDataSetChanged, and a null
	 * list makes getCount throw.
	 */
	public CheckCarResultAdapter(List<DataMap> dataList,Context context) {
		super();
		this.dataList = dataList;
		this.mContext=context;
	}

	@Override
	public int getCount() {
		return dataList.size();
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
		final DataMap dm = dataList.get(position);
		ViewHolder holder=new ViewHolder();
		// Inflated with a null parent and without reusing convertView, so every call builds a new
		// view tree.
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.break_rule_result_yes_text, null, false) ;
		holder.time=(TextView) itemView.findViewById(R.id.time);
		holder.timeView=(TextView) itemView.findViewById(R.id.time_textview);
		holder.address=(TextView) itemView.findViewById(R.id.address);
		holder.addressView=(TextView) itemView.findViewById(R.id.address_textview);
		holder.content=(TextView) itemView.findViewById(R.id.content);
		holder.contentView=(TextView) itemView.findViewById(R.id.content_textview);
		holder.price=(TextView) itemView.findViewById(R.id.price);
		holder.priceview=(TextView) itemView.findViewById(R.id.price_textview);
		holder.score=(TextView) itemView.findViewById(R.id.score);
		holder.scoreView=(TextView) itemView.findViewById(R.id.score_textview);
		
		holder.time.setText("违章时间：");
		holder.timeView.setText(dm.time); 
		holder.address.setText("违章地点:");
		holder.addressView.setText(dm.address);
		holder.content.setText("违章内容:");
		holder.contentView.setText(dm.content); 
		holder.price.setText("罚款金额:");
		// price and score are appended as they are, with no numeric parsing or formatting, so a
		// null field shows as "null元" or "null分".
		holder.priceview.setText(dm.price+"元");
		holder.score.setText("违章扣分:");
		holder.scoreView.setText(dm.score+"分");
		
		return itemView;
	}
	
	class ViewHolder {
		TextView time;
		TextView timeView;
		TextView address;
		TextView addressView;
		TextView content;
		TextView contentView;
		TextView price;
		TextView priceview;
		TextView score;
		TextView scoreView;
	}

}
