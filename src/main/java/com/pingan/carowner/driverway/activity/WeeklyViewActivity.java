/*
 * Shows a weekly driving report in a horizontally paged view, one page per week, and opens it at
 * the week holding the "time" extra of the launching intent. Selecting a page works out that
 * week's Monday and Sunday, writes the range into the header, shows a loading dialog and, 100 ms
 * later, asks DataPolicy for the week starting at beginDateStr. onEvent turns each response string
 * into a REFRESH, FAIL or NO_DATA message, or into a signed-in-elsewhere dialog. handleMsg applies
 * those messages on the main thread to the page named by currPage, while curr, today, whichSunday
 * and page decide which calendar week a page index maps to.
 */
package com.pingan.carowner.driverway.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.model.AppScoreDTO;
import com.pingan.carowner.driverway.model.ScoreDTO;
import com.pingan.carowner.driverway.util.AnimationUtil;
import com.pingan.carowner.driverway.util.BadDriveLineView;
import com.pingan.carowner.driverway.util.BarView;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.DIPUtils;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.DateTimeUtil;
import com.pingan.carowner.driverway.util.DrawableCenterTextView;
import com.pingan.carowner.driverway.util.FuelScoreLineView;
import com.pingan.carowner.driverway.util.ParserJasonUtil;
import com.pingan.carowner.driverway.util.WeeklyCircleProgressBar;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyViewActivity extends DriverBaseActivity {

	/**
	 * Message codes sent through ttsHandler and matched against msg.what in handleMsg.
	 */
	private final static byte REFRESH = 1;
	private final static byte FAIL = 2;
	private final static byte NO_DATA = 3;
	private final static byte CHANGE_TEXT_VIEW = 7;
	/**
	 * Not a message code: a day index compared with the ParserJasonUtil.dayForWeek results held in
	 * curr and today.
	 */
	private final static byte SUNDAY = 6;  
	private final static byte SHOW_PROGRESS_DIALOG = 9;
	private final static byte DISMISS_PROGRESS_DIALOG = 10;
	/**
	 * Decoded once in onCreate, set on every refreshed page, and released in onDestroy.
	 */
	private Bitmap driver_way_dateil_max_score, driver_way_dateil_average_speed, driver_way_dateil_driving_time;

	private Dialog progressDialog;

	private V4PagerWeekAdapter pagerAdapter; 

	/**
	 * One-decimal format for speeds and mileage; onCreate switches it to HALF_UP, so 12.25 prints
	 * as 12.3 where the HALF_EVEN default would give 12.2.
	 */
	private final DecimalFormat df = new DecimalFormat("###0.0");
	/**
	 * Weekday axis labels, copied into bottomdata in onCreate and handed to all three chart views
	 * on each refresh.
	 */
	private String[] bottomtxt = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private ArrayList<String> bottomdata;
	private Typeface numberFont;
	/**
	 * Day-of-week index of the requested time, set in onCreate; it stays 0 if dayForWeek throws.
	 */
	int curr = 0;
	SimpleDateFormat mFormat = new SimpleDateFormat("MM月dd日",
			Locale.CHINA);
	SimpleDateFormat pFormat = new SimpleDateFormat(
			"yyyyMMdd", Locale.CHINA);
	/**
	 * Page count given to the adapter: the current week sits at page-1 and older weeks at lower
	 * indexes. currPage starts above every real position, so the first selected page is logged as
	 * a move to a lower index.
	 */
	int page = Integer.MAX_VALUE;
	int weekOffset = 0;
	int currPage = page;
	TextView driver_way_week_date;
	/**
	 * Each SHOW_PROGRESS_DIALOG appends progressDialog here, so the same instance can appear
	 * several times; DISMISS_PROGRESS_DIALOG dismisses every entry.
	 */
	private  ArrayList<Dialog> list=new ArrayList<Dialog>();
	Calendar calendar;
	DataPolicy dataPolicy;
	Intent intent;
	/**
	 * Number of whole weeks between the current week and the requested one, found by the loop in
	 * onCreate; 0 means the requested time lies in the current week.
	 */
	int whichSunday =0;
	String beginDateStr, monday, sunday, thisMondayString ,terminalTypeString;
    int today =0;
	/**
	 * Holds the activity only weakly, so queued messages do not keep a finished activity alive;
	 * once it is collected, messages are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<WeeklyViewActivity> weakReference;

		MyHandler(WeeklyViewActivity activity) {
			weakReference = new WeakReference<WeeklyViewActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WeeklyViewActivity activity = weakReference.get();
			if (activity != null) {
				activity.handleMsg(msg);
			}
		}
	}

	/**
	 * Runs on the main thread for messages from onEvent, the page listener and the score animation
	 * thread. Every page update goes to the view for currPage as it is when the message is
	 * handled.
	 */
	private void handleMsg(Message msg) {
		switch (msg.what) {
		case REFRESH:

			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			View views = pagerAdapter.getViews(currPage );

			DrawableCenterTextView no_data = (DrawableCenterTextView) views.findViewById(R.id.driver_way_activity_weekly_view_no_data);
			// Hides any no-data or failure text left on this page and shows the card layout.
			no_data.setVisibility(View.GONE);
			((ImageView) views.findViewById(R.id.driver_way_weekly_driving_time)).setImageBitmap(driver_way_dateil_driving_time);
			((ImageView) views.findViewById(R.id.driver_way_weekly_max_speed)).setImageBitmap(driver_way_dateil_max_score);
			((ImageView) views.findViewById(R.id.driver_way_weekly_avg_speed)).setImageBitmap(driver_way_dateil_average_speed);

			TextView dt = (TextView) views.findViewById(R.id.driver_way_weekly_driving_time_tv);
			TextView ms = (TextView) views.findViewById(R.id.driver_way_weekly_max_speed_tv);
			TextView as = (TextView) views.findViewById(R.id.driver_way_weekly_avg_speed_tv);
			FuelScoreLineView fuel_score = (FuelScoreLineView) views.findViewById(R.id.fuel_score_line);
			LinearLayout ll = (LinearLayout) views.findViewById(R.id.driver_way_weekly_card_bg_ll);
			ll.setVisibility(View.VISIBLE);

			BadDriveLineView bad_score = (BadDriveLineView) views.findViewById(R.id.bad_drive_line);
			BarView bad_drive_detail_bg_2 = (BarView) views.findViewById(R.id.weekly_detail_bar);

			// The three charts get the same weekday labels here and the same scoreList below.
			fuel_score.setBottomTextList(bottomdata);
			bad_score.setBottomTextList(bottomdata);
			bad_drive_detail_bg_2.setBottomTextList(bottomdata);
			
			final WeeklyCircleProgressBar c = (WeeklyCircleProgressBar) views.findViewById(R.id.circleProgressBar_weekly);
			
			TextView mileages_tv = (TextView) views.findViewById(R.id.driver_way_weekly_mileages);

			final TextView beatPercent_circle = (TextView) views.findViewById(R.id.weekly_beatPercent_circle);
			beatPercent_circle.setTypeface(numberFont);
			TextView suggest = (TextView) views.findViewById(R.id.weekly_suggest);

			AppScoreDTO weeklyAppScore = (AppScoreDTO) map.get("weeklyAppScore");
			ArrayList<ScoreDTO> scoreList = (ArrayList<ScoreDTO>) map.get("scoreList");

			ms.setText(df.format(weeklyAppScore.getMaxSpeed()) + "km/h");
			as.setText(df.format(weeklyAppScore.getAverageSpeed()) + "km/h");
			dt.setText(DateTimeUtil.secToTime(weeklyAppScore.getDrivingTime().intValue()) );
			String suggestStr = (String) map.get("suggest");
			double mileage = weeklyAppScore.getMileages();
			
			// df formats in the default locale. A comma decimal separator is turned into a dot
			// before parseDouble.
			try {
				// The parse checks df's output: if it throws, the catch leaves mileages_tv
				// unchanged; otherwise the second setText replaces the first with the formatted
				// value plus "km".
				Double validMileage = Double.parseDouble(df.format(mileage).replace(',', '.'));
				mileages_tv.setText(String.valueOf(validMileage));
				mileages_tv.setText(df.format(mileage) + "km");
			} catch (Exception e) {
				// keep whatever mileage text was set so far
			}
			// Final value of the circle animation below.
			final int wteekDrivingScore =weeklyAppScore.getDrivingScore().intValue();
			
			// animate the score circle only when it has not been filled yet
			if (beatPercent_circle.getText().equals("0")) {
				// Counts from 0 up to the score inclusive, 10 ms a step, so a score of 85 sends 86
				// CHANGE_TEXT_VIEW messages over about 0.86 s while the circle progress is set
				// from this thread.
				new Thread() {
					@Override
					public void run() {
						for (int i = 0; i <= wteekDrivingScore; i++) {
							c.setProgressNotInUiThread(i);
							// Every step sends its own map, and the handler reads msg.obj, so
							// each CHANGE_TEXT_VIEW shows the value of its own step.
							HashMap<String, Object> stepMap = new HashMap<String, Object>();
							stepMap.put("textView", beatPercent_circle);
							stepMap.put("value", i);
							ttsHandler.sendMessage(ttsHandler.obtainMessage(CHANGE_TEXT_VIEW, stepMap));
							try {
								sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}.start();
			}
				// These updates and the dialog dismissal run at once, without waiting for the
				// animation thread.
				suggest.setText(suggestStr);
				fuel_score.setDataList(scoreList);
				bad_score.setDataList(scoreList);
				bad_drive_detail_bg_2.setDataList(scoreList);
				ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			break;

		case FAIL:
			// The failure text is written into the no-data view of the current page, which stays
			// in place until a later REFRESH hides it.
			final View failView = pagerAdapter.getViews(currPage);
			DrawableCenterTextView faillDateTime = (DrawableCenterTextView) failView
					.findViewById(R.id.driver_way_activity_weekly_view_no_data);
			faillDateTime.setText("网络请求失败");
			faillDateTime.setVisibility(View.VISIBLE);
			ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			break;

		case NO_DATA:
			// Reached for any resultCode other than "00" and "01".
			final View noDataView = pagerAdapter.getViews(currPage );
			DrawableCenterTextView noDateTime = (DrawableCenterTextView) noDataView
					.findViewById(R.id.driver_way_activity_weekly_view_no_data);
			noDateTime.setText("本周您还没有开车哦");
			noDateTime.setVisibility(View.VISIBLE);
			ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			break;

		// This reads the map sent with the message by the animation thread.
		case CHANGE_TEXT_VIEW:
			@SuppressWarnings("unchecked")
			Map<String, Object> textMap = (Map<String, Object>) msg.obj;
			((TextView) textMap.get("textView")).setText(String.valueOf(String.valueOf((Integer) textMap.get("value"))));
			break;

		case SHOW_PROGRESS_DIALOG:
			// Inflates the loading layout with a rotating image, places it 50 pixels below the
			// dialog top and lets a touch outside cancel it.
			View v = LayoutInflater.from(this).inflate(R.layout.driver_way_core_loading_dialog, null);
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
			ImageView img = ((ImageView) v.findViewById(R.id.img));
			Animation rotateAnim  = AnimationUtils.loadAnimation(this, R.anim.driver_way_core_loading);
			img.startAnimation(rotateAnim);
			android.widget.LinearLayout.LayoutParams mLayoutParams = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			mLayoutParams.setMargins(0, 50, 0, 0);
			progressDialog.setContentView(layout, mLayoutParams);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.show();
			list.add(progressDialog);
			break;

		case DISMISS_PROGRESS_DIALOG:
			if (list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).dismiss();
				}
			}
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values feed the runnable's choice of request flag; a missing terminal type counts
		// as Constants.MOBILE.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		thisMondayString = sharedPreferences.getString("thisMonday", "");
		terminalTypeString = sharedPreferences.getString(Constants.TERMINAL_TYPE, Constants.MOBILE);
		df.setRoundingMode(RoundingMode.HALF_UP);
		bottomdata = new ArrayList<String>();
		Collections.addAll(bottomdata, bottomtxt);
		driver_way_dateil_max_score = BitmapLoader.decodeResource(this, R.drawable.driver_way_dateil_max_score);
		driver_way_dateil_average_speed = BitmapLoader.decodeResource(this, R.drawable.driver_way_dateil_average_speed);
		driver_way_dateil_driving_time = BitmapLoader.decodeResource(this, R.drawable.driver_way_dateil_driving_time);
		setContentView(R.layout.driver_way_activity_weekly_view);
		numberFont = Typeface.createFromAsset(getAssets(), "fonts/GOTHIC.TTF");
		calendar = Calendar.getInstance();
		dataPolicy = new DataPolicy(this);
		// The requested time in milliseconds; without the extra it is 0, and the week search below
		// then steps back to the week holding that instant.
		long clickWeekTime = getIntent().getLongExtra("time", 0l);

		try {
			curr = ParserJasonUtil.dayForWeek(new Date(clickWeekTime)
					.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Created before any page is selected, because SHOW_PROGRESS_DIALOG reuses this one
		// dialog.
		progressDialog = new Dialog(this, R.style.CustomProgressDialog);

		driver_way_week_date = (TextView) findViewById(R.id.driver_way_week_date);
		
		// Tapping the date header only closes this screen with the vertical animation.
		driver_way_week_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				AnimationUtil.ActivityVerticalEnterAnim(WeeklyViewActivity.this);
				System.gc();
			}
		});
		
		// Logs an event, opens DriverMainActivity, finishes the DriverCoreActivity instance if one
		// exists, then closes this screen; onKeyDown repeats these steps for the back key.
		findViewById(R.id.driver_way_week_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TalkingdataCommon.addTalkData(WeeklyViewActivity.this, "周视图点击切换进入核心页", "周视图点击切换进入核心页", null);
						intent = new Intent(WeeklyViewActivity.this,
								DriverMainActivity.class);
						startActivity(intent);

						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_right_out);
						if (DriverCoreActivity.instance != null)
							DriverCoreActivity.instance.finish();
						finish();
						System.gc();

					}
				});

		final ViewPager pager = (ViewPager) findViewById(R.id.driver_way_activity_weekly_view_viewpager);
		pagerAdapter = new V4PagerWeekAdapter(this, page);
		pager.setPageMargin(20);
		pager.setPageMarginDrawable(R.drawable.viewpager_page_margin_background);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Each selection restarts from today's date, since defaultInit and sundayInit move
				// calendar by whole weeks relative to now.
				calendar.setTime(new Date());
				// sundayInit runs when today is Sunday, or when the requested time is a Sunday in
				// the current week (whichSunday 0); every other case uses defaultInit.
				switch(curr){
				case SUNDAY:
					if(whichSunday ==0){
						  sundayInit(position);
					}else{
						switch(today){
						case SUNDAY:
							sundayInit(position);
							break;
						default:
							defaultInit(position);
							break;
						}
					}
					break;
				default:
					switch(today){
					case SUNDAY:
						sundayInit(position);
						break;
					default:
						defaultInit(position);
						break;
					}
					break;
				}
			}
			// Worked case on a weekday: position page-2 gives weekOffset -1, so Monday is last
			// week's Monday, and the Sunday step adds 0 days and lands on the Sunday before this
			// week's Monday, giving the whole previous week.
			private void defaultInit(int position){
				
				// The newest page is page-1 and each page to its left is one week earlier. position =
				// page-1 gives weekOffset 0, and page-3 gives -2.
				weekOffset = -(page - position) + 1;
				calendar.add(Calendar.DAY_OF_MONTH, weekOffset * 7);
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				// Only beginDateStr, in yyyyMMdd, is sent by the runnable; monday and sunday feed
				// the header text.
				beginDateStr = pFormat.format(calendar.getTime());
				monday = mFormat.format(calendar.getTime());
				
				calendar.setTime(new Date());
				
				// Setting DAY_OF_WEEK to Sunday moves back to the start of a Sunday-first week, so one
				// extra week is added to reach the Sunday after the Monday.
				calendar.add(Calendar.DAY_OF_MONTH, (weekOffset + 1) * 7);
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				sunday = mFormat.format(calendar.getTime());
				driver_way_week_date.setText(monday + "-" + sunday);
				// The dialog comes first and the request follows 100 ms later through the same
				// handler.
				ttsHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
				ttsHandler.postDelayed(runnable, 100L);
				// A higher index than before is logged as a left swipe, a lower one as a right
				// swipe, and the same index logs nothing.
				if(position>currPage){
					TalkingdataCommon.addTalkData(WeeklyViewActivity.this, "周视图向左滑", "周视图向左滑", null);
				}else if(position<currPage){
					TalkingdataCommon.addTalkData(WeeklyViewActivity.this, "周视图向右滑", "周视图向右滑", null);
				}
				// Set before the delayed request runs, so its response is drawn on this page
				// unless another page is selected first.
				currPage=position;
				
			}
			// Worked case: position page-2 gives weekOffset -1; Monday is reached from today minus
			// 14 days, so it is 13 days ago, and Sunday is today minus 7 days.
			private void sundayInit(int position){
				// Today is Sunday here. Both ends shift one week back compared with defaultInit,
				// so position = page-1 spans last Monday to today.
				weekOffset = -(page - position) + 1;
				calendar.add(Calendar.DAY_OF_MONTH, (weekOffset -1) * 7);
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				beginDateStr = pFormat.format(calendar.getTime());
				monday = mFormat.format(calendar.getTime());
				calendar.setTime(new Date());
				calendar.add(Calendar.DAY_OF_MONTH, weekOffset * 7);
				calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				sunday = mFormat.format(calendar.getTime());
				driver_way_week_date.setText(monday + "-" + sunday);
				ttsHandler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
				ttsHandler.postDelayed(runnable, 100L);
				if(position>currPage){
					TalkingdataCommon.addTalkData(WeeklyViewActivity.this, "周视图向左滑", "周视图向左滑", null);
				}else if(position<currPage){
					TalkingdataCommon.addTalkData(WeeklyViewActivity.this, "周视图向右滑", "周视图向右滑", null);
				}
				currPage=position;
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		try {
			// Uses the same day index as curr and stays 0 if dayForWeek throws.
			today = ParserJasonUtil.dayForWeek(new Date().getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		calendar.setTime(new Date());
		switch (today) {
		case SUNDAY:
			// On a Sunday, setting DAY_OF_WEEK straight to Monday could land on tomorrow in a
			// Sunday-first calendar. Going back seven days first gives the Monday of the week that
			// ends today.
			calendar.add(Calendar.DAY_OF_MONTH, -7);
			break;
		default:
			calendar.add(Calendar.DAY_OF_MONTH, 0);
			break;
		}
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		
		long start = 0L;
		// Formatting and re-parsing with yyyyMMdd drops the time of day, so start is midnight at
		// the start of that Monday; if parsing fails, start stays 0.
		try {
			start = pFormat.parse(pFormat.format(calendar.getTime())).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// step back one week (604800000 ms) at a time until the requested time's week is reached
		for(int i=0;i<Integer.MAX_VALUE;i++){
			// Example: for a requested time 10 days before this Monday, i=0 and i=1 still give
			// later times and i=2 does not, so whichSunday is 2 and page page-3 is selected, whose
			// weekOffset of -2 covers that day.
			if((start-i*604800000L)>clickWeekTime){
				
				continue;
			}else{
				whichSunday = i;
				pagerAdapter.instantiateItem(pager, page-(i+1));
				// Moving to a new position fires onPageSelected in the listener above, which loads
				// that week.
				pager.setCurrentItem(page-(i+1));
				break;
			}
		}
		// Events logged on every entry to this screen.
		TalkingdataCommon.addTalkData(WeeklyViewActivity.this, "未开始行程－查看驾驶周报", "23010004", null);
		TalkingdataCommon.addTalkData(WeeklyViewActivity.this, "进入周视图页",
				"进入周视图页", null);
		// Starts the page timer that onDestroy ends under the same label.
		TCAgent.onPageStart(this, "周视图页计时");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The icons are released only here, after the last page update can no longer reach them.
		DIPUtils.releaseBitmap(driver_way_dateil_average_speed);
		DIPUtils.releaseBitmap(driver_way_dateil_driving_time);
		DIPUtils.releaseBitmap(driver_way_dateil_max_score);
		list.clear();
		TCAgent.onPageEnd(this, "周视图页计时");
	}
	/**
	 * Posted 100 ms after each page selection. The first argument is false only for an OBD
	 * terminal whose beginDateStr equals the saved "thisMonday" string, and true otherwise.
	 */
	Runnable runnable = new Runnable() {
		public void run() {			
			if(terminalTypeString.equals(Constants.OBD) && thisMondayString.equals(beginDateStr)){
				dataPolicy.getWeeklyViewByTerminalIdAndStartEndDate(false,
							beginDateStr, WeeklyViewActivity.this);
			}else{
				dataPolicy.getWeeklyViewByTerminalIdAndStartEndDate(true,
						beginDateStr, WeeklyViewActivity.this);				
			}
				
		}
	};
	/**
	 * A field initialiser, so the handler exists before onCreate and before any callback posts to
	 * it.
	 */
	MyHandler ttsHandler = new MyHandler(this);
	HashMap<String, Object> map = new HashMap<String, Object>();
	@Override
	public void onEvent(String response) {
		String resultCode = null;
		if (response.startsWith("fail")) {
			ttsHandler.sendEmptyMessage(FAIL);
		} else {
			try {
				JSONObject result = new JSONObject(response).getJSONObject("result");
				resultCode = result.getString("resultCode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				JSONObject json = new JSONObject(response);
				if (json.has("code")
						&& json.getString("code") != null
						&& json.getString("code").equals("01")) {
					if (!MessageDialogUtil.isShow()) {
						MessageDialogUtil
								.showAlertDialog(
										WeeklyViewActivity.this,
										getString(R.string.dialog_defalut_title),
										"您的账号已在其他手机上登录",
										"确定", null);
					}
					// Stored at once, before the user answers the dialog.
					PreferenceManager.getDefaultSharedPreferences(this)
							.edit()
							.putInt("firstPageInfo",
									1).commit();
					// The left button clears the session token, user id, name and login time,
					// returns to MainActivity above a cleared stack, and opens the login screen if
					// LoginChecker then reports no login.
					MessageDialogUtil
							.setLeftListener(new MessageDialogUtil.OnLeftListener() {

								@Override
								public void onClick() {
									UserSession.getInstance(
											WeeklyViewActivity.this)
											.setSessionToken("");
									UserSession.getInstance(
											WeeklyViewActivity.this)
											.setUserId("");
									UserSession.getInstance(
											WeeklyViewActivity.this)
											.setUserName("");
									UserSession.getInstance(
											WeeklyViewActivity.this)
											.setLoginTime(0L);
									Intent intent = new Intent(
											WeeklyViewActivity.this,
											MainActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									if (!LoginChecker.getInstance()
											.isLoggedIn(WeeklyViewActivity.this,
													MainActivity.class.getName())) {
										Intent intent2 = new Intent(
												WeeklyViewActivity.this,
												CommonRegisterAndLoginActivity.class);
										intent2.putExtra(
												"loginFrom",
												MainActivity.class.getName());
										startActivity(intent2);
									}
								}
							});
					// No REFRESH, FAIL or NO_DATA message is sent for this response.
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// "00" refreshes the page and "01" shows the failure text. Any other value, including
			// a null resultCode from an unparsable "result", shows the no-data text.
			if ("00".equals(resultCode)) {
				// Sent as msg.obj and read by the REFRESH case in handleMsg.
				HashMap<String, Object> map = new HashMap<String, Object>();
				try {
					// If parsing throws, the failure text is shown instead of REFRESH.
					map = (HashMap<String, Object>) ParserJasonUtil.parserWeeklyView(response);
				} catch (Exception e) {
					e.printStackTrace();
					ttsHandler.sendEmptyMessage(FAIL);
					return;
				}
				ttsHandler.sendMessage(ttsHandler.obtainMessage(REFRESH, map));
				
			} else if ("01".equals(resultCode)) {
				ttsHandler.sendEmptyMessage(FAIL);
			} else {
				ttsHandler.sendEmptyMessage(NO_DATA);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats the back button's steps; every key then also reaches the superclass
		// handler.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			intent = new Intent(WeeklyViewActivity.this,
					DriverMainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			if (DriverCoreActivity.instance != null)
				DriverCoreActivity.instance.finish();
			finish();
			System.gc();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause and resume calls follow the activity lifecycle.
		TCAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	

}
