/*
 * Binds BreakRuleDataMap records to rows of an order detail list that show time, place, content,
 * points, fine, late fee, service charge and a processing status. Amounts are parsed as doubles
 * and shown with two decimals. The time goes through Tools.getDataByLongString with the pattern
 * "yyyy-MM-dd HH:mm:ss", and the numeric status code picks the label. Each getView call inflates a
 * new row, and the adapter keeps no selection or other shared state.
 */
package com.pingan.checkbreakrules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.BreakRuleDataMap;
import com.pingan.carowner.util.Tools;

import java.text.DecimalFormat;
import java.util.List;

public class MyorderDtailAdapter extends BaseAdapter {
	
	private List<BreakRuleDataMap> dataList;
	private Context mContext;
	/**
	 * Pads to two decimals, e.g. 12 becomes "12.00" and 0.5 becomes "0.50".
	 */
	DecimalFormat df = new DecimalFormat("######0.00");
	private Double amount;
	
	public MyorderDtailAdapter(List<BreakRuleDataMap> dataList,Context context) {
		super();
		this.dataList = dataList;
		this.mContext=context;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BreakRuleDataMap dm = dataList.get(position);
		ViewHolder holder=new ViewHolder();
		// A new row view is inflated on every call with no parent, and convertView is not reused.
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.myorder_detail_text, null, false) ;
		holder.time=(TextView) itemView.findViewById(R.id.time);
		holder.timeView=(TextView) itemView.findViewById(R.id.time_textview);
		holder.address=(TextView) itemView.findViewById(R.id.address);
		holder.addressView=(TextView) itemView.findViewById(R.id.address_textview);
		holder.content=(TextView) itemView.findViewById(R.id.content);
		holder.contentView=(TextView) itemView.findViewById(R.id.content_textview);
		holder.score=(TextView) itemView.findViewById(R.id.score);
		holder.scoreView=(TextView) itemView.findViewById(R.id.score_textview);
		holder.price=(TextView) itemView.findViewById(R.id.price);
		holder.priceview=(TextView) itemView.findViewById(R.id.price_textview);
		holder.lateFee=(TextView) itemView.findViewById(R.id.latefee);
		holder.lateFeeView=(TextView) itemView.findViewById(R.id.latefee_textview);
		
		holder.charge=(TextView) itemView.findViewById(R.id.charge);
		holder.chargeView=(TextView) itemView.findViewById(R.id.charge_textview);
		holder.status=(TextView) itemView.findViewById(R.id.service_status);
		holder.statusView=(TextView) itemView.findViewById(R.id.service_status_textview);
	
		holder.time.setText("违章时间：");
		// The conversion is called twice, once to test for null and once to display; a null result
		// leaves the time blank rather than showing the raw string.
		if (Tools.getDataByLongString(dm.time, "yyyy-MM-dd HH:mm:ss") != null) {
			holder.timeView.setText(Tools.getDataByLongString(dm.time, "yyyy-MM-dd HH:mm:ss").toString());
		} else {
			holder.timeView.setText("");
		}
		
		holder.address.setText("违章地点：");
		holder.addressView.setText(dm.address);
		holder.content.setText("违章内容：");
		holder.contentView.setText(dm.content); 
		holder.score.setText("扣分：");
		holder.scoreView.setText(dm.score+"分");
		holder.price.setText("罚金：");
		// capital, lateFee and charge must each parse as a double, or Double.valueOf throws
		// NumberFormatException and the row cannot be built; unlike BreakruleCostAdapter, there is
		// no under-10 check that hides small fines.
		holder.priceview.setText(df.format(Double.valueOf(dm.capital))+"元");
		holder.lateFee.setText("滞纳金：");
		holder.lateFeeView.setText(df.format(Double.valueOf(dm.lateFee))+"元");
		holder.charge.setText("服务费：");
		holder.chargeView.setText(df.format(Double.valueOf(dm.charge))+"元");
		holder.status.setText("处理状态："); 
		
		// status is parsed again for each test; 1 shows 异常处理中, 2 shows 已完成 and 3 shows 已注销, while
		// 0 and any code outside 0..3 show 处理中 (e.g. "7" falls through to 处理中); a non-numeric
		// status throws NumberFormatException.
		if( Integer.valueOf(dm.status) == 0) {
			holder.statusView.setText("处理中");
		} else if( Integer.valueOf(dm.status) == 1) {
			holder.statusView.setText("异常处理中");
		} 
		else if( Integer.valueOf(dm.status) == 2) {
			holder.statusView.setText("已完成");
		}
		else if( Integer.valueOf(dm.status) == 3) {
			holder.statusView.setText("已注销");
		}
		else {
			holder.statusView.setText("处理中");
		}
		
		return itemView;
	}
	
	/**
	 * Lives for a single getView call and is not attached to the row as a tag.
	 */
	class ViewHolder {
		TextView breakcity;
		TextView breakcityView;
		TextView proofNum;
		TextView proofNum_textview;
		TextView time;
		TextView timeView;
		TextView address;
		TextView addressView;
		TextView content;
		TextView contentView;
		TextView score;
		TextView scoreView;
		TextView price;
		TextView priceview;
		TextView lateFee;
		TextView lateFeeView;
		TextView charge;
		TextView chargeView;
		TextView status;
		TextView statusView;
	}

}
