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
import com.pingan.carowner.activity.RepairShopDetailsActivity;
import com.pingan.carowner.entity.RepairShop;
import com.pingan.carowner.lib.util.LocationStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近合作修理厂列表：图片、名称、地址、使用人数、距离；点一行打开修理厂详情。
 */
public class RepairShopAdapter2 extends BaseAdapter {

	private Context context;
	private List<RepairShop> shops;
	private ListImageLoader imageLoader;

	public RepairShopAdapter2(Context context, List<RepairShop> shops) {
		this.context = context;
		this.shops = shops == null ? new ArrayList<RepairShop>() : shops;
		this.imageLoader = new ListImageLoader(this);
	}

	public void setData(List<RepairShop> shops) {
		this.shops = shops == null ? new ArrayList<RepairShop>() : shops;
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public RepairShop getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.carserviceshop_item, parent, false);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.address = (TextView) convertView.findViewById(R.id.txt_address);
			holder.useCounts = (TextView) convertView.findViewById(R.id.txt_usecounts);
			holder.distance = (TextView) convertView.findViewById(R.id.txt_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RepairShop shop = shops.get(position);
		imageLoader.show(holder.pic, shop.getImgListUrl(), R.drawable.shop_default);
		holder.name.setText(shop.getRepairFactoryName());
		holder.address.setText(shop.getAddress());
		holder.useCounts.setText(shop.getUsedNum() + "人使用");
		// 没有定位时不显示距离
		if (LocationStatus.isDistanceVisible()) {
			holder.distance.setVisibility(View.VISIBLE);
			holder.distance.setText(ListImageLoader.formatDistance(shop.getDistance()));
		} else {
			holder.distance.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RepairShopDetailsActivity.class);
				intent.putExtra("serviceshopEntity", shop);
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
		TextView useCounts;
		TextView distance;
	}
}
