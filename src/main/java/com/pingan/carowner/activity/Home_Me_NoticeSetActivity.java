/*
 * Shows and edits the seven push-notification switches for the signed-in user. onCreate fetches
 * the current settings by uid. When the reply reaches the main-thread handler, setJsonData ticks
 * the checkboxes and only then does initAction attach the change listeners. After that, each
 * toggle posts its category's flag as "1" or "0" to that category's own endpoint. If there is no
 * network, a dialog offers to close the screen, nothing is fetched and no listeners are ever
 * attached.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.CommonSetAction;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.util.HashMap;

/**
 * 消息推送设置
 */
public class Home_Me_NoticeSetActivity extends BaseUserActivity implements ErrorCodeUtils.ErrorCodeListener {
	CommonSetAction action;
	/**
	 * Checkbox to field-and-endpoint pairs: parked is breakRule, order is order, insurance is
	 * insure, owe is claim, owner is points, notice is system and doings is activities.
	 */
	CheckBox parked_msg_rdbtn, order_msg_rdbtn, insurance_msg_rdbtn, owe_msg_rdbtn, owner_msg_rdbtn, notice_msg_rdbtn, doings_msg_rdbtn;
	Context context;
	private String uid;
	/**
	 * These hold the values last loaded from the server; any non-zero value is shown as checked.
	 */
	private int breakRule, order, insure, claim, owner, system, doings;
	private String car_name;
	private TextView tv_title;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_noticeset);
		context = this;
		// Read once here and reused both in the query string and in every toggle post.
		uid = Preferences.getInstance(context).getUid();
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.s_set_pushmsg));
		parked_msg_rdbtn = (CheckBox) findViewById(R.id.parked_msg_rdbtn);
		order_msg_rdbtn = (CheckBox) findViewById(R.id.order_msg_rdbtn);
		insurance_msg_rdbtn = (CheckBox) findViewById(R.id.insurance_msg_rdbtn);
		doings_msg_rdbtn = (CheckBox) findViewById(R.id.doings_msg_rdbtn);
		owe_msg_rdbtn = (CheckBox) findViewById(R.id.owe_msg_rdbtn);
		owner_msg_rdbtn = (CheckBox) findViewById(R.id.owner_msg_rdbtn);
		notice_msg_rdbtn = (CheckBox) findViewById(R.id.notice_msg_rdbtn);

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		action = new CommonSetAction(this, this, asyncHttpClient);
		action.setErrorCodeListener(this);
		action.setHttpErrorListener(this);
		action.setUnknowErrorListener(this);

		// Without a network the settings request is never sent. The checkboxes then keep their
		// layout defaults, and toggling them sends nothing because initAction never runs.
		if (!Tools.isNetworkAvailable(context)) {
			MessageDialogUtil.showAlertDialog(context, "提示", getString(R.string.net_none), "确定", null);
			// The left button closes the activity instead of leaving an empty settings screen
			// open.
			MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
				@Override
				public void onClick() {
					finish();
				}
			});
		} else {
			// The uid goes in the query string, and the reply arrives under CID_account_set.
			action.sendRequest(Constants.URL_Account_set + "?aopsID=" + uid, ActionConstants.CID_account_set, false);
		}

	}

	/**
	 * Must run after setJsonData. Otherwise the seven setChecked calls there would fire these
	 * listeners and post every loaded value straight back to the server.
	 */
	public void initAction() {
		// Sends breakRuleNotification to updateRule. Only the value differs between the two
		// branches: "1" when checked, "0" when not.
		parked_msg_rdbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("aopsID", uid);
					map.put("breakRuleNotification", "1");
					action.sendPostRequest(updateRule, map, ActionConstants.CID_set_break, false);
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("aopsID", uid);
					map.put("breakRuleNotification", "0");
					action.sendPostRequest(updateRule, map, ActionConstants.CID_set_break, false);
				}
			}
		});

		// Sends orderNotification to updateOrder, with "1" when checked and "0" when not.
		order_msg_rdbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("aopsID", uid);
					map.put("orderNotification", "1");
					action.sendPostRequest(updateOrder, map, ActionConstants.CID_set_order, false);
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("aopsID", uid);
					map.put("orderNotification", "0");
					action.sendPostRequest(updateOrder, map, ActionConstants.CID_set_order, false);
				}
			}
		});

		// Sends insureNotification to updaterInsurance, with "1" when checked and "0" when not.
		insurance_msg_rdbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("aopsID", uid);
					map.put("insureNotification", "1");
					action.sendPostRequest(updaterInsurance, map, ActionConstants.CID_set_insure, false);
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("aopsID", uid);
					map.put("insureNotification", "0");
					action.sendPostRequest(updaterInsurance, map, ActionConstants.CID_set_insure, false);
				}
			}
		});

		// The owe checkbox controls claimNotification, sent to updateOwe.
		owe_msg_rdbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("aopsID", uid);
					map.put("claimNotification", "1");
					action.sendPostRequest(updateOwe, map, ActionConstants.CID_set_claim, false);
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("aopsID", uid);
					map.put("claimNotification", "0");
					action.sendPostRequest(updateOwe, map, ActionConstants.CID_set_claim, false);
				}
			}
		});

		// The owner checkbox controls pointsNotification, sent to updateOwner.
		owner_msg_rdbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("aopsID", uid);
					map.put("pointsNotification", "1");
					action.sendPostRequest(updateOwner, map, ActionConstants.CID_set_owner, false);
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("aopsID", uid);
					map.put("pointsNotification", "0");
					action.sendPostRequest(updateOwner, map, ActionConstants.CID_set_owner, false);
				}
			}
		});

		// The notice checkbox controls systemNotification, sent to updateNotice.
		notice_msg_rdbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("aopsID", uid);
					map.put("systemNotification", "1");
					action.sendPostRequest(updateNotice, map, ActionConstants.CID_set_system, false);
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("aopsID", uid);
					map.put("systemNotification", "0");
					action.sendPostRequest(updateNotice, map, ActionConstants.CID_set_system, false);
				}
			}
		});

		// The doings checkbox controls activitiesNotification, sent to doingsNotice.
		doings_msg_rdbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("aopsID", uid);
					map.put("activitiesNotification", "1");
					action.sendPostRequest(doingsNotice, map, ActionConstants.CID_set_doings, false);
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("aopsID", uid);
					map.put("activitiesNotification", "0");
					action.sendPostRequest(doingsNotice, map, ActionConstants.CID_set_doings, false);
				}
			}
		});

	}

	/**
	 * Reads each of the seven flags from the settings reply into its field, then mirrors them onto
	 * the checkboxes.
	 */
	private void setJsonData(String json) {
		breakRule = StringTools.getJson2Int(json, "breakRuleNotification");
		order = StringTools.getJson2Int(json, "orderNotification");
		insure = StringTools.getJson2Int(json, "insureNotification");
		claim = StringTools.getJson2Int(json, "claimNotification");
		owner = StringTools.getJson2Int(json, "pointsNotification");
		system = StringTools.getJson2Int(json, "systemNotification");
		doings = StringTools.getJson2Int(json, "activitiesNotification");
		// Only 0 unchecks a box. For example, a stored value of 1 or 2 both show as checked.
		parked_msg_rdbtn.setChecked(breakRule == 0 ? false : true);
		order_msg_rdbtn.setChecked(order == 0 ? false : true);
		insurance_msg_rdbtn.setChecked(insure == 0 ? false : true);
		owe_msg_rdbtn.setChecked(claim == 0 ? false : true);
		owner_msg_rdbtn.setChecked(owner == 0 ? false : true);
		notice_msg_rdbtn.setChecked(system == 0 ? false : true);
		doings_msg_rdbtn.setChecked(doings == 0 ? false : true);
	}

	/**
	 * These are instance field initialisers, so the URLs are built when the activity is
	 * constructed, before onCreate, and are ready by the time any listener fires.
	 */
	String updateRule = Constants.HOST + "do/app/accountSetting/updateBreadRulePushStatus.json", updateOrder = Constants.HOST + "do/app/accountSetting/updateOrderPushStatus.json", updaterInsurance = Constants.HOST + "do/app/accountSetting/updateInsurePushStatus.json", updateOwe = Constants.HOST + "do/app/accountSetting/updateClaimPushStatus.json", updateOwner = Constants.HOST
			+ "do/app/accountSetting/updatePointsPushStatus.json", updateNotice = Constants.HOST + "do/app/accountSetting/updateMessagePushStatus.json";
	String doingsNotice = Constants.HOST + "do/app/accountSetting/updateActivitiesPushStatus.json";

	@Override
	public void setErrorCode(int state, Object data, int urlId, int connectionId) {

	}

	@Override
	public void setRightData(Object data, int urlId, int connectionId) {
		// Forwards every successful reply to the handler, with the connection id as msg.what.
		Message msg = new Message();
		msg.what = connectionId;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	/**
	 * Bound to the main looper because it is created as a field of the activity, so setJsonData
	 * and initAction touch the views on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String posRes;
			switch (msg.what) {
				// The settings reply is assumed to be a String, because it is cast and parsed as
				// JSON.
				case ActionConstants.CID_account_set:
					posRes = (String) msg.obj;
					setJsonData(posRes);
					// Attaching the listeners after the boxes are set keeps the initial fill from
					// being sent back as changes.
					initAction();
					break;

				// Replies to the toggle posts come back under their CID_set_* ids and end up here,
				// so they change nothing on screen.
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
}
