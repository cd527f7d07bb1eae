/*
 * Shows the user's weekly driving score page and, once enabled, a ranking of friends taken from
 * the phone's contacts. onCreate builds the views, shows a loading dialog and asks DataPolicy for
 * chart data, plus a friend-rank comparison if the "isRank" preference is 1. DataPolicy reports
 * back through onEvent as plain strings: status words for failures and contact results, or JSON
 * bodies. onEvent checks the JSON result code and posts the body to MyHandler, which calls
 * handleMsg on the UI thread to fill labels, the ring and the list. Every loading dialog opened by
 * initDialog is closed by the DISMISS_PROGRESS_DIALOG message.
 */
package com.pingan.carowner.driverway.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.model.ChartInfo;
import com.pingan.carowner.driverway.model.Tel;
import com.pingan.carowner.driverway.util.CircleProgressBarCharts;
import com.pingan.carowner.driverway.util.ContactsUtil;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.ParserJasonUtil;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced for the inner handler and for the local SimpleDateFormat built in onCreate.
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class ChartsUserActivity extends DriverBaseActivity {

	/** 用于区分得到响应的请求 **/
	public static final int GET_NETWORK_DATA = 0;

	// The request codes 0 and 1 share the Message.what space with CHANGE_TEXT_VIEW and
	// DISMISS_PROGRESS_DIALOG in handleMsg, so all four values must stay distinct.
	public static final int GET_NETWORK_DATA_QUERYFRIENDRANKOFNOW = 1;

	// Handler codes for the score text animation step and for closing the loading dialogs.
	private static final byte CHANGE_TEXT_VIEW = 7;
	private static final byte DISMISS_PROGRESS_DIALOG = 8;

	/**
	 * 好友排名列表
	 */
	private ChartsUserAdapter chartsUserAdapter;
	/**
	 * 上期目标
	 */
	private TextView driver_way_integral_last_week_target_tv;
	/**
	 * 上期记录
	 */
	private TextView driver_way_integral_last_week_record_tv;
	/**
	 * 上期记录公里数
	 */
	private TextView driver_way_integral_last_week_record_score_tv;
	// Companion label to the record score view; it is shown and hidden together with it.
	private TextView driver_way_integral_last_week_record_score_tv2;
	/**
	 * 上期目标公里数
	 */
	private TextView driver_way_integral_last_week_record_target_tv;
	/**
	 * 上期行程目标积分
	 */
	private TextView driver_way_integral_last_week_record_targetscore_tv;
	/**
	 * 上期记录评分
	 */
	private TextView driver_way_integral_last_week_score_record_tv;
	/**
	 * 上期记录评分数值
	 */
	private TextView driver_way_integral_last_week_score_record_score_tv;
	// Companion label to the score value view; it is shown and hidden together with it.
	private TextView driver_way_integral_last_week_score_record_score_tv2;
	/**
	 * 上期评分积分目标
	 */
	private TextView driver_way_integral_last_week_score_target_tv;
	/**
	 * 上期评分积分目标达标分数
	 */
	private TextView driver_way_integral_last_week_score_record_target_tv;
	/**
	 * 上期评分积分
	 */
	private TextView driver_way_integral_last_week_score_record_targetscore_tv;
	/**
	 * 战胜用户的百分比
	 */
	private TextView driver_way_charts_percent_tv;
	/**
	 * 进度圈
	 */
	CircleProgressBarCharts circleProgressBar_driver_way_score;
	/**
	 * 安全驾驶评分的文字
	 */
	TextView textView_driver_way_score_driving_score;
	/**
	 * 用户首次进入的背景图片布局
	 */
	RelativeLayout driver_way_charts_background;
	/**
	 * 显示排行列表的布局
	 */
	LinearLayout driver_way_show_charts_layout;

	/**
	 * 加载对话框
	 */
	Dialog progressDialog;

	/**
	 * 评分数字动画所需map
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();
	// Row for the current user's own place: its rank number, the name "我" and the achieve value,
	// or "本周无行程" when the user is not ranked.
	private TextView driver_way_chart_item_tv;
	private TextView driver_way_chart_item_name;
	private TextView driver_way_chart_item_achieveValue;

	// Does nothing; all setup happens in onCreate.
	public ChartsUserActivity() {

	}

	/**
	 * 需要关闭的dialog集合
	 */
	private ArrayList<Dialog> list = new ArrayList<Dialog>();

	/**
	 * 处理界面刷新的handler
	 */
	MyHandler ttsHandler = new MyHandler(this);

	// Last parsed chart response. It is not reset, so if a later parse throws, the earlier value
	// is drawn again.
	private Map<String, Object> netData;

	// Created in onCreate. The click listeners and onEvent use it only after that.
	DataPolicy dataPolicy;

	// Phone number to contact name. getContaccts fills it and the friend-rank parser reads it.
	// Entries pile up across calls and are overwritten per number.
	private HashMap<String, String> maps = new HashMap<String, String>();

	/**
	 * 获取联系人信息 并生成名字加电话号码的list
	 **/
	private List<HashMap<String, String>> getContaccts() {
		// One map per contact, holding "name" and the joined "phone" numbers.
		List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		ContentResolver cr = getContentResolver();// 获得ContentResolver对象

		// Contact id to list. Index 0 holds the display name and each later index holds one of
		// that contact's numbers.
		HashMap<String, ArrayList<String>> filterHashMap = new HashMap<String, ArrayList<String>>();
		// One row per phone number, so a contact with several numbers appears on several rows.
		Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
						ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER }, null,
				null, null);// 一个Cursor对象

		// Example: rows ("7","A","111") and ("7","A","222") build the list ["A","111","222"] under
		// key "7".
		while (cur.moveToNext()) {
			String contactId = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			// 取得联系人ID
			String name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)); // 取得联系人姓名
			String number = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			ArrayList<String> tmpList = filterHashMap.get(contactId);
			if (tmpList == null) {
				tmpList = new ArrayList<String>();
				tmpList.add(name);
				tmpList.add(number);
				filterHashMap.put(contactId, tmpList);
			} else {
				tmpList.add(number);
			}
		}
		cur.close();

		// Turns each grouped contact into an output map and adds its numbers to maps.
		Iterator<Entry<String, ArrayList<String>>> it = filterHashMap.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, ArrayList<String>> entry = it.next();
			ArrayList<String> value = entry.getValue();

			String phones = "";
			// Joins the numbers after the name, each followed by a comma. ["A","111","222"] gives
			// "111,222,".
			for (int i = 1; i < value.size(); i++) {
				phones += value.get(i) + ",";
			}

			// Contacts without a display name are skipped and add nothing to maps.
			if (phones.equals("") || value.get(0) == null) {
				continue;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", value.get(0));

			// Drops the trailing comma: "111,222," becomes "111,222".
			String joinedPhones = phones.substring(0, phones.length() - 1);
			map.put("phone", joinedPhones);
			String[] tels = joinedPhones.split(",");
			// Each number points to the contact name. "111,222" adds 111→A and 222→A, and a single
			// number maps to itself.
			if (tels.length == 1) {
				maps.put(joinedPhones, value.get(0));
			} else {
				for (String tel : tels) {
					maps.put(tel, value.get(0));
				}
			}
			dataList.add(map);
		}

		return dataList;
	}

	/**
	 * 处理handler发来的网络数据和界面刷新消息
	 * 
	 * @param msg
	 */
	private void handleMsg(Message msg) {

		// Runs on the UI thread through MyHandler. It handles chart data, friend-rank data, one
		// animation step and closing the dialogs.
		switch (msg.what) {

			case GET_NETWORK_DATA:

				/**
				 * 关闭安驾出行首页的请求dialog
				 */
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
				// With ranking off, no rank reply will come to close the dialog, so the chart
				// reply closes it. With ranking on, the rank case closes it instead.
				if (sp.getInt("isRank", 0) == 0) {
					ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
				}

				// Raw JSON that onEvent has already checked for resultCode "00".
				String response = (String) msg.obj;

				try {
					// A parse failure shows a toast and leaves netData as it was (null on the
					// first try), which skips the rendering below.
					netData = ParserJasonUtil.parserChartAchieve(response);// 获取安驾出行排行数据
				} catch (Exception e) {
					Toast.makeText(this, "请求失败！", Toast.LENGTH_SHORT).show();
				}

				if (netData != null) {

					boolean v;
					// Values 1 and 2 mean the target rows are hidden; 0 and any other value show
					// everything. The value is unboxed straight from the map.
					switch ((Integer) netData.get("isScoreThreshold")) {

						case 0:
							v = false;
							break;
						case 1:
							v = true;
							break;
						case 2:
							v = true;
							break;

						default:
							v = false;
							break;
					}

					// Hidden mode: target labels become invisible and keep their space, score
					// labels collapse, and the two record texts stay.
					if (v) {
						driver_way_integral_last_week_target_tv.setVisibility(View.INVISIBLE);
						driver_way_integral_last_week_record_target_tv.setVisibility(View.INVISIBLE);
						driver_way_integral_last_week_record_targetscore_tv.setVisibility(View.INVISIBLE);

						driver_way_integral_last_week_score_target_tv.setVisibility(View.INVISIBLE);
						driver_way_integral_last_week_score_record_target_tv.setVisibility(View.INVISIBLE);
						driver_way_integral_last_week_score_record_targetscore_tv.setVisibility(View.INVISIBLE);

						driver_way_integral_last_week_record_score_tv.setVisibility(View.GONE);
						driver_way_integral_last_week_record_score_tv2.setVisibility(View.GONE);

						driver_way_integral_last_week_score_record_score_tv.setVisibility(View.GONE);
						driver_way_integral_last_week_score_record_score_tv2.setVisibility(View.GONE);

						// With their neighbours gone, the record texts fill the row height and are
						// centred vertically.
						driver_way_integral_last_week_record_tv.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
						driver_way_integral_last_week_record_tv.setGravity(Gravity.CENTER_VERTICAL);
						driver_way_integral_last_week_record_tv.setVisibility(View.VISIBLE);

						driver_way_integral_last_week_score_record_tv.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
						driver_way_integral_last_week_score_record_tv.setGravity(Gravity.CENTER_VERTICAL);
						driver_way_integral_last_week_score_record_tv.setVisibility(View.VISIBLE);
					} else {
						// Shows every label again, because an earlier response may have hidden
						// them.
						driver_way_integral_last_week_target_tv.setVisibility(View.VISIBLE);
						driver_way_integral_last_week_record_tv.setVisibility(View.VISIBLE);
						driver_way_integral_last_week_record_target_tv.setVisibility(View.VISIBLE);
						driver_way_integral_last_week_record_targetscore_tv.setVisibility(View.VISIBLE);

						driver_way_integral_last_week_score_target_tv.setVisibility(View.VISIBLE);
						driver_way_integral_last_week_score_record_tv.setVisibility(View.VISIBLE);
						driver_way_integral_last_week_score_record_target_tv.setVisibility(View.VISIBLE);
						driver_way_integral_last_week_score_record_targetscore_tv.setVisibility(View.VISIBLE);

						driver_way_integral_last_week_record_score_tv.setVisibility(View.VISIBLE);
						driver_way_integral_last_week_record_score_tv2.setVisibility(View.VISIBLE);

						driver_way_integral_last_week_score_record_score_tv.setVisibility(View.VISIBLE);
						driver_way_integral_last_week_score_record_score_tv2.setVisibility(View.VISIBLE);
					}

					/** 本周行程记录显示 **/
					driver_way_integral_last_week_record_tv.setText("本周记录"
							+ ChartTextUtil.toDisplayText((String) netData.get("NOWAchieveValue")) + "天行程");
					// Points already earned from this week's trips.
					driver_way_integral_last_week_record_score_tv.setText(ChartTextUtil.toDisplayText((String) netData.get("NOWPlanScore")));

					// A next-target value of "0" means no higher trip target is left. The target
					// rows collapse and a red congratulation is shown in their place.
					if (ChartTextUtil.toDisplayText((String) netData.get("MILESAchieveValue")).equals("0")) {
						driver_way_integral_last_week_record_target_tv.setVisibility(View.GONE);
						driver_way_integral_last_week_record_targetscore_tv.setVisibility(View.GONE);
						driver_way_integral_last_week_target_tv.setText(Html
								.fromHtml("<font color=#FF0000>恭喜您已达到最高目标!</font> "));
					} else {
						// Otherwise shows the next target in days and the points it would earn.
						driver_way_integral_last_week_record_target_tv.setText(ChartTextUtil.toDisplayText((String) netData
								.get("MILESAchieveValue")) + "天");
						driver_way_integral_last_week_record_targetscore_tv.setText(ChartTextUtil.toDisplayText((String) netData
								.get("MILESPlanScore")) + "积分");
					}

					/** 战胜用户的百分比 **/
					if (ChartTextUtil.toDisplayText((String) netData.get("DefeatPercent")).equals("-1")) {
						// "-1" means no percentage is known, so "--" is shown in place of a
						// number.
						driver_way_charts_percent_tv.setText("您战胜了全国--%的车主");

					} else {

						driver_way_charts_percent_tv.setText("您战胜了全国"
								+ ChartTextUtil.toDisplayText((String) netData.get("DefeatPercent")) + "%的车主");

					}

					/** 本周评分数 **/
					if (ChartTextUtil.toDisplayText((String) netData.get("SCORENOWAchieveValue")).equals("-1")) {

						// "-1" means no score exists for this week yet.
						driver_way_integral_last_week_score_record_tv.setText("本周评分--分");
					} else {
						driver_way_integral_last_week_score_record_tv.setText("本周评分"
								+ ChartTextUtil.toDisplayText((String) netData.get("SCORENOWAchieveValue")) + "分");

					}
					// Points already earned from the score.
					driver_way_integral_last_week_score_record_score_tv.setText(ChartTextUtil.toDisplayText((String) netData
							.get("SCORENOWPlanScore")));

					// The value is compared as the string "true". In that case the user has not
					// driven the required distance ("Threshold" km), so the score target rows
					// collapse and the distance is shown.
					if (netData.get("ThresholdValid").equals("true")) {
						driver_way_integral_last_week_score_record_target_tv.setVisibility(View.GONE);
						driver_way_integral_last_week_score_record_targetscore_tv.setVisibility(View.GONE);
						driver_way_integral_last_week_score_target_tv.setText("驾驶未达"
								+ ChartTextUtil.toDisplayText((String) netData.get("Threshold")) + "公里,没积分哟");

					} else if (ChartTextUtil.toDisplayText((String) netData.get("SCOREAchieveValue")).equals("0")) {
						// A score target of "0" means the top score target is reached.
						driver_way_integral_last_week_score_record_target_tv.setVisibility(View.GONE);
						driver_way_integral_last_week_score_record_targetscore_tv.setVisibility(View.GONE);
						driver_way_integral_last_week_score_target_tv.setText(Html
								.fromHtml("<font color=#FF0000>恭喜!已达到最高目标!</font> "));
					} else {
						// Otherwise shows the next score target and its points.
						driver_way_integral_last_week_score_record_target_tv.setText(ChartTextUtil.toDisplayText((String) netData
								.get("SCOREAchieveValue")) + "分");
						driver_way_integral_last_week_score_record_targetscore_tv.setText(ChartTextUtil.toDisplayText((String) netData
								.get("SCOREPlanScore")) + "积分");
					}

					/** 驾驶评分 **/
					if (ChartTextUtil.toDisplayText((String) netData.get("SCORENOWAchieveValue")).equals("-1")) {
						// No score this week: a placeholder in the centre text and an empty ring.
						textView_driver_way_score_driving_score.setText("--");
						circleProgressBar_driver_way_score.setProgress(0);
					} else {

						// Stays 0 if the value does not parse, so the animation then only sets 0.
						int total = 0;

						try {
							total = Integer.parseInt(ChartTextUtil.toDisplayText((String) netData.get("SCORENOWAchieveValue")));
						} catch (Exception e) {

						}
						// Animates only while the centre text reads "0". Once a nonzero score is
						// shown, later responses do not restart the count-up.
						if (textView_driver_way_score_driving_score.getText().equals("0")) {
							// Copied to a final local so the anonymous thread can read it.
							final int drivingScore = total;
							// 逐步增加进度圈和评分数字
							new Thread() {

								public void run() {
									// Counts from 0 up to the score, including the score, at 10 ms
									// a step. A score of 85 takes 86 steps, about 0.86 s. The ring
									// is set from this thread, and the text value goes through the
									// shared map, so each CHANGE_TEXT_VIEW shows whatever value is
									// latest when it runs.
									for (int i = 0; i <= drivingScore; i++) {

										circleProgressBar_driver_way_score.setProgressNotInUiThread(i);
										map.put("textView", textView_driver_way_score_driving_score);
										map.put("value", i);

										ttsHandler.sendMessage(ttsHandler.obtainMessage(CHANGE_TEXT_VIEW));

										try {
											sleep(10);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								};
							}.start();

						}

					}
				}

				break;

			case GET_NETWORK_DATA_QUERYFRIENDRANKOFNOW:

				// Stays null if parsing throws. Then only the dialog is closed below.
				List<ChartInfo> list = null;
				String rankResponse = (String) msg.obj;

				try {
					// Fills maps from the contacts first, so the rank parser can turn friends'
					// numbers into names. The returned list is not needed here.
					getContaccts();
					list = ParserJasonUtil.friendRankOfNow(rankResponse, maps);
				} catch (Exception e) {
					Toast.makeText(this, "获取好友排名失败！", Toast.LENGTH_SHORT).show();
				}
				// Becomes 1 when the signed-in user's appsId is found in the ranking.
				int isInList = 0;
				if (list != null) {
					// Success is a non-empty list whose first entry has no error code. The list is
					// shown and the intro background is hidden.
					if (list.size() > 0 && list.get(0).getErrorCode() == null) {
						// 显示list
						chartsUserAdapter.charts = list;
						chartsUserAdapter.notifyDataSetChanged();
						driver_way_charts_background.setVisibility(View.GONE);
						driver_way_show_charts_layout.setVisibility(View.VISIBLE);

						// Scans the whole list for the current user. The rank is the index plus
						// one, so index 2 shows "3.". If there are several matches, the last one
						// wins.
						for (int i = 0; i < list.size(); i++) {
							if (UserSession.getInstance(ChartsUserActivity.this).getAppsId().equals(list.get(i).getAppsID())) {
								isInList = 1;
								driver_way_chart_item_tv.setVisibility(View.VISIBLE);
								driver_way_chart_item_name.setVisibility(View.VISIBLE);
								driver_way_chart_item_tv.setText((i + 1) + ".");
								driver_way_chart_item_name.setText("我");
								driver_way_chart_item_achieveValue.setText(ChartTextUtil.toDisplayText(list.get(i).getAchieveValue()));
							}
						}

						// The user has no entry: the number and name are hidden and "本周无行程" is
						// shown.
						if (isInList == 0) {
							driver_way_chart_item_tv.setVisibility(View.GONE);
							driver_way_chart_item_achieveValue.setText("本周无行程");
							driver_way_chart_item_name.setVisibility(View.GONE);
						}

					} else if (list.size() == 1 && "00".equals((list.get(0).getErrorCode()))) {
						// 好友排名列表为空
						chartsUserAdapter.charts = null;
						// A single entry with code "00" means the server has no friends to rank.
						// The list is emptied but the ranking layout stays visible.
						chartsUserAdapter.notifyDataSetChanged();
						driver_way_charts_background.setVisibility(View.GONE);
						driver_way_show_charts_layout.setVisibility(View.VISIBLE);
						driver_way_chart_item_tv.setVisibility(View.GONE);
						driver_way_chart_item_achieveValue.setText("本周无行程");
						driver_way_chart_item_name.setVisibility(View.GONE);
					} else if (list.size() > 0) {
						// Any other error entry clears the list and shows the error name from the
						// server.
						chartsUserAdapter.charts = null;
						chartsUserAdapter.notifyDataSetChanged();
						Toast.makeText(this, list.get(0).getErrorName(), Toast.LENGTH_LONG).show();
					} else {
						// An empty list means ranking could not be started.
						Toast.makeText(this, "开启排名失败", Toast.LENGTH_LONG).show();
					}
				}
				/**
				 * 关闭安驾出行排行的请求dialog
				 */
				ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
				// Both successful and failed rank replies close the loading dialogs before this
				// point.
				break;

			case CHANGE_TEXT_VIEW:

				// The target view and the number come from the shared map filled by the animation
				// thread, not from the message.
				TextView textView = (TextView) map.get("textView");

				int amount2 = (Integer) map.get("value");

				String amountText2 = "";

				amountText2 = String.valueOf(amount2);

				// Shows the current step of the count-up.
				textView.setText(String.valueOf(amountText2));
				break;

			case DISMISS_PROGRESS_DIALOG:
				// Dismisses every dialog registered by initDialog. Each call adds progressDialog
				// again, so the list can hold the same dialog several times.
				if (this.list.size() > 0) {
					for (int i = 0; i < this.list.size(); i++) {
						this.list.get(i).dismiss();
					}
				}

				break;

		}

	}

	/**
	 * 设置自定义dialog
	 */
	final void initDialog(String message) {

		// Builds the dialog content again on each call and shows message under a spinning image.
		View v = LayoutInflater.from(this).inflate(R.layout.driver_way_integral_dialog, null);
		LinearLayout dialog_layout = (LinearLayout) v.findViewById(R.id.driver_way_integral_dialog_view);
		LinearLayout dialog_icon = (LinearLayout) v.findViewById(R.id.layout_driver_way_integral_refresh_icon);
		ImageView img_dialog = (ImageView) v.findViewById(R.id.driver_way_integral_dialog_img);
		TextView progress_info_text = (TextView) v.findViewById(R.id.progress_info_text);
		progress_info_text.setText(message);
		Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.driver_way_core_loading);
		img_dialog.startAnimation(loadingAnimation);
		// Alpha 100 of 255 keeps the icon background partly transparent.
		dialog_icon.getBackground().setAlpha(100);// 设置图标的背景透明度

		// Replaces the content of the one shared progressDialog instead of creating a new dialog.
		progressDialog.setContentView(dialog_layout);
		// A touch outside closes the dialog, so a reply may find it already closed.
		progressDialog.setCanceledOnTouchOutside(true);

		// Registers the dialog so DISMISS_PROGRESS_DIALOG can close it.
		list.add(progressDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_way_activity_charts);

		TextView driver_way_integral_scan = (TextView) findViewById(R.id.driver_way_integral_scan);
		ListView list_driveway_first_page = (ListView) findViewById(R.id.driver_way_integral_charts_listview);

		// Starts empty. The rank case fills it by setting charts and notifying the adapter.
		chartsUserAdapter = new ChartsUserAdapter(this);
		list_driveway_first_page.setAdapter(chartsUserAdapter);

		// Must exist before any initDialog call, both the one further down and the one in the scan
		// click.
		progressDialog = new Dialog(ChartsUserActivity.this, R.style.CustomProgressDialog);

		/** 上期记录 */
		driver_way_integral_last_week_record_tv = (TextView) findViewById(R.id.driver_way_integral_last_week_record_tv);
		/** 上期记录公里数值 */
		driver_way_integral_last_week_record_score_tv = (TextView) findViewById(R.id.driver_way_integral_last_week_record_score_tv);
		driver_way_integral_last_week_record_score_tv2 = (TextView) findViewById(R.id.driver_way_integral_last_week_record_score_tv2);
		/** 上期记录积分目标数值 */
		driver_way_integral_last_week_record_target_tv = (TextView) findViewById(R.id.driver_way_integral_last_week_record_target_tv);
		/** 上期行程目标分数 */
		driver_way_integral_last_week_record_targetscore_tv = (TextView) findViewById(R.id.driver_way_integral_last_week_record_targetscore_tv);

		/** 上期评分数文字 */
		driver_way_integral_last_week_score_record_tv = (TextView) findViewById(R.id.driver_way_integral_last_week_score_record_tv);
		/** 上期记录数值 */
		driver_way_integral_last_week_score_record_score_tv = (TextView) findViewById(R.id.driver_way_integral_last_week_score_record_score_tv);
		driver_way_integral_last_week_score_record_score_tv2 = (TextView) findViewById(R.id.driver_way_integral_last_week_score_record_score_tv2);
		/** 上期评分积分目标 */
		driver_way_integral_last_week_score_record_target_tv = (TextView) findViewById(R.id.driver_way_integral_last_week_score_record_target_tv);
		/** 上期评分目标积分数值 */
		driver_way_integral_last_week_score_record_targetscore_tv = (TextView) findViewById(R.id.driver_way_integral_last_week_score_record_targetscore_tv);

		/** 战胜用户的百分比 */
		driver_way_charts_percent_tv = (TextView) findViewById(R.id.driver_way_charts_percent_tv);

		/** 进度圈 */
		circleProgressBar_driver_way_score = (CircleProgressBarCharts) findViewById(R.id.circleProgressBar_driver_way_score);
		/** 圆环中间的文字 */
		textView_driver_way_score_driving_score = (TextView) findViewById(R.id.textView_driver_way_score_driving_score);

		/** 第一次进入首页的背景图片布局 */
		driver_way_charts_background = (RelativeLayout) findViewById(R.id.driver_way_chart_scan_layout);
		/** 显示排行列表的布局 */
		driver_way_show_charts_layout = (LinearLayout) findViewById(R.id.driver_way_show_charts_layout);

		driver_way_chart_item_tv = (TextView) findViewById(R.id.driver_way_chart_item_tv);
		driver_way_chart_item_name = (TextView) findViewById(R.id.driver_way_chart_item_name);
		driver_way_chart_item_achieveValue = (TextView) findViewById(R.id.driver_way_chart_item_achieveValue);

		driver_way_integral_last_week_target_tv = (TextView) findViewById(R.id.driver_way_integral_last_week_target_tv);
		driver_way_integral_last_week_score_target_tv = (TextView) findViewById(R.id.driver_way_integral_last_week_score_target_tv);

		// title图标设置
		final ImageView imageView_set_title = (ImageView) findViewById(R.id.imageView_set_title);
		// Loads the title icon bitmap and puts it into the title view.
		Bitmap bit = BitmapLoader.loadBitmap(ChartsUserActivity.this, R.drawable.title_icon);
		imageView_set_title.setImageBitmap(bit);

		// The back control just finishes this screen.
		findViewById(R.id.driver_set_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChartsUserActivity.this.finish();
			}
		});
		// Ranking already turned on: skip the intro background and show the list layout at once.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (sp.getInt("isRank", 0) == 1) {
			driver_way_charts_background.setVisibility(View.GONE);
			driver_way_show_charts_layout.setVisibility(View.VISIBLE);
		}

		/** 点击开启排名弹出通讯录 */
		driver_way_integral_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 在判断是否有通讯录权限
				List<Tel> contacts = ContactsUtil.getContaccts(ChartsUserActivity.this);
				// ContactsUtil returns a single entry named "ConstactNo" when contacts cannot be
				// read. A single real contact goes the same way as the else branch.
				if (contacts.size() == 1) {
					if (contacts.get(0).getName().equals("ConstactNo")) {
						Toast.makeText(ChartsUserActivity.this, "没有通讯录访问权限，好友排名开启失败", Toast.LENGTH_SHORT).show();
					} else {

						/** 标记用户开启了好友排名功能 */
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ChartsUserActivity.this);
						// Saved with commit, so the flag is written before the compare starts and
						// later checks of "isRank" see it.
						sp.edit().putInt("isRank", 1).commit();

						driver_way_charts_background.setVisibility(View.GONE);
						driver_way_show_charts_layout.setVisibility(View.VISIBLE);

						initDialog("加载中...");
						progressDialog.show();

						// The result comes back through onEvent as "ConstactAll", "ConstactAdd" or
						// "ConstactNo".
						dataPolicy.compareContacts(ChartsUserActivity.this);
					}
				} else {

					/** 标记用户开启了好友排名功能 */
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ChartsUserActivity.this);
					// Same steps as the branch above, for two or more contacts.
					sp.edit().putInt("isRank", 1).commit();

					driver_way_charts_background.setVisibility(View.GONE);
					driver_way_show_charts_layout.setVisibility(View.VISIBLE);

					initDialog("加载中...");
					progressDialog.show();

					dataPolicy.compareContacts(ChartsUserActivity.this);

				}
			}
		});

		/** 点击分享此页 */
		findViewById(R.id.button_success_sharing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends an analytics event for the share tap before opening the share sheet.
				TalkingdataCommon.addTalkData(ChartsUserActivity.this, "点击分享按钮", "点击分享按钮", null);
				ShareContent shareContent = new ShareContent("\"悦途车主\"之悦途行", "带上\"悦途车主\"，开车就能赚保费，快来加入吧~",
						"http://app.example/coDownload.html?from=singlemessage&isappinstalled=1", R.drawable.icon, null, null,
						false);
				// Opens the shared app-invite content through ShareManager.
				ShareManager.getInstance(ChartsUserActivity.this).share(shareContent, ChartsUserActivity.this, null, null);
			}
		});

		// Today as an eight-digit yyyyMMdd number, which fits in an int, is sent with the chart
		// request.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String time = format.format(new java.util.Date());
		int timeInt = 0;
		// Must be created before updateChart and compareContacts below.
		dataPolicy = new DataPolicy(this);

		// This dialog is closed either in handleMsg or by an error path in onEvent.
		initDialog("加载中...");
		progressDialog.show();
		// If parsing or the request throws, nothing is reported and the dialog stays open until
		// touched outside.
		try {
			timeInt = Integer.parseInt(time);
			dataPolicy.updateChart(timeInt, this);
		} catch (Exception e) {

		}
		/** 是否开启好友排名 */
		SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(this);
		// With ranking on, friend ranks are fetched too. Both replies come back through onEvent in
		// any order.
		if (sp2.getInt("isRank", 0) == 1) {
			dataPolicy.compareContacts(this);
		}

	}

	/***
	 * 请求数据的事件回调
	 * 
	 * @param data
	 *        请求返回的数据
	 */
	@Override
	public void onEvent(String data) {

		// Status words are checked first; anything else is treated as a JSON body. "fail" only
		// shows a toast and leaves the dialog open.
		if (data.equals("fail")) {

			Toast.makeText(this, "开启失败", Toast.LENGTH_SHORT).show();

		} else if (data.equals("ConstactNo")) {

			// Contacts can't be read, so the rank request is not made.
			ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			Toast.makeText(this, "没有通讯录访问权限，好友排名获取失败", Toast.LENGTH_SHORT).show();

		} else if (data.equals("ConstactAll")) {

			// Contacts were compared (all or newly added), so the friend ranking is now requested.
			dataPolicy.queryFriendRankOfNow(this);

		} else if (data.equals("ConstactAdd")) {

			dataPolicy.queryFriendRankOfNow(this);

		} else if ("DNA2fail".equals(data)) {
			// Chart or rank request failed at the network level. The dialog is closed and an error
			// is logged.
			ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			MainApplication.logger.error("ChartsUserActivity", "悦途行排名获取失败");
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		} else if (data.equals("DNAfail")) {

			// Same as the case above, without logging.
			ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();

		} else {

			try {

				boolean isRankDataSuacess = false;

				// Rank replies start with the "queryFriendRankOfNow" marker. Everything before the
				// first "{" is cut off, and the flag sends the reply to the rank case.
				if (data.startsWith("queryFriendRankOfNow")) {
					data = data.substring(data.indexOf("{"), data.length());
					isRankDataSuacess = true;
				}
				// Each body must hold result.resultCode. If it is missing, a JSONException is
				// thrown and caught at the end.
				JSONObject jobj = new JSONObject(data);
				JSONObject resultJson = jobj.getJSONObject("result");
				String resultCode = resultJson.getString("resultCode");

				try {
					// A top-level "code" of "01" means the account is signed in on another phone,
					// and this check runs before the result code.
					JSONObject jsonCC = new JSONObject(data);
					if (jsonCC.has("code") && jsonCC.getString("code") != null) {
						if (jsonCC.getString("code").equals("01")) {

							// Shows the alert only if one is not already open.
							if (!MessageDialogUtil.isShow()) {
								MessageDialogUtil.showAlertDialog(ChartsUserActivity.this,
										getString(R.string.dialog_defalut_title), "您的账号已在其他手机上登录",
										"确定", null);
							}
							// Sets the "firstPageInfo" preference to 1 when this sign-out happens.
							PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("firstPageInfo", 1).commit();

							// On confirm: clears the session, returns to MainActivity and clears
							// the screens above it, opens login if the login check fails, then
							// runs compareContacts again.
							MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
								@Override
								public void onClick() {

									UserSession.getInstance(ChartsUserActivity.this).setToken("");
									UserSession.getInstance(ChartsUserActivity.this).setAppsId("");
									UserSession.getInstance(ChartsUserActivity.this).setUserId("");
									UserSession.getInstance(ChartsUserActivity.this).setLoginTime(0L);

									Intent intent = new Intent(ChartsUserActivity.this, MainActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									if (!LoginChecker.getInstance().checkLogin(ChartsUserActivity.this, MainActivity.class.getName())) {
										Intent intent2 = new Intent(ChartsUserActivity.this, CommonRegisterAndLoginActivity.class);
										intent2.putExtra("loginFrom", MainActivity.class.getName());
										startActivity(intent2);
									}

									dataPolicy.compareContacts(ChartsUserActivity.this);
								}
							});

							// Stops here, so the data is not drawn and the loading dialog is not
							// closed by this path.
							return;
						}
					}

				} catch (JSONException e) {
				}

				// "00" is success. The cleaned JSON string goes to the handler as msg.obj and is
				// parsed on the UI thread.
				if ("00".equals(resultCode)) {

					if (isRankDataSuacess) {

						ttsHandler.sendMessage(ttsHandler.obtainMessage(GET_NETWORK_DATA_QUERYFRIENDRANKOFNOW, data));

					} else {

						ttsHandler.sendMessage(ttsHandler.obtainMessage(GET_NETWORK_DATA, data));

					}

				} else if ("01".equals(resultCode)) {

					// "01", codes starting with "fail" and any other code all log and show a
					// network error without closing the dialog.
					MainApplication.logger.error("ChartsUserActivity", "悦途行成就页面数据获取失败");

					Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();

				} else if (resultCode.startsWith("fail")) {

					MainApplication.logger.error("ChartsUserActivity", "悦途行成就页面数据获取失败");
					Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();

				} else {
					MainApplication.logger.error("ChartsUserActivity", "悦途行成就页面数据获取失败" + resultCode);
					Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Badly formed JSON or a missing result field ends up here.
				MainApplication.logger.error("ChartsUserActivity", "悦途行成就页面数据获取失败");
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	public void onNetAvariableListener() {
		// Called when no network is available: closes the dialogs and tells the user.
		ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
	}

	// A static class holding only a weak reference, so queued messages do not keep the activity
	// alive. Messages that arrive after it has been collected are dropped.
	static class MyHandler extends Handler {

		/**
		 * Cleared by the garbage collector once the activity is no longer strongly reachable.
		 */
		WeakReference<ChartsUserActivity> mChartsUserActivities;

		MyHandler(ChartsUserActivity chartsUserActivity) {
			mChartsUserActivities = new WeakReference<ChartsUserActivity>(chartsUserActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Null after collection, in which case the message is ignored.
			ChartsUserActivity chartsUserActivity = mChartsUserActivities.get();
			if (chartsUserActivity != null) {
				chartsUserActivity.handleMsg(msg);
			}
		}

	}

}
