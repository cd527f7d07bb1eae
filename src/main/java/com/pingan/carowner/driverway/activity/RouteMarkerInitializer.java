/*
 * Builds one trip's map overlay from the activity's gpss list as a Runnable. It resets the
 * activity's marker and point collections and adds start, end and car markers. It thins the track
 * twice, first into routeDataSet and then into lineDataSet, and both passes keep every abnormal
 * point and the last point. It adds one marker per abnormal event. It then sends what=5 to
 * ttsHandler, runs the address lookup over abnormalLatLonPoints and sends what=3. All results are
 * left in activity fields.
 */
package com.pingan.carowner.driverway.activity;

import android.os.Message;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.pingan.carowner.R;
import com.pingan.carowner.driverway.model.TravelRecord;

import java.util.ArrayList;
import java.util.HashMap;

class RouteMarkerInitializer implements Runnable {
	final TravelDiaryActivity activity;
	
	RouteMarkerInitializer(final TravelDiaryActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		// Without images or track points nothing is built; this check also keeps gpss.get(0) below
		// from failing on an empty list.
		if (activity.imageSet == null || activity.gpss == null || activity.gpss.size() == 0) {
			return;
		}
		// Each run creates fresh collections, so a second run replaces the previous overlay data
		// instead of appending to it.
		activity.markers = new ArrayList<>();
		activity.eventLocations = new ArrayList<>();
		activity.eventLayer = new ArrayList<>();
		activity.mapAbnormal = new ArrayList<>();
		activity.lineDataSet = new ArrayList<>();
		activity.routeDataSet = new ArrayList<>();
		activity.mapMarkLines = new HashMap<>();
		activity.abnormalLatLonPoints = new ArrayList<>();
		LatLng lStart = new LatLng(activity.gpss.get(0).getLatitude(), activity.gpss.get(0).getLongitude());
		LatLng lEnd = new LatLng(activity.gpss.get(activity.gpss.size()-1).getLatitude(),
			activity.gpss.get(activity.gpss.size()-1).getLongitude());
		LatLng lFirst = new LatLng(activity.gpss.get(activity.gpss.size() / 3).getLatitude(),
			activity.gpss.get(activity.gpss.size() / 3).getLongitude());
		LatLng lSecond = new LatLng(activity.gpss.get(activity.gpss.size() / 2).getLatitude(),
			activity.gpss.get(activity.gpss.size() / 2).getLongitude());
		double tStart = activity.timeTransform(activity.gpss.get(0).getRecordid());
		double tEnd = activity.timeTransform(activity.gpss.get(activity.gpss.size() - 1).getRecordid());
		// Titles take the form number*type*label. Start and end use numbers 0 and 1, so abnormal
		// markers below are numbered from i + 2. imageSet[7] and imageSet[8] are read here, so
		// imageSet needs at least 9 entries.
		activity.markerStart = activity.addMarkerToMapDome(lStart, "0*1*起点  " + activity.dateFormat.format(tStart),
			activity.imageSet[7]);
		activity.markerEnd = activity.addMarkerToMapDome(lEnd, "1*2*终点  " + activity.dateFormat.format(tEnd),
			activity.imageSet[8]);
		LatLonPoint startPoint = new LatLonPoint(lStart.latitude, lStart.longitude);
		LatLonPoint endPoint = new LatLonPoint(lEnd.latitude, lEnd.longitude);
		// abnormalLatLonPoints holds start and end first, then the abnormal points in track order.
		// An abnormal marker numbered i + 2 therefore matches index i + 2 in this list.
		activity.abnormalLatLonPoints.add(startPoint);
		activity.abnormalLatLonPoints.add(endPoint);
		activity.markers.add(activity.markerStart);
		activity.markers.add(activity.markerEnd);
		activity.eventLocations.add(lStart);
		activity.eventLocations.add(lEnd);
		// eventLayer holds start, end, the middle record (size/2) and the record a third of the
		// way in (size/3), in that order. With 9 records these are indices 0, 8, 4 and 3.
		activity.eventLayer.add(lStart);
		activity.eventLayer.add(lEnd);
		activity.eventLayer.add(lSecond);
		activity.eventLayer.add(lFirst);
		// 标示小车
		LatLng lMove = new LatLng(0, 0);
		// The car marker starts at 0,0 with an empty title.
		activity.markerCar = activity.addMarkerToMapDome(lMove, "", R.drawable.driver_way_travel_diay_move_spot);
		// 按点数抽稀轨迹点，异常点和终点始终保留
		int density = 1;
		// Example: 450 records give density 4, keeping indices 0, 4, 8 and so on, plus every
		// record with maptype 7 or higher and the last one. At 200 records or fewer all are kept.
		if (activity.gpss.size() > 500) {
			density = 5;
		} else if (activity.gpss.size() > 400) {
			density = 4;
		} else if (activity.gpss.size() > 300) {
			density = 3;
		} else if (activity.gpss.size() > 200) {
			density = 2;
		}
		int len1 = activity.gpss.size();
		for (int i = 0; i < len1; i++) {
			if (i % density == 0 || (activity.gpss.get(i).getMaptype()) >= 7 || i == activity.gpss.size() - 1) {
				activity.routeDataSet.add(activity.gpss.get(i));
			}
		}
		// 抽取后的点经纬度
		activity.latLngs = new LatLng[activity.routeDataSet.size()];
		int len = activity.routeDataSet.size();
		for (int i = 0; i < len; i++) {
			TravelRecord record = activity.routeDataSet.get(i);
			Double latV = record.getLatitude();
			Double lonV = record.getLongitude();
			LatLng mlatng = new LatLng(latV, lonV);
			activity.latLngs[i] = mlatng;
			// Every record with maptype 7 or above survives the thinning, so mapAbnormal receives
			// all of them from gpss, in track order.
			if (record.getMaptype() >= 7) {
				activity.mapAbnormal.add(record);
				LatLonPoint latlon = new LatLonPoint(record.getLatitude(), record.getLongitude());
				activity.abnormalLatLonPoints.add(latlon);
			}
		}
		// jd is the target size for lineDataSet: 100, 200 or 300 depending on the size of
		// routeDataSet. Abnormal points and the last point are added on top of it.
		int jd = 100;
		if (activity.routeDataSet.size() >= 300) {
			jd = 300;
		} else if (activity.routeDataSet.size() >= 200) {
			jd = 200;
		}
		// 600 points give 600 / 300 = 2, so every second point goes into lineDataSet. Under 100
		// points the quotient is 0, and it is forced to 1 so the modulo below never divides by
		// zero.
		int interval = activity.routeDataSet.size() / jd;
		if (interval == 0) {
			interval = 1;
		}
		int len2 = activity.routeDataSet.size();
		for (int i = 0; i < len2; i++) {
			if (i % interval == 0 || (activity.routeDataSet.get(i).getMaptype()) >= 7 || i == activity.routeDataSet.size() - 1) {
				activity.lineDataSet.add(activity.routeDataSet.get(i));
			}
		}
		// Each abnormal record gets a marker through addMarkerTo with a group index and icon. The
		// groups are 0 overspeed (11), 1 harsh acceleration (8), 2 harsh braking (7), 3 sharp
		// turns (9, 10), 4 phone (12, 13, 16), 5 messages (14, 15) and 6 fatigue (17). A maptype
		// above 17 stays in mapAbnormal and abnormalLatLonPoints but gets no marker.
		final int len3 = activity.mapAbnormal.size();
		for (int i = 0; i < len3; i++) {
			TravelRecord record = activity.mapAbnormal.get(i);
			Double lat = record.getLatitude();
			Double lon = record.getLongitude();
			LatLng latLng = new LatLng(lat, lon);
			switch (record.getMaptype()) {
			case 7:
				activity.addMarkerTo(2, latLng, activity.imageSet[2], (i + 2) + "*7*急减速", record);
				break;
			case 8:
				activity.addMarkerTo(1, latLng, activity.imageSet[1], (i + 2) + "*8*急加速", record);
				break;
			case 9:
				activity.addMarkerTo(3, latLng, activity.imageSet[3], (i + 2) + "*9*急左转", record);
				break;
			case 10:
				activity.addMarkerTo(3, latLng, activity.imageSet[3], (i + 2) + "*10*急右转", record);
				break;
			case 11:
				activity.addMarkerTo(0, latLng, activity.imageSet[0], (i + 2) + "*11*超速", record);
				break;
			case 12:
				activity.addMarkerTo(4, latLng, activity.imageSet[4], (i + 2) + "*12*开车打电话", record);
				break;
			case 13:
				activity.addMarkerTo(4, latLng, activity.imageSet[4], (i + 2) + "*13*开车接电话", record);
				break;
			case 14:
				activity.addMarkerTo(5, latLng, activity.imageSet[5], (i + 2) + "*14*开车发短信", record);
				break;
			case 15:
				activity.addMarkerTo(5, latLng, activity.imageSet[5], (i + 2) + "*15*开车读短信", record);
				break;
			case 16:
				activity.addMarkerTo(4, latLng, activity.imageSet[4], (i + 2) + "*16*开车玩手机", record);
				break;
			case 17:
				activity.addMarkerTo(6, latLng, activity.imageSet[6], (i + 2) + "*17*疲劳驾驶", record);
				break;
			}
		}
		// 获取地址
		Message msgfirst = new Message();
		// what=5 is queued before getAddress is called, and what=3 is queued only after getAddress
		// returns.
		msgfirst.what = 5;
		activity.ttsHandler.sendMessage(msgfirst);
		activity.decodeStressInfo.getAddress(activity.abnormalLatLonPoints);
		Message msg = new Message();
		msg.what = 3;
		activity.ttsHandler.sendMessage(msg);
	}
}
