package com.pingan.carowner.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.NewRepairShopDetailsActivity;
import com.pingan.carowner.entity.RepairShopListBean;

import java.util.List;

/**
 * 合作修理厂列表：图片、名称（平安认证的带认证标记）、服务项目、地址、距离；点一行打开修理厂详情。
 */
public class RepairShopAdapter extends ShopListAdapter<RepairShopListBean, RepairShopAdapter.ViewHolder> {

	public RepairShopAdapter(Context context, List<RepairShopListBean> shops) {
		super(context, shops, R.layout.repair_shop_list_item);
	}

	@Override
	ViewHolder newHolder(View row) {
		ViewHolder holder = new ViewHolder();
		holder.pic = (ImageView) row.findViewById(R.id.repair_shop_list_iv_pic);
		holder.name = (TextView) row.findViewById(R.id.repair_shop_list_tv_shopname);
		holder.verified = (ImageView) row.findViewById(R.id.repair_shop_list_iv_verified);
		holder.service = (TextView) row.findViewById(R.id.repair_shop_list_tv_service);
		holder.address = (TextView) row.findViewById(R.id.repair_shop_list_tv_shopaddress);
		holder.distance = (TextView) row.findViewById(R.id.repair_shop_list_tv_distance);
		return holder;
	}

	@Override
	void bind(ViewHolder holder, RepairShopListBean shop) {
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
	}

	@Override
	void open(RepairShopListBean shop) {
		if (context instanceof Activity) {
			NewRepairShopDetailsActivity.start((Activity) context, shop.garage_id);
		}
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
