/*
 * Settings screen for the trip-recording feature. onCreate loads each switch state from the
 * default SharedPreferences, paints every toggle with the shared on/off bitmaps, and wires
 * listeners that flip a field, write it back to the preferences and report it to the server
 * through DataPolicy.saveConfig. The terminal type stored under Constants.TERMINAL_TYPE chooses
 * between a phone layout and an OBD layout: initObd swaps the visible sections and the mode
 * button's listener, and onResume rereads the type and runs initObd again. The service, OBD-mode
 * and phone-mode actions first fetch the driving status; when it is 1 they open an
 * OBDConnectDialog whose dismiss callback stores the result, and the isclick flag blocks repeat
 * taps while a request is out. The anti-theft switch tracks terminalForeState and sends it to the
 * server. Bluetooth, Wi-Fi and service changes end in followServiceMode or stopService, which
 * start or stop AMapLocationService.
 */
package com.pingan.carowner.driverway.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.LoginActivity;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.obd.OBDIntroduceActivity;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.driverway.util.Utility;
import com.pingan.carowner.driverway.view.OBDConnectDialog;
import com.pingan.carowner.driverway.view.OBDConnectDialog.OnDialogDismissListener;
import com.pingan.carowner.lib.extra.http.ByteResponseHandler;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.extra.http.IEventHandler;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.FriendRankUtil;

import com.pingan.driverway.service.AMapLocationService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Set;

import cz.msebera.android.httpclient.Header;

/**
 * Screen state lives in fields shared by the anonymous listeners below. Every listener runs on the
 * main thread, so reads and writes of isclick, terminalType and the switch flags need no locking.
 */
public class DriverWaySettingActivity extends DriverBaseActivity {
	/**
	 * Default SharedPreferences, the single store for every switch. editor is created once in
	 * onCreate and reused by the toggles; its commit() calls write synchronously, while several
	 * other paths use a fresh edit() with apply().
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * Shared switch bitmaps, loaded once in onCreate. Inside selectBluetooth a local View named on
	 * hides the bitmap field.
	 */
	Bitmap on, off;
	/**
	 * Switch images. Each one is looked up after the listeners that use it are built, which works
	 * only because the listeners dereference these views at click time, not when they are built.
	 */
	ImageView radio_pinganxing_yinsi, radio_pinganxing_friends_rank,
			radio_pinganxing_service,
			radio_pinganxing_yinsi_obd, radio_bluetooth, radio_wifi;
	private ImageView imageView_driver_way_set_obd, imageView_driver_way_obd_switch;
	LinearLayout linelayoutSet;
	/** 蓝牙设备列表 */
	ArrayList<String> bondedLists = new ArrayList<String>();
	/** 蓝牙适配器 */
	BluetoothAdapter adapter;
	/** Dialog */
	Dialog dialog;
	/**
	 * Holds the Bluetooth enable request made in bondBlueToothDevice; selectBluetooth and the
	 * listeners build their own local intents instead.
	 */
	Intent intent;
	/**
	 * In-memory copies of the stored switches. Defaults when a key is absent are service true,
	 * privacy false, Wi-Fi true, Bluetooth false and OBD privacy false.
	 */
	boolean pinganxing_yinsi, pinganxing_wifi, pinganxing_service,
			pinganxing_bluetooth, obd_pinganxing_yinsi;
	/**
	 * Stored under "PingAnXing_Bluetooth_key" and shown in the Bluetooth row; it is empty when no
	 * device has been stored.
	 */
	String blueToothName;
	/**
	 * Result of the latest connectivity check, set by onServiceSwitchStored just before it decides
	 * whether to sync.
	 */
	Boolean isN;
	private LinearLayout driver_way_pinganxing_rl_yinsi;
	private LinearLayout driver_way_pinganxing_rl_obd_yinsi;
	/**
	 * initObd puts obdOnClickListener on the mode button in the phone layout and
	 * mobileOnClickListener on it in the OBD layout, so only one of the two is reachable at a
	 * time.
	 */
	private OnClickListener obdOnClickListener;
	private OnClickListener mobileOnClickListener;
	RelativeLayout blueTooth_layout;
	TextView blueTooth_name;
	private RelativeLayout pinganxing_service_relativeLayout;
	private LinearLayout linearlayout_driver_way_set_electric_makr_linearLayout;
	private Button button_driver_way_set_obd_mode;
	/**
	 * Either Constants.MOBILE or Constants.OBD, defaulting to MOBILE. It is reread from
	 * preferences on every resume.
	 */
	String terminalType;
	/**
	 * Read once in onCreate and never refreshed in onResume, so signing in through LoginActivity
	 * does not change it while this instance lives. A null or empty uid is treated as signed out.
	 */
	String uid;
	private LinearLayout linearlayout_driver_way_set_obd_layout;
	private TextView linearlayout_driver_way_show_obd_terminalNo_textView;
	DataPolicy dataPolicy;
	/** 蓝牙确认 */
	boolean BluetoothAffirm = false;
	/** 是否点击 */
	boolean isclick = true;

	/**
	 * Filled with two labels near the end of onCreate, where it is the only assignment shown.
	 */
	String[] testNameArr = null;

	/**
	 * Order matters here. Preferences are read first, the big listeners are built next, and then
	 * the views are looked up. initObd must run after the lookups, because it touches the mode
	 * button, the layouts and the listener fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_way_activity_set);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		dataPolicy=new DataPolicy(this);
		// terminalForeState is the anti-theft state (0 off, anything else on).
		// oldterminalForeState keeps the starting value so that leaving the screen can tell
		// whether it changed.
		terminalForeState = preferences.getInt("terminalForeState", 0);
		oldterminalForeState = terminalForeState;
		on = BitmapLoader.loadBitmap(DriverWaySettingActivity.this,
				R.drawable.icon_radio_true);
		off = BitmapLoader.loadBitmap(DriverWaySettingActivity.this,
				R.drawable.icon_radio_false);
		// Used by every "signed in?" check below. Both null and "" route to the login or OBD-intro
		// screens.
		uid = ChartTextUtil.getUid(DriverWaySettingActivity.this);
		terminalType = preferences.getString(Constants.TERMINAL_TYPE,
				Constants.MOBILE);
		// These flags only seed the icons. Each click handler toggles its own field and stores it.
		pinganxing_service = preferences.getBoolean("PingAnXing_Service", true);
		pinganxing_yinsi = preferences.getBoolean("PingAnXing_Yinsi", false);
		obd_pinganxing_yinsi = preferences.getBoolean(
				Constants.PINGANXING_YINSI_OBD, false);
		// isRank only paints the friend-rank icon here. The click handler reads the preference
		// again rather than trusting this local.
		int isRank = preferences.getInt("isRank", 0);
		pinganxing_bluetooth = preferences.getBoolean("PingAnXing_Bluetooth",
				false);
		pinganxing_wifi = preferences.getBoolean("PingAnXing_WIFI", true);

		editor = preferences.edit();
		blueToothName = preferences.getString("PingAnXing_Bluetooth_key", "");
		((ImageView) findViewById(R.id.imageView_driver_set_question))
				.setImageBitmap(BitmapLoader.loadBitmap(this,
						R.drawable.driver_way_set_hint_head));
		// The on-screen back button mirrors onKeyDown. It saves terminalForeState only in OBD
		// mode, and uses commit where onKeyDown uses apply.
		findViewById(R.id.driver_set_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (terminalType.equals(Constants.OBD)) {
							preferences
									.edit()
									.putInt("terminalForeState",
											terminalForeState).commit();
							// Example: the state was read as 0 and the user turned anti-theft on,
							// giving 1. The values differ, so "firstPageInfo" is set to 1 before
							// finishing.
							if (oldterminalForeState != terminalForeState) {
								PreferenceManager
										.getDefaultSharedPreferences(
												DriverWaySettingActivity.this)
										.edit().putInt("firstPageInfo", 1)
										.commit();
							}
						}
						finish();
					}
				});
		// Taps on the question image are consumed and do nothing.
		findViewById(R.id.imageView_driver_set_question).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		// Phone-to-OBD action. A signed-out user goes straight to the OBD intro. A signed-in user
		// gets a driving-status fetch: status 1 opens a one-entry bind dialog, and any other
		// outcome opens the intro.
		obdOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isclick is cleared before the request and set again in both callbacks, so double
				// taps cannot start two requests. onResume also resets it.
				if (isclick) {
					isclick = false;
					if (uid == null || uid == ""|| "".equals(uid)) {
						Intent intent = new Intent(
								DriverWaySettingActivity.this,
								OBDIntroduceActivity.class);
						startActivity(intent);
						isclick = true;
					} else {
						new HttpRequester().requestWithProgress(DriverWaySettingActivity.this,
								UrlUtil.getDrivingDeflatedUri(
										DriverWaySettingActivity.this,
										Utility.getAppVersion(DriverWaySettingActivity.this)),
								DriverWaySettingActivity.this,
								new ByteResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											byte[] responseBody) {
										// Reset before parsing, so a parse error or the early
										// return below still re-enables the button.
										isclick = true;
										try {
											JSONObject object = new JSONObject(
													new String(responseBody));
											// getJSONObject throws when the "driving_status"
											// object is missing, which ends in the catch and then
											// the intro screen. optInt returns 0 for a missing
											// inner field, which also leads to the intro.
											if (object
													.getJSONObject("driving_status")
													.optInt("driving_status") == 1) {
												ArrayList<String> list = new ArrayList<String>();
												list.add("原车OBD");

												OBDConnectDialog.Builder builder = new OBDConnectDialog.Builder(
														DriverWaySettingActivity.this);
												builder.setTitle("选择绑定车辆");
												builder.setArrayAdapter(list);
												// This dialog passes 1 as the second argument, while
												// the three other bind dialogs in this class pass 0.
												builder.setIsWriteToPrefence(
														true, 1);
												builder.setCreateNewCarButton(
														"添加其他车辆",
														new OnClickListener() {

															@Override
															public void onClick(
																	View arg0) {
																Intent intent = new Intent(
																		DriverWaySettingActivity.this,
																		OBDIntroduceActivity.class);
																startActivity(intent);
															}

														});
												// Here the dismiss listener is attached before
												// show(), unlike the other three dialogs, which
												// attach it after show().
												builder.setDialogDismissListener(
														new OnDialogDismissListener() {

															@Override
															public void dismiss(
																	Dialog dialog,
																	boolean isOpenSocket) {
																// Removes the activity-managed dialog with id 0 on
																// every dismissal, whatever the outcome.
																DriverWaySettingActivity.this
																		.removeDialog(0);
																// Only a dismissal reporting an opened socket closes
																// this screen. Any other dismissal leaves the page
																// as it is.
																if (isOpenSocket) {
																	isclick = true;
																	finish();
																}

															}
														});
												OBDConnectDialog.dialogInstance = builder
														.show();

												// Skips the intro fallback below once the dialog is
												// up.
												return;
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// Reached when the status is not 1 or the JSON could not
										// be parsed.
										Intent intent = new Intent(
												DriverWaySettingActivity.this,
												OBDIntroduceActivity.class);
										startActivity(intent);
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											byte[] responseBody, Throwable error) {
										// On a failed request the progress dialog id 0 is removed,
										// taps are re-enabled, and onNoNetwork repaints the
										// service switch from the stored value.
										DriverWaySettingActivity.this
												.removeDialog(0);
										isclick = true;
										onNoNetwork();
									}
								});
					}
				}
			}
		};
		// Phone-layout service switch. The field is flipped first. In OBD mode the change is
		// delegated to obdPinganxingService. Otherwise the new value is reported through
		// saveConfig, and the local store depends on sign-in and on the driving status.
		final OnClickListener serviceOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				pinganxing_service = !pinganxing_service;
				if (pinganxing_service) {
					// In OBD mode this branch does not run, because initObd hides the service row;
					// obdPinganxingService stores the value only after the server accepts it.
					if (terminalType.equals(Constants.OBD)) {
						obdPinganxingService(1);

					} else {
						// The server write goes out before any sign-in check, and its result is
						// only logged, so it can succeed even when the local change is never
						// stored.
						dataPolicy
						.saveConfig(
								"PingAnXingService",
								DriverWaySettingActivity.this, Constants.CREATE_USER,
								Utility.getAppVersion(DriverWaySettingActivity.this),
								"1","",new ByteResponseHandler(){
									@Override
									public void onSuccess(int statusCode, Header[] headers,
											byte[] responseBody) {
										MainApplication.logger.i(DriverWaySettingActivity.class.getSimpleName(), "PingAnXingServiceSetting Success");
									}
									@Override
									public void onFailure(int statusCode, Header[] headers,
											byte[] responseBody, Throwable error) {
										MainApplication.logger.i(DriverWaySettingActivity.class.getSimpleName(), "PingAnXingServiceSetting fail");
										}
								});
						// Signed out: the switch is stored as on right away and the service is
						// started before LoginActivity opens.
						if (uid == null || uid == ""|| "".equals(uid)) {
							radio_pinganxing_service.setImageBitmap(on);
							editor.putBoolean("PingAnXing_Service", true)
									.commit();
							onServiceSwitchStored(1);
							Intent intent = new Intent(
									DriverWaySettingActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							// Signed in: the flipped field is stored only when the bind dialog is
							// dismissed with an opened socket. If that never happens, onResume
							// reads the old stored value back into the field and the icon.
							new HttpRequester().requestWithProgress(DriverWaySettingActivity.this,
									UrlUtil.getDrivingDeflatedUri(
											DriverWaySettingActivity.this,
											Utility.getAppVersion(DriverWaySettingActivity.this)),
									DriverWaySettingActivity.this,
									new ByteResponseHandler() {

										@Override
										public void onSuccess(int statusCode,
												Header[] headers,
												byte[] responseBody) {
											// This listener never clears isclick, so setting it
											// here only re-enables the other guarded buttons.
											isclick = true;
											try {
												JSONObject object = new JSONObject(
														new String(
																responseBody));
												if (object
														.getJSONObject("driving_status")
														.optInt("driving_status") == 1) {
													ArrayList<String> list = new ArrayList<String>();
													list.add("打开行程");
													list.add("原车OBD");
													OBDConnectDialog.Builder builder = new OBDConnectDialog.Builder(
															DriverWaySettingActivity.this);
													builder.setTitle("选择绑定车辆");
													builder.setArrayAdapter(list);
													builder.setIsWriteToPrefence(
															true, 0);
													builder.setCreateNewCarButton(
															"添加其他车辆",
															new OnClickListener() {

																@Override
																public void onClick(
																		View arg0) {
																	Intent intent = new Intent(
																			DriverWaySettingActivity.this,
																			OBDIntroduceActivity.class);
																	startActivity(intent);
																}

															});
													// show() runs before the dismiss listener is
													// attached. The listener still takes effect for any
													// dismissal that comes after this call.
													OBDConnectDialog.dialogInstance = builder
															.show();
													builder.setDialogDismissListener(new OnDialogDismissListener() {

														@Override
														public void dismiss(
																Dialog dialog,
																boolean isOpenSocket) {
															DriverWaySettingActivity.this
																	.removeDialog(0);
															// Opened socket: the icon, the preference and the
															// service all switch to on together.
															if (isOpenSocket) {
																isclick = true;
																radio_pinganxing_service.setImageBitmap(on);
																editor.putBoolean("PingAnXing_Service",true).commit();
																onServiceSwitchStored(1);

															}
														}
													});
												} else {
													// A status other than 1 opens the intro without
													// storing anything. A JSON error only prints the
													// stack trace.
													Intent intent = new Intent(
															DriverWaySettingActivity.this,
															OBDIntroduceActivity.class);
													startActivity(intent);
												}

											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onFailure(int statusCode,
												Header[] headers,
												byte[] responseBody,
												Throwable error) {
											DriverWaySettingActivity.this
													.removeDialog(0);
											isclick = true;
											onNoNetwork();
										}
									});
						}
					}
				} else {
					// Turning off follows the same routes as turning on, with "0" and the off
					// icon.
					if (terminalType.equals(Constants.OBD)) {
						obdPinganxingService(0);

					} else {
						// The failure callback is empty, so a failed server write for "off" leaves
						// no trace.
						dataPolicy.saveConfig("PingAnXingService",
								DriverWaySettingActivity.this, Constants.CREATE_USER,
								Utility.getAppVersion(DriverWaySettingActivity.this),
								"0","", new ByteResponseHandler() {
									@Override
									public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
										MainApplication.logger.i(DriverWaySettingActivity.class.getSimpleName(), "PingAnXingServiceSetting Success");
									}

									@Override
									public void onFailure(int statusCode, Header[] headers,
										 byte[] responseBody, Throwable error) {

									}
								});
						// Signed out: store off, stop the location service through
						// onServiceSwitchStored, hide the settings block, then open login.
						if (uid == null || uid == ""|| "".equals(uid)) {
							editor.putBoolean("PingAnXing_Service", false)
									.commit();
							onServiceSwitchStored(0);
							radio_pinganxing_service.setImageBitmap(off);
							linelayoutSet.setVisibility(View.INVISIBLE);
							Intent intent = new Intent(
									DriverWaySettingActivity.this,
									LoginActivity.class);
							startActivity(intent);
						} else {
							new HttpRequester().requestWithProgress(DriverWaySettingActivity.this,
									UrlUtil.getDrivingDeflatedUri(
											DriverWaySettingActivity.this,
											Utility.getAppVersion(DriverWaySettingActivity.this)),
									DriverWaySettingActivity.this,
									new ByteResponseHandler() {

										@Override
										public void onSuccess(int statusCode,
												Header[] headers,
												byte[] responseBody) {
											isclick = true;
											try {
												JSONObject object = new JSONObject(
														new String(
																responseBody));
												if (object
														.getJSONObject("driving_status")
														.optInt("driving_status") == 1) {
													ArrayList<String> list = new ArrayList<String>();
													list.add("打开行程");
													list.add("原车OBD");
													OBDConnectDialog.Builder builder = new OBDConnectDialog.Builder(
															DriverWaySettingActivity.this);
													builder.setTitle("选择绑定车辆");
													builder.setArrayAdapter(list);
													builder.setIsWriteToPrefence(
															true, 0);
													builder.setCreateNewCarButton(
															"添加其他车辆",
															new OnClickListener() {

																@Override
																public void onClick(
																		View arg0) {
																	Intent intent = new Intent(
																			DriverWaySettingActivity.this,
																			OBDIntroduceActivity.class);
																	startActivity(intent);
																}

															});
													OBDConnectDialog.dialogInstance = builder
															.show();
													builder.setDialogDismissListener(new OnDialogDismissListener() {

														@Override
														public void dismiss(
																Dialog dialog,
																boolean isOpenSocket) {
															DriverWaySettingActivity.this
																	.removeDialog(0);
															// Opened socket: store off, stop the service, and
															// hide the settings block.
															if (isOpenSocket) {
																isclick = true;
																editor.putBoolean("PingAnXing_Service",false).commit();
																onServiceSwitchStored(0);
																radio_pinganxing_service.setImageBitmap(off);
																linelayoutSet.setVisibility(View.INVISIBLE);
															}
														}
													});
												} else {
													Intent intent = new Intent(
															DriverWaySettingActivity.this,
															OBDIntroduceActivity.class);
													startActivity(intent);
												}

											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

										@Override
										public void onFailure(int statusCode,
												Header[] headers,
												byte[] responseBody,
												Throwable error) {
											DriverWaySettingActivity.this
													.removeDialog(0);
											isclick = true;
											onNoNetwork();
										}
									});
						}
					}

				}
			}
		};

		// OBD-to-phone action. Only a signed-out user gets any effect here. With a uid set, the
		// tap clears isclick and nothing else happens until onResume sets isclick again.
		mobileOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isclick) {
					isclick = false;
					if (uid == null || uid == ""|| "".equals(uid)) {
						// Sends type 0 to the same endpoint the anti-theft switch uses. The
						// response is ignored.
						new HttpRequester().request(DriverWaySettingActivity.this,UrlUtil.setForestalledServicelUri(
										DriverWaySettingActivity.this, 0),new ByteResponseHandler(){
											@Override
											public void onSuccess(
													int statusCode,
													Header[] headers,
													byte[] responseBody) {
											}

											@Override
											public void onFailure(int statusCode,
													Header[] headers,
													byte[] responseBody,
													Throwable error) {
											}
										});
						// Switches the stored terminal type to phone mode with apply(), before the
						// same sign-in condition is tested again.
						terminalType = Constants.MOBILE;
						preferences
								.edit()
								.putString(Constants.TERMINAL_TYPE, terminalType)
								.apply();
						if (uid == null || uid == "" || "".equals(uid)) {
								Toast.makeText(DriverWaySettingActivity.this,"网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
							terminalType = Constants.MOBILE;
							// Repaints only the mode button and its icon. The other sections keep
							// the OBD layout until initObd runs again on the next resume.
							button_driver_way_set_obd_mode.setText("OBD模式");
							OnClickListener OnClickListener = obdOnClickListener;
							button_driver_way_set_obd_mode
									.setOnClickListener(OnClickListener);
							imageView_driver_way_set_obd.setImageBitmap(BitmapLoader.loadBitmap(DriverWaySettingActivity.this,R.drawable.driver_way_set_question_makr));
							// Also stores the service switch as off, without stopping
							// AMapLocationService.
							editor.putBoolean("PingAnXing_Service",false).commit();
							isclick = true;
							// The action string is broadcast so that receivers registered for it
							// elsewhere can react to leaving OBD mode.
							Intent intent = new Intent();
							intent.setAction("com.pingan.carowner.login.finish");
							sendBroadcast(intent);
							return;

						} else {
							// Same driving-status fetch as the other switches. A dismissal with an
							// opened socket clears Constants.CAR_TYPE, stores phone mode and
							// repeats the phone-mode repaint.
							new HttpRequester().requestWithProgress(DriverWaySettingActivity.this,UrlUtil.getDrivingDeflatedUri(
											DriverWaySettingActivity.this,Utility.getAppVersion(DriverWaySettingActivity.this)),
											DriverWaySettingActivity.this,new ByteResponseHandler() {

										@Override
										public void onSuccess(int statusCode,
												Header[] headers,
												byte[] responseBody) {
											isclick = true;
											try {
												JSONObject object = new JSONObject(
														new String(
																responseBody));
												if (object
														.getJSONObject("driving_status")
														.optInt("driving_status") == 1) {
													ArrayList<String> list = new ArrayList<String>();
													list.add("打开行程");
													list.add("原车OBD");
													OBDConnectDialog.Builder builder = new OBDConnectDialog.Builder(
															DriverWaySettingActivity.this);
													builder.setTitle("选择绑定车辆");
													builder.setArrayAdapter(list);
													builder.setIsWriteToPrefence(
															true, 0);
													builder.setCreateNewCarButton(
															"添加其他车辆",
															new OnClickListener() {

																@Override
																public void onClick(
																		View arg0) {
																	Intent intent = new Intent(
																			DriverWaySettingActivity.this,
																			OBDIntroduceActivity.class);
																	startActivity(intent);
																}

															});
													OBDConnectDialog.dialogInstance = builder
															.show();
													builder.setDialogDismissListener(new OnDialogDismissListener() {

														@Override
														public void dismiss(
																Dialog dialog,
																boolean isOpenSocket) {
															DriverWaySettingActivity.this
																	.removeDialog(0);
															if (isOpenSocket) {
																isclick = true;																
																PreferenceManager
																.getDefaultSharedPreferences(
																		DriverWaySettingActivity.this)
																.edit()
																.putString(
																		Constants.CAR_TYPE,
																		"")
																.apply();
														preferences
																.edit()
																.putString(
																		Constants.TERMINAL_TYPE,
																		Constants.MOBILE)
																.apply();
														terminalType = Constants.MOBILE;
														button_driver_way_set_obd_mode
																.setText("OBD模式");
														OnClickListener OnClickListener = obdOnClickListener;
														button_driver_way_set_obd_mode
																.setOnClickListener(OnClickListener);
														imageView_driver_way_set_obd.setImageBitmap(BitmapLoader.loadBitmap(DriverWaySettingActivity.this,R.drawable.driver_way_set_question_makr));
														linelayoutSet.setVisibility(View.INVISIBLE);
														editor.putBoolean("PingAnXing_Service",false).commit();
														Intent intent = new Intent();
														intent.setAction("com.pingan.carowner.login.finish");
														sendBroadcast(intent);
															}
														}
													});
													// Returning here keeps the intro fallback below from
													// opening on top of the dialog.
													return;
												} else {
													Intent intent = new Intent(
															DriverWaySettingActivity.this,
															OBDIntroduceActivity.class);
													startActivity(intent);
													return;
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
											// Reached only after a JSON parse error, because both
											// status branches return.
											Intent intent = new Intent(
													DriverWaySettingActivity.this,
													OBDIntroduceActivity.class);
											startActivity(intent);
										}

										@Override
										public void onFailure(int statusCode,
												Header[] headers,
												byte[] responseBody,
												Throwable error) {
											DriverWaySettingActivity.this
													.removeDialog(0);
											isclick = true;
											onNoNetwork();
										}
									});
						}
					}
				}

			}
		};

		linearlayout_driver_way_set_electric_makr_linearLayout = (LinearLayout) findViewById(R.id.linearlayout_driver_way_set_electric_makr_linearLayout);
		ImageView imageView_driver_way_set_electric_makr = (ImageView) findViewById(R.id.imageView_driver_way_set_electric_makr);
		ImageView imageView_driver_way_set_privacy_makr = (ImageView) findViewById(R.id.imageView_driver_way_set_privacy_makr);
		ImageView imageView_driver_way_set_obd_privacy_makr = (ImageView) findViewById(R.id.imageView_driver_way_set_obd_privacy_makr);
		ImageView imageView_driver_way_set_friend_makr = (ImageView) findViewById(R.id.imageView_driver_way_set_friend_makr);
		linelayoutSet = (LinearLayout) findViewById(R.id.linelayout_driver_set);
		linearlayout_driver_way_set_obd_layout = (LinearLayout) findViewById(R.id.linearlayout_driver_way_set_obd_layout);
		linearlayout_driver_way_show_obd_terminalNo_textView = (TextView) findViewById(R.id.linearlayout_driver_way_show_obd_terminalNo_textView);
		imageView_driver_way_set_obd = (ImageView) findViewById(R.id.imageView_driver_way_set_obd);
		imageView_driver_way_obd_switch = (ImageView) findViewById(R.id.imageView_driver_way_obd_switch);
		pinganxing_service_relativeLayout = (RelativeLayout) findViewById(R.id.pinganxing_service_relativeLayout);
		driver_way_pinganxing_rl_yinsi = (LinearLayout) findViewById(R.id.driver_way_pinganxing_rl_yinsi);
		driver_way_pinganxing_rl_obd_yinsi = (LinearLayout) findViewById(R.id.driver_way_pinganxing_rl_obd_yinsi);
		button_driver_way_set_obd_mode = (Button) findViewById(R.id.button_driver_way_set_obd_mode);
		// The OBD mode button becomes visible only when IS_SHOW_OBD is 1. Otherwise it keeps the
		// visibility set in the layout.
		if(preferences.getInt(Constants.IS_SHOW_OBD, 0)==1){
			button_driver_way_set_obd_mode.setVisibility(View.VISIBLE);		
		}
		radio_pinganxing_service = (ImageView) findViewById(R.id.radio_pinganxing_service);
		radio_pinganxing_yinsi = (ImageView) findViewById(R.id.imageView_driver_way_pinganxing_switch);
		radio_pinganxing_yinsi_obd = (ImageView) findViewById(R.id.imageView_driver_way_pinganxing_switch_obd);
		radio_pinganxing_friends_rank = (ImageView) findViewById(R.id.imageView_driver_way_friend_rank_switch);
		blueTooth_layout = (RelativeLayout) findViewById(R.id.relativeLayout_driver_way_blueTooth_bluetooth_switch);
		blueTooth_name = (TextView) findViewById(R.id.textView_driver_way_blueTooth_name);
		radio_bluetooth = (ImageView) findViewById(R.id.radio_bluetooth);
		RelativeLayout wifi_layout = (RelativeLayout) findViewById(R.id.wifi_layout);
		radio_wifi = (ImageView) findViewById(R.id.imageView_driver_way_wifi_switch);
		LinearLayout linearlayout_driver_way_set_friend_layout = (LinearLayout) findViewById(R.id.linearlayout_driver_way_set_friend_layout);
		// The friend-rank section shows only when FriendRankUtil reports state 1, and is removed
		// from the layout otherwise.
		if(FriendRankUtil.getFriendRankState(this)==1){
			linearlayout_driver_way_set_friend_layout.setVisibility(View.VISIBLE);
		}else{
			linearlayout_driver_way_set_friend_layout.setVisibility(View.GONE);
		}
		imageView_driver_way_set_electric_makr.setImageBitmap(BitmapLoader
				.loadBitmap(this, R.drawable.driver_way_set_question_makr));
		imageView_driver_way_set_privacy_makr.setImageBitmap(BitmapLoader.loadBitmap(
				this, R.drawable.driver_way_set_question_makr));
		imageView_driver_way_set_obd_privacy_makr.setImageBitmap(BitmapLoader
				.loadBitmap(this, R.drawable.driver_way_set_question_makr));
		imageView_driver_way_set_friend_makr.setImageBitmap(BitmapLoader.loadBitmap(
				this, R.drawable.driver_way_set_question_makr));
		blueTooth_name.setText(blueToothName);

		final ImageView testView = (ImageView) findViewById(R.id.radio_test);
		// Sets up the OBD or phone layout from terminalType. It must stay after the view lookups
		// above.
		initObd();
		if (isRank == 1) {
			radio_pinganxing_friends_rank.setImageBitmap(on);
		} else {
			radio_pinganxing_friends_rank.setImageBitmap(off);
		}
		// Both privacy icons are inverted: a stored true is painted with the off bitmap, and false
		// with the on bitmap.
		if (pinganxing_yinsi) {
			radio_pinganxing_yinsi.setImageBitmap(off);
		} else {
			radio_pinganxing_yinsi.setImageBitmap(on);
		}
		if (obd_pinganxing_yinsi) {
			radio_pinganxing_yinsi_obd.setImageBitmap(off);
		} else {
			radio_pinganxing_yinsi_obd.setImageBitmap(on);
		}
		// The device row is shown only while Bluetooth auto-start is on, matching what the
		// Bluetooth listener does on each tap.
		if (pinganxing_bluetooth) {
			radio_bluetooth.setImageBitmap(on);
			blueTooth_layout.setVisibility(View.VISIBLE);
		} else {
			radio_bluetooth.setImageBitmap(off);
			blueTooth_layout.setVisibility(View.GONE);
		}
		if (pinganxing_wifi) {
			radio_wifi.setImageBitmap(on);
		} else {
			radio_wifi.setImageBitmap(off);
		}
		findViewById(R.id.linearlayout_driver_way_set_electric_makr)
				.setOnClickListener(new PowerHintClickListener(this));
		findViewById(R.id.linearlayout_driver_way_set_privacy_makr)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The phone privacy hint first fires a request with "1" whose response is
						// ignored, then opens the hint page with drivert_set 2.
						HttpRequester requester = new HttpRequester();
						requester.request(DriverWaySettingActivity.this, UrlUtil.getFPPrivacyUri(DriverWaySettingActivity.this,Utility.getAppVersion(DriverWaySettingActivity.this), "1"), new ByteResponseHandler(){
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
							}
						});					
						Intent intent = new Intent(DriverWaySettingActivity.this,
								DriverWaySetHintActivity.class).putExtra("drivert_set", 2);
						startActivity(intent);
					}
				});

		// The OBD privacy hint opens the same page (drivert_set 2) without the request.
		findViewById(R.id.linearlayout_driver_way_set_obd_privacy_makr)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DriverWaySettingActivity.this,
								DriverWaySetHintActivity.class).putExtra("drivert_set", 2);
						startActivity(intent);
					}
				});
		// The friend-rank hint uses drivert_set 3.
		findViewById(R.id.linearlayout_driver_way_set_friend_makr)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DriverWaySettingActivity.this,
								DriverWaySetHintActivity.class).putExtra("drivert_set", 3);
						startActivity(intent);
					}
				});

		radio_pinganxing_service.setOnClickListener(serviceOnClickListener);
		radio_pinganxing_yinsi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new value is stored before the server call. Neither saveConfig callback
				// reacts, so the local state stays flipped even if the server write fails.
				pinganxing_yinsi = !pinganxing_yinsi;
				radio_pinganxing_yinsi
						.setImageBitmap(pinganxing_yinsi ? off : on);
				editor.putBoolean("PingAnXing_Yinsi", pinganxing_yinsi)
						.commit();
				// Signed in and online, the switch is also synced (switchType 2).
				new PrivacySwitchClickListener(DriverWaySettingActivity.this).onClick(v);
				// true is sent as "1" and false as "0" under the key "PingAnXingPrivacy".
				if (pinganxing_yinsi) {
					dataPolicy.saveConfig("PingAnXingPrivacy",
							DriverWaySettingActivity.this, Constants.CREATE_USER,
							Utility.getAppVersion(DriverWaySettingActivity.this),
							"1","", new ByteResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
								}
							});
				} else {
					dataPolicy.saveConfig("PingAnXingPrivacy",
							DriverWaySettingActivity.this, Constants.CREATE_USER,
							Utility.getAppVersion(DriverWaySettingActivity.this),
							"0","", new ByteResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
								}
							});
				}
			}
		});
		// The OBD privacy switch keeps its own local key, Constants.PINGANXING_YINSI_OBD, but
		// reports to the same server key, "PingAnXingPrivacy", as the phone privacy switch.
		radio_pinganxing_yinsi_obd
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						obd_pinganxing_yinsi = !obd_pinganxing_yinsi;
						radio_pinganxing_yinsi_obd
								.setImageBitmap(obd_pinganxing_yinsi ? off : on);
						editor.putBoolean(Constants.PINGANXING_YINSI_OBD,
								obd_pinganxing_yinsi).commit();
						if (obd_pinganxing_yinsi) {
							dataPolicy
							.saveConfig("PingAnXingPrivacy",
									DriverWaySettingActivity.this, Constants.CREATE_USER,
									Utility.getAppVersion(DriverWaySettingActivity.this),
									"1","",new ByteResponseHandler(){
										@Override
										public void onSuccess(int statusCode, Header[] headers,
												byte[] responseBody) {
											MainApplication.logger.i(DriverWaySettingActivity.class.getSimpleName(), "getPingAnXingPrivacy1 Success");
										}
										@Override
										public void onFailure(int statusCode, Header[] headers,
												byte[] responseBody, Throwable error) {
											MainApplication.logger.i(DriverWaySettingActivity.class.getSimpleName(), "getPingAnXingPrivacy fail");
											}
									});
						} else {
							dataPolicy
							.saveConfig("PingAnXingPrivacy",
									DriverWaySettingActivity.this, Constants.CREATE_USER,
									Utility.getAppVersion(DriverWaySettingActivity.this),
									"0","",new ByteResponseHandler(){
										@Override
										public void onSuccess(int statusCode, Header[] headers,
												byte[] responseBody) {
											MainApplication.logger.i(DriverWaySettingActivity.class.getSimpleName(), "getPingAnXingPrivacy1 Success");
										}
										@Override
										public void onFailure(int statusCode, Header[] headers,
												byte[] responseBody, Throwable error) {
											MainApplication.logger.i(DriverWaySettingActivity.class.getSimpleName(), "getPingAnXingPrivacy fail");
											}
									});
						}
					}
				});

		// The friend-rank switch changes neither the icon nor the preference on tap. Both are left
		// to FriendRankSwitchClickListener once the server accepts the change, and onEvent can
		// later undo it.
		radio_pinganxing_friends_rank
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (uid == null || uid == ""|| uid.equals("")) {
							Intent intent = new Intent(
									DriverWaySettingActivity.this,
									LoginActivity.class);
							startActivity(intent);
							return;
						}
						// The direction comes from the stored isRank, not from the icon. Example:
						// isRank 0 sends "1"; isRank 1 sends "0".
						boolean isclic = true;
						int isRank = preferences.getInt("isRank", 0);
						if (isRank == 1) {
							isclic = false;
						} else {
							isclic = true;
						}
						if (isclic) {

							dataPolicy.saveConfig("PingAnXingTogetherRank",
									DriverWaySettingActivity.this, Constants.CREATE_USER,
									Utility.getAppVersion(DriverWaySettingActivity.this),
									"1","", new ByteResponseHandler() {
										@Override
										public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
											Toast.makeText(
													DriverWaySettingActivity.this,
													"开启排行成功", Toast.LENGTH_SHORT).show();
											// Stores isRank 1, shows it and compares the contacts.
											new FriendRankSwitchClickListener(DriverWaySettingActivity.this).onClick(v);
										}

										@Override
										public void onFailure(int statusCode,
												Header[] headers, byte[] responseBody,
												Throwable error) {
											Toast.makeText(
													DriverWaySettingActivity.this,
													"开启排行失败", Toast.LENGTH_SHORT).show();
										}
									});


						} else {
							// Turning ranking off also runs FriendRankSwitchClickListener, but
							// only after the server reports success.
							dataPolicy.saveConfig("PingAnXingTogetherRank",
									DriverWaySettingActivity.this, Constants.CREATE_USER,
									Utility.getAppVersion(DriverWaySettingActivity.this),
									"0","", new ByteResponseHandler() {
										@Override
										public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
											Toast.makeText(
													DriverWaySettingActivity.this,
													"关闭排行成功", Toast.LENGTH_SHORT).show();
											new FriendRankSwitchClickListener(DriverWaySettingActivity.this).onClick(v);
										}

										@Override
										public void onFailure(int statusCode,
												Header[] headers, byte[] responseBody,
												Throwable error) {
											Toast.makeText(
													DriverWaySettingActivity.this,
													"关闭排行失败", Toast.LENGTH_SHORT).show();
										}
									});
						}
					}
				});

		radio_bluetooth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The preference is written on every tap. Turning the switch on reads the bonded
				// devices (asking to enable Bluetooth when it is off) and opens the picker.
				pinganxing_bluetooth = !pinganxing_bluetooth;
				radio_bluetooth
						.setImageBitmap(pinganxing_bluetooth ? on : off);
				editor.putBoolean("PingAnXing_Bluetooth", pinganxing_bluetooth)
						.commit();
				// bondBlueToothDevice has to run before selectBluetooth so that the picker's
				// adapter sees the refreshed list.
				if (pinganxing_bluetooth) {
					bondBlueToothDevice();
					selectBluetooth();
					blueTooth_layout.setVisibility(View.VISIBLE);
				} else {
					blueTooth_layout.setVisibility(View.GONE);
				}
				// Runs on both directions, so the location service follows the new Bluetooth mode
				// immediately.
				followServiceMode();

			}
		});

		// Tapping the device row reloads bonded devices only when the cached list is empty, then
		// opens the picker.
		blueTooth_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bondedLists.size() == 0) {
					bondBlueToothDevice();
				}
				selectBluetooth();
			}
		});
		// Wi-Fi backup is stored and the service mode is re-evaluated before the server is told.
		// The server result is only logged.
		wifi_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pinganxing_wifi = !pinganxing_wifi;
				radio_wifi.setImageBitmap(pinganxing_wifi ? on : off);
				editor.putBoolean("PingAnXing_WIFI", pinganxing_wifi).commit();
				followServiceMode();
				if (pinganxing_wifi) {
					dataPolicy.saveConfig("PingAnXingAutoBackup",
							DriverWaySettingActivity.this, Constants.CREATE_USER,
							Utility.getAppVersion(DriverWaySettingActivity.this),
							"1","", new ByteResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
									MainApplication.logger.i(
											DriverWaySettingActivity.class.getSimpleName(),
											"getPingAnXingAutoBackup1 success");
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									MainApplication.logger.i(
											DriverWaySettingActivity.class.getSimpleName(),
											"getPingAnXingAutoBackup1 fail");
								}
							});

				} else {
					dataPolicy
							.saveConfig("PingAnXingAutoBackup",
									DriverWaySettingActivity.this, Constants.CREATE_USER,
									Utility.getAppVersion(DriverWaySettingActivity.this),
									"0","", new ByteResponseHandler() {
										@Override
										public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
											MainApplication.logger.i(
													DriverWaySettingActivity.class.getSimpleName(),
													"getPingAnXingAutoBackup1 success");
										}

										@Override
										public void onFailure(int statusCode,
												Header[] headers, byte[] responseBody,
												Throwable error) {
											MainApplication.logger.i(
													DriverWaySettingActivity.class.getSimpleName(),
													"getPingAnXingAutoBackup1 fail");
										}
									});
				}
			}
		});
		/** 测试 **/
		testNameArr = new String[] { "删除运算结果数据", "开启行程划分运算" };

		// The test actions run only when Utility.getDebugFlag() is true.
		testView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utility.getDebugFlag()) {
					new TestSchemeClickListener(DriverWaySettingActivity.this).onClick(v);
				}
			}
		});

	}

	/**
	 * An event string of "ConstactNo" rolls friend ranking back: isRank returns to 0, the icon
	 * goes off, and a toast is shown. Other event strings are ignored.
	 */
	@Override
	public void onEvent(String eventString) {
		if (eventString.equals("ConstactNo")) {
			preferences.edit().putInt("isRank", 0).apply();
			radio_pinganxing_friends_rank.setImageBitmap(off);
			Toast.makeText(DriverWaySettingActivity.this, "没有通讯录权限，开启排行失败", Toast.LENGTH_SHORT)
					.show();

		}
	}

	/**
	 * 绑定蓝牙设备
	 */
	final void bondBlueToothDevice() {
		// 获取相应话机蓝牙设备
		adapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on devices without Bluetooth. In that case the list is
		// left untouched.
		if (adapter != null) {
			// The enable request does not wait for the user's answer; the bonded devices are read
			// right away.
			if (!adapter.isEnabled()) {
				intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivity(intent);
			}
			Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();

			// The list is replaced only when at least one bonded device comes back. An empty set
			// keeps the previous names.
			if (bondedDevices.size() > 0) {
				bondedLists.clear();
				for (BluetoothDevice device : bondedDevices) {
					String name = device.getName();
					bondedLists.add(name);
				}
			}
		}
	}

	/**
	 * The back key gets the same OBD-only save as the back button, using apply().
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (terminalType.equals(Constants.OBD)) {
				preferences
						.edit()
						.putInt("terminalForeState",
								terminalForeState).apply();
				if (oldterminalForeState != terminalForeState) {
					PreferenceManager
							.getDefaultSharedPreferences(
									DriverWaySettingActivity.this)
							.edit().putInt("firstPageInfo", 1)
							.apply();
				}
			}

			finish();
			// After finishing, the result of super.onKeyDown is returned for every key, the back
			// key included.
			System.gc();

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 蓝牙选择dialog
	 */
	public void selectBluetooth() {
		// Each call builds a new Dialog and stores it in the dialog field, replacing the earlier
		// reference.
		MainApplication.logger.i("DriverWaySettingActivity", "设置页显示蓝牙选择栏");
		dialog = new Dialog(DriverWaySettingActivity.this,
				R.style.CustomDirverDialog);
		BluetoothListAdapter adapter2 = new BluetoothListAdapter(DriverWaySettingActivity.this,
				bondedLists);
		dialog.setCanceledOnTouchOutside(true);
		View view = getLayoutInflater().inflate(
				R.layout.driver_way_activity_set_bluetooth_list, null);
		final LinearLayout linearlayout = (LinearLayout) view
				.findViewById(R.id.driver_way_activity_set_bluetooth_view);
		ListView listtiem = (ListView) view
				.findViewById(R.id.listView_driver_way_activity_set_bluetooth_item);
		// This local View named on hides the bitmap field of the same name for the rest of the
		// method.
		View on = view
				.findViewById(R.id.textView_driver_way_set_bluetooth_on);
		on.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing when Bluetooth is already on. When adapter is null (no prior
				// bondBlueToothDevice, or no hardware), the enable request is still sent.
				if (adapter != null && adapter.isEnabled()) {
					return;
				}
				// onResume checks this flag to refill the list and reopen the picker once the user
				// returns from the system enable prompt.
				BluetoothAffirm = true;
				Intent intent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		listtiem.setAdapter(adapter2);
		// Saves the chosen device and starts or stops trip recording to match.
		listtiem.setOnItemClickListener(new BluetoothItemClickListener(this));
		
		dialog.setContentView(linearlayout);
		dialog.show();

	}

	/**
	 * Runs after onCreate and after returning from login, the OBD intro or the Bluetooth prompt,
	 * so the layout and service switch follow whatever those screens stored.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		terminalType = preferences.getString(Constants.TERMINAL_TYPE,
				Constants.MOBILE);
		initObd();
		// Re-enables the guarded buttons, in case a request or the signed-in phone-mode tap left
		// isclick false.
		isclick = true;
		pinganxing_service = preferences.getBoolean("PingAnXing_Service", true);
		// In OBD mode the service icon is shown as on and the settings block as visible, whatever
		// the stored flag says.
		if (pinganxing_service || terminalType.equals(Constants.OBD)) {
			radio_pinganxing_service.setImageBitmap(on);
			linelayoutSet.setVisibility(View.VISIBLE);
		} else {
			radio_pinganxing_service.setImageBitmap(off);
			linelayoutSet.setVisibility(View.INVISIBLE);
		}
		// The picker reopens only if Bluetooth is now enabled. The flag is cleared either way, so
		// a refused prompt does not retry.
		if (BluetoothAffirm) {
			if ((adapter != null) && (adapter.isEnabled())) {
				java.util.Set<BluetoothDevice> bondedDevices = adapter
						.getBondedDevices();
				if (bondedDevices.size() > 0) {
					bondedLists.clear();
					for (BluetoothDevice device : bondedDevices) {
						String name = device.getName();
						bondedLists.add(name);
					}
				}
				selectBluetooth();
			}
			BluetoothAffirm = false;
		}
	}

	/**
	 * 0 means anti-theft off and any other value means on; initProtectButton paints it the same
	 * way.
	 */
	int terminalForeState = 0;
	int oldterminalForeState = 0;

	/**
	 * Besides painting the icon, this logs an analytics event each time it runs, including the
	 * runs from initObd on every resume.
	 */
	final void initProtectButton() {

		switch (terminalForeState) {
		case 0:
			TalkingdataCommon.addTalkData(DriverWaySettingActivity.this,
					"23010024", "平安行设置－关闭OBD模式", null);
			imageView_driver_way_obd_switch.setImageBitmap(off);
			break;
		default:
			TalkingdataCommon.addTalkData(DriverWaySettingActivity.this,
					"23010023", "平安行设置－开启OBD模式", null);
			imageView_driver_way_obd_switch.setImageBitmap(on);
			break;
		}
	}
	/**
	 * type and postnatal carry the same state, one as an int for the URL and one as a string for
	 * getCurrentTerminalFore.
	 */
	final void sendProtectRequest(int type, final String postnatal){
		new HttpRequester().request(this, UrlUtil.setForestalledServicelUri(this, type), new ByteResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissProgress();
				// On success the new state is stored and a toast confirms it, because "1" is
				// passed as showToast.
				getCurrentTerminalFore(postnatal,"1");
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure the state is reset only in memory, and the screen closes through
				// finish(), which skips the save done by the back handlers.
				terminalForeState=0;
				dismissProgress();
				DriverWaySettingActivity.this.finish();
	
			}
		});
					// showProgress runs after the request is queued; both callbacks dismiss it.
					showProgress();
	}

	/**
	 * OBD mode hides the service, phone privacy and electric rows, and shows the OBD privacy row
	 * and the terminal number. Phone mode does the reverse and paints the service switch from
	 * pinganxing_service.
	 */
	final void initObd() {
		if (terminalType.equals(Constants.OBD)) {
			linelayoutSet.setVisibility(View.VISIBLE);
			// Because onResume calls this, the starting value for the back-handler comparison is
			// reset from preferences on every resume.
			terminalForeState = preferences.getInt("terminalForeState", 0);
			oldterminalForeState = terminalForeState;
			button_driver_way_set_obd_mode.setText("手机模式");
			button_driver_way_set_obd_mode
					.setOnClickListener(mobileOnClickListener);
			pinganxing_service_relativeLayout.setVisibility(View.GONE);
			driver_way_pinganxing_rl_yinsi.setVisibility(View.GONE);
			driver_way_pinganxing_rl_obd_yinsi.setVisibility(View.VISIBLE);
			linearlayout_driver_way_set_electric_makr_linearLayout
					.setVisibility(View.GONE);
			linearlayout_driver_way_set_obd_layout.setVisibility(View.VISIBLE);
			linearlayout_driver_way_show_obd_terminalNo_textView
					.setText(PreferenceManager.getDefaultSharedPreferences(this)
							.getString(Constants.OBD_TERMINAL_NO, ""));
			imageView_driver_way_set_obd
					.setImageBitmap(BitmapLoader
							.loadBitmap(this, R.drawable.driver_way_set_question_makr));
			initProtectButton();
			imageView_driver_way_obd_switch
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Example: state 0 becomes 1, the icon is painted on, and type 1 with
							// "1" is sent. Values other than 0 or 1 are left unchanged but are
							// still sent.
							switch (terminalForeState) {
							case 0:
								terminalForeState = 1;
								initProtectButton();
								break;
							case 1:
								terminalForeState = 0;
								initProtectButton();
								break;
							}
							sendProtectRequest(terminalForeState,String.valueOf(terminalForeState));
				

						}
					});
		} else {

			// Phone layout: the service icon follows the field, and the settings block is hidden
			// while the service is off.
			if (pinganxing_service) {
				radio_pinganxing_service.setImageBitmap(on);
			} else {
				radio_pinganxing_service.setImageBitmap(off);
			}
			if (!pinganxing_service && !terminalType.equals(Constants.OBD)) {
				linelayoutSet.setVisibility(View.INVISIBLE);
			} else {
				linelayoutSet.setVisibility(View.VISIBLE);
			}
			// The mode button now leads to OBD mode.
			button_driver_way_set_obd_mode.setText("OBD模式");
			button_driver_way_set_obd_mode.setOnClickListener(obdOnClickListener);
			linearlayout_driver_way_set_obd_layout.setVisibility(View.GONE);
			pinganxing_service_relativeLayout.setVisibility(View.VISIBLE);
			driver_way_pinganxing_rl_yinsi.setVisibility(View.VISIBLE);
			driver_way_pinganxing_rl_obd_yinsi.setVisibility(View.GONE);
			linearlayout_driver_way_set_electric_makr_linearLayout
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求失败时的提示；平安行开关的显示回到已保存的状态。
	 */
	final void onNoNetwork() {
		// Puts the field and icon back to the stored value (default true), undoing the optimistic
		// flip made by the service listener.
		pinganxing_service = preferences.getBoolean("PingAnXing_Service", true);
		radio_pinganxing_service.setImageBitmap(pinganxing_service ? on : off);
		Toast.makeText(this, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * OBD 模式下的平安行服务开关：把新状态（1 开，0 关）存到服务器，成功后记入设置并更新开关图标。
	 */
	final void obdPinganxingService(final int state) {
		// OBD-mode service switch: state 1 means on and 0 means off. Nothing local changes until
		// the server accepts; on failure, onNoNetwork restores the stored value.
		dataPolicy.saveConfig("PingAnXingService", this, Constants.CREATE_USER, Utility.getAppVersion(this),
				String.valueOf(state), "", new ByteResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// The field, the preference and the service are updated together, so the
						// icon painted next matches what was stored.
						pinganxing_service = state == 1;
						editor.putBoolean("PingAnXing_Service", pinganxing_service).commit();
						onServiceSwitchStored(state);
						radio_pinganxing_service.setImageBitmap(pinganxing_service ? on : off);
						MainApplication.logger.i(DriverWaySettingActivity.class.getSimpleName(),
								"ObdPingAnXingServiceSetting Success");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						onNoNetwork();
					}
				});
	}

	/**
	 * 平安行服务开关已记下（1 开，0 关）：开时按启停模式开启行程记录服务，关时停止它；已登录且有网络时
	 * 同步到服务器（switchType=1），登录时由 userSwitchInfo 读回。
	 */
	final void onServiceSwitchStored(int state) {
		// Turning on defers to followServiceMode, so the service starts only if the current
		// start/stop mode allows it; turning off always stops it.
		if (state == 1) {
			followServiceMode();
		} else {
			stopService(new Intent(getApplicationContext(), AMapLocationService.class));
		}
		// The sync runs only when a uid is present and the network is connected. Its result is
		// ignored.
		isN = BitmapLoader.isConnected(this);
		if (uid != null && !"".equals(uid) && isN) {
			// The state is sent as switchStatus on the sync URL with switchType fixed at 1.
			new HttpRequester().request(this, UrlUtil.syncSwitchUrl(this) + "&switchType=1&switchStatus=" + state,
					new IEventHandler() {
						@Override
						public void onEvent(String result) {
						}
					});
		}
	}

	/**
	 * 服务器已接受新的防盗状态：记下它、更新开关图标；showToast 为 "1" 时提示结果。
	 */
	final void getCurrentTerminalFore(String state, String showToast) {
		// Example: "1" gives 1. A string that does not parse, or null, falls back to 0 (off).
		try {
			terminalForeState = Integer.parseInt(state);
		} catch (NumberFormatException e) {
			terminalForeState = 0;
		}
		// The state is stored before repainting, so the next initObd reads the value the server
		// accepted.
		preferences.edit().putInt("terminalForeState", terminalForeState).apply();
		initProtectButton();
		// The toast appears only when showToast is exactly "1".
		if ("1".equals(showToast)) {
			Toast.makeText(this, terminalForeState == 0 ? "已关闭防盗模式" : "已开启防盗模式", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 蓝牙/WIFI 启停模式改变后，按当前模式开启或关闭行程记录服务。
	 */
	final void followServiceMode() {
		// ServiceUtil.isOpenPinganXingService decides from the stored switches whether recording
		// should run; the same Intent is used to start or to stop the service.
		Intent service = new Intent(getApplicationContext(), AMapLocationService.class);
		if (ServiceUtil.isOpenPinganXingService(this)) {
			startService(service);
		} else {
			stopService(service);
		}
	}
}
