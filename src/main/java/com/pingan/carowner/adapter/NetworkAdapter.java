package com.pingan.carowner.adapter;

import android.content.Context;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.ServiceTicketNetworkDetailsActivity;
import com.pingan.carowner.entity.ServiceTicketNetwork;

import java.util.List;

/**
 * 服务券可用网点列表（某用户 aopsId 的某张券 offerId）：图片、名称、地址、使用人数、距离；点一行打开网点详情。
 */
public class NetworkAdapter extends ShopListAdapter<ServiceTicketNetwork, ShopListAdapter.Row> {

	private final String aopsId;
	private final String offerId;

	public NetworkAdapter(Context context, List<ServiceTicketNetwork> networks, String aopsId, String offerId) {
		super(context, networks, R.layout.carserviceshop_item);
		this.aopsId = aopsId;
		this.offerId = offerId;
	}

	public String getAopsId() {
		return aopsId;
	}

	public String getOfferId() {
		return offerId;
	}

	@Override
	Row newHolder(View row) {
		return new Row(row, R.id.txt_usecounts);
	}

	@Override
	void bind(Row holder, ServiceTicketNetwork network) {
		imageLoader.show(holder.pic, network.getImgListUrl(), R.drawable.shop_default);
		// 网点详情只读缓存里的详情图，这里预先下载
		imageLoader.request(network.getImgDetailUrl());
		holder.name.setText(network.getVendorNetName());
		holder.address.setText(network.getAddress());
		holder.extra.setText(network.getUsedNum() + "人使用");
		holder.distance.setText(ListImageLoader.formatDistance(network.getDistance()));
	}

	@Override
	void open(ServiceTicketNetwork network) {
		openDetails(ServiceTicketNetworkDetailsActivity.class, "networkDetails", network);
	}
}
