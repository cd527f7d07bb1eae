package com.pingan.carowner.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.ClaimsInfo;

/**
 * 理赔列表或“我的周边”中一项的点击。
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

	private ClaimListActivity claimListActivity;
	private NearByActivity nearByActivity;

	public ItemClickListener(ClaimListActivity activity) {
		this.claimListActivity = activity;
	}

	public ItemClickListener(NearByActivity activity) {
		this.nearByActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (claimListActivity != null) {
			openClaim(parent, position);
		} else {
			openNearBy(position);
		}
	}

	/** 理赔列表的一行：自助理赔案件打开对应阶段的页面，其余打开理赔进度 */
	private void openClaim(AdapterView<?> parent, int position) {
		// the list's adapter answers the row's index in activeClaims (headers already skipped)
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof Integer)) {
			return;
		}
		ClaimsInfo claim = claimListActivity.activeClaims.get((Integer) item);
		if ("8".equals(claim.getReportMode()) && "01".equals(claim.getCaseType())) {
			claimListActivity.openAutoClaimPage(claim);
		} else {
			Intent intent = new Intent(claimListActivity, ClaimListDetalActivity.class);
			intent.putExtra("fromList", true);
			intent.putExtra("reportId", claim.getReportId());
			intent.putExtra("claimNode", claim);
			claimListActivity.startActivity(intent);
			claimListActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

	/** 我的周边：星途门店、修理厂、加油站 */
	private void openNearBy(int position) {
		Class<?> target;
		if (position == 0) {
			target = StoreNearActivity.class;
		} else if (position == 1) {
			target = RepairShopNearActivity.class;
		} else {
			target = GasStationsNearActivity.class;
		}
		nearByActivity.startActivity(new Intent(nearByActivity, target));
		nearByActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
