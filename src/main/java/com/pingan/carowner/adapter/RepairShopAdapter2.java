package com.pingan.carowner.adapter;

import android.content.Context;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.RepairShopDetailsActivity;
import com.pingan.carowner.entity.RepairShop;
import com.pingan.carowner.lib.util.LocationStatus;

import java.util.List;

/**
 * 附近合作修理厂列表：图片、名称、地址、使用人数、距离；点一行打开修理厂详情。
 */
public class RepairShopAdapter2 extends ShopListAdapter<RepairShop, ShopListAdapter.Row> {

	public RepairShopAdapter2(Context context, List<RepairShop> shops) {
		super(context, shops, R.layout.carserviceshop_item);
	}

	@Override
	Row newHolder(View row) {
		return new Row(row, R.id.txt_usecounts);
	}

	@Override
	void bind(Row holder, RepairShop shop) {
		imageLoader.show(holder.pic, shop.getImgListUrl(), R.drawable.shop_default);
		holder.name.setText(shop.getRepairFactoryName());
		holder.address.setText(shop.getAddress());
		holder.extra.setText(shop.getUsedNum() + "人使用");
		// 没有定位时不显示距离
		if (LocationStatus.isDistanceVisible()) {
			holder.distance.setVisibility(View.VISIBLE);
			holder.distance.setText(ListImageLoader.formatDistance(shop.getDistance()));
		} else {
			holder.distance.setVisibility(View.GONE);
		}
	}

	@Override
	void open(RepairShop shop) {
		openDetails(RepairShopDetailsActivity.class, "serviceshopEntity", shop);
	}
}
