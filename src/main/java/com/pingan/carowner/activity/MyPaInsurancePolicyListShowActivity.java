/*
 * Lists the insurance policies of one car, identified by the plate number and car id that start
 * puts in the intent. onCreate reads those extras, sets up the views, registers this activity as
 * the PolicyDataManager listener and loads locally stored policy records for the car id. Both that
 * load and the onPolicyListLoaded callback replace the activity's policies list and call
 * updateView. updateView sorts by newest start date and shows either the list or the empty view.
 * The adapter keeps its own copy of the list, which updateView refills, and onDestroy removes the
 * listener again.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.addcar.utils.PolicyDataManager;
import com.pingan.carowner.entity.InsuranceBean;
import com.pingan.carowner.entity.InsurancePolicyEntity;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.Mode;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.EventTracker;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>
 * Description: 保单信息主页
 * </p>
 */
public class MyPaInsurancePolicyListShowActivity extends BaseUserActivity
		implements PolicyDataManager.OnPolicyListListener {

	private static String TAG = MyPaInsurancePolicyListShowActivity.class.getSimpleName();

	// 车牌号
	private String carPlateNo;
	// carid
	String carId;

	// 列表视图
	private ListView policyListView;
	private PolicyListAdapter adapter;
	/**
	 * Working list shared by loadPolicies, onPolicyListLoaded, sortPolicies and updateView; the
	 * adapter shows a separate copy, so edits here appear only after updateView copies them over.
	 */
	private List<InsurancePolicyEntity> policies = new ArrayList<InsurancePolicyEntity>();

	private Context context = this;
	private TextView titleView;
	private TextView plateNoView;
	private RelativeLayout carNoLayout;
	private LinearLayout emptyView;
	private PullToRefreshScrollView refreshView;

	/**
	 * <p>
	 * Description: 保单单项视图
	 * </p>
	 */
	private final class PolicyViewHolder {
		// 保单是否有效
		public TextView statusTextView;
		// 商业险名称
		public TextView commercialTextView;
		// 配送状态
		public TextView deliveryTextView;
		// 保单号
		public TextView policyNoView;
		// 保险期间
		public TextView periodView;
		// 累计获得赔付款
		public TextView compensationView;
		// 保单到期还有多少天
		public TextView daysLeftView;
		// 保单号
		public LinearLayout policyNoLayout;
		// 累计获得赔付款
		public LinearLayout compensationLayout;
		// 有效保单-保单到期还有多少天
		public LinearLayout expiryLayout;
	}

	/**
	 * <p>
	 * Description: 保单列表适配器
	 * </p>
	 */
	private class PolicyListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		// 列表项布局填充器
		private LayoutInflater inflater = null;
		// 保单列表
		private List<InsurancePolicyEntity> policies = new ArrayList<InsurancePolicyEntity>();

		/**
		 * <p>
		 * Description: 保单列表适配器构造函数
		 * </p>
		 */
		public PolicyListAdapter(List<InsurancePolicyEntity> policies) {
			// Copies the given list rather than keeping it; a null argument leaves the adapter
			// empty.
			if (policies != null) {
				this.policies.clear();
				this.policies.addAll(policies);
			}

			// 创建列表项布局填充器
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			LogUtil.log(TAG, "count:" + policies.size());
			return policies.size();
		}

		@Override
		public Object getItem(int position) {
			return policies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LogUtil.log(TAG, "getView:" + position);

			PolicyViewHolder holder = null;

			// Row views are recycled: a new row is inflated and its child views are looked up once
			// and cached in a holder stored as the tag, and recycled rows reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_insurance_policy_item1, null);

				holder = new PolicyViewHolder();
				holder.statusTextView = (TextView) convertView.findViewById(R.id.baodan_youxiao_tv);
				holder.commercialTextView = (TextView) convertView.findViewById(R.id.baodan_shangye_tv);
				holder.deliveryTextView = (TextView) convertView.findViewById(R.id.baodan_peisong_tv);
				holder.policyNoView = (TextView) convertView.findViewById(R.id.baodan_no_tv);
				holder.periodView = (TextView) convertView.findViewById(R.id.baodan_youxiao_date_tv);
				holder.compensationView = (TextView) convertView.findViewById(R.id.baodan_peifu_money_tv);
				holder.daysLeftView = (TextView) convertView.findViewById(R.id.baodan_daoqi_days_tv);

				holder.policyNoLayout = (LinearLayout) convertView.findViewById(R.id.lin_baodan_no);
				holder.compensationLayout = (LinearLayout) convertView.findViewById(R.id.lin_peifu);
				holder.expiryLayout = (LinearLayout) convertView.findViewById(R.id.lin_baodan_daoqi);

				convertView.setTag(holder);
			} else {
				holder = (PolicyViewHolder) convertView.getTag();
			}

			// 显示每项保单
			InsurancePolicyEntity policy = (InsurancePolicyEntity) getItem(position);
			// 控制不同状态下显示的布局数据各不相同-有效保单/到期保单
			if (policy.getPeriodOfInsuranceStr() != null
					&& policy.getPeriodOfInsuranceStr().equals("有效保单")) {
				// A "有效保单" status shows the days-to-expiry row and hides the policy number; any
				// other status, including null, shows the policy number and hides the expiry row.
				// The compensation layout is set GONE in both branches.
				holder.policyNoLayout.setVisibility(View.GONE);
				holder.compensationLayout.setVisibility(View.GONE);
				holder.expiryLayout.setVisibility(View.VISIBLE);
			} else {
				holder.policyNoLayout.setVisibility(View.VISIBLE);
				holder.compensationLayout.setVisibility(View.GONE);
				holder.expiryLayout.setVisibility(View.GONE);
			}

			holder.statusTextView.setText(policy.getPeriodOfInsuranceStr() + " : ");
			holder.commercialTextView.setText(policy.getInsuranceName());
			holder.deliveryTextView.setText(policy.getSendPolicyStatus());
			// "待配送" and "配送中" are drawn in blue, and every other status is explicitly set back to
			// black, because a recycled row would otherwise keep the previous row's color.
			if ("待配送".equals(policy.getSendPolicyStatus()) || "配送中".equals(policy.getSendPolicyStatus())) {
				holder.deliveryTextView.setTextColor(Color.parseColor("#00aaee"));
			}else{
				holder.deliveryTextView.setTextColor(getResources().getColor(R.color.text_color_black));
			}
			holder.policyNoView.setText(policy.getInsurancePolicyNo());

			// 显示保险期间 有效/到期保险期间显示字体不同
			if (policy.getPeriodOfInsuranceStr() != null
					&& policy.getPeriodOfInsuranceStr().equals("有效保单")) {
				// For valid policies the end date is wrapped in a font tag so Html.fromHtml
				// renders it in blue; other policies render both dates in plain text.
				holder.periodView.setText(Html.fromHtml(policy.getPeriodOfInsuranceStart()
						+ " 至 " + "<span><font color=\"#00aaee\">"
						+ policy.getPeriodOfInsuranceEnd() + "</span>"));
			} else {
				holder.periodView.setText(Html.fromHtml(policy.getPeriodOfInsuranceStart() + " 至 "
						+ policy.getPeriodOfInsuranceEnd()));
			}

			holder.compensationView.setText(policy.getTotalPeifu() + "元");
			holder.daysLeftView.setText(Html.fromHtml("<span><font color=\"#00aaee\">"
					+ policy.getDaoqiDays() + "</span>天"));

			// 控制累计获得赔付款的显示 若为0 显示未出险天数
			if (policy.getTotalPeifu() != null && policy.getTotalPeifu().equals("0")) {
				// A total payout string of exactly "0" switches the text to the claim-free day
				// count, e.g. "已坚持未出险" + days + "天"; anything else, such as "1200", shows
				// "累计获得赔付1200元".
				holder.compensationView.setText("已坚持未出险" + policy.getNoDangerDays() + "天");
			} else {
				holder.compensationView.setText("累计获得赔付" + policy.getTotalPeifu() + "元");
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Records the tap event, then opens the detail of the policy at that position in the
			// adapter's own copy, so it matches the row that was drawn.
			StatisticsUtil.trackEvent(context,
					"19010036", "保单列表页面，每个保单的点击量", null);
			LogUtil.log("sun", "onItemClick----position---  " + position);

			InsurancePolicyEntity policy = policies.get(position);

			openPolicyDetail(policy.getInsurancePolicyNo(), policy.getInsuranceType());
		}
	}

	public static void start(Context context, String chepaino, String carid) {
		Intent intent = new Intent(context, MyPaInsurancePolicyListShowActivity.class);
		LogUtil.log(TAG, "点击的车牌号：" + chepaino);
		LogUtil.log(TAG, "点击的carId：" + carid);
		intent.putExtra("chepaino", chepaino);
		intent.putExtra("carid", carid);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * planCode is the policy's insurance type and must be non-null. "C01" adds comeflag 0, "C51"
	 * adds comeflag 1, and any other code adds no comeflag. fromlist is always set to true.
	 */
	private void openPolicyDetail(String policyNo, String planCode) {
		Intent intent = new Intent(context, MyPaInsurancePolicyDetailActivity.class);
		intent.putExtra("applyPolicyNo", policyNo);
		intent.putExtra("planCode", planCode);
		if (planCode.equals("C01")) {
			intent.putExtra("comeflag", 0);
		} else if (planCode.equals("C51")) {
			intent.putExtra("comeflag", 1);
		}
		intent.putExtra("fromlist", true);
		startActivity(intent);

		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * <p>
	 * Description: 保单日期比较：保单列表按时间顺序排放(最近时间的现实再最前面列)
	 * </p>
	 */
	public class PolicyDateComparator implements Comparator {
		// 重写compare方法
		@Override
		public int compare(Object obj1, Object obj2) {
			// Orders policies by start date, newest first: if policy2 starts later than policy1
			// the result is 1, which places policy2 ahead. A null policy or an unparsable date
			// leaves the result at 0, so such pairs count as equal.
			int result = 0;
			InsurancePolicyEntity policy1 = (InsurancePolicyEntity) obj1;
			InsurancePolicyEntity policy2 = (InsurancePolicyEntity) obj2;

			if (policy1 != null && policy2 != null) {
				try {
					LogUtil.log(TAG, "========" + policy1.getPeriodOfInsuranceStart());
					// Both start strings are parsed with the pattern yyyy-MM-dd; a string in any
					// other shape raises ParseException and falls through to 0.
					long time1 = BitmapLoader.parseTime(policy1.getPeriodOfInsuranceStart(),
							"yyyy-MM-dd");
					long time2 = BitmapLoader.parseTime(policy2.getPeriodOfInsuranceStart(),
							"yyyy-MM-dd");

					if (time2 > time1) {
						result = 1;
					} else if (time2 == time1) {
						result = 0;
					} else if (time2 < time1) {
						result = -1;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

	}

	private void sortPolicies() {
		// 按生效时间进行排序
		LogUtil.log(TAG, "进入保单排序-----------");
		PolicyDateComparator comparator = new PolicyDateComparator();
		if (policies != null) {
			// Sorts the activity's list in place; updateView calls this before copying the list
			// into the adapter, so rows appear in sorted order.
			Collections.sort(policies, comparator);
		}

	}

	@Override
	protected void onResume() {
		EventTracker.instance.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Undoes the setListener(this) made in initViews, so the manager no longer calls back into
		// this activity.
		com.pingan.carowner.addcar.utils.PolicyDataManager.getInstance()
				.setListener(null);
		super.onDestroy();
	}

	/**
	 * Description: 获取界面传过来的参数<br>
	 */
	void readIntentExtras() {
		Intent intent = getIntent();
		// Both extras are read with the keys that start writes; either may be null if the activity
		// was launched another way.
		carPlateNo = intent.getStringExtra("chepaino");
		carId = intent.getStringExtra("carid");
	}

	/**
	 * Description: 初始化内容视图组件<br>
	 */
	void initViews() {
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText("保单列表");
		plateNoView = (TextView) this.findViewById(R.id.chepai_txt);
		// carPlateNo must already be read here, which is why onCreate calls readIntentExtras
		// first.
		plateNoView.setText(carPlateNo);
		carNoLayout = (RelativeLayout) this.findViewById(R.id.rel_car_no);
		emptyView = (LinearLayout) this.findViewById(R.id.nobandan_lin);
		policyListView = (ListView) this.findViewById(R.id.lsitview_mybaodan);

		refreshView = (PullToRefreshScrollView) this
				.findViewById(R.id.pull_scrollview);
		refreshView.setMode(Mode.PULL_FROM_START);
		// Scrolls the pull header out of view by its own height; the refresh callback below does
		// nothing, and updateView ends any refresh state.
		refreshView.setHeaderScroll(-refreshView.getHeaderSize());
		refreshView.setEnabled(false);
		refreshView.requestFocus();
		refreshView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
		// From here on onPolicyListLoaded can arrive and replace the list, independently of the
		// local load in onCreate.
		com.pingan.carowner.addcar.utils.PolicyDataManager.getInstance()
				.setListener(this);

	}

	/**
	 * Description: 页面显示<br>
	 */
	void updateView() {
		LogUtil.log(TAG, "showView");
		// The loading dialog and refresh indicator are cleared on every call, whether or not any
		// policies follow.
		MessageDialogUtil.dismissLoadingDialog();
		refreshView.onRefreshComplete();
		if (policies == null || policies.size() == 0) {
			// With no policies, only the empty view is shown; the list and the plate-number row
			// are hidden.
			emptyView.setVisibility(View.VISIBLE);

			policyListView.setVisibility(View.GONE);
			carNoLayout.setVisibility(View.GONE);
		} else {
			if (policies != null) {
				emptyView.setVisibility(View.GONE);
				policyListView.setVisibility(View.VISIBLE);
				carNoLayout.setVisibility(View.VISIBLE);

				sortPolicies();
				// The first non-empty update creates the adapter and also makes it the item click
				// listener; later updates refill the adapter's copy and call notifyDataSetChanged.
				if (adapter == null) {
					adapter = new PolicyListAdapter(policies);
					policyListView.setAdapter(adapter);
					policyListView.setOnItemClickListener(adapter);
				} else {
					adapter.policies.clear();
					adapter.policies.addAll(policies);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Description: 获取保单数据 <br>
	 */
	void loadPolicies() {
		// Queries the stored InsuranceBean records for carId and converts them with
		// PolicyDataManager. The local variable shadows the field, hence the explicit
		// this.policies below.
		List<InsuranceBean> list = InsuranceBean
				.queryInsuranceByCarID(carId);
		List<InsurancePolicyEntity> policies = com.pingan.carowner.addcar.utils.PolicyDataManager.getInstance()
				.toPolicyEntities(list);// 把InsuranceBean转换成InsurancePolicyEntity
		this.policies.clear();
		this.policies.addAll(policies);
		updateView();
	}

	@Override
	public void onPolicyListLoaded(List<InsurancePolicyEntity> policies) {
		// Replaces rather than appends, so repeated callbacks never duplicate rows; the argument
		// must be non-null, since ArrayList.addAll throws on null.
		this.policies.clear();
		this.policies.addAll(policies);
		updateView();
	}

	/**
	 * Description: Activity onCreate生命周期过程<br>
	 * 
	 * @see com.pingan.carowner.activity.BaseUserActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_insurance_policy_show);

		// The order is required: extras before initViews, which shows the plate number, and
		// initViews before loadPolicies, whose updateView uses the views.
		readIntentExtras();
		initViews();

		loadPolicies();
	}

}
