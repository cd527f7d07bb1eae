/*
 * Binds each BreakRuleDataMap in the shared list to a recycled row view using a holder. Only the
 * last row can show the footer text and action button, and only after the activity sets isShow,
 * which also makes rows tappable. buttonState comes from BreakRuleTools.addCarData for the plate,
 * is read at construction and again in setButtonState, and picks the button's label and click
 * action. mContext is cast to BreakRuleListActivity to read and write clickNum and to call its
 * methods, so the adapter must be built with that activity.
 */
package com.pingan.carowner.checkbreakrule;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;

import java.util.List;

public class BreakRuleListAdapter extends BaseAdapter {
	private Context mContext;
	private List<BreakRuleDataMap> mList;

	private boolean isShow = false;
	private Activity activity;
	private String carNum;
	
	/**
	 * The values handled are -1 and -2 (button hidden), 0 and 2 (own label and action); any other
	 * value keeps the layout's label and calls sendMessage.
	 */
	private int buttonState = 0;
	
	public BreakRuleListAdapter(Context context, List<BreakRuleDataMap> l, String carNum,Activity activity) {
		this.mContext = context;
		mList = l;
		this.activity = activity;
		this.carNum = carNum;
		buttonState = BreakRuleTools.addCarData(carNum, context);
	}

	/**
	 * Refreshes the state without rebinding rows, so callers follow it with notifyDataSetChanged,
	 * as onStart does.
	 */
	public void setButtonState(){
		buttonState = BreakRuleTools.addCarData(carNum, mContext);
	}
	
	public void setIsShowButton(Boolean b){
		isShow = b;
	}
	
	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		// Read once per bind, so a tap's new value takes effect through the notifyDataSetChanged
		// in the click handler.
		int clickNum = ((BreakRuleListActivity) mContext).clickNum;

		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_break_rule_result_item, null);
			
			holder.breakContext = (TextView) convertView.findViewById(R.id.break_context);
			holder.breakState = (TextView) convertView.findViewById(R.id.break_state);
			holder.breakPoint = (TextView) convertView.findViewById(R.id.break_point);
			holder.breakPrice = (TextView) convertView.findViewById(R.id.break_price);
			holder.breakTime = (TextView) convertView.findViewById(R.id.break_time);
			holder.dataTime = (TextView) convertView.findViewById(R.id.data_time);

			holder.mButton = (Button) convertView.findViewById(R.id.new_rule_button);//底部订阅按钮
			holder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.layout01);//item布局
			holder.mLinearLayout2 = (ImageView) convertView.findViewById(R.id.layout02);//最后选中item改变背景
			
			holder.dataTime.setEnabled(false);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.breakContext.setText(mList.get(position).address);
		String orderIs = mList.get(position).isOrder;
		String orderStr = mList.get(position).orderAccess;
		holder.breakPrice.setTextColor(mContext.getResources().getColor(R.color.h_title_bg));
		holder.breakPoint.setTextColor(mContext.getResources().getColor(R.color.h_title_bg));
		// orderAccess "Y" takes priority over isOrder. Only when both are not "Y" does the row get
		// the "not available" label in text_colro.
		if (orderStr.equals("Y")) {
			holder.breakState.setText("可代办违章");
			holder.breakState.setTextColor(mContext.getResources().getColor(R.color.h_title_bg));
		}else{
			if(orderIs.equals("Y")){
				holder.breakState.setText("已缴费待处理");
				holder.breakState.setTextColor(mContext.getResources().getColor(R.color.h_title_bg));
			}else{
				holder.breakState.setText("不可代办");
				holder.breakState.setTextColor(mContext.getResources().getColor(R.color.text_colro));
			}
		}
		holder.breakPoint.setText("扣分：" + mList.get(position).score + "分");
		holder.breakPrice.setText("罚款：" + mList.get(position).capital + "元");
		holder.breakTime.setText(BreakRuleTools.getNoSecondTime(mList.get(position).time));
		
		// isShowTime is true for freshly parsed rows, which get the fixed notice. setDialogMessage
		// turns it off so each row's own message shows.
		if(mList.get(position).isShowTime){
			holder.dataTime.setText("违章信息由交管局系统提供，\n如有问题，请与当地交管部门联系");
		}else{
			holder.dataTime.setText(mList.get(position).dialogMessage);
		}
		holder.dataTime.setEnabled(false);
		
		// For example, with 3 rows and isShow true, only position 2 shows the footer and an
		// enabled button. Rows at positions 0 and 1 hide both.
		if (position == mList.size() - 1 && isShow) {
			holder.dataTime.setVisibility(View.VISIBLE);
			holder.mButton.setVisibility(View.VISIBLE);
			holder.mButton.setEnabled(true);
		} else {
			holder.dataTime.setVisibility(View.GONE);
			holder.mButton.setVisibility(View.GONE);
			holder.mButton.setEnabled(false);
		}

		holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until isShow is true, which is while the second query is still
				// pending.
				if (isShow) {
					((BreakRuleListActivity) mContext).clickNum = position;
					notifyDataSetChanged();
					((BreakRuleListActivity) mContext).goBreakRuleDetail(mList.get(position), position);
				}
			}
		});

		// Checked after the visibility step, so -1 or -2 hides the button even on the last row.
		if (buttonState == -1 || buttonState == -2) {
			holder.mButton.setVisibility(View.GONE);
		}else if (buttonState == 0) {
			holder.mButton.setText("新违章通知我");
		} else if (buttonState == 2) {
			holder.mButton.setText("完善车辆信息");
		}
		
		holder.mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonState == 0) {
					BreakRuleTools.goLoad(activity);
				} else if (buttonState == 2) {
					BreakRuleTools.goModifyInfo(carNum, "", "", true, mContext, activity);
				} else {
					((BreakRuleListActivity)mContext).sendMessage();
				}
			}
		});

		// The bound check skips a stale index left over from a longer list. The tapped row's
		// overlay fades from 0.3 to 0 alpha over 500 ms.
		if (clickNum != -1 && (clickNum < mList.size())) {
			if (position == clickNum) {
					ObjectAnimator oa = ObjectAnimator.ofFloat(holder.mLinearLayout2, "Alpha", 0.3f,0.0f);
					oa.setDuration(500);
					oa.start();
				}
			}
		return convertView;

	}

	class Holder {
		TextView breakContext;// 违章地点
		TextView breakState;// 处理状态
		TextView breakPoint;// 扣分
		TextView breakPrice;// 罚款
		TextView breakTime;// 违章时间
		TextView dataTime;
		
		LinearLayout mLinearLayout;
		Button mButton;
		ImageView mLinearLayout2;
	}
	
}
