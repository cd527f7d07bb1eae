/*
 * Runs a city picker screen with four sources of a choice: the located current city, nine hot
 * cities in a list header, the full alphabetical city list with a letter side bar, and a prefix
 * search. onCreate wires the views first, then starts locating, fills the hot-city header and
 * starts the full-list loader on its own thread. CityHandler and the AsyncTask callbacks carry
 * background results back to the main thread. Every selection path sets
 * MainPageFragment.isChooseCity, starts MainActivity with a "city" extra and then calls
 * closeActivity, which also removes the floating index-letter window.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.adapter.CityListAdapter;
import com.pingan.carowner.entity.City;
import com.pingan.carowner.fragments.MainPageFragment;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.AlphaSideBar;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCityActivity extends BaseUserActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		LocationHelper.LocationCallback {
	/**
	 * When true, onItemClick indexes searchResults directly by row position. When false, row 0 is
	 * the hot-city header and the city comes from cityList at position minus one.
	 */
	boolean isSearching;
	TextView backText;
	View hotCitysView;
	/**
	 * Filled in order from hotCityNames by fillHotCityViews; each tag holds the untruncated name
	 * that onCityClick sends on.
	 */
	TextView[] hotCityViews = new TextView[9];
	LinearLayout[] hotCityLayouts = new LinearLayout[3];
	EditText searchEdit;
	final static String TAG = ChooseCityActivity.class.getSimpleName();
	private CityListAdapter cityAdapter;// 自定义list
																			// view adapter

	List<City> cityList = new ArrayList<City>();// 全部城市
	private List<City> searchResults = new ArrayList<City>();

	HashMap<String, String> cityCache = new HashMap<String, String>();
	private ListView cityListView;
	private LinearLayout locationLayout;
	private LinearLayout noCityTipsLayout;

	Context context = this;

	private AlphaSideBar sideBar;
	private WindowManager windowManager;
	private TextView positionView;

	private TextView currentCityView;
	private TextView locationInfoView;
	private TextView titleView;

	private String[] hotCityNames;
	private String[] defaultHotCities = { "北京", "上海", "广州", "深圳", "天津", "重庆",
			"武汉", "杭州", "南京" };

	ClickGuard clickGuard = ClickGuard.getInstance();

	/**
	 * 0 means no located city is shown, so a tap on the location area starts locating; 1 means
	 * currentCityView holds a located name, so a tap selects that name.
	 */
	private int locateStatus = 0;// 定位使用

	/**
	 * Holds the activity only weakly, so a delayed message such as the 500 ms location-error
	 * message does not keep a finished activity alive; the message is dropped once the activity is
	 * collected.
	 */
	static class CityHandler extends Handler {
		WeakReference<ChooseCityActivity> activityRef;

		CityHandler(ChooseCityActivity activity) {
			activityRef = new WeakReference<ChooseCityActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ChooseCityActivity activity = activityRef.get();
			if (activity != null) {
				activity.handleCityMessage(msg);
			}
		}
	}

	CityHandler handler = new CityHandler(this);

	CityFilterTask filterTask;

	/**
	 * The pattern can also match the empty string, but replaceAll still removes every whitespace
	 * character, so " 上 海\n" becomes "上海"; null yields "".
	 */
	private String removeWhitespace(String strValue) {
		String strValueNew = "";
		if (strValue != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(strValue);
			strValueNew = m.replaceAll("");
		}
		return strValueNew;
	}

	/**
	 * Message 0 rebinds the adapter to cityList and logs how long that took; message 1 reports a
	 * failed location and makes the location area tappable again.
	 */
	private void handleCityMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (cityAdapter == null) {
				cityAdapter = new CityListAdapter(context);
			}
			long start = System.currentTimeMillis();
			cityAdapter.setCityList(cityList);
			cityAdapter.notifyDataSetChanged();
			int count = cityList.size();
			LogUtil.log(TAG, "contactListCache--- " + count
					+ " timemills:" + (System.currentTimeMillis() - start));
			break;
		case 1:
			locateStatus = 0;
			locationLayout.setEnabled(true);
			currentCityView.setText(getString(R.string.cannot_fixed_position));
			break;
		}
	}

	/**
	 * Keeps a city when the constraint is a prefix of its name, its pinyin or its first letters,
	 * so "sh" matches a pinyin of "shanghai" but not "beijing"; an empty constraint matches every
	 * city because indexOf("") is 0.
	 */
	private List<City> searchCities(String constraint) {
		List<City> filteredList = new ArrayList<City>();
		int len = cityList.size();
		for (int i = 0; i < len; ++i) {
			City c = cityList.get(i);
			// Keeps each City once in the result, at the cost of scanning the growing result list
			// for each city.
			if (!filteredList.contains(c)) {
				if (c.getCityName().indexOf(constraint) == 0
						|| c.getCityPinyin().indexOf(constraint) == 0
						|| c.getCityFirstLetter().indexOf(constraint) == 0) {
					filteredList.add(c);
				}
			}
		}
		return filteredList;
	}

	private void registerLocationListener() {
		LocationRequestListener locationListener = new LocationRequestListener(
				this, this);
		RequestManager.getInstance().request(this, locationListener);
	}

	/**
	 * Resets locateStatus, so taps mean "locate again" until setGDLocation or setGDErrorCode
	 * reports back through the LocationCallback interface.
	 */
	private void startLocating() {
		locateStatus = 0;
		currentCityView.setText(getString(R.string.fixed_position));
		LocationHelper helper = LocationHelper.getInstance(getApplicationContext());
		helper.setLocationCallback((LocationHelper.LocationCallback) this);
		helper.startLocation();
	}

	/**
	 * Builds a comma-separated name list from three sources: the user's saved cities under a
	 * per-user key, the cached hot cities for the current city, and then any of the nine defaults
	 * not already present. For example, a user list "成都" with an empty cache becomes "成都,北京,…,南京"
	 * (ten names), and only the first nine reach the header.
	 */
	final void initHotCities() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String userCityCSV = pref.getString(
				UserSession.getInstance(context).getUserId() + "_"
						+ AppConfig.KEY_USER_CITIES, "");
		String currentCityName = BitmapLoader.getCityName();
		String hotCityCache = UserSession.getString(context, currentCityName
				+ "_"
				+ AppConfig.KEY_HOT_CITIES, "");
		// The user list is used alone when the cache is empty or already appears inside it;
		// otherwise the user list goes in front of the cache.
		if (hotCityCache == null || hotCityCache.length() <= 0
				|| userCityCSV.indexOf(hotCityCache) != -1) {
			hotCityCache = userCityCSV;
		} else {
			if (userCityCSV.length() != 0) {
				hotCityCache = userCityCSV + "," + hotCityCache;
			}
		}
		hotCityCache = hotCityCache.replace("襄樊", "襄阳");

		for (int i = 0; i < defaultHotCities.length; ++i) {
			String locationCityName = defaultHotCities[i];
			// This is a substring test, so a default is skipped when its name appears anywhere in
			// the string, not only as a whole entry.
			if (hotCityCache.indexOf(locationCityName) == -1) {
				if (hotCityCache.length() == 0) {
					hotCityCache = locationCityName;
				} else {
					hotCityCache += ("," + locationCityName);
				}
			}
		}
		
		LogUtil2.log(TAG, "initHotCitys 热门城市:" + hotCityCache);

		hotCityNames = hotCityCache.split(",");
		fillHotCityViews();
	}

	/**
	 * Reads exactly nine entries from hotCityNames, so the list must hold at least nine. A
	 * trailing "市" is stripped before the tag is set. The shown text is cut to two characters plus
	 * "..." only past four characters: "乌鲁木齐市" is shown as "乌鲁木齐", a five-character name as
	 * "XX...".
	 */
	private void fillHotCityViews() {
		for (int i = 0; i < 9; ++i) {
			String hotCityName = hotCityNames[i];
			if (hotCityName.endsWith("市")) {
				hotCityName = hotCityName.substring(0, hotCityName.length() - 1);
			}

			hotCityViews[i].setTag(hotCityName);
			if (hotCityName.length() > 4) {
				hotCityName = hotCityName.substring(0, 2) + "...";
			}
			hotCityViews[i].setText(hotCityName);// TextView只依据TextChanged，不依据tag进行刷新
		}
	}

	/**
	 * The loader runs on a plain thread; handler message 0 is the main-thread step that pushes
	 * cityList into the adapter.
	 */
	private void loadCityList() {
		new Thread(new CityListLoader(this)).start();
	}

	/**
	 * The popup is neither focusable nor touchable, so touches pass through to the activity. Once
	 * added here, it must be removed before the activity goes away, which closeActivity and
	 * onDestroy both attempt.
	 */
	private void showPositionPopup() {
		this.windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager.addView(positionView, lp);
	}

	private void initSideBar() {
		sideBar = (AlphaSideBar) findViewById(R.id.sideBar);
		sideBar.setContext(this.context);
		sideBar.setListView(this.cityListView);
		sideBar.setIndexBarType(1);
		// Starts invisible; the side bar shows it with the touched index letter.
		positionView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.alpha_list_position, null);
		positionView.setVisibility(View.INVISIBLE);
		sideBar.setTextView(positionView);// 设置触摸索引条弹出文字视图
	}

	private void initViews() {
		this.locationLayout = ((LinearLayout) findViewById(R.id.ll_location));
		this.locationLayout.setOnClickListener(this);
		this.noCityTipsLayout = ((LinearLayout) findViewById(R.id.ll_nocitytips));
		this.currentCityView = ((TextView) findViewById(R.id.tv_currentcity));
		this.locationInfoView = ((TextView) findViewById(R.id.tv_location_info));
		this.titleView = ((TextView) findViewById(R.id.tv_title));
		
		// Falls back to "北京" when no current city is saved, and drops a trailing "市" for the
		// title.
		String strCurrentCityName = UserSession.getString(
				getApplicationContext(), AppConfig.KEY_CURRENT_CITY, "北京"); 
		if (strCurrentCityName.endsWith("市")) {
			strCurrentCityName = strCurrentCityName.substring(0, strCurrentCityName.length() - 1);
		}
		titleView.setText("当前城市-" + strCurrentCityName);

		hotCitysView = LayoutInflater.from(this).inflate(
				R.layout.hot_citys, null);
		hotCityLayouts[0] = (LinearLayout) hotCitysView
				.findViewById(R.id.ll_hot1);
		hotCityLayouts[1] = (LinearLayout) hotCitysView
				.findViewById(R.id.ll_hot2);
		hotCityLayouts[2] = (LinearLayout) hotCitysView
				.findViewById(R.id.ll_hot3);

		hotCityViews[0] = (TextView) hotCitysView.findViewById(R.id.tv_city1);
		hotCityViews[1] = (TextView) hotCitysView.findViewById(R.id.tv_city2);
		hotCityViews[2] = (TextView) hotCitysView.findViewById(R.id.tv_city3);
		hotCityViews[3] = (TextView) hotCitysView.findViewById(R.id.tv_city4);
		hotCityViews[4] = (TextView) hotCitysView.findViewById(R.id.tv_city5);
		hotCityViews[5] = (TextView) hotCitysView.findViewById(R.id.tv_city6);
		hotCityViews[6] = (TextView) hotCitysView.findViewById(R.id.tv_city7);
		hotCityViews[7] = (TextView) hotCitysView.findViewById(R.id.tv_city8);
		hotCityViews[8] = (TextView) hotCitysView.findViewById(R.id.tv_city9);

		this.backText = (TextView) findViewById(R.id.back_tv);
		this.backText.setOnClickListener(this);
		cityAdapter = new CityListAdapter(this);// 初始化城市列表适配器
		cityListView = (ListView) findViewById(R.id.citylistview);
		cityListView.setOnItemClickListener(this);
		// Clearing the adapter before addHeaderView allows the header to be added, since older
		// ListView versions reject headers once an adapter is set; exitSearchMode repeats the same
		// steps.
		cityListView.setAdapter(null);
		cityListView.addHeaderView(hotCitysView);
		cityListView.setAdapter(cityAdapter);
		cityListView.setVerticalScrollBarEnabled(false);// 不显示滚动条
		initSideBar();
		// Must run after initSideBar, which creates positionView.
		showPositionPopup();
		searchEdit = (EditText) this.findViewById(R.id.search_edit);
		searchEdit.setTextColor(Color.BLACK);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	/**
	 * Removing the header makes row 0 the first search result, which matches how onItemClick reads
	 * searchResults while searching.
	 */
	final void enterSearchMode() {
		sideBar.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		cityListView.removeHeaderView(hotCitysView);
		cityAdapter.searchMode = true;
	}

	/**
	 * Restores the header, index bar and full list, and rebinds the adapter so header and data
	 * positions line up again.
	 */
	final void exitSearchMode() {
		sideBar.setVisibility(View.VISIBLE);
		locationLayout.setVisibility(View.VISIBLE);
		cityListView.setVisibility(View.VISIBLE);
		cityListView.setAdapter(null);
		cityListView.addHeaderView(hotCitysView);
		noCityTipsLayout.setVisibility(View.GONE);
		cityAdapter.searchMode = false;
		cityAdapter.setCityList(cityList);
		cityListView.setAdapter(cityAdapter);
		cityAdapter.notifyDataSetChanged();
	}

	/**
	 * Filters cityList off the main thread and applies the result on the main thread in
	 * onPostExecute.
	 */
	public class CityFilterTask extends AsyncTask<String, Integer, List<City>> {
		protected List<City> runSearch(String... params) {
			String constraint = null;
			if (params != null && params.length > 0) {
				constraint = params[0];
			}
			// The result is stored in searchResults by showResults, on the main thread, because
			// onItemClick reads it by position while searching.
			return searchCities(constraint);
		}

		@Override
		protected List<City> doInBackground(String... params) {
			return runSearch(params);
		}

		/**
		 * Scrolls back to the top for each new result. A null or empty result hides the list and
		 * shows the no-city tips layout instead.
		 */
		protected void showResults(List<City> results) {
			searchResults = results;
			cityAdapter.setCityList(results);
			cityAdapter.notifyDataSetChanged();
			cityListView.setSelection(0);
			if (results != null && results.size() > 0) {
				cityListView.setVisibility(View.VISIBLE);
				noCityTipsLayout.setVisibility(View.GONE);
			} else {
				cityListView.setVisibility(View.GONE);
				noCityTipsLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPostExecute(List<City> results) {
			showResults(results);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Removal can throw if the view is not attached, for example after an earlier removal; it is
	 * caught so finish and the slide-out animation still run.
	 */
	private void closeActivity() {
		try {
			windowManager.removeView(positionView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	/**
	 * Receives the hot-city TextView and sends its tag, the full stripped name, not the possibly
	 * truncated text. Like list selection, it also stores the name in the "repairCityName"
	 * preferences.
	 */
	public void onCityClick(View v) {
		StatisticsUtil.onEvent(this.context, "11010031", "地区切换-9个热门城市点击人数及次数", null);
		String selectedCityName = ((TextView) v).getTag().toString();
		MainPageFragment.isChooseCity = true;
		Intent intent = new Intent(ChooseCityActivity.this, MainActivity.class);
		intent.putExtra("city", selectedCityName);

		getSharedPreferences("repairCityName", Context.MODE_PRIVATE).edit()
				.putString("repairCityName", selectedCityName).commit();
		startActivity(intent);
		closeActivity();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_location:
			// Ignores repeated taps that clickGuard counts as too fast, so one tap cannot both
			// start locating and then select.
			if (!clickGuard.isFastClick()) {
				if (locateStatus == 0) {// 手动定位
					StatisticsUtil.onEvent(this.context, "11010032", "地区切换-GPS定位使用", null);
					startLocating();
				} else {
					MainPageFragment.isChooseCity = true;
					Intent intent = new Intent(this, MainActivity.class);
					// Sends the shown text, which setGDLocation set with any trailing "市"
					// stripped.
					intent.putExtra("city", currentCityView.getText()
							.toString());
					startActivity(intent);
					closeActivity();
				}
			}
			break;
		case R.id.back_tv:
			onBackPressed();
			break;
		}
	}

	/**
	 * The order matters: initViews must come first, because startLocating writes currentCityView
	 * and initHotCities fills hotCityViews. The location listener is registered only for a
	 * non-empty user id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city);

		initViews();
		startLocating();
		if (UserSession.getInstance(context).getUserId().length() > 0) {
			registerLocationListener();
		}
		initHotCities();
		loadCityList();
	}

	@Override
	public void onDestroy() {
		try {
			// May run after closeActivity has already removed the view; the exception from a
			// second removal is caught.
			windowManager.removeView(positionView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String cityName = null;
		// Example outside search: tapping position 3 selects cityList.get(2), because position 0
		// is the hot-city header and returns without acting.
		if (isSearching) {
			StatisticsUtil.onEvent(this, "11010033", "地区切换-城市搜索功能", null);
			cityName = searchResults.get(position).getCityName();
		} else if (position == 0) {
			return;
		} else {
			StatisticsUtil.onEvent(this, "11010021", "首页－手动定位", null);
			cityName = cityList.get(position - 1).getCityName();
		}

		MainPageFragment.isChooseCity = true;
		Intent intent = new Intent(ChooseCityActivity.this, MainActivity.class);
		intent.putExtra("city", cityName);

		getSharedPreferences("repairCityName", Context.MODE_PRIVATE).edit()
				.putString("repairCityName", cityName).commit();
		startActivity(intent);
		closeActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setGDErrorCode(String errCode) {
		// Delays the failure by 500 ms and routes it through handler message 1, which resets
		// locateStatus and shows the cannot-locate text on the main thread.
		handler.sendEmptyMessageDelayed(1, 500L);
	}

	@Override
	public void setGDLocation(JSONObject locationJson) {
		locationLayout.setEnabled(true);
		try {
			// A missing "locality" key throws JSONException, which returns the screen to the
			// unlocated state; on success locateStatus becomes 1, so the next tap selects this
			// city.
			String currentCityName = locationJson.getString("locality");
			if (currentCityName.endsWith("市")) {
				currentCityName = currentCityName.substring(0,
						currentCityName.length() - 1);
			}
			currentCityView.setText(currentCityName);
			locateStatus = 1;
		} catch (JSONException e) {
			locateStatus = 0;
			currentCityView.setText(getString(R.string.cannot_fixed_position));
			e.printStackTrace();
		}
	}
}
