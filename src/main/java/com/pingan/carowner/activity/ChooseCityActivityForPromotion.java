/*
 * Lets the user pick a city and hands it back to the caller with result code 100 and the extra
 * "city". onCreate builds the views, starts a GPS locate, fills nine hot-city slots from stored
 * preferences plus default cities, and loads the full city list on a separate thread. Location
 * callbacks and handler messages update the location row, and dispatchMessage applies handler
 * messages on the main thread. enterSearchMode and exitSearchMode swap the hot-city header, side
 * bar and location row in and out, while SearchTask fills the list from filteredCities. The
 * letter-index popup is added to the WindowManager during setup and removed on finish or destroy.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.adapter.CityListAdapter;
import com.pingan.carowner.browser.promotion.PromotionsWebViewActivity;
import com.pingan.carowner.entity.City;
import com.pingan.carowner.lib.net.request.RequestExecutor;
import com.pingan.carowner.lib.ui.AlphaSideBar;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.LocationHelper.LocationCallback;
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

public class ChooseCityActivityForPromotion extends BaseUserActivity
		implements OnClickListener, OnItemClickListener, LocationCallback {
	private String[] hotCityNames;
	private TextView currentCityText;
	private LinearLayout locationLayout;
	private ListView cityListView;
	private AlphaSideBar sideBar;
	private CityListAdapter cityAdapter;

	static final String TAG = ChooseCityActivityForPromotion.class
			.getSimpleName();

	/**
	 * Filled in order by fillHotCities; index 0 to 8 matches tv_city1 to tv_city9.
	 */
	TextView[] hotCityTexts = new TextView[9];

	/**
	 * Appended by initHotCities, in this order, for each name not already found in the stored
	 * hot-city string.
	 */
	private String[] defaultCities = { "北京", "上海", "广州", "深圳", "天津", "重庆",
			"武汉", "杭州", "南京" };
	LinearLayout[] hotCityLayouts = new LinearLayout[3];
	/** 0：未定位或定位失败，点击重新定位；1：已定位，点击返回定位城市 */
	private int locateState = 0;
	/**
	 * Full city list bound to the adapter by message 0; when the header is shown, list position p
	 * maps to cities.get(p - 1).
	 */
	List<City> cities = new ArrayList<City>();

	TextView backButton;
	private TextView positionText;

	private WindowManager windowManager;
	boolean searchMode = false;
	View hotCitysView;
	EditText searchEdit;
	Context context = this;
	HashMap<String, String> eventParams = new HashMap<String, String>();


	SearchTask searchTask;

	/**
	 * Latest search results; onItemClick indexes it by list position in search mode, so it must
	 * match what the adapter shows.
	 */
	private List<City> filteredCities = new ArrayList<City>();

	/**
	 * Message 0 rebinds the loaded cities to the adapter, and the elapsed time is only logged.
	 * Message 1 is the location failure posted by setGDErrorCode; it resets locateState to 0 so
	 * the next tap on the location row locates again.
	 */
	private void dispatchMessage(Message msg) {
		switch (msg.what) {

		// 城市数据加载完成
		case 0:
			if (cityAdapter == null) {
				cityAdapter = new CityListAdapter(context);
			}
			long startMills = System.currentTimeMillis();
			cityAdapter.setCities(cities);
			cityAdapter.notifyDataSetChanged();
			int size = cities.size();
			long timemills = System.currentTimeMillis() - startMills;
			LogUtil.debug(TAG, "contactListCache--- " + size + " timemills:"
					+ timemills);
			break;

		// 定位失败
		case 1:
			locateState = 0;
			locationLayout.setEnabled(true);
			currentCityText.setText(getString(R.string.cannot_fixed_position));
			break;
		default:
			break;
		}
	}

	/** 返回结果 */
	private void returnCityResult(String cityName) {
		Intent intent = new Intent(this, PromotionsWebViewActivity.class);
		intent.putExtra("city", cityName);
		setResult(100, intent);
		finishWithAnimation();
	}

	/**
	 * Strips all spaces, tabs and line breaks, so " 北 京\n" becomes "北京"; null gives "". The \s*
	 * alternative also matches empty spots, but replacing those with "" changes nothing.
	 */
	final String trimWhitespace(String city) {
		if (city == null)
			return "";
		Pattern pattern;
		Matcher matcher;
		String replaceStr = "";
		pattern = Pattern.compile("\\s*|\t|\r|\n");
		matcher = pattern.matcher(city);
		return matcher.replaceAll(replaceStr);

	}

	/**
	 * Runs filterCities off the main thread and passes the result to showSearchResults on the main
	 * thread; it also writes the shared filteredCities field from the background thread.
	 */
	public class SearchTask extends AsyncTask<String, Void, List<City>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<City> doInBackground(String... params) {
			String queryString = null;
			if (params != null && params.length > 0) {
				queryString = params[0];
			}
			filteredCities = filterCities(queryString);

			return filteredCities;
		}

		@Override
		protected void onPostExecute(List<City> results) {
			showSearchResults(results);
		}
	}

	/**
	 * Rebinds the adapter and scrolls to the top; a null or empty result hides the list and shows
	 * the no-city tip instead.
	 */
	protected void showSearchResults(List<City> results) {

		cityAdapter.setCities(results);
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

	/**
	 * Holds the activity weakly so a delayed message such as the 500 ms failure notice does not
	 * keep a finished activity alive; messages arriving after it is collected are dropped.
	 */
	static class CityHandler extends Handler {
		WeakReference<ChooseCityActivityForPromotion> activityRef;

		CityHandler(ChooseCityActivityForPromotion activity) {
			super();
			this.activityRef = new WeakReference<ChooseCityActivityForPromotion>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ChooseCityActivityForPromotion activity = activityRef.get();
			if (activity != null)
				activity.dispatchMessage(msg);
		}

	}

	CityHandler handler = new CityHandler(this);
	private LinearLayout noCityTipsLayout;

	/**
	 * Prefix match on name, pinyin or first letters: with query "sh", a pinyin of "shanghai"
	 * matches at index 0 and is kept, while "fushun" (index 2) is not. Cities equal to one already
	 * added are skipped.
	 */
	private List<City> filterCities(String queryString) {
		List<City> filteredCities = new ArrayList<City>();
		City city = null;
		int size = cities.size();

		for (int i = 0; i < size; i++) {
			city = cities.get(i);
			if (filteredCities.contains(city)) {
				continue;
			}
			if (city.getCityName().indexOf(queryString) == 0
					|| city.getCityPinyin().indexOf(queryString) == 0
					|| city.getCityFirstLetter().indexOf(queryString) == 0) {
				filteredCities.add(city);
			}
		}

		return filteredCities;
	}

	private TextView titleText;

	private TextView locationInfoText;
	ClickGuard clickGuard = ClickGuard.getInstance();

	/**
	 * Shows the locating text and sets locateState to 0 until LocationHelper reports back through
	 * setGDLocation or setGDErrorCode.
	 */
	private void startGpsLocate() {
		locateState = 0;
		currentCityText.setText(getString(R.string.fixed_position));
		LocationHelper client = LocationHelper
				.getInstance(getApplicationContext());
		client.setLocationCallback(this);
		client.startLocation();

	}

	/* 初始化 热门城市 */
	final void initHotCities() {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);

		String userId = UserSession.getInstance(context).getUserId();

		// 用户的常用城市
		String hotCityStr = preference.getString(userId + "_"
				+ AppConfig.KEY_HOT_CITIES, "");

		// 定位城市
		String locatedCityName = BitmapLoader.getCachedCurrentCity();
		// 根据定位城市查询特殊热门城市
		String specialCitys = UserSession
				.getString(context, locatedCityName + "_" + AppConfig.KEY_SPECIAL_CITIES, "");

		if (specialCitys != null && specialCitys.length() > 0
				&& hotCityStr.indexOf(specialCitys) == -1) {
			if (hotCityStr.length() == 0) {
				hotCityStr = specialCitys;
			} else {
				hotCityStr = hotCityStr + "," + specialCitys;
			}
		}
		// Done before the default-city check, so a stored 襄樊 is both shown as and compared as 襄阳.
		hotCityStr = hotCityStr.replace("襄樊", "襄阳");
		for (int i = 0; i < defaultCities.length; i++) {
			String city = defaultCities[i];
			// 补充热门城市中尚未包含的默认城市
			if (hotCityStr.indexOf(city) != -1) {
				continue;
			}

			if (hotCityStr.length() == 0) {
				hotCityStr = city;
			} else {
				hotCityStr = hotCityStr + "," + city;
			}

		}
		LogUtil2.info(TAG, "initHotCitys 热门城市:"

		+ hotCityStr);
		hotCityNames = hotCityStr.split(",");

		fillHotCities();

	}

	/** 往 9个城市中填 热门城市信息 */
	private void fillHotCities() {
		// Reads the first nine names in order. A trailing 市 is dropped, and the tag keeps the
		// whole trimmed name for onCityClick, while text over four characters is shortened. For
		// example, "伊犁哈萨克市" gets the tag "伊犁哈萨克" but shows "伊犁...".
		for (int i = 0; i < 9; i++) {
			String cityName = hotCityNames[i];
			if (cityName.endsWith("市")) {
				cityName = cityName.substring(0, cityName.length() - 1);
			}
			hotCityTexts[i].setTag(cityName);
			if (cityName.length() > 4) {
				cityName = cityName.substring(0, 2) + "...";
			}

			hotCityTexts[i].setText(cityName);
		}
	}

	/** 加载全国城市信息 */
	private void loadCityData() {
		new Thread(new LoadCitiesTask(this)).start();
	}

	/** 添加字母索引提示浮层 */
	private void addPositionPopup() {
		// An application-level window that can neither take focus nor receive touches, so the
		// letter popup floats over the list without intercepting input.
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager.addView(positionText, lp);
	}

	/** 侧边栏 */
	private void initSideBar() {
		// positionText is inflated here and added to the window by addPositionPopup, so this must
		// run first.
		sideBar = (AlphaSideBar) findViewById(R.id.sideBar);
		sideBar.setContext(context);
		sideBar.setListView(cityListView);
		sideBar.setIndexBarType(1);
		positionText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.alpha_list_position, null);
		positionText.setVisibility(View.INVISIBLE);
		sideBar.setTextView(positionText);
	}

	private void initViews() {
		locationLayout = (LinearLayout) findViewById(R.id.ll_location);
		locationLayout.setOnClickListener(this);
		noCityTipsLayout = (LinearLayout) findViewById(R.id.ll_nocitytips);
		currentCityText = (TextView) findViewById(R.id.tv_currentcity);
		locationInfoText = (TextView) findViewById(R.id.tv_location_info);
		titleText = (TextView) findViewById(R.id.tv_title);

		// The title shows the stored current city, defaulting to 北京, without a trailing 市.
		String currentCityName = UserSession.getString(getApplicationContext(),
				AppConfig.KEY_CURRENT_CITY, "北京");
		if (currentCityName.endsWith("市")) {
			currentCityName = currentCityName.substring(0, currentCityName
					.length() - 1);
		}
		titleText.setText("当前城市-" + currentCityName);

		hotCitysView = LayoutInflater.from(this).inflate(
				R.layout.hot_citys, null);

		hotCityLayouts[0] = (LinearLayout) hotCitysView
				.findViewById(R.id.ll_hot1);
		hotCityLayouts[1] = (LinearLayout) hotCitysView
				.findViewById(R.id.ll_hot2);
		hotCityLayouts[2] = (LinearLayout) hotCitysView
				.findViewById(R.id.ll_hot3);

		hotCityTexts[0] = (TextView) hotCitysView.findViewById(R.id.tv_city1);
		hotCityTexts[1] = (TextView) hotCitysView.findViewById(R.id.tv_city2);
		hotCityTexts[2] = (TextView) hotCitysView.findViewById(R.id.tv_city3);
		hotCityTexts[3] = (TextView) hotCitysView.findViewById(R.id.tv_city4);
		hotCityTexts[4] = (TextView) hotCitysView.findViewById(R.id.tv_city5);
		hotCityTexts[5] = (TextView) hotCitysView.findViewById(R.id.tv_city6);
		hotCityTexts[6] = (TextView) hotCitysView.findViewById(R.id.tv_city7);
		hotCityTexts[7] = (TextView) hotCitysView.findViewById(R.id.tv_city8);
		hotCityTexts[8] = (TextView) hotCitysView.findViewById(R.id.tv_city9);
		backButton = (TextView) findViewById(R.id.back_tv);
		backButton.setOnClickListener(this);

		cityAdapter = new CityListAdapter(this);
		cityListView = (ListView) findViewById(R.id.citylistview);
		cityListView.setOnItemClickListener(this);
		// Clearing the adapter before addHeaderView matters because older Android versions reject
		// headers added after setAdapter. The header makes position 0 the hot-city block, which is
		// why onItemClick subtracts one.
		cityListView.setAdapter(null);
		cityListView.addHeaderView(hotCitysView);

		cityListView.setAdapter(cityAdapter);
		cityListView.setVerticalScrollBarEnabled(false);
		initSideBar();
		addPositionPopup();

		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setTextColor(Color.BLACK);
		searchEdit
				.setOnEditorActionListener(new SearchEditorActionListener(this));

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

	}

	/**
	 * Hides the side bar, location row and header, and switches the adapter to its search
	 * rendering; the activity's own searchMode field is not changed here.
	 */
	final void enterSearchMode() {
		sideBar.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		cityListView.removeHeaderView(hotCitysView);

		cityAdapter.searchMode = true;
	}

	/**
	 * Re-adds the header with the same null-adapter-first order, then rebinds the full city list
	 * and hides the no-city tip.
	 */
	final void exitSearchMode() {
		sideBar.setVisibility(View.VISIBLE);
		locationLayout.setVisibility(View.VISIBLE);
		cityListView.setVisibility(View.VISIBLE);
		cityListView.setAdapter(null);
		cityListView.addHeaderView(hotCitysView);

		noCityTipsLayout.setVisibility(View.GONE);
		cityAdapter.searchMode = false;
		cityAdapter.setCities(cities);
		cityListView.setAdapter(cityAdapter);
		cityAdapter.notifyDataSetChanged();
	}

	/**
	 * Removal may fail if the popup is already gone; the exception is only printed, so finish and
	 * the slide-right transition still run.
	 */
	private void finishWithAnimation() {
		try {
			windowManager.removeView(positionText);
		} catch (Exception e) {
			e.printStackTrace();

		}

		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onBackPressed() {
		finishWithAnimation();
	}

	/** 热门城市点击 */
	public void onCityClick(View v) {
		StatisticsUtil.onEvent(
				context,
				"11010031",
				"地区切换-9个热门城市点击人数及次数", null);
		String cityName = ((TextView) v).getTag().toString();
		returnCityResult(cityName);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_tv:
			onBackPressed();
			break;
		case R.id.ll_location:
			if (clickGuard.isFastClick()) {
				return;
			}
			// State 0 retries locating; state 1 returns the city name currently shown in the
			// location row.
			if (locateState == 0) {
				StatisticsUtil.onEvent(context,
						"11010032", "地区切换-GPS定位使用", null);
				startGpsLocate();

			} else {
				returnCityResult(currentCityText.getText().toString());
			}

			break;

		default:

			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city);
		initViews();

		// Locating always starts; requestLocation runs only for a non-empty user id. initHotCities
		// must follow initViews because it writes into hotCityTexts.
		startGpsLocate();
		if (UserSession.getInstance(context).getUserId().length() > 0) {

			requestLocation();
		}
		initHotCities();
		loadCityData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// The popup may already be removed; the failure is ignored.
			windowManager.removeView(positionText);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void requestLocation() {
		CityListCallback callback = new CityListCallback(this, this);
		RequestExecutor.getInstance().execute(this, callback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String cityName;
		// In search mode, position indexes filteredCities directly because the header is removed.
		// Otherwise position 0 is the hot-city header and is ignored, and position 3 maps to
		// cities.get(2).
		if (searchMode) {
			StatisticsUtil.onEvent(
					this,
					"11010033",
					"地区切换-城市搜索功能", null);
			cityName = filteredCities.get(position).getCityName();
		} else {
			if (position == 0) {
				return;
			}
			StatisticsUtil.onEvent(
					this,
					"11010021",
					"首页－手动定位", null);
			cityName = cities.get(position - 1).getCityName();
		}

		returnCityResult(cityName);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setGDLocation(JSONObject retInfo) {
		locationLayout.setEnabled(true);
		try {

			// 获取市区
			String locatedCityName = retInfo.getString("locality");
			if (locatedCityName.endsWith("市")) {
				locatedCityName = locatedCityName.substring(0,
						locatedCityName.length() - 1);
			}
			currentCityText.setText(locatedCityName);

			locateState = 1;
		} catch (JSONException e) {
			locateState = 0;
			currentCityText.setText(getString(R.string.cannot_fixed_position));
			e.printStackTrace();
		}

	}

	@Override
	public void setGDErrorCode(String error) {

		// Deferred by 500 ms through the handler so the failure state is applied on the main
		// thread as message 1.
		handler.sendEmptyMessageDelayed(1, 500);

	}
}
