/*
 * Parses order JSON from the server. getOrderList turns the resultStr array into OrderMap entries
 * and drops orders that have no violations. getFirstData reads isPay and, when it is 1, opens
 * toNpsUrl in a viewing activity. Both methods print and swallow parse errors.
 */
package com.pingan.carowner.myorderform;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisJsonData {

	// 解析订单列表，跳过违章列表为空的订单
	public static List<OrderMap> getOrderList(String jsonStr) {
		List<OrderMap> mList = new ArrayList<OrderMap>();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONArray array = jsonObj.getJSONArray("resultStr");
			for (int i = 0; i < array.length(); i++) {
				OrderMap map = new OrderMap();
				JSONObject json = array.getJSONObject(i);
				map.setOrderNum(json.getString("orderId"));// 订单号
				map.setIsDel(false);// 是否删除
				map.setOrderTime(json.getString("updateDate"));// 更新时间
				map.setOrderCarNum(json.getString("carNo"));// 车牌号
				map.setOrderType(json.getString("orderType"));//订单类型
				map.setOrderStatus(json.getString("orderStatus"));//订单状态
				map.setorderinfo(json.getString("violateInfoList"));
				// getString on an array field returns its serialized text, so an empty
				// violateInfoList arrives as "[]" and that order is skipped.
				if(map.getOrdeInfo() == null || !(map.getOrdeInfo().equals("[]"))){
					mList.add(map);	
				}
			}
		} catch (JSONException e) {
			// Entries added before the failure are still returned, so the list can be partial.
			e.printStackTrace();
		}
		return mList;
	}
	//第一次请求接口时是否支付的判断
	public static void getFirstData(String jsonStr,Context mContext){
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String resultCode = jsonObj.getString("resultCode");
			String isPay = jsonObj.getString("isPay");
			int resultcode = Integer.parseInt(isPay);
			// resultCode is only parsed, never compared: a non-numeric value throws
			// NumberFormatException and skips the redirect even when isPay is 1.
			Integer.parseInt(resultCode);
			if(resultcode == 1){
				String toNpsUrl = jsonObj.getString("toNpsUrl");
				Uri uri = Uri.parse(toNpsUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(it);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
