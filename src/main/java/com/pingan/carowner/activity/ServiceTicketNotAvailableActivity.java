/*
 * Lists the user's service tickets whose status is not "0", taken from a local database cache when
 * it is fresh or else requested from the server. setupListView checks the cache, and the handler
 * switches between the list, an empty panel and a network-error panel according to message codes
 * 1, 0 and 2. parseTickets turns a JSON array into ServiceTicket objects, marks overdue unconsumed
 * ones as status "2", and replaces the cached rows for the current aopsID. Cached rows count as
 * stale ten minutes after the time stamped when they were parsed.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.pingan.carowner.R;
import com.pingan.carowner.adapter.TicketListAdapter;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.entity.ServiceTicket;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.ui.LoadAnimationView;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.Mode;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.UserSession;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 使用过期券
 * 
 */
public class ServiceTicketNotAvailableActivity extends BaseUserActivity implements OnClickListener, AbsListView.OnScrollListener,
		OnRefreshListener2<ListView> {

	private static final String TAG = ServiceTicketNotAvailableActivity.class.getSimpleName();

	TextView titleView, rightTitleView, noTicketView, noteView;

	ImageView picView;

	LoadAnimationView loadAnimationView;

	LinearLayout errorLayout;

	PullToRefreshListView listView;

	PullToRefreshScrollView scrollView;

	TicketListAdapter ticketAdapter;

	private Context context = this;

	/**
	 * Current ticket list; hasCachedTickets replaces this reference with the query result, and the
	 * adapter receives the new list through setData when message 1 is handled.
	 */
	List<ServiceTicket> tickets = new ArrayList<ServiceTicket>();

	TicketListHandler handler = new TicketListHandler(this);

	/**
	 * The weak reference means messages arriving after the activity has been collected are
	 * dropped.
	 */
	static class TicketListHandler extends Handler {

		WeakReference<ServiceTicketNotAvailableActivity> activityRef;

		TicketListHandler(ServiceTicketNotAvailableActivity activity) {
			this.activityRef = new WeakReference<ServiceTicketNotAvailableActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final ServiceTicketNotAvailableActivity activity = activityRef.get();
			if (activity != null)
				activity.onHandlerMessage(msg);
		}

	}

	/**
	 * Code 0 shows the empty panel with the note, 1 shows the list filled with tickets, and 2
	 * shows the error panel without the note; each first stops the loading animation. Whenever a
	 * panel is shown, its scroll view gets pull-from-start mode so the user can pull to retry.
	 */
	private void onHandlerMessage(Message msg) {
		switch(msg.what) {
		case 0:
			loadAnimationView.stopAnimation();
			loadAnimationView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			scrollView.setMode(Mode.PULL_FROM_START);
			errorLayout.setVisibility(View.VISIBLE);
			noteView.setVisibility(View.VISIBLE);
			noTicketView.setText(getString(R.string.kqb_no));
			picView.setImageResource(R.drawable.kaquanbao);
			listView.setVisibility(View.GONE);
			break;
		case 1:
			loadAnimationView.stopAnimation();
			loadAnimationView.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			scrollView.setMode(Mode.DISABLED);
			errorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setMode(Mode.PULL_FROM_START);
			ticketAdapter.setData(tickets);
			ticketAdapter.notifyDataSetChanged();
			break;
		case 2:
			loadAnimationView.stopAnimation();
			loadAnimationView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			scrollView.setMode(Mode.PULL_FROM_START);
			errorLayout.setVisibility(View.VISIBLE);
			noteView.setVisibility(View.INVISIBLE);
			noTicketView.setText(getString(R.string.kqb_network_error));
			picView.setImageResource(R.drawable.cry);
			listView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void initViews() {
		loadAnimationView = (LoadAnimationView) findViewById(R.id.loadLayout);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.kqb_usedhistory));
		rightTitleView = (TextView) findViewById(R.id.title_right_tv);
		rightTitleView.setVisibility(View.GONE);
		noTicketView = (TextView) findViewById(R.id.txtNoTicket);
		noteView = (TextView) findViewById(R.id.txtNote);
		picView = (ImageView) findViewById(R.id.img_pic);

		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		scrollView.setMode(Mode.PULL_FROM_START); // 只下拉刷新
		scrollView.setHeaderScroll(-scrollView.getHeaderSize()); // 头一开始就隐藏
		// Pulls on the panel go to ScrollRefreshListener2, which is given this activity.
		scrollView.setOnRefreshListener(new ScrollRefreshListener2(this));

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		listView.setMode(Mode.PULL_FROM_START); // 只下拉刷新
		listView.setOnScrollListener(this);

		errorLayout = (LinearLayout) findViewById(R.id.rlError);
		LinearLayout memberLayout = (LinearLayout) findViewById(R.id.rlError_member_privi);
		// The member section inside the error panel stays hidden on this screen.
		memberLayout.setVisibility(View.GONE);
	}

	public void onClick(View v) {

	}

	/**
	 * Shows the error panel through message 2, then logs the error.
	 */
	void onUnusedTicketsFailed(ErrorListener.ErrorInfo error) {
		handler.obtainMessage(2).sendToTarget();
		LogUtil.error(TAG, "onGetUnusedTicketsFailed error:" + error);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_ticket_list);
		initViews();
		setupListView();
	}

	/**
	 * Rebuilds tickets from a JSON array of objects; an exception stops the loop and keeps the
	 * tickets parsed so far.
	 */
	void parseTickets(String json) {
		tickets.clear();
		try {
			JSONArray array = new JSONArray(json);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					if (object != null) {
						ServiceTicket ticket = new ServiceTicket();

						ticket.setId(object.optLong("id"));
						// Every ticket starts as status "1" and may be changed to "2" below.
						ticket.setTicketStatus("1");
						ticket.setMappingItemName(object.optString("mappingItemName"));
						ticket.setOfferId(object.optString("offerId"));
						ticket.setItemId(object.optString("itemId"));
						ticket.setServiceStartTime(object.optString("serviceStartTime"));
						ticket.setServiceEndTime(object.optString("serviceEndTime"));
						ticket.setServiceUnitPrice(object.optDouble("serviceUnitPrice"));
						ticket.setServiceUnit(object.optString("serviceUnit"));

						ticket.setAopsID(object.optString("aopsid"));
						ticket.setCarNo(object.optString("carNo"));
						ticket.setQrCode(object.optString("qrCode"));
						ticket.setConsumerCode(object.optString("consumerCode"));
						ticket.setOrgCode(object.optString("orgCode"));
						ticket.setDepartmentCode(object.optString("departmentCode"));
						ticket.setServiceContent(object.optString("serviceContent"));
						ticket.setServiceDescription(object.optString("serviceDescription"));
						ticket.setMappingItemDescription(object.optString("mappingItemDescription"));
						ticket.setSourceFrom(object.optString("sourceFrom"));
						// Cache time stamp that hasCachedTickets uses for its ten-minute check.
						ticket.setCometime(String.valueOf(System.currentTimeMillis()));
						ticket.setConsumeDate(object.optString("consumeDate"));
						ticket.setVendorNetId(object.optString("vendorNetId"));
						ticket.setVendorNetName(object.optString("vendorNetName"));
						ticket.setVendorNetAddress(object.optString("vendorNetAddress"));

						try {
							String endDate = ticket.getServiceEndTime();
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
							// serviceEndTime is read as milliseconds since the epoch; both dates
							// are formatted as yyyy-MM-dd, whose zero-padded fields make string
							// order match date order, so a ticket ending today compares equal and
							// keeps status "1".
							String enddate = dateFormat.format(new Date(Long.parseLong(endDate)));
							String nowDate = dateFormat.format(new Date());

							// Only a ticket that ended before today and has no consumeDate becomes
							// "2"; if the end time is not a number the exception is swallowed and
							// the status stays "1".
							if (enddate.compareTo(nowDate) < 0 && (ticket.getConsumeDate() == null || ticket.getConsumeDate().length() == 0)) {
								ticket.setTicketStatus("2");
							}
						} catch (Exception exception) {
							;
						}

						tickets.add(ticket);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty result, including unparsable JSON, also wipes the cache and shows the empty
		// panel.
		if (tickets.size() == 0) {
			clearCachedTickets();
			handler.obtainMessage(0).sendToTarget();
		}

		// A non-empty result replaces the cached rows and shows the list.
		if (tickets.size() > 0) {
			saveTickets();
		}

	}

	/**
	 * Loads this user's cached tickets into tickets and judges freshness by the first row's
	 * cometime: if it was stamped 700 s ago, 700000 > 600000 ms, so the rows are deleted, tickets
	 * cleared and false returned.
	 */
	private boolean hasCachedTickets() {
		QueryBuilder queryBuilder = new QueryBuilder(ServiceTicket.class);
		queryBuilder.where(" ticketStatus <> ? and aopsID = ? ", new String[] { "0", BitmapLoader.getAopsId() });
		tickets = DbManager.getInstance().query(queryBuilder);
		if (tickets == null || tickets.size() == 0) {
			return false;
		}
		ServiceTicket ticket = tickets.get(0);
		if ((System.currentTimeMillis() - NumberParser.parseLong(ticket.getCometime())) > (600 * 1000)) {
			clearCachedTickets();
			tickets.clear();
			return false;
		}
		return true;
	}

	/**
	 * The adapter is attached before any data arrives; a fresh cache shows the list at once,
	 * otherwise the loading animation runs while tickets are requested, and with no network the
	 * views are left as inflated.
	 */
	private void setupListView() {
		ticketAdapter = new TicketListAdapter(context);
		ticketAdapter.setData(tickets);
		listView.setAdapter(ticketAdapter);
		if (hasCachedTickets()) {
			handler.obtainMessage(1).sendToTarget();
		} else {
			if (BitmapLoader.isNetworkAvailable(this)) {
				listView.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				scrollView.setMode(Mode.DISABLED);
				loadAnimationView.setVisibility(View.VISIBLE);
				loadAnimationView.startAnimation();
				requestTickets();
			}
		}
	}

	private void clearCachedTickets() {
		// Same filter as hasCachedTickets, so only this user's rows with status other than "0" are
		// removed.
		QueryBuilder queryBuilder = new QueryBuilder(ServiceTicket.class);
		queryBuilder.where(" ticketStatus <> ? and aopsID = ? ", new String[] { "0", BitmapLoader.getAopsId() });
		ArrayList<ServiceTicket> cachedTickets = DbManager.getInstance().query(queryBuilder);
		// Rows are deleted one at a time; an exception, including one from a null query result,
		// stops the deletion and is only printed.
		try {
			for (ServiceTicket ticket : cachedTickets) {
				DbManager.getInstance().delete(ticket);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveTickets() {
		// Old rows are removed first so the cache holds only the latest result.
		clearCachedTickets();
		for (int i = 0; i < tickets.size(); i++) {
			DbManager.getInstance().insert(tickets.get(i));
		}
		handler.obtainMessage(1).sendToTarget();
	}

	final void requestTickets() {
		// Sends the session's aopsID and token; the response is handled by TicketQueryCallback.
		RequestParams2 params2 = new RequestParams2();
		params2.put("aopsID", UserSession.getInstance(this).getAopsId());
		params2.put("token", UserSession.getInstance(this).getToken());
		LogUtil2.info(TAG, "ServiceTicketAvailableActivity queryAvailableServiceTicket");
		TicketQueryCallback h5bCall = new TicketQueryCallback(this, this);
		h5bCall.setParams(params2);
		RequestManager.getInstance().sendRequest(this, h5bCall);
	}

	@Override
	public void onPullDownToRefresh (PullToRefreshBase<ListView> refreshView){
		// Both refresh directions fetch from the server again without checking the cache.
		requestTickets();
	}

	@Override
	public void onPullUpToRefresh (PullToRefreshBase<ListView> refreshView){
		requestTickets();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
