/*
 * Shows the signed-in user's unused service tickets and uses a local database table as a
 * ten-minute cache in front of a network request. onCreate builds the views. initList then either
 * shows the cached rows at once or starts the loading animation and sends the request.
 * parseTickets turns a JSON array response into ServiceTicket rows, replaces the cached rows and
 * posts a state code, while onUnusedTicketsFailed posts the error code. Every screen change goes
 * through ActivityHandler, which passes codes 0 (no tickets), 1 (show list) and 2 (error) to
 * showState. The tickets field is shared by the cache lookup, the parser, the database writes and
 * the adapter.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.pingan.carowner.R;
import com.pingan.carowner.adapter.TicketListAdapter;
import com.pingan.carowner.browser.logsyncstate.ScoreMallWebViewActivity;
import com.pingan.carowner.entity.ServiceTicket;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.LoadAnimationView;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.AppUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.net.core.listener.ErrorListener.ErrorInfo;
import com.pingan.carowner.request.ParamsRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceTicketAvailableActivity extends BaseUserActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	private static final   String TAG      = ServiceTicketAvailableActivity.class.getSimpleName();
	private Context context=this;
	private View headView;
	TextView titleView;
	TextView rightTextView;
	TextView noTicketView;
	TextView noteView;
	ImageView imageView;
	LoadAnimationView loadAnimationView;
	LinearLayout errorLayout;
	private LinearLayout memberPrivilegeLayout;
	PullToRefreshListView listView;
	PullToRefreshScrollView scrollView;
	TicketListAdapter adapter;
	/**
	 * parseTickets clears and refills this list in place, but hasCachedTickets replaces it with
	 * the list returned by the database query. Anything that keeps a reference to it must
	 * therefore be handed the current object again.
	 */
	List<ServiceTicket> tickets = new ArrayList<ServiceTicket>();
	/**
	 * Created in a field initializer, so it posts to the looper of the thread that builds the
	 * activity. Posting state changes here moves the UI updates onto that thread and queues them
	 * in order.
	 */
	ActivityHandler handler = new ActivityHandler(this);

	private void initViews() {
		loadAnimationView = (LoadAnimationView) this
				.findViewById(R.id.loadLayout);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText(this.getString(R.string.kqb_name));

		rightTextView = (TextView) this.findViewById(R.id.title_right_tv);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(this.getString(R.string.kqb_usedhistory));
		rightTextView.setOnClickListener(this);

		noTicketView = (TextView) this.findViewById(R.id.txtNoTicket);
		noteView = (TextView) this.findViewById(R.id.txtNote);
		imageView = (ImageView) this.findViewById(R.id.img_pic);

		scrollView = (PullToRefreshScrollView) this
				.findViewById(R.id.scrollView);
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setHeaderScroll(-scrollView.getHeaderSize());
		scrollView
				.setOnRefreshListener(new ScrollRefreshListener(this));
		listView = (PullToRefreshListView) this.findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnScrollListener(this);
		// The header is inflated with no parent and added to the inner ListView, so it scrolls
		// with the rows. bindListeners attaches its click listener later, so initViews must run
		// before bindListeners.
		headView = LayoutInflater.from(this).inflate(
				R.layout.head_service_ticket_list, null);
		listView.getRefreshableView().addHeaderView(headView);
		errorLayout = (LinearLayout) this.findViewById(R.id.rlError);
		memberPrivilegeLayout = (LinearLayout) this.findViewById(R.id.rlError_member_privi);
		RelativeLayout noTicketLayout = (RelativeLayout) this.findViewById(R.id.rlError_no_ticket);
	}

	/**
	 * Switches the screen between three layouts by message code. Code 0 shows the empty state with
	 * a note and image, code 1 hides the scroll view and shows the list, and code 2 shows the
	 * network-error text without the note. Any other code leaves the screen unchanged, including a
	 * running loading animation.
	 */
	private void showState(Message msg) {
		switch (msg.what) {
		case 0: // no tickets
			loadAnimationView.stopAnimation();
			loadAnimationView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			errorLayout.setVisibility(View.VISIBLE);
			noteView.setVisibility(View.VISIBLE);
			noTicketView.setText(this.getString(R.string.kqb_no));
			imageView.setImageResource(R.drawable.kaquanbao);
			listView.setVisibility(View.GONE);
			break;
		case 1: // has tickets
			loadAnimationView.stopAnimation();
			loadAnimationView.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
			errorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			// The adapter is handed the list again because hasCachedTickets may have replaced the
			// tickets field after initList first gave the adapter the old object.
			adapter.setTickets(tickets);
			adapter.notifyDataSetChanged();
			break;
		case 2: // error
			loadAnimationView.stopAnimation();
			loadAnimationView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			errorLayout.setVisibility(View.VISIBLE);
			noteView.setVisibility(View.INVISIBLE);
			noTicketView.setText(this.getString(R.string.kqb_network_error));
			imageView.setImageResource(R.drawable.cry);
			listView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Package-private, like parseTickets, so it can be called from outside this class. It only
	 * posts code 2, and the actual UI change happens later on the handler's thread.
	 */
	void onUnusedTicketsFailed(ErrorInfo error) {
		handler.obtainMessage(2).sendToTarget();
		LogUtil.log("FeedbackActivity", "onGetUnusedTicketsFailed error:" + error);
	}

	/**
	 * Rebuilds the ticket list from a JSON array string. An empty result clears the cache and
	 * posts code 0. A non-empty result is saved through saveTickets, which posts code 1. A parse
	 * failure is only printed, so an unparseable response shows the "no tickets" state rather than
	 * the error state.
	 */
	void parseTickets(String response) {
		tickets.clear();
		try {
			JSONArray array = new JSONArray(response);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject ticketObject = (JSONObject) array.get(i);
					if (ticketObject != null) {
						ServiceTicket ticket = new ServiceTicket();
						ticket.setId(ticketObject.optLong("id"));
						// Every ticket from this response is marked "0", the same status value
						// that hasCachedTickets and clearCachedTickets filter on.
						ticket.setTicketStatus("0");
						ticket.setMappingItemName(ticketObject
								.optString("mappingItemName"));
						ticket.setOfferId(ticketObject.optString("offerId"));
						ticket.setItemId(ticketObject.optString("itemId"));
						ticket.setServiceStartTime(ticketObject
								.optString("serviceStartTime"));
						ticket.setServiceEndTime(ticketObject
								.optString("serviceEndTime"));
						ticket.setServiceUnitPrice(ticketObject.optDouble(
								"serviceUnitPrice"));
						ticket.setServiceUnit(ticketObject
								.optString("serviceUnit"));
						ticket.setAopsID(ticketObject.optString("aopsid"));
						ticket.setCarNo(ticketObject.optString("carNo"));
						ticket.setQrCode(ticketObject.optString("qrCode"));
						ticket.setConsumerCode(ticketObject
								.optString("consumerCode"));
						ticket.setOrgCode(ticketObject.optString("orgCode"));
						ticket.setDepartmentCode(ticketObject
								.optString("departmentCode"));
						ticket.setServiceContent(ticketObject
								.optString("serviceContent"));
						ticket.setServiceDescription(ticketObject
								.optString("serviceDescription"));
						ticket.setMappingItemDescription(ticketObject
								.optString("mappingItemDescription"));
						ticket.setSourceFrom(ticketObject
								.optString("sourceFrom"));
						// Stamps each ticket with the moment it was parsed. hasCachedTickets
						// compares this stamp with the current time to expire the cache.
						ticket.setCometime(String.valueOf(System
								.currentTimeMillis()));
						tickets.add(ticket);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tickets.size() == 0) {

			clearCachedTickets();
			handler.obtainMessage(0).sendToTarget();
		}
		if (tickets.size() > 0) {
			saveTickets();
		}
	}

	/**
	 * Loads this user's status-"0" rows into the tickets field and reports whether they are still
	 * fresh. Only the first row's cometime is checked, which works because all rows are written
	 * together by saveTickets. Stale rows are deleted and the in-memory list is emptied.
	 */
	private boolean hasCachedTickets() {
		QueryBuilder<ServiceTicket> qb = new QueryBuilder<ServiceTicket>(ServiceTicket.class);
		qb.where(" ticketStatus = ? and aopsID = ? ", new String[] {"0",AppUtil.getAopsId()});
		tickets = DbManager.getDb().query(qb);
		if (tickets != null && tickets.size() != 0) {
			
			ServiceTicket requestTime = tickets.get(0);
			
			long incomeTime = System.currentTimeMillis();
			long cometime = NumberParser.parseLong(requestTime.getCometime());
			// The limit is 10 × 60 × 1000 = 600000 ms. For example, with cometime 1000000 and a
			// current time of 1700000, the difference is 700000, which is greater than the limit,
			// so the cache is cleared and false is returned.
			if (incomeTime - cometime > 10 * 60 * 1000) {
				clearCachedTickets();
				tickets.clear();
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * The adapter is attached before the cache check so that showState code 1 has an adapter to
	 * update.
	 */
	private void initList() {
		adapter = new TicketListAdapter(context);
		adapter.setTickets(tickets);
		listView.setAdapter(adapter);

		if (hasCachedTickets()) {
			handler.obtainMessage(1).sendToTarget();
		} else {
			// With no connection, no request is sent and the loading animation is not started.
			if (!AppUtil.isNetworkAvailable(this)){
				return;
			}
			listView.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
			loadAnimationView.setVisibility(View.VISIBLE);
			loadAnimationView.startAnimation();
			requestTickets();
		}
	}

	private void bindListeners() {
		memberPrivilegeLayout.setOnClickListener(this);
		headView.setOnClickListener(new HeaderClickListener(this));
		
	}

	/**
	 * Deletes this user's status-"0" rows one at a time. An exception stops the remaining
	 * deletions and is only printed.
	 */
	private void clearCachedTickets() {
		QueryBuilder<ServiceTicket> qb = new QueryBuilder<ServiceTicket>(ServiceTicket.class);
		qb.where(" ticketStatus = ? and aopsID = ? ", new String[] {"0",AppUtil.getAopsId()});
		ArrayList<ServiceTicket> cachedTickets = DbManager.getDb().query(qb);
		try {
			for (ServiceTicket s : cachedTickets) {
				DbManager.getDb().delete(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Clearing first makes the table hold exactly the latest response. Posting code 1 at the end
	 * means the list is shown only after the rows are written.
	 */
	private void saveTickets() {
		// store tickets locally
		clearCachedTickets();
		for (int i = 0; i < tickets.size(); i++) {
			DbManager.getDb().insert(tickets.get(i));
		}
		handler.obtainMessage(1).sendToTarget();
	}

	final void openScoreMall() {
		String url = AppConfig.SCORE_MALL_URL + "?mediasource=sc03-hy-yhq-hcz";
		Intent intent = new Intent(this, ScoreMallWebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "卡券包");
		startActivity(intent);
		this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	/**
	 * The aopsID and token come from UserSession, while the cache queries filter by
	 * AppUtil.getAopsId().
	 */
	final void requestTickets() {
		RequestParams2 param = new RequestParams2();
		param.put("aopsID", UserSession.getInstance(this).getAopsId());
        param.put("token", UserSession.getInstance(this).getToken());
        
		LogUtil2.log(TAG, "ServiceTicketAvailableActivity queryAvailableServiceTicket");
		ParamsRequest request = new TicketsRequestCallback(this, this);
		request.setParams(param);
		RequestManager.getInstance().send(this, request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv:
			StatisticsUtil.onEvent(this, "26010001", "卡券包-使用记录", null);
			Intent intent = new Intent(
					ServiceTicketAvailableActivity.this,
					ServiceTicketNotAvailableActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.rlError_member_privi:
			/**
			 * 调转积分商城
			 */
			openScoreMall();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.service_ticket_list);
		this.initViews();
		this.initList();
		this.bindListeners();
	}

	/**
	 * Holds the activity weakly so queued messages do not keep a finished activity in memory. If
	 * the activity has been collected, a message is simply dropped.
	 */
	static class ActivityHandler extends Handler {
		WeakReference<ServiceTicketAvailableActivity> activityRef;

		ActivityHandler(ServiceTicketAvailableActivity activity) {
			activityRef = new WeakReference<ServiceTicketAvailableActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ServiceTicketAvailableActivity activity = activityRef.get();
			if (activity != null) {
				activity.showState(msg);
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestTickets();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestTickets();
	}

	/**
	 * Required by AbsListView.OnScrollListener and intentionally left empty.
	 */
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}

}
