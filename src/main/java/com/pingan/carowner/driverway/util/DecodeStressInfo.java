/*
 * Reverse-geocodes one start or end point of a trip with AMap and writes the first road name it
 * finds into the matching trip record and RoadWayInfo entry in the database. getAddress sends the
 * query and then stores which side, which list and which index the answer belongs to;
 * onRegeocodeSearched reads those fields when the answer arrives. Each answer also bumps a shared
 * counter, and when the counter reaches DriverCoreActivity.sum the list is posted to the Handler.
 */
package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.os.Handler;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.pingan.carowner.driverway.activity.DriverCoreActivity;
import com.pingan.carowner.driverway.common.DrivewayConstants;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.model.TravelRecord;
import com.pingan.carowner.lib.util.UserSession;

import java.util.HashMap;
import java.util.List;

/**
 * 逆地理编码行程的起点或终点，并把道路名称写入行程记录
 */
public class DecodeStressInfo implements GeocodeSearch.OnGeocodeSearchListener{

	private GeocodeSearch geocoderSearch;
	private boolean mIsStart;
	private TravelDBHelper helper;
	private List<RoadWayInfo> mRoadWayInfos;
	private int mPostion;
	/**
	 * Reused for every message, so each posted message carries this same map.
	 */
	private HashMap<String, Object> map = new HashMap<String, Object>();
	
	private Handler mHandler;

	// 当前用户id
	private String userId;
	/**
	 * Static, so every instance writes the same field; it holds the latest road name, or null when
	 * the result had no roads.
	 */
	public static String addressName;

	public DecodeStressInfo(Context context, Handler handler) {
		geocoderSearch = new GeocodeSearch(context);
		geocoderSearch.setOnGeocodeSearchListener(this);
		mHandler = handler;
		helper = TravelDBHelper.getInstance(context);
		userId = UserSession.getInstance(context).getUserId();
	}

	/**
	 * The fields are overwritten on each call, so one instance serves one pending lookup at a
	 * time; the answer is applied to roadWayInfo.get(postion).
	 */
	public void getAddress(LatLonPoint latLonPoint, boolean isStart,
			List<RoadWayInfo> roadWayInfo, int postion) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
		mIsStart = isStart;
		mRoadWayInfos = roadWayInfo;
		mPostion = postion;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {

				RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
				List<RegeocodeRoad> regeocodeRoad = regeocodeAddress.getRoads();
				addressName = null;
				if (regeocodeRoad != null && regeocodeRoad.size() > 0) {
					addressName = regeocodeRoad.get(0).getName();
				}

				// The start side looks the record up by the begin time tag and fills
				// beginlocality; the end side uses the end time tag and endlocality.
				if (mIsStart) {
					TravelRecord travelRecord = helper.getTravelRecord(
							mRoadWayInfos.get(mPostion).getBegintimetag(),
							userId);
					// With no stored record for that tag nothing is written, and the RoadWayInfo
					// entry keeps its old locality.
					if (travelRecord != null) {
						travelRecord.setLocality(addressName);
						mRoadWayInfos.get(mPostion).setBeginlocality(addressName);
						helper.updateToTravelRecordTable(travelRecord);
						helper.updateToRoadWayInfoTable(mRoadWayInfos.get(mPostion));
					}
				} else {
					TravelRecord travelRecord = helper.getTravelRecord(
							mRoadWayInfos.get(mPostion).getEndtimetag(),
							userId);
					if (travelRecord != null) {
						travelRecord.setLocality(addressName);
						mRoadWayInfos.get(mPostion).setEndlocality(addressName);
						helper.updateToTravelRecordTable(travelRecord);
						helper.updateToRoadWayInfoTable(mRoadWayInfos.get(mPostion));
					}
				}
			}
		}
				
				// This counter is shared across instances and counts every answered lookup, failed
				// or empty ones too. The what=0 message with the list under "mRoadWayInfos" is sent
				// once the count reaches DriverCoreActivity.sum.
				if(++DrivewayConstants.count == DriverCoreActivity.sum){
					map.put("mRoadWayInfos", mRoadWayInfos);
					mHandler.sendMessage(mHandler.obtainMessage(0, map));
				}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}
	
}
