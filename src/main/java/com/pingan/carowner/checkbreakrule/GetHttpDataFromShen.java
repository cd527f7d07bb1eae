/*
 * Fetches city plate rules from a remote service and merges them into the local city table.
 * getData sends the stored update time as the date parameter. On a response, onSuccess parses the
 * body into CityCar items and, if any were parsed, merges them with the stored list by letter,
 * then writes back both the list and today's date. A failed request does nothing, so the stored
 * rules and time stay as they were.
 */
package com.pingan.carowner.checkbreakrule;

import android.annotation.SuppressLint;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.common.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求网络抓城市车规则
 */

public class GetHttpDataFromShen {
	private Context mContext;
	private AsyncHttpClient asyncHttpClient;
	private String time = "2014-06-24";
	private GetAndSetDbData dbData;
	public GetHttpDataFromShen(Context context){
		mContext = context;
		asyncHttpClient = new AsyncHttpClient();
		dbData = new GetAndSetDbData(mContext);
	}
	
	public void getData() {

		// Overwrites time with the stored update time, or with AnalysisCityCarData.time when none
		// is stored, before it is sent as date.
		time = dbData.GetTimeData();
		RequestParams params = new RequestParams();
		params.add("function", "queryFormat");
		params.add("agentNum", "YOUR_AGENT_NUM");
		params.add("date", time);
		postHttpResult(params, Constants.CITY_RULE);
	}
	public void postHttpResult(RequestParams params,String uri) {
		asyncHttpClient.post(mContext, uri, null, params, null, new AsyncHttpResponseHandler() {
				
				@Override
					public void onSuccess(int arg0, Header[] headers, byte[] body) {
						
					// A null body is ignored, the same as a failure.
					if (body != null) {
						BreakRuleLogger.log("返回城市规则数据--"+new String(body));
						isInterdData(analyData(new String(body)));
					}
				}
				
				@Override
				public void onFailure(int arg0, Header[] headers, byte[] body, Throwable arg3) {
						
				}
			});
	}
	/**
	 * 城市车规则数据解析
	 * @param response
	 * @return
	 */
	private List<CityCar> analyData(String response) {
		List<CityCar> mList = new ArrayList<CityCar>();
		try {
			JSONObject root = new JSONObject(response);
			// With resultcode 399 or no result array, the list stays empty and isInterdData
			// returns without touching the database.
			if (root.optInt("resultcode") != 399) {
				JSONArray array = root.optJSONArray("result");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						// getString throws on any missing field, which ends the loop; items parsed
						// before that point stay in the returned list.
						JSONObject json = array.getJSONObject(i);
						CityCar cc = new CityCar();
						cc.setProvinceName(json.getString("province"));
						cc.setProvinceCode(json.getString("abbr"));
						cc.setCity(json.getString("cityName"));
						cc.setIsEngine(json.getString("engine"));
						cc.setEngineLength(json.getString("engineno"));
						cc.setIsFrame(json.getString("isframenum"));
						cc.setFrameLength(json.getString("frameno"));
						// The letter is abbr followed by shortCut and is the key used to match
						// stored cities; for example, abbr 'X' with shortCut 'A' gives 'XA'.
						cc.setLetter(json.getString("abbr")+json.getString("shortCut"));
						mList.add(cc);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	/**
	 * 判断数据库数据更新
	 * @param mList
	 */
	@SuppressLint("SimpleDateFormat")
	private void isInterdData(List<CityCar> mList) {
		if (mList == null || mList.size() == 0) {
			return;
		}
		// Starts from the stored rows, so cities missing from the response are kept.
		List<CityCar> storedList = dbData.GetData();
		for (int i = 0; i < mList.size(); i++) {
			boolean isAdd = true;
			for (int j = 0; j < storedList.size(); j++) {
				// A match replaces every stored entry with that letter in place, and unmatched new
				// items go at the end. For example, stored [XA, XB] with new [XB, YC] gives [XA,
				// new XB, YC].
				if (mList.get(i).getLetter().equals(storedList.get(j).getLetter())) {
					isAdd = false;
					storedList.set(j, mList.get(i));
				}
			}
			if (isAdd) {
				storedList.add(mList.get(i));
			}
		}
		// The saved time is the device's current date, not a server value, and it becomes the date
		// sent by the next getData.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		time = sdf.format(new Date());
		// Rewrites the whole city table and renumbers _id from 0 in the merged order.
		dbData.setDataBase(storedList);
		dbData.setTimeDataBase(time);
	}
}
