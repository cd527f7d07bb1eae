/*
 * Shows one day of driving per page in a ViewPager: the last page is today and each swipe moves
 * the shared `time` field by one day. Each day change posts `runnable`, which asks DataPolicy for
 * that day's summary and trip list. Results arrive through the onEvent overloads, are checked
 * against the day now shown, and are turned into MyHandler messages that handleMsg runs on the UI
 * thread. From there it builds a cached header and the trip list, or shows the no-data view.
 * Broadcasts from the analysis and upload work trigger a refetch or a rescore. Every progress
 * dialog that is shown is kept in `list` so that DISMISS_PROGRESS_DIALOG can close all of them.
 */
package com.pingan.carowner.driverway.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.services.core.LatLonPoint;
import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.driverway.arithmetic.dangerdriving.DrivingDangerService;
import com.pingan.carowner.driverway.common.DrivewayConstants;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.datebase.EventDBHelper;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.model.AbnormalInfo;
import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.model.TravelInfo;
import com.pingan.carowner.driverway.model.TravelPowerEvent;
import com.pingan.carowner.driverway.model.TravelRecord;
import com.pingan.carowner.driverway.util.AnimationUtil;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.DateTimeUtil;
import com.pingan.carowner.driverway.util.DecodeStressInfo;
import com.pingan.carowner.driverway.util.RTPullListView;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.driverway.service.AMapLocationService;
import com.pingan.driverway.service.AnaylseService;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Nearly all state is shared between the pager listener, the click listeners and handleMsg:
 * `time`, `currPage`, `travelInfo`, `infos` and the header view fields. All of them run on the UI
 * thread.
 */
public class DriverCoreActivity extends DriverBaseActivity{
	ListView lvGroup;
	private static final byte OFF = 1;
	/**
	 * Message codes switched on in handleMsg. Each value only has to differ from the others,
	 * LIST_REFRESH and DATA_POLICY included.
	 */
	private static final byte NETWORK_ERROR = 33;
	private static final byte DISMISS_PROGRESS_DIALOG=12;
	private static final byte TRIP_REFRESH=11;
	private static final byte SCORE_REFRESH = 22;
	/**
	 * Set in onCreate. onDestroy clears it only while it still points to the instance being
	 * destroyed, so destroying an older instance never clears a newer one.
	 */
	public static Activity instance;
	/**
	 * Set to the day's trip count in TRIP_REFRESH, then decremented once for each trip that is not
	 * a public type-2 trip. With three trips of which one is secret, it ends at 2.
	 */
	public static int sum=0;
	/**
	 * Recomputed on each TRIP_REFRESH: true only when the newest trip ended less than 300 seconds
	 * before now.
	 */
	public static boolean IS_DRIVING = true;
	/**
	 * mFormat gives the title text for days other than today. mFormat2 gives the yyyyMMdd key that
	 * is sent with requests, compared with `dailyDate`, and parsed as the travel id in
	 * SCORE_REFRESH.
	 */
	SimpleDateFormat mFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
	SimpleDateFormat mFormat2 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
	/**
	 * Every fetch is posted through this handler, and every callback result is queued on it, so
	 * all UI work happens on the main looper.
	 */
	MyHandler ttsHandler = new MyHandler(this);
	private TravelDBHelper helper;
	private EventDBHelper eventHelper;
	private LayoutInflater infalter;
	TextView titleDate;

	Intent intent;
	private V4PagerAdapter pagerAdapter;
	ViewPager mViewPager;
	private RTPullListView mListView;
	private PrizeAdapter adapter;
	private Bitmap mBitmap;
	/**
	 * Today is page index page-1 (499). currPage starts at page (500), and every branch that
	 * resolves the current page treats currPage == page as meaning today's index.
	 */
	int page=500;
	int currPage=page;
	private TextView fuelScoreTv;
	private Typeface numberFont;
	/**
	 * Epoch milliseconds of the day now shown. It is reset to now for today and moved by exactly
	 * 86,400,000 per swipe.
	 */
	long time;
	private MyReceiver receiver;
	/**
	 * Holds the terminal type, the "currView" toggle (0 for mileage, 1 for behavior), the one-shot
	 * "need" flag and the location-service switch.
	 */
	SharedPreferences sp;
	public static  final byte LIST_REFRESH = 0;
    private final static byte DATA_POLICY = 55;
    
    // 终端类型：0是手机 1是OBD
    private int terminalType;
    
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		DrivewayConstants.IS_ONLY = true;
		if (resultCode == 200) {
			ttsHandler.postDelayed(runnable, 1);
			mViewPager.setCurrentItem(currPage);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		terminalType = 0;
    	sp = PreferenceManager.getDefaultSharedPreferences(this);
    	// Any stored value other than Constants.OBD, the default Constants.MOBILE included, maps
    	// to 0.
    	String terminalTypeValue = sp.getString(Constants.TERMINAL_TYPE, Constants.MOBILE);
    	if (terminalTypeValue != null) {
    		if (terminalTypeValue.equals(Constants.OBD)) {
    			terminalType = 1;
    		} else {
    			terminalType = 0;
    		}
        }

		instance = this;
		setContentView(R.layout.driver_way_core);
		// The first fetch is for the current day. The progress dialog is shown before the fetch is
		// posted, so a fast DISMISS_PROGRESS_DIALOG still finds it in `list`.
		time = new Date().getTime();
		showProgressDialog();

		// The 1 ms delay runs the fetch from the message queue after onCreate returns, not inline.
		ttsHandler.postDelayed(runnable, 1);
		intent = new Intent();

		numberFont = Typeface.createFromAsset(getAssets(), "fonts/Helvetica-UltraCompressed.otf");
		helper = TravelDBHelper.getInstance(this);
		eventHelper = EventDBHelper.getInstance(this);
		infalter = this.getLayoutInflater();
		View groupListView = infalter.inflate(R.layout.group_list, null);
		followGroups = new ArrayList<String>();
		followGroups.add("日视图");
		followGroups.add("周视图");
		lvGroup = (ListView) groupListView.findViewById(R.id.blog_icared_group_lv);
		// GroupAdapter takes `time` by value, so it is rebuilt whenever the day changes in
		// onPageSelected.
		groupAdapter = new GroupAdapter(this, followGroups, time);
		lvGroup.setAdapter(groupAdapter);
		titleDate = (TextView) findViewById(R.id.textView_driver_date);
		View headerView = findViewById(R.id.driver_way_core_date_relativelayout);
		View backView = findViewById(R.id.driver_way_core_back);
		titleDate.setText("今天");

		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isclick blocks a second launch from repeated taps until onResume sets it back to
				// true.
				if (isclick) {
					TalkingdataCommon.addTalkData(DriverCoreActivity.this,
							"23010004", "未开始行程－查看驾驶周报", null);
					isclick = false;
					intent = new Intent(DriverCoreActivity.this, WeeklyViewActivity.class);
					intent.putExtra("time", time);
					// Both flags are cleared before the weekly view opens. onResume jumps back to
					// today only when both have been set true again.
					DrivewayConstants.IS_CORE = false;
					DrivewayConstants.IS_TOP_ACTIVITY = false;
					startActivity(intent);
					AnimationUtil.ActivityVerticalEnterAnim(DriverCoreActivity.this);
					TalkingdataCommon.addTalkData(DriverCoreActivity.this, "点击日期按钮",
							"点击日期按钮", null);
				}
			}
		});
		mViewPager = (ViewPager) findViewById(R.id.driver_way_viewpager);
		pagerAdapter = new V4PagerAdapter(DriverCoreActivity.this, page);
		mViewPager.setPageMargin(20);
		mViewPager.setPageMarginDrawable(R.drawable.viewpager_page_margin_background);
		mViewPager.setAdapter(pagerAdapter);
		// Older days lie to the left of the last page. The page-change listener is attached after
		// this call, so the initial selection does not fire onPageSelected.
		mViewPager.setCurrentItem(page-1);
		mViewPager.setOffscreenPageLimit(1);		
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				DriverCoreActivity.this.finish();
				System.gc();
			}
		});
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
			
			@Override
			public void onPageSelected(int position) {				
				// Selecting the today page resets `time` to now rather than stepping a day, which
				// keeps it exact after many swipes.
				if(position == page-1){
					time = new Date().getTime();
					titleDate.setText("今天");
					ttsHandler.postDelayed(runnable, 1);
					showProgressDialog();
				}
				else{
					// The day moves by one step, never by the number of pages moved. For example,
					// with currPage 497, selecting 498 adds 86,400,000 ms and selecting 496
					// subtracts it. When position equals currPage, the same day is refetched.
					if(position>currPage){
						time += 24*3600*1000;
						titleDate.setText(mFormat.format(time));
						TalkingdataCommon.addTalkData(DriverCoreActivity.this,
								"核心页向左滑", "核心页向左滑", null);
					}
					else if(position!=currPage){
						time -= 24*3600*1000;
						titleDate.setText(mFormat.format(time));
						TalkingdataCommon.addTalkData(DriverCoreActivity.this,"核心页向右滑", "核心页向右滑", null);
					}
					ttsHandler.postDelayed(runnable, 1);
					showProgressDialog();
				}
				// currPage must be updated after the comparisons above, because they need the
				// previous position.
				currPage =position;
				groupAdapter = new GroupAdapter(DriverCoreActivity.this, followGroups, time);
				lvGroup.setAdapter(groupAdapter);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
        TalkingdataCommon.addTalkData(DriverCoreActivity.this, "进入核心页", "进入核心页", null);
        TCAgent.onPageStart(this, "核心页计时");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the page timing started in onCreate. Clearing `list` drops the references to the
		// dialogs that were shown.
		TCAgent.onPageEnd(this, "核心页计时");
		list.clear();
		DrivewayConstants.IS_CORE = false;
		if (instance == this) {
			instance = null;
		}
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
			System.gc();
		}
	}
	
	/**
	 * Fetches the daily summary and trip list for the yyyyMMdd key of `time`, passing this
	 * activity as the last argument. Replies handled in onEvent are dropped unless their date
	 * still matches `time`.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			new DataPolicy(DriverCoreActivity.this).getTcsDailyAndTripList(true, mFormat2.format(time),DriverCoreActivity.this);
		}
	};
	
	@Override
	public void onEvent(String code){
		// Failure codes carry their date after the last comma. A failure is shown only when that
		// date is still the day on screen, so late failures for a day already scrolled past are
		// ignored.
		if(code.startsWith("fail")){
			String dateTime = mFormat2.format(time);
			String date = code.substring(code.lastIndexOf(",")+1);
			if(dateTime.equals(date)){
				ttsHandler.sendEmptyMessage(NETWORK_ERROR);
			}
		}else if(code.equals("DNAsuccess")){
			ttsHandler.sendEmptyMessage(DATA_POLICY);
			ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			
		}else if(code.equals("DNAfail")){
			ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			Toast.makeText(DriverCoreActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}
	public void onEvent(Map<String,Object> map){
		// A missing dailyDate becomes 0, which never equals a parsed yyyyMMdd, so such a reply is
		// dropped. A resultCode of "00" sends the whole map as the TRIP_REFRESH payload, and any
		// other code shows the no-data view. Exceptions here, such as a non-Integer dailyDate, are
		// swallowed.
		try{
			int currDate=0;
			if (map.get("dailyDate") == null) {
				currDate = 0;
			} else {
				currDate  = (Integer)map.get("dailyDate");
			}
			if("00".equals(map.get("resultCode"))){
				if(currDate==Integer.parseInt(mFormat2.format(time))){
					MainApplication.logger.i("DriverCoreActivity", "获取日行程数据成功返回");
					ttsHandler.sendMessage(ttsHandler.obtainMessage(TRIP_REFRESH,map));
				}
			}else{
				if(currDate==Integer.parseInt(mFormat2.format(time))){
					MainApplication.logger.error("DriverCoreActivity", "获取日行程数据返回失败");
					ttsHandler.sendEmptyMessage(NETWORK_ERROR);
				}
			}
		}catch(Exception e){
			
		}
	}
	/**
	 * Holds the activity weakly, so queued messages and the posted runnable do not keep a finished
	 * activity alive. Messages that arrive after it has been collected are dropped.
	 */
	static class MyHandler extends Handler {
		WeakReference<DriverCoreActivity> weakReference;

		MyHandler(DriverCoreActivity activity) {
			weakReference = new WeakReference<DriverCoreActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DriverCoreActivity activity = weakReference.get();
			if (activity != null) {
				activity.handleMsg(msg);
			}
		}
	}
	/**
	 * Point to the toggle areas of whichever header TRIP_REFRESH built most recently. The header
	 * click listeners read them at click time.
	 */
	View behaviorHeaderView;
	View mileageHeaderView;
	private TravelInfo travelInfo;
	/**
	 * Keyed by page index, with today at page-1. Revisiting a day reuses the header already added
	 * to that page's list instead of inflating a new one.
	 */
	private SparseArray<View> mBehaviorViewMaps=new SparseArray<View>();
	private void handleMsg(Message msg) {
		switch (msg.what) {
		case LIST_REFRESH: {
			// trips.get(0) requires a non-empty list. This case also requires `adapter`, which
			// TRIP_REFRESH creates.
			HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
			ArrayList<RoadWayInfo> trips = (ArrayList<RoadWayInfo>) data.get("mRoadWayInfos");
			int travelId = trips.get(0).getTravelid();
			List<TravelPowerEvent> events = eventHelper.getTravelPowerEvent(travelId, UserSession.getInstance(this).getUserId(),0);
			if(events.size()>0){
				ArrayList<RoadWayInfo> arrayListRoadway = new ArrayList<RoadWayInfo>();
				// Rebuilds the gaps from the ordered power events. An event with value 1 opens a
				// synthetic trip (battery 1.0, type 0) that begins at its updatetime. Any other
				// event closes the latest synthetic trip if it has no end yet. Events [1 at t1, 0
				// at t2, 1 at t3] give the gaps t1–t2 and t3 with no end.
				for(TravelPowerEvent event:events){
					if(event.getEventTypeValue()==1){
						RoadWayInfo mRoadWayInfo = new RoadWayInfo();
						mRoadWayInfo.setBattery(1.00f);
						mRoadWayInfo.setTravelid(travelId);
						mRoadWayInfo.setBegintimetag(event.getUpdatetime());
						mRoadWayInfo.setRoadwaytype(0);
						arrayListRoadway.add(mRoadWayInfo);
					}else{
						if(arrayListRoadway.size()>0){
							RoadWayInfo mRoadWayInfo = arrayListRoadway.get(arrayListRoadway.size() - 1);
							if(mRoadWayInfo!=null&&mRoadWayInfo.getEndtimetag()==0)
								mRoadWayInfo.setEndtimetag(event.getUpdatetime());
						}
					}
				}
				trips.addAll(arrayListRoadway);
				// Ascending by begin time, so the synthetic gaps fall between the real trips.
				Collections.sort(trips, new Comparator<RoadWayInfo>() {
					@Override
					public int compare(RoadWayInfo lhs,
							RoadWayInfo rhs) {
						return lhs.getBegintimetag().compareTo(
								rhs.getBegintimetag());
					}
				});
			}
			adapter.setTrips(trips);
			adapter.notifyDataSetChanged();
			break;
		}
		case NETWORK_ERROR: {
			// Sent as a message rather than called directly, so the dialogs close after this case
			// returns.
			ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			
			final View view;
			// currPage == page stands for today, whose view is at index page-1.
			if (currPage==page) {
				view = pagerAdapter.getViews(page-1);
			} else {
				view = pagerAdapter.getViews(currPage);
			}
			
			if (mListView != null){
				mListView.setVisibility(View.GONE);
			}

			 // A currView of 0 shows the mileage side, 1 shows the behavior side, and any other
			 // value leaves both sides as they were.
			 int currView=sp.getInt("currView", 0);
			
			View driverWayNoData = view.findViewById(R.id.driver_way_core_no_data_view);
			if(driverWayNoData!=null){
				driverWayNoData.setVisibility(View.VISIBLE);
			}

			final ImageView driverWayCoreNoDataImageView = (ImageView)view.findViewById(R.id.driver_way_core_go_back_today_no_data_imageview);
			// The back-to-today button is hidden when the title already reads today. Its click
			// resets `time`, currPage and the pager to today and starts a new fetch.
			if ("今天".equals(titleDate.getText().toString())) {
				driverWayCoreNoDataImageView.setVisibility(View.GONE);
			} else {
				driverWayCoreNoDataImageView.setVisibility(View.VISIBLE);
			}
			driverWayCoreNoDataImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TalkingdataCommon.addTalkData(DriverCoreActivity.this, "点击回到今天", "点击回到今天", null);
					titleDate.setText("今天");
					time = new Date().getTime();
					ttsHandler.postDelayed(runnable, 1);
					showProgressDialog();
					currPage = page;
					mViewPager.setCurrentItem(page-1);
				}
			});
			if(driverWayNoData!=null){
				driverWayNoData.setVisibility(View.VISIBLE);
			}
			final View driverWayBehavior = view.findViewById(R.id.driver_way_core_no_data_behavior_relativelayout);
			final View driverWayMileages = view.findViewById(R.id.driver_way_core_no_data_mileages_relativelayout);
			if (currView==0) {
				driverWayBehavior.setVisibility(View.GONE);
				driverWayMileages.setVisibility(View.VISIBLE);
			} else if (currView==1) {
				driverWayBehavior.setVisibility(View.VISIBLE);
				driverWayMileages.setVisibility(View.GONE);
			}
			
			View innerView = view.findViewById(R.id.reponse_no_data_linearlayout_no_data);
			innerView.setVisibility(View.VISIBLE);
			// Tapping the visible side shows the other side and saves the choice, so the next
			// refresh of any day opens on the same side.
			driverWayBehavior.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TalkingdataCommon.addTalkData(DriverCoreActivity.this, "点击中间圆饼", "点击中间圆饼", null);
					driverWayBehavior.setVisibility(View.GONE);
					driverWayMileages.setVisibility(View.VISIBLE);
					sp.edit().putInt("currView", 0).apply();
					if ("今天".equals(titleDate.getText().toString())) {
						driverWayCoreNoDataImageView.setVisibility(View.GONE);
					} else {
						driverWayCoreNoDataImageView.setVisibility(View.VISIBLE);
					}
				}
			});
			driverWayMileages.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TalkingdataCommon.addTalkData(DriverCoreActivity.this, "点击中间圆饼", "点击中间圆饼", null);
					driverWayBehavior.setVisibility(View.VISIBLE);
					driverWayMileages.setVisibility(View.GONE);
					sp.edit().putInt("currView", 1).apply();
					if ("今天".equals(titleDate.getText().toString())) {
						driverWayCoreNoDataImageView.setVisibility(View.GONE);
					} else {
						driverWayCoreNoDataImageView.setVisibility(View.VISIBLE);
					}
				}
			});
			break;
		}
		case TRIP_REFRESH: {//行程刷新
			MainApplication.logger.i("DriverCoreActivity", "页面刷新了");
			int currView=sp.getInt("currView", 0);
			
			// The list is taken from the current day's page. mListView is reused by NETWORK_ERROR
			// to hide it.
			if(currPage==page){
				mListView = (RTPullListView)pagerAdapter.getViews(page-1).findViewById(R.id.listView_driver_core);
			}else{
				mListView = (RTPullListView)pagerAdapter.getViews(currPage).findViewById(R.id.listView_driver_core);
			}
			mListView.setVisibility(View.VISIBLE);
			
			DrivewayConstants.count=0;
			ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			// The payload is the reply map from onEvent. It is read for "tripList" and "dailyDTO".
			final Map<String,Object> map = (Map<String,Object>)msg.obj;
			
			View header = null;
			if (currPage == page) {
				header = mBehaviorViewMaps.get(currPage-1);
			} else {
				header = mBehaviorViewMaps.get(currPage);
			}
			
			// A header is inflated once per page index and then cached before it is added to the
			// list.
			if (header == null) {
				header = infalter.inflate(R.layout.driver_way_core_header_behavior, null);
				if (currPage == page) {
					mBehaviorViewMaps.put(currPage-1, header);
				} else {
					mBehaviorViewMaps.put(currPage, header);
				}
			}
			
			behaviorHeaderView = header.findViewById(R.id.driver_way_core_behavior_rel);
		    mileageHeaderView = header.findViewById(R.id.driver_way_core_mileage_rel);
		    // A new footer is inflated on each refresh but is added only while the list has none.
		    View footer = infalter.inflate(R.layout.driver_way_core_end, null);
		    
		    ArrayList<RoadWayInfo> trips = (ArrayList<RoadWayInfo>)map.get("tripList");
		    travelInfo = (TravelInfo)map.get("dailyDTO");
		    
			// Type-2 power events are checked from the newest one only. When its value is 1, a
			// toast shows its updatetime, converted from seconds to milliseconds. The event is
			// then written back with value 0, so the toast appears only while that value is 1.
			List<TravelPowerEvent>  powerEvents = travelInfo == null ? null : eventHelper.getTravelPowerEvent(travelInfo.getTravelid(), UserSession.getInstance(this).getUserId(),2);
			if(powerEvents!=null&&powerEvents.size()>0){
				TravelPowerEvent powerEvent = powerEvents.get(powerEvents.size()-1);
				if(powerEvent.getEventTypeValue()==1){
					Toast.makeText(DriverCoreActivity.this, "因为系统原因，在"+getDateStr(powerEvent.getUpdatetime()*1000)+"导致无法记录行程",Toast.LENGTH_LONG).show();
					powerEvent.setEventTypeValue(0);
					eventHelper.addTravelPowerEvent(powerEvent);
				}
			}
			// Uses the same gap-merging as LIST_REFRESH. When the server list is empty, the
			// synthetic gaps become the whole list.
			if (travelInfo != null) {
				int currTravelId = travelInfo.getTravelid();
				List<TravelPowerEvent> events = eventHelper.getTravelPowerEvent(currTravelId, UserSession.getInstance(this).getUserId(),0);
				if(events.size()>0){
					ArrayList<RoadWayInfo> arrayListRoadway = new ArrayList<RoadWayInfo>();
					for(TravelPowerEvent event:events){
						if(event.getEventTypeValue()==1){
							RoadWayInfo mRoadWayInfo = new RoadWayInfo();
							mRoadWayInfo.setBattery(1.00f);
							mRoadWayInfo.setTravelid(currTravelId);
							mRoadWayInfo.setBegintimetag(event.getUpdatetime());
							mRoadWayInfo.setRoadwaytype(0);
							arrayListRoadway.add(mRoadWayInfo);
						}else{
							if(arrayListRoadway.size()>0){
								RoadWayInfo mRoadWayInfo = arrayListRoadway.get(arrayListRoadway.size() - 1);
								if(mRoadWayInfo!=null&&mRoadWayInfo.getEndtimetag()==0)
									mRoadWayInfo.setEndtimetag(event.getUpdatetime());
							}
						}
					}
					if(trips.size()>0){
					trips.addAll(arrayListRoadway);
					}else{
						trips=arrayListRoadway;
					}
					Collections.sort(trips, new Comparator<RoadWayInfo>() {
						@Override
						public int compare(RoadWayInfo lhs,
								RoadWayInfo rhs) {
							return lhs.getBegintimetag().compareTo(
									rhs.getBegintimetag());
						}
					});
				}
			}
			sum=trips.size();
		    infos = new ArrayList<RoadWayInfo>();
		    // With nothing to show, the no-data view takes over and the rest of the case is
		    // skipped. The header has already been cached at this point.
		    if(trips.size()==0){
		    	ttsHandler.sendEmptyMessage(NETWORK_ERROR); 
		    	break;
		    }
		    // Reverses the list so the newest comes first. Trips [A, B, C] give infos [C, B, A],
		    // so infos.get(0) is the most recent.
		    for (int k = 0; k < trips.size(); k++) {
		    	infos.add(trips.get(trips.size() - 1 - k));
			}
		    
			//判断是否正在行程中 
			long currSEC=new Date().getTime()/1000;
			// End tags are in seconds, like currSEC. A trip that ended 120 s ago sets IS_DRIVING,
			// one that ended 400 s ago does not, and an open gap with end 0 never does.
			long startSEC=infos.get(0).getEndtimetag();
			IS_DRIVING = (currSEC-startSEC<5*60)?true:false;			

			mListView.setVisibility(View.VISIBLE);
			ImageView driverWayMileage = (ImageView) header.findViewById(R.id.progress_bar_driver_core_change_mileage);
			ImageView driverWayBehavior = (ImageView) header.findViewById(R.id.progress_bar_driver_core_change_behavior);
			// A count of at most one is taken to mean this header is not yet attached. The saved
			// currView is applied only at that point.
			if(mListView.getHeaderViewsCount() <= 1){
				mListView.addHeaderView(header);
				if (currView==0) {
					behaviorHeaderView.setVisibility(View.GONE);
					mileageHeaderView.setVisibility(View.VISIBLE);
				} else if (currView==1) {
					behaviorHeaderView.setVisibility(View.VISIBLE);
					mileageHeaderView.setVisibility(View.GONE);
				}				
				
			}
			if(mListView.getFooterViewsCount() < 1){
				// trips.get(0) is the first entry of the ascending list, the opposite end from
				// infos.get(0).
				if(trips.get(0).getBattery()<=0){
					mListView.addFooterView(footer);
				}				
				
			}
			
			// A new adapter is made on every refresh. It receives the newest-first trips and the
			// dialog list.
			adapter = new PrizeAdapter(this, infos, list);
			mListView.setAdapter(adapter);
			
			String currUserId = UserSession.getInstance(this).getUserId();
			// Only type-2 trips that are not secret (null counts as 0) get their addresses
			// decoded: the end point first, then the start point. Each record is looked up by
			// timestamp and user. Every other trip decrements `sum`.
			for (int i = 0; i < infos.size(); i++) {
				int isSecret = 0;
				if (infos.get(i).getIssecret() == null) {
					isSecret = 0;
				} else {
					isSecret = infos.get(i).getIssecret();
				}
				if (infos.get(i).getRoadwaytype() == 2 && isSecret == 0) {
					TravelRecord record = helper.getTravelRecord(infos.get(i).getEndtimetag(), currUserId);
					if (record != null) {
						decodeAddress(infos, i, record,false);
					}
					record = helper.getTravelRecord(infos.get(i).getBegintimetag(), currUserId);
					if (record != null) {
						decodeAddress(infos, i, record,true);
					}
				}else{
					sum--;
				}
			}
			
			TextView anomalousNumberTv = (TextView) header.findViewById(R.id.textView_driver_way_driver_core_behavior_anomalousNumber);
			// 突然刹车
			TextView driverDriverCoreBehaviorTopDecelerate = (TextView) header.findViewById(R.id.textView_driver_way_driver_core_behavior_top_decelerate);
			// 急加速
			TextView driverDriverCoreBehaviorTopAcclerate = (TextView) header.findViewById(R.id.textView_driver_way_driver_core_behavior_top_acclerate);
			// 转弯
			TextView driverDriverCoreBehaviorTopTurn = (TextView) header.findViewById(R.id.textView_driver_way_driver_core_behavior_top_turn);
			// 电话
			TextView driverDriverCoreBehaviorTopTelephone = (TextView) header.findViewById(R.id.textView_driver_way_driver_core_behavior_top_telephone);
			// 短信
			TextView driverDriverCoreBehaviorTopText = (TextView) header.findViewById(R.id.textView_driver_way_driver_core_behavior_top_text);
			// 疲劳驾驶
			TextView driverDriverCoreBehaviorTopTiredDriving = (TextView) header.findViewById(R.id.textView_driver_way_driver_core_behavior_top_tired_driving);
			// 里程
			TextView distanceStatistics = (TextView) header.findViewById(R.id.textView_driver_way_driver_core_mileage_mileages_1);
			TextView driverDriverCoreKm = (TextView) header.findViewById(R.id.textView_driver_way_driver_core_km);
			
			final ImageView driverWayCoreGoBackToday = (ImageView) header.findViewById(R.id.driver_way_core_go_back_today_behavior_imageview);
			final ImageView driverWayCoreGoBackToday2 = (ImageView) header.findViewById(R.id.driver_way_core_go_back_today_mileage_imageview);
			if ("今天".equals(titleDate.getText().toString())) {
				driverWayCoreGoBackToday.setVisibility(View.GONE);
				driverWayCoreGoBackToday2.setVisibility(View.GONE);
			} else {
				driverWayCoreGoBackToday.setVisibility(View.VISIBLE);
				driverWayCoreGoBackToday2.setVisibility(View.VISIBLE);
			}
			driverWayCoreGoBackToday.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TalkingdataCommon.addTalkData(DriverCoreActivity.this, "点击回到今天", "点击回到今天", null);
					titleDate.setText("今天");
					time = new Date().getTime();
					ttsHandler.postDelayed(runnable, 1);
					showProgressDialog();
					currPage = page;
					mViewPager.setCurrentItem(page-1);
				}
			});
			driverWayCoreGoBackToday2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TalkingdataCommon.addTalkData(DriverCoreActivity.this, "点击回到今天", "点击回到今天", null);
					titleDate.setText("今天");
					time = new Date().getTime();
					ttsHandler.postDelayed(runnable, 1);
					showProgressDialog();
					currPage = page;
					mViewPager.setCurrentItem(page-1);
				}
			});
			
			// 平均车速
			TextView driverDriverCoreAverageSpeed = (TextView) header.findViewById(R.id.textView_driver_way_driver_core_mileage_top_averageSpeed);
			// 驾驶时长
			TextView driverDriverCoreDrivingTime = (TextView) header.findViewById(R.id.textView_driver_way_driver_core_mileage_top_driving_time);
			// 油耗评级
			fuelScoreTv = (TextView) header.findViewById(R.id.textView_driver_way_driver_core_mileage_top_fuel_score);

			TextView fuelScoreTvLabel = (TextView) header.findViewById(R.id.textView_driver_way_driver_core_mileage_top_fuel_score_tv);

			// The local `list` and `sum` below hide the dialog list and the static trip counter.
			// Neither field is changed in this block.
			int turnSum = 0; // 转向总数
			int holdPhoneSum = 0; // 接打电话总数
			int smsSum = 0; // 短信总数
			if (travelInfo != null) {
				String userId = UserSession.getInstance(this).getUserId();
				List<AbnormalInfo> list = helper.getAbnormalInfo(travelInfo.getTravelid(), userId, terminalType);
				int sum = 0;

				// A null count counts as 0. Turn (3 or 4), phone and SMS pairs add up, so a type 3
				// with count 2 and a type 4 with count 1 show "3次". Types 1, 2 and 11 show only
				// their own entry's count. Types not listed here are left out of the total.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getAbnormaltype() == 2) {
						sum = sum + (list.get(i).getAbnormalCount() == null ? 0 : list.get(i).getAbnormalCount());
						driverDriverCoreBehaviorTopAcclerate.setText(String.valueOf((list.get(i).getAbnormalCount() == null ? 0 : list.get(i).getAbnormalCount())) + "次");
						driverDriverCoreBehaviorTopAcclerate.getPaint().setFakeBoldText(true);
					} else if (list.get(i).getAbnormaltype() == 1) {
						sum = sum + (list.get(i).getAbnormalCount() == null ? 0 : list.get(i).getAbnormalCount());
						driverDriverCoreBehaviorTopDecelerate.setText(String.valueOf((list.get(i).getAbnormalCount() == null ? 0 : list.get(i).getAbnormalCount())) + "次");
						driverDriverCoreBehaviorTopDecelerate.getPaint().setFakeBoldText(true);
					} else if (list.get(i).getAbnormaltype() == 3 || list.get(i).getAbnormaltype() == 4) {
						sum = sum + (list.get(i).getAbnormalCount() == null ? 0 : list.get(i).getAbnormalCount());
						turnSum += (list.get(i).getAbnormalCount() == null ? 0 : list.get(i).getAbnormalCount());
						driverDriverCoreBehaviorTopTurn.setText(String.valueOf(turnSum) + "次");
						driverDriverCoreBehaviorTopTurn.getPaint().setFakeBoldText(true);
					} else if (list.get(i).getAbnormaltype() == 6 || list.get(i).getAbnormaltype() == Constants.AbnormalType_AnswerPhone) {
						sum = sum + (list.get(i).getAbnormalCount() == null ? 0 : list.get(i).getAbnormalCount());
						holdPhoneSum += (list.get(i).getAbnormalCount() == null ? 0 : list.get(i).getAbnormalCount());
						driverDriverCoreBehaviorTopTelephone.setText(String.valueOf(holdPhoneSum) + "次");
						driverDriverCoreBehaviorTopTelephone.getPaint().setFakeBoldText(true);
					} else if (list.get(i).getAbnormaltype() == 8 || list.get(i).getAbnormaltype() == 9) {
						sum = sum + (list.get(i).getAbnormalCount() == null ? 0 : list.get(i).getAbnormalCount());
						smsSum += (list.get(i).getAbnormalCount() == null ? 0 : list.get(i).getAbnormalCount());
						driverDriverCoreBehaviorTopText.setText(String.valueOf(smsSum) + "次");
						driverDriverCoreBehaviorTopText.getPaint().setFakeBoldText(true);
					} else if (list.get(i).getAbnormaltype() == 11) {
						sum = sum + (list.get(i).getAbnormalCount() == null ? 0 : list.get(i).getAbnormalCount());
						driverDriverCoreBehaviorTopTiredDriving.setText(String.valueOf((list.get(i).getAbnormalCount() == null ? 0 : list.get(i).getAbnormalCount())) + "次");
						driverDriverCoreBehaviorTopTiredDriving.getPaint().setFakeBoldText(true);
					}
				}
				// 设置异常数
				anomalousNumberTv.setTypeface(numberFont);
				anomalousNumberTv.setText(String.valueOf(sum));
				distanceStatistics.setTypeface(numberFont);
				driverDriverCoreKm.setTypeface(numberFont);

				// One decimal place with HALF_UP rounding. A distance of 12345 is shown as 12.3.
				DecimalFormat scoredecimal = new DecimalFormat("###0.0");
				scoredecimal.setRoundingMode(RoundingMode.HALF_UP);
				double distance = travelInfo.getDistance();
				distanceStatistics.setText(scoredecimal.format(distance / 1000) + "");
				double timespan = travelInfo.getTimespan() == null ? 0 : travelInfo.getTimespan();
				
				driverDriverCoreDrivingTime.setText(DateTimeUtil.getTimeFromLong(timespan));
				driverDriverCoreDrivingTime.getPaint().setFakeBoldText(true);
				if (timespan != 0) {

					// Taking distance as metres and timespan as seconds, multiplying by 3.6 gives
					// km/h. For example, 18000 over 1800 gives 36.0. A zero timespan shows "0" and
					// avoids the division.
					driverDriverCoreAverageSpeed.setText(scoredecimal.format(distance / timespan * 3.6));
				} else {
					driverDriverCoreAverageSpeed.setText("0");
				}
				driverDriverCoreAverageSpeed.getPaint().setFakeBoldText(true);
				// Only the label depends on the terminal type. The grade below is worked out the
				// same way for both types.
				String termialTypeValue = sp.getString(Constants.TERMINAL_TYPE, Constants.MOBILE);
		    	if (termialTypeValue != null) {
		    		if (termialTypeValue.equals(Constants.OBD)) {
		    			fuelScoreTvLabel.setText("百公里油耗");
		    		} else {
		    			fuelScoreTvLabel.setText("油耗评级");
		    		}
		        }
				
				if(travelInfo.getFuelScore()!=null){
					float value=travelInfo.getFuelScore();
					// Grades the fuel score: 90 or more is 优, 80 or more is 良, 70 or more is 中,
					// exactly -1 is blank, and anything else is 差. So 85 gives 良 and 65 gives 差.
					if(value >=90){
						fuelScoreTv.setText("优");
					}else if(value >=80){
						fuelScoreTv.setText("良");
					}else if(value >=70){
						fuelScoreTv.setText("中");
					}else if(value==-1){
						fuelScoreTv.setText("");
					}else{
						fuelScoreTv.setText("差");
					}
				}else{
					fuelScoreTv.setText("");
				}
				
				fuelScoreTv.getPaint().setFakeBoldText(true);
			}
			// These listeners work on the header fields as they are at click time, not on the
			// header local, and they save the chosen side as currView.
			driverWayMileage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TalkingdataCommon.addTalkData(DriverCoreActivity.this, "点击中间圆饼", "点击中间圆饼", null);
					behaviorHeaderView.setVisibility(View.VISIBLE);
					mileageHeaderView.setVisibility(View.GONE);
					sp.edit().putInt("currView", 1).apply();
					if ("今天".equals(titleDate.getText().toString())) {
						driverWayCoreGoBackToday.setVisibility(View.GONE);
						driverWayCoreGoBackToday2.setVisibility(View.GONE);
					} else {
						driverWayCoreGoBackToday.setVisibility(View.VISIBLE);
						driverWayCoreGoBackToday2.setVisibility(View.VISIBLE);
					}
				}
			});
			driverWayBehavior.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TalkingdataCommon.addTalkData(DriverCoreActivity.this, "点击中间圆饼", "点击中间圆饼", null);
					behaviorHeaderView.setVisibility(View.GONE);
					mileageHeaderView.setVisibility(View.VISIBLE);
					sp.edit().putInt("currView", 0).apply();
					if ("今天".equals(titleDate.getText().toString())) {
						driverWayCoreGoBackToday.setVisibility(View.GONE);
						driverWayCoreGoBackToday2.setVisibility(View.GONE);
					} else {
						driverWayCoreGoBackToday.setVisibility(View.VISIBLE);
						driverWayCoreGoBackToday2.setVisibility(View.VISIBLE);
					}
				}
			});

			break;
		}
		case SCORE_REFRESH:
			// Rebuilds the day from the local database, using the yyyyMMdd integer as the travel
			// id. It merges power-event gaps in the same way as above, reverses the list so the
			// newest comes first, and pushes it into the existing adapter. It then regrades the
			// fuel score. Exceptions are swallowed, but the closing log line always runs.
			try {
				MainApplication.logger.i("DriverCoreActivity", "打分结束刷新页面开始");
				String userId = UserSession.getInstance(this).getUserId();
				List<RoadWayInfo> roadWays = helper.getRoadWayInfoByTravelId2(Integer.parseInt(mFormat2.format(time)),userId, terminalType);
				int currTravelId = Integer.parseInt(mFormat2.format(time));
				List<TravelPowerEvent> events = eventHelper.getTravelPowerEvent(currTravelId, UserSession.getInstance(this).getUserId(),0);
				if(events.size()>0){
					ArrayList<RoadWayInfo> arrayListRoadway = new ArrayList<RoadWayInfo>();
					for(TravelPowerEvent event:events){
						if(event.getEventTypeValue()==1){
							RoadWayInfo mRoadWayInfo = new RoadWayInfo();
							mRoadWayInfo.setBattery(1.00f);
							mRoadWayInfo.setTravelid(currTravelId);
							mRoadWayInfo.setBegintimetag(event.getUpdatetime());
							mRoadWayInfo.setRoadwaytype(0);
							arrayListRoadway.add(mRoadWayInfo);
						}else{
							if(arrayListRoadway.size()>0){
								RoadWayInfo mRoadWayInfo = arrayListRoadway.get(arrayListRoadway.size() - 1);
								if(mRoadWayInfo!=null&&mRoadWayInfo.getEndtimetag()==0)
									mRoadWayInfo.setEndtimetag(event.getUpdatetime());
							}
						}
					}
					roadWays.addAll(arrayListRoadway);
					Collections.sort(roadWays, new Comparator<RoadWayInfo>() {
						@Override
						public int compare(RoadWayInfo lhs,
								RoadWayInfo rhs) {
							return lhs.getBegintimetag().compareTo(
									rhs.getBegintimetag());
						}
					});
				}
				infos = new ArrayList<RoadWayInfo>();
			    for (int k = 0; k < roadWays.size(); k++) {
			    	infos.add(roadWays.get(roadWays.size() - 1 - k));
				}
			    if (adapter != null) {
			    	adapter.setTrips(infos);
					adapter.notifyDataSetChanged();
				}
			    
			    String termialTypeValue = sp.getString(Constants.TERMINAL_TYPE, Constants.MOBILE);
		    	// Hides the field of the same name. It is recomputed from the preference on every
		    	// rescore.
		    	int terminalType = 0;
		    	if (termialTypeValue != null) {
		    		if (termialTypeValue.equals(Constants.OBD)) {
		    			terminalType = 1;
		    		} else {
		    			terminalType = 0;
		    		}
		        }
				List<TravelInfo> travelInfoList = helper.getTravelInfo(Integer.parseInt(mFormat2.format(time)), userId,terminalType);
				// When no summary row exists, the previous travelInfo is kept for the grading
				// below.
				if (travelInfoList.size()>0) {
					travelInfo = travelInfoList.get(0);
				}
				
				if (fuelScoreTv !=null) {
					if (travelInfo != null && travelInfo.getFuelScore() != null) {
						float value = travelInfo.getFuelScore();
						if (value >= 90) {
							fuelScoreTv.setText("优");
						} else if (value >= 80) {
							fuelScoreTv.setText("良");
						} else if (value >= 70) {
							fuelScoreTv.setText("中");
						} else if (value == -1) {
							fuelScoreTv.setText("");
						} else {
							fuelScoreTv.setText("差");
						}
					} else {
						fuelScoreTv.setText("");
					}
					fuelScoreTv.getPaint().setFakeBoldText(true);
				}
			} catch (Exception e) {
			}
			MainApplication.logger.i("DriverCoreActivity", "打分结束刷新页面结束");
			break;
		case DATA_POLICY:
			ttsHandler.postDelayed(runnable, 1);
			break;
		case DISMISS_PROGRESS_DIALOG: 				
			// Dialogs stay in `list` after they are dismissed, so later messages dismiss them
			// again. The list is emptied only in onDestroy.
			if(list.size()>0){
				for (int i = 0; i < list.size(); i++) {
					Dialog progress=list.get(i);
				    progress.dismiss();
				}					
			}
		
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each call makes a new dialog with an animated loading image. The dialog is shown and tracked
	 * only while the app is in the foreground, so a dialog built in the background is never shown
	 * and never tracked.
	 */
	final void showProgressDialog() {
		View loading = LayoutInflater.from(this).inflate(R.layout.driver_way_core_loading_dialog, null);
		LinearLayout layout = (LinearLayout) loading.findViewById(R.id.dialog_view);
		ImageView image = (ImageView) loading.findViewById(R.id.img);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				this, R.anim.driver_way_core_loading);
		image.startAnimation(hyperspaceJumpAnimation);
		Dialog progDialog = new Dialog(this, R.style.CustomProgressDialog);
		// Tapping outside closes it, so the user can get out of a fetch that never returns.
		progDialog.setCanceledOnTouchOutside(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(0, 50, 0, 0);
		progDialog.setContentView(layout, params);
		if(isAppOnForeground()){
			progDialog.show();		
			list.add(progDialog);
		}
		

	}
	GroupAdapter groupAdapter;
	ArrayList<String> followGroups;
	/**
	 * Every progress dialog that has been shown, in the order shown.
	 */
	private ArrayList<Dialog> list=new ArrayList<Dialog>();
	/**
	 * Newest-first trips of the last refresh. MyReceiver reads the first entry.
	 */
	private ArrayList<RoadWayInfo> infos = new ArrayList<RoadWayInfo>();
	
	private void decodeAddress(ArrayList<RoadWayInfo> infos, int position, TravelRecord record,boolean isStart) {
		String endaddress = record.getLocality();
		// Only a record with no locality is geocoded. The GPS point is converted to AMap
		// coordinates, whose E6 integers are divided by 1,000,000 to give degrees: 31234567
		// becomes 31.234567. isStart tells DecodeStressInfo whether it is filling the start or the
		// end of the trip at that position.
		if (endaddress == null || "".equals(endaddress)) {
			GeoPoint geoPoint = CoordinateConvert.fromGpsToAMap(record.getLatitude(), record.getLongitude());
			LatLonPoint latLonPoint = new LatLonPoint((double) geoPoint.getLatitudeE6() / (double) 1000000,(double) geoPoint.getLongitudeE6() / (double) 1000000);
			DecodeStressInfo decodeStressInfo = new DecodeStressInfo(this,ttsHandler);
			decodeStressInfo.getAddress(latLonPoint,isStart, infos, position);
		}
	}
	
	private String getDateStr(long date){
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(date);
		// Builds year, month, day, the full weekday name in the Chinese locale, and a 24-hour
		// HH:MM:SS time from one calendar argument.
		Formatter mFormatter = new Formatter(Locale.CHINA);
		return mFormatter.format("%1$tY年%1$tm月%1$td日%1$tA %1$tT", mCalendar).toString();
	}
	boolean isclick = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back opens DriverMainActivity explicitly before finishing, instead of only popping this
		// activity. Other keys go straight to super.
		case KeyEvent.KEYCODE_BACK:
			Intent intent1 = new Intent(DriverCoreActivity.this,DriverMainActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			DriverCoreActivity.this.finish();
			System.gc();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The kind of event comes from the "msg" extra, not from the intent action. The action only
	 * has to match the filter registered in onResume.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();
			String action = "";
			if (bundle != null) {
				action = bundle.getString("msg");
			}
			MainApplication.logger.i("DriverCoreActivity", "收到广播,msg广播名：" + action);
			if ("RECEIVER_UPLOAD_END".equals(action) || "GET_SCORE_END".equals(action)) {//上传结束或者打分结束
				ttsHandler.sendEmptyMessage(SCORE_REFRESH);
			} else if ("RECEIVER_ANAYLSE_END".equals(action)) {
				// A missing or non-numeric "isnull" extra counts as 0.
				int isnull = 0;
				try {
					isnull = Integer.parseInt(intent.getStringExtra("isnull"));
				} catch (Exception e) {
				}
				MainApplication.logger.i("DriverCoreActivity", "isnull=" + isnull);
				
				boolean b = false;
				if (infos.size()>0) {
					// Refetches when the newest trip's roadwayvalue is negative, or null (which
					// counts as -1), or when isnull is positive. With no trips loaded, only isnull
					// can trigger a refetch.
					b = (infos.get(0).getRoadwayvalue() == null ? -1 : infos.get(0).getRoadwayvalue()) < 0 ? true :false;
				}
				if (b|| isnull > 0) {
					MainApplication.logger.i("DriverCoreActivity", "收到分析完成的广播之后发送刷新请求");
					ttsHandler.postDelayed(runnable, 1);
				} 

			} else if ("RECEIVER_DRIVE_FLAG_END".equals(action)) {
				ttsHandler.postDelayed(runnable, 1);
				mViewPager.setCurrentItem(currPage);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// One-shot flag: the refetch and reselect run once, then the flag is committed back to
		// false.
		boolean need = preferences.getBoolean("need", false);
		if (need) {
			ttsHandler.postDelayed(runnable, 1);
			mViewPager.setCurrentItem(currPage);
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("need", false).commit();
		}
		// Allows the header click and the adapter's own clicks again after returning from the
		// activity they opened.
		isclick = true;
		if (adapter != null) {
			adapter.isclick = true;
		}
		Intent dangerServiceIntent = new Intent(this,DrivingDangerService.class);
		startService(dangerServiceIntent);
		Intent intent = new Intent(getApplicationContext(), AnaylseService.class);
		startService(intent);
		if (DrivewayConstants.IS_DNA_UPDATE) {
			DrivewayConstants.IS_DNA_UPDATE = false;
		}
		// Both flags are true only when the activity comes back to the top while it is the core
		// page. In that case it jumps to today. IS_CORE is set afterwards, so the check sees the
		// value from before this resume.
		if (DrivewayConstants.IS_TOP_ACTIVITY && DrivewayConstants.IS_CORE) {
			MainApplication.logger.i("DriverCoreActivity", "从非今天刷新到今天");
			titleDate.setText("今天");
			time = new Date().getTime();
			showProgressDialog();
			ttsHandler.postDelayed(runnable, 1);
			currPage = page;
			mViewPager.setCurrentItem(page - 1);
		}
		DrivewayConstants.IS_CORE = true;
		// A new receiver is registered on every resume and unregistered in onPause, so broadcasts
		// are handled only while the activity is in the foreground.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.ANAYLSE_RECEIVER");
		registerReceiver(receiver, filter);
		// 服务开关已打开时启动定位服务
		boolean serviceEnabled = sp.getBoolean("PingAnXing_Service", true);
		// Starts the location service only when GPS is on, the preference (true by default) allows
		// it, the service is not already running, and ServiceUtil's check passes.
		if(gpsOPen(this)&&serviceEnabled)
			if (!ServiceUtil.isServiceRunning(this,"com.pingan.driverway.service.AMapLocationService")&&ServiceUtil.isOpenPinganXingService(this))
				startService(new Intent(getApplicationContext(),AMapLocationService.class));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the registration in onResume. Without it, each pause would leave a receiver
		// registered.
		if ( receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
    
}
