package com.pingan.carowner.autoclaim.pocketclaims;

import android.content.Intent;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.ClaimDssOrderDetailActivity;
import com.pingan.carowner.autoclaim.service.DssMoneyRequest;
import com.pingan.carowner.entity.ClaimDssmoneyInfo;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.lib.util.UserSession;

import org.json.JSONObject;

/**
 * 定损单概要到达: 缓存到本地(下次直接打开)，并打开定损单详情。
 */
public class ClaimDetailCallback implements DssMoneyRequest.Listener {

	private final PocketClaimDetailActivity activity;
	private final String reportId;

	public ClaimDetailCallback(PocketClaimDetailActivity activity, String reportId) {
		this.activity = activity;
		this.reportId = reportId;
	}

	@Override
	public void onDssMoney(JSONObject json) {
		ClaimDssmoneyInfo info = new ClaimDssmoneyInfo();
		info.setReportId(reportId);
		info.setAopsId(UserSession.getInstance(activity).getUserId());
		info.setDssMoney(json.optString("freeAgreed"));
		info.setDssName(json.optString("estimateRealName"));
		info.setDssPhone(json.optString("estimatePhoneNo"));
		info.setDsscarMark(json.optString("carMark"));
		info.setDssCarId(json.optString("carId"));
		DatabaseManager.getInstance().insert(info, ClaimDssmoneyInfo.class);

		Intent intent = new Intent(activity, ClaimDssOrderDetailActivity.class);
		intent.putExtra("carId", info.getDssCarId());
		intent.putExtra("reportId", reportId);
		intent.putExtra("lostMoney", info.getDssMoney());
		intent.putExtra("caseTimes", activity.caseTimes);
		intent.putExtra("flagCome", ClaimDssOrderDetailActivity.FLAG_FIX_ORDER);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void onDssMoneyFailed(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
