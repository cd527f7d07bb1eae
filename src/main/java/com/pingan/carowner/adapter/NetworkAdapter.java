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
import com.pingan.carowner.activity.ServiceTicketNetworkDetailsActivity;
import com.pingan.carowner.entity.ServiceTicketNetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务券可用网点列表（某用户 aopsId 的某张券 offerId）：图片、名称、地址、使用人数、距离；点一行打开网点详情。
 */
public class NetworkAdapter extends BaseAdapter {

	private Context context;
	private List<ServiceTicketNetwork> networks;
	private final String aopsId;
	private final String offerId;
	private ListImageLoader imageLoader;

	public NetworkAdapter(Context context, List<ServiceTicketNetwork> networks, String aopsId, String offerId) {
		this.context = context;
		this.networks = networks == null ? new ArrayList<ServiceTicketNetwork>() : networks;
		this.aopsId = aopsId;
		this.offerId = offerId;
		this.imageLoader = new ListImageLoader(this);
	}

	public void setData(List<ServiceTicketNetwork> networks) {
		this.networks = networks == null ? new ArrayList<ServiceTicketNetwork>() : networks;
	}

	public String getAopsId() {
		return aopsId;
	}

	public String getOfferId() {
		return offerId;
	}

	@Override
	public int getCount() {
		return networks.size();
	}

	@Override
	public ServiceTicketNetwork getItem(int position) {
		return networks.get(position);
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
		final ServiceTicketNetwork network = networks.get(position);
		imageLoader.show(holder.pic, network.getImgListUrl(), R.drawable.shop_default);
		// 网点详情只读缓存里的详情图，这里预先下载
		imageLoader.request(network.getImgDetailUrl());
		holder.name.setText(network.getVendorNetName());
		holder.address.setText(network.getAddress());
		holder.useCounts.setText(network.getUsedNum() + "人使用");
		holder.distance.setText(ListImageLoader.formatDistance(network.getDistance()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ServiceTicketNetworkDetailsActivity.class);
				intent.putExtra("networkDetails", network);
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
