/*
 * Lists the insurance policies of one licence plate, taken from the static mMapPolicy of
 * MyInsurancePolicyListActivity under the plate passed in the "chepaino" extra. onCreate runs
 * initData, then initView, then loadData, and initView needs the dataList that initData sets.
 * Before the list is bound, it is sorted in place so the latest start date comes first. One
 * adapter both draws each row and handles taps, and a tap opens the detail screen through goDetail
 * with the policy number and type.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.entity.InsurancePolicyEntity;
import com.pingan.carowner.entity.Node;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Tools;

import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @ClassName: MyInsurancePolicyListShowActivity
 * @Description: 我的保单列表
 */
public class MyInsurancePolicyListShowActivity extends BaseUserActivity {

	private MyAdapter myAdapter;
	private ListView listView;
	/**
	 * Kept so the inner adapter can reach the system inflater service.
	 */
	private Context mContext = this;
	/**
	 * Stays null when the plate extra is missing or empty, or when the map has no entry for it;
	 * the list then gets no adapter.
	 */
	private List<Node> dataList;
	private TextView tv_chepai, tv_title;
	private String chepai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_insurance_policy_show);
		TalkingdataCommon.addTalkData(MyInsurancePolicyListShowActivity.this,
				"进入保单列表", "进入保单列表", null);
		initData();
		initView();
		loadData();
	}

	/**
	 * A plate of "" is treated like a missing extra, so no map lookup is done.
	 */
	void initData() {
		this.chepai = getIntent().getStringExtra("chepaino");
		if(this.chepai != null && !this.chepai.equals("")){
			dataList = MyInsurancePolicyListActivity.mMapPolicy.get(chepai);
			if(dataList !=null && dataList.size()>0){
				// Every element of the list is cast to InsurancePolicyEntity, here and in the
				// adapter; the first one is only logged.
				InsurancePolicyEntity insur = (InsurancePolicyEntity)dataList.get(0);
				LogUtil.i("sun", "ListShow insur--------  "+insur.getLicensePlateNo()+"   "+insur.getInsuranceName()+"   "+insur.getInsurancePolicyNo()+"   "+insur.getPeriodOfInsuranceStr());
			}
		}
	}
	
	/**
	 * Sorts dataList itself rather than a copy, so the adapter created afterwards sees the new
	 * order.
	 */
	private void sortListData(){
		LogUtil.i("sun", "进入保单排序-----------");
		Comparator comparator = new SortComparator();
		if(dataList !=null){
			// 对list进行排序
			Collections.sort(dataList, comparator);
		}
	}
	
	/*
	 * 按起保日期降序排列
	 * **/
	public class SortComparator implements Comparator {
		/**
		 * Orders by start date, newest first: with lhs at timestamp 100 and rhs at 200 it returns
		 * 1, so lhs goes after rhs.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			// Stays 0 when either policy is null, so such a pair compares as equal. A start date
			// that fails to parse sorts after every parsed one.
			int compareResult = 0;

			InsurancePolicyEntity beforePolicy = (InsurancePolicyEntity) lhs;
			InsurancePolicyEntity afterPolicy = (InsurancePolicyEntity) rhs;

			if (null != beforePolicy && null != afterPolicy) {
				try {
					LogUtil.i("sun", "========"+beforePolicy.getPeriodOfInsuranceStart());

					final long beforeStartDateDate = Tools.string2Timestamp(
							beforePolicy.getPeriodOfInsuranceStart());
					final long afterStartDateDate = Tools.string2Timestamp(
							afterPolicy.getPeriodOfInsuranceStart());
					if (afterStartDateDate > beforeStartDateDate) {
						compareResult = 1;
					} else if (afterStartDateDate == beforeStartDateDate) {
						compareResult = 0;
					} else if (afterStartDateDate < beforeStartDateDate) {
						compareResult = -1;
					}
					
				} catch (ParseException e) {
					e.printStackTrace();
					// The exception does not say which date failed, so each side is parsed again
					// on its own, and a failure becomes Long.MIN_VALUE; two unparseable dates then
					// compare as equal.
					final long beforeStart = startTimeOrMin(beforePolicy);
					final long afterStart = startTimeOrMin(afterPolicy);
					compareResult = afterStart > beforeStart ? 1 : (afterStart < beforeStart ? -1 : 0);
				}
			}

			return compareResult;
		}

		/**
		 * Returns the parsed start time, or Long.MIN_VALUE if it cannot be parsed, so the fallback
		 * ordering keeps working.
		 */
		private long startTimeOrMin(InsurancePolicyEntity policy) {
			try {
				return Tools.string2Timestamp(policy.getPeriodOfInsuranceStart());
			} catch (ParseException e) {
				return Long.MIN_VALUE;
			}
		}

	}
	
	/**
	 * Must run after initData, since it shows chepai and sorts and binds dataList.
	 */
	void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的保单");
		tv_chepai = (TextView) findViewById(R.id.chepai_txt);
		tv_chepai.setText(chepai);
		listView = (ListView) findViewById(R.id.lsitview_mybaodan);
		// No adapter or click listener is set without data, so the list stays empty.
		if(dataList !=null){
			sortListData();
			myAdapter = new MyAdapter(dataList);
			listView.setAdapter(myAdapter);
			listView.setOnItemClickListener(myAdapter);
		}
	}



	void loadData() {

	}

	/**
	 * Holds each row's looked-up views and is stored as the row's tag, so a recycled row skips
	 * findViewById.
	 */
	private final class ViewHolder {
		public TextView baodan_youxiao_tv;
		public TextView baodan_shangye_tv;
		public TextView baodan_peisong_tv;
		public TextView baodan_no_tv;
		public TextView baodan_youxiao_date_tv;
		public TextView baodan_peifu_money_tv;
		public LinearLayout lin_baodan_no;
		public LinearLayout lin_peifu, lin_baodan_daoqi;
		public TextView baodan_daoqi_days_tv;
		public LinearLayout linearlayout_policy_item;
	}

	private class MyAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		private List<Node> carList;
		private LayoutInflater inflater = null;

		public MyAdapter(List<Node> mDataList) {
			carList = mDataList;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return carList != null ? carList.size() : 0;
		}

		/**
		 * Returns the position, not the policy; rows and clicks read the policy from dataList
		 * directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when there is no recycled view; otherwise its holder
			// comes back from the tag.
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.layout_insurance_policy_item1, null);
				holder = new ViewHolder();
				holder.baodan_youxiao_tv = (TextView) convertView
						.findViewById(R.id.baodan_youxiao_tv);
				holder.baodan_shangye_tv = (TextView) convertView
						.findViewById(R.id.baodan_shangye_tv);
				holder.baodan_peisong_tv = (TextView) convertView
						.findViewById(R.id.baodan_peisong_tv);
				holder.baodan_no_tv = (TextView) convertView
						.findViewById(R.id.baodan_no_tv);
				holder.baodan_youxiao_date_tv = (TextView) convertView
						.findViewById(R.id.baodan_youxiao_date_tv);
				holder.baodan_peifu_money_tv = (TextView) convertView
						.findViewById(R.id.baodan_peifu_money_tv);
				holder.baodan_daoqi_days_tv = (TextView) convertView
						.findViewById(R.id.baodan_daoqi_days_tv);
				holder.lin_baodan_no = (LinearLayout) convertView
						.findViewById(R.id.lin_baodan_no);
				holder.lin_peifu = (LinearLayout) convertView
						.findViewById(R.id.lin_peifu);
				holder.lin_baodan_daoqi = (LinearLayout) convertView
						.findViewById(R.id.lin_baodan_daoqi);
				holder.linearlayout_policy_item = (LinearLayout) convertView
						.findViewById(R.id.linearlayout_policy_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final InsurancePolicyEntity insur = (InsurancePolicyEntity) dataList
					.get(position);

			// A status of "有效保单" (valid policy) shows the claim and expiry rows and hides the
			// policy-number row. A null status or any other value gives the reverse.
			if (insur.getPeriodOfInsuranceStr() != null
					&& insur.getPeriodOfInsuranceStr().equals("有效保单")) {
				holder.lin_baodan_no.setVisibility(View.GONE);
				holder.lin_peifu.setVisibility(View.VISIBLE);
				holder.lin_baodan_daoqi.setVisibility(View.VISIBLE);
			} else {
				holder.lin_baodan_no.setVisibility(View.VISIBLE);
				holder.lin_peifu.setVisibility(View.GONE);
				holder.lin_baodan_daoqi.setVisibility(View.GONE);
			}

			
			holder.baodan_youxiao_tv.setText(insur.getPeriodOfInsuranceStr()
					+ " : ");
			holder.baodan_shangye_tv.setText(insur.getInsuranceName());
			holder.baodan_peisong_tv.setText(insur.getSendPolicyStatus());
				// A delivery status of "待配送" (awaiting delivery) or "配送中" (in delivery) is shown
				// in orange. Any other status resets the colour to black, which a recycled row
				// needs.
				if ("待配送".equals(insur.getSendPolicyStatus())|| "配送中".equals(insur.getSendPolicyStatus())) {
					holder.baodan_peisong_tv.setTextColor(Color.parseColor("#ff8732"));
				}else{
					holder.baodan_peisong_tv.setTextColor(getResources().getColor(
							R.color.text_color_black));
				}
			holder.baodan_no_tv.setText(insur.getInsurancePolicyNo());
			holder.baodan_youxiao_date_tv.setText(insur
					.getPeriodOfInsuranceStart()
					+ " 至 " + insur.getPeriodOfInsuranceEnd());
			holder.baodan_peifu_money_tv.setText(insur.getTotalPeifu() + "元");
			holder.baodan_daoqi_days_tv.setText(insur.getDaoqiDays() + "天");

			// A total claim of exactly "0" shows the number of claim-free days. A null or any
			// other value shows the accumulated payout in yuan.
			if (insur.getTotalPeifu() != null && insur.getTotalPeifu().equals("0")) {
				holder.baodan_peifu_money_tv.setText("已坚持未出险"
						+ insur.getNoDangerDays() + "天");
			} else {
				holder.baodan_peifu_money_tv.setText("累计获得赔付"
						+ insur.getTotalPeifu() + "元");
			}

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogUtil.i("sun", "onItemClick----position---  " + position);

			// The position indexes dataList, the same list the adapter draws, so the tapped row
			// and the opened policy match.
			InsurancePolicyEntity insur = (InsurancePolicyEntity) dataList
					.get(position);

			goDetail(insur.getInsurancePolicyNo(), insur.getInsuranceType());
		}

	}

	/**
	 * 保单详情
	 * */
	private void goDetail(String policyNo, String planCode) {
		Intent it = new Intent(mContext, MyInsurancePolicyDetailActivity.class);
		it.putExtra("applyPolicyNo", policyNo);
		it.putExtra("planCode", planCode);

		// planCode must not be null, since equals is called on it. "C01" sends comeflag 0 and
		// "C51" sends 1; any other type sends no comeflag.
		if (planCode.equals("C01")) {
			it.putExtra("comeflag", 0);
		} else if (planCode.equals("C51")) {
			it.putExtra("comeflag", 1);
		}
		// Tells the detail screen it was opened from this list.
		it.putExtra("fromlist", true);
		startActivity(it);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
