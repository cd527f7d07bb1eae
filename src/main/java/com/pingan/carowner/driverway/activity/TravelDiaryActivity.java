/*
 * Shows one recorded trip: its route and flagged driving events on an AMap map, a draggable speed
 * chart under it, an editable comment, and share and delete actions. onCreate reads the trip's
 * start times, end time and id from the intent. It loads the stored RoadWayInfo for the comment
 * and asks DataPolicy for the trip points, which come back through the two onEvent callbacks. Most
 * later work runs on ttsHandler: the points arrive as GET_NETWOEK_DATA, marker and route building
 * follows as posted work, and chart points, car-marker moves, badge counts and dialog dismissal
 * each reach handleMsg as their own message type. buttonCondition holds eight per-type filter
 * switches, persisted as abnormal_0 to abnormal_7, that decide which event markers are visible.
 * While the event panel is open, dragging along the chart finds the record under the finger in
 * mapBottomSpeed, moves the car marker there and shows that record's time and speed.
 */
package com.pingan.carowner.driverway.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.model.TravelRecord;
import com.pingan.carowner.driverway.util.AbnormalDecodeStressInfo;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.lineView;
import com.pingan.carowner.driverway.util.lineView.LineCoordinate;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.ActivityHelper;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the map's info-window contents and its marker and info-window click handling, and is
 * the speed chart's touch listener; DataPolicy calls back into the onEvent methods after being
 * handed this.
 */
@TargetApi(19)
public class TravelDiaryActivity extends DriverBaseActivity implements OnTouchListener, 
		InfoWindowAdapter, OnInfoWindowClickListener,
		OnMapLoadedListener,OnMarkerClickListener{
	
	/**
	 * Message codes dispatched in handleMsg; every what value must stay distinct because each
	 * selects one case there.
	 */
	private static final int GET_NETWOEK_DATA = 2;
	/**
	 * Carries one LineCoordinate for the speed chart, with arg1 set to the record's event type
	 * when that type is 7 or more.
	 */
	private static final int DRAW_LINE_VIEW = 1;
	private MapView mapView;
	AMap aMap;
	/**
	 * Route points in drawing order; INIT_MAP_ROUTE draws them as one polyline, and closing a
	 * bottom panel hands them back to the chart through setMapTouch.
	 */
	LatLng latLngs[];
	/**
	 * Position of every marker created through addMarkerTo, in the order they were added.
	 */
	List<LatLng> eventLocations;
	int travelId;
	Animation animationIn;
	Animation animationOut;
	LinearLayout linearLayoutTravelEventBottom;
	LinearLayout linearLayoutHumorRecordBottom;
	RelativeLayout relativeLayoutEventDialog;
	RelativeLayout layoutMapAnomalous;
	/**
	 * Trip end time from the intent, 0 when absent; passed unchanged to the point request.
	 */
	long endTime;
	/**
	 * Screen width in pixels; together with dialogWidth it sets the chart's horizontal scale in
	 * drawSpeedLine and the drag limits in onTouch.
	 */
	int screenWidth;
	/**
	 * Measured width of the floating speed dialog; it stays 0 until onWindowFocusChanged first
	 * runs, and half of it is the chart's left offset.
	 */
	int dialogWidth;
	RelativeLayout layoutDialogLine;
	private TextView textViewDialogSpeed;
	private int screenHeight;
	Button buttonViewMapT;
	LinearLayout linearLayoutHumorRecord, linearLayoutTravelEvent,
			layoutBottom;
	lineView lineViewBottom;
	/**
	 * Layout params of the speed dialog and of the vertical guide line, captured once in
	 * onWindowFocusChanged; onTouch changes their leftMargin, so they must be captured before the
	 * first drag.
	 */
	private RelativeLayout.LayoutParams layoutParams,layoutParams2;
	private TextView textView_travel_diay_line_bottom;
	/**
	 * One shared loading dialog; initDialog replaces its content on each call and
	 * DISMISS_PROGRESS_DIALOG hides it.
	 */
	Dialog progressDialog;
	// 异常数字设置数据
	private List<Integer> anomalousNumberSet;
	// 异常数字显示控件
	private List<TextView> anomalousShowSet;
	
	// 标签
	public static final int GET_ABNORMAL_ADDRESS = 0;
	private static final int DISMISS_PROGRESS_DIALOG = 7;
	private static final int INIT_MAP_RUN = 4;
	private static final int INIT_MAP_ROUTE = 3;
	private static final int CLEAN_DATA = 6;
	private final static int SHOW_ABNORMAL_NUMBE = 5;
	
	/**
	 * Created with the activity on the main thread, so posted Runnables and messages from the data
	 * callbacks all run there one after another, in queue order.
	 */
	MyHandler ttsHandler=new MyHandler(this);

	Marker markerStart, markerEnd;
	private Marker markerEvent;
	/**
	 * Holds the activity only weakly so queued messages do not keep it reachable; once it has been
	 * collected, messages are dropped instead of handled.
	 */
	static class MyHandler extends Handler{
	    WeakReference<TravelDiaryActivity> weakReference;
	     
	    MyHandler(TravelDiaryActivity activity){
	        weakReference = new WeakReference<TravelDiaryActivity>(activity);
	    }
	     
	    @Override
	    public void handleMessage(Message msg) {
	        TravelDiaryActivity activity =  weakReference.get();
	        if (activity != null){
                //执行业务逻辑
	        	activity.handleMsg(msg);
	        }
	    }
	};
	
	/**
	 * Moving marker driven by INIT_MAP_RUN; while it is null those messages change nothing.
	 */
	Marker markerCar = null;
	/**
	 * Top of the chart's baseline view, measured once; speed points are plotted upward from it.
	 */
	int linetop = 0;
	/**
	 * True until the first window focus change has measured the views.
	 */
	private boolean ViewLoad = true;
	/**
	 * Every marker added to the map, in order; setMarkerVisble begins at index 2, so the first two
	 * entries are never toggled by the filters.
	 */
	List<Marker> markers;
	
	/**
	 * Gate for drawSpeedLine: the event-panel handler raises it only around its own call and
	 * lowers it afterwards, so other calls return early.
	 */
	boolean lineDraw = true;
	/**
	 * True while the comment field is in edit mode; each click on the save button flips it.
	 */
	boolean comment = false;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
	/**
	 * Formats the dialog speed in km/h with one decimal, e.g. 45.0.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.0");
	boolean mapZoom = false;
	/**
	 * Open state of the event panel and the comment panel; when a panel closes, the chart's
	 * map-touch points come back only if the other flag is false.
	 */
	boolean travelEvent = false;
	boolean humorRecord = false;
	/**
	 * Most recently loaded icon; many paths overwrite it and CLEAN_DATA recycles whichever one is
	 * last.
	 */
	Bitmap bitmap;
	@SuppressLint("UseSparseArrays")
	Map<Integer, Object> mapBottomSpeed = new HashMap<Integer, Object>();
	/**
	 * Trip points from the last GET_NETWOEK_DATA; while null, the filter button does nothing.
	 */
	ArrayList<TravelRecord> gpss;
	/**
	 * Event marker for each record id, so a chart drag over an event record can open that marker's
	 * info window.
	 */
	Map<Long, Marker> mapMarkLines;
	/**
	 * Eight filter switches for event indices 0 to 7, in the same order as imageSetOn and
	 * imageSetOff; true means markers of that type are shown.
	 */
	List<Boolean> buttonCondition;
	List<TravelRecord> routeDataSet;
	/**
	 * Records plotted on the speed chart, one point each.
	 */
	List<TravelRecord> lineDataSet;
	List<TravelRecord> mapAbnormal;
	/**
	 * Stored record of this trip, looked up by stime[0] in seconds; null when none is found, which
	 * blocks sharing and saving the comment.
	 */
	private RoadWayInfo roadWayInfo;
	/**
	 * Every Dialog passed through initDialog; the same progressDialog is appended on each call, so
	 * it may appear several times.
	 */
	private ArrayList<Dialog> list = new ArrayList<Dialog>();
	/**
	 * Chart x where the open event info window was last tracked; 0 means nothing tracked yet. See
	 * onTouch.
	 */
	private int abnormal = 0;
	private TextView textViewAnomalousSum;
	/**
	 * Default shared preferences holding the switches abnormal_0 to abnormal_7 and the
	 * firstPageInfo flag.
	 */
	private SharedPreferences preferences;

	ImageView imageViewTitleDriver, imageViewTitleHumor, imageViewAnomalousMap;
	ImageView imageViewSpeedSet, imageViewSpeedUpSet, imageViewSpeedCutSet;
	ImageView imageViewSwerveSet, imageViewPhoneSet, imageViewMailSet, imageViewTiredSet;
	/**
	 * Filter popup with per-type counts and on/off switches, shown under the top number bar.
	 */
	PopupWindow TopPopupWindowAnomalou;
	TextView textViewTravelDiarySave;
	
	EditText textViewHumorRecordInput;
	InputMethodManager inputMethodManage;
	/**
	 * Database helper that stores a comment once the server has accepted it.
	 */
	private TravelDBHelper helper;
	
	AbnormalDecodeStressInfo decodeStressInfo;
	
	 // 异常显示图片组
	int[] imageSet = {
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_speed_line,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_speed_up_line,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_speed_cut_line,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_swerve_line,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_phone_line,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_mail_line,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_tired_line,
				com.pingan.carowner.R.drawable.driver_way_travel_start,
				com.pingan.carowner.R.drawable.driver_way_travel_end };

	 // 异常显示开图组(异常驾驶)
	private int[] imageSetOn = {
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_speed,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_speed_up,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_speed_cut,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_swerve,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_phone,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_mail,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_tired,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_right,
	};
	// 异常显示关图组(异常驾驶)
	private int[] imageSetOff = {
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_speed_no,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_speed_up_no,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_speed_cut_no,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_swerve_no,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_phone_no,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_mail_no,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_tired_on,
				com.pingan.carowner.R.drawable.driver_day_travel_diary_map_abnormal_right_no };

	/**
	 * Wires all views, reads the intent, starts the point request when start times are given, and
	 * restores the filter switches; the map content itself is built later, when the points arrive
	 * on ttsHandler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_way_activity_travel_diary);
		TalkingdataCommon.addTalkData(this, "进入详情页", "进入详情页", null);
		// The page timer started here is ended in onDestroy.
		TCAgent.onPageStart(this, "详情页计时");
		
		helper = TravelDBHelper.getInstance(this);
		decodeStressInfo = new AbnormalDecodeStressInfo(this, ttsHandler);
		lineViewBottom = (lineView) findViewById(R.id.lineView_driver_way_travel_diay);
		progressDialog = new Dialog(this, R.style.CustomProgressDialog);
		mapView = (MapView) findViewById(R.id.driver_way_travel_diay_map);
		// MapView must receive the activity's lifecycle calls; this call and the overrides further
		// down forward them.
		mapView.onCreate(savedInstanceState);

		linearLayoutTravelEventBottom = (LinearLayout) findViewById(R.id.linearlayout_driver_wag_travel_diay_travel_event_view_bottom);
		linearLayoutHumorRecordBottom = (LinearLayout) findViewById(R.id.linearlayout_driver_wag_travel_diay_humor_record_view_bottom);
		relativeLayoutEventDialog = (RelativeLayout) findViewById(R.id.relativeLayout_driver_way_travel_core_event_dialog_move);
		imageViewTitleDriver= (ImageView) findViewById(R.id.imageView_driver_day_travel_diary_bottom_title_driver_record);
		linearLayoutHumorRecord = (LinearLayout) findViewById(R.id.linearlayout_driver_wag_travel_diay_humor_record_view);
		linearLayoutTravelEvent = (LinearLayout) findViewById(R.id.linearlayout_driver_wag_travel_diay_travel_event_view);
		imageViewTitleHumor = (ImageView) findViewById(R.id.imageView_driver_day_travel_diary_bottom_title_humor_record);
		layoutMapAnomalous = (RelativeLayout) findViewById(R.id.relativeLayout_dirver_way_travel_diary_map_anomalous);
		imageViewAnomalousMap = (ImageView) findViewById(R.id.imageView_dirver_way_travel_diary_map_anomalous);
		
		textViewHumorRecordInput = (EditText) findViewById(R.id.textView_driver_way_travel_humor_record_input);
		textViewDialogSpeed = (TextView) findViewById(R.id.textView_driver_way_travel_core_event_dialog_speed);
		textView_travel_diay_line_bottom = (TextView) findViewById(R.id.textView_travel_diay_line_bottom);
		layoutBottom = (LinearLayout) findViewById(R.id.linearlayout_driver_way_travel_diay_bottom_anim);
		TextView textViewTravelDiaryShare = (TextView) findViewById(R.id.textView_driver_day_travel_diary_share);
		textViewTravelDiarySave =  (TextView) findViewById(R.id.textView_driver_day_travel_diary_save);
		TextView drivingTime = (TextView) findViewById(R.id.driver_way_travel_diay_drivingtime);
		TextView mileage = (TextView) findViewById(R.id.driver_way_travel_diay_mileages);
		textViewAnomalousSum = (TextView) findViewById(R.id.textView_map_anomalous);
	    buttonViewMapT = (Button) findViewById(R.id.button_driver_way_touch);
	    layoutDialogLine = (RelativeLayout) findViewById(R.id.relativeLayout_driver_way_travel_core_event_dialog_move_line);
		
		// Must exist before the request below, whose answer comes back through onEvent(Map).
		dataPolicy = new DataPolicy(this);
		
		// Intent extras: travelId and endTime default to 0, and startTime may be null, in which
		// case no points are requested and the map keeps its initial view.
		travelId = getIntent().getIntExtra("travelId", 0);
		endTime = getIntent().getLongExtra("endTime", 0L);
		stime = getIntent().getLongArrayExtra("startTime");
		// The progress dialog is shown only when a request is actually made; the callback closes
		// it through DISMISS_PROGRESS_DIALOG.
		if(stime != null && stime.length != 0){
			initDialog("加载中...");
			progressDialog.show();
			dataPolicy.findOriginalTripPointsToMobile(true, stime, travelId, endTime, this);
			
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// 获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		// Screen size in pixels, used for the chart scale and for the drag limits in onTouch.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		String time = getIntent().getStringExtra("drivingTime");
		double meileages = getIntent().getDoubleExtra("mileage", 0);
		drivingTime.setText("行驶时长:" + time);
		DecimalFormat df = new DecimalFormat("###0.0");
		// The mileage extra is in metres: 12345 becomes 12.345 km and is shown as 12.3 km after
		// half-up rounding to one decimal.
		df.setRoundingMode(RoundingMode.HALF_UP);
		mileage.setText("行驶里程:" + df.format(meileages / 1000) + " km");
		
		TravelDBHelper dbHelper = TravelDBHelper.getInstance(this);
		// Trip lookups are scoped to the signed-in account.
		String accountId = UserSession.getInstance(this).getUserId();
		if(stime!=null && stime.length>0){
			// stime[0] is in milliseconds and the stored trip id in seconds, e.g. 1500000000123
			// becomes 1500000000; only the first match is used.
			List<RoadWayInfo> wayInfos = dbHelper.getRoadWayInfoByRoadWayId(stime[0]/1000, accountId);
			if(wayInfos.size()>0){
				roadWayInfo = wayInfos.get(0);
			}else{
				roadWayInfo = null;
			}
		}
		// The literal text "null" is treated like a missing comment, so it never shows in the
		// field.
		if(roadWayInfo != null && roadWayInfo.getComment()!=null 
				&& !roadWayInfo.getComment().equals("null")){
			textViewHumorRecordInput.setText(roadWayInfo.getComment());
		}else{
			textViewHumorRecordInput.setText("");
		}
		// The field starts read-only, and the button text names the action its next click will
		// take.
		textViewTravelDiarySave.setText("编  辑");
		textViewHumorRecordInput.setFocusable(false);
		inputMethodManage = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		animationIn = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.driver_way_translate_bottom_in);
		animationOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.driver_way_translate_bottom_out);
		// Hides the bottom block only after the slide-out finishes, so the animation stays visible
		// to its end.
		animationOut.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						layoutBottom.setVisibility(View.GONE);
				}
		});
		// The chart reads its own filter preferences and sends its touches to onTouch.
		lineViewBottom.getAbnormalPreference(this);
		lineViewBottom.setOnTouchListener(this);
		lineViewBottom.setFilterTouchesWhenObscured(false);
		buttonViewMapT.getBackground().setAlpha(50);
		buttonViewMapT.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				lineViewBottom.setMapTouch(null);
			}
		});
		textViewTravelDiarySave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// In edit mode the click saves: the field turns read-only first, then a request
				// goes out only with network, non-empty trimmed text and a loaded roadWayInfo that
				// has a road-way value. Empty text leaves edit mode with no request and no
				// message.
				if (comment) {
					comment = false;
					textViewTravelDiarySave.setText("编  辑");
					textViewHumorRecordInput.setFocusable(false);
					String comment = textViewHumorRecordInput.getText()
							.toString().trim();
					if (BitmapLoader.isNetworkAvailable(getApplicationContext())) {
						if (comment != null && !comment.equals("")) {
							if(roadWayInfo!=null && roadWayInfo.getRoadwayvalue()!=null){
								initDialog("数据保存中...");
								progressDialog.show();
								// The trip is identified by its start time in seconds; the button
								// stays unclickable until onEvent(String) re-enables it.
								dataPolicy.updateTripComment(String.valueOf(stime[0] / 1000L), comment, TravelDiaryActivity.this);
								textViewTravelDiarySave.setClickable(false);
							}else{
								Toast.makeText(TravelDiaryActivity.this, "数据没准备好，请稍后再试!", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "网络不给力,请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Otherwise enter edit mode: make the field focusable, put the cursor at the
					// end and open the keyboard.
					textViewHumorRecordInput.setFocusable(true);
					textViewHumorRecordInput.setFocusableInTouchMode(true);
					textViewHumorRecordInput.requestFocus();
					textViewHumorRecordInput.setSelection(textViewHumorRecordInput.getText().toString().length());
					inputMethodManage.showSoftInput(textViewHumorRecordInput, 0);
					textViewTravelDiarySave.setText("保  存");
					comment = true;
				}
			}
		});
		
		textViewTravelDiaryShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TalkingdataCommon.addTalkData(TravelDiaryActivity.this, "点击分享按钮", "点击分享按钮", null);
				try{
					// Sharing needs the stored trip's travel id; any exception while starting the
					// share shows the same not-loaded message.
					if(roadWayInfo != null){
						ShareManage.doShareTravelRecord(TravelDiaryActivity.this, String.valueOf(roadWayInfo.getTravelid()));
					}else{
						Toast.makeText(TravelDiaryActivity.this, "数据还未加载完成，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					Toast.makeText(TravelDiaryActivity.this, "数据还未加载完成，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		findViewById(R.id.driver_wat_travel_back).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike the hardware back key, which goes through CLEAN_DATA and sets
						// result 100, this clears the bitmap cache and finishes without setting a
						// result.
						BitmapLoader.clear();
						finish();
					}
				});
		
		// Deleting asks for confirmation first (删除行程 dialog); only 确定 sends the request.
		findViewById(R.id.driver_way_travel_detele).setOnClickListener(new TripDeleteClickListener(this));

		// On first creation the map is fetched once and the camera placed on a fixed wide view at
		// zoom 5, which stays until INIT_MAP_ROUTE fits the route.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(33.580000, 106.420000), 5));// 调整缩放比例
			aMap.setOnCameraChangeListener(new OnCameraChangeListener() {
				
				@Override
				public void onCameraChangeFinish(CameraPosition arg0) {
				}
				
				@Override
				public void onCameraChange(CameraPosition arg0) {
				}
			});
		}
		// The activity itself handles map load, marker clicks, info-window contents and
		// info-window clicks.
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		
		// Reads eight switches from abnormal_0 to abnormal_7, each defaulting to shown; index 7
		// belongs to the eighth popup icon.
		buttonCondition = new ArrayList<Boolean>();
		for (int i = 0; i < 8; i++) {
			buttonCondition.add(preferences.getBoolean("abnormal_" + i, true));
		}
		// 打开地图事件详情窗口
		linearLayoutTravelEvent.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closing the event panel: the chart gets its map-touch points back only
						// when the comment panel is not open.
						if (travelEvent) {
							TalkingdataCommon.addTalkData(TravelDiaryActivity.this, "点击地图事件详情按钮", "点击地图事件详情按钮", null);
							lineDraw = true;
							travelEvent = false;
							if(!humorRecord){
								lineViewBottom.setMapTouch(latLngs);
							}
							relativeLayoutEventDialog.setVisibility(View.GONE);
							layoutDialogLine.setVisibility(View.GONE);
							linearLayoutTravelEventBottom.setVisibility(View.GONE);
							imageViewTitleDriver.setImageResource(com.pingan.carowner.R.drawable.driver_day_travel_diary_bottom_travel_event_no);
						} else {
							// Opening it draws the chart once: lineDraw is raised only for this
							// call and lowered after it, so drawSpeedLine will not redraw while
							// the panel stays open.
							lineDraw = true;
							drawSpeedLine();
							lineDraw = false;
							travelEvent = true;
							lineViewBottom.setMapTouch(null);
							linearLayoutTravelEventBottom.setVisibility(View.VISIBLE);
							imageViewTitleDriver.setImageResource(com.pingan.carowner.R.drawable.driver_day_travel_diary_bottom_travel_event);
						}
						// Either way the comment panel's view and the filter area are hidden, so
						// the two bottom panels never show together.
						linearLayoutHumorRecordBottom.setVisibility(View.GONE);
						layoutMapAnomalous.setVisibility(View.GONE);
						imageViewAnomalousMap.setBackgroundResource(R.drawable.driver_day_travel_diary_map_abnormal_right_on);
						imageViewTitleHumor.setImageResource(com.pingan.carowner.R.drawable.driver_day_travel_diary_bottom_humor_no);
					}
				});

		// 打开心情记录详情窗口
		linearLayoutHumorRecord.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The same toggle for the comment panel; the chart's map-touch points
						// return only when the event panel is closed.
						if (humorRecord) {
							TalkingdataCommon.addTalkData(TravelDiaryActivity.this, "点击畅途心情按钮", "点击畅途心情按钮", null);
							lineDraw = true;
							humorRecord = false;
							
							if(!travelEvent){
								lineViewBottom.setMapTouch(latLngs);
							}
							linearLayoutHumorRecordBottom.setVisibility(View.GONE);
							imageViewTitleHumor.setImageResource(com.pingan.carowner.R.drawable.driver_day_travel_diary_bottom_humor_no);
						} else {
							lineDraw = false;
							humorRecord = true;
							lineViewBottom.setMapTouch(null);
							linearLayoutHumorRecordBottom.setVisibility(View.VISIBLE);
							imageViewTitleHumor.setImageResource(com.pingan.carowner.R.drawable.driver_day_travel_diary_bottom_humor);
						}
						// Opening or closing the comment panel always hides the event panel's
						// view, its speed dialog and its guide line.
						linearLayoutTravelEventBottom.setVisibility(View.GONE);
						relativeLayoutEventDialog.setVisibility(View.GONE);
						layoutDialogLine.setVisibility(View.GONE);
						imageViewTitleDriver.setImageResource(com.pingan.carowner.R.drawable.driver_day_travel_diary_bottom_travel_event_no);
					}
				});

		View popupWindowView = getLayoutInflater().inflate(
				R.layout.driver_way_travel_diary_popupwindow_top, null);

		// For OBD terminals one row of the filter popup is hidden; the type defaults to mobile
		// when unset.
		String type = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.TERMINAL_TYPE, Constants.MOBILE);
		if(type != null && type.equals(Constants.OBD)){
			popupWindowView.findViewById(R.id.driver_way_traverl_diary_popupwindows_top_linearLayout2).setVisibility(View.GONE);
		}
		
		// 异常数字显示控件
		anomalousShowSet = new ArrayList<TextView>();
		TextView textViewAnomalousSpeed = (TextView) popupWindowView.findViewById(R.id.textView_anomalous_speed_number);
		TextView textViewAnomalousSpeedUp = (TextView) popupWindowView.findViewById(R.id.textView_anomalous_speedUp_number);
		TextView textViewAnomalousSpeedCut = (TextView) popupWindowView.findViewById(R.id.textView_anomalous_speedCut_number);
		TextView textViewAnomalousSwerve = (TextView) popupWindowView.findViewById(R.id.textView_anomalous_swerve_number);
		TextView textViewAnomalousPhone = (TextView) popupWindowView.findViewById(R.id.textView_anomalous_phone_number);
		TextView textViewAnomalousMail = (TextView) popupWindowView.findViewById(R.id.textView_anomalous_mail_number);
		TextView textViewAnomalousTired = (TextView) popupWindowView.findViewById(R.id.textView_anomalous_tired_number);
		anomalousShowSet.add(textViewAnomalousSpeed);
		anomalousShowSet.add(textViewAnomalousSpeedUp);
		anomalousShowSet.add(textViewAnomalousSpeedCut);
		anomalousShowSet.add(textViewAnomalousSwerve);
		anomalousShowSet.add(textViewAnomalousPhone);
		anomalousShowSet.add(textViewAnomalousMail);
		anomalousShowSet.add(textViewAnomalousTired);

		// 异常数字数据
		anomalousNumberSet = new ArrayList<Integer>();
		// Counters start at 0 and only addMarkerTo raises them.
		for (int i = 0; i < 7; i++) {
			anomalousNumberSet.add(0);
		}
		
		// 异常图标设置
		List<ImageView> imageViewsSet = new ArrayList<ImageView>();
		imageViewSpeedSet = (ImageView) popupWindowView.findViewById(R.id.imageView_anomalous_speedSet);
		imageViewSpeedUpSet = (ImageView) popupWindowView.findViewById(R.id.imageView_anomalous_speedUpSet);
		imageViewSpeedCutSet = (ImageView) popupWindowView.findViewById(R.id.imageView_anomalous_speedCutSet);
		imageViewSwerveSet = (ImageView) popupWindowView.findViewById(R.id.imageView_anomalous_swerveSet);
		imageViewPhoneSet = (ImageView) popupWindowView.findViewById(R.id.imageView_anomalous_phoneSet);
		imageViewMailSet = (ImageView) popupWindowView.findViewById(R.id.imageView_anomalous_mailSet);
		imageViewTiredSet = (ImageView) popupWindowView.findViewById(R.id.imageView_anomalous_tiredSet);
		ImageView imageViewAnomalousUnknown = (ImageView) popupWindowView.findViewById(R.id.imageView_anomalous_Nnknown);
		imageViewsSet.add(imageViewSpeedSet);
		imageViewsSet.add(imageViewSpeedUpSet);
		imageViewsSet.add(imageViewSpeedCutSet);
		imageViewsSet.add(imageViewSwerveSet);
		imageViewsSet.add(imageViewPhoneSet);
		imageViewsSet.add(imageViewMailSet);
		imageViewsSet.add(imageViewTiredSet);
		imageViewsSet.add(imageViewAnomalousUnknown);
		
		// 异常开关 初始化
		int size = buttonCondition.size() - 1;
		for (int i = 0; i < size; i++) {
			if (buttonCondition.get(i)) {
				bitmap = BitmapLoader.load(this, imageSetOn[i]);
				imageViewsSet.get(i).setImageBitmap(bitmap);
			} else {
				bitmap = BitmapLoader.load(this, imageSetOff[i]);
				imageViewsSet.get(i).setImageBitmap(bitmap);
			}
		}

		// Empties only this local list; the views keep their images and are wired below.
		imageViewsSet.clear();
		// Each type switch gets its own listener class, which is given this activity.
		imageViewSpeedSet.setOnClickListener(new SpeedButtonClickListener(this));

		imageViewSpeedUpSet.setOnClickListener(new SpeedUpButtonClickListener(this));

		imageViewSpeedCutSet.setOnClickListener(new SpeedCutButtonClickListener(this));

		imageViewSwerveSet.setOnClickListener(new SwerveButtonClickListener(this));

		imageViewPhoneSet.setOnClickListener(new PhoneButtonClickListener(this));

		imageViewMailSet.setOnClickListener(new MailButtonClickListener(this));

		imageViewTiredSet.setOnClickListener(new TiredButtonClickListener(this));

		imageViewAnomalousUnknown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles switch 7, saves it and flips the matching markers; markers are flipped
				// rather than set, so they stay right only while their visibility matches the
				// switch.
				if (buttonCondition.get(7)) {
					buttonCondition.set(7, false);
					bitmap = BitmapLoader.load(TravelDiaryActivity.this, imageSetOff[7]);
					imageViewAnomalousUnknown.setImageBitmap(bitmap);
					setAbnormal(7, false);
					setMarkerVisble(7);
				} else {
					buttonCondition.set(7, true);
					bitmap = BitmapLoader.load(TravelDiaryActivity.this, imageSetOn[7]);
					imageViewAnomalousUnknown.setImageBitmap(bitmap);
					setAbnormal(7, true);
					setMarkerVisble(7);
				}
			}
		});

		// 异常地图搜索图标
		ImageView imageViewAnomalousTop = (ImageView) popupWindowView.findViewById(R.id.imageView_dirver_way_travel_diary_anomalous_top);
		// Made focusable so the popup itself receives the back key through the listener below.
		TopPopupWindowAnomalou = new PopupWindow(popupWindowView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		TopPopupWindowAnomalou.setTouchable(true);
		TopPopupWindowAnomalou.setOutsideTouchable(true);
		// 设置popupWindow背景图片
		TopPopupWindowAnomalou.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
		TopPopupWindowAnomalou.getContentView().setFocusableInTouchMode(true);
		TopPopupWindowAnomalou.getContentView().setFocusable(true);
		// Back closes the popup, and returning false lets the key event go on to other handlers.
		TopPopupWindowAnomalou.getContentView().setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					TopPopupWindowAnomalou.dismiss();
				}
				return false;
			}
		});

		imageViewAnomalousTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TopPopupWindowAnomalou.dismiss();
			}
		});
		// However the popup closes, the filter icon returns to its normal image.
		TopPopupWindowAnomalou.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				imageViewAnomalousMap.setBackgroundResource(R.drawable.driver_day_travel_diary_map_abnormal_right_on);
			}
		});
		// Writes switch 0 back with the value just read, so the stored set is unchanged.
		setAbnormal(0, buttonCondition.get(0));
	}

	/**
	 * 点击图标弹出PopupWindow
	 */
	public void doBottomPopupWindow(View view) {
		// The filter popup opens under the top number bar only after points have loaded and only
		// if it is not already showing; the icon shows its pressed image until the popup is
		// dismissed.
		View popupWindowTop = findViewById(R.id.linearLayout_driver_way_travel_diay_number_top);
		switch (view.getId()) {
		case com.pingan.carowner.R.id.imageView_dirver_way_travel_diary_map_anomalous:
			if (gpss != null) {
				TalkingdataCommon.addTalkData(this, "点击筛选按钮", "点击筛选按钮", null);
				if (TopPopupWindowAnomalou != null && !TopPopupWindowAnomalou.isShowing()) {
					TopPopupWindowAnomalou.showAsDropDown(popupWindowTop, 0, 0);
					view.setBackgroundResource(R.drawable.driver_day_travel_diary_map_abnormal_right_no);
				}
			}
			break;
		}
	}

	/**
	 * Code 0 zooms out one level and 1 zooms in one level; other codes do nothing.
	 */
	final void changeCamera(int code) {
		switch (code) {
		case 0:
			aMap.animateCamera(CameraUpdateFactory.zoomOut(), null);
			break;

		case 1:
			aMap.animateCamera(CameraUpdateFactory.zoomIn(), null);
			break;
		}
	}

	/**
	 * 初始化Dialog参数
	 */
	final void initDialog(String text) {
		// Each call builds fresh content with the given text and starts its spinner animation.
		View layout = LayoutInflater.from(this).inflate(R.layout.driver_way_integral_dialog, null);
		LinearLayout bg_View = (LinearLayout) layout.findViewById(R.id.driver_way_integral_dialog_view);
		LinearLayout refresh_icon_View = (LinearLayout) layout.findViewById(R.id.layout_driver_way_integral_refresh_icon);
		ImageView imageView = (ImageView) layout.findViewById(R.id.driver_way_integral_dialog_img);
		TextView tv = (TextView) layout.findViewById(R.id.progress_info_text);
		tv.setText(text);
		// 加载动画
		Animation hyperspaceJump = AnimationUtils.loadAnimation(this, R.anim.driver_way_core_loading);
		// 使用ImageView显示动画
		imageView.startAnimation(hyperspaceJump);
		refresh_icon_View.getBackground().setAlpha(100);
		// 设置加载信息
		progressDialog.setContentView(bg_View);
		progressDialog.setCanceledOnTouchOutside(true);
		// DISMISS_PROGRESS_DIALOG later dismisses every entry collected here.
		list.add(progressDialog);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the page timer started in onCreate, then forwards destruction to the MapView.
		TCAgent.onPageEnd(this, "详情页计时");
		list.clear();
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		TCAgent.onResume(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The back key goes through CLEAN_DATA, which drops cached data, sets result 100 and
			// finishes.
			ttsHandler.sendEmptyMessage(CLEAN_DATA);
		}
		return super.onKeyDown(keyCode, event);
	}

			/**
			 * Handles every queued message on the main thread; each case performs one kind of
			 * update, so work from callbacks and posted tasks runs one item at a time.
			 */
			private void handleMsg(Message msg) {
				switch (msg.what) {
				// The names list is indexed by the number before the first '*' of a marker title;
				// render reads it.
				case GET_ABNORMAL_ADDRESS:
					// 获取异常点地址名称
					abnormalLocationNames = (List<String>) msg.obj;
					break;
				case DRAW_LINE_VIEW:
					// Adds one chart point; event records, with arg1 of 7 or more, also get a dot
					// that carries their type.
					LineCoordinate coordinate = (LineCoordinate) msg.obj;
					lineViewBottom.setLinePoint(coordinate.getX(),coordinate.getY());
					if(msg.arg1 >= 7){
						lineViewBottom.setDotPoint(coordinate.getX(),coordinate.getY(),msg.arg1);
					}
					break;
				case GET_NETWOEK_DATA:
					// 获取网络部分数据
					gpss = (ArrayList<TravelRecord>) msg.obj;
					// Marker building is posted rather than run inline, so it runs after
					// everything already queued. RouteMarkerInitializer fills latLngs, the event
					// lists and lineDataSet, adds the markers, then sends SHOW_ABNORMAL_NUMBE and
					// INIT_MAP_ROUTE.
					ttsHandler.post(new RouteMarkerInitializer(TravelDiaryActivity.this));
					break;
				case INIT_MAP_RUN:
					// Moves the car marker; ACTION_UP in onTouch sends LatLng(0,0) here.
					LatLng latLng = (LatLng) msg.obj;
					if (markerCar != null) {
						markerCar.setPosition(latLng);
						aMap.postInvalidate();
					}
					break;
				case INIT_MAP_ROUTE:
					// Draws the whole route as one 7 px polyline, then, when eventLayer exists,
					// fits the camera to its points with 1000 px of padding.
					aMap.addPolyline(new PolylineOptions().add(latLngs)
							.color(-34304)).setWidth(7);
					if (eventLayer != null) {
						// eventLayer must hold at least four points here; only indexes 0 to 3 are
						// used.
						LatLngBounds bounds = new LatLngBounds.Builder()
								.include(eventLayer.get(0))
								.include(eventLayer.get(1))
								.include(eventLayer.get(2))
								.include(eventLayer.get(3)).build();
	
						aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
								1000));
					}
					break;
				case SHOW_ABNORMAL_NUMBE:
					// Shows each type's count when it is above 0 and adds them up; e.g. counts
					// 2,0,1,0,0,0,0 show labels 2 and 1 and a total badge of 3. Zero labels become
					// invisible but keep their space.
					int number = anomalousNumberSet.size();
					int all = 0;
					for (int i = 0; i < number; i++) {
						final TextView btn = anomalousShowSet.get(i);
						if (anomalousNumberSet.get(i) > 0) {
							btn.setVisibility(View.VISIBLE);
							btn.setText("" + anomalousNumberSet.get(i));
							all += anomalousNumberSet.get(i);
						} else {
							btn.setVisibility(View.INVISIBLE);
						}
					}
	
					if (all > 0) {
						textViewAnomalousSum.setVisibility(View.VISIBLE);
						textViewAnomalousSum.setText(String.valueOf(all));
					} else {
						textViewAnomalousSum.setVisibility(View.INVISIBLE);
					}
					break;
				case CLEAN_DATA:
					// Drops cached arrays and lists, recycles the last loaded bitmap, sets result
					// 100 and finishes; the image arrays are null afterwards, so nothing may read
					// them once this has run.
					imageSet = null;
					imageSetOn = null;
					imageSetOff = null;
					if (bitmap != null) {
						bitmap.recycle();
					}
					if(abnormalLocationNames != null){
						abnormalLocationNames.clear();
					}
					if(buttonCondition != null){
						buttonCondition.clear();
					}
					if(mapBottomSpeed != null){
						mapBottomSpeed.clear();
					}
					if(gpss != null){
						gpss.clear();
					}
					setResult(100);
					finish();
					System.gc();
					break;
				case DISMISS_PROGRESS_DIALOG:
					// Dismisses every dialog collected by initDialog.
					if (list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							list.get(i).dismiss();
						}
					}
					break;
				}
			}

			/**
			 * 判断服务器返回点是否为非空
			 */
			private void addressJudge(TextView view, String address) {
				// The server sends the text "null" for a missing address; the address line is then
				// hidden rather than left blank.
				if (!address.equals("null")) {
					view.setText(address);
					view.setTextColor(Color.BLACK);
				} else {
					view.setVisibility(View.GONE);
				}
			}
			
		/**
		 * Fills one info window from the marker title, read as index*code*time. The part before
		 * the first '*' picks the address, the part between the first and last '*' is the event
		 * code, and the rest is shown as the time. E.g. 3*11* 08:15:02 gives address 3, code 11
		 * with the speed icon, and time " 08:15:02". Either number falls back to 0 when it does
		 * not parse.
		 */
		private void render(Marker marker, View view) {
			ImageView imageView = (ImageView) view.findViewById(R.id.imageView_driver_day_travel_diary_map_abnormal_icon);
			TextView textViewTime = (TextView) view.findViewById(R.id.textView_driver_day_travel_diary_map_abnormal_time);
			TextView textViewAdress = (TextView) view.findViewById(R.id.textView_driver_day_travel_diary_map_abnormal_location);
			String text = marker.getTitle();
	
			// Numeric type
			int start = text.indexOf('*');
			int end = text.lastIndexOf('*');
			String button = text.substring(start + 1, end);
			int sun = 0;
			try {
				sun = Integer.parseInt(button);
			} catch (Exception e) {
			}
			// Numeric location
			String address = "null";
			int number = 0;
			try {
				number = Integer.parseInt(text.substring(0, start));
			} catch (Exception e) {
			}
			// Without the names list the address stays "null", and addressJudge hides the line.
			if (abnormalLocationNames != null) {
				address = abnormalLocationNames.get(number);
			}
			// Numeric Time
			String abnormalTime = text.substring(end + 1, text.length());
			
			// Codes 1 and 2 show time and address with no icon. Codes 7 to 17 pick an icon and a
			// time colour, with pairs such as 9/10 and 14/15 sharing one look. Any other code
			// leaves the layout as inflated.
			switch (sun) {
			case 1:
				imageView.setVisibility(View.GONE);
				textViewTime.setText(text.substring(end + 1, text.length()));
				textViewTime.setTextColor(Color.BLACK);
				addressJudge(textViewAdress, address);
				break;
			case 2:
				imageView.setVisibility(View.GONE);
				textViewTime.setText(text.substring(end + 1, text.length()));
				textViewTime.setTextColor(Color.BLACK);
				addressJudge(textViewAdress, address);
				break;
			case 7:
				bitmap = BitmapLoader.load(this, R.drawable.driver_day_travel_diary_map_abnormal_speed_cut_icon);
				imageView.setImageBitmap(bitmap);
				textViewTime.setText(abnormalTime);
				textViewTime.setTextColor(-13785811);
				addressJudge(textViewAdress, address);
				break;
			case 8:
				bitmap = BitmapLoader.load(this, R.drawable.driver_day_travel_diary_map_abnormal_speed_up_icon);
				imageView.setImageBitmap(bitmap);
				textViewTime.setText(abnormalTime);
				textViewTime.setTextColor(-1299308);
				addressJudge(textViewAdress, address);
				break;
			case 9:
				bitmap = BitmapLoader.load(this, R.drawable.driver_day_travel_diary_map_abnormal_swerve_icon);
				imageView.setImageBitmap(bitmap);
				textViewTime.setText(abnormalTime);
				textViewTime.setTextColor(-7405384);
				addressJudge(textViewAdress, address);
				break;
			case 10:
				bitmap = BitmapLoader.load(this, R.drawable.driver_day_travel_diary_map_abnormal_swerve_icon);
				imageView.setImageBitmap(bitmap);
				textViewTime.setText(abnormalTime);
				textViewTime.setTextColor(-7405384);
				addressJudge(textViewAdress, address);
				break;
			case 11:
				bitmap = BitmapLoader.load(this, R.drawable.driver_day_travel_diary_map_abnormal_speed_icon);
				imageView.setImageBitmap(bitmap);
				textViewTime.setText(abnormalTime);
				textViewTime.setTextColor(-536045);
				addressJudge(textViewAdress, address);
				break;
			case 12:
				bitmap = BitmapLoader.load(this, R.drawable.driver_day_travel_diary_map_abnormal_phone_icon);
				imageView.setImageBitmap(bitmap);
				textViewTime.setText(abnormalTime);
				textViewTime.setTextColor(-65536);
				addressJudge(textViewAdress, address);
				break;
			case 13:
				bitmap = BitmapLoader.load(this, R.drawable.driver_day_travel_diary_map_abnormal_phone_icon);
				imageView.setImageBitmap(bitmap);
				textViewTime.setText(abnormalTime);
				textViewTime.setTextColor(-65536);
				addressJudge(textViewAdress, address);
				break;
			case 14:
				bitmap = BitmapLoader.load(this, R.drawable.driver_day_travel_diary_map_abnormal_mail_icon);
				imageView.setImageBitmap(bitmap);
				textViewTime.setText(abnormalTime);
				textViewTime.setTextColor(-11635516);
				addressJudge(textViewAdress, address);
				break;
			case 15:
				bitmap = BitmapLoader.load(this, R.drawable.driver_day_travel_diary_map_abnormal_mail_icon);
				imageView.setImageBitmap(bitmap);
				textViewTime.setText(abnormalTime);
				textViewTime.setTextColor(-11635516);
				addressJudge(textViewAdress, address);
				break;
			case 16:
				bitmap = BitmapLoader.load(this, R.drawable.driver_day_travel_diary_map_abnormal_phone_icon);
				imageView.setImageBitmap(bitmap);
				textViewTime.setText(abnormalTime);
				textViewTime.setTextColor(-65536);
				addressJudge(textViewAdress, address);
				break;
			case 17:
				bitmap = BitmapLoader.load(this, R.drawable.driver_day_travel_diary_map_abnormal_tired_icon);
				imageView.setImageBitmap(bitmap);
				textViewTime.setTextColor(-28379);
				textViewTime.setText(abnormalTime);
				addressJudge(textViewAdress, address);
				break;
			default:
				break;
			}
		}

			@Override
			public View getInfoContents(Marker marker) {
				View infoContent = getLayoutInflater().inflate(R.layout.driver_way_travel_diary_map_abnormal, null);
				render(marker, infoContent);
				return infoContent;
			}

			@Override
			public View getInfoWindow(Marker marker) {
				// Both callbacks build the same view; AMap uses a non-null getInfoWindow result as
				// the whole window.
				View view = getLayoutInflater().inflate(R.layout.driver_way_travel_diary_map_abnormal, null);
				render(marker, view);
				return view;
			}

			@Override
			public void onInfoWindowClick(Marker marker) {
				// Tapping the window closes it.
				marker.hideInfoWindow();
			}

			/**
			 * Counts the event under its type (0 to 6 only), creates its marker with the event
			 * time appended to text, and records it in eventLocations, mapMarkLines and markers.
			 * The marker starts hidden when its type's switch is off, so type must be 0 to 7 to
			 * index buttonCondition.
			 */
			public void addMarkerTo(final int type, final LatLng latLng, final int icon, final String text, final TravelRecord point) {
				switch (type) {
				case 0:
					int a0 = anomalousNumberSet.get(0);
					anomalousNumberSet.set(0, a0+1);
					break;
				case 1:
					int a1 = anomalousNumberSet.get(1);
					anomalousNumberSet.set(1, a1+1);
					break;
				case 2:
					int a2 = anomalousNumberSet.get(2);
					anomalousNumberSet.set(2, a2+1);
					break;
				case 3:
					int a3 = anomalousNumberSet.get(3);
					anomalousNumberSet.set(3, a3+1);
					break;
				case 4:
					int a4 = anomalousNumberSet.get(4);
					anomalousNumberSet.set(4, a4+1);
					break;
				case 5:
					int a5 = anomalousNumberSet.get(5);
					anomalousNumberSet.set(5, a5+1);
					break;
				case 6:
					int a6 = anomalousNumberSet.get(6);
					anomalousNumberSet.set(6, a6+1);
					break;
				}
				
				// Record ids below 10000000000 are taken as seconds and scaled to milliseconds
				// before formatting, e.g. 1500000000 becomes 1500000000000; larger ids are already
				// milliseconds.
				long second = point.getRecordid();
				if(second <10000000000L){
					second *= 1000;
				}
				Marker easyMarker = addMarkerToMapDome(latLng, text + " " + dateFormat.format(second), icon);
				eventLocations.add(latLng);
				mapMarkLines.put(point.getRecordid(), easyMarker);
				if (!buttonCondition.get(type)) {
					easyMarker.setVisible(false);
				}
				markers.add(easyMarker);
			}

			/**
			 * Adds one draggable marker with the given title and icon resource, and returns it so
			 * callers can show, hide or look it up later.
			 */
			public Marker addMarkerToMapDome(LatLng latLng, String html, int icon) {

				MarkerOptions makerOptions = new MarkerOptions();
				makerOptions.position(latLng);
				makerOptions.title(html);
				makerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
				makerOptions.draggable(true);

				return aMap.addMarker(makerOptions);
			}

			/**
			 * Created in onCreate; every server request on this screen goes through it and answers
			 * through onEvent.
			 */
			DataPolicy dataPolicy;

			/**
			 * Point-request callback: closes the loading dialog, then passes a non-empty Points
			 * list to handleMsg; an empty list leaves the map at its initial view.
			 */
			public void onEvent(Map<String, Object> result) {
				ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
				MainApplication.logger.i("TravelDiaryActivity","畅途行详情界面请求成功");
				ArrayList<TravelRecord> fList = (ArrayList<TravelRecord>) result.get("Points");
				if (fList.size() != 0) {
					Message msg = new Message();
					msg.what = GET_NETWOEK_DATA;
					msg.obj = fList;
					// The second argument is an absolute SystemClock.uptimeMillis time, not a
					// delay; 1000 ms after boot has already passed, so the message is due at once
					// and handled as soon as the looper reaches it.
					ttsHandler.sendMessageAtTime(msg, 1000);
				}
			}

			/**
			 * 删除、保存操作回调
			 */
			@Override
			public void onEvent(String tag) {
				// The tags delFail, triumph and networkError answer a delete; any other tag is
				// parsed as the JSON reply to a comment save.
				ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
				if (tag.equals("delFail")) {
					MainApplication.logger.error("TravelDiaryActivity","畅途行详情界面删除失败");
					Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
				
				} else if(tag.equals("triumph")){
					MainApplication.logger.i("DriverMainActivity","畅途行详情界面删除成功");
					// After a delete, firstPageInfo is set to 1, and result 200 tells the caller
					// the trip is gone.
					preferences.edit().putInt("firstPageInfo", 1).apply();
					imageSet = null;
					imageSetOn = null;
					imageSetOff = null;
					if(gpss != null){
						gpss.clear();
					}
					setResult(200);
					finish();
				} else if(tag.equals("networkError")){
					MainApplication.logger.error("TravelDiaryActivity","畅途行详情界面网络异常");
					Toast.makeText(getApplicationContext(), "删除失败，网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
				}else{
					try {
						// A reply without result.resultCode throws here and is shown as a network
						// error by the outer catch.
						String resultCode = new JSONObject(tag).getJSONObject("result").getString("resultCode");
						/**
						 * 单点登录判断
						 */
						try {
							JSONObject jObject = new JSONObject(tag);
							// A top-level code of 01 means the account is signed in elsewhere:
							// show the alert once, set firstPageInfo, and close all activities
							// when it is confirmed. This path returns before the save button is
							// re-enabled.
							if(jObject.has("code")){
								if(jObject.getString("code") != null && jObject.getString("code").equals("01")){
									if(!MessageDialogUtil.isShow()){
										MessageDialogUtil.showAlertDialog(TravelDiaryActivity.this, getString(R.string.dialog_defalut_title), "您的账号已在其他手机上登录", "确定", null);
									}
									PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("firstPageInfo", 1).apply();
									MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
										@Override
										public void onClick() {
											ActivityHelper.finishActivities();
										}
									});
									return;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only 00 counts as saved: the field's current text is written into
						// roadWayInfo and into the local table.
						if("00".equals(resultCode)){
							MainApplication.logger.i("TravelDiaryActivity","畅途行详情界面心情保存成功");
							String comment = textViewHumorRecordInput.getText().toString();
							roadWayInfo.setComment(comment);
							helper.updateToRoadWayInfoTable(roadWayInfo);
							Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
						}else if("01".equals(resultCode)){
							MainApplication.logger.error("TravelDiaryActivity","畅途行详情心情保存失败");
							Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
						}else if(resultCode.startsWith("fail")){
							MainApplication.logger.error("TravelDiaryActivity","畅途行详情心情保存失败");
							Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
						}else{
							MainApplication.logger.error("TravelDiaryActivity","畅途行详情心情保存失败" + resultCode);
							Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						MainApplication.logger.error("TravelDiaryActivity","畅途行详情心情保存返回解析失败");
						Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					// Re-enables the save button that was disabled when the request went out;
					// every JSON reply reaches this except the signed-in-elsewhere case.
					textViewTravelDiarySave.setClickable(true);
				}
			}

			@Override
			public void onMapLoaded() {
			}

			@Override
			public boolean onMarkerClick(Marker arg0) {
				// Returning false leaves marker clicks to the map's default handling.
				return false;
			}

			/**
			 * Start times from the intent in milliseconds; stime[0] identifies the trip in the
			 * lookup and in the comment save.
			 */
			long[] stime;
			
		/**
		 * Values below 10000000000 are taken as seconds and multiplied by 1000; e.g. 1500000000
		 * gives 1500000000000 ms, while 1500000000000 passes through unchanged.
		 */
		final double timeTransform(double time){
			return (time<10000000000L)?time*1000:time;
		}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Chart drag handler; it always returns true so the chart keeps receiving the rest of the
		// gesture.
		int actionCode = event.getAction();
		// x is shifted 8 px left and then used as the chart column to look up.
		int x = (int)event.getRawX()-8;
		int y = (int)event.getRawY();
		LatLng latLng = null;
		int[] location = new int[2];
		switch(actionCode) { 
			case MotionEvent.ACTION_DOWN: break;
			// On release the car marker is sent to LatLng(0,0).
			case MotionEvent.ACTION_UP:   
		        latLng = new LatLng(0,0);
				Message msgUP = new Message();
				msgUP.what = INIT_MAP_RUN;
				msgUP.obj = latLng;
				ttsHandler.sendMessage(msgUP);
				break;
			case MotionEvent.ACTION_MOVE:
				relativeLayoutEventDialog.getLocationOnScreen(location);
				// Drags count only in the bottom 400 px of the screen and only while the event
				// panel is open.
				if((screenHeight-400) <= y){
					if(travelEvent){
						// When x is at least half the dialog width and the dialog's current right
						// edge is on screen, the dialog is centred on x and the guide line set at
						// x-8; e.g. dialogWidth 200 and x 300 give dialog margin 200 and line
						// margin 292.
						if(x>= (dialogWidth/2) && (dialogWidth + location[0]) <= screenWidth){
							relativeLayoutEventDialog.setVisibility(View.VISIBLE);
							layoutDialogLine.setVisibility(View.VISIBLE);
							layoutParams.leftMargin =  x-(dialogWidth/2);
							relativeLayoutEventDialog.setLayoutParams(layoutParams);
							layoutParams2.leftMargin =  x-8;
							layoutDialogLine.setLayoutParams(layoutParams2);
							// mapBottomSpeed keys are whole pixel columns, so an x that falls
							// between two keys finds no record and leaves the marker and the text
							// as they were.
							if (gpss != null && mapBottomSpeed != null && mapBottomSpeed.get(x) != null) {
								// Moving 10 px or more from the tracked x closes the open event
								// window, while smaller moves update the tracked x. E.g. with 105
								// tracked, x 110 tracks 110; from 105, x 120 closes the window and
								// keeps 105.
								if (abnormal != 0 && Math.abs(abnormal - x) >= 10) {
									if (markerEvent != null) {
										markerEvent.hideInfoWindow();
										markerEvent = null;
									}
								} else {
									abnormal= x;
								}
								TravelRecord lines = (TravelRecord) mapBottomSpeed.get(x);
								Double mapLatitude = lines.getLatitude();
								Double routesLongitude = lines.getLongitude();
								latLng = new LatLng(mapLatitude, routesLongitude);
								Message msg = new Message();
								msg.what = INIT_MAP_RUN;
								msg.obj = latLng;
								ttsHandler.sendMessage(msg);
									// Event records, maptype 7 or more, open the info window of
									// their marker from mapMarkLines.
									if(lines.getMaptype() >= 7){
											markerEvent = mapMarkLines.get(lines.getRecordid());
											if (!markerEvent.isInfoWindowShown()){
													markerEvent.showInfoWindow();
													aMap.postInvalidate();
											}
									}
								
								double recordtime = timeTransform(lines.getRecordid());
								// Speed is stored in m/s and times 3.6 gives km/h, e.g. 12.5
								// becomes 45.0km/h.
								textViewDialogSpeed.setText(dateFormat2.format(recordtime) + " "+ decimalFormat.format(lines.getSpeed() * 3.6) + "km/h");
								aMap.postInvalidate();
							}
						}else if(x>=30 && (screenWidth-30)>= x){
							layoutParams2.leftMargin =  x;
							layoutDialogLine.setLayoutParams(layoutParams2);
							if(x >= (dialogWidth/2) && (screenWidth-(dialogWidth/2)) >= x){
								layoutParams.leftMargin =  x-(dialogWidth/2);
								relativeLayoutEventDialog.setLayoutParams(layoutParams);
							}
						}
					}
				}
		} 
		return true;
	}
	
	// 切换对应类型异常点Marker的显示状态
	public void setMarkerVisble(int mapType){
		// Flips every marker whose title code maps to mapType, using the same order as render and
		// the filters: 11 to 0 speeding, 8 to 1 speed-up, 7 to 2 speed-cut, 9/10 to 3 swerve,
		// 12/13/16 to 4 phone, 14/15 to 5 mail, 17 to 6 tired.
		int maps = -1;
		int size = markers.size();
		for (int i = 2; i < size; i++) {
			Marker marker = markers.get(i);
			String title = marker.getTitle();
			int start = title.indexOf('*');
			int end = title.lastIndexOf('*');
			String code = title.substring(start + 1, end);
			int index = 0;
			try{
				index = Integer.parseInt(code);
			}catch(Exception ex){ }
			switch (index) {
			case 7:
				maps  = 2;
				break;
			case 8:
				maps  = 1;
				break;
			case 9:
				maps  = 3;
				break;
			case 10:
				maps  = 3;
				break;
			case 11:
				maps  = 0;
				break;
			case 12:
				maps  = 4;
				break;
			case 13:
				maps  = 4;
				break;
			case 14:
				maps  = 5;
				break;
			case 15:
				maps  = 5;
				break;
			case 16:
				maps  = 4;
				break;
			case 17:
				maps  = 6;
				break;
			default:
				break;
			}
			// Toggles rather than sets, so each call for a type flips its markers again.
			if(maps == mapType){
				if(marker.isVisible()){
					marker.setVisible(false);
				}else{
					marker.setVisible(true);
				}
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Views have real sizes only after layout, so the first focus gain measures the dialog
		// width and the baseline top and captures the params onTouch edits; later focus changes
		// skip this.
		if(ViewLoad){
	    	dialogWidth = relativeLayoutEventDialog.getWidth();
	    	linetop = textView_travel_diay_line_bottom.getTop();
			ViewLoad = false;
			// The event panel starts hidden once it has been measured.
			linearLayoutTravelEventBottom.setVisibility(View.GONE);
			layoutParams = (RelativeLayout.LayoutParams) relativeLayoutEventDialog.getLayoutParams();
			layoutParams2 = (RelativeLayout.LayoutParams) layoutDialogLine.getLayoutParams();
		}	
	}
	
	/**
	 * Stores switch i under abnormal_i, the key read back in onCreate.
	 */
	public void setAbnormal(int i,Boolean code){
		preferences.edit().putBoolean("abnormal_" + i, code).apply();
	}
	
	/**
	 * Points whose bounds frame the camera in INIT_MAP_ROUTE; only the first four are used.
	 */
	List<LatLng> eventLayer;
	/**
	 * Address of each event, filled by a GET_ABNORMAL_ADDRESS message; null until then.
	 */
	private List<String> abnormalLocationNames;
	 List<LatLonPoint> abnormalLatLonPoints;// 异常点位置

	/**
	 * Fills the speed chart from lineDataSet once per opening of the event panel: one point per
	 * record across the free width, 7.2 px above linetop per m/s, event records (maptype 7 or more)
	 * also marked. mapBottomSpeed keys each record by its pixel column for the drag lookup.
	 */
	final void drawSpeedLine() {
		// Runs only when there are records and lineDraw is set, clearing the old points and
		// columns first.
		if (lineDataSet == null || lineDataSet.isEmpty() || !lineDraw) {
			return;
		}
		mapBottomSpeed.clear();
		lineViewBottom.clearData();
		lineViewBottom.initAbnormalPreference();
		// Step per record over the width left beside the dialog, rounded to 3 decimals:
		// screenWidth 1080, dialogWidth 200 and 440 records give 2.0.
		double step = new java.math.BigDecimal((double) (screenWidth - dialogWidth) / lineDataSet.size())
				.setScale(3, RoundingMode.HALF_UP).doubleValue();
		for (int j = 0; j < lineDataSet.size(); j++) {
			TravelRecord record = lineDataSet.get(j);
			double y = linetop - 2.0D * (3.6D * record.getSpeed());
			// Points are queued as messages, so the chart is drawn after this method returns, in
			// record order; x starts at half the dialog width, e.g. record 3 with step 2.0 and
			// dialogWidth 200 lands at 106.
			Message message = ttsHandler.obtainMessage(DRAW_LINE_VIEW, new LineCoordinate(j * step + dialogWidth / 2, y));
			// maptype can be null; only a value of 7 or more is passed on as arg1.
			if (record.getMaptype() != null && record.getMaptype() >= 7) {
				message.arg1 = record.getMaptype();
			}
			ttsHandler.sendMessage(message);
			// The key is the truncated column, so when step is below 1 several records share a key
			// and the last one wins; e.g. step 0.5 puts records 0 and 1 both at 100.
			mapBottomSpeed.put((int) (step * j) + dialogWidth / 2, record);
		}
	}
}
