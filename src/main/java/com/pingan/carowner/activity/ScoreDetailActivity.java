/*
 * Shows a points screen with a balance read from preferences, a three-page ViewPager of fragments
 * whose tab labels stay in sync, and a four-option popup that filters the current page. Tab clicks
 * and swipes both end in onPageSelected, which updates currIndex and passes the shared pop_select
 * filter to the shown fragment through updadteFragmentData. When launched with the extra from set
 * to "qbf", onCreate asks MyAccountAction for fresh counts, and onGetPointsCountListener stores
 * them per user id and refreshes the balance. The use button either opens AboutCarActivity or
 * builds a query string from preferences and the tb_owner table and opens a web view.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.common.CommonDataUtils;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.fragments.ScoreInFragment;
import com.pingan.carowner.fragments.ScoreOutFragment;
import com.pingan.carowner.fragments.ScoreUsedFragment;
import com.pingan.carowner.http.action.GetCentTypeListenr;
import com.pingan.carowner.http.action.MyAccountAction;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.NetErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Listens to its own views, to the first page's no-points callback, and to MyAccountAction results
 * and errors; the network-available, shop-link and error callbacks dismiss the progress shown by
 * the second page fragment.
 */
public class ScoreDetailActivity
		extends
		BaseFragmentActivity
		implements
		View.OnClickListener,
		ScoreInFragment.NoJifenInterface,
		MyAccountAction.GetPointsCountListener,
		MyAccountAction.ShopLinkParamsListener,
		NetErrorListener,
		UnknowErrorListener,
		HttpErrorListener,
		OnErrorCodeListener {

	private TextView t1, t2, t3, tv_title;
	private View back;
	private ViewPager mPager;// 页卡内容
	private List<Fragment> listViews; // Tab页面列表
	private TextView tv_data_title;
	private View line_1, line_2, line_3;
	private int currIndex = 0;// 当前Tab页面索引
	/**
	 * aopsId is the uid from StringTools.getPreferanceUid and suffixes preference keys such as
	 * "ty_score_", so each user's balance is stored under its own key.
	 */
	private String scoreValue, aopsId;
	private Context context;
	private TextView title_jifen_txt, free_score_txt, know_jifen_txt,
			free_score_rmb_txt;
	/**
	 * Current popup filter as a string from "0" to "3"; it starts at "0" to match PopClick(0) in
	 * onCreate and is passed again to each page when that page becomes selected.
	 */
	public String pop_select = "0";
	TextView tv1, tv2, tv3, tv4;

	private View use_cent_btn, linearLayout_jifen, linear_main;

	private LayoutInflater inflater = null;
	private View layout = null;
	private PopupWindow pop = null;

	/**
	 * Set only by refreshView(true); once true, the use button opens AboutCarActivity instead of
	 * the web view, and nothing in this class sets it back to false.
	 */
	private boolean isNoJifen;
	private MyAccountAction accountAction;
	/**
	 * Launch extra; only the value "qbf" starts the network refresh of point counts.
	 */
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen_main);
		context = this;
		isNoJifen = false;
		// Must be read before InitTextView, which builds the balance preference key from aopsId.
		aopsId = StringTools.getPreferanceUid(context);
		Intent intent = getIntent();
		scoreValue = intent.getStringExtra("score");
		from = intent.getStringExtra("from");
		// Order matters: InitTextView must run before InitViewPager because setSelectMenu styles
		// t1 to t3 and line_1 to line_3, and initPop must run before PopClick(0) because PopClick
		// uses tv1 to tv4.
		InitTextView();
		InitViewPager();
		initPop();
		PopClick(0);
		// Option 0 is the default filter, so the right title shows pop_drawable[0], the same
		// drawable the tv_one branch of Myclick sets.
		tv_data_title.setBackgroundDrawable(getResources().getDrawable(
				CommonDataUtils.pop_drawable[0]));

		// Checking from for null first avoids calling equals on a missing extra.
		if (from != null && from.equals("qbf")) {
			accountAction = new MyAccountAction(this);
			accountAction.setGetPointsCountListener(this);
			accountAction.setErrorCodeListener(this);
			accountAction.setHttpErrorListener(this);
			accountAction.setUnknowErrorListener(this);
			accountAction.setshopLinkParamsListener(this);
			// The reply arrives in onGetPointsCountListener; failures go to the error callbacks
			// registered above, which are at the end of the class.
			accountAction.doGetPointsCountListener();
		}

	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<Fragment>();
		initView();
		// The adapter holds the same list object that initView filled, so pages are served by
		// their index in listViews.
		adapter = new myFragmentAdapter(getSupportFragmentManager(), listViews);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The page listener is attached after setCurrentItem(0), so the first tab is styled by
		// this direct call rather than by onPageSelected.
		setSelectMenu(0);
	}

	myFragmentAdapter adapter;
	ScoreUsedFragment used;

	private void initView() {
		// The order of adds fixes the page indices: 0 is ScoreInFragment, 1 ScoreUsedFragment, 2
		// ScoreOutFragment; updadteFragmentData casts by these indices, so reordering here breaks
		// those casts.
		listViews.clear();
		ScoreInFragment in = new ScoreInFragment();
		// Only the first page reports back to this activity, through refreshView.
		in.setNoJifenInterface(this);
		listViews.add(in);

		// Kept in a field because the network and error callbacks call dismissProgress on this
		// fragment.
		used = new ScoreUsedFragment();
		listViews.add(used);

		ScoreOutFragment out = new ScoreOutFragment();
		listViews.add(out);
	}

	/**
	 * 设置选中菜单的样式
	 * 
	 * @param index
	 */
	public void setSelectMenu(int index) {
		// All three tabs are reset to grey with hidden underlines first, then one is highlighted;
		// any index other than 0 or 1, for example 2, highlights the third tab.
		t1.setTextColor(getResources().getColor(R.color.h_txt_bdbdbd));
		t2.setTextColor(getResources().getColor(R.color.h_txt_bdbdbd));
		t3.setTextColor(getResources().getColor(R.color.h_txt_bdbdbd));
		line_1.setVisibility(View.INVISIBLE);
		line_2.setVisibility(View.INVISIBLE);
		line_3.setVisibility(View.INVISIBLE);
		if (index == 0) {
			t1.setTextColor(getResources().getColor(R.color.h_title_bg));
			line_1.setVisibility(View.VISIBLE);
		} else if (index == 1) {
			t2.setTextColor(getResources().getColor(R.color.h_title_bg));
			line_2.setVisibility(View.VISIBLE);
		} else {
			t3.setTextColor(getResources().getColor(R.color.h_title_bg));
			line_3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化Title栏控件和其他控件
	 */
	private void InitTextView() {
		t1 = (TextView) findViewById(R.id.score_tab_menu1);
		t2 = (TextView) findViewById(R.id.score_tab_menu2);
		t3 = (TextView) findViewById(R.id.score_tab_menu3);
		line_1 = findViewById(R.id.line_1);
		line_2 = findViewById(R.id.line_2);
		line_3 = findViewById(R.id.line_3);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.s_insure_cent));
		tv_data_title = (TextView) findViewById(R.id.tv_right);
		// Shown; the date-type popup anchors to this view in show().
		tv_data_title.setVisibility(View.VISIBLE);

		// Makes the right title view wrap its content in both directions, so its size follows the
		// drawable set on it later.
		ViewGroup.LayoutParams params = tv_data_title.getLayoutParams();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		tv_data_title.setLayoutParams(params);
		tv_data_title.setOnClickListener(this);

		t1.setOnClickListener(this);
		t2.setOnClickListener(this);
		t3.setOnClickListener(this);

		title_jifen_txt = (TextView) findViewById(R.id.title_jifen_txt);
		free_score_txt = (TextView) findViewById(R.id.free_score_txt);
		free_score_rmb_txt = (TextView) findViewById(R.id.free_score_rmb_txt);
		title_jifen_txt.setText("保险积分余额：  ");
		// Before any network reply, the balance comes from the key "ty_score_" plus the uid,
		// defaulting to "0"; with that default the value line shows Tools.convertJifenToRMB("0").
		String ty_score = Preferences.getInstance(ScoreDetailActivity.this)
				.getSettings().getString("ty_score_" + aopsId, "0");
		if (ty_score != null) {
			free_score_txt.setText(ty_score + "积分");
			free_score_rmb_txt.setText("(价值￥"
					+ Tools.convertJifenToRMB(ty_score) + ")");
		}

		Preferences.getInstance(context).getSettings()
				.getString("comPoint_" + aopsId, "0");
		use_cent_btn = findViewById(R.id.use_cent_btn);
		((Button) use_cent_btn).setText("使用积分买车险");
		use_cent_btn.setOnClickListener(this);

		know_jifen_txt = (TextView) findViewById(R.id.know_jifen_txt);
		know_jifen_txt.setText("了解保险积分");
		know_jifen_txt.setOnClickListener(this);
		linearLayout_jifen = findViewById(R.id.linearLayout_jifen);
		linear_main = findViewById(R.id.linear_main);
	}

	/**
	 * Inflates the filter popup once; all four options share one Myclick instance, which tells
	 * them apart by view id.
	 */
	private void initPop() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.pop_window_datetype, null);
		tv1 = (TextView) layout.findViewById(R.id.tv_one);
		tv2 = (TextView) layout.findViewById(R.id.tv_two);
		tv3 = (TextView) layout.findViewById(R.id.tv_three);
		tv4 = (TextView) layout.findViewById(R.id.tv_four);
		View.OnClickListener listener = new Myclick();
		tv1.setOnClickListener(listener);
		tv2.setOnClickListener(listener);
		tv3.setOnClickListener(listener);
		tv4.setOnClickListener(listener);

		pop = new PopupWindow(layout, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set together with setOutsideTouchable so that touches outside
		// the popup can close it.
		pop.setBackgroundDrawable(new BitmapDrawable());

		pop.setOutsideTouchable(true);

	}

	/**
	 * Optional outside listener that is told the chosen popup index from 0 to 3; each call site in
	 * Myclick checks it for null first.
	 */
	public GetCentTypeListenr centTypeListener;

	public void setOnCenTypeLister(GetCentTypeListenr centTypeListener) {
		this.centTypeListener = centTypeListener;
	}

	/**
	 * Passes the filter only to the fragment at curIndex; the other pages receive it later, when
	 * onPageSelected calls this again for them. A curIndex outside 0 to 2 matches no case and does
	 * nothing.
	 */
	public void updadteFragmentData(int curIndex, String pop_select) {
		switch (curIndex) {
		case 0:
			ScoreInFragment inFragment;
			if (listViews != null && listViews.get(0) != null) {
				inFragment = (ScoreInFragment) listViews.get(0);
			} else {
				inFragment = new ScoreInFragment();
			}
			inFragment.selectType(pop_select);
			// The no-points callback is registered again each time page 0 is updated.
			inFragment.setNoJifenInterface(this);
			break;
		case 1:
			ScoreUsedFragment useFragment;
			if (listViews != null && listViews.get(1) != null) {
				useFragment = (ScoreUsedFragment) listViews.get(1);
			} else {
				useFragment = new ScoreUsedFragment();
			}
			useFragment.selectType(pop_select);
			break;
		case 2:
			ScoreOutFragment outFragment;
			if (listViews != null && listViews.get(2) != null) {
				outFragment = (ScoreOutFragment) listViews.get(2);
			} else {
				outFragment = new ScoreOutFragment();
			}
			outFragment.selectType(pop_select);
			break;
		}

	}

	/**
	 * Resets all four options to a white background with grey text, then highlights the chosen
	 * one; an index outside 0 to 3 leaves every option unhighlighted.
	 */
	public void PopClick(int index) {
		tv1.setBackgroundColor(getResources().getColor(R.color.white));
		tv1.setTextColor(getResources().getColor(R.color.h_txt_828284));
		tv2.setBackgroundColor(getResources().getColor(R.color.white));
		tv2.setTextColor(getResources().getColor(R.color.h_txt_828284));
		tv3.setBackgroundColor(getResources().getColor(R.color.white));
		tv3.setTextColor(getResources().getColor(R.color.h_txt_828284));
		tv4.setBackgroundColor(getResources().getColor(R.color.white));
		tv4.setTextColor(getResources().getColor(R.color.h_txt_828284));
		switch (index) {
		case 0:
			tv1.setBackgroundColor(getResources().getColor(R.color.h_title_bg));
			tv1.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			tv2.setBackgroundColor(getResources().getColor(R.color.h_title_bg));
			tv2.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			tv3.setBackgroundColor(getResources().getColor(R.color.h_title_bg));
			tv3.setTextColor(getResources().getColor(R.color.white));
			break;
		case 3:
			tv4.setBackgroundColor(getResources().getColor(R.color.h_title_bg));
			tv4.setTextColor(getResources().getColor(R.color.white));
			break;

		default:
			break;
		}

	}

	/**
	 * Toggles the popup: the first click on the right title opens it below that view, the next
	 * click closes it.
	 */
	private void show() {
		if (!pop.isShowing()) {
			pop.showAsDropDown(tv_data_title);
		} else {
			pop.dismiss();
		}

	}

	/**
	 * Serves fragments by position from the list it was given; with the list from initView,
	 * getCount returns 3.
	 */
	public class myFragmentAdapter extends FragmentPagerAdapter {
		FragmentManager fm;

		List<Fragment> listViews;

		public myFragmentAdapter(FragmentManager fm, List<Fragment> listViews) {
			super(fm);
			this.fm = fm;
			this.listViews = listViews;
		}

		@Override
		public Fragment getItem(int index) {
			return listViews.get(index);
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		/**
		 * When the new list is non-null, removes every current fragment from the manager before
		 * swapping lists, so the pager asks getItem for the new fragments instead of reusing old
		 * instances.
		 */
		public void setFragments(List fragments) {
			if (fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : listViews) {
					ft.remove(f);
				}
				ft.commit();
				// Runs the removals at once, so they are finished before notifyDataSetChanged
				// makes the pager request items again.
				fm.executePendingTransactions();
			}

			listViews = fragments;
			notifyDataSetChanged();
		}
	}

	/**
	 * 弹出窗点击事件。
	 */
	public class Myclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Log.e("http", "currentItem=" + currIndex);
			String[] ss = { "eInsurePointIncomeQuery",
					"eInsurePointPayQuery", "eInsurePointWillLoseQuery" };
			// Each option follows the same steps: set the title drawable at its index, notify
			// centTypeListener, store the index in pop_select, highlight it, refresh only the
			// current page, then close the popup; for tv_three the index is 2 and pop_select
			// becomes "2".
			switch (v.getId()) {
			case R.id.tv_one:
				Log.v("aaa", "点击了one");
				tv_data_title.setBackgroundDrawable(getResources().getDrawable(
						CommonDataUtils.pop_drawable[0]));
				if (centTypeListener != null) {
					centTypeListener.setCentType(0);
				}
				pop_select = "0";
				PopClick(0);
				updadteFragmentData(currIndex, pop_select);
				pop.dismiss();
				break;
			case R.id.tv_two:
				Log.v("aaa", "点击了two");
				PopClick(1);
				tv_data_title.setBackgroundDrawable(getResources().getDrawable(
						CommonDataUtils.pop_drawable[1]));
				if (centTypeListener != null) {
					centTypeListener.setCentType(1);
				}
				pop_select = "1";
				updadteFragmentData(currIndex, pop_select);
				pop.dismiss();
				break;
			case R.id.tv_three:
				Log.v("aaa", "点击了three");
				tv_data_title.setBackgroundDrawable(getResources()
						.getDrawable(CommonDataUtils.pop_drawable[2]));
				if (centTypeListener != null) {
					centTypeListener.setCentType(2);
				}
				pop_select = "2";
				PopClick(2);
				updadteFragmentData(currIndex, pop_select);
				pop.dismiss();
				break;
			case R.id.tv_four:
				Log.v("aaa", "点击了four");
				if (centTypeListener != null) {
					centTypeListener.setCentType(3);
				}
				pop_select = "3";
				PopClick(3);
				updadteFragmentData(currIndex, pop_select);
				tv_data_title.setBackgroundDrawable(getResources()
						.getDrawable(CommonDataUtils.pop_drawable[3]));
				pop.dismiss();
				break;

			default:
				break;
			}

		}
	}

	/**
	 * 监听ViewPAger滑动监听
	 * 
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Also runs for tab clicks, because onClick only calls setCurrentItem. currIndex is set
		 * before updadteFragmentData so the filter reaches the newly shown page; for example,
		 * moving to page 1 with pop_select "2" calls selectType("2") on ScoreUsedFragment.
		 */
		@Override
		public void onPageSelected(int position) {
			setSelectMenu(position);
			currIndex = position;
			updadteFragmentData(currIndex, pop_select);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// The tab labels only move the pager; the styling and filter update then happen in
		// onPageSelected.
		switch (v.getId()) {
		case R.id.score_tab_menu1:// 积分收入
			mPager.setCurrentItem(0);
			break;
		case R.id.score_tab_menu2:
			mPager.setCurrentItem(1);
			break;
		case R.id.score_tab_menu3:
			mPager.setCurrentItem(2);
			break;
		case R.id.tv_right:
			show();
			break;

		case R.id.back:
			onBackPressed();
			break;
		case R.id.know_jifen_txt:// 了解积分
			Intent pIntent = new Intent(context, ScoreRuleActivity.class);
			startActivity(pIntent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.use_cent_btn:
			if (isNoJifen) {
				Intent intentNo = new Intent(context, AboutCarActivity.class);
				intentNo.putExtra("isadd", "yes");
				startActivity(intentNo);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			} else {
				Intent intent = new Intent(context, PhonegapWebViewActivity.class);
				// Owner fields sno, mobilePhone and certiNo come from tb_owner by the stored uid
				// and stay empty strings when no uid is stored.
				String URL = "";
				String city = Preferences.getPrefString(context,
						Constants.LOCATION_CITY, "");

				Preferences preferences = Preferences.getInstance(context);
				String userId = preferences.getUid();
				String sno = "";
				String mobilePhone = "";
				String certiNo = "";
				if (userId != null && userId.length() > 0) {
					sno = DBManager.selectDBValue(context, "tb_owner", "sno",
							"aopsId=" + userId);
					mobilePhone = DBManager.selectDBValue(context, "tb_owner",
							"mobilePhone", "aopsId=" + userId);
					certiNo = DBManager.selectDBValue(context, "tb_owner",
							"certificateNo", "aopsId=" + userId);
				}
				String isHadCar = "0";// 是否有车辆：0-无车辆/未登陆
				String token = preferences.getToken();
				String address = Preferences.getPrefString(context,
						Constants.LOCATION_ADDRESS, "");
				String province = "";
				String district = Preferences.getPrefString(context,
						Constants.LOCATION_DISTRICT, "");
				String versionNo = DeviceInfoUtil.getVersionName(context);
				String params = "?aopsId=" + preferences.getUid() + "&token="
						+ preferences.getToken();
				// Only city, address and district go through StringTools.EncodeString; the other
				// values are appended as they are.
				params += "&lCityName=" + StringTools.EncodeString(city) + "&userId=" + userId + "&sno="
						+ sno + "&mobilePhone=" + mobilePhone + "&token="
						+ token + "&address=" + StringTools.EncodeString(address) + "&province="
						+ province + "&district=" + StringTools.EncodeString(district) + "&certiNo="
						+ certiNo + "&versionNo=" + versionNo;
				// The target page depends on stored Car rows for the uid: no uid, or no cars,
				// chooses the customer offer page with isAutoIns=0; one or more cars choose the
				// car list page with isAutoIns=1.
				if (StringTools.getPreferanceUid(context).length() > 0) {
					List<Car> mList = DBHelper.getDatabaseDAO().query(
							"aopsId=" + StringTools.getPreferanceUid(context),
							Car.class);
					if (mList == null || mList.size() == 0) {
						URL = Constants.APP_PHONEGAP_insureOfferCustomerindex;
						isHadCar = "0";
					} else {
						URL = Constants.APP_PHONEGAP_carlistindex;
						isHadCar = "1";
					}
				} else {
					URL = Constants.APP_PHONEGAP_insureOfferCustomerindex;
				}
				params += "&isAutoIns=" + isHadCar;
				intent.putExtra("WEBVIEW_URL", URL
						+ params);

				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void refreshView(boolean isnojifen) {
		if (isnojifen) {
			isNoJifen = true;
			((Button) use_cent_btn).setText("添加车辆获取积分");
			use_cent_btn.setOnClickListener(this);
			free_score_txt.setText("暂无积分");
			free_score_rmb_txt.setVisibility(View.GONE);
			linearLayout_jifen.setVisibility(View.GONE);
		}
		linear_main.setVisibility(View.VISIBLE);
	}

	@Override
	public void onNetAvariableListener() {
		used.dismissProgress(this);
	}

	@Override
	public void OnshopLinkParamsListener(String result) {
		used.dismissProgress(this);
	}

	@Override
	public void onGetPointsCountListener(String result) {
		// Closes the filter popup and the loading dialog before the reply is parsed.
		pop.dismiss();
		MessageDialogUtil.dismissLoadingDialog();
		Log.v("aaa", result);
		try {
			JSONObject jo = new JSONObject(result);

			String bx_score = jo.optString("insurancePointsCount");
			String ty_score = jo.optString("generalPointsCount");
			Log.v("aaa", bx_score + "    " + ty_score + "xxxx");
			String aopsId = StringTools.getPreferanceUid(this);
			Preferences.getInstance(ScoreDetailActivity.this).getSettings()
					.edit().putString("bx_score_" + aopsId, bx_score).commit();
			Preferences.getInstance(ScoreDetailActivity.this).getSettings()
					.edit().putString("ty_score_" + aopsId, ty_score).commit();
			if (ty_score != null) {
				free_score_txt.setText(ty_score + "积分");
				free_score_rmb_txt.setText("(价值￥"
						+ Tools.convertJifenToRMB(ty_score) + ")");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each error path, whether an error code, an HTTP failure or an unknown error, only dismisses
	 * the progress on the second page fragment.
	 */
	@Override
	public void onErrorCodeListener(
			OnErrorCodeListener.ErrorCode errorCode) {
		used.dismissProgress(this);
	}

	@Override
	public void onHttpErrorListener(int connectionId) {
		used.dismissProgress(this);
	}

	@Override
	public void onUnknowErrorListener(int connectionId) {
		used.dismissProgress(this);
	}

}
