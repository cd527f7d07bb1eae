/*
 * Shows a car's latest reported position and its alarm locations on an AMap map, and lets the user
 * toggle the car's protect state, open fault and condition details, or open a route to the car.
 * onCreate reads the protect and problem states from the launching intent, sets the button icons,
 * starts the map and requests the car details. That response fills the fault strings, coordinates
 * and markers that the click handlers use later. Each request shows the shared progressDialog and
 * records it in list, and each response callback calls dismissProgressDialog. On leaving, the
 * current protect state is written to the default shared preferences, and a second key is set when
 * that state changed since entry.
 */
package com.pingan.carowner.driverway.obd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.GasStationMapRouteActivity;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.entity.GasStation;
import com.pingan.carowner.lib.extra.http.ByteResponseHandler;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车辆图位置
 * 
 */
public class MyCarActivity extends Activity {
	/**
	 * Single dialog created in onCreate and reused for every request; each show appends it to list
	 * again.
	 */
	private Dialog progressDialog;
	private ImageView imageView_dirver_way_mycar_map_protect;
	// 当前爱车预警状态terminalForeState,进入时爱车预警状态:oldterminalForeState,现爱车安全状态:terminalProblem
	int oldterminalForeState, terminalForeState, terminalProblem;
	/**
	 * Dialogs to close when a request finishes; since the same progressDialog is appended on every
	 * show, it can appear here more than once.
	 */
	private ArrayList<Dialog> list = new ArrayList<Dialog>();

	/**
	 * Taken from mapView once in onCreate; null before that.
	 */
	AMap aMap;

	private MapView mapView;

	/**
	 * Points the camera must fit: index 0 is the car's latest position, then one entry per alarm
	 * in response order. It is rebuilt on each successful details response.
	 */
	ArrayList<LatLng> eventLayer;
	
	/**
	 * Car coordinates from the details response; they stay 0.0 until it succeeds, and the
	 * route-to-car button sends them as they are.
	 */
	double latitude;
	double longitude;
	
	// 故障列表faultList、实时状况conditionList
	String troublelist, conditionList;

	/**
	 * Dismisses every recorded dialog but leaves the list unchanged, so entries accumulate across
	 * requests.
	 */
	final void dismissProgressDialog() {
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).dismiss();
			}
		}
	}

	/**
	 * Any nonzero state counts as protected: 0 picks the no-protect image, every other value the
	 * has-protect image. Called on create and after a successful toggle so the icon follows
	 * terminalForeState.
	 */
	final void initProtectButton() {
		switch (terminalForeState) {
		case 0:
			imageView_dirver_way_mycar_map_protect.setImageBitmap(BitmapLoader
					.loadBitmap(this, R.drawable.driver_day_no_protect));
			break;
		default:
			imageView_dirver_way_mycar_map_protect.setImageBitmap(BitmapLoader
					.loadBitmap(this, R.drawable.driver_day_has_protect));
			break;
		}
	}

	/*
	 * 设置预警
	 */
	private void sendProtectRequest(final int state, final String msg) {
		// The target state goes into the request URL; terminalForeState changes only when the
		// server answers resultCode "00", so a failed toggle leaves both the icon and the state
		// saved on exit unchanged.
		new HttpRequester().request(this, UrlUtil.setForestalledServicelUri(this, state),
				new ByteResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network failures show the caller's msg rather than any server text.
						Toast.makeText(MyCarActivity.this, msg,
								Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						try {
							JSONObject object = new JSONObject(result);
							if ("00".equals(object.getJSONObject("result")
									.getString("resultCode"))) {
								// Stores the requested state so the next tap asks for the opposite
								// one and the exit handlers persist it.
								terminalForeState = state;
								initProtectButton();
								Toast.makeText(
										MyCarActivity.this,
										object.getJSONObject("result")
												.getString("message"),
										Toast.LENGTH_SHORT).show();
							} else {
								// Any other result code keeps the old state and shows the server's
								// message.
								Toast.makeText(
										MyCarActivity.this,
										object.getJSONObject("result")
												.getString("message"),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// An unparsable body or missing result fields also fall back to msg;
							// the dialog is still dismissed below.
							Toast.makeText(MyCarActivity.this, msg,
									Toast.LENGTH_SHORT).show();
						}
						dismissProgressDialog();
					}
				});
		// The loading dialog is built and shown after the request call, using the inflated layout,
		// a 50 pixel top margin, and dismissal on an outside touch.
		View view = LayoutInflater.from(this).inflate(
				R.layout.driver_way_core_loading_dialog, null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dialog_view);
		ImageView load = (ImageView) view.findViewById(R.id.img);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.driver_way_core_loading);
		load.startAnimation(hyperspaceJumpAnimation);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 50, 0, 0);
		progressDialog.setContentView(layout, lp);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.show();
		list.add(progressDialog);
	}

	/**
	 * Dispatches on the tapped view's id.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_dirver_way_mycar_map_protect:
			// From state 0 the request asks for 1, from any other state it asks for 0, each with
			// its own failure message.
			switch (terminalForeState) {
			case 0:
				sendProtectRequest(1, "设防失败");
				break;
			default:
				sendProtectRequest(0, "撤防失败");
				break;
			}
			break;
		case R.id.imageView_dirver_way_mycar_map_trouble:// 故障与状态
			Intent intenttrouble = new Intent(MyCarActivity.this,
					MyCarTroubleActivity.class);
			// Both strings are the raw JSON text from the details response, or null if that
			// response has not succeeded.
			intenttrouble.putExtra("troublelist", troublelist);
			intenttrouble.putExtra("conditionList", conditionList);
			startActivity(intenttrouble);
			break;
		case R.id.imageView_dirver_way_mycar_map_tomycar:// 回到车辆位置
			Intent intent = new Intent(this, GasStationMapRouteActivity.class);
			Bundle bundle = new Bundle();
			// The car's position is packed into a GasStation with empty type, price and service
			// lists; longitude goes to jingdu and latitude to weidu as strings, so 121.4 becomes
			// "121.4". ToMyCar is set to true alongside it.
			GasStation gasStation = new GasStation();
			gasStation.setStationName("车的位置");
			gasStation.setGasTypeList(new ArrayList<>());
			gasStation.setPriceList(new ArrayList<>());
			gasStation.setServiceTypeList(new ArrayList<>());
			gasStation.setJingdu(String.valueOf(longitude));
			gasStation.setWeidu(String.valueOf(latitude));
			bundle.putParcelable("gasEntity", gasStation);
			bundle.putBoolean("ToMyCar", true);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.driver_way_activity_mycar);
		// Created before any request so both request paths can show it.
		progressDialog = new Dialog(this, R.style.CustomProgressDialog);
		// Both fields start from the same extra (default 0); oldterminalForeState stays fixed so
		// the exit handlers can tell whether a toggle succeeded during this visit.
		oldterminalForeState = getIntent().getIntExtra("terminalForeState", 0);
		terminalForeState = getIntent().getIntExtra("terminalForeState", 0);
		terminalProblem = getIntent().getIntExtra("terminalProblem", 0);
		 
		imageView_dirver_way_mycar_map_protect = (ImageView) findViewById(R.id.imageView_dirver_way_mycar_map_protect);
		ImageView imageView_dirver_way_mycar_map_trouble = (ImageView) findViewById(R.id.imageView_dirver_way_mycar_map_trouble);

		initProtectButton();
		// Same rule as the protect icon: 0 shows the no-trouble image, any other value the
		// has-trouble one.
		switch (terminalProblem) {
		case 0:
			imageView_dirver_way_mycar_map_trouble.setImageBitmap(BitmapLoader
					.loadBitmap(this, R.drawable.driver_day_no_trouble));
			break;
		default:
			imageView_dirver_way_mycar_map_trouble.setImageBitmap(BitmapLoader
					.loadBitmap(this, R.drawable.driver_day_has_trouble));
			break;
		}

		findViewById(R.id.driver_mycar_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// commit() writes synchronously, so the value is stored before finish()
						// runs.
						PreferenceManager
								.getDefaultSharedPreferences(MyCarActivity.this)
								.edit()
								.putInt("terminalForeState", terminalForeState)
								.commit();
						// firstPageInfo is set to 1 only when the state differs from the one
						// passed in; it is never reset here.
						if (oldterminalForeState != terminalForeState) {
							PreferenceManager
									.getDefaultSharedPreferences(
											MyCarActivity.this).edit()
									.putInt("firstPageInfo", 1).commit();
						}
						// Set on every exit through this button, whether or not anything changed.
						AppConfig.needRefresh = true;
						finish();
						System.gc();
					}
				});

		mapView = (MapView) findViewById(R.id.driver_way_mycar_map);
		// AMap's MapView must receive the activity lifecycle calls, starting with onCreate, before
		// getMap is used.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			// Fixed wide starting view at zoom 5, kept until the details response moves the
			// camera.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(33.58,
					106.42), 5));

			// Both callbacks are empty, so camera moves trigger nothing.
			aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
				public void onCameraChangeFinish(CameraPosition arg0) {

				}

				public void onCameraChange(CameraPosition arg0) {

				}
			});

		}

		// 我的爱车详细
		new HttpRequester().request(this, UrlUtil.myLoveCarUri(this),
				new ByteResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(MyCarActivity.this, "请求失败",
								Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String result = new String(responseBody);
						try {
							JSONObject object = new JSONObject(result);
							if ("00".equals(object.getJSONObject("result")
									.getString("resultCode"))) {

								eventLayer = new ArrayList<LatLng>();
								// faultList and conditionList are kept as JSON text and handed on
								// unparsed by the trouble button.
								troublelist = object.getString("faultList");
								conditionList = object
										.getString("conditionList");
								// 最新位置
								JSONObject positionobject = object
										.getJSONObject("lastPostion");
								 // Stored in fields as well, for the route-to-car button.
								 latitude = positionobject.getDouble("latitude");
								 longitude = positionobject.getDouble("longitude");
								MarkerOptions options = new MarkerOptions();
								LatLng geoPoint = new LatLng(latitude, longitude);
								eventLayer.add(geoPoint);
								options.position(geoPoint);
								SimpleDateFormat sdf = new SimpleDateFormat(
										"HH:mm:ss", Locale.CHINA);
								// time is in seconds, so it is scaled to milliseconds; for example
								// 1,500,000,000 becomes 1,500,000,000,000 ms. The result is
								// formatted in the device's default time zone; Locale.CHINA only
								// affects formatting symbols.
								Date data = new Date(
										positionobject.getLong("time") * 1000);
								options.title("0*1*" + "最新位置" + "  "
										+ sdf.format(data));
								// The red car icon marks any nonzero terminalProblem.
								switch (terminalProblem) {
								case 0:
									options.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.carlocation));
									break;
								default:
									options.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.carlocationred));
									break;
								}
								options.draggable(true);
								aMap.addMarker(options);
								// 事件集合
								JSONArray alarms = object
										.getJSONArray("alarms");
								// A missing alarms key or a bad entry throws JSONException. The
								// car marker already added then stays, the camera move and the
								// result message are skipped, and a failure message is shown.
								if (alarms.length() > 0) {
									for (int r = 0; r < alarms.length(); r++) {
										// Alarm markers get the default icon and no title.
										MarkerOptions options2 = new MarkerOptions();
										LatLng geoPoint2 = new LatLng(alarms
												.getJSONObject(r).getDouble(
														"latitude"), alarms
												.getJSONObject(r).getDouble(
														"longitude"));
										eventLayer.add(geoPoint2);
										options2.position(geoPoint2);
										options2.draggable(true);
										aMap.addMarker(options2);
									}
								}
								// More than one point means at least one alarm. Each case from 2
								// to 11 includes exactly that many points, and the default loop
								// includes them all, so the bounds always span all of eventLayer.
								// For example, the car at (31.20, 121.40) and one alarm at (31.30,
								// 121.50) give size 2 and bounds from the first point to the
								// second.
								if (eventLayer != null && eventLayer.size() > 1) {
									LatLngBounds bounds = null;
									switch (eventLayer.size()) {
									case 2:
										bounds = new LatLngBounds.Builder()
												.include(eventLayer.get(0))
												.include(eventLayer.get(1))
												.build();
										break;
									case 3:
										bounds = new LatLngBounds.Builder()
												.include(eventLayer.get(0))
												.include(eventLayer.get(1))
												.include(eventLayer.get(2))
												.build();
										break;
									case 4:
										bounds = new LatLngBounds.Builder()
												.include(eventLayer.get(0))
												.include(eventLayer.get(1))
												.include(eventLayer.get(2))
												.include(eventLayer.get(3))
												.build();
										break;
									case 5:
										bounds = new LatLngBounds.Builder()
												.include(eventLayer.get(0))
												.include(eventLayer.get(1))
												.include(eventLayer.get(2))
												.include(eventLayer.get(3))
												.include(eventLayer.get(4))
												.build();
										break;
									case 6:
										bounds = new LatLngBounds.Builder()
												.include(eventLayer.get(0))
												.include(eventLayer.get(1))
												.include(eventLayer.get(2))
												.include(eventLayer.get(3))
												.include(eventLayer.get(4))
												.include(eventLayer.get(5))
												.build();
										break;
									case 7:
										bounds = new LatLngBounds.Builder()
												.include(eventLayer.get(0))
												.include(eventLayer.get(1))
												.include(eventLayer.get(2))
												.include(eventLayer.get(3))
												.include(eventLayer.get(4))
												.include(eventLayer.get(5))
												.include(eventLayer.get(6))
												.build();
										break;
									case 8:
										bounds = new LatLngBounds.Builder()
												.include(eventLayer.get(0))
												.include(eventLayer.get(1))
												.include(eventLayer.get(2))
												.include(eventLayer.get(3))
												.include(eventLayer.get(4))
												.include(eventLayer.get(5))
												.include(eventLayer.get(6))
												.include(eventLayer.get(7))
												.build();
										break;
									case 9:
										bounds = new LatLngBounds.Builder()
												.include(eventLayer.get(0))
												.include(eventLayer.get(1))
												.include(eventLayer.get(2))
												.include(eventLayer.get(3))
												.include(eventLayer.get(4))
												.include(eventLayer.get(5))
												.include(eventLayer.get(6))
												.include(eventLayer.get(7))
												.include(eventLayer.get(8))
												.build();
										break;
									case 10:
										bounds = new LatLngBounds.Builder()
												.include(eventLayer.get(0))
												.include(eventLayer.get(1))
												.include(eventLayer.get(2))
												.include(eventLayer.get(3))
												.include(eventLayer.get(4))
												.include(eventLayer.get(5))
												.include(eventLayer.get(6))
												.include(eventLayer.get(7))
												.include(eventLayer.get(8))
												.include(eventLayer.get(9))
												.build();
										break;
									case 11:
										bounds = new LatLngBounds.Builder()
												.include(eventLayer.get(0))
												.include(eventLayer.get(1))
												.include(eventLayer.get(2))
												.include(eventLayer.get(3))
												.include(eventLayer.get(4))
												.include(eventLayer.get(5))
												.include(eventLayer.get(6))
												.include(eventLayer.get(7))
												.include(eventLayer.get(8))
												.include(eventLayer.get(9))
												.include(eventLayer.get(10))
												.build();
										break;
									default:
										// 点数较多时包含全部位置
										LatLngBounds.Builder builder = new LatLngBounds.Builder();
										for (LatLng point : eventLayer) {
											builder.include(point);
										}
										bounds = builder.build();
										break;
									}
									// The 20 is the padding kept between the bounds and the map
									// edge.
									aMap.moveCamera(CameraUpdateFactory
											.newLatLngBounds(bounds, 20));
								} else {
									// With no alarms the camera centres on the car and zooms
									// in one level.
									aMap.moveCamera(CameraUpdateFactory
											.changeLatLng(eventLayer.get(0)));
									aMap.animateCamera(CameraUpdateFactory
											.zoomIn());
								}
								// On success the server's message is shown as well.
								Toast.makeText(
										MyCarActivity.this,
										object.getJSONObject("result")
												.getString("message"),
										Toast.LENGTH_SHORT).show();

							} else {
								Toast.makeText(
										MyCarActivity.this,
										object.getJSONObject("result")
												.getString("message"),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// Any missing key on the success path, such as faultList or
							// lastPostion, lands here; fields assigned before the failing key keep
							// their new values.
							Toast.makeText(MyCarActivity.this, "请求失败",
									Toast.LENGTH_SHORT).show();
						}

						// Reached after both the parsed and the unparsed outcomes, so the loading
						// dialog closes once a reply is handled.
						dismissProgressDialog();
					}
				});
		// Same loading dialog setup as in sendProtectRequest.
		View view = LayoutInflater.from(this).inflate(
				R.layout.driver_way_core_loading_dialog, null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dialog_view);
		ImageView load = (ImageView) view.findViewById(R.id.img);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.driver_way_core_loading);
		load.startAnimation(hyperspaceJumpAnimation);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 50, 0, 0);
		progressDialog.setContentView(layout, lp);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.show();
		list.add(progressDialog);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same persistence as the back button, plus removal from ActivityNavigator, which the back
		// button's handler does not do.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			PreferenceManager.getDefaultSharedPreferences(MyCarActivity.this)
					.edit().putInt("terminalForeState", terminalForeState)
					.commit();
			if (oldterminalForeState != terminalForeState) {
				PreferenceManager.getDefaultSharedPreferences(MyCarActivity.this)
						.edit().putInt("firstPageInfo", 1).commit();
			}
			AppConfig.needRefresh=true;
			ActivityNavigator.removeActivity(MyCarActivity.this);
			finish();
			System.gc();
		}
		// The super call still runs for every key, including back after finish().
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarded so the map view follows the activity's lifecycle.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map view together with the activity.
		mapView.onDestroy();
	}

}
