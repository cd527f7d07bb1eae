/*
 * Turns a list of CityCar entries into rows of a single TextView, each showing one entry's letter.
 * The list must not be null, because getCount calls size on it directly.
 */
package com.pingan.carowner.checkbreakrule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;

import java.util.List;

/**
 * 查询违章 车牌列表 类
 *
 *
 */

public class BreakRuleCityCodeListAdapter extends BaseAdapter{
	private Context mContext;
	private List<CityCar> mList;
	
	public BreakRuleCityCodeListAdapter(Context context,List<CityCar> cc) {
		this.mContext=context;
		this.mList = cc;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("ResourceAsColor") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated on every call, so each bind builds a
        // new view.
        final Holder mHolder = new Holder();
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.activity_break_rule_citylist_item, null);
        mHolder.tv = (TextView) convertView.findViewById(R.id.car_liat_text);
        convertView.setTag(mHolder);
        String letter = mList.get(position).getLetter();
        mHolder.tv.setText(letter);
		return convertView;
	}
	
	class Holder{
		TextView tv;
	}

}
