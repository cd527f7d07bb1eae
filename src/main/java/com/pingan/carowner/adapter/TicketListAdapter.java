package com.pingan.carowner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.ServiceTicketDescriptionActivity;
import com.pingan.carowner.entity.ServiceTicket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 卡券包的服务券列表（可用与已用/过期）：服务名称、车牌、有效期、状态；点一张券打开券详情。
 */
public class TicketListAdapter extends BaseAdapter {

	private Context context;
	private List<ServiceTicket> tickets = new ArrayList<ServiceTicket>();

	public TicketListAdapter(Context context) {
		this.context = context;
	}

	public void setTickets(List<ServiceTicket> tickets) {
		this.tickets = tickets == null ? new ArrayList<ServiceTicket>() : tickets;
	}

	public void setData(List<ServiceTicket> tickets) {
		setTickets(tickets);
	}

	@Override
	public int getCount() {
		return tickets.size();
	}

	@Override
	public ServiceTicket getItem(int position) {
		return tickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 有效期：serviceEndTime 是毫秒数，显示为“有效期至 : yyyy-MM-dd”，同券详情 */
	private static String endDate(ServiceTicket ticket) {
		try {
			long end = Long.parseLong(ticket.getServiceEndTime());
			return "有效期至 : " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(end));
		} catch (Exception e) {
			return "";
		}
	}

	/** 状态：0 可用（不显示），1 已使用，2 已过期 */
	private static String statusText(ServiceTicket ticket) {
		if ("1".equals(ticket.getTicketStatus())) {
			return "已使用";
		} else if ("2".equals(ticket.getTicketStatus())) {
			return "已过期";
		}
		return "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.service_ticket_list_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_ticket_name);
			holder.carNo = (TextView) convertView.findViewById(R.id.tv_ticket_carno);
			holder.date = (TextView) convertView.findViewById(R.id.tv_ticket_date);
			holder.status = (TextView) convertView.findViewById(R.id.tv_ticket_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ServiceTicket ticket = tickets.get(position);
		holder.name.setText(ticket.getMappingItemName() + (ticket.getServiceUnit() == null ? "" : ticket.getServiceUnit()));
		holder.carNo.setText(ticket.getCarNo());
		holder.date.setText(endDate(ticket));
		String status = statusText(ticket);
		holder.status.setText(status);
		holder.status.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ServiceTicketDescriptionActivity.class);
				intent.putExtra("ticket", ticket);
				context.startActivity(intent);
				if (context instanceof Activity) {
					((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView carNo;
		TextView date;
		TextView status;
	}
}
