/*
 * Splits a travel's new track records into typed roadway segments, merges neighbouring segments
 * and writes each one to the database. analyseRoadway runs the whole pass. It reads the stored
 * segments, the new records and the record that ended the last stored segment, then calls
 * splitRoadways and mergeRoadwayInfos. For each merged segment it calls addRoadwayInfo with a type
 * and a check flag, chosen from the previous segment's type and the time gaps between segments.
 * Record ids serve as time tags in seconds, so each 300 threshold means five minutes. The logs
 * call type 2 driving; for those segments addRoadwayInfo also rewrites the travel's totals and
 * state.
 */
package com.pingan.driverway.service;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.model.TravelInfo;
import com.pingan.carowner.driverway.model.TravelRecord;
import com.pingan.carowner.driverway.util.PALog;
import com.pingan.driverway.db.DatabaseManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AnaylseTool {
	private Context context;
	private PALog paLog = null;
	private static final String logTag = "AnaylseTool";

	/**
	 * Leaves context and paLog unset, but analyseRoadway and addRoadwayInfo use both, so the
	 * analysis needs an instance built with the two-argument constructor.
	 */
	public AnaylseTool() {

	}

	public AnaylseTool(Context context,PALog paLog) {
		this.context = context;
		this.paLog = paLog;
	}


	// 合并行程段
	private static List mergeRoadwayInfos(List roadwayInfos) {
		// The merged segments are the input objects themselves, extended in place, so the caller's
		// list entries change too. A null or empty input gives an empty list.
		List resultRoadwayInfos = new ArrayList();
		if (roadwayInfos == null || roadwayInfos.size() <= 0) {
			return resultRoadwayInfos;
		}
		// preType is the type of the previous input segment. It is not the type of the last result
		// segment, which keeps its earlier type after a mixed-type merge.
		int preType = 0;
		for (int i = 0; i < roadwayInfos.size(); i++) {
			if (i == 0) {
				resultRoadwayInfos.add((RoadWayInfo)roadwayInfos.get(i));
			} else {
				RoadWayInfo roadWayInfo = (RoadWayInfo)resultRoadwayInfos.get(resultRoadwayInfos.size() - 1);
				if (preType == ((RoadWayInfo)roadwayInfos.get(i)).getRoadwaytype()) {
					if (((RoadWayInfo)roadwayInfos.get(i)).getBegintimetag()
							- roadWayInfo.getEndtimetag() <= 300) { // 和前一条记录相减,小于5分钟，进行合并
						roadWayInfo.setEndtimetag(((RoadWayInfo)roadwayInfos.get(i)).getEndtimetag());
						roadWayInfo.setRoadwaydistance(roadWayInfo.getRoadwaydistance()
								+ ((RoadWayInfo)roadwayInfos.get(i)).getRoadwaydistance());
						// The span counts both ends: merging 100–200 with 250–400 gives 100–400
						// and a span of 301.
						roadWayInfo.setRoadwaytimespan((int)(roadWayInfo.getEndtimetag()
								- roadWayInfo.getBegintimetag()) + 1);
					} else {
						resultRoadwayInfos.add((RoadWayInfo)roadwayInfos.get(i));
					}
				} else {
					// Different types merge only when neither is type 2 and the gap is at most
					// 300. For example, type 3 at 100–200 followed by type 1 at 250–400 becomes
					// one type 3 segment, 100–400. A type 4 start segment can absorb a following
					// non-2 segment this way.
					if (preType == 2
							|| ((RoadWayInfo)roadwayInfos.get(i)).getRoadwaytype() == 2
							|| ((RoadWayInfo)roadwayInfos.get(i)).getBegintimetag()
									- roadWayInfo.getEndtimetag() > 300) {
						resultRoadwayInfos.add((RoadWayInfo)roadwayInfos.get(i)); // 类型2的段或间隔超过5分钟时，不与前一段合并
					} else {
						roadWayInfo.setEndtimetag(((RoadWayInfo)roadwayInfos.get(i)).getEndtimetag());
						roadWayInfo.setRoadwaydistance(roadWayInfo.getRoadwaydistance()
								+ ((RoadWayInfo)roadwayInfos.get(i)).getRoadwaydistance());
						roadWayInfo.setRoadwaytimespan((int)(roadWayInfo.getEndtimetag()
								- roadWayInfo.getBegintimetag()) + 1);
					}
				}
			}
			preType = ((RoadWayInfo)roadwayInfos.get(i)).getRoadwaytype();
		}
		return resultRoadwayInfos;
	}

	// 按轨迹点类型分段进行行程划分
	private static List splitRoadways(List curRecordInfos,List storedRoadwayInfos,TravelRecord lastRoadwayRecord,String userId) {
		// Segments built here carry only begin and end tags, type, travel id and user id;
		// addRoadwayInfo computes distance and the other fields later. A non-numeric userId makes
		// Long.parseLong throw NumberFormatException.
		List roadwayInfos = new ArrayList();

		if (curRecordInfos != null && curRecordInfos.size() > 0) {
			// 尚无已划分的行程段
			if (storedRoadwayInfos == null || storedRoadwayInfos.size() <= 0) {
				TravelRecord firstTravelRecordInfo = null;
				int duration = 0;
				for (int i = 0;i < curRecordInfos.size(); i++) {
					TravelRecord travelRecordInfo = (TravelRecord)curRecordInfos.get(i);
					// 先以第一条轨迹数据生成起点段
					if (i == 0) {
						RoadWayInfo roadwayInfo = new RoadWayInfo();
						roadwayInfo.setBegintimetag(travelRecordInfo.getRecordid());
						roadwayInfo.setEndtimetag(travelRecordInfo.getRecordid());
						// Type 4 is the one-point start segment of a travel, so its begin and end
						// are the same record id.
						roadwayInfo.setRoadwaytype(4);
						roadwayInfo.setTravelid(travelRecordInfo.getTravelid());
						roadwayInfo.setUserId(userId == null ? 0 : Long.parseLong(userId));
						roadwayInfos.add(roadwayInfo);
						duration = 0;
						// With a single record, only the start segment is returned.
						if (curRecordInfos.size() <= 1) {
							break;
						}
						firstTravelRecordInfo = (TravelRecord)curRecordInfos.get(i + 1); // 当前行程段的第一个点
						continue;
					}
					// duration counts the records since the current segment started, reset to 0
					// whenever a segment is emitted.
					duration += 1;
					// A segment closes only at a type change, and only once more than 10 records
					// have been counted or the run that just ended is type 3. Shorter runs of
					// other types are absorbed, and the segment takes the type of the record
					// before the break. For example: a start point, 12 type 2 records, then a type
					// 1 record; at index 13 duration is 13, so indices 1–12 become a type 2
					// segment.
					if (i == 0 || (travelRecordInfo.getRecordtype().intValue() == ((TravelRecord)curRecordInfos.get(i - 1)).getRecordtype().intValue())
							|| !(duration > 10.0 || ((TravelRecord)curRecordInfos.get(i - 1)).getRecordtype().intValue() == 3)) {
						continue;
					}
					// 类型变化了，并且计数超过10或前一条类型为3，则前一条记录为该段的结束点
					TravelRecord lastTravelRecordInfo = (TravelRecord)curRecordInfos.get(i - 1); // 当前行程段的最后一个点
					RoadWayInfo roadwayInfo = new RoadWayInfo();
					roadwayInfo.setBegintimetag(firstTravelRecordInfo.getRecordid());
					roadwayInfo.setEndtimetag(lastTravelRecordInfo.getRecordid());
					roadwayInfo.setRoadwaytype(((TravelRecord)curRecordInfos.get(i - 1)).getRecordtype());
					roadwayInfo.setTravelid(firstTravelRecordInfo.getTravelid());
					roadwayInfo.setUserId(userId == null ? 0 : Long.parseLong(userId));
					roadwayInfos.add(roadwayInfo);
					duration = 0;
					// The record that broke the run begins the next segment. In this branch, the
					// records after the last break produce no segment.
					firstTravelRecordInfo = travelRecordInfo;
				}
			} else if (lastRoadwayRecord != null) {
				TravelRecord lastTravelRecordInfo = null;
				float duration = 0;
				int begin = 0;
				float drivecount = 0;
				TravelRecord lasAlltravelRecordInfo = (TravelRecord)curRecordInfos.get(curRecordInfos.size() - 1);
				Log.d(logTag, "已经划分，the_last_roadway_endid:" + lastRoadwayRecord.getRecordid() + " the_last_record_endid:" + lasAlltravelRecordInfo.getRecordid());
				// This runs only when there are records past the point where the last stored
				// segment ended.
				if (lastRoadwayRecord.getRecordid() < lasAlltravelRecordInfo.getRecordid()) {
					for (int i = 0; i < curRecordInfos.size(); i++) {
						TravelRecord travelRecordInfo = (TravelRecord)curRecordInfos.get(i);
						// Counting restarts at the record that matches the last segment's end, and
						// the next segment begins one record later. If no record matches,
						// lastTravelRecordInfo stays null and nothing is emitted.
						if (travelRecordInfo.getRecordid().longValue() == lastRoadwayRecord.getRecordid().longValue()) {
							Log.w(logTag, "===记录点相等时 " + travelRecordInfo.getRecordid());
							lastTravelRecordInfo = (TravelRecord)curRecordInfos.get(i + 1);
							drivecount = 0;
							duration = 0;
							begin = i + 1;
						} else {
							duration += 1;
							// Uses the same closing rule as the first branch, applied only to
							// records after the matched one.
							if (begin != 0 && i >= begin && lastTravelRecordInfo != null
									&& (travelRecordInfo.getRecordtype().intValue() != ((TravelRecord)curRecordInfos.get(i - 1)).getRecordtype().intValue())
									&& (duration > 10.0 || ((TravelRecord)curRecordInfos.get(i - 1)).getRecordtype().intValue() == 3)) {
								TravelRecord travelRecordInfo2 = (TravelRecord)curRecordInfos.get(i - 1);
								Log.d(logTag,"===符合第一个条件，" + lastTravelRecordInfo.getRecordid() + " " + travelRecordInfo2.getRecordid());
								if (lastTravelRecordInfo.getRecordid() <= travelRecordInfo2.getRecordid()) {
									// 添加行程段
									RoadWayInfo roadwayInfo = new RoadWayInfo();
									roadwayInfo.setBegintimetag(lastTravelRecordInfo.getRecordid());
									roadwayInfo.setEndtimetag(travelRecordInfo2.getRecordid());
									roadwayInfo.setRoadwaytype(((TravelRecord)curRecordInfos.get(i - 1)).getRecordtype());
									roadwayInfo.setTravelid(lastTravelRecordInfo.getTravelid());
									roadwayInfo.setUserId(userId == null ? 0 : Long.parseLong(userId));
									roadwayInfos.add(roadwayInfo);
									drivecount = 0;
									lastTravelRecordInfo = travelRecordInfo;
									duration = 0;
								}
							}
						}
						// drivecount counts type 2 records since the last reset, including the
						// record at which the reset happened.
						if (2 == travelRecordInfo.getRecordtype().intValue()) {
							drivecount += 1;
						}
					}
					// Unlike the first branch, the open tail is emitted. Its type is 2 when type 2
					// records exceed 20% of the counted records (5 of 20 gives 0.25); otherwise it
					// takes the final record's type.
					if (lastTravelRecordInfo != null) {
						TravelRecord lastRecordTravelRecordInfo = (TravelRecord)curRecordInfos.get(curRecordInfos.size() - 1);
						if (lastTravelRecordInfo.getRecordid() < lastRecordTravelRecordInfo.getRecordid()) {
							int drive = 0;
							// Both counters are floats, so a zero duration gives Infinity or NaN
							// instead of throwing, and NaN fails the comparison.
							float driveRatio = drivecount / duration;
							if (driveRatio > 0.2) {
								drive = 2;
							} else {
								drive = lastRecordTravelRecordInfo.getRecordtype().intValue();
							}
							RoadWayInfo roadwayInfo = new RoadWayInfo();
							roadwayInfo.setBegintimetag(lastTravelRecordInfo.getRecordid());
							roadwayInfo.setEndtimetag(lastRecordTravelRecordInfo.getRecordid());
							roadwayInfo.setRoadwaytype(drive);
							roadwayInfo.setTravelid(lastTravelRecordInfo.getTravelid());
							roadwayInfo.setUserId(userId == null ? 0 : Long.parseLong(userId));
							roadwayInfos.add(roadwayInfo);
						}
					}
				}
			}
		}
		return roadwayInfos;
	}

	// 添加行程段，isMicroLoan为true时跳过类型2行程的距离与时长检查
	private boolean addRoadwayInfo(Context context,Long begintimetag,Long endtimetag,int roadwaytype,String userId,boolean isMicroLoan,int travelId) {
		// Returns false only when a type 2 segment without isMicroLoan fails the distance or
		// duration check. Every other call stores or merges a segment and returns true.
		double diff_miles = 0;
		double diff_time = 0;
		int issecret = 0;
		TravelRecord endRecord = null;
		// The database computes distance between the two tags; negative results from either
		// calculation are clamped to 0 below.
		diff_miles = DatabaseManager.getInstance(context).getDistance(begintimetag, endtimetag);
		diff_time = endtimetag - begintimetag;
		endRecord = DatabaseManager.getInstance(context).getTravelRecord(endtimetag);
		if (endRecord != null) {
			// issecret is copied from the record at the end tag, or stays 0 when there is no such
			// record.
			issecret = endRecord.getIssecret();
		}
		if (diff_time < 0) {
			diff_time = 0;
		}
		if (diff_miles < 0) {
			diff_miles = 0;
		}
		// 类型2的行程距离过短或时长无效时不添加
		if (roadwaytype == 2 && !isMicroLoan
				&& (diff_miles < 100 || diff_time <= 0)) {
			paLog.error("add-roadwayinfo失败", diff_miles + " " + diff_time + " 行程不符合条件情况");
			return false;
		}
		RoadWayInfo roadwayInfo = new RoadWayInfo();
		roadwayInfo.setRoadwayid(new Date().getTime());

		roadwayInfo.setRoadwaytype(roadwaytype);
		// Type 2 segments start unscored and not uploaded; other types are stored with score 0 and
		// marked as uploaded.
		if (2 == roadwaytype) {
			roadwayInfo.setRoadwayvalue(-1); // 评分待定
			roadwayInfo.setIsupload(0); // 是否已上传
		} else {
			roadwayInfo.setRoadwayvalue(0);
			roadwayInfo.setIsupload(1);
		}
		roadwayInfo.setValid(1); // 默认有效
		roadwayInfo.setIsdownload(0); // 非远程下载
		roadwayInfo.setRoadwaysource(1); // 分析结果
		roadwayInfo.setRoadwaydistance(diff_miles);
		roadwayInfo.setTravelid(travelId);
		roadwayInfo.setIssecret(issecret);
		roadwayInfo.setVisiable(1);
		roadwayInfo.setDriverType(0);
		roadwayInfo.setBegintimetag(begintimetag);
		roadwayInfo.setEndtimetag(endtimetag);

		//获得行程时长s
		roadwayInfo.setRoadwaytimespan((int)(endtimetag - begintimetag));
		// userId is left unset when it is null or empty.
		if (userId != null && !userId.isEmpty()) {
			roadwayInfo.setUserId(Long.parseLong(userId));
		}
		roadwayInfo.setTimetag(new Date().getTime());
		
		// 与该行程已有的行程段合并
		List roadwayInfos = DatabaseManager.getInstance(context).getTravelRoadwayInfos((long) travelId,userId);
		// mergeRoadwayInfo either inserts the segment or merges it into an existing one. The map
		// holds the resulting id under roadwayId; when type is update, the widened begin and end
		// tags replace this segment's own range.
		Map map = DatabaseManager.getInstance(context).mergeRoadwayInfo(roadwayInfos, roadwayInfo, isMicroLoan);
		long actionResultId = (Long)map.get("roadwayId");
		long newBeginTime = roadwayInfo.getBegintimetag();
		long newEndTime = roadwayInfo.getEndtimetag();
		if (map.get("type").equals("update")) {
			newBeginTime = (Long)map.get("begintimetag");
			newEndTime = (Long)map.get("endtimetag");
		}
		
		// tireDrive is stored as a string and parsed as a long, defaulting to 10800; a non-numeric
		// stored value throws NumberFormatException.
		long looseTime = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(context).getString("tireDrive",
                "10800"));
		if (roadwaytype == 2) {
			List allRoadWays = DatabaseManager.getInstance(context).getAllRoadwayInfos(travelId,userId);
			TravelInfo travelInfo = DatabaseManager.getInstance(context).getTravelInfo((long) travelId,userId);
			if (allRoadWays != null && allRoadWays.size() > 0) {
				//更新行程信息表
				double totalDis = 0;
				int totalTime = 0;
				// Travel distance and timespan are rebuilt from scratch as sums over type 2
				// segments only, so other types never count toward the travel totals.
				for (int i = 0; i < allRoadWays.size(); i++) {
					if (((RoadWayInfo)allRoadWays.get(i)).getRoadwaytype() == 2) {
						totalDis += ((RoadWayInfo)allRoadWays.get(i)).getRoadwaydistance();
						totalTime += ((RoadWayInfo)allRoadWays.get(i)).getRoadwaytimespan();
					}
				}
				travelInfo.setDistance(totalDis);
				travelInfo.setTimespan(totalTime);
				DatabaseManager.getInstance(context).updateTravelInfo(travelInfo);
			}
			// Records between the final begin and end tags are tied to the resulting segment id,
			// and only driving segments then update the travel state.
			DatabaseManager.getInstance(context).updateRecordsRoadway(newBeginTime,newEndTime,actionResultId,looseTime);
			DatabaseManager.getInstance(context).updateTravelState(travelId,userId);
		} else {
			DatabaseManager.getInstance(context).updateRecordsRoadway(newBeginTime,newEndTime,actionResultId,looseTime);
		}
		String s = actionResultId + " " + roadwayInfo.getRoadwaydistance() + " " + roadwayInfo.getRoadwaytimespan()
				+ " " + newBeginTime + " " + newEndTime;
		Log.e(logTag, s);

		return true;
	}

	private static String roadwayInfosToText(List roadwayInfos) {
		// Writes one line per segment with user id, type, begin tag and end tag separated by
		// spaces; a null list gives an empty string.
		StringBuffer sb= new StringBuffer();
		if (roadwayInfos != null) {
			for (RoadWayInfo roadWayInfo : (List<RoadWayInfo>) roadwayInfos) {
				sb.append(roadWayInfo.getUserId());
				sb.append(" ");
				sb.append(roadWayInfo.getRoadwaytype());
				sb.append(" ");
				sb.append(roadWayInfo.getBegintimetag());
				sb.append(" ");
				sb.append(roadWayInfo.getEndtimetag());
				sb.append("\n");
			}
		}
		return sb.toString();
	}

	private static String[] evaluateRecordQuality(List alltravelRecordInfos) {
		// result[0] is the string "true" or "false"; result[1] carries a summary only when it is
		// "true".
		String result[] = new String[2];
		int drivecount = 0;
		long allcount = 0;
		float totalAccuracy = 0;
		long duration = 0;

		if (alltravelRecordInfos.size() > 0) {
			TravelRecord firstTravelRecordInfo = (TravelRecord)alltravelRecordInfos.get(0);
			TravelRecord lastTravelRecordInfo = (TravelRecord)alltravelRecordInfos.get(alltravelRecordInfos.size() - 1);
			// duration is the id span from the first to the last record, which is the number of
			// seconds covered.
			duration = lastTravelRecordInfo.getRecordid() - firstTravelRecordInfo.getRecordid();
			allcount = alltravelRecordInfos.size();
			for (int i = 0;i < alltravelRecordInfos.size(); i++) {
				if (((TravelRecord)alltravelRecordInfos.get(i)).getRecordtype().intValue() == 2) {
					drivecount += 1;
				}
				totalAccuracy += ((TravelRecord)alltravelRecordInfos.get(i)).getAccuracy();
			}
			// Passes when the list has fewer than 100 points or the mean accuracy is above 50, and
			// type 2 points are under 80% of the span. Example: 200 points with an accuracy sum of
			// 12000 (mean 60), a span of 1000 and 150 type 2 points; 150 < 800, so it passes.
			if ((allcount >= 100 && !(totalAccuracy / allcount > 50)) || !(drivecount < (duration * 0.8))) {
				result[0] = "false";
				result[1] = "";
			} else {
				result[0] = "true";
				result[1] = "总轨迹点个数：" + allcount + ",平均精度：" + totalAccuracy / allcount
						+ ",有效点数：" + drivecount;
			}
		} else {
			result[0] = "false";
			result[1] = "";
		}
		return result;
	}

	public final void analyseRoadway(long travelId, String userId) {
		Log.d(logTag, "begin anaylseRoadway ==> travelId=" + travelId + " userId=" + userId);

		// The travel's existing segments. splitRoadways only checks them for emptiness.
		List storedRoadwayInfos = DatabaseManager.getInstance(context).getRoadwayInfos(travelId, userId);

		// New records are fetched relative to the stored segments. lastRoadwayRecord is where the
		// last stored segment ended, and splitRoadways resumes right after it.
		List lastTravelRecordInfos = DatabaseManager.getInstance(context).getNewTravelRecords(travelId, userId, storedRoadwayInfos);

		TravelRecord lastRoadwayRecord = DatabaseManager.getInstance(context).getLastRoadwayRecord(storedRoadwayInfos);


		// 进行行程划分
		List roadwayInfos = splitRoadways(lastTravelRecordInfos,storedRoadwayInfos, lastRoadwayRecord, userId);

		// 不存在时设置为 0
		long actionId = lastRoadwayRecord == null ? 0 : lastRoadwayRecord.getRecordid();

		// With no new records nothing is stored; only a log line is written.
		if (lastTravelRecordInfos != null && lastTravelRecordInfos.size() > 0) {

			paLog.error("行程分析-step1",
					actionId + " "
					+ lastTravelRecordInfos.size() + " "
					+ ((TravelRecord)lastTravelRecordInfos.get(0)).getRecordid() + " "
							+ ((TravelRecord)lastTravelRecordInfos.get(lastTravelRecordInfos.size() - 1))
									.getRecordid()
							+ " " + storedRoadwayInfos.size() + " , " + roadwayInfosToText(roadwayInfos));

			// 合并相邻的行程段
			List roadwayInfos_for = mergeRoadwayInfos(roadwayInfos);

			paLog.error("行程分析-step2",roadwayInfosToText(roadwayInfos_for));

			if (roadwayInfos_for.size() != 0) {
				// oldType is the type of the last segment actually stored, or 0 when there is
				// none; it changes only when addRoadwayInfo returns true.
				int oldType = 0;
				long oldEndTime = 0;
				RoadWayInfo pre_roadwayInfo = null;
				RoadWayInfo next_roadwayInfo = null;

				// 获取travelId行程表的最后一条行程信息
				if (storedRoadwayInfos != null && storedRoadwayInfos.size() > 0) {
					// 读取上一段行程信息
					pre_roadwayInfo = (RoadWayInfo)storedRoadwayInfos.get(storedRoadwayInfos.size() - 1);
					oldType = pre_roadwayInfo.getRoadwaytype();
					oldEndTime = pre_roadwayInfo.getEndtimetag();
					if (((RoadWayInfo)roadwayInfos_for.get(0)).getBegintimetag()
							- pre_roadwayInfo.getEndtimetag() > 300) {
						oldType = 0; // 和上一段的时间差大于5分钟，则不和当前计算逻辑用
						pre_roadwayInfo = null;
					}
				}

				// 对合并之后的行程段逐段入库
				for (int i = 0; i < roadwayInfos_for.size(); i++) {
					RoadWayInfo roadwayInfo = (RoadWayInfo)roadwayInfos_for.get(i);

					paLog.error("行程分析-step3",
							roadwayInfo.getBegintimetag() + " " + roadwayInfo.getEndtimetag() + " "
							+ roadwayInfo.getRoadwaytype()
									+ " " + oldType + " " + oldEndTime);

					// From the second segment on, pre_roadwayInfo is the previous merged segment,
					// whether or not that segment was stored.
					if (i > 0) {
						pre_roadwayInfo = (RoadWayInfo)roadwayInfos_for.get(i - 1);
					}
					// next_roadwayInfo is not refreshed on the last pass. It keeps the segment set
					// one pass earlier, which is the current one, or null when there is only one
					// segment.
					if (i + 1 < roadwayInfos_for.size()) {
						next_roadwayInfo = (RoadWayInfo)roadwayInfos_for.get(i + 1);
					}
					// 起点段
					if (roadwayInfo.getRoadwaytype() == 4) {

						paLog.error("step4-起点false",oldType + "，begin=" + roadwayInfo.getBegintimetag()
								+ " end=" + roadwayInfo.getEndtimetag());

						// Start segments are stored with their own type; the type 2 check does not
						// apply to them.
						if (addRoadwayInfo(context,roadwayInfo.getBegintimetag(),roadwayInfo.getEndtimetag(),
								roadwayInfo.getRoadwaytype(),userId,false,roadwayInfo.getTravelid())) {
							oldType = roadwayInfo.getRoadwaytype();
						}

					} else {
						// 无上一段且为类型2时，检查是否为夜间误断行车
						if (pre_roadwayInfo == null && roadwayInfo.getRoadwaytype() == 2) {

							// With no usable previous segment, a driving segment is stored as type
							// 3 without the distance check when the quality test passes, and the
							// loop moves on. The test is judged over all new records, not just
							// this segment; if it fails, the segment falls through to the rules
							// below.
							String[] valid = evaluateRecordQuality(lastTravelRecordInfos);
							if (valid[0].equals("true")) {

								if (addRoadwayInfo(context,roadwayInfo.getBegintimetag(),roadwayInfo.getEndtimetag(),
										3,userId,true,roadwayInfo.getTravelid())) {

									oldType = 3;
								}

								paLog.error("step4-夜间分析true",
										"夜间误断行车，begin=" + roadwayInfo.getBegintimetag() + " end=" + roadwayInfo.getEndtimetag()
												+ " msg=" + valid[1]);

								continue;
							}
						}
						// 行程开始时间距离上一段结束时间大于5分钟
						if (pre_roadwayInfo != null
								&& roadwayInfo.getBegintimetag() - pre_roadwayInfo.getEndtimetag() > 300) {
							// When the gap to the previous segment exceeds 300, the segment keeps
							// its own type, so a short driving segment can still be rejected by
							// the check.
							if (addRoadwayInfo(context,roadwayInfo.getBegintimetag(),roadwayInfo.getEndtimetag(),
									roadwayInfo.getRoadwaytype(),userId,false,roadwayInfo.getTravelid())) {
								oldType = roadwayInfo.getRoadwaytype();
							}

							paLog.error("step4-时间大于5分钟false",oldType + "，begin=" + roadwayInfo.getBegintimetag()
									+ " end=" + roadwayInfo.getEndtimetag());

						} else if (pre_roadwayInfo != null && next_roadwayInfo != null
								&& (oldType == 2 && next_roadwayInfo.getRoadwaytype() == 2)
								&& (next_roadwayInfo.getBegintimetag() - pre_roadwayInfo.getEndtimetag() < 300)) {

							// A segment of any type that sits between driving segments less than
							// 300 apart is stored as type 2 and skips the check. Example: previous
							// driving ends at 1000, this segment runs 1010–1100, next driving
							// begins at 1150; 150 < 300, so it is stored as type 2.
							if (addRoadwayInfo(context,roadwayInfo.getBegintimetag(),roadwayInfo.getEndtimetag(),
									2,userId,true,roadwayInfo.getTravelid())) {
								oldType = 2;
							}

							paLog.error("step4-前后开车，中间少于5分钟true",oldType + "，begin=" + roadwayInfo.getBegintimetag()
									+ " end=" + roadwayInfo.getEndtimetag());

						} else if (pre_roadwayInfo != null && (oldType == 2 && roadwayInfo.getRoadwaytype() == 2)) {

							// Driving that follows a stored driving segment skips the distance
							// check.
							if (addRoadwayInfo(context,roadwayInfo.getBegintimetag(),roadwayInfo.getEndtimetag(),
									2,userId,true,roadwayInfo.getTravelid())) {
								oldType = 2;
							}

							paLog.error("step4-当前开车true",oldType + "，begin=" + roadwayInfo.getBegintimetag()
									+ " end=" + roadwayInfo.getEndtimetag());

						} else if (i < roadwayInfos_for.size() - 1) {

							// Other segments that are not last keep their own type and go through
							// the normal check.
							if (addRoadwayInfo(context,roadwayInfo.getBegintimetag(),roadwayInfo.getEndtimetag(),
									roadwayInfo.getRoadwaytype(),userId,false,roadwayInfo.getTravelid())) {
								oldType = roadwayInfo.getRoadwaytype();
							}

							paLog.error("step4-当前不是最后一段时false",oldType + "，begin=" + roadwayInfo.getBegintimetag()
									+ " end=" + roadwayInfo.getEndtimetag());

						} else if (i == roadwayInfos_for.size() - 1
								&& roadwayInfo.getRoadwaytype() == 2) {
							// A final driving segment skips the check only when the last stored
							// type was driving.
							boolean drive = false;
							if (oldType == 2) {
								drive = true;
							} else {
								drive = false;
							}

							if (addRoadwayInfo(context,roadwayInfo.getBegintimetag(),roadwayInfo.getEndtimetag(),
									2,userId,drive,roadwayInfo.getTravelid())) {
								oldType = 2;
							}

							paLog.error("step4-当前最后段且开车" + drive,oldType + "，begin=" + roadwayInfo.getBegintimetag()
									+ " end=" + roadwayInfo.getEndtimetag());

						} else if (i == roadwayInfos_for.size() - 1
								&& roadwayInfo.getRoadwaytype() != 2
								&& (new Date().getTime() - roadwayInfo.getEndtimetag() * 1000 > 300000)) {

							// A final non-driving segment is stored only once its end tag, in
							// seconds, lies more than 300000 ms before now; otherwise this call
							// stores nothing for it.
							if (addRoadwayInfo(context,roadwayInfo.getBegintimetag(),roadwayInfo.getEndtimetag(),
									roadwayInfo.getRoadwaytype(),userId,false,roadwayInfo.getTravelid())) {
								oldType = roadwayInfo.getRoadwaytype();
							}

							paLog.error("step4-最后一段行程时非开车大于5分钟false",oldType + "，begin=" + roadwayInfo.getBegintimetag()
									+ " end=" + roadwayInfo.getEndtimetag());

						}

					}

				}

			}

		} else {

			// storedRoadwayInfos.size() here expects the database to return a list rather than
			// null.
			paLog.error("行程分析-step1",
					actionId + " travelRecordInfos is null "
					+ storedRoadwayInfos.size() + " , " + roadwayInfosToText(roadwayInfos));

		}

	}
}
