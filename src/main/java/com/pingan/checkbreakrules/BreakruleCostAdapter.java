/*
 * Binds a list of BreakRuleDataMap violation records to list rows that show time, place, content,
 * fine, points, late fee and whether the violation can be handled online. A row shows a checkbox
 * only when the record's orderAccess is "Y" and the stored uid is non-empty. Checking or
 * unchecking it writes into a static position-to-Boolean map, which the constructor seeds and
 * getIsSelected exposes. Records with orderAccess "Y" start selected, and each getView call
 * inflates a fresh row without reusing convertView.
 */
package com.pingan.checkbreakrules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.BreakRuleDataMap;
import com.pingan.carowner.util.Preferences;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class BreakruleCostAdapter extends BaseAdapter {
	private List<BreakRuleDataMap> dataList;
	private Context mContext;
	/**
	 * Read once from Preferences at construction; getView treats a non-empty value as logged in,
	 * so a later login or logout is not seen until a new adapter is built.
	 */
	private String aopsID;//判断是否登录
	/**
	 * Static, so every instance shares one map and each constructor call replaces it; keys are
	 * list positions 0..size-1, not record identities.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	/**
	 * Formats amounts with exactly two decimals and at least one integer digit, e.g. 3.5 becomes
	 * "3.50" and 0 becomes "0.00".
	 */
	DecimalFormat df = new DecimalFormat("######0.00");
	
	public BreakruleCostAdapter(List<BreakRuleDataMap> dataList,Context context) {
		super();
		this.dataList = dataList;
		this.mContext=context;
		aopsID=Preferences.getInstance(mContext).getUid();
		isSelected = new HashMap<Integer, Boolean>();
		// A null list leaves the map empty, but getCount and getView still dereference dataList,
		// so callers must pass a non-null list.
		if (dataList!=null) {
			for (int i = 0; i < dataList.size(); i++) {
				// Every index gets an entry, which getView relies on when it unboxes
				// isSelected.get(position); a null orderAccess would throw NullPointerException
				// here.
				if (dataList.get(i).orderAccess.equals("Y")) {//可以办理的默认选中
					isSelected.put(i, true);
				}else {
					isSelected.put(i, false);
				}
			}
		}
	}
	
	/**
	 * Returns the live shared map, so callers see the toggles the rows write, and getView sees any
	 * writes the callers make.
	 */
	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BreakRuleDataMap dm = dataList.get(position);
		ViewHolder holder=new ViewHolder();
		// Inflated with a null parent, so the list's layout params are not applied at inflate
		// time; a new row is built on every call.
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.break_rule_result_daiban_text, null, false) ;
		holder.time=(TextView) itemView.findViewById(R.id.time);
		holder.timeView=(TextView) itemView.findViewById(R.id.time_textview);
		holder.address=(TextView) itemView.findViewById(R.id.address);
		holder.addressView=(TextView) itemView.findViewById(R.id.address_textview);
		holder.content=(TextView) itemView.findViewById(R.id.content);
		holder.contentView=(TextView) itemView.findViewById(R.id.content_textview);
		holder.ischeckBox=(CheckBox) itemView.findViewById(R.id.daiban_check);
		holder.price=(TextView) itemView.findViewById(R.id.price);
		holder.priceview=(TextView) itemView.findViewById(R.id.price_textview);
		holder.score=(TextView) itemView.findViewById(R.id.score);
		holder.scoreView=(TextView) itemView.findViewById(R.id.score_textview);
		holder.rule=(TextView) itemView.findViewById(R.id.rule);//是否可以办理的标题
		holder.ruleView=(TextView) itemView.findViewById(R.id.rule_textview);//是否可以办理
		holder.proofNum=(TextView) itemView.findViewById(R.id.proofNum);//违章顺序
		holder.proofNum_textview=(TextView) itemView.findViewById(R.id.proofNum_textview);
		holder.nullTextView = (TextView) itemView.findViewById(R.id.null_textview);
		holder.latefeeView= (TextView) itemView.findViewById(R.id.latefee);
		holder.latefeeTextView=(TextView) itemView.findViewById(R.id.latefee_textview);
		
		holder.proofNum.setText("违章"+(position+1));
		holder.rule.setText("可否帮办:");
		holder.time.setText("违章时间:");
		holder.timeView.setText(dm.time); 
		holder.address.setText("违章地点:");
		holder.addressView.setText(dm.address);
		holder.content.setText("违章内容:");
		holder.contentView.setText(dm.content); 
		holder.price.setText("罚款金额:");
		// capital is parsed as a double, and below 10 the fine shows as unknown: "5" shows 暂时未知
		// while "200" shows "200.00元"; a non-numeric string throws NumberFormatException.
		if (Double.valueOf(dm.capital) < 10){
			holder.priceview.setText("暂时未知");
		}else {
			holder.priceview.setText( df.format(Double.valueOf(dm.capital))+"元");
		}
		
		holder.score.setText("违章扣分:");
		holder.scoreView.setText(dm.score+"分");
		//显示滞纳金
		holder.latefeeView.setText("滞纳金:");
		holder.latefeeTextView.setText(df.format(Double.valueOf(dm.lateFee)) + "元");
		//可以办理为Y
		if (dm.orderAccess.equals("Y")) {
			// Only logged-in users get the checkbox; otherwise an empty placeholder text view
			// takes its place.
			if (aopsID.length()>0) {// 若登录，可以选中
				holder.ischeckBox.setVisibility(View.VISIBLE);
				// Only ever sets true, so an unselected entry leaves the checkbox in its inflated
				// default state; this runs before the listener below is attached, so it does not
				// write back to the map.
				if (isSelected.get(position)) { // 设置可以办理的默认选中
					holder.ischeckBox.setChecked(true);
				}
			} else {
				holder.ischeckBox.setVisibility(View.GONE);
				holder.nullTextView.setVisibility(View.VISIBLE);
				holder.nullTextView.setText("");
			}
			holder.ruleView.setText("可在线帮办，服务费为"+df.format(Double.valueOf(dm.charge))+"元");
		}else {
			// Records not open for online handling never get a checkbox; the status line turns red
			// and reads paid-awaiting-processing when isOrder is "Y", otherwise a
			// refer-to-local-office notice.
			holder.ischeckBox.setVisibility(View.GONE);
			holder.nullTextView.setVisibility(View.VISIBLE);
			holder.nullTextView.setText("");
			holder.ruleView.setTextColor(mContext.getResources().getColor(R.color.red));
			if (dm.isOrder.equals("Y")) {
				holder.ruleView.setText("已缴费待处理");
			} else {
				holder.ruleView.setText("依当地交管规则，不可帮办，请到当地交管部门咨询办理");
			}
		}

		// position is captured per row, so each toggle updates only that row's entry in the shared
		// map; rows whose checkbox is hidden never fire it.
		holder.ischeckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					isSelected.put(position, isChecked);    
			}
		});
		return itemView;
	}
	
	/**
	 * Lives for a single getView call and is not attached to the row as a tag, so each row repeats
	 * every findViewById lookup.
	 */
	class ViewHolder {
		TextView time;
		TextView timeView;
		TextView address;
		TextView addressView;
		TextView content;
		TextView contentView;
		CheckBox ischeckBox;
		TextView price;
		TextView priceview;
		TextView score;
		TextView scoreView;
		TextView rule;
		TextView ruleView;
		TextView proofNum;
		TextView proofNum_textview;
		TextView nullTextView;
		TextView latefeeView;
		TextView latefeeTextView;
		
	}


}
