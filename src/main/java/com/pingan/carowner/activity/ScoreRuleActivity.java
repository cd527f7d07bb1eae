/*
 * Shows seven fixed questions about points rules in an ExpandableListView, where each question
 * expands to one HTML-formatted answer. onCreate calls init to find the list and fill two parallel
 * lists, then builds the inner adapter and attaches it. The adapter reads those lists and the
 * activity's inflater directly, so both must be ready before setAdapter runs. Group i is paired
 * with childArray entry i, and only group 0 shows an extra image and a second text block.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.common.TalkingdataCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分规则
 */
public class ScoreRuleActivity extends BaseActivity {
	/**
	 * tv_left and view_right are reassigned each time a group row is built, so they refer only to
	 * the most recently built row.
	 */
	private TextView tv_title;
	private TextView tv_left; // ExpandableListView中的固定资源
	private View view_right;
	private ExpandableAdapter expand;
	private ExpandableListView myview;
	private LayoutInflater inflater;
	/**
	 * groupArray holds the question titles, and childArray holds the answer HTML at the same
	 * index.
	 */
	private List<String> groupArray;
	private List<String> childArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scorerule_main);
		TalkingdataCommon.addTalkData(this, "积分规则", "积分规则", null);
		// init must run before the adapter is attached because it assigns myview and fills the
		// lists the adapter reads.
		init();
		// The adapter's view methods inflate rows with this inflater, so it has to be set before
		// setAdapter can trigger the first draw.
		inflater = getLayoutInflater();
		expand = new ExpandableAdapter(this);
		myview.setGroupIndicator(null); // 未设置前，每组之前显示的有一个箭头Indicator，将其设置为null，就不显示Indicator
		myview.setAdapter(expand);
	}

	private void init() {
		myview = (ExpandableListView) findViewById(R.id.myexpand);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("积分规则");

		groupArray = new ArrayList<String>();
		childArray = new ArrayList<String>();
		groupArray.add("1.什么是保险积分?");
		groupArray.add("2.如何获取保险积分?");
		groupArray.add("3.保险积分在哪些情况下会被扣减?");
		groupArray.add("4.什么是通用积分?");
		groupArray.add("5.如何获取通用积分?");
		groupArray.add("6.积分可否兑现、转让?");
		groupArray.add("7.如何查询积分明细?");
		// Answers are added in the same order as the titles above, and the copy loop below pairs
		// them by position.
		List<String> tempArray = new ArrayList<String>();
		tempArray
				.add("<span><font color=\"#FF8732\"><big>●</big></span>  保险积分是对用户在好车主上进行消费、使用、参与活动等行为给予的一种奖励，是您爱车的专属保险积分，您可以在为爱车购买相关保险产品时使用保险积分进行抵扣。<br>"
						+ "<span><font color=\"#FF8732\"><big>●</big></span>  使用方法：在“支付订单”页，支付方式选择“积分+银行卡合并支付”即可，好车主将自动使用您爱车的积分余额进行抵扣（积分余额=保险积分+通用积分），您仅需支付剩余部分保费即可完成投保。");
		tempArray
				.add("<span><font color=\"#FF8732\"><big>●</big></span>  添加车辆：同一辆车，首次添加在某个账户下，即可获赠积分（同一辆车解绑后重新再次绑定无法获得积分）");
		tempArray
				.add("<span><font color=\"#FF8732\"><big>●</big></span>  保险积分是车辆的专属积分，在您将车辆取消添加后，赠送到该车的保险积分也将相应扣除，您重新将车辆添加，积分即可恢复。<br>"
						+ "<span><font color=\"#FF8732\"><big>●</big></span>  保险积分在您的车辆购买车险时，将根据投保当地相关规定自动扣减，抵扣保费，已使用积分无法恢复。");
		tempArray
				.add("<span><font color=\"#FF8732\"><big>●</big></span>  通用积分是对用户在好车主上进行消费、使用、参与活动等行为给予的一种奖励，不仅可以抵扣保费，也可以在好车主积分专区和服务专区兑换相应的礼品和服务。在绑定万里通账号后，同时它也是等值的万里通积分，可以在支持万里通积分消费的任何地方进行使用，如购物、充值、转换。<br>"
						+ "<span><font color=\"#FF8732\"><big>●</big></span>  使用方法：您可以在“我的平安->我的积分->通用积分->花积分”中使用您的通用积分<br>"
						+ "<span><font color=\"#FF8732\"><big>●</big></span>  通用积分有效期：1.5年");
		tempArray
				.add("<span><font color=\"#FF8732\"><big>●</big></span>  成功投保：购买保险成功，即可获赠积分（可能随地区，出险次数、商业险保费等因素的变化而不同）<br>"
						+ "<span><font color=\"#FF8732\"><big>●</big></span>  参与活动：好车主将不定期发布相关运营活动，参与活动即可获取相应的通用积分<br>");
		tempArray
				.add("<span><font color=\"#FF8732\"><big>●</big></span>  好车主账号所属积分不能提现、转让，不能在其他平安其他渠道购投保抵扣。");
		tempArray
				.add("<span><font color=\"#FF8732\"><big>●</big></span>  您可以在“我的平安->我的积分”中查看您的保险积分和通用积分的收入、使用明细及有效期。");
		// This copies one answer per title, so tempArray must hold at least groupArray.size()
		// entries. There are seven of each here, and a shorter tempArray would make get throw
		// IndexOutOfBoundsException.
		for (int i = 0; i < groupArray.size(); i++) {
			childArray.add(tempArray.get(i));
		}
	}

	public class ExpandableAdapter extends BaseExpandableListAdapter {
		Activity activity;

		public ExpandableAdapter(Activity a) {
			activity = a;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// childPosition is not used because every group has exactly one child, so the answer
			// is looked up by group index alone.
			return childArray.get(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// This is fixed at one, so each question expands to a single answer row.
			return 1;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			View view = inflater.inflate(R.layout.child_xml, null);
			TextView tv_top = (TextView) view.findViewById(R.id.tv_top);
			ImageView img_bank = (ImageView) view.findViewById(R.id.img_bank);
			TextView tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);

			// Html.fromHtml turns the font, big and br tags into styled text, which gives each
			// bullet its color and size and splits the bullets onto separate lines.
			tv_top.setText(Html.fromHtml(childArray.get(groupPosition)));
			// Only the first question shows the image and the bottom text block. Every other group
			// sets both to GONE, so they take up no space in its row.
			if (groupPosition == 0) {
				img_bank.setVisibility(View.VISIBLE);
				tv_bottom.setVisibility(View.VISIBLE);
				tv_bottom
						.setText(Html
								.fromHtml("<span><font color=\"#FF8732\"><big>●</big></span>  每500积分可以抵扣1元保费。<br>"
										+ "<span><font color=\"#FF8732\"><big>●</big></span>  保险积分有效期：1.5年<br>"
										+ "<span><font color=\"#FF8732\"><big>●</big></span>  保险积分与车绑定，赠送给某辆车的保险积分，只能用于该车投保抵扣。"));
			} else {
				img_bank.setVisibility(View.GONE);
				tv_bottom.setVisibility(View.GONE);

			}
			return view;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupArray.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupArray.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.group_xml, null);
			tv_left = (TextView) view.findViewById(R.id.tv_left);
			tv_left.setText(groupArray.get(groupPosition));
			view_right = view.findViewById(R.id.view_right);
			// For example, expanding group 2 redraws its row with isExpanded true, which gives the
			// right view the img_open background. Collapsing the group redraws it with img_close.
			if (isExpanded) {
				view_right.setBackgroundResource(R.drawable.img_open);
			} else {
				view_right.setBackgroundResource(R.drawable.img_close);
			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			// Returning false tells the list that the ids from getGroupId and getChildId may
			// change along with the data.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning true lets the single answer row under each question be selected.
			return true;
		}

	}
}
