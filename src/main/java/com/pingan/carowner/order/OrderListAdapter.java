package com.pingan.carowner.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.MyPaOrderFormActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.myorderform.MyOrderDetail;
import com.pingan.carowner.myorderform.MyOrderFormCostActivity;
import com.pingan.carowner.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表：每行显示车牌、订单类型、状态和时间；编辑时可勾选，长按删除；
 * 点击车险订单打开订单网页，违章代办订单未完成时去支付、已完成时看详情。
 */
public class OrderListAdapter extends BaseAdapter {

	private final Activity activity;
	private final String userId;
	private List<OrderItem> data = new ArrayList<OrderItem>();

	public OrderListAdapter(Activity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	public void setData(List<OrderItem> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static String statusText(OrderItem item) {
		if ("0".equals(item.getOrderStatus())) {
			return "处理中";
		}
		if ("1".equals(item.getOrderStatus()) || "4".equals(item.getOrderStatus())) {
			return "已完成";
		}
		return "已取消";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderItem item = data.get(position);
		LinearLayout row;
		CheckBox check;
		TextView title;
		TextView info;
		if (convertView instanceof LinearLayout) {
			row = (LinearLayout) convertView;
			check = (CheckBox) row.getChildAt(0);
			LinearLayout texts = (LinearLayout) row.getChildAt(1);
			title = (TextView) texts.getChildAt(0);
			info = (TextView) texts.getChildAt(1);
		} else {
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					activity.getResources().getDisplayMetrics());
			row = new LinearLayout(activity);
			row.setPadding(pad, pad, pad, pad);
			check = new CheckBox(activity);
			LinearLayout texts = new LinearLayout(activity);
			texts.setOrientation(LinearLayout.VERTICAL);
			title = new TextView(activity);
			title.setTextColor(Color.parseColor("#333333"));
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			info = new TextView(activity);
			info.setTextColor(Color.parseColor("#999999"));
			info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			texts.addView(title);
			texts.addView(info);
			row.addView(check);
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		title.setText(Tools.getCarName(item.getCarNo()) + "  " + (item.isInsuranceOrder() ? "车险订单" : "违章代办订单"));
		info.setText(statusText(item) + "  " + item.getUpdateDate());
		check.setOnCheckedChangeListener(null);
		check.setVisibility(item.isEditing() ? View.VISIBLE : View.GONE);
		check.setChecked(item.isChecked());
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setChecked(isChecked);
				if (activity instanceof MyPaOrderFormActivity) {
					((MyPaOrderFormActivity) activity).updateButtons();
				}
			}
		});
		row.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (activity instanceof MyPaOrderFormActivity) {
					((MyPaOrderFormActivity) activity).showDeleteDialog(item);
					return true;
				}
				return false;
			}
		});
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(item);
			}
		});
		return row;
	}

	private void open(OrderItem item) {
		Intent intent;
		boolean done = !"0".equals(item.getOrderStatus());
		if (item.isInsuranceOrder()) {
			intent = new Intent(activity, PhonegapWebViewActivity.class);
			intent.putExtra(PhonegapWebViewActivity.WEBVIEW_URL, (done ? Constants.ORDER_FORM : Constants.ORDER_FORM_GO)
					+ item.getOrderId() + "&orderStatus=" + item.getOrderStatus());
			intent.putExtra("showMenu", false);
		} else if (done) {
			intent = new Intent(activity, MyOrderDetail.class);
			intent.putExtra("order_info", item.getViolateInfoList());
			intent.putExtra("orderid", item.getOrderId());
		} else {
			intent = new Intent(activity, MyOrderFormCostActivity.class);
			intent.putExtra("orderinfo", item.getViolateInfoList());
			intent.putExtra("orderid", item.getOrderId());
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
