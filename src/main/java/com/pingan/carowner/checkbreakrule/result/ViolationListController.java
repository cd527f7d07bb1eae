package com.pingan.carowner.checkbreakrule.result;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.checkbreakrule.data.model.BreakRuleInfo;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 有违章时的结果视图：可下拉刷新的违章列表（时间、地点、内容、罚款、扣分），顶部是条数和合计，
 * 底部是提示。点选一条违章或底部提示时交给页面的 ResultListener。
 */
public class ViolationListController {

	/** 已显示查询到的违章 */
	public boolean dataLoaded = false;

	private PullToRefreshListView listView;
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener;
	private ResultListener resultListener;
	private final List<BreakRuleInfo> rules = new ArrayList<BreakRuleInfo>();
	private TextView summaryView;
	private TextView noticeView;
	private RuleAdapter adapter;
	private Context context;

	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		this.refreshListener = listener;
		if (listView != null) {
			listView.setOnRefreshListener(listener);
		}
	}

	public void setResultListener(ResultListener listener) {
		this.resultListener = listener;
	}

	public View createView(Context context, String json, String carNo) {
		this.context = context;
		listView = new PullToRefreshListView(context, PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (refreshListener != null) {
			listView.setOnRefreshListener(refreshListener);
		}
		ListView list = listView.getRefreshableView();
		summaryView = ResultViews.text(context, 16, Color.rgb(0x33, 0x33, 0x33));
		list.addHeaderView(summaryView, null, false);
		noticeView = ResultViews.text(context, 14, Color.rgb(0x00, 0xAA, 0xEE));
		noticeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (resultListener != null) {
					resultListener.onRuleInfoLoaded(null);
				}
			}
		});
		list.addFooterView(noticeView);
		list.addFooterView(ResultViews.text(context, 12, Color.GRAY, BreakRuleResultActivity.trafficNotice), null,
				false);
		adapter = new RuleAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof BreakRuleInfo && resultListener != null) {
					resultListener.onRuleInfoLoaded((BreakRuleInfo) item);
				}
			}
		});
		updateData(carNo, json);
		return listView;
	}

	/**
	 * 用查询返回的 JSON（listIllegal.illegal[]）重新填充列表
	 */
	public void updateData(String carNo, String json) {
		rules.clear();
		String frameNo = "";
		String engineNo = "";
		String exInfo = "";
		try {
			JSONObject object = new JSONObject(json);
			exInfo = object.optString("exInfo");
			frameNo = object.optString("frameNo");
			engineNo = object.optString("engineNo");
			JSONObject list = object.optJSONObject("listIllegal");
			JSONArray illegal = list == null ? null : list.optJSONArray("illegal");
			for (int i = 0; illegal != null && i < illegal.length(); i++) {
				JSONObject item = illegal.optJSONObject(i);
				if (item == null) {
					continue;
				}
				BreakRuleInfo info = new BreakRuleInfo();
				info.carNumber = carNo;
				info.carNum = carNo;
				info.breakTime = item.optString("breakTime");
				info.breakAddress = item.optString("breakAddress");
				info.breakRule = item.optString("breakrule");
				info.capital = item.optString("capital");
				info.lateFee = item.optString("lateFee");
				info.charge = item.optString("charge");
				info.points = item.optString("points");
				info.proofNum = item.optString("proofNum");
				info.proxyService = item.optString("orderAccess");
				info.isOrder = item.optString("isOrder");
				info.frameNum = frameNo;
				info.engineNum = engineNo;
				info.extraInfo = exInfo;
				rules.add(info);
			}
		} catch (Exception e) {
			rules.clear();
		}
		dataLoaded = !rules.isEmpty();
		int score = 0;
		double fine = 0;
		for (BreakRuleInfo info : rules) {
			score += ResultViews.parseInt(info.points);
			fine += ResultViews.parseDouble(info.capital);
		}
		if (summaryView != null) {
			summaryView.setText("共" + rules.size() + "条违章，罚款" + fine + "元，扣" + score + "分");
		}
		if (noticeView != null) {
			String notice = BreakRuleResultActivity.ruleNotice;
			noticeView.setText(notice == null ? "" : notice);
			noticeView.setVisibility(notice == null || notice.length() == 0 ? View.GONE : View.VISIBLE);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** 结束下拉刷新 */
	public void clear() {
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	private class RuleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rules.size();
		}

		@Override
		public Object getItem(int position) {
			return rules.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = convertView instanceof TextView ? (TextView) convertView
					: ResultViews.text(context, 14, Color.rgb(0x33, 0x33, 0x33));
			BreakRuleInfo info = rules.get(position);
			view.setText(info.breakTime + "\n" + info.breakAddress + "\n" + info.breakRule + "\n罚款" + info.capital
					+ "元  扣" + info.points + "分");
			return view;
		}
	}
}
