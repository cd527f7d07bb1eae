package com.pingan.carowner.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.NewRepairShopDetailsActivity;
import com.pingan.carowner.entity.RepairShopListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作修理厂列表：图片、名称（平安认证的带认证标记）、服务项目、地址、距离；点一行打开修理厂详情。
 */
public class RepairShopAdapter extends BaseAdapter {

	private Context context;
	private List<RepairShopListBean> shops;
	private ListImageLoader imageLoader;

	public RepairShopAdapter(Context context, List<RepairShopListBean> shops) {
		this.context = context;
		this.shops = shops == null ? new ArrayList<RepairShopListBean>() : shops;
		this.imageLoader = new ListImageLoader(this);
	}

	public void setData(List<RepairShopListBean> shops) {
		this.shops = shops == null ? new ArrayList<RepairShopListBean>() : shops;
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public RepairShopListBean getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.repair_shop_list_item, parent, false);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.repair_shop_list_iv_pic);
			holder.name = (TextView) convertView.findViewById(R.id.repair_shop_list_tv_shopname);
			holder.verified = (ImageView) convertView.findViewById(R.id.repair_shop_list_iv_verified);
			holder.service = (TextView) convertView.findViewById(R.id.repair_shop_list_tv_service);
			holder.address = (TextView) convertView.findViewById(R.id.repair_shop_list_tv_shopaddress);
			holder.distance = (TextView) convertView.findViewById(R.id.repair_shop_list_tv_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RepairShopListBean shop = shops.get(position);
		holder.pic.setVisibility(View.VISIBLE);
		imageLoader.show(holder.pic, shop.image_url, R.drawable.shop_default);
		holder.name.setText(shop.title);
		holder.verified.setVisibility(shop.is_pa_verified ? View.VISIBLE : View.GONE);
		if (TextUtils.isEmpty(shop.service_items)) {
			holder.service.setVisibility(View.GONE);
		} else {
			holder.service.setVisibility(View.VISIBLE);
			holder.service.setText(shop.service_items);
		}
		holder.address.setText(shop.address);
		holder.distance.setText(ListImageLoader.formatDistance(shop.distance));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					NewRepairShopDetailsActivity.start((Activity) context, shop.garage_id);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView pic;
		TextView name;
		ImageView verified;
		TextView service;
		TextView address;
		TextView distance;
	}
}
