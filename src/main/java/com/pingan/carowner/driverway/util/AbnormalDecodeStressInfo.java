/*
 * Reverse-geocodes a list of points one at a time through AMap, collects a display name for each,
 * and hands the finished list to the caller's Handler. getAddress resets the state and sends the
 * first query. Each onRegeocodeSearched callback appends one name, then either sends the next
 * query or, once the list holds size names, posts message what=0 with the list. Only one query is
 * outstanding at a time, so the names come back in the same order as the points.
 */
package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 依次逆地理编码异常点，得到各点的位置名称
 */
public class AbnormalDecodeStressInfo implements
		GeocodeSearch.OnGeocodeSearchListener {

	private Handler handler;
	private GeocodeSearch geocoderSearch;
	private int size = 0;
	/**
	 * Index of the next point to query; it runs one ahead of the point whose answer is being
	 * awaited.
	 */
	private int position = 0;
	private String addressName = null;
	private List<LatLonPoint> abnormalLatLonPoint;
	private List<String> abnormalLocationNames;
	public AbnormalDecodeStressInfo(Context con, Handler handler) {
		geocoderSearch = new GeocodeSearch(con);
		geocoderSearch.setOnGeocodeSearchListener(this);
		this.handler = handler;
	}
	/**
	 * The list must not be empty, since its first point is read right away; position becomes 1
	 * once the first query is sent.
	 */
	public void getAddress(List<LatLonPoint> latLonPoint) {
		abnormalLocationNames = new ArrayList<String>();
		position = 0;
		abnormalLatLonPoint = latLonPoint;
		size = abnormalLatLonPoint.size();
		LatLonPoint point = latLonPoint.get(position);
		RegeocodeQuery query = new RegeocodeQuery(point, 200,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
		position++;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// A failed or empty lookup adds a placeholder name, so the chain still goes on to the next
		// point and the finished message is sent.
		addressName = "未知区域";
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {

				RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
				List<RegeocodeRoad> regeocodeRoad = regeocodeAddress.getRoads();
				addressName = null;
				if (regeocodeRoad != null && regeocodeRoad.size() > 0) {
					addressName = regeocodeRoad.get(0).getName();
				}

				// Without a road name the lookup falls back through neighborhood, township,
				// district, city and province, taking the first non-empty one and appending the
				// unknown-area suffix; for example, an empty neighborhood and a township "X" give
				// "X" followed by that suffix.
				if (addressName == null || "".equals(addressName)) {
					addressName = regeocodeAddress.getNeighborhood();
					if (addressName == null || "".equals(addressName)) {
						addressName = regeocodeAddress.getTownship();
						if (addressName == null || "".equals(addressName)) {
							addressName = regeocodeAddress.getDistrict();
							if (addressName == null || "".equals(addressName)) {
								addressName = regeocodeAddress.getCity();
								if (addressName == null || "".equals(addressName)) {
									addressName = regeocodeAddress.getProvince()
											+ " 未知区域";
								} else {
									addressName = regeocodeAddress.getCity()
											+ " 未知区域";
								}
							} else {
								addressName = regeocodeAddress.getDistrict()
										+ " 未知区域";
							}
						} else {
							addressName = regeocodeAddress.getTownship()
									+ " 未知区域";
						}
					} else {
						addressName = regeocodeAddress.getNeighborhood()
								+ " 未知区域";
					}
				}
			}
		}
				abnormalLocationNames.add(addressName);
				// The chain finishes when every point has a name: with three points, the third
				// callback sends the message instead of a fourth query.
				if (abnormalLocationNames.size() == size) {
					
					Message message=new Message();
					message.what=0;
					message.obj=abnormalLocationNames;
					handler.sendMessage(message);
				}else {

					if (abnormalLatLonPoint != null
							&& abnormalLatLonPoint.size() != 0) {
						LatLonPoint point = abnormalLatLonPoint.get(position);
						RegeocodeQuery query = new RegeocodeQuery(point, 200,
								GeocodeSearch.AMAP);
						geocoderSearch.getFromLocationAsyn(query);
						position++;
					}
				}
				
	}
	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

	}
}
