/*
 * Shows the fee breakdown of one loss assessment, found by the reportId in the Intent, as rows
 * under hourLayout and fittingLayout below a total taken from the lostMoney extra. Rows already
 * stored in the local database for that report are shown directly. Only when none exist does it
 * show progress and request the detail over the network with carId and reportId through
 * LostDetailCallback. parseDetail reads the JSON reply, saves each fee as a LostDetailBean so that
 * a later visit can find it, and adds the same rows. Fee types 2 and 4 use manpowerLast under
 * hourLayout; every other type uses materialLast under fittingLayout.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.LostDetailBean;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.net.http.HttpManager;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.NumberUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc 自助理赔 定损单明细
 *
*/
public class ClaimSelfHelpLoseDetailActivity extends BaseUserActivity implements OnClickListener {
	private TextView titleView,totalMoneyView,agreeQuoteView,damageResultView,nominateRepairView;
	private LayoutInflater inflater;
	private Context context;
	private LinearLayout fittingLayout,hourLayout;
	private String carId;
	private String reportId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selfhelp_losedetail_main);
		context = this;
		initViews();
		carId = getIntent().getStringExtra("carId");
		reportId = getIntent().getStringExtra("reportId");
		String lostMoney = getIntent().getStringExtra("lostMoney");
		// Must follow initViews, because both branches add rows to layouts that initViews looks
		// up.
		loadLostDetailsFromDb(reportId);
		// The total comes only from the extra, never from the database or the reply.
		totalMoneyView.setText(lostMoney + "元");
	}

	private void loadDetail(){
		showProgress();
		requestDetail();
	}
	
	private void loadLostDetailsFromDb(String reportId) {
		// single quotes are doubled so the id cannot break out of the SQL literal
		String safeReportId = reportId == null ? null : reportId.replace("'", "''");
		// Matches rows by reportId only.
		List<LostDetailBean> ls = DbManager.getInstance().query(
				"reportId='" + safeReportId + "'", LostDetailBean.class);
		if (ls != null && ls.size() > 0) {
			for (int i = 0; i < ls.size(); i++) {
				// All rows of one report carry the same factory, so the first row's name is used.
				String factoryName = ls.get(0).getFactoryName();
				nominateRepairView.setText("推荐修理厂:" + factoryName);
				String feeType = ls.get(i).getFeeType();
				// Mirrors parseDetail: types 2 and 4 show the labour amount under hourLayout, and
				// the rest show the material amount under fittingLayout.
				if ("2".equals(feeType) || "4".equals(feeType)) {
					String count = ls.get(i).getCount();
					addFeeRow(ls.get(i).getFeeName(),
							formatFee(count, ls.get(i).getManpowerLast()),
							hourLayout);
				} else {
					String count = ls.get(i).getCount();
					addFeeRow(ls.get(i).getFeeName(),
							formatFee(count, ls.get(i).getMaterialLast()),
							fittingLayout);
				}
			}
		} else {
			// Nothing is stored for this report, so it is fetched; parseDetail then fills the same
			// layouts.
			loadDetail();
		}

	}

	private void initViews() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("定损单明细");
		totalMoneyView = (TextView) findViewById(R.id.tv_total_money);
		agreeQuoteView = (TextView) findViewById(R.id.tv_agree_quote);
		damageResultView = (TextView) findViewById(R.id.tv_damage_result);
		nominateRepairView = (TextView) findViewById(R.id.tv_nominate_repair);
		fittingLayout = (LinearLayout) findViewById(R.id.lay_fiftting);
		hourLayout = (LinearLayout) findViewById(R.id.lay_hour);
		agreeQuoteView.setOnClickListener(this);
		damageResultView.setOnClickListener(this);
	}

	/** 内容 ：数量 * 材料费(0) 工时费  */
	public String formatFee(String count, String fee) {
		// fee is shown as given, and only the count changes the format. Count 3 and fee 120 give 3
		// x  120元, while a count of 1, 0, empty, null or unparsable gives 120元.
		String content = fee + "元";
		if (count != null && !"".equals(count)) {
			int countNum = NumberUtil.parseInt(count);
			// Integer.MIN_VALUE from NumberUtil.parseInt is treated as a failed parse.
			if (countNum != Integer.MIN_VALUE) {
				if (countNum > 1)
					content = countNum + "  x  " + fee + "元";
			}
		}
		return content;
	}
	
	void requestDetail(){
		// carId and reportId are read in onCreate, which must run before this request.
		LostDetailCallback callback = new LostDetailCallback(this, this, carId, reportId);
		HttpManager.getInstance().execute(context, callback );
	}
	
	public void parseDetail(String jsonStr){
		// Progress is closed before parsing, so it also goes away when the reply is bad.
		dismissProgress();
		LogUtil.d("aaa", "lostOrderDetail===>  " + jsonStr);
		try {
			JSONObject result = new JSONObject(jsonStr);
			// Any other resultCode leaves the screen without rows and without a message.
			if ("1".equals(result.optString("resultCode"))) {
				String reportId = result.optString("reportId");
				String factoryName = result.optString("factoryName");
				String feeAgreed = result.optString("feeAgreed");
				String carMark = result.optString("carMark");
				nominateRepairView.setText("推荐修理厂:" + factoryName);
				JSONArray list = result.optJSONArray("feelist");
				// A missing feelist throws here, and the catch below reports it.
				for (int i = 0; i < list.length(); i++) {
					LostDetailBean bean = new LostDetailBean();
					// The whole table is queried for each fee, so the id is one more than the rows
					// stored so far: 3 stored rows give lostId 4, and a null result starts at 1.
					List<LostDetailBean> ls = DbManager.getInstance().query(
							LostDetailBean.class);
					int lostId = 1;
					if (ls != null && !"".equals(ls)) {
						lostId = ls.size() + 1;
					}
					bean.setLostId(lostId);
					bean.setReportId(reportId);
					bean.setFactoryName(factoryName);
					bean.setFeeAgreed(feeAgreed);
					bean.setCarMark(carMark);
					String feeType = list.optJSONObject(i).optString("feeType");
					if ("2".equals(feeType) || "4".equals(feeType)) {
						String count = list.optJSONObject(i).optString("count");
						String feeName = list.optJSONObject(i).optString(
								"feeName");
						String manpowerLast = list.optJSONObject(i).optString("manpowerLast");
						bean.setCount(count);
						bean.setFeeType(feeType);
						bean.setFeeName(feeName);
						bean.setManpowerLast(manpowerLast);
						// Each fee is stored under the reportId from the reply, which
						// loadLostDetailsFromDb matches on later visits.
						DbManager.getInstance().insert(bean, LostDetailBean.class);
						addFeeRow(feeName,formatFee(count, manpowerLast), hourLayout);
					}else{
						String count = list.optJSONObject(i).optString("count");
						String feeName = list.optJSONObject(i).optString(
						"feeName");
						String materialLast = list.optJSONObject(i).optString("materialLast");
						bean.setCount(count);
						bean.setFeeType(feeType);
						bean.setFeeName(feeName);
						bean.setMaterialLast(materialLast);
						DbManager.getInstance().insert(bean, LostDetailBean.class);
						addFeeRow(feeName,formatFee(count, materialLast), fittingLayout);
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing feelist or a database error, ends here with a
			// toast; rows added before it stay on screen.
			LogUtil.d("aaa", "lostOrderDetail parse error: " + e);
			Toast.makeText(context, "定损单明细加载失败", Toast.LENGTH_SHORT).show();
		}
	}
	


	public void addFeeRow(String feeName, String fee, LinearLayout lay) {
		// Rows are inflated without a parent and appended, so fees appear in the order they are
		// read.
		View itemView = inflater.inflate(R.layout.selfhelp_losedetail_item, null);
		TextView nameTv = (TextView) itemView.findViewById(R.id.tv_name);
		TextView moneyTv = (TextView) itemView.findViewById(R.id.tv_money);
		nameTv.setText(feeName);
		moneyTv.setText(fee);
		lay.addView(itemView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_agree_quote:
			break;
		}
	}
	

}
