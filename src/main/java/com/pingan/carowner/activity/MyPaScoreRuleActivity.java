/*
 * Shows the point rules as a fixed question-and-answer list that the user can expand. initView
 * fills two parallel lists: ten question titles and ten HTML answers. The inner adapter serves
 * group i's title and its single answer from the same index i. The adapter reads groupList,
 * childList and the inflater field straight from this activity, so onCreate fills them before the
 * list first asks for views. The launching intent's "from" extra chooses which question opens
 * first.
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
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MyPaScoreRuleActivity extends BaseActivity {

	private List<String> groupList; // 大分类列表
	/**
	 * Holds one HTML answer per question, stored at the same index as its title in groupList.
	 */
	private List<String> childList; // 子分类列表
	private ScoreRuleAdapter adapter;
	private ExpandableListView elv;
	private LayoutInflater inflater;
	private TextView tv_title;
	/**
	 * Reassigned on every getGroupView call, so it points at the most recently built group row.
	 */
	private TextView tv_left;
	/**
	 * Like tv_left, this holds the open/close image view of the last group row built.
	 */
	private View view_right;
	
	/** 页面来源 */
	private String from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scorerule_main);
		StatisticsUtil.onEvent(this, "15010008", "积分规则展示量",null);
		LogUtil2.d(MyPaScoreRuleActivity.class.getSimpleName(), "进入积分规则页面！");
		initView();
		// The list only asks the adapter for rows after setAdapter, so the inflater is ready
		// before getGroupView or getChildView use it.
		inflater = getLayoutInflater();
		adapter = new ScoreRuleAdapter(this);
		// Removes the default group arrow, since getGroupView draws its own open or closed image.
		elv.setGroupIndicator(null);
		elv.setAdapter(adapter);
		// Is null when the extra is absent, which the null check below sends to the else branch.
		from = getIntent().getStringExtra("from");
		// Matched without case, so "BX" also opens group 0. Any other value, or none, opens index
		// 5, the sixth question ("6.什么是通用积分?").
		if(from!=null&&from.equalsIgnoreCase("bx")){
			//如果是来自保险，则默认展开第一个项目
			elv.expandGroup(0);
		}else{
			elv.expandGroup(5);
		}
	}

	private void initView() {
		elv = (ExpandableListView) findViewById(R.id.myexpand);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("积分规则");
		
		// A null or empty region list is replaced with "部分" so that the fifth answer still reads
		// as a complete sentence.
		String region = UserSession.getInstance(getApplicationContext()).getUnsupportedRegions();
		if(region==null||"".equals(region)){
			region = "部分";
		}
		//初始化数据
		groupList = new ArrayList<String>();
		childList = new ArrayList<String>();
		// The order here fixes the group indexes that onCreate passes to expandGroup.
		groupList.add("1.什么是保险积分?");
		groupList.add("2.如何使用保险积分?");
		groupList.add("3.如何获取保险积分?");
		groupList.add("4.保险积分在哪些情况下会被扣减?");
		groupList.add("5.哪些地区可以使用保险积分抵扣保费？");
		groupList.add("6.什么是通用积分?");
		groupList.add("7.如何使用通用积分?");
		groupList.add("8.如何获取通用积分?");
		groupList.add("9.积分可否提现、转让?");
		groupList.add("10.如何查询积分明细?");
		
		
		// 每个分类对应一条说明
		List<String> ruleTexts = new ArrayList<String>();
		// 第一层
		ruleTexts.add("<span><font color=\"#00aaee\"><big>●</big></span>  保险积分是对用户在好车主上进行消费、使用、参与活动等行为给予的一种奖励，是您爱车的专属保险积分，您可以在为爱车购买保险产品时使用保险积分进行抵扣。<br>"
				+ "<span><font color=\"#00aaee\"><big>●</big></span>  添加车辆而赠送给某辆车的保险积分，只能用于该车投保抵扣。<br>"
				+ "<span><font color=\"#00aaee\"><big>●</big></span>  保险积分有效期：1.5年<span>");
		// 第二层
		ruleTexts.add("<span><font color=\"#00aaee\"><big>●</big></span>  在“选择实付方式”页面勾选“使用保险积分”，好车主将自动使用您爱车的保险积分余额进行抵扣，您只需支付剩余部分保费即可完成投保。<br>"
				+ "<span><font color=\"#00aaee\"><big>●</big></span>  每500积分可以抵扣1元保费。");
		// 第三层
		ruleTexts.add("<span><font color=\"#00aaee\"><big>●</big></span>  添加车辆：在我的好车主中添加您的爱车，首次添加可获赠积分（该车被删除后，所赠送的积分未被消费的部分将被扣除，再次绑定可恢复）<br>"
				+ "<span><font color=\"#00aaee\"><big>●</big></span>  悦途行：使用悦途行记录您的行驶里程，可获得奖励的保险积分");
		// 第四层
		ruleTexts.add("<span><font color=\"#00aaee\"><big>●</big></span>  删除车辆：在您删除已添加的车辆后，该车被删除后，所赠送的积分未被消费的部分将被扣除，再次绑定可恢复。<br>"
				+ "<span><font color=\"#00aaee\"><big>●</big></span>  保险积分在您购买车险时，可根据投保当地相关规定抵扣保费，已使用积分无法恢复。");
		// 第五层
		ruleTexts.add("<span><font color=\"#00aaee\"><big>●</big></span>  目前全国除"+region+"地区外，均可使用保险积分。<span>");
		// From here on, the answers cover the second kind of points and pair by order with
		// questions 6 to 10.
		ruleTexts.add("<span><font color=\"#00aaee\"><big>●</big></span>  通用积分是对用户在好车主上进行消费、使用、参与活动等行为给予的一种奖励，不仅可以抵扣保费，还可以在花积分专区兑换相应的礼品和服务。<br>"
				+ "<span><font color=\"#00aaee\"><big>●</big></span>  在绑定万里通账号后，通用积分也是等值的万里通积分，可以在支持万里通积分消费的任何地方进行使用，如购物、充值、转换。<br>"
				+ "<span><font color=\"#00aaee\"><big>●</big></span>  通用积分的有效期：3-24个月，具体以发放明细为准");
		ruleTexts.add("<span><font color=\"#00aaee\"><big>●</big></span>  您可以在“我的好车主->通用积分->花积分”中使用您的通用积分。<br>"
				+ "<span><font color=\"#00aaee\"><big>●</big></span>  每500积分价值1元人民币");
		ruleTexts.add("<span><font color=\"#00aaee\"><big>●</big></span>  成功投保：购买保险成功，即可获赠积分（可能随地区，出险次数、商业险保费等因素的变化而不同）<br>"
				+ "<span><font color=\"#00aaee\"><big>●</big></span>  参与活动：悦途好车主将不定期发布相关运营活动，参与活动即可获取相应的通用积分");
		ruleTexts.add("<span><font color=\"#00aaee\"><big>●</big></span>  好车主账号所属的保险积分和通用积分均不能提现、转让，不能在其他悦途其他渠道购投保抵扣。");
		ruleTexts.add("<span><font color=\"#00aaee\"><big>●</big></span>  您可以在“我的好车主”中点击保险积分或通用积分查看相应积分的收支明细。");

		// Copies exactly groupList.size() answers. ruleTexts must hold at least as many entries as
		// there are titles, or get(i) throws IndexOutOfBoundsException. Both lists hold ten now.
		for (int i = 0; i < groupList.size(); i++) {
			childList.add(ruleTexts.get(i));
		}

	}

	/**
	 * Every group has exactly one child, its answer text. The group count follows groupList.
	 */
	public class ScoreRuleAdapter extends BaseExpandableListAdapter {
		Activity activity;

		public ScoreRuleAdapter(Activity act) {
			activity = act;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// childPosition is ignored because each group has a single child at position 0.
			return childList.get(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, with no parent, instead of reusing convertView.
			convertView = inflater.inflate(R.layout.child_xml, null);
			TextView tv_top = (TextView) convertView.findViewById(R.id.tv_top);
			String text = childList.get(groupPosition);
			// Html.fromHtml turns the span, font and big tags into a coloured bullet before each
			// line, and the br tags into line breaks.
			tv_top.setText(Html.fromHtml(text));
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Because of this count, childPosition is only ever 0.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.group_xml, null);
			tv_left = (TextView) convertView.findViewById(R.id.tv_left);
			tv_left.setText(groupList.get(groupPosition));
			view_right = convertView.findViewById(R.id.view_right);
			// The list passes the group's current state, so the image switches between open and
			// closed as the user toggles it.
			if (isExpanded) {
				view_right.setBackgroundResource(R.drawable.img_open);
			} else {
				view_right.setBackgroundResource(R.drawable.img_close);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	}
}
