/*
 * Feeds a sectioned list of plate prefixes to a TitledListView. setData builds one flat list of
 * entries: first the frequently used codes under the fixed title 常用车牌, then each city order under
 * its pinyin title. getView shows a section title only on the first row of each run of equal
 * titles, and onScroll keeps the list's floating header matched to the top visible row. Taps on a
 * row's content reach the registered callback only for supported rows. setData must run before the
 * list asks for rows, since datas is null until then.
 */
package com.pingan.carowner.checkbreakrule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;

import java.util.ArrayList;
import java.util.List;

public class TitledListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	private Context mContext;
	private View mView;
	private List<String> usualCode;
	private List<AnalysisCityCarData.CityOrder> cityOrderList;
	private List<Entry> datas;
	private onClick mOnClick;

	public TitledListAdapter(Context context, List<AnalysisCityCarData.CityOrder> List) {
		cityOrderList = List;
		mContext = context;
	}

	/**
	 * Rebuilds datas from scratch on each call and reads BreakRuleCheckActivity.usualCodes at call
	 * time; the list assigned just before is replaced by that shared list.
	 */
	public void setData() {
		datas = new ArrayList<Entry>();
		usualCode = new ArrayList<String>();
		usualCode = BreakRuleCheckActivity.usualCodes;
		if (usualCode.size() > 0) {
			for (int i = 0; i < usualCode.size(); i++) {
				Entry entry = new Entry();

				// Only the first frequent code gets cityBl, which makes getView show the green
				// marker and hide the arrow.
				if (i == 0) {
					entry.setCityBl(true);
				} else {
					entry.setCityBl(false);
				}
				entry.setContent(usualCode.get(i));
				// getView hides the arrow for every row with this title, so frequent codes never
				// show it.
				entry.setTitle("常用车牌");
				datas.add(entry);
			}
		}
		if (cityOrderList.size() > 0) {
			for (int i = 0; i < cityOrderList.size(); i++) {
				Entry entry = new Entry();
				// Cities whose isC contains 不支持 get bl false, so getView shows noText instead of
				// the arrow and ignores clicks on them.
				if (cityOrderList.get(i).isC.contains("不支持")) {
					entry.setBl(false);
				}
				entry.setContent(cityOrderList.get(i).sheng);
				// Headers appear wherever the title changes, so rows are grouped only if
				// cityOrderList already arrives ordered by pinyin.
				entry.setTitle(cityOrderList.get(i).pinyin);

				datas.add(entry);
			}
		}
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row for each position, so no visibility state carries over from an
		// earlier row.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.break_rule_citycodelist_text, null);
		final TextView content = (TextView) view
				.findViewById(R.id.break_rule_list_content);
		TextView title = (TextView) view.findViewById(R.id.break_rule_list_title);
		final TextView noText = (TextView) view.findViewById(R.id.no_text);
		final ImageView greenImage = (ImageView) view.findViewById(R.id.green_code);
		final ImageView goImage = (ImageView) view.findViewById(R.id.go_code);
		final boolean bl = datas.get(position).getBl();
		final boolean cityBl = datas.get(position).getCityBl();
		if (bl) {
			noText.setVisibility(View.GONE);
			goImage.setVisibility(View.VISIBLE);
		} else {
			noText.setVisibility(View.VISIBLE);
			goImage.setVisibility(View.GONE);
		}
		// cityBl is checked after bl, so on the first frequent code the green marker wins and the
		// arrow stays hidden.
		if (cityBl) {
			greenImage.setVisibility(View.VISIBLE);
			goImage.setVisibility(View.GONE);
		} else {
			greenImage.setVisibility(View.GONE);
		}
		content.setText(datas.get(position).content);
		title.setText(datas.get(position).getTitle());
		if (datas.get(position).getTitle().equals("常用车牌")) {
			goImage.setVisibility(View.GONE); 
		}
		// 分组标题只在每组第一项显示
		if (position == 0) {
			title.setVisibility(View.VISIBLE);
		} else if (position < getCount()
				&& !datas.get(position).getTitle()
						.equals(datas.get(position - 1).getTitle())) {
			title.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
		}

		content.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				String msg = content.getText().toString();
				// Reads the text at click time, and rows with bl false swallow the click. mOnClick
				// must be set before any supported row is tapped.
				if (bl) {
					mOnClick.setListClick(msg);
				}
			}
		});

		return view;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@SuppressLint("NewApi")
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mView = view;
		// Positions past the last entry have no title to show.
		if (firstVisibleItem >= datas.size()) {
			return;
		}
		// When the top visible row is the last of its group, the header text is updated and
		// moveTitle is also called; otherwise only the text is set. For example, titles [A, A, B]
		// with firstVisibleItem 1 take the first branch. The list must be a TitledListView or the
		// cast throws.
		if (firstVisibleItem + 1 < datas.size()
				&& !datas.get(firstVisibleItem).getTitle()
				.equals(datas.get(firstVisibleItem + 1).getTitle())) {
			((TitledListView) view).updateTitle(datas.get(firstVisibleItem)
					.getTitle());
			((TitledListView) view).moveTitle();
		} else {
			((TitledListView) view).updateTitle(datas.get(firstVisibleItem)
					.getTitle());
		}
	}

	/**
	 * Receives the content text of a tapped, supported row.
	 */
	public interface onClick {
		public void setListClick(String msg);
	}

	public void setListOnClickListener(onClick c) {
		mOnClick = c;
	}

	/**
	 * One list row: title is its section and content its shown text. bl defaults to true, making
	 * the row clickable, and cityBl defaults to false, meaning no green marker.
	 */
	static class Entry {
		String title;
		String content;
		boolean bl = true;
		boolean cityBl = false;

		public void setBl(boolean b) {
			bl = b;
		}

		public boolean getBl() {
			return bl;
		}
		public void setCityBl(boolean b) {
			cityBl = b;
		}

		public boolean getCityBl() {
			return cityBl;
		}
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

	}

}
