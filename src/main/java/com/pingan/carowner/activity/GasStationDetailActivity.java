/*
 * Shows the details of one gas station that arrives in the intent as the parcelable "gasEntity":
 * its name, brand logo, star rating, address, distance, discount block, service icons and user
 * comments. onCreate sets the layout, then runs initData to read the station, initViews to bind
 * and fill the views, and loadComments to fetch comments. The comment request runs on a worker
 * thread, and its listener fills the shared comments list and then sends message 0 to a
 * WeakHandler. The handler builds the comment rows on the main thread. When the station is null,
 * no views are bound and no comments are requested. onWindowFocusChanged then skips its width
 * measurement.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.browser.deprecated.COWebViewActivity;
import com.pingan.carowner.entity.GasStation;
import com.pingan.carowner.http.action.GasStationAction;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.NumberParser;
import com.pingan.carowner.lib.util.StatisticsUtil;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;

public class GasStationDetailActivity extends BaseActivity implements View.OnClickListener  {
	
	/**
	 * Service names indexed by service type minus one; kept parallel to serviceIcons, both with 27
	 * entries, so any change to one table must be made at the same position in the other.
	 */
	private static String[] serviceNames = {"信用卡支付","汽车服务","加油卡","银联卡","便利店",
	                                      "信用卡支付","93#自助加油","换油服务","柴油自助加油","97#自助加油",
	                                      "换胎服务","维修保养","92#自助加油","95#自助加油","发卡充值网点",
	                                      "汽车充气","住宿","餐饮","卫生间","银联充值卡",
	                                      "移动二维码业务","加油卡充值业务","会员卡服务","银行ATM机","公交卡充值",
	                                      "出租车数据采集","98#自助加油"};
	/**
	 * Icon for each service type, at the same index as its name in serviceNames.
	 */
	private static int[] serviceIcons = {R.drawable.fwlx1,R.drawable.fwlx2,R.drawable.fwlx3,R.drawable.fwlx4,R.drawable.fwlx5,
		                             R.drawable.fwlx1,R.drawable.fwlx7,R.drawable.fwlx8,R.drawable.fwlx9,R.drawable.fwlx10,
		                             R.drawable.fwlx11,R.drawable.fwlx12,R.drawable.fwlx13,R.drawable.fwlx14,R.drawable.fwlx15,
		                             R.drawable.fwlx16,R.drawable.fwlx17,R.drawable.fwlx18,R.drawable.fwlx19,R.drawable.fwlx20,
		                             R.drawable.fwlx21,R.drawable.fwlx22,R.drawable.fwlx23,R.drawable.fwlx24,R.drawable.fwlx25,
		                             R.drawable.fwlx26,R.drawable.fwlx27};
	
	Context activityContext = this;
	/**
	 * Created during field initialisation on the main thread, so handleMessage, and with it
	 * showComments, runs on the main looper even though the comments are fetched on a worker
	 * thread.
	 */
	WeakHandler handler = new WeakHandler(this);
	
	/**
	 * Holds the activity weakly so a message still queued after the activity is gone cannot keep
	 * it alive; such a message is dropped when the reference has been cleared.
	 */
	static class WeakHandler extends Handler{
		WeakReference<GasStationDetailActivity> activityRef ;
		
		WeakHandler(GasStationDetailActivity activity){
			activityRef = new WeakReference<GasStationDetailActivity>(activity);
		}
		@Override
	    public void handleMessage(Message msg) {
			GasStationDetailActivity activity = activityRef.get();
	        if(activity != null){
	        	activity.showComments(msg);
	        }
	    }
	}
	
	/**
	 * For message 0, adds one inflated row per entry in comments to commentLayout and leaves
	 * existing rows in place; any other what value does nothing. Relies on inflater and
	 * commentLayout from initViews, which are only set when station is non-null, matching
	 * loadComments, which sends nothing when station is null.
	 */
	private void showComments(Message messsage){
		
		switch (messsage.what) {
		case 0:
			int commentSize = comments.size();
			for(int i=0;i<commentSize;i++){
				View commentItem = inflater.inflate(R.layout.layout_gas_comment_item, null);
				TextView commentUser = (TextView)commentItem.findViewById(R.id.gas_comment_user);
				TextView commentTime = (TextView)commentItem.findViewById(R.id.gas_comment_time);
				TextView commentInfo = (TextView)commentItem.findViewById(R.id.gas_comment_info);
				GasStation comment = comments.get(i);
				commentUser.setText(comment.getUser());
				commentTime.setText(comment.getCreateDate());
				commentInfo.setText(comment.getComment());
				commentLayout.addView(commentItem);
			}
			break;

		}
		
	}
	
    /**
     * Parcelable from the intent; null leaves every view reference below unset.
     */
    GasStation station ;
	private TextView titleView;
	private TextView rightTitleText;
	private ImageView logoView;
	private ImageView discountIcon;
	private TextView nameView;
	private ImageView youhuiIcon;
	private ImageView starImage1;
	private ImageView starImage2;
	private ImageView starImage3;
	private ImageView starImage4;
	private ImageView starImage5;
	private ImageView routeIcon;
	private TextView addressView;
	private TextView distanceView;
	
	private TextView discountDescView;
	
	private LinearLayout serviceLayout; 
	
	private LinearLayout commentLayout; 
	
	private ArrayList<String> serviceTypes ;
	
	/**
	 * Filled by the loadComments listener before it sends message 0, then read by showComments.
	 */
	private ArrayList<GasStation> comments;
	
	private LayoutInflater inflater ;

	

	private LinearLayout routeLayout;
	
	private TextView discountDetailView;
	private TextView discountRegulView;
	private TextView roadView;
	private TextView roadLuxianView;
	
	private RelativeLayout discountLayout;
	
	private RelativeLayout youhuiLayout;
	
	/**
	 * Must run before initViews and loadComments, both of which read station.
	 */
	private void initData(){
		StatisticsUtil.onEvent(this, "17020008", "省油钱-加油站详情", null);
		serviceTypes = new ArrayList<String>();
		comments = new ArrayList<GasStation>();
		Intent i = getIntent();
		station =  i.getParcelableExtra("gasEntity");
	}
	
	/**
	 * All binding sits inside the null check, so with no station the layout shows without any data
	 * or listeners.
	 */
	private void initViews(){
		if(station != null){
			titleView = (TextView) findViewById(R.id.tv_title);
			titleView.setText(getString(R.string.gas_sta_detail));
			rightTitleText = (TextView) findViewById(R.id.title_right_tv);
			rightTitleText.setOnClickListener(this);
			logoView = (ImageView) findViewById(R.id.gas_detail_logo);
              GasStationsNearActivity.setBrandBackground(station.getBrand(),logoView);
			discountIcon = (ImageView) findViewById(R.id.gas_station_detail_discount);
			nameView = (TextView) findViewById(R.id.gas_station_detail_name);
			youhuiIcon = (ImageView) findViewById(R.id.gas_station_detail_youhui);
			starImage1 = (ImageView) findViewById(R.id.gas_station_detail_start1);
			starImage2 = (ImageView) findViewById(R.id.gas_station_detail_start2);
			starImage3 = (ImageView) findViewById(R.id.gas_station_detail_start3);
			starImage4 = (ImageView) findViewById(R.id.gas_station_detail_start4);
			starImage5 = (ImageView) findViewById(R.id.gas_station_detail_start5);
			addressView = (TextView) findViewById(R.id.gas_station_detail_address);
			TextView title_right_img_tv = (TextView) findViewById(R.id.title_right_img_tv);
			title_right_img_tv.setVisibility(View.VISIBLE);
			title_right_img_tv.setBackgroundResource(R.drawable.hcz_forwarding);
			title_right_img_tv.setOnClickListener(new ShareClickListener(this));
			LinearLayout activiyLayout = (LinearLayout) findViewById(R.id.gas_station_detail_Activiy);
			discountLayout = (RelativeLayout) findViewById(R.id.layout_discount);
			discountLayout.setOnClickListener(this);
			roadView = (TextView) findViewById(R.id.tv_detail_road);
			roadLuxianView = (TextView) findViewById(R.id.tv_road_luxian);
			discountDetailView = (TextView) findViewById(R.id.discount_detail);
			discountRegulView = (TextView) findViewById(R.id.discount_regul);
			discountDetailView.setOnClickListener(new DiscountClickListener(this));
			discountRegulView.setOnClickListener(new RegulationClickListener(this));
			youhuiLayout = (RelativeLayout) findViewById(R.id.layout_gas_detail_youhui);
			routeIcon = (ImageView) findViewById(R.id.gas_sta_goroute);
			nameView.setText(station.getStationName());
			if(station.getDiscount() == 0){
				youhuiIcon.setVisibility(View.GONE);
			}else{
				youhuiIcon.setVisibility(View.GONE);
				youhuiIcon.setBackgroundResource(R.drawable.gas_station_youhui);
			}
			// A getDiscount1() value of 0 shows both the discount icon and the activity block; any
			// other value hides both.
			if(station.getDiscount1() == 0){
				discountIcon.setVisibility(View.VISIBLE);
				activiyLayout.setVisibility(View.VISIBLE);
			}else{
				discountIcon.setVisibility(View.GONE);
				activiyLayout.setVisibility(View.GONE);
			}
			routeIcon.setOnClickListener(new RouteClickListener(this));
			roadLuxianView.setOnClickListener(new RoadClickListener(this));
			String stationLevel = station.getStationLevel();
			GasStationsNearActivity.setStarRating(stationLevel,NumberParser.toDouble(stationLevel),starImage1,starImage2,starImage3,starImage4,starImage5);	
			addressView.setText(station.getStationAddress());
			distanceView = (TextView) findViewById(R.id.gas_station_detail_distance);
			// Converts the distance from metres to km as a double string and truncates it to two
			// decimals without rounding. For example, "1234" becomes "1.234" with the point at
			// index 1; its length 5 is at least 1+3, so it is cut to "1.23". "500" becomes "0.5",
			// which is shorter and shown as is.
			String juli =  String.valueOf(NumberParser.toDouble(station.getJuli())/1000);
			int pointIndex = juli.indexOf(".");
			// keep at most two decimal places
			if(juli.length()< pointIndex+3){
				distanceView.setText("距离  "+juli + "km");
			}else{
				juli = juli.substring(0, pointIndex+3);
				distanceView.setText("距离  "+juli + "km");
			}
			// The distance line is shown only when BitmapLoader reports a known location.
			if(BitmapLoader.hasLocation()){
				distanceView.setVisibility(View.VISIBLE);
			}else{
				distanceView.setVisibility(View.GONE);
			}
			roadView.setText(station.getStationAddress());
			inflater = LayoutInflater.from(activityContext);
			
			discountDescView = (TextView) findViewById(R.id.gas_station_pinglun_info);
			discountDescView.setText(station.getDiscountdesc());
			serviceLayout = (LinearLayout) findViewById(R.id.gas_station_detail_lin_service);
			
			
			// Replaces the empty list from initData with the station's own service types.
			serviceTypes = station.getServiceTypeList();
			
			int serviceSize = serviceTypes.size();
			for(int i=0;i<serviceSize;i++){
				View serviceItem = inflater.inflate(R.layout.layout_gas_service_item, null);
				ImageView serverImg = (ImageView)serviceItem.findViewById(R.id.gas_service_img);
				TextView serverName = (TextView)serviceItem.findViewById(R.id.gas_service_name);
				String serviceType = serviceTypes.get(i);
				// Blank entries and entries containing a space are skipped before parsing.
				if(serviceType == null || serviceType.equals("") || serviceType.contains(" ")){
					continue;
				}
				// A value that is not a number, or one outside 1..27 (for example "0" or "28",
				// which throws ArrayIndexOutOfBoundsException), is skipped by the catches. Its
				// inflated row is then never added. For example, "7" picks index 6: icon fwlx7 and
				// the name "93#自助加油".
				try {
					// service types are 1-based indexes into the icon and name tables
					int serviceIndex = Integer.parseInt(serviceTypes.get(i));
					serverImg.setBackgroundResource(serviceIcons[serviceIndex-1]);
					serverName.setText(serviceNames[serviceIndex-1]);
				} catch (NumberFormatException e) {
					continue;
				} catch (Exception e) {
					continue;
				}
				// Reached only when both the icon and the name were set, so every row added has
				// both.
				serviceLayout.addView(serviceItem);
			}
			
			commentLayout = (LinearLayout) findViewById(R.id.gas_station_detail_lin_pinglun);
			routeLayout = (LinearLayout) findViewById(R.id.lin_go_luxian);
			routeLayout.setOnClickListener(new GoRouteClickListener(this));
		}
	}
			 /**
			  * Records the statistics event, then opens the card URL from AppConfig in
			  * COWebViewActivity under the extra "url".
			  */
			 public void openCardPage(){
			     StatisticsUtil.onEvent(GasStationDetailActivity.this, "17020006", "省油钱-办卡页面", null);
				    Intent intent = new Intent(this, COWebViewActivity.class);
					intent.putExtra("url", AppConfig.CARD_URL);
					startActivity(intent);
			  }
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_discount://跳转办卡页面
			openCardPage();
			break;
		case R.id.tv_discount1:
			openCardPage();
			break;
		case R.id.imgdiscount_arrow:
			openCardPage();
			break;
		
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gas_station_detail);
		initData();
		initViews();
		loadComments();
	}

	/**
	 * 加载评论（同 GasStationDetail.loadData）：应答 resultStr[{comment, user, createDate}] 存入 comments，
	 * 再由消息 0 显示。
	 */
	private void loadComments() {
		// Without a station there is no id to request, and commentLayout was never bound.
		if (station == null) {
			return;
		}
		final GasStationAction action = new GasStationAction(this);
		action.setGasStationInfoListener(new GasStationAction.GetGasStationInfoListener() {
			@Override
			public void onGetGasStationInfoListener(String result) {
				try {
					// If parsing fails partway, the comments added so far stay in the list.
					// Message 0 is still sent below, so those rows are shown; with a fully invalid
					// reply, none are.
					JSONArray array = new JSONObject(result).getJSONArray("resultStr");
					for (int i = 0; i < array.length(); i++) {
						GasStation comment = new GasStation();
						comment.setComment(array.getJSONObject(i).getString("comment"));
						comment.setUser(array.getJSONObject(i).getString("user"));
						comment.setCreateDate(array.getJSONObject(i).getString("createDate"));
						comments.add(comment);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		});
		// The network call runs off the main thread. The page number comes from the intent extra
		// "page", or 0 when it is absent.
		new Thread(new Runnable() {
			@Override
			public void run() {
				action.doGetGasStaionComment(station.getId(), getIntent().getIntExtra("page", 0));
			}
		}).start();
	}
	@Override
    protected void onStart() {
        super.onStart();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Runs on every focus change, gaining or losing. It limits the name's width so the name and
	 * both icons fit in youhuiLayout with a 50 px margin. For example, a layout of 600, a name of
	 * 500 and icons of 40 each give 580 > 550, so the width is set to 600-50-40-40 = 470. A name
	 * of 300 keeps its measured 300.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		if(station == null){
			super.onWindowFocusChanged(hasFocus);
			return;
		}
		int stationNameWidth = youhuiLayout.getWidth();
		String stationName = nameView.getText().toString();
		int nameLength = (int)nameView.getPaint().measureText(stationName);
		int youhuiWidth = youhuiIcon.getWidth();
		int disWidth = discountIcon.getWidth();
		if(nameLength + youhuiWidth + disWidth > stationNameWidth - 50){
			nameView.getLayoutParams().width = stationNameWidth - 50 - youhuiWidth - disWidth;
		}else{
			nameView.getLayoutParams().width = nameLength;
		}
		nameView.setFocusable(true);
		super.onWindowFocusChanged(hasFocus);
	}
	
}
