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
 * 新获得
 */
public class ScoreInFragment extends BaseFragment implements
		ScoreAction.InPointsDetailListener,ScoreAction.GeneralInPointsDetail,GetCentTypeListenr {

	/**
	 * “全部”类型下没有获得过积分时通知页面（显示添加车辆获取积分）
	 */
	public interface NoJifenInterface {
		void refreshView(boolean isnojifen);
	}

	private NoJifenInterface noJifenInterface;

	public void setNoJifenInterface(NoJifenInterface noJifenInterface) {
		this.noJifenInterface = noJifenInterface;
	}

	private ListView lv_in;
	private List lst_in = null;
	String score;
	private ScoreAction scoreAction;
	private TextView score_in_tip;
	private long start_time;
	private long end_time;
	int  pop_type = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.viewpager_in_score, null);
		start_time = System.currentTimeMillis();
		init(v);
		initAction();
		score = getActivity().getIntent().getStringExtra("score");
		initListener(score);
		return v;
	}
	
	/**
	 * The context is ignored; this only calls the base no-argument dismissProgress.
	 */
	public void dismissProgress(Context context) {
		super.dismissProgress();
	}

	private void initListener(String score){
		score_in_tip.setVisibility(View.GONE);
		if(score!=null&&!"".equals(score)){			
			if(score.equals("bx")){
				// Only the "bx" path shows progress here. initDate still dismisses progress on
				// both paths.
				showProgress();
				ScoreDetailActivity act = (ScoreDetailActivity)getActivity();
				if(act!=null){
					pop_type = NumberConvert.stringToInt(act.pop_select);
					scoreAction.doInPointsDetail(act.pop_select);
					act.setOnCenTypeLister(this);
				}
			}else if(score.equals("ty")){
				// For "ty" the host must be a ScoreTYDetailActivity, or the cast throws
				// ClassCastException. It registers through setOnTYCenTypeLister, not
				// setOnCenTypeLister.
				ScoreTYDetailActivity act = (ScoreTYDetailActivity)getActivity();
				if(act!=null){
					pop_type = NumberConvert.stringToInt(act.pop_select);
					scoreAction.dogeneralInPointsDetail(act.pop_select);
					act.setOnTYCenTypeLister(this);
				}
			}
		}
	}
	
	public void selectType(String type){
		if(score_in_tip!=null){
			score_in_tip.setVisibility(View.GONE);
		}
		showProgress();
		start_time = System.currentTimeMillis();
		// pop_type is read again when the result arrives, so a later selectType changes the label
		// used for a reply still in flight.
		pop_type = NumberConvert.stringToInt(type);
		if(score!=null&&!"".equals(score)){			
			if(score.equals("bx")){
				scoreAction.doInPointsDetail(type);
				ScoreDetailActivity act = (ScoreDetailActivity)getActivity();
				if(act!=null){
					act.setOnCenTypeLister(this);
				}
			}else if(score.equals("ty")){
				scoreAction.dogeneralInPointsDetail(type);
				ScoreTYDetailActivity act = (ScoreTYDetailActivity)getActivity();
				if(act!=null){
					act.setOnTYCenTypeLister(this);
				}
			}
		}
	}
	
	
	private void initAction() {
		scoreAction = new ScoreAction(getActivity());
		scoreAction.setErrorCodeListener(this);
		scoreAction.setHttpErrorListener(this);
		scoreAction.setUnknowErrorListener(this);
		scoreAction.setInPointsDetailListener(this);
		scoreAction.setGeneralInPointsDetail(this);
	}

	private void init(View v) {
		lst_in = new ArrayList();
		lv_in = (ListView) v.findViewById(R.id.lv_in);
		score_in_tip = (TextView) v.findViewById(R.id.score_in_tip);
		
	}
	private void initDate(String result){
		lst_in.clear();
		try {
			JSONArray ja = new JSONArray(result);
			for(int i=0;i<ja.length();i++){
				Map<String, String> map = new HashMap();
				JSONObject jo = ja.optJSONObject(i);
				// 只取日期部分，例如 "yyyy-MM-dd HH:mm:ss" 取 "yyyy-MM-dd"
				String createDatetime = jo.optString("createDatetime").split(" ")[0];
				String invalidDatetime = jo.optString("invalidDatetime").split(" ")[0];
				map.put("startdate", createDatetime);
				map.put("orderId", "NO."+jo.optString("wltflowID"));
				map.put("pointNum", "+"+jo.optString("pointNum"));
				map.put("pointInfo", jo.optString("pointInfo"));
				map.put("enddate", invalidDatetime);
				lst_in.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SimpleAdapter sa = new SimpleAdapter(getActivity(), lst_in,
				R.layout.cent_listview_in_item, new String[] {
						"startdate", "orderId", "pointNum", "pointInfo", "enddate" },
				new int[] { R.id.tv_start_date, R.id.tv_orderNo, R.id.tv_sendscore,
						R.id.tv_comingscore, R.id.tv_end_date });
		lv_in.setAdapter(sa);
		dismissProgress();
		if(lst_in.size()==0){
			score_in_tip.setVisibility(View.VISIBLE);
			score_in_tip.setText(CommonDataUtils.pop_tile[pop_type].replace("全部","")+"暂无获得积分");
		}else{
			score_in_tip.setVisibility(View.GONE);
		}
		if (noJifenInterface != null) {
			noJifenInterface.refreshView(lst_in.size() == 0 && pop_type == 0);
		}
		
		end_time = System.currentTimeMillis();
		HashMap<String, Object> timeMap = new HashMap<String, Object>();
		timeMap.put("time", (end_time - start_time) + "");	
		// The event ids are the same as in ScoreOutFragment; only the label text tells used
		// queries from expiring ones.
		if(score!=null&&!score.equals("bx")){
			timeMap.put("pointQueryType",  CommonDataUtils.pop_tile[pop_type]);
			TalkingdataCommon.addTalkData(getActivity(), "eCommonPointIncomeQuery","通用积分获得明细查询" ,timeMap);
		}else{
			timeMap.put("pointQueryType",  CommonDataUtils.pop_tile[pop_type]);
			TalkingdataCommon.addTalkData(getActivity(), "eInsurePointIncomeQuery","保险积分获得明细查询" ,timeMap);
		}
	}
	
	/**
	 * Reply for the "ty" path; OnInPointsDetailListener handles "bx". Both go through the same
	 * initDate.
	 */
	@Override
	public void OngeneralInPointsDetail(String result) {
		initDate(result);
	}

	@Override
	public void setCentType(int type) {
	}

	@Override
	public void OnInPointsDetailListener(String result) {
		initDate(result);
	}

}
