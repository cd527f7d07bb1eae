package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.R;
import com.pingan.carowner.autoclaim.webview.XiaoAnGuideWebView;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 已报案案件的“查勘员到哪了”：打开查勘员位置页。
 */
public class SurveyorLocationListener implements View.OnClickListener {

	private final ClaimListActivity activity;
	private final ClaimsInfo claims;

	public SurveyorLocationListener(ClaimListActivity activity, ClaimsInfo claims) {
		this.activity = activity;
		this.claims = claims;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, XiaoAnGuideWebView.class);
		intent.putExtra("url", Constants.CLAIMS_HTML5 + "claim/surveyorLocation.html?reportId=" + claims.getReportId());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
