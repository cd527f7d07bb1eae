package com.pingan.carowner.adapter;

import android.content.Context;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.StoreDetailsActivity;
import com.pingan.carowner.entity.Store;
import com.pingan.carowner.lib.util.BitmapLoader;

import java.util.List;

/**
 * 附近门店列表：图片、名称、地址、营业时间、距离；点一行打开门店详情。
 */
public class StoreAdapter extends ShopListAdapter<Store, ShopListAdapter.Row> {

	public StoreAdapter(Context context, List<Store> stores) {
		super(context, stores, R.layout.store_list_item);
	}

	@Override
	Row newHolder(View row) {
		return new Row(row, R.id.txt_servicetime);
	}

	@Override
	void bind(Row holder, Store store) {
		imageLoader.show(holder.pic, store.getImgListUrl(), R.drawable.shop_default);
		holder.name.setText(store.getServiceName());
		holder.address.setText(store.getAddress());
		String time = store.getServiceTime();
		holder.extra.setText(time == null || "null".equals(time) ? "" : time);
		// 没有定位时不显示距离，同门店详情
		if (BitmapLoader.hasLocation()) {
			holder.distance.setVisibility(View.VISIBLE);
			holder.distance.setText(ListImageLoader.formatDistance(store.getDistance()));
		} else {
			holder.distance.setVisibility(View.GONE);
		}
	}

	@Override
	void open(Store store) {
		openDetails(StoreDetailsActivity.class, "serviceshopEntity", store);
	}
}
