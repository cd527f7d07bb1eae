/*
 * Shows one row per MessageDetailBean with title, content, a shortened send time, a new-message
 * dot, and an arrow when the message carries a jump URL. setData swaps in the whole list and
 * refreshes the list, and getView builds each row from scratch.
 */
package com.pingan.carowner.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.MessageDetailBean;

import java.util.ArrayList;
import java.util.List;

public class MyMessageAdapter extends BaseAdapter {

	Context context;
	List<MessageDetailBean> data = new ArrayList<MessageDetailBean>();
	LayoutInflater mInflater;

	public MyMessageAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The list is kept as given, not copied; a null list makes getCount report 0.
	 */
	public void setData(List<MessageDetailBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and ignores convertView, so no holder is kept and no
		// recycled state needs resetting.
		convertView = mInflater.inflate(R.layout.me_showmsg_item, null);
		
		TextView msg_title_txt = (TextView) convertView.findViewById(R.id.item_title);
		TextView new_conts_txt = (TextView) convertView.findViewById(R.id.item_content);
		TextView tv_date = (TextView) convertView.findViewById(R.id.item_date);
		ImageView img_msg_point = (ImageView) convertView.findViewById(R.id.img_msg_point);
		ImageView arrow_right_img = (ImageView) convertView.findViewById(R.id.arrow_right_img);
		
		msg_title_txt.setText(data.get(position).getTitle());
		new_conts_txt.setText(data.get(position).getContents());
		String time = data.get(position).getSend_time();
		// Drops the last three characters, e.g. "12:30:45" becomes "12:30"; a string of three or
		// fewer characters shows unchanged, and a null send time throws here.
		if (time.length() > 3) {
			time = time.substring(0, time.length() - 3);
		}
		tv_date.setText(time);
		// isNewMsg is an int flag: only the value 1 shows the dot.
		img_msg_point.setVisibility(data.get(position).isNewMsg() == 1 ? View.VISIBLE : View.GONE);

		Log.e("http", "jumpUrl=" + data.get(position).getUrl());

		// A URL longer than five characters counts as present and shows the arrow; getUrl must not
		// return null.
		arrow_right_img.setVisibility(data.get(position).getUrl().length() > 5 ? View.VISIBLE : View.GONE);

		return convertView;
	}
}
