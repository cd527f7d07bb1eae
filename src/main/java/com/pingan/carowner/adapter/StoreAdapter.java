package com.pingan.carowner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.StoreDetailsActivity;
import com.pingan.carowner.entity.Store;
import com.pingan.carowner.lib.util.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近门店列表：图片、名称、地址、营业时间、距离；点一行打开门店详情。
 */
public class StoreAdapter extends BaseAdapter {

	private Context context;
	private List<Store> stores;
	private ListImageLoader imageLoader;

	public StoreAdapter(Context context, List<Store> stores) {
		this.context = context;
		this.stores = stores == null ? new ArrayList<Store>() : stores;
		this.imageLoader = new ListImageLoader(this);
	}

	public void setData(List<Store> stores) {
		this.stores = stores == null ? new ArrayList<Store>() : stores;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Store getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.store_list_item, parent, false);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.address = (TextView) convertView.findViewById(R.id.txt_address);
			holder.serviceTime = (TextView) convertView.findViewById(R.id.txt_servicetime);
			holder.distance = (TextView) convertView.findViewById(R.id.txt_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Store store = stores.get(position);
		imageLoader.show(holder.pic, store.getImgListUrl(), R.drawable.shop_default);
		holder.name.setText(store.getServiceName());
		holder.address.setText(store.getAddress());
		String time = store.getServiceTime();
		holder.serviceTime.setText(time == null || "null".equals(time) ? "" : time);
		// 没有定位时不显示距离，同门店详情
		if (BitmapLoader.hasLocation()) {
			holder.distance.setVisibility(View.VISIBLE);
			holder.distance.setText(ListImageLoader.formatDistance(store.getDistance()));
		} else {
			holder.distance.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, StoreDetailsActivity.class);
				intent.putExtra("serviceshopEntity", store);
				context.startActivity(intent);
				if (context instanceof Activity) {
					((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView pic;
		TextView name;
		TextView address;
		TextView serviceTime;
		TextView distance;
	}
}
