/*
 * Lists the signed-in user's orders in a pull-to-refresh list, with an edit mode for marking
 * orders and deleting them. initData resolves the order state, reads the user id and builds the
 * adapter. initViews then wires the buttons to listener objects that call back into selectAll,
 * deselectAll, updateButtons and showDeleteDialog. Each onStart asks ClaimRequest for orders with
 * this activity as listener. Results come back through notifyOrderData, notifyOrderView and
 * setErrorCodeOrder, which refill the orders list, toggle the empty view and end the refresh
 * indicator. orders holds the checked flags that updateButtons counts to set the select-all label
 * and delete button style.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.BreakRuleCostActivity;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.order.OrderItem;
import com.pingan.carowner.order.OrderListAdapter;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.ClaimRequest;
import com.pingan.carowner.lib.util.EmptyViewUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主卡包-我的订单里面查询列表
 */

public class MyPaOrderFormActivity extends BaseUserActivity implements
		ClaimRequest.ClaimListener, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	private static String logTag = "MyPaOrderFormActivity";
	final String cancelText = "取消";
	final String editText = "编辑";
	/**
	 * Resolved in initData from intent extras, with "0" as the last fallback.
	 */
	private String orderState = "0";
	/**
	 * Marker put into the "comeFlag" extra by start; onBackPressed compares against it.
	 */
	public static String comeFromPay = "comezhifu";
	private String comeFlag;
	List<OrderItem> orders;
	List<OrderItem> selectedOrders;


	PullToRefreshListView listView;
	OrderListAdapter orderAdapter;
	Context context;
	RelativeLayout deleteLayout;
	Button selectAllButton;
	TextView editView;
	public String userId;
	private TextView titleView;
	private Button deleteButton;
	private TextView emptyView;

	/**
	 * Opens the list marked as coming from payment and plays the slide-in animation.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, MyPaOrderFormActivity.class);
		intent.putExtra("comeFlag", comeFromPay);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_paorderform);


		// 第一步，初始化一些对象
		initData();
		// 第二步，查找控件
		initViews();

	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.log(logTag, "订单------onStart");
		// A non-empty user id triggers an order request on every start; otherwise only a login
		// prompt is shown in the list's empty view.
		if (userId.length() > 0) {
			emptyView.setVisibility(View.GONE);
			ClaimRequest.requestOrders(context, this, false, true, true);

		} else {
			EmptyViewUtil.showEmptyView(listView, context, "请登录后再查询！");
		}
	}

	// 初始化操作
	void initData() {
		// 有些对象需要初始化，供下面使用
		context = this;
		userId = UserSession.getInstance(getApplicationContext()).getUserId();
		// Lookup order: the "orderState" extra, then "orderStatus", then
		// BreakRuleCostActivity.DEFAULT_VALUE, then "0".
		orderState = getIntent().getStringExtra("orderState");
		if (orderState == null) {
			orderState = getIntent().getStringExtra("orderStatus");
		}
		if (orderState == null) {
			orderState = BreakRuleCostActivity.DEFAULT_VALUE;
			// DEFAULT_VALUE is cleared once read, so it applies to only one opening of this
			// screen.
			BreakRuleCostActivity.DEFAULT_VALUE = null;
		}
		if (orderState == null) {
			orderState = "0";
		}

		comeFlag = getIntent().getStringExtra("comeFlag");
		// Defaulting to "" lets onBackPressed call equals without a null check.
		if (comeFlag == null) {
			comeFlag = "";
		}
		// orders is this activity's own list, filled by addAll in notifyOrderData; the adapter is
		// given the incoming list itself.
		orders = new ArrayList<OrderItem>();
		selectedOrders = new ArrayList <OrderItem>();

		orderAdapter = new OrderListAdapter(this, userId);
	}

	// 控件的查找
	private void initViews() {

		titleView = (TextView)findViewById(R.id.tv_title);
		selectAllButton = (Button)findViewById(R.id.order_form_all_del_btn);
		deleteButton = (Button)findViewById(R.id.order_form_del_btn);
		listView =  (PullToRefreshListView)findViewById(R.id.order_list);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnScrollListener(this);
		deleteLayout = (RelativeLayout)findViewById(R.id.order_del_layout);
		emptyView=(TextView)findViewById(R.id.no_form_textView);
		titleView.setText("我的订单");
		editView = (TextView)findViewById(R.id.title_right_tv);
		editView.setText(editText);
		editView.setVisibility(View.VISIBLE);

		selectAllButton.setOnClickListener(new SelectAllListener(this));

		deleteButton.setOnClickListener(new DeleteAllListener(this));

		editView.setOnClickListener(new EditToggleListener(this));

	}

	// 取消全选
	final void deselectAll() {
		// The label is set first, but updateButtons may then overwrite it according to how many
		// orders are still checked.
		selectAllButton.setText("全部标记");
		if (orders.size() != 0) {
			for (OrderItem o : orders) {
				o.setChecked(false);
			}
		}
		updateButtons();
	}

	// 全选
	final void selectAll() {
		// With an empty list, updateButtons counts 0, so the label stays "全部取消" and the delete
		// button turns grey.
		selectAllButton.setText("全部取消");
		if (orders.size() != 0) {
			for (OrderItem o : orders) {
				o.setChecked(true);
			}
		}
		updateButtons();
	}

	// 删除我的订单
	public void showDeleteDialog(final OrderItem order) {

		// The right-hand "删除" button is bound to a DeleteConfirmListener for this order after the
		// dialog is shown.
		MessageDialogUtil.showAlertDialog(MyPaOrderFormActivity.this,
				getString(R.string.dialog_defalut_title), "是否删除订单", "取消","删除");

		MessageDialogUtil.setRightListener(new DeleteConfirmListener(this, order));
	}

	// 更新“全部标记”和“删除按钮的状态”
	public void updateButtons() {
		// Counts the checked orders. For example, with 3 orders and 2 checked, the label becomes
		// "全部标记" and the delete button gets the active background; with 0 checked it turns grey
		// and the label is left unchanged.
		int cnt = 0;
		for (OrderItem o : orders) {
			if (o.isChecked()) {
				cnt++;
			}
		}
		if (cnt == 0) {
			deleteButton.setBackgroundResource(R.drawable.button_showgray_btn);
		} else {
			if (cnt == orders.size()) {
				selectAllButton.setText("全部取消");
			} else {
				selectAllButton.setText("全部标记");
			}

			if (cnt > 0) {
				deleteButton.setBackgroundResource(R.drawable.button_exit_bg);
			}
		}
	}

	public void dismissLoading() {
		MessageDialogUtil.dismissLoadingDialog();
	}

	@Override
	public void setOrderInfo(int page, int size) {

	}

	@Override
	public void notifyOrderData(int orderState, List<OrderItem> data) {
		// Only state 0 is handled: the list and the selection are replaced, edit mode is left, and
		// the edit button is hidden when no orders came back.
		if (orderState == 0) {

			this.orders.clear();
			selectedOrders.clear();
			this.orders.addAll(data);
			deleteLayout.setVisibility(View.GONE);
			editView.setText(editText);
			if (data.size() == 0) {
				editView.setVisibility(View.GONE);
				EmptyViewUtil.showEmptyView(listView, context, getResources().getString(R.string.no_form01));
			} else {
				editView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
			orderAdapter.setData(data);
			// The adapter is set again on every result, so the list is rebuilt from the new data.
			listView.setAdapter(orderAdapter);
		}
	}

	@Override
	public void notifyOrderView(int orderState, String tag) {

		if (orderState == 0) {
			// For state 0 only a "fail" tag ends loading and shows the empty view; state 1 ends
			// loading and the refresh indicator whatever the tag is. tag must not be null.
			if (tag.equals("fail")) {
				dismissLoading();
				listView.onRefreshComplete();
				EmptyViewUtil.showEmptyView(listView, context, getResources().getString(R.string.no_form01));
			}

		} else if (orderState == 1) {
			dismissLoading();
			listView.onRefreshComplete();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		editView.setText(editText);
		// Every order leaves editing mode, and the checked ones are appended to selectedOrders.
		for (OrderItem o : orders) {
			o.setEditing(false);
			if (o.isChecked()) {
				selectedOrders.add(o);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The loading dialog is dismissed so that it does not stay up while the activity is
		// paused.
		dismissLoading();
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only the data is re-requested; the indicator is stopped later by notifyOrderView or
		// setErrorCodeOrder.
		ClaimRequest.refreshOrders(context);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onBackPressed() {
		// When opened through start, back finishes the activity with the back animation instead of
		// the default behaviour.
		if(comeFlag.equals(comeFromPay)){
			finish();
			ActivityNavigator.playBackAnimation(this);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void setErrorCodeOrder(String tag, ErrorListener.ErrorInfo errorInfo, int orderState) {
		// Any error ends both the loading dialog and the refresh indicator.
		dismissLoading();
		listView.onRefreshComplete();
	}

	@Override
	public void onErrorCodeListener(ErrorListener.ErrorInfo errorInfo) {
		super.onErrorCodeListener(errorInfo);
		
	}

}
