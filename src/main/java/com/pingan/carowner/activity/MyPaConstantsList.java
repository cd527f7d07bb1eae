/*
 * Loads recommenders from the server and lets the user pick one as recommender, either from the
 * list or by typing a phone number. onCreate builds the views and then requests the list through
 * ApiManager with a RecommendListCallback. populateList turns the response's resultStr array into
 * name and phone rows, naming each phone from the device contacts. showConfirmDialog attaches a
 * ConfirmDialogListener holding the phone to the left button, and sendRecommend submits a phone
 * through RecommendSubmitCallback.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.net.api.ApiManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分享推荐的联系人列表界面
 ***/
public class MyPaConstantsList extends BaseUserActivity implements
		View.OnClickListener {
	private ListView listView;
	private TextView titleView;
	EditText phoneEdit; // 手机号
	private Button sureButton; // 确定按钮
	/**
	 * Each row maps "name" and "phone", the keys the SimpleAdapter binds.
	 */
	ArrayList<HashMap<String, String>> recommendList = null;
	private Context context;

	/**根据电话号码通过数据库取得联系人**/
	public static String queryContactName(Context context, String phoneNumber) {
		Cursor cursor = null;
		String contactName = null;
		// 查询的字段
		String[] projection = { Phone.DISPLAY_NAME, Phone.NUMBER };

		// Matches Phone.NUMBER exactly, so a number stored with other spacing or prefixes finds no
		// contact. Returns the first row's display name. A null cursor, no rows or any exception
		// yields null. The finally block closes the cursor on every path.
		try {
			// 查询
			cursor = context.getContentResolver().query(Phone.CONTENT_URI,
					projection, Phone.NUMBER + " = ?",
					new String[] { phoneNumber }, null);

			if (cursor == null) {
				return null;
			}
			// 取第一条匹配记录的联系人名
			if (cursor.getCount() > 0) {
				cursor.moveToPosition(0);
				contactName = cursor
						.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
			} else {
				return null;
			}

		} catch (Exception t) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contants_list);
		initViews();
		// Must precede requestRecommenders, which passes context to ApiManager.
		context = this;
		requestRecommenders();
	}

	private void requestRecommenders() {
		RecommendListCallback callback = new RecommendListCallback(this, this);
		ApiManager.getInstance().request(context, callback);
	}

	/** 初始化界面 **/
	private void initViews() {
		recommendList = new ArrayList<HashMap<String, String>>();
		listView = (ListView) findViewById(R.id.lv_people);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("推荐人列表");
		phoneEdit = (EditText) findViewById(R.id.ed_phone);
		sureButton = (Button) findViewById(R.id.btn_sure);
		sureButton.setOnClickListener(this);
	}

	/**填充推荐人列表信息**/
	final void populateList(String response) {
		try {
			JSONObject jobj = new JSONObject(response);
			JSONArray jsonArray = jobj.optJSONArray("resultStr");

			// A missing resultStr array, or a row without recommendMobilePhone, throws inside this
			// try and ends in the failure toast. Rows added before the failure stay in
			// recommendList, but no adapter is set.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.optJSONObject(i);
				String phoneNum = obj.opt("recommendMobilePhone").toString();

				String customName = queryContactName(context, phoneNum);
				// 保持一个键值对
				HashMap<String, String> map = new HashMap<String, String>();
				// The name is null when no contact matches.
				map.put("name", customName);
				map.put("phone", phoneNum);
				recommendList.add(map);
			}
			SimpleAdapter listAdapter = new SimpleAdapter(context, recommendList,
					R.layout.layout_contants_item, new String[] { "name",
							"phone" }, new int[] { R.id.tv_phone_usermame,
							R.id.tv_phone_number });
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new RecommendItemClickListener(this));
		} catch (Exception e) {
			Toast.makeText(context, "推荐人列表加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**发送推荐人**/
	protected void sendRecommend(String recommendPhone) {
		RecommendSubmitCallback callback = new RecommendSubmitCallback(this,
				this, recommendPhone);
		ApiManager.getInstance().request(context, callback);
	}

	/** 展示确认对话框和取消对话框 **/
	public void showConfirmDialog(String recommendedName, String recommendPhone) {
		// "确定" is the left button and "取消" the right, matching the listeners set below.
		MessageDialogUtil.showAlertDialog(this,
				getString(R.string.dialog_defalut_title), "您选择了用户"
						+ recommendedName + "作为您的推荐人,"
						+ "他将获得爱车管家赠送的推荐好友积分。", "确定", "取消");
		MessageDialogUtil.setLeftListener(new ConfirmDialogListener(this,
				recommendPhone));
		MessageDialogUtil.setRightListener(new CancelDialogListener2(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			String recommendPhone = phoneEdit.getText().toString();
			// Empty input is ignored. A typed number stands in as both the displayed name and the
			// phone.
			if (!TextUtils.isEmpty(recommendPhone)) {
				showConfirmDialog(recommendPhone, recommendPhone);
			}
			break;
		}
	}
}
