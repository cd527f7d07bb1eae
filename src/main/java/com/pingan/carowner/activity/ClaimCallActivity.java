package com.pingan.carowner.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.ClaimCall;
import com.pingan.carowner.http.action.ClaimCallAction;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一键报案：列出用户已生效保单的车辆，选一辆、填报案手机号，连同当前位置提交报案；也可直接拨打
 * 95511。
 */
public class ClaimCallActivity extends BaseUserActivity implements View.OnClickListener,
		ClaimCallAction.GetClaimInfoListener, ClaimCallAction.SendclaimInfoListener {

	private ClaimCallAction action;
	private ListView carListView;
	private EditText phoneEdit;
	private final List<ClaimCall> claims = new ArrayList<ClaimCall>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claim_call_activity);
		((TextView) findViewById(R.id.tv_title)).setText("一键报案");
		carListView = (ListView) findViewById(R.id.claim_call_car_list);
		carListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		phoneEdit = (EditText) findViewById(R.id.claim_call_phone);
		phoneEdit.setText(UserSession.getInstance(this).getMobile());
		phoneEdit.setHint("报案手机号");
		TextView reportView = (TextView) findViewById(R.id.btn_claim_report);
		reportView.setText("一键报案");
		reportView.setOnClickListener(this);
		TextView hotlineView = (TextView) findViewById(R.id.tv_claim_hotline);
		hotlineView.setText("拨打95511报案");
		hotlineView.setOnClickListener(this);

		action = new ClaimCallAction(this);
		action.setErrorCodeListener(this);
		action.setHttpErrorListener(this);
		action.setUnknowErrorListener(this);
		action.setGetClaimInfoListener(this);
		action.setSendClaimInfoListener(this);
		showProgress();
		action.doGetClaiminfo();
	}

	/**
	 * resultStr 为保单数组 [{policy_id, car_mark}]。
	 */
	@Override
	public void onGetClaimInfoListener(String json) {
		dismissProgress();
		claims.clear();
		List<String> carMarks = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ClaimCall claim = new ClaimCall();
				claim.setPolicyId(item.optString("policy_id"));
				claim.setCarMark(item.optString("car_mark"));
				claims.add(claim);
				carMarks.add(claim.getCarMark());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (claims.isEmpty()) {
			toastShort("没有可报案的保单，请拨打95511报案");
		}
		carListView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, carMarks));
		if (!claims.isEmpty()) {
			carListView.setItemChecked(0, true);
		}
	}

	@Override
	public void onSendclaimInfoListener(int state) {
		dismissProgress();
		if (state == 1) {
			Toast.makeText(this, "报案成功，请保持电话畅通", Toast.LENGTH_LONG).show();
			finish();
		} else {
			toastShort("报案失败，请拨打95511报案");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_claim_report:
			int position = carListView.getCheckedItemPosition();
			if (position < 0 || position >= claims.size()) {
				toastShort("请选择出险车辆");
				return;
			}
			String phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone) || !phone.matches("1\\d{10}")) {
				toastShort("请输入正确的报案手机号");
				return;
			}
			ClaimCall claim = claims.get(position);
			claim.setReportMobile(phone);
			claim.setLatitude(UserSession.getString(this, AppConfig.KEY_LATITUDE, AppConfig.DEFAULT_LATITUDE));
			claim.setLongitude(UserSession.getString(this, AppConfig.KEY_LONGITUDE, AppConfig.DEFAULT_LONGITUDE));
			showProgress();
			action.dosendClaiminfo(claim);
			break;
		case R.id.tv_claim_hotline:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:95511")));
			break;
		default:
			break;
		}
	}
}
