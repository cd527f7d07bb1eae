/*
 * Runs the self-service accident report flow. bindViews inflates the list header and footer,
 * starts the loading animation and starts location with this activity as callback. setGDLocation
 * fills locationInfo and then calls requestDistrictInfo, which sends a CarListCallback request.
 * showReportList hides the loader, picks the displayed car from carList, binds accidentList to the
 * list and starts a LocationUploadTask thread. The commit button checks the selected accident's
 * send_req value and shows either a contact prompt or a confirm dialog; a confirmed submit builds
 * the parameters from the location fields, selected accident and car, and sends them through
 * RequestManager.
 */
package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.autoclaim.adapter.AccidentListAdapter;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.autoclaim.entity.AccidentInfo;
import com.pingan.carowner.autoclaim.entity.CarInfo;
import com.pingan.carowner.autoclaim.view.ClaimProgressView;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.LoadAnimationView;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.Address;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.request.base.ReportCommitRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自助理赔发起报案
 * 
 */
public class ClaimAutoReportActivity extends BaseUserActivity implements View.OnClickListener, LocationHelper.LocationCallback {
	
	static final String TAG = ClaimAutoReportActivity.class.getSimpleName();

	/** 点击事件防抖类 */
	private ClickGuard clickGuard = ClickGuard.getInstance();

	LoadAnimationView loadingView;//加载动画
	/** 事故列表ListView */
	private ListView reportListView;
	private TextView carNoView;
	private RelativeLayout carLayout;
	
	/**
	 * Read in submitReport with the key district + "-" + areaCode; a missing key gives null.
	 */
	HashMap<String, Integer> districtCodes = new HashMap<String, Integer>();
	
	ArrayList<CarInfo> carList; //车辆列表
	/**
	 * Starts empty and is filled elsewhere; submitReport and the commit click read
	 * accidentList.get(accidentIndex), so the list must not be empty at that point.
	 */
	List<AccidentInfo> accidentList = new ArrayList<AccidentInfo>(); //事故列表
	
	/**
	 * Defaults to 0, the first accident, until AccidentItemClickListener changes it.
	 */
	int accidentIndex;//当前选中事故
	Button commitButton;//提交报案按钮
	
	Address locationInfo = new Address(); //当前定位
	String latitude;//纬度
	String longitude;//经度
	String areaCode;
	
	private String driverName;
	private String frameNo;
	
	public static void start(Activity source){
		Intent it = new Intent(source,ClaimAutoReportActivity.class);
		source.startActivity(it);
		source.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	/**
	 * The list is hidden until showReportList runs; the loading animation started here covers the
	 * wait for the location and network responses.
	 */
	private void bindViews(){
		((TextView)findViewById(R.id.tv_title)).setText("自助报案");
		
		//加载动画
		loadingView = (LoadAnimationView) findViewById(R.id.report_load_layout);
		
		reportListView = (ListView) findViewById(R.id.report_listview);
		View headerView = View.inflate(this, R.layout.headview_claim_auto_report, null);
		View footerView = View.inflate(this, R.layout.footview_claim_auto_report, null);
		// Passing false for isSelectable keeps the header and footer from reacting to item clicks,
		// though they still shift item positions by one.
		reportListView.addHeaderView(headerView,null,false);
		reportListView.addFooterView(footerView,null,false);
		carNoView = (TextView) headerView.findViewById(R.id.report_car_text);
		carLayout = (RelativeLayout) headerView.findViewById(R.id.report_car_layout);
		
		//进度条
		ClaimProgressView progress = (ClaimProgressView) headerView.findViewById(R.id.report_progressview);
		progress.setProgress(1);
		
		//提交按钮
		commitButton = (Button) footerView.findViewById(R.id.report_commit_btn);
		
		carLayout.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		
		//获取定位信息
		LocationHelper location = LocationHelper.getInstance(this);
		// LocationHelper is a shared instance, so any running request is stopped before the
		// callback is pointed at this activity and a new request starts.
		location.stopLocation();
		location.setLocationCallback(this);
		location.startLocation();

		loadingView.setVisibility(View.VISIBLE);
		loadingView.startAnimation();
	}
	
	/** 加载事故列表 */
	final void showReportList() {
		// Stops and hides the loader shown in bindViews, so each loading path ends by calling
		// either this or showNetworkError.
		loadingView.stopAnimation();
		loadingView.setVisibility(View.GONE);
		reportListView.setVisibility(View.VISIBLE);
		if (carList != null && !carList.isEmpty()) {
			// Each car with a non-empty policy id overwrites the previous one, so the last such
			// car in the list ends up shown. If none has a policy id, the car text, driverName and
			// frameNo keep their earlier values.
			for (CarInfo car : carList) {
				if (!TextUtils.isEmpty(car.getPolicy_id())) {
					carNoView.setText(car.getCar_no());

					driverName = car.getDriver_name();

					frameNo = car.getFrame_no();
				}
			}
		}
		// A new adapter and click listener are created on each call, replacing any earlier ones.
		AccidentListAdapter adapter = new AccidentListAdapter(this,accidentList);
		reportListView.setAdapter(adapter);
		reportListView.setOnItemClickListener(new AccidentItemClickListener(this, adapter));
		//上报当前地理位置
		new Thread(new LocationUploadTask(this)).start();
	}

	final void requestDistrictInfo(){
		RequestManager.getInstance().execute(this, new CarListCallback(this, this));
	}

	/** 加载事故类型数据 */
	final void requestAccidentTypes() {
        RequestManager.getInstance().execute(this, new AccidentTypeCallback(this,this));
	}
	
	/** 加载失败. 网络不给力 */
	final void showNetworkError() {
		// The dialog's right button retries and its left button cancels, matching the button texts
		// passed in that order.
		loadingView.stopAnimation();
		loadingView.setVisibility(View.GONE);
		MessageDialogUtil.showAlertDialog(this, "温馨提示", "网络不给力,请稍候重试", "取消", "重试");
		MessageDialogUtil.setRightListener(new RetryClickListener(this));
		MessageDialogUtil.setLeftListener(new CancelClickListener(this));
	}

    final void submitReport() {

        //统计代码
        StatisticsUtil.onEvent(this, "14010029", "提交报案", null);

        // ReportCommitCallback serves as both the request and its response handler, and its
        // parameter map is filled in place.
        ReportCommitRequest request = new ReportCommitCallback(this, this);
        Map<String, String> params = request.getParams();
        // For a province-level city (see isSpecialCity) only the city is sent; otherwise it is
        // "province-city", for example "广东省-深圳市".
        params.put("city", isSpecialCity() ? locationInfo.city : (locationInfo.province + "-" + locationInfo.city));
        params.put("district", locationInfo.district);
        params.put("place", locationInfo.street);
        params.put("city_code", CaseIdProvider.getCityCode(locationInfo.districtCode));
        // Concatenation with "" turns a missing map entry into the literal text "null".
        params.put("district_code", "" + districtCodes.get(locationInfo.district + "-" + areaCode));
        params.put("longtitude",longitude);
        params.put("latitude", latitude);
        // Sends the key of the accident type currently selected in the list.
        params.put("accident_cause_key",accidentList.get(accidentIndex).getKey() );
        params.put("car_no",carNoView.getText().toString().trim());
        params.put("frame_no",frameNo);
        params.put("driver_name",driverName);
        String phone = BitmapLoader.getPhoneNumber();
        params.put("phone_no", phone);
        RequestManager.getInstance().submit(this, request);
    }

	/**
	 * Uses a substring match on the province name, so "北京市" also matches "北京".
	 */
	private boolean isSpecialCity(){
		return (locationInfo.province.contains("北京") || locationInfo.province.contains("上海") || locationInfo.province.contains("重庆") || locationInfo.province.contains("天津"));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10 is handled; the request code is not checked. The chosen car updates
		// the header text, driverName and frameNo.
		if (data != null && resultCode == 10) {
			CarInfo selectCarInfo = data.getParcelableExtra("car_info");
			if (selectCarInfo != null) {
				carNoView.setText(selectCarInfo.getCar_no());
				driverName = selectCarInfo.getDriver_name();
				frameNo = selectCarInfo.getFrame_no();
			}
			ArrayList<CarInfo> addCars = data.getParcelableArrayListExtra("car_list");
			
			// An empty or absent "car_list" leaves carList unchanged; otherwise its contents are
			// replaced in place, so the list object stays the same.
			if (addCars != null && addCars.size() > 0) {
				carList.clear();
				carList.addAll(addCars);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report_car_layout:// 选择投保车辆
			// The car picker gets the current carList and reports back through onActivityResult.
			if(!clickGuard.isFastClick()){
				Intent itCar = new Intent(this,ClaimSelectCarActivity.class);
				itCar.putParcelableArrayListExtra("car_list", carList);
				startActivityForResult(itCar, 1);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			break;
			
		case R.id.report_commit_btn: //提交事故
			if(!clickGuard.isFastClick()){
				// A send_req of exactly "0" leads to the keep-the-scene and contact prompt instead
				// of the submit confirmation; any other value, null included, leads to the
				// confirmation.
				if("0".equals(accidentList.get(accidentIndex).getSend_req())){
					MessageDialogUtil.showAlertDialog(this, "温馨提示", "请您保留现场，并尽快联系我们，我们将为您提供进一步的服务", "立即联系", "取消");
					MessageDialogUtil.setLeftListener(new ContactClickListener(this));
				}else{
					// The car number in the question is read from the header view, the same source
					// submitReport uses.
					String messageString = "您确定现在要为 " + carNoView.getText().toString().trim() +" 报案吗？";
					
					MessageDialogUtil.showAlertDialog(this, "温馨提示", messageString, "确定", "取消");
					MessageDialogUtil.setLeftListener(new ConfirmSubmitListener(this));
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_claim_auto_report);
		bindViews();
	}
	
	@Override
	protected void onDestroy() {
		// The dialog utility and LocationHelper are shared, so the open dialog is dismissed and
		// location stopped here to keep later callbacks from reaching this finished activity.
		super.onDestroy();
		if(MessageDialogUtil.isShow()){
			MessageDialogUtil.dismissAlertDialog();
		}
		LocationHelper.getInstance(this).stopLocation();
	}
	
	
	@Override
	public void setGDErrorCode(String code) {
		// Only codes containing "error" stop the loader and show the location message; null or
		// other codes are ignored.
		if(code!=null&&code.contains("error")){
			loadingView.stopAnimation();
			loadingView.setVisibility(View.GONE);
			BitmapLoader.showMessage(this, "获取不到您当前的位置，请检查您的网络设置", new LocationErrorCallback(this));
		}
	}

	@Override
	public void setGDLocation(JSONObject locationjson) {
		// getString throws on any absent key. Fields parsed before that key stay assigned,
		// requestDistrictInfo is skipped, and the location error message is shown.
		try {
			Log.w(TAG,"setGDLocation: "+locationjson.toString());
			locationInfo.province = locationjson.getString("province");
			locationInfo.city = locationjson.getString("locality");
			locationInfo.district = locationjson.getString("district");
			locationInfo.street = locationjson.getString("street");
			locationInfo.districtCode = locationjson.getString("district_code");
			latitude = locationjson.getString("latitude");
			longitude = locationjson.getString("longitude");
			areaCode = locationjson.getString("area_code");
			// Runs only after every key has parsed, so the car list request starts only with a
			// complete location.
			requestDistrictInfo();
		} catch (JSONException e) {
			e.printStackTrace();
			loadingView.stopAnimation();
			loadingView.setVisibility(View.GONE);
			BitmapLoader.showMessage(this, "获取不到您当前的位置，请检查您的网络设置", new LocationErrorCallback(this));
		}
	}
}
