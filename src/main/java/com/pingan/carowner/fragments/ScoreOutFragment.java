/*
 * Shows the list of insurance points that are about to expire. onCreateView inflates the layout,
 * binds the views, builds a ScoreAction whose error and result listeners all point back to this
 * fragment, then reads the "score" intent extra. Only "bx" sends a request, using the host
 * ScoreDetailActivity's pop_select as the type. The response arrives in OnExpiringPointsDetail as
 * a JSON array string. initDate turns it into list rows, shows or hides the empty-state tip, and
 * reports the elapsed time to TalkingdataCommon. start_time and pop_type are set when a query
 * starts and read when its result arrives.
 */
package com.pingan.carowner.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.ScoreDetailActivity;
import com.pingan.carowner.common.CommonDataUtils;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.http.action.GetCentTypeListenr;
import com.pingan.carowner.http.action.ScoreAction;
import com.pingan.carowner.util.NumberConvert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 即将过期
 */
public class ScoreOutFragment extends BaseFragment implements
		ScoreAction.ExpiringPointsDetailListener,GetCentTypeListenr {
	private ListView lv_out;
	/**
	 * Holds one String map per row and is cleared on every result, so a new query replaces the
	 * rows instead of adding to them.
	 */
	private List lst_out = null;
	String score;
	private ScoreAction scoreAction;
	private TextView score_out_tip;
	private long start_time;
	private long end_time;
	/**
	 * Used as an index into CommonDataUtils.pop_tile, so it must stay within that array. It
	 * remains 0 when no query has set it.
	 */
	int  pop_type = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.viewpager_outdate_score, null);
		// Start time is taken here and again by selectType, so each reported query time is
		// measured from the start of its own query.
		start_time = System.currentTimeMillis();
		// init and initAction must run before initListener, which reads score_out_tip and calls
		// scoreAction.
		init(v);
		initAction();
		score = getActivity().getIntent().getStringExtra("score");
		initListener(score);
		return v;
	}
	private void initListener(String score){
		score_out_tip.setVisibility(View.GONE);
		if(score!=null&&!"".equals(score)){			
			if(score.equals("bx")){
				ScoreDetailActivity act = (ScoreDetailActivity)getActivity();
				if(act!=null){
					// pop_select is turned into a string with +"" and used both to set pop_type
					// and as the request type, so the tip and analytics label match the query that
					// was sent.
					pop_type = NumberConvert.stringToInt(act.pop_select+"");
					scoreAction.doExpiringPointsDetail(act.pop_select+"");
					act.setOnCenTypeLister(this);
				}
			}else if(score.equals("ty")){
			}
		}
	}
	public void selectType(String type){
		if(score_out_tip!=null){
			score_out_tip.setVisibility(View.GONE);
		}
		showProgress();
		pop_type = NumberConvert.stringToInt(type);
		start_time = System.currentTimeMillis();
		if(score!=null&&!"".equals(score)){			
			if(score.equals("bx")){
				scoreAction.doExpiringPointsDetail(type);
				ScoreDetailActivity act = (ScoreDetailActivity)getActivity();
				if(act!=null){
					act.setOnCenTypeLister(this);
				}
			}else if(score.equals("ty")){
			}
		}
	}
	/**
	 * The fragment registers itself for error codes, HTTP errors, unknown errors and the
	 * expiring-points result, so every outcome of the request comes back here.
	 */
	private void initAction() {
		scoreAction = new ScoreAction(getActivity());
		scoreAction.setErrorCodeListener(this);
		scoreAction.setHttpErrorListener(this);
		scoreAction.setUnknowErrorListener(this);
		scoreAction.setExpiringPointsDetailListener(this);
	}

	private void init(View v) {
		lst_out = new ArrayList();
		lv_out = (ListView) v.findViewById(R.id.lv_out);
		score_out_tip = (TextView) v.findViewById(R.id.score_out_tip);
	}
	
	/**
	 * If any exception occurs, the loop stops, the rows added so far are kept, and the adapter,
	 * tip and analytics still run, so a bad response shows as a partial or empty list.
	 */
	private void initDate(String result){
		lst_out.clear();
		try {
			Log.v("aaa", "有来到这了");
			JSONArray ja = new JSONArray(result);

			for(int i=0;i<ja.length();i++){
				Map<String, String> map = new HashMap();
				JSONObject jo= ja.optJSONObject(i);
				String pointSource = jo.optString("pointSource");
				String start_date = jo.optString("getDate");
				// Splitting on a space keeps only the part before the first space. A value with no
				// space, including an empty one, is kept whole.
				start_date = start_date.split(" ")[0];
				
				String incomeId = jo.optString("incomeId");
				String carID = jo.optString("carID");
				
				String pointExpiryDatetime = jo.optString("pointExpiryDatetime");
				String expriydate = pointExpiryDatetime.split(" ")[0];
				
				String pointNum = jo.optString("pointNum");
				String aopsID = jo.optString("aopsID");
				String pointType = jo.optString("pointType");
				map.put("start_date", start_date);
				map.put("end_date", expriydate);
				// The row shows prefixed values: incomeId "88" becomes "NO.88" and pointNum "120"
				// becomes "+120".
				map.put("orderid", "NO."+incomeId);
				map.put("pointNum","+"+ pointNum);
				map.put("pointSource", pointSource);
				lst_out.add(map);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Keys and view ids pair by position; for example, "pointSource" fills tv_comingscore and
		// "end_date" fills tv_end_date.
		SimpleAdapter sa = new SimpleAdapter(getActivity(), lst_out,
				R.layout.cent_listview_in_item,
				new String[] { "start_date", "orderid", "pointNum",
						"pointSource", "end_date" },
				new int[] { R.id.tv_start_date, R.id.tv_orderNo,
						R.id.tv_sendscore, R.id.tv_comingscore,
						R.id.tv_end_date });
		lv_out.setAdapter(sa);
		dismissProgress();
		if(lst_out.size() == 0){
			// The substring "全部" is removed from the type's title before the fixed suffix is
			// added, so the tip names the specific type.
			score_out_tip.setText(CommonDataUtils.pop_tile[pop_type].replace("全部","")+"暂无积分即将到期");
			score_out_tip.setVisibility(View.VISIBLE);
		}else{
			score_out_tip.setVisibility(View.GONE);
		}
		
		end_time = System.currentTimeMillis();
		HashMap<String, Object> timeMap = new HashMap<String, Object>();
		timeMap.put("time", (end_time - start_time) + "");	
		// A null score or "bx" is reported as the insurance event, and any other score as the
		// general-points event. Both send the elapsed milliseconds and the type title.
		if(score!=null&&!score.equals("bx")){
			timeMap.put("pointQueryType",  CommonDataUtils.pop_tile[pop_type]);
			TalkingdataCommon.addTalkData(getActivity(), "eCommonPointIncomeQuery","通用积分即将过期明细查询" ,timeMap);
		}else{
			timeMap.put("pointQueryType",  CommonDataUtils.pop_tile[pop_type]);
			TalkingdataCommon.addTalkData(getActivity(), "eInsurePointIncomeQuery","保险积分即将过期明细查询" ,timeMap);
		}
		
	}
	@Override
	public void OnExpiringPointsDetail(String result) {
		Log.v("aaa", result+"   55555555555555");
		Log.v("aaa", "到这了，呵呵");
		initDate(result);
	}
	/**
	 * No action is taken here; querying another type goes through selectType.
	 */
	@Override
	public void setCentType(int type) {
	}
}
