/*
 * Shows the list of used points for either insurance ("bx") or general ("ty") points, chosen by
 * the "score" intent extra. On creation it builds a ScoreAction with this fragment as every
 * listener. It then sends a request through dousePointsDetail (host ScoreDetailActivity) or
 * dogeneralUsedPointsDetail (host ScoreTYDetailActivity), using the host's pop_select. Both result
 * callbacks hand the JSON array string to initDate, which fills the list, updates the empty-state
 * tip and reports the query time. selectType repeats the request for a new type, resetting
 * start_time and pop_type first so the later callback labels and times that query.
 */
package com.pingan.carowner.fragments;

import android.content.Context;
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
import com.pingan.carowner.activity.ScoreTYDetailActivity;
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
 * 已使用
 */
public class ScoreUsedFragment extends BaseFragment implements
		ScoreAction.UsePointsDetailListener,ScoreAction.GeneralUsedPointsDetail,GetCentTypeListenr {
	private ListView lv_in;
	/**
	 * Rows are String maps that are cleared whenever a result arrives, so each response fully
	 * replaces the list.
	 */
	private List lst_in = null;
	String score;
	private ScoreAction scoreAction;
	private TextView score_used_tip;
	private long start_time;
	private long end_time;
	/**
	 * Indexes CommonDataUtils.pop_tile when a result is shown, so it must be a valid index there.
	 * It stays 0 if no branch set it.
	 */
	int  pop_type = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.viewpager_used_score, null);
		// Taken before the first request, so the reported time for the first load starts here.
		// selectType takes it again for later queries.
		start_time = System.currentTimeMillis();
		init(v);
		initAction();
		score = getActivity().getIntent().getStringExtra("score");
		initListener(score);
		return v;
	}
	
	/**
	 * The Context argument is ignored; this only calls the base class's no-argument
	 * dismissProgress.
	 */
	public void dismissProgress(Context context) {
		super.dismissProgress();
	}

	private void initListener(String score){
		score_used_tip.setVisibility(View.GONE);
		if(score!=null&&!"".equals(score)){			
			if(score.equals("bx")){
				showProgress();
				// The cast ties "bx" to a ScoreDetailActivity host and "ty" to a
				// ScoreTYDetailActivity host. Each host gets this fragment as its type listener.
				ScoreDetailActivity act = (ScoreDetailActivity)getActivity();
				if(act!=null){
					pop_type = NumberConvert.stringToInt(act.pop_select);
					scoreAction.dousePointsDetail(act.pop_select);
					act.setOnCenTypeLister(this);
				}
			}else if(score.equals("ty")){
				ScoreTYDetailActivity act = (ScoreTYDetailActivity)getActivity();
				if(act!=null){
					pop_type = NumberConvert.stringToInt(act.pop_select);
					scoreAction.dogeneralUsedPointsDetail(act.pop_select);
					act.setOnTYCenTypeLister(this);
				}
			}
		}
	}
	
	/**
	 * The tip is hidden and progress shown before the request, so the old empty message does not
	 * stay while the new result loads.
	 */
	public void selectType(String type){
		if(score_used_tip!=null){
			score_used_tip.setVisibility(View.GONE);
		}
		showProgress();
		start_time = System.currentTimeMillis();
		pop_type = NumberConvert.stringToInt(type);
		if(score!=null&&!"".equals(score)){			
			if(score.equals("bx")){
				scoreAction.dousePointsDetail(type);
				ScoreDetailActivity act = (ScoreDetailActivity)getActivity();
				if(act!=null){
					act.setOnCenTypeLister(this);
				}
			}else if(score.equals("ty")){
				scoreAction.dogeneralUsedPointsDetail(type);
				ScoreTYDetailActivity act = (ScoreTYDetailActivity)getActivity();
				if(act!=null){
					act.setOnTYCenTypeLister(this);
				}
			}
		}
	}
	
	
	/**
	 * Both result listeners are set because a "bx" query answers through OnUsePointsDetailListener
	 * and a "ty" query through OngeneralUsedPointsDetail.
	 */
	private void initAction() {
		scoreAction = new ScoreAction(getActivity());
		scoreAction.setErrorCodeListener(this);
		scoreAction.setHttpErrorListener(this);
		scoreAction.setUnknowErrorListener(this);
		scoreAction.setUsePointsDetailListener(this);
		scoreAction.setGeneralUsedPointsDetail(this);
	}

	private void init(View v) {
		lst_in = new ArrayList();
		lv_in = (ListView) v.findViewById(R.id.lv_used);
		score_used_tip = (TextView) v.findViewById(R.id.score_used_tip);
		
	}
	/**
	 * Shared by both callbacks, so insurance and general results must have the same JSON fields. A
	 * parse exception stops the loop but still updates the adapter, tip and analytics.
	 */
	private void initDate(String result){
		lst_in.clear();
		try {
			JSONArray ja = new JSONArray(result);
			for(int i=0;i<ja.length();i++){
				Map<String, String> map = new HashMap();
				JSONObject jo = ja.optJSONObject(i);
				String createDatetime = jo.optString("createDatetime");
				// Only the part before the first space is kept. A value with no space, or an empty
				// one, is kept whole.
				createDatetime = createDatetime.split(" ")[0];
				String aopsID = jo.optString("aopsID");
				String consumeNum = jo.optString("consumeNum");
				String wltflowID = jo.optString("wltflowID");
				String consumeInfo = jo.optString("consumeInfo");
				String pointType = jo.optString("pointType");
				map.put("expansedate", createDatetime);
				// wltflowID "77" becomes "NO.77" and consumeNum "30" becomes "-30", marking the
				// row as spent points.
				map.put("expanseId", "NO."+wltflowID);
				map.put("consumeNum", "-"+consumeNum);
				map.put("consumeInfo", consumeInfo);
				map.put("busi_info", "示例公司");
				lst_in.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the four listed keys are shown; each fills the view id in the same position of the
		// second array.
		SimpleAdapter sa = new SimpleAdapter(getActivity(), lst_in,
				R.layout.cent_listview_use_item_v2, new String[] {
						"expansedate", "expanseId", "consumeNum",
						"consumeInfo" }, new int[] { R.id.tv_send_dating,
						R.id.tv_orderNo, R.id.tv_sendscore,
						R.id.tv_comingscore });
		lv_in.setAdapter(sa);
		dismissProgress();
		if(lst_in.size()==0){
			score_used_tip.setVisibility(View.VISIBLE);
			// The type's title, with "全部" removed, is followed by the fixed no-usage suffix.
			score_used_tip.setText(CommonDataUtils.pop_tile[pop_type].replace("全部","")+"暂无积分使用");
		}else{
			score_used_tip.setVisibility(View.GONE);
		}
				
		end_time = System.currentTimeMillis();
		HashMap<String, Object> timeMap = new HashMap<String, Object>();
		timeMap.put("time", (end_time - start_time) + "");	
		// A non-"bx" score is reported as the general-points event and a null score falls through
		// to the insurance event; both send the elapsed milliseconds and the type title.
		if(score!=null&&!score.equals("bx")){
			timeMap.put("pointQueryType",  CommonDataUtils.pop_tile[pop_type]);
			TalkingdataCommon.addTalkData(getActivity(), "eCommonPointIncomeQuery","通用积分使用明细查询" ,timeMap);
		}else{
			timeMap.put("pointQueryType",  CommonDataUtils.pop_tile[pop_type]);
			TalkingdataCommon.addTalkData(getActivity(), "eInsurePointIncomeQuery","保险积分使用明细查询" ,timeMap);
		}
	}
	
	@Override
	public void OngeneralUsedPointsDetail(String result) {
		Log.v("aaa", result+"       33333333333333333");
		initDate(result);
	}

	/**
	 * No action is taken on this callback; type changes reach the list only through selectType.
	 */
	@Override
	public void setCentType(int type) {
	}

	@Override
	public void OnUsePointsDetailListener(String result) {
		Log.v("aaa", result+"       44444444444444444");
		initDate(result);
	}

}
