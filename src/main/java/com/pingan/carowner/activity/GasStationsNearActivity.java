/*
 * Shows a pageable, sortable list of nearby gas stations and refreshes it through filter tabs,
 * pull gestures and relocation. A request is built from coordinates: stored session values when
 * BitmapLoader reports a location, otherwise the first point geocoded from the stored city name.
 * The request goes to RequestManager. parseStationResponse turns the JSON reply into GasStation
 * objects, appends them to or replaces the shared stations list, and sorts the whole list. It then
 * posts a Handler message whose code is chosen from loadState, and handleUiMessage uses that code
 * to finish the matching dialog, refresh or paging state on the UI thread. The three dropdown tabs
 * open a PopupWindow filled from fixed name arrays, and popupItems holds each row's highlight
 * colors.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.entity.Code;
import com.pingan.carowner.entity.GasStation;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.CustomTextView;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ErrorCodeParser;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.net.core.listener.ErrorListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, scroll, pull-to-refresh, geocode, location and request-error listener, so
 * every asynchronous result comes back into the fields below. The loadState, loading and
 * noMoreData fields decide what the next response does.
 */
public class GasStationsNearActivity extends BaseUserActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		GeocodeSearch.OnGeocodeSearchListener, ErrorListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		LocationHelper.LocationCallback {
	private static final String TAG = GasStationsNearActivity.class
			.getSimpleName();
	/**
	 * Holds the activity itself, used wherever a Context is passed to toasts, adapters, session
	 * reads and requests.
	 */
	Context context = this;
	private LayoutInflater inflater;

	private PullToRefreshListView listView;
	/**
	 * Selects how a finished response is applied. Value 3 replaces the list, 4 appends a pulled-up
	 * page, and 2 maps to handler message 1. Any other value, including the 0 every handler case
	 * resets it to, maps to message 0, which builds a fresh adapter.
	 */
	int loadState;
	/**
	 * One adapter per dropdown. Each is built over its own name array in initViews and reused
	 * every time its popup opens.
	 */
	SpinnerAdapter<String> fuelTypeAdapter = null;
	SpinnerAdapter<String> brandAdapter = null;
	SpinnerAdapter<String> sortAdapter = null;
	private View popupView;
	PopupWindow popupWindow;
	/**
	 * Value 1 means the "all" tab and 2 the discount tab. Refresh paths turn this into
	 * discountOnly (1 and 0 respectively), and message 3 uses it to color the two tabs.
	 */
	private int filterMode;
	boolean leftTabSelected = false;
	boolean centerTabSelected = false;
	boolean rightTabSelected = false;
	/**
	 * Set when a parsed page adds no stations. While true, pull-up requests nothing. Every restart
	 * from page 0 clears it.
	 */
	boolean noMoreData = false;
	/**
	 * Set by requestStations and cleared by each handler case or a geocode failure. A pull-up that
	 * arrives while it is true is ignored.
	 */
	private boolean loading = false;
	private ProgressBar progressBar;
	private TextView emptyView;
	private TextView currentPlaceText;
	private String currentCity;
	private TextView titleText;
	private TextView titleRightText;
	private TextView allTab;
	private TextView discountTab;
	TextView leftTab;
	TextView centerTab;
	TextView rightTab;
	ImageView relocateButton;
	Animation relocateAnim;
	LinearLayout relocateLayout;
	LinearLayout maskLayout;
	RelativeLayout bottomBar;

	private Animation slideOutAnim;
	private Animation slideInAnim;
	/**
	 * These five values are the current query. They are passed unchanged into every request path,
	 * so a new query only needs them updated before requestStations.
	 */
	String brandFilter;
	String brandCode;
	int priceFilter;
	int requestPage;
	int discountOnly;
	/**
	 * Computed on pull-up as the list size minus four, for example 16 when 20 stations are shown.
	 * Handler message 1 passes it to setShowDividers.
	 */
	private int dividerCount;
	int currentPage;
	/**
	 * Picks the StationComparator rule: 1 orders by distance ascending, 2 by effective price
	 * ascending, 3 by effective price descending. initData sets it to 1.
	 */
	int sortType;
	/**
	 * Accumulates every loaded page. StationAdapter holds this same list object, so adding or
	 * clearing here changes the rows once the adapter is notified.
	 */
	List<GasStation> stations;
	/**
	 * Holds only the stations parsed from the latest response. It is cleared per response before
	 * being appended to stations.
	 */
	private List<GasStation> pageStations;
	private StationAdapter adapter;
	/**
	 * Start and end times of a relocation, kept only to log how long locating took.
	 */
	private long locateStartTime;
	private long locateEndTime;
	/**
	 * True while LocationHelper is locating, so a second tap cannot start another location
	 * request. Both location callbacks clear it.
	 */
	private boolean relocating;

	/**
	 * Row labels for the fuel popup. The tab text is matched against these to find the highlighted
	 * row.
	 */
	String[] fuelTypes = { "90#(京89#)", "93#(京92#)", "97#(京95#)",
			"98#", "0#" };
	/**
	 * Brand labels, parallel by index to brandCodes. Index 0 is the all-brands entry, whose code
	 * is empty.
	 */
	String[] brandNames = { "全部品牌", "中石油", "中石化", "中海油", "壳牌", "中油BP",
			"中石化BP", "加德士", "道达尔", "埃索Esso", "sk", "其他" };
	String[] brandCodes = { "", "ZSY", "ZSH", "zhy", "qiaopai", "zhongyoubp",
			"zhongshihua", "jiadeshi", "daodaer", "aisuo", "waizi", "other" };
	/**
	 * Sort labels. Index 0 is also the initial text of the right tab.
	 */
	String[] sortNames = { "离我最近", "价格最低", "价格最高" };
	/**
	 * One color map per row of the open popup, rebuilt by fillPopupItems. SpinnerAdapter.getView
	 * reads entry [position], so it must hold at least as many entries as the popup has rows.
	 */
	ArrayList<HashMap<String, Object>> popupItems = new ArrayList<HashMap<String, Object>>();
	/**
	 * Point from the last successful geocode. fetchStations uses it only when called with
	 * isNetworkRequest false.
	 */
	LatLonPoint userLocation;

	AdapterView.OnItemClickListener popupItemClickListener = new PopupItemClickListener(
			this);
	/**
	 * Carries parse results to handleUiMessage on the main looper. It holds the activity only
	 * weakly.
	 */
	MessageHandler handler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs before initViews because initViews copies brandFilter into the left tab.
		// The first request runs after both because it touches bottomBar, which initViews looks
		// up.
		this.setContentView(R.layout.layout_gas_station_near);

		initData();
		initViews();
		// This first load calls requestWithNetworkCheck directly, so no loading dialog is shown
		// and loading stays false. loadState is still 0, so the reply arrives as message 0 and
		// creates the adapter.
		requestWithNetworkCheck(brandFilter, brandCode, priceFilter,
				requestPage, discountOnly);
	}

	@Override
	public void onClick(View view) {
		// The three dropdown tabs set exactly one selected flag, open their popup and swap
		// backgrounds so only the tapped tab uses the pressed drawable.
		int viewId = view.getId();
		switch (viewId) {
		case R.id.tv_top_left:
			leftTabSelected = true;
			centerTabSelected = false;
			rightTabSelected = false;
			showPopup(fuelTypeAdapter, leftTab);
			leftTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pop_top_spinner_press));
			centerTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pop_top_spinner));
			rightTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pop_top_spinner));
			break;
		case R.id.tv_top_center:
			leftTabSelected = false;
			centerTabSelected = true;
			rightTabSelected = false;
			showPopup(brandAdapter, centerTab);
			leftTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pop_top_spinner));
			centerTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pop_top_spinner_press));
			rightTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pop_top_spinner));
			break;
		case R.id.tv_top_right:
			leftTabSelected = false;
			centerTabSelected = false;
			rightTabSelected = true;
			showPopup(sortAdapter, rightTab);
			leftTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pop_top_spinner));
			centerTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pop_top_spinner));
			rightTab.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pop_top_spinner_press));
			break;
		case R.id.title_right_img_tv:
			// The map screen needs at least one station, so an empty or missing list only shows a
			// toast.
			if (stations == null || stations.size() <= 0) {
				Toast.makeText(context, "无加油站信息", Toast.LENGTH_LONG).show();
				return;
			}

			if (!BitmapLoader.isNetworkAvailable(context)) {
				BitmapLoader.showToast(context, "网络不给力，请稍后再试");
				return;
			}

			// The cast works because initData creates stations as an ArrayList. The whole list,
			// including every loaded page, is passed to the map activity.
			Intent intent = new Intent(context, GasStationMapNearActivity.class);
			intent.putParcelableArrayListExtra("gasstationlist",
					(ArrayList<GasStation>) stations);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		// The "all" tab restarts the query from page 0 with the default brand and price filter and
		// discountOnly 1. loadState 3 makes the response replace the list and recolor the tabs
		// through message 3.
		case R.id.tv_top_all:
			brandFilter = "";
			brandCode = brandCodes[0];
			priceFilter = 1;
			requestPage = 0;
			currentPage = 0;
			noMoreData = false;
			discountOnly = 1;
			filterMode = 1;
			loadState = 3;
			requestStations(brandFilter, brandCode, priceFilter, requestPage,
					discountOnly);
			break;
		// The discount tab resets the query the same way as the "all" tab, but with discountOnly 0
		// and filterMode 2.
		case R.id.tv_top_88zhe:
			StatisticsUtil.onEvent(GasStationsNearActivity.this, "17020003", "省油钱-88折优惠", null);
			brandFilter = "";
			brandCode = brandCodes[0];
			priceFilter = 1;
			requestPage = 0;
			currentPage = 0;
			noMoreData = false;
			discountOnly = 0;
			filterMode = 2;
			loadState = 3;
			requestStations(brandFilter, brandCode, priceFilter, requestPage,
					discountOnly);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the starting query: all brands, price filter 1, page 0, discountOnly 1, "all" tab,
	 * distance sort, with empty station lists.
	 */
	private void initData() {
		StatisticsUtil.onEvent(GasStationsNearActivity.this, "17020001", "省油钱-加油站",
				null);
		this.stations = new ArrayList<GasStation>();
		this.pageStations = new ArrayList<GasStation>();
		this.noMoreData = false;
		this.currentPage = 0;
		this.sortType = 1;
		this.brandFilter = "";
		this.brandCode = brandCodes[0];
		this.priceFilter = 1;
		this.requestPage = 0;
		this.discountOnly = 1;
		this.filterMode = 1;
		this.relocating = false;
	}

	/**
	 * Rebuilds popupItems for the popup selected by spinnerFlag (1 fuel, 2 brand, 3 sort),
	 * highlighting row position. Any other flag leaves the list empty.
	 */
	private void fillPopupItems(int position, int spinnerFlag) {
		this.popupItems.clear();
		if (spinnerFlag == 1) {
			// 油号
			buildPopupItems(fuelTypes, position, popupItems);
		} else if (spinnerFlag == 2) {
			// 品牌
			buildPopupItems(brandNames, position, popupItems);
		} else if (spinnerFlag == 3) {
			// 排序
			buildPopupItems(sortNames, position, popupItems);
		}
	}

	// 显示品牌Logo(加载图片)
	public static void setBrandLogo(Context context, String brand,
			ImageView brandLogo) {
		// brand must be non-null because equals is called on it. Codes "waizi", "other" and any
		// unrecognized code all get the same fallback drawable, and "ZSH" and "zhongshihua" share
		// one drawable. Each branch decodes the resource and passes the bitmap through
		// BitmapLoader.processBitmap before setting it.
		if (brand.equals("ZSY")) {
			brandLogo.setImageBitmap(BitmapLoader.processBitmap(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.yzpp_zsy_map)));
		} else if (brand.equals("ZSH")) {
			brandLogo.setImageBitmap(BitmapLoader
					.processBitmap(BitmapFactory.decodeResource(context.getResources(),
							R.drawable.yzpp_zhongshihua_map)));
		} else if (brand.equals("zhy")) {
			brandLogo.setImageBitmap(BitmapLoader.processBitmap(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.yzpp_zhy_map)));
		} else if (brand.equals("qiaopai")) {
			brandLogo.setImageBitmap(BitmapLoader.processBitmap(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.yzpp_qiaopai_map)));
		} else if (brand.equals("zhongyoubp")) {
			brandLogo.setImageBitmap(BitmapLoader.processBitmap(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.yzpp_zhongyoubp_map)));
		} else if (brand.equals("zhongshihua")) {
			brandLogo.setImageBitmap(BitmapLoader
					.processBitmap(BitmapFactory.decodeResource(context.getResources(),
							R.drawable.yzpp_zhongshihua_map)));
		} else if (brand.equals("jiadeshi")) {
			brandLogo.setImageBitmap(BitmapLoader.processBitmap(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.yzpp_jiadeshi_map)));
		} else if (brand.equals("daodaer")) {
			brandLogo.setImageBitmap(BitmapLoader.processBitmap(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.yzpp_daodaer_map)));
		} else if (brand.equals("aisuo")) {
			brandLogo.setImageBitmap(BitmapLoader.processBitmap(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.yzpp_aisuo_map)));
		} else if (brand.equals("waizi")) {
			brandLogo.setImageBitmap(BitmapLoader.processBitmap(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.yzpp_buxiang_map)));
		} else if (brand.equals("other")) {
			brandLogo.setImageBitmap(BitmapLoader.processBitmap(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.yzpp_buxiang_map)));
		} else {
			brandLogo.setImageBitmap(BitmapLoader.processBitmap(BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.yzpp_buxiang_map)));
		}
	}

	/**
	 * Static so a queued message cannot keep a finished activity alive. Once the activity has been
	 * collected, pending messages are dropped.
	 */
	static class MessageHandler extends Handler {
		WeakReference<GasStationsNearActivity> activityRef;

		MessageHandler(GasStationsNearActivity activity) {
			activityRef = new WeakReference<GasStationsNearActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			GasStationsNearActivity activity = activityRef.get();
			if (activity != null) {
				activity.handleUiMessage(msg);
			}
		}
	}

	/**
	 * Message codes come from parseStationResponse's loadState mapping: 0 first load, 1 paging, 3
	 * refresh or tab change, 4 pull-up. Every case dismisses the loading dialog and resets
	 * loadState to 0 and loading to false.
	 */
	private void handleUiMessage(Message msg) {
		switch (msg.what) {
		case 0: // 首次加载完成
			MessageDialogUtil.dismissLoadingDialog();
			if (stations != null) {
				LogUtil.info("sun",
						"首次加载 ----    加油站列表的数量--------" + stations.size());
			}
			// The adapter wraps the same stations list object, so later pages only need
			// notifyDataSetChanged. This case is the one place the adapter is created; the other
			// cases skip notifying while it is still null.
			adapter = new StationAdapter(context, stations);
			this.listView.setAdapter(adapter);
			this.loadState = 0;
			this.loading = false;

			if (stations != null && stations.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			MessageDialogUtil.dismissLoadingDialog();
			this.progressBar.setVisibility(View.GONE);
			if (this.adapter != null)
				this.adapter.notifyDataSetChanged();
			// Only this paging case applies dividerCount, the value computed when the page request
			// was made.
			this.listView.setShowDividers(dividerCount);

			LogUtil.info("sun", "分页加载 结束");
			this.loadState = 0;
			this.loading = false;
			break;
		case 3:
			MessageDialogUtil.dismissLoadingDialog();
			// Highlights whichever of the "all" and discount tabs matches filterMode, because a
			// tab tap and a pull-down both arrive here.
			if (filterMode == 1) {
				this.allTab.setTextColor(Color.parseColor("#00aaee"));
				discountTab.setTextColor(Color.parseColor("#828284"));
			} else if (filterMode == 2) {
				this.allTab.setTextColor(Color.parseColor("#828284"));
				discountTab.setTextColor(Color.parseColor("#00aaee"));
			}

			if (stations != null) {
				LogUtil.info("sun",
						"下拉刷新 ----   加油站列表的数量--------" + stations.size());
			}
			// Ends the pull-to-refresh animation before notifying the adapter of the replaced
			// list.
			this.listView.onRefreshComplete();
			if (this.adapter != null)
				this.adapter.notifyDataSetChanged();

			this.loadState = 0;
			this.loading = false;

			if (stations != null && stations.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
			break;
		case 4:
			MessageDialogUtil.dismissLoadingDialog();
			this.progressBar.setVisibility(View.GONE);
			this.listView.onRefreshComplete();
			if (this.adapter != null)
				this.adapter.notifyDataSetChanged();

			LogUtil.info("sun", "上拉加载   ----    分页加载 结束");
			this.loadState = 0;
			this.loading = false;
			break;

		default:
			break;
		}

	}

	// 弹出一个Popup
	private void showPopup(final SpinnerAdapter<String> adapter,
			TextView originalTab) {
		// Each call inflates a new popup view and a new PopupWindow, so no state carries over
		// between openings except the shared popupItems list.
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.layout_spainer_pop_main, null);
		ListView slideBox = (ListView) popupView.findViewById(R.id.pop_lst);
		// The brand popup is capped at half the screen height (1920 px gives 960). The others use
		// -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT.
		int screenHeight = ActivityNavigator.getScreenHeight(this);
		int height = screenHeight / 2;
		if (originalTab.getId() != R.id.tv_top_center) {
			height = -2;
		}
		slideBox.setLayoutParams(new LinearLayout.LayoutParams(ActivityNavigator
				.getScreenWidth(this), height));
		int position = 0;
		int spinnerFlag = 0;
		// Finds the highlighted row by matching the tab's current text in the array. If nothing
		// matches, for example the empty initial fuel tab, position stays 0; if several match, the
		// last match wins.
		String selectedText = originalTab.getText().toString();
		if (originalTab.getId() == R.id.tv_top_left) {
			int length = fuelTypes.length;
			for (int i = 0; i < length; i++) {
				if (selectedText.equals(fuelTypes[i])) {
					position = i;
				}
			}
			spinnerFlag = 1;
		} else if (originalTab.getId() == R.id.tv_top_center) {
			int length = brandNames.length;
			for (int i = 0; i < length; i++) {
				if (selectedText.equals(brandNames[i])) {
					position = i;
				}
			}
			spinnerFlag = 2;
		} else if (originalTab.getId() == R.id.tv_top_right) {
			int length = sortNames.length;
			for (int i = 0; i < length; i++) {
				if (selectedText.equals(sortNames[i])) {
					position = i;
				}
			}
			spinnerFlag = 3;
		}
		// setSelectionState chooses which name array getView displays, and fillPopupItems builds
		// the row colors for that same flag. Both must be called with the same flag before the
		// list draws.
		adapter.setSelectionState(position, spinnerFlag);
		fillPopupItems(position, spinnerFlag);
		LogUtil.info("sun", "initPop------position--" + position
				+ "------spinnerFlag---" + spinnerFlag);
		slideBox.setAdapter(adapter);
		slideBox.setOnItemClickListener(this.popupItemClickListener);

		// The window is focusable and given a background drawable. The mask layout is made visible
		// behind it, and PopupDismissListener is notified when the window closes.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));

		if (!popupWindow.isShowing()) {
			maskLayout.setVisibility(View.VISIBLE);
			popupWindow.showAsDropDown(originalTab);
		} else {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * Draws a 0-5 rating as five star backgrounds. Each whole point gets star_l, a fractional
	 * remainder gets star_l_h, and the remaining stars get star_h. For example, 2.5 gives star_l,
	 * star_l, star_l_h, star_h, star_h. An empty stationType shows all star_h whatever the rating.
	 * A rating below 0 or above 5 matches no branch and leaves the current backgrounds unchanged.
	 */
	public static void setStarRating(String stationType, double stationStar,
									 ImageView star1, ImageView star2, ImageView star3,
									 ImageView star4, ImageView star5) {
		if (stationType.equals("")) {
			star1.setBackgroundResource(R.drawable.gas_station_star_h);
			star2.setBackgroundResource(R.drawable.gas_station_star_h);
			star3.setBackgroundResource(R.drawable.gas_station_star_h);
			star4.setBackgroundResource(R.drawable.gas_station_star_h);
			star5.setBackgroundResource(R.drawable.gas_station_star_h);
		} else {
			if (stationStar == 0) {
				star1.setBackgroundResource(R.drawable.gas_station_star_h);
				star2.setBackgroundResource(R.drawable.gas_station_star_h);
				star3.setBackgroundResource(R.drawable.gas_station_star_h);
				star4.setBackgroundResource(R.drawable.gas_station_star_h);
				star5.setBackgroundResource(R.drawable.gas_station_star_h);
			} else if (stationStar > 0 && stationStar < 1) {
				star1.setBackgroundResource(R.drawable.gas_station_star_l_h);
				star2.setBackgroundResource(R.drawable.gas_station_star_h);
				star3.setBackgroundResource(R.drawable.gas_station_star_h);
				star4.setBackgroundResource(R.drawable.gas_station_star_h);
				star5.setBackgroundResource(R.drawable.gas_station_star_h);
			} else if (stationStar == 1) {
				star1.setBackgroundResource(R.drawable.gas_station_star_l);
				star2.setBackgroundResource(R.drawable.gas_station_star_h);
				star3.setBackgroundResource(R.drawable.gas_station_star_h);
				star4.setBackgroundResource(R.drawable.gas_station_star_h);
				star5.setBackgroundResource(R.drawable.gas_station_star_h);
			} else if (stationStar > 1 && stationStar < 2) {
				star1.setBackgroundResource(R.drawable.gas_station_star_l);
				star2.setBackgroundResource(R.drawable.gas_station_star_l_h);
				star3.setBackgroundResource(R.drawable.gas_station_star_h);
				star4.setBackgroundResource(R.drawable.gas_station_star_h);
				star5.setBackgroundResource(R.drawable.gas_station_star_h);
			} else if (stationStar == 2) {
				star1.setBackgroundResource(R.drawable.gas_station_star_l);
				star2.setBackgroundResource(R.drawable.gas_station_star_l);
				star3.setBackgroundResource(R.drawable.gas_station_star_h);
				star4.setBackgroundResource(R.drawable.gas_station_star_h);
				star5.setBackgroundResource(R.drawable.gas_station_star_h);
			} else if (stationStar > 2 && stationStar < 3) {
				star1.setBackgroundResource(R.drawable.gas_station_star_l);
				star2.setBackgroundResource(R.drawable.gas_station_star_l);
				star3.setBackgroundResource(R.drawable.gas_station_star_l_h);
				star4.setBackgroundResource(R.drawable.gas_station_star_h);
				star5.setBackgroundResource(R.drawable.gas_station_star_h);
			} else if (stationStar == 3) {
				star1.setBackgroundResource(R.drawable.gas_station_star_l);
				star2.setBackgroundResource(R.drawable.gas_station_star_l);
				star3.setBackgroundResource(R.drawable.gas_station_star_l);
				star4.setBackgroundResource(R.drawable.gas_station_star_h);
				star5.setBackgroundResource(R.drawable.gas_station_star_h);
			} else if (stationStar > 3 && stationStar < 4) {
				star1.setBackgroundResource(R.drawable.gas_station_star_l);
				star2.setBackgroundResource(R.drawable.gas_station_star_l);
				star3.setBackgroundResource(R.drawable.gas_station_star_l);
				star4.setBackgroundResource(R.drawable.gas_station_star_l_h);
				star5.setBackgroundResource(R.drawable.gas_station_star_h);
			} else if (stationStar == 4) {
				star1.setBackgroundResource(R.drawable.gas_station_star_l);
				star2.setBackgroundResource(R.drawable.gas_station_star_l);
				star3.setBackgroundResource(R.drawable.gas_station_star_l);
				star4.setBackgroundResource(R.drawable.gas_station_star_l);
				star5.setBackgroundResource(R.drawable.gas_station_star_h);
			} else if (stationStar > 4 && stationStar < 5) {
				star1.setBackgroundResource(R.drawable.gas_station_star_l);
				star2.setBackgroundResource(R.drawable.gas_station_star_l);
				star3.setBackgroundResource(R.drawable.gas_station_star_l);
				star4.setBackgroundResource(R.drawable.gas_station_star_l);
				star5.setBackgroundResource(R.drawable.gas_station_star_l_h);
			} else if (stationStar == 5) {
				star1.setBackgroundResource(R.drawable.gas_station_star_l);
				star2.setBackgroundResource(R.drawable.gas_station_star_l);
				star3.setBackgroundResource(R.drawable.gas_station_star_l);
				star4.setBackgroundResource(R.drawable.gas_station_star_l);
				star5.setBackgroundResource(R.drawable.gas_station_star_l);
			}
		}
	}

	// 显示品牌Logo(加载资源文件)
	public static void setBrandBackground(String brand, ImageView brandLogo) {
		// Uses the same code-to-drawable mapping as setBrandLogo but sets the resource as the view
		// background directly, without decoding a bitmap. brand must be non-null.
		if (brand.equals("ZSY")) {
			brandLogo.setBackgroundResource(R.drawable.yzpp_zsy_map);
		} else if (brand.equals("ZSH")) {
			brandLogo.setBackgroundResource(R.drawable.yzpp_zhongshihua_map);
		} else if (brand.equals("zhy")) {
			brandLogo.setBackgroundResource(R.drawable.yzpp_zhy_map);
		} else if (brand.equals("qiaopai")) {
			brandLogo.setBackgroundResource(R.drawable.yzpp_qiaopai_map);
		} else if (brand.equals("zhongyoubp")) {
			brandLogo.setBackgroundResource(R.drawable.yzpp_zhongyoubp_map);
		} else if (brand.equals("zhongshihua")) {
			brandLogo.setBackgroundResource(R.drawable.yzpp_zhongshihua_map);
		} else if (brand.equals("jiadeshi")) {
			brandLogo.setBackgroundResource(R.drawable.yzpp_jiadeshi_map);
		} else if (brand.equals("daodaer")) {
			brandLogo.setBackgroundResource(R.drawable.yzpp_daodaer_map);
		} else if (brand.equals("aisuo")) {
			brandLogo.setBackgroundResource(R.drawable.yzpp_aisuo_map);
		} else if (brand.equals("waizi")) {
			brandLogo.setBackgroundResource(R.drawable.yzpp_buxiang_map);
		} else if (brand.equals("other")) {
			brandLogo.setBackgroundResource(R.drawable.yzpp_buxiang_map);
		} else {
			brandLogo.setBackgroundResource(R.drawable.yzpp_buxiang_map);
		}
	}

	/**
	 * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	public final class StationItemHolder {
		public ImageView stationLogo;
		public ImageView discountIcon;
		public ImageView couponIcon;
		public ImageView star1;
		public ImageView star2;
		public ImageView star3;
		public ImageView star4;
		public ImageView star5;
		public CustomTextView nameText;
		public TextView addressText;
		public TextView distanceText;

		public TextView gasTypeText;
		public TextView price1Text;
		public TextView price2Text;
	}

	public final class SpinnerItemHolder {
		public LinearLayout spinnerItemLayout;
		public TextView spinnerItemText;
	}

	/**
	 * Binds the shared stations list to list rows. The screen width is read once, at construction,
	 * and later limits how wide a station name may grow.
	 */
	class StationAdapter extends BaseAdapter {
		private int screenWidth = 0;
		private List<GasStation> stations;
		private LayoutInflater inflater;

		public StationAdapter(Context context, List<GasStation> stations) {
			this.stations = stations;
			this.inflater = LayoutInflater.from(context);
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			screenWidth = wm.getDefaultDisplay().getWidth();
		}

		@Override
		public int getCount() {
			return this.stations == null ? 0 : this.stations.size();
		}

		@Override
		public Object getItem(int id) {
			// id must be below getCount. With a null list this returns null instead of indexing.
			return this.stations == null ? null : this.stations.get(id);
		}

		@Override
		public long getItemId(int id) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StationItemHolder holder = null;
			RelativeLayout nameLayout = null;
			if (convertView == null) {
				holder = new StationItemHolder();
				convertView = this.inflater.inflate(
						R.layout.layout_gas_station_near_item, null);
				holder.stationLogo = (ImageView) convertView
						.findViewById(R.id.img_station_item);
				holder.couponIcon = (ImageView) convertView
						.findViewById(R.id.img_youhui);
				holder.discountIcon = (ImageView) convertView
						.findViewById(R.id.img_discount);
				holder.star1 = (ImageView) convertView
						.findViewById(R.id.img_xingping1);
				holder.star2 = (ImageView) convertView
						.findViewById(R.id.img_xingping2);
				holder.star3 = (ImageView) convertView
						.findViewById(R.id.img_xingping3);
				holder.star4 = (ImageView) convertView
						.findViewById(R.id.img_xingping4);
				holder.star5 = (ImageView) convertView
						.findViewById(R.id.img_xingping5);
				holder.nameText = (CustomTextView) convertView
						.findViewById(R.id.tv_station_name);
				holder.addressText = (TextView) convertView
						.findViewById(R.id.tv_station_address);
				holder.distanceText = (TextView) convertView
						.findViewById(R.id.tv_station_juli);
				holder.price1Text = (TextView) convertView
						.findViewById(R.id.tv_station_price1);
				holder.gasTypeText = (TextView) convertView
						.findViewById(R.id.tv_station_str);
				holder.price2Text = (TextView) convertView
						.findViewById(R.id.tv_station_price2);
				convertView.setTag(holder);
				nameLayout = (RelativeLayout) convertView
						.findViewById(R.id.layout_station_name);
			} else {
				holder = (StationItemHolder) convertView.getTag();
				// The name layout is looked up again on every bind because it is not stored in the
				// holder.
				nameLayout = (RelativeLayout) convertView
						.findViewById(R.id.layout_station_name);
			}

			// Reads from the adapter's own reference, which is the activity's stations list.
			final GasStation gasStation = this.stations
					.get(position);

			// ----------------------------品牌--图标----------------------------
			setBrandBackground(gasStation.getBrand(), holder.stationLogo);
			// ----------------------------是否优惠----------------------------
			if (gasStation.getDiscount1() == 0) {
				holder.discountIcon.setVisibility(View.VISIBLE);
			} else {
				holder.discountIcon.setVisibility(View.GONE);
			}
			// ----------------------------加油站名称----------------------------
			holder.nameText.setText(gasStation.getStationName());

			// measure(0, 0) passes an UNSPECIFIED spec of size 0, so each view reports its natural
			// width before the name width is chosen.
			holder.couponIcon.measure(0, 0);
			holder.nameText.measure(0, 0);
			holder.stationLogo.measure(0, 0);
			holder.discountIcon.measure(0, 0);
			nameLayout.measure(0, 0);
			
			// 测量名称字长，当加油站名称太长时，对布局进行适配
			int iconWidth = holder.couponIcon.getMeasuredWidth();
			int logoWidth = holder.stationLogo.getMeasuredWidth();
			int discountWidth = holder.discountIcon.getMeasuredWidth();
			int nameWidth = (int) holder.nameText.getPaint().measureText(
					holder.nameText.getText().toString());
			ViewGroup.LayoutParams params = holder.nameText.getLayoutParams();

			// When the icons plus the text need more than screenWidth - 160, the name is clamped.
			// For example, with screen 1080, icons 60+80+40 and text 800, the sum 980 exceeds 920,
			// so the width becomes 1080-140-180 = 760 and the view is made focusable. Otherwise
			// the width is exactly the measured text width.
			if (iconWidth + nameWidth + logoWidth + discountWidth > screenWidth - 160) {
				params.width = screenWidth - 140 - iconWidth - logoWidth
						- discountWidth;
				holder.nameText.setFocusable(true);
			} else {
				params.width = nameWidth;
			}
			holder.nameText.setLayoutParams(params);
			// --------------------------加油站地址----------------------------
			holder.addressText.setText(gasStation.getStationAddress());
			// --------------------------距离----------------------------
			String distance = String.valueOf(NumberParser.parse(gasStation
					.getJuli()) / 1000.0);
			int p = distance.indexOf(".");
			if (distance.length() < p + 3) {
				holder.distanceText.setText(distance + "km");
			} else {
				distance = distance.substring(0, p + 3);
				holder.distanceText.setText(distance + "km");
			}

			// A new listener is attached to the whole row on every bind, so a recycled row always
			// opens the station it currently shows.
			View.OnClickListener stationClickListener = new StationClickListener(
					GasStationsNearActivity.this, gasStation);
			convertView.setOnClickListener(stationClickListener);

			return convertView;

		}
	}

	/**
	 * Raw ArrayAdapter whose row count comes from the array it was built with. The displayed text
	 * is chosen by displayMode, so that array and the one the mode selects must have the same
	 * length.
	 */
	private class SpinnerAdapter<T> extends ArrayAdapter {
		int currentPosition;
		int displayMode;
		String[] items;
		LayoutInflater inflater;

		public SpinnerAdapter(Context context, int resId, int fieldId,
				String[] names) {
			super(context, resId, fieldId, names);
			items = names;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Returns null for every position, so getItem also yields null. Callers index the name
		 * arrays by position instead.
		 */
		public String getItemText(int position) {
			return null;
		}

		/**
		 * Set by showPopup just before the list is attached. mode selects which name array getView
		 * reads.
		 */
		public void setSelectionState(int position, int mode) {
			currentPosition = position;
			displayMode = mode;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {

			return (T) getItemText(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SpinnerItemHolder holder = null;
			if (convertView == null) {
				holder = new SpinnerItemHolder();
				convertView = this.inflater.inflate(
						R.layout.layout_gas_station_spinner_item, null);
				holder.spinnerItemLayout = (LinearLayout) convertView
						.findViewById(R.id.spinner_item_lin);
				holder.spinnerItemText = (TextView) convertView
						.findViewById(R.id.spinner_item_text);
				convertView.setTag(holder);
			} else {
				holder = (SpinnerItemHolder) convertView.getTag();
			}

			LogUtil.info("sun", "getView -------  currentPosition--"
					+ currentPosition + "---position---" + position);
			// Mode 0, the default before setSelectionState, sets no text, so the row keeps
			// whatever text it had.
			if (displayMode == 1) { // fuelTypes
				holder.spinnerItemText.setText(fuelTypes[position]);
			} else if (displayMode == 2) { // brandNames
				holder.spinnerItemText.setText(brandNames[position]);
			} else if (displayMode == 3) { // sortNames
				holder.spinnerItemText.setText(sortNames[position]);
			}

			// Row colors come from the activity-wide popupItems, which fillPopupItems rebuilt for
			// this popup. A missing key keeps the recycled row's previous color.
			Object bgColor = popupItems.get(position).get("bgcolor");
			if (bgColor != null) {
				holder.spinnerItemLayout.setBackgroundColor(Color
						.parseColor(bgColor.toString()));
			}
			Object fgColor = popupItems.get(position).get("txtcolor");
			if (fgColor != null) {
				holder.spinnerItemText.setTextColor(Color.parseColor(fgColor
						.toString()));
			}
			return convertView;
		}
	}

	/**
	 * The standard entry for user-triggered loads. It marks loading, hides the empty message, and
	 * shows a blocking dialog except when loadState is 4 (pull-up) or 2.
	 */
	void requestStations(String brandFilter, String brandCode,
			int priceFilter, int requestPage, int discountOnly) {
		loading = true;
		if (emptyView.getVisibility() == View.VISIBLE)
			emptyView.setVisibility(View.GONE);
		if ((loadState == 0) || (loadState == 1) || (loadState == 3)) {
			MessageDialogUtil.showLoadingDialog(GasStationsNearActivity.this, null,
					false);
		}

		requestWithNetworkCheck(brandFilter, brandCode, priceFilter,
				requestPage, discountOnly);
	}

	/**
	 * Appends one color map per name: the selected index gets the highlight background and text
	 * colors, and every other index gets the plain pair. The caller clears items first.
	 */
	private void buildPopupItems(String[] brandNames2, int position,
			ArrayList<HashMap<String, Object>> items) {
		int length = brandNames2.length;
		for (int i = 0; i < length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (position == i) {
				map.put("bgcolor", "#e7e7e9");
				map.put("txtcolor", "#ff8732");
			} else {
				map.put("bgcolor", "#ffffff");
				map.put("txtcolor", "#828284");
			}
			items.add(map);
		}

	}

	private void initViews() {
		this.titleText = ((TextView) findViewById(R.id.tv_title));
		this.titleRightText = ((TextView) findViewById(R.id.title_right_img_tv));
		this.titleText.setText(R.string.gas_sta_shengyouqian);
		this.titleRightText.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.gas_station_ditu));
		this.titleRightText.setVisibility(View.VISIBLE);

		emptyView = (TextView) findViewById(R.id.tv_data_null_show);
		currentPlaceText = (TextView) findViewById(R.id.gas_sta_tv_curplace);
		// The stored address is shown as the current place until a relocation replaces it.
		currentCity = UserSession.getString(context,
				AppConfig.KEY_ADDRESS, "");
		if (currentCity.equals("")) {
		}
		currentPlaceText
				.setText(UserSession.getString(context,
						AppConfig.KEY_ADDRESS, ""));

		relocateLayout = ((LinearLayout) findViewById(R.id.gas_station_relocation_lin));
		relocateButton = (ImageView) findViewById(R.id.gas_station_relocation);
		relocateAnim = AnimationUtils
				.loadAnimation(context, R.anim.anim_round);
		slideInAnim = AnimationUtils.loadAnimation(context,
				R.anim.enter);
		slideOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.exit);

		// Tapping the relocation area is handled by RelocateClickListener. Its spin animation is
		// cleared by both location callbacks.
		relocateLayout.setOnClickListener(new RelocateClickListener(this));
		bottomBar = (RelativeLayout) findViewById(R.id.gas_station_bottom);
		bottomBar.startAnimation(slideInAnim);
		maskLayout = (LinearLayout) findViewById(R.id.bg_relative);
		// The mask stays hidden until showPopup displays it behind an open dropdown.
		maskLayout.setVisibility(View.GONE);

		progressBar = ((ProgressBar) findViewById(R.id.gas_station_progressBar1));
		listView = ((PullToRefreshListView) findViewById(R.id.listview));
		listView.setOnRefreshListener(this);
		// BOTH enables pull-down and pull-up, which drive onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnScrollListener(this);

		// The three adapters share one row layout and text view id and differ only in their name
		// array.
		fuelTypeAdapter = new SpinnerAdapter<String>(context,
				R.layout.layout_gas_station_spinner_item,
				R.id.spinner_item_text, fuelTypes);
		brandAdapter = new SpinnerAdapter<String>(context,
				R.layout.layout_gas_station_spinner_item,
				R.id.spinner_item_text, brandNames);
		sortAdapter = new SpinnerAdapter<String>(context,
				R.layout.layout_gas_station_spinner_item,
				R.id.spinner_item_text, sortNames);
		leftTab = (TextView) findViewById(R.id.tv_top_left);
		centerTab = (TextView) findViewById(R.id.tv_top_center);
		rightTab = (TextView) findViewById(R.id.tv_top_right);
		allTab = (TextView) findViewById(R.id.tv_top_all);
		discountTab = (TextView) findViewById(R.id.tv_top_88zhe);
		// The left tab starts with brandFilter, which initData sets to an empty string, so no fuel
		// row matches and the fuel popup highlights row 0.
		leftTab.setText(brandFilter);
		centerTab.setText(getString(R.string.gas_sta_all_brand));
		rightTab.setText(sortNames[0]);
		leftTab.setOnClickListener(this);
		centerTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		titleRightText.setOnClickListener(this);
		allTab.setOnClickListener(this);
		discountTab.setOnClickListener(this);
	}

	/**
	 * The start time is recorded before the network check, so a failed check still overwrites it.
	 * The dialog appears only when loadState is 0 or 1, and the relocating flag keeps a tap during
	 * an active location request from starting another.
	 */
	final void startRelocate() {
		this.locateStartTime = System.currentTimeMillis();
		if (!BitmapLoader.isNetworkAvailable(context)) {
			showToast("网络不给力,请稍后再试");
			return;
		}
		
		if ((this.loadState == 0) || (this.loadState == 1)) {
			MessageDialogUtil.showLoadingDialog(
					GasStationsNearActivity.this, null, false);
		}

		// 判断定位状态，若正在定位，就不要重复定位
		if (!this.relocating) {
			LogUtil.info("sun", "-------开启重新定位-------");
			this.relocating = true;
			LocationHelper.startLocation(getApplicationContext(), this);
		}
	}

	/**
	 * If BitmapLoader reports a location, fetches with the stored session coordinates and shows
	 * the bottom bar. Otherwise it hides the bar and geocodes the stored city, defaulting to "北京",
	 * and onGeocodeSearched continues the request.
	 */
	private void requestWithNetworkCheck(String brandFilter2, String brandCode2,
			int priceFilter2, int requestPage2, int discountOnly2) {
		if (BitmapLoader.isLocated()) {
			this.bottomBar.setVisibility(View.VISIBLE);
			fetchStations(brandFilter2, brandCode2, priceFilter2, requestPage2,
					discountOnly2, true);
		}
		else {
			this.bottomBar.setVisibility(View.GONE);
			geocodeAddress(UserSession.getString(this, AppConfig.KEY_CITY, "北京"));
		}
	}

	/**
	 * The lookup is asynchronous, and its result is delivered to this activity's
	 * onGeocodeSearched.
	 */
	private void geocodeAddress(String cityName) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		GeocodeQuery query = new GeocodeQuery(cityName, "");
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	
	/**
	 * Sorts the whole accumulated list in place, so rows from separate pages merge into one order
	 * rather than staying in page order.
	 */
	void sortStations() {
		Comparator comp = new StationComparator();
		if (this.stations != null)
			Collections.sort(this.stations, comp);
	}

	/**
	 * Posts to the UI thread, so it can be called from the response path whatever thread that runs
	 * on.
	 */
	public void showToast(final String msg) {
		runOnUiThread(new ToastRunnable(this,msg));
	}

	/**
	 * isNetworkRequest true uses the stored session coordinates, with AppConfig defaults if they
	 * are missing. False uses the geocoded userLocation, or the same defaults if there is none.
	 * Coordinates are sent as strings along with the current filter values and page.
	 */
	void fetchStations(String brand, String brandCode, int priceFilter,
			int currentPage, int discountOnly, boolean isNetworkRequest) {
		String jd = "";
		String wd = "";
		
		if (isNetworkRequest) {
			jd = UserSession.getString(context,
					AppConfig.KEY_LONGITUDE, AppConfig.DEFAULT_LONGITUDE);
			wd = UserSession.getString(context,
					AppConfig.KEY_LATITUDE, AppConfig.DEFAULT_LATITUDE);
		} else {
			if (this.userLocation != null) {
				jd = this.userLocation.getLongitude() + "";
				wd = this.userLocation.getLatitude() + "";
			} else {
				jd = AppConfig.DEFAULT_LONGITUDE;
				wd = AppConfig.DEFAULT_LATITUDE;
			}
		}
		
		GasStationRequest gasStationRequest = new GasStationRequest(
				this, this, jd, wd, brand, brandCode, priceFilter,
				currentPage, discountOnly);
		RequestManager.getInstance().addRequest(context, gasStationRequest);
	}

	/**
	 * A null response does nothing: no message is sent, so the dialog and the loading flag stay as
	 * they are. Any non-null response always ends with a sort and a handler message, even when
	 * parsing fails.
	 */
	public void parseStationResponse(String resultStr) {

		if (resultStr != null) {
			try {
				// The sentinel strings only produce a toast. Parsing continues, and the
				// JSONException it then throws is caught below, so the UI is still released.
				if (resultStr.equals("timeout")) {
					showToast(getString(R.string.net_error));
				}
				if (resultStr.equals("ioerror")) {
					showToast(getString(R.string.error_net));
				}
				if (resultStr.equals("MalformedURLException")) {
					showToast("网络不给力,请稍后再试");
				}
				if (resultStr.equals("error")) {
					showToast("网络不给力,请稍后再试");
				}

				JSONObject json = new JSONObject(resultStr);
				String code = json.optString("error_code");
				LogUtil.debug("aaa", "backed-----" + code);
				// A non-empty error_code shows the message of the first entry with a matching id
				// in the bundled error_code.xml asset. Parsing of the station array still
				// continues afterwards.
				if (code != null && !code.equals("")) {
					List<Code> list = ErrorCodeParser.parseCodes(MainApplication
							.getInstance().getResources().getAssets()
							.open("error_code.xml"));
					for (int i = 0; i < list.size(); i++) {
						if (code.equals(list.get(i).getId())) {
							showToast(list.get(i).getMsg());
							break;
						}
					}
				}

				JSONArray jsonArray = null;
				// Throws when the key is missing. The exception skips the list update but still
				// reaches the sort and message below.
				jsonArray = json.getJSONArray("resultStr");

				if (jsonArray != null) {
					int length = jsonArray.length();
					this.pageStations.clear();

					// A refresh (loadState 3) discards earlier pages before this page is appended,
					// while every other state appends.
					if (loadState == 3) {
						this.stations.clear();
					}

					for (int i = 0; i < length; i++) {
						JSONObject jsonObj = (JSONObject) jsonArray.get(i);
						if (jsonObj != null) {
							GasStation station = new GasStation();
							station.setId(jsonObj.getString("gasStationId"));
							station.setBrand(jsonObj.getString("brand"));
							station.setDiscount(jsonObj.getInt("discount"));
							//------------是否优惠------------
							station.setDiscount1(jsonObj
									.getInt("preferentialFlag"));
							station.setDiscountdesc(jsonObj
									.getString("discountdesc"));
							String stationLevel = jsonObj.getString("stationLevel");
							if (stationLevel == null) {
								stationLevel = "";
							}
							station.setStationLevel(stationLevel);
							
							station.setJingdu(jsonObj.getString("longitude"));
							station.setWeidu(jsonObj.getString("latitude"));
							station.setStationName(jsonObj.getString("name"));
							station.setStationAddress(jsonObj
									.getString("address"));
							station.setJuli(jsonObj.getString("distance"));
							String currentPrice = jsonObj.getString("currentPrice");
							LogUtil.info("sun", "curPrice--- " + currentPrice + "  "
									+ station.getStationName());
							if (currentPrice == null) {
								currentPrice = "";
							}
							station.setStationPrice1(currentPrice);

							String lowestPrice = jsonObj.getString("lowestPrice");
							LogUtil.info("sun", "lowPrice--- " + lowestPrice);
							if (lowestPrice == null) {
								lowestPrice = "";
							}
							station.setStationPrice2(lowestPrice);

							String gasTypeSl = jsonObj.getString("gastypeList");
							ArrayList<String> gasTypeList = new ArrayList<String>();
							if (gasTypeSl != null) {
								// The comma-separated fields are split into lists in server order.
								// A field with no commas becomes a one-element list.
								String[] arrayOfString = gasTypeSl.split(",");
								for (int k = 0; k < arrayOfString.length; k++) {
									gasTypeList.add(arrayOfString[k]);
								}
								station.setGasTypeList(gasTypeList);
							}
							String pricelistSl = jsonObj.getString("pricelist");
							ArrayList<String> priceList = new ArrayList<String>();
							if (pricelistSl != null) {
								String[] arrayOfString = pricelistSl.split(",");
								for (int k = 0; k < arrayOfString.length; k++) {
									priceList.add(arrayOfString[k]);
								}
								station.setPriceList(priceList);
							}
							String serviceTypeSl = jsonObj
									.getString("serviceTypeList");
							ArrayList<String> serviceTypeList = new ArrayList<String>();
							if (serviceTypeSl != null) {
								String[] arrayOfString = serviceTypeSl
										.split(",");
								for (int k = 0; k < arrayOfString.length; k++) {
									serviceTypeList.add(arrayOfString[k]);
								}
								station.setServiceTypeList(serviceTypeList);
							}

							this.pageStations.add(station);
							// With price filter 2, a station whose current price is "0" is added
							// and then immediately removed, so it never reaches stations.
							if ((priceFilter == 2)
									&& (station.getStationPrice1().equals("0"))) {
								this.pageStations.remove(station);
							}
						}
					}
					this.stations.addAll(this.pageStations);
					LogUtil.info("sun", "最新加载 ---添加的列表长度------"
							+ this.pageStations.size());
					// An empty page, including one emptied by the price filter, stops further
					// pull-up paging until a restart clears noMoreData.
					if (this.pageStations.size() == 0) {
						this.noMoreData = true;
					}
					LogUtil.info("sun", "加油站列表长度----" + this.stations.size());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (this.loadState != 2)
				;
			sortStations();

			// Maps loadState to the message code: 2 gives 1, 3 gives 3, 4 gives 4, and anything
			// else gives 0.
			Message msg = this.handler.obtainMessage();
			if (this.loadState == 2) {
				msg.what = 1;
			} else if (this.loadState == 3) {
				msg.what = 3;
			} else if (this.loadState == 4) {
				msg.what = 4;
			} else {
				msg.what = 0;
			}
			this.handler.sendMessage(msg);
		}

	}

	/**
	 * Reads the activity's sortType on every comparison. Any value other than 1, 2 or 3 returns 0
	 * for all pairs, which leaves the list order unchanged.
	 */
	public class StationComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			GasStation s1 = (GasStation) lhs;
			GasStation s2 = (GasStation) rhs;
			int flag = 0;
			// Distance order, nearest first, using NumberParser on the stored distance strings.
			if (sortType == 1) {
				if (NumberParser.parse(s1.getJuli()) > NumberParser
						.parse(s2.getJuli())) {
					flag = 1;
				} else if (NumberParser.parse(s1.getJuli()) == NumberParser
						.parse(s2.getJuli())) {
					flag = 0;
				} else if (NumberParser.parse(s1.getJuli()) < NumberParser
						.parse(s2.getJuli())) {
					flag = -1;
				}
			} else if (sortType == 2) {

				// For ascending price, the lowest price stands in for the current price only when
				// it is non-empty and the station's discount is non-zero. For example, current
				// 7.50, lowest 7.20 and discount 1 compare as 7.20.
				String lhsPrice = s1.getStationPrice1();
				String lhsLowestPrice = s1.getStationPrice2();
				if ((!lhsLowestPrice.equals("")) && (s1.getDiscount() != 0)) {
					lhsPrice = lhsLowestPrice;
				}
				String rhsPrice = s2.getStationPrice1();
				String rhsLowestPrice = s2.getStationPrice2();
				if ((!rhsLowestPrice.equals("")) && (s2.getDiscount() != 0)) {
					rhsPrice = rhsLowestPrice;
				}
				if (NumberParser.parse(lhsPrice) > NumberParser.parse(rhsPrice)) {
					flag = 1;
				} else if (NumberParser.parse(lhsPrice) == NumberParser.parse(rhsPrice)) {
					flag = 0;
				} else if (NumberParser.parse(lhsPrice) < NumberParser.parse(rhsPrice)) {
					flag = -1;
				}
			} else if (sortType == 3) {

				// For descending price, the lowest price is used whenever it is non-empty, without
				// checking the discount. The operands are swapped so that higher prices sort
				// first.
				String lhsPrice = s1.getStationPrice1();
				String lhsLowestPrice = s1.getStationPrice2();
				if (!lhsLowestPrice.equals("")) {
					lhsPrice = lhsLowestPrice;
				}
				String rhsPrice = s2.getStationPrice1();
				String rhsLowestPrice = s2.getStationPrice2();
				if (!rhsLowestPrice.equals("")) {
					rhsPrice = rhsLowestPrice;
				}
				if (NumberParser.parse(rhsPrice) > NumberParser.parse(lhsPrice)) {
					flag = 1;
				} else if (NumberParser.parse(rhsPrice) == NumberParser.parse(lhsPrice)) {
					flag = 0;
				} else if (NumberParser.parse(rhsPrice) < NumberParser.parse(lhsPrice)) {
					flag = -1;
				}
			}
			return flag;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the list that the adapter also holds, then drops the activity's own reference.
		stations.clear();
		stations = null;
		LogUtil.info("sun", "OnDestroy---------GasStation");
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	/**
	 * 根据指定地址获得对应的地理位置点的结果回调
	 * 
	 * @param result
	 *            : 地理编码的结果
	 * @param rCode
	 *            : 返回的结果码，0为解析成功
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// rCode 0 means success, and only the first geocoded address is used. Every other code, or
		// no address found, is logged and ends the loading state, and no station request is made.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first geocoded address is used. Its point becomes userLocation, and the
				// fetch is made with isNetworkRequest false so it uses that point instead of the
				// session coordinates.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				this.userLocation = address.getLatLonPoint();
				String addressName = "经纬度值:"
						+ address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();
				fetchStations(brandFilter, brandCode, priceFilter,
						requestPage, discountOnly, false);
				LogUtil2.debug(TAG, "rCode:" + rCode + " " + addressName);
			} else {
				MessageDialogUtil.dismissLoadingDialog();
				this.loading = false;
				LogUtil2.debug(TAG, "rCode:" + rCode + " failed");
			}
		} else if (rCode == 27) {
			MessageDialogUtil.dismissLoadingDialog();
			this.loading = false;
			LogUtil2.debug(TAG, "rCode:" + rCode + " failed");
		} else if (rCode == 32) {
			MessageDialogUtil.dismissLoadingDialog();
			this.loading = false;
			LogUtil2.debug(TAG, "rCode:" + rCode + " failed");
		} else {
			MessageDialogUtil.dismissLoadingDialog();
			this.loading = false;
			LogUtil2.debug(TAG, "rCode:" + rCode + " failed");
		}
	}

	@Override
	public void onErrorCodeListener(ErrorInfo msg) {
		// Each request-error callback dismisses the loading dialog before handing the error to the
		// base activity's handler.
		MessageDialogUtil.dismissLoadingDialog();
		super.onErrorCodeListener(msg);
	}

	@Override
	public void onHttpErrorListener(int msg) {
		MessageDialogUtil.dismissLoadingDialog();
		super.onHttpErrorListener(msg);
	}

	@Override
	public void onUnknowErrorListener(int msg) {
		MessageDialogUtil.dismissLoadingDialog();
		super.onUnknowErrorListener(msg);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.info("sun", "onPullDownToRefresh----------------");
		// A pull-down restarts at page 0 with loadState 3, so the reply replaces the list.
		// discountOnly is re-derived from the selected tab first.
		this.loadState = 3;
		if (this.filterMode == 1)
			discountOnly = 1;
		else if (this.filterMode == 2) {
			discountOnly = 0;
		}
		this.requestPage = 0;
		this.currentPage = 0;
		this.noMoreData = false;
		requestStations(brandFilter, brandCode, priceFilter, requestPage,
				discountOnly);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.info("sun", "onPullUpToRefresh----------------");
		// Paging runs only when more data may exist and no request is in flight. Either refusal
		// still calls onRefreshComplete so the pull indicator closes.
		if (!noMoreData) {
			if (!loading) {
				this.loadState = 4;
				// Advances one page, for example from 0 to 1, and mirrors it into requestPage.
				// loadState 4 makes the reply append and arrive as message 4.
				currentPage = (currentPage + 1);
				this.requestPage = this.currentPage;
				this.dividerCount = (this.stations.size() - 4);
				LogUtil.info("sun", "滑到底部 --- currentPage---" + this.currentPage
						+ "------selectNum-------" + this.dividerCount);
				if (this.filterMode == 1)
					this.discountOnly = 1;
				else if (this.filterMode == 2) {
					this.discountOnly = 0;
				}
				requestStations(this.brandFilter, this.brandCode,
						this.priceFilter, this.requestPage, this.discountOnly);
			} else {
				LogUtil.info("sun", "正在加载数据，不会请求数据！");
				listView.onRefreshComplete();
			}
		} else {
			LogUtil.info("sun",
					"已经到最后一页，不会请求数据！");
			listView.onRefreshComplete();
		}
	}

	@Override
	public void setGDErrorCode(String errorInfo) {
		// Clears the relocating guard so a later tap can retry, and stops the spinning relocation
		// icon.
		this.relocating = false;
		MessageDialogUtil.dismissLoadingDialog();
		this.relocateButton.clearAnimation();
		LogUtil.info("sun", " -------重新定位---失败！");
	}

	@Override
	public void setGDLocation(JSONObject data) {
		// Logs the elapsed time in seconds, for example 2350 ms logged as 2.35.
		this.locateEndTime = System.currentTimeMillis();
		LogUtil.info("sun", "定位的耗时------- "
				+ (this.locateEndTime - this.locateStartTime) * 0.001 + "秒");

		this.relocating = false;
		this.relocateButton.clearAnimation();
		LogUtil.info("sun", " -------重新定位---成功！");
		LogUtil.info("sun",
				" -------请求附近加油站列表！");
		try {
			// The three keys are read with getString, which throws if one is missing. The catch
			// then skips the reload, though relocating has already been cleared.
			String latitude = data.getString("latitude");
			String longitude = data.getString("longitude");
			String address = data.getString("address");

			LogUtil.info("sun", "重新定位---经度--" + longitude);
			LogUtil.info("sun", "重新定位---纬度--" + latitude);
			LogUtil.info("sun", "重新定位---address--" + address);
			// Restarts at page 0 and empties the list before the request; loadState is left as is.
			// After any completed load it is 0, so the reply arrives as message 0 and builds a new
			// adapter. The coordinates read above are only logged and shown, since fetchStations
			// reads its own.
			noMoreData = false;
			currentPage = 0;
			requestPage = currentPage;
			stations.clear();

			if (filterMode == 1)
				discountOnly = 1;
			else if (filterMode == 2) {
				discountOnly = 0;
			}

			requestStations(brandFilter, brandCode, priceFilter, requestPage,
					discountOnly);

			currentPlaceText.setText(address);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs only when BitmapLoader reports a location. Idle (0) slides the bottom bar in; a
		// touch drag (1) slides it out; a fling (2) leaves it unchanged.
		if (BitmapLoader.isLocated())
			if (scrollState == 0) {
				bottomBar.setVisibility(View.VISIBLE);
				bottomBar.startAnimation(this.slideInAnim);
			} else if (scrollState == 1) {
				bottomBar.startAnimation(this.slideOutAnim);
				bottomBar.setVisibility(View.GONE);
			}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

}
