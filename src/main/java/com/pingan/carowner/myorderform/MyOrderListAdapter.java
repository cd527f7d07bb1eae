/*
 * Binds a list of OrderMap rows to the order list and sends taps on a row to the right screen.
 * setData swaps in the list and a state value. getView fills each row's number, time, car, status
 * and delete icon, and routes clicks by state and order type. Type 1 orders open a web view, and
 * other orders open MyOrderFormCostActivity (state 0) or MyOrderDetail (state 1). The context must
 * be an Activity, and it must be MyOrderFormActivity for the delete icon, because the click
 * handlers cast it.
 */
package com.pingan.carowner.myorderform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.BreakRuleTools;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListAdapter extends BaseAdapter {
	/**
	 * setData replaces this by reference; until then getCount is 0.
	 */
	private List<OrderMap> mList = new ArrayList<OrderMap>();
	private Context mContext;
	/**
	 * Chooses where a tap goes; only 0 and 1 are handled, and taps do nothing for other values.
	 */
	private int state;
	/**
	 * Set to the tapped row just before the cost screen is opened.
	 */
	private int Currentposition;


	public MyOrderListAdapter(Context context,String aopsID) {
		mContext = context;
		
	}
	/**
	 * This does not notify the list view, so the caller has to call notifyDataSetChanged after it.
	 */
	public void setData(List<OrderMap> list, int state){
		mList = list;
		this.state = state;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call instead of reusing convertView, so every field set
		// below starts from the layout's defaults.
		ViewHolder holder = new ViewHolder();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.my_order_from_list_text, null);
		holder.orderNumTextView = (TextView) view.findViewById(R.id.order_num);
		holder.orderTimeTextView = (TextView) view
				.findViewById(R.id.order_time);
		holder.orderCarNumTextView = (TextView) view
				.findViewById(R.id.order_car_num);
		holder.carnumTextView = (TextView) view.findViewById(R.id.tv_car_num);
		holder.orderStatusTextView = (TextView) view.findViewById(R.id.order_status);
		holder.iv = (ImageView) view.findViewById(R.id.del_img);
		view.setTag(holder);
		if (mList != null && mList.size() > 0) {
			String time = mList.get(position).getOrderTime();
			holder.orderTimeTextView.setText(BreakRuleTools
					.getNoSecondTime(time));
			holder.orderCarNumTextView
					.setText(Tools.getCarName(mList.get(position).getOrderCarNum()));
			
			// Status 0, 1 and 4 get their own labels, and any other number, for example "2", shows
			// the in-progress label. Integer.valueOf throws NumberFormatException on a null or
			// non-numeric status.
			if (Integer.valueOf(mList.get(position).getOrdeStatus())==0) {
				holder.orderStatusTextView.setText("未付款");
			} else if (Integer.valueOf(mList.get(position).getOrdeStatus())==1) {
				holder.orderStatusTextView.setText("已付款");
			} else if (Integer.valueOf(mList.get(position).getOrdeStatus())==4) {
				holder.orderStatusTextView.setText("已完成");
			} else {
				holder.orderStatusTextView.setText("处理中");
			}

			// Type 1 is shown with the "CX" prefix and every other type with "WZ", as in
			// OrderMap's type comment.
			if (Integer.valueOf(mList.get(position).getOrdeType())==1) {
				holder.orderNumTextView.setText("车险订单：CX"
						+ mList.get(position).getOrderNum());
			} else {
				holder.orderNumTextView.setText("违章代缴订单:WZ"
						+ mList.get(position).getOrderNum());
			}

			
			if(mList.get(position).getIsDel()){
				holder.iv.setVisibility(View.VISIBLE);
			}else{
				holder.iv.setVisibility(View.GONE);
			}
		}

		// position is captured when the row is bound, so the delete call uses that index into the
		// activity's list.
		holder.iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MyOrderFormActivity)mContext).delItem(position);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (state==0) {
					if (Integer.valueOf(mList.get(position)
							.getOrdeType())==1) {
						Intent nextIntent = new Intent(mContext,
								PhonegapWebViewActivity.class);
						// The web URL is the state's base constant, then the order number and its
						// status as an orderStatus query parameter.
						nextIntent.putExtra(
								"WEBVIEW_URL",
								Constants.ORDER_FORM_GO
										+ mList.get(position).getOrderNum()
										+ "&orderStatus="
										+ mList.get(position).getOrdeStatus());
						nextIntent.putExtra("showMenu", false);
						mContext.startActivity(nextIntent);
						((Activity) mContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					} else {
						Currentposition = position;
						Intent intent = new Intent(mContext,
								MyOrderFormCostActivity.class);
						// The raw violation JSON and the order number become the cost screen's
						// orderinfo and orderid extras.
						intent.putExtra("orderinfo", mList.get(Currentposition)
								.getOrdeInfo());
						intent.putExtra("orderid", mList.get(Currentposition)
								.getOrderNum());
						mContext.startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				} else if (state==1) {
					if (Integer.valueOf(mList.get(position)
							.getOrdeType())==1) {
						Intent nextIntent = new Intent(mContext,
								PhonegapWebViewActivity.class);
						nextIntent.putExtra(
								"WEBVIEW_URL",
								Constants.ORDER_FORM
										+ mList.get(position).getOrderNum()
										+ "&orderStatus="
										+ mList.get(position).getOrdeStatus());
						nextIntent.putExtra("showMenu", false);
						mContext.startActivity(nextIntent);
						((Activity) mContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					} else {
						Intent intent = new Intent(mContext, MyOrderDetail.class);
						intent.putExtra("order_info", mList.get(position).getOrdeInfo());
						intent.putExtra("orderid", mList.get(position).getOrderNum());
						mContext.startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
				
			}
		});
		return view;
	}

	class ViewHolder {
		TextView orderNumTextView;
		TextView orderTimeTextView;
		TextView carnumTextView;
		TextView orderCarNumTextView;
		TextView orderStatusTextView;
		ImageView iv;
	}

}
