/*
 * Turns JSON responses from the driving-score server into model objects, string-keyed maps, rows
 * in the local travel database and values in the default SharedPreferences. The daily-trip,
 * raw-point and trip-value parsers read the user id from UserSession and key their rows by a
 * travel id, which is the trip's local day written as yyyyMMdd and parsed to an int.
 * parserTocTripValue can send a further HTTP request, and its success callback hands the response
 * to parserAndUpdateTcsDailyAndTripList, which updates rows and then sends a broadcast. The
 * achievement, first-page, weekly, score-detail and reward parsers touch no storage: they only
 * build maps or lists, and callers must read them back by the same literal keys. Several methods
 * share the IS_DNA, TERMINAL_TYPE, "firstPageInfo" and "need" preference entries.
 */
package com.pingan.carowner.driverway.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;
import com.pingan.carowner.driverway.model.AbnormalInfo;
import com.pingan.carowner.driverway.model.AchieveDTO;
import com.pingan.carowner.driverway.model.AchieveGain;
import com.pingan.carowner.driverway.model.AchieveVO;
import com.pingan.carowner.driverway.model.AppScoreDTO;
import com.pingan.carowner.driverway.model.ChartInfo;
import com.pingan.carowner.driverway.model.DangerActionV0;
import com.pingan.carowner.driverway.model.Go365Task;
import com.pingan.carowner.driverway.model.MobileFirstPageDTO;
import com.pingan.carowner.driverway.model.NewerReward;
import com.pingan.carowner.driverway.model.OtherData;
import com.pingan.carowner.driverway.model.Result;
import com.pingan.carowner.driverway.model.RoadWayInfo;
import com.pingan.carowner.driverway.model.SafeDrive;
import com.pingan.carowner.driverway.model.ScoreDTO;
import com.pingan.carowner.driverway.model.ScoreDataVO;
import com.pingan.carowner.driverway.model.TaskDaily;
import com.pingan.carowner.driverway.model.TravelInfo;
import com.pingan.carowner.driverway.model.TravelRecord;
import com.pingan.carowner.driverway.model.TripValue;
import com.pingan.carowner.lib.extra.http.ByteResponseHandler;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.extra.http.HttpResponseHandler;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.DateFormatUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds only static methods. The annotation silences Android lint's warning about
 * SimpleDateFormat instances built without an explicit Locale, which this class creates.
 */
@SuppressLint("SimpleDateFormat")
public class ParserJasonUtil {

    /**
     * Drains the stream into memory and decodes it with the platform default charset through
     * ByteArrayOutputStream.toString(). On IOException it prints the trace and returns whatever
     * bytes were read before the failure. The stream is not closed here. parserTocTripValue's
     * success callback uses it to turn response bytes into text.
     */
    static String InputStream2String(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int b;
        try {
            // Reads one byte per call until read() returns -1 at end of stream. That is fine for
            // the in-memory ByteArrayInputStream used here, but slow for unbuffered streams.
            while ((b = is.read()) != -1) {
                bo.write(b);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bo.toString();
    }

    /**
     * 解析每日行程信息并更新本地数据库，完成后发送广播
     *
     * @param strJson
     * @param context
     * @throws Exception .
     */
    public static void parserAndUpdateTcsDailyAndTripList(String strJson, Context context) throws Exception {

        // Updates existing local rows only; it never inserts. It turns dailyDate (seconds) into a
        // yyyyMMdd travel id, copies the day's totals into the stored TravelInfo and the counts
        // from eventMap into the stored AbnormalInfo rows, and then always broadcasts and sets the
        // "need" flag.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

        TravelDBHelper dbUtil = TravelDBHelper.getInstance(context);

        JSONObject jsonObject = new JSONObject(strJson);

        // IS_DNA is copied whenever the response carries it, whatever the resultCode. commit()
        // writes synchronously.
        if (jsonObject.has(Constants.IS_DNA)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(Constants.IS_DNA, jsonObject.getInt(Constants.IS_DNA)).commit();
        }

        // A missing "result" object or "resultCode" throws out of the method here. In that case
        // neither the broadcast nor the "need" flag below is reached.
        String resultCode = jsonObject.getJSONObject("result").getString("resultCode");

        // The id is parsed with Long.parseLong inside the try below. An empty or non-numeric id
        // therefore aborts the row updates but still lets the broadcast go out.
        String userId = UserSession.getInstance(context).getUserId();

        // Only resultCode "00" touches the database. Any other code skips straight to the
        // broadcast.
        if ("00".equals(resultCode)) {

            // Any failure in this block ends the remaining updates at that point: a missing field,
            // an unparsable number, a missing local row, or a failed cast. Rows already written
            // stay written, and execution continues with the broadcast.
            try {

                // 取得每日行程信息
                JSONObject dailyDTO = jsonObject.getJSONObject("dailyDTO");
                // 行程日期
                long time = dailyDTO.getLong("dailyDate");
                // 行程ID
                int travelId = Integer.parseInt(simpleDateFormat.format(new Date(time * 1000)));
                // 行程类型
                int triptyype = dailyDTO.getInt("tripTerminalType");

                // get(0) requires a TravelInfo row that already exists for this travel id, user
                // and terminal type. If the list is empty the IndexOutOfBoundsException lands in
                // the catch below and nothing is updated.
                TravelInfo travelInfo = dbUtil.getTravelInfo(travelId, userId, triptyype).get(0);

                // 行程ＩＤ
                travelInfo.setTravelid(travelId);

                // 用户ＩＤ
                travelInfo.setUserId(Long.parseLong(userId));

                // Values from dailyDTO are stored as received, with no unit conversion.
                // averageSpeed, drivingScore and fuelScore arrive as strings and go through
                // Float.parseFloat, so a non-numeric string aborts the block.
                travelInfo.setTimespan(dailyDTO.getInt("drivingTime"));

                // 行驶里程
                travelInfo.setDistance((float) dailyDTO.getDouble("mileages"));

                // 平均速度
                travelInfo.setSpeed(Float.parseFloat(dailyDTO.getString("averageSpeed")));

                // 驾驶行为得分
                travelInfo.setScore(Float.parseFloat(dailyDTO.getString("drivingScore")));

                // 油耗得分
                travelInfo.setFuelScore(Float.parseFloat(dailyDTO.getString("fuelScore")));

                // 同步标志
                travelInfo.setIssynchroned(0);

                // The sync flag is reset to 0 just before the row is written, so each refresh from
                // the server marks the row this way.
                dbUtil.updateToTravelInfoTable(travelInfo);

                // 异常驾驶信息
                Map<String, String> eventMap = JSON.parseObject((dailyDTO.getString("eventMap")), Map.class);

                for (Map.Entry map : eventMap.entrySet()) {

                    // As with TravelInfo, the AbnormalInfo row for this travel id, type and user
                    // must already exist. The lookup is not filtered by terminal type.
                    AbnormalInfo abnormalInfo = dbUtil.getAbnormalInfo(travelId, Integer.parseInt((String) map.getKey()), userId).get(0);

                    // 用户ＩＤ
                    abnormalInfo.setUserId(Long.parseLong(userId));

                    // 行程ＩＤ
                    abnormalInfo.setTravelid(travelId);

                    // The terminal type is written only when it is 1. For any other value the
                    // stored row keeps whatever terminal type it already had.
                    if (triptyype == 1) {
                        // 行程类型
                        abnormalInfo.setTripTerminalType(triptyype);
                    }

                    // 异常次数
                    abnormalInfo.setAbnormalCount((Integer) map.getValue());

                    // Each abnormal type is written in its own update call, in the iteration order
                    // of the parsed map.
                    dbUtil.updateToAbnormalInfoTable(abnormalInfo);

                }

            } catch (Exception e) {

            }
        }

        // Receivers of this action get msg "RECEIVER_DRIVE_FLAG_END". It is sent even when
        // resultCode was not "00" or the update block failed partway.
        Intent receiver = new Intent();
        receiver.setAction("android.intent.action.ANAYLSE_RECEIVER");
        receiver.putExtra("msg", "RECEIVER_DRIVE_FLAG_END");
        context.sendBroadcast(receiver);

        // The "need" flag is set to true after every call that gets past the resultCode read,
        // using a synchronous commit.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("need", true).commit();

    }

    public static Map<String, Object> parserChartAchieve(String strJson) throws Exception {
        Map<String, Object> result = new HashMap<String, Object>();

        // Flattens the achievement response into a map of strings, plus isScoreThreshold as an
        // Integer. Values are read with get()+"" so any JSON type becomes its string form: a
        // number 12.5 gives "12.5" and a JSON null gives "null". A missing key throws
        // JSONException.
        JSONObject jsonObject = new JSONObject(strJson);
        // 里程成就对象
        JSONObject jsonObject3 = jsonObject.getJSONObject("3");
        // 积分成就对象
        JSONObject jsonObject2 = jsonObject.getJSONObject("2");



        // 打败其他用户的百分比
        String defeatPercent = jsonObject.get("defeatPercent")+"";

        // Stored under "DefeatPercent". The capitalised key name differs from the JSON field name
        // "defeatPercent".
        result.put("DefeatPercent", defeatPercent);

        // isScoreThreshold defaults to 0 when absent. If it is present but not numeric, getInt
        // throws.
        if(jsonObject.has("isScoreThreshold")){
            result.put("isScoreThreshold", jsonObject.getInt("isScoreThreshold"));
        }else{
            result.put("isScoreThreshold", 0);
        }



        // 下次成就
        JSONObject jsonObject3NextAim = jsonObject3.getJSONObject("nextaim");
        // 下次里程
        String achieveValue = jsonObject3NextAim.get("achieveValue")+"";
        // Keys prefixed MILES and NOW come from object "3", while SCORE and SCORENOW come from
        // object "2". So "NOWAchieveValue" belongs to "3" even though it carries no MILES prefix.
        result.put("MILESAchieveValue", achieveValue);
        // 下次分数
        String planScore = jsonObject3NextAim.get("planScore")+"";
        result.put("MILESPlanScore", planScore);



        JSONObject jsonObject3Now = jsonObject3.getJSONObject("now");
        // 当前里程
        String achieveValueNow = jsonObject3Now.get("achieveValue")+"";
        result.put("NOWAchieveValue", achieveValueNow);
        // 当前里程分数
        String planScoreNow = jsonObject3Now.get("planScore")+"";
        result.put("NOWPlanScore", planScoreNow);



        JSONObject jsonObject2NextAim = jsonObject2.getJSONObject("nextaim");
        // 下次积分成就值
        String speedValue = jsonObject2NextAim.get("achieveValue")+"";
        result.put("SCOREAchieveValue", speedValue);
        // 下次积分成就分数
        String speedPlanScore = jsonObject2NextAim.get("planScore")+"";
        result.put("SCOREPlanScore", speedPlanScore);

        // 当前积分成就对象jsonObject2Now
        JSONObject jsonObject2Now = jsonObject2.getJSONObject("now");
        // threshold must be present in "2". getDouble also accepts a numeric string, and the value
        // is stored as its Double text, so 80 becomes "80.0".
        Double threshold = (Double) jsonObject2.getDouble("threshold");
        // thresholdvalid must be present. org.json accepts true/false or the strings
        // "true"/"false", and the value is stored as "true" or "false".
        boolean thresholdvalid = jsonObject2.getBoolean("thresholdvalid");
        result.put("Threshold", threshold+"");
        result.put("ThresholdValid", thresholdvalid+"");
        // 当前积分成就值
        String speedValueNow = jsonObject2Now.get("achieveValue")+"";
        result.put("SCORENOWAchieveValue", speedValueNow);
        // 当前积分成就分数
        String speedPlanScoreNow = jsonObject2Now.get("planScore")+"";
        result.put("SCORENOWPlanScore", speedPlanScoreNow);

        return result;

    }

    public static void parserOriginalTripPoints(String strJson, Context context, EventBus listener) throws Exception {

        // Builds one TravelRecord per entry of "Points". Copies with converted coordinates are
        // posted on the given EventBus under key "Points", and the records with the server's own
        // coordinates are saved to the session table. Posting happens before saving.
        Map<String, Object> result = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject(strJson);

        // 取得原始行程数据
        JSONArray oPoints = jsonObject.getJSONArray("Points");
        // userId is parsed per point below. When it cannot be parsed the user id is simply left
        // unset, but the same string is still concatenated into each record id.
        String userId = UserSession.getInstance(context).getUserId();
        TravelDBHelper dbUtil = TravelDBHelper.getInstance(context);

        // tripTerminalType is read from the top level and is required. It also becomes the last
        // digits of each record id.
        int triptype = jsonObject.getInt("tripTerminalType");

        ArrayList<TravelRecord> travelRecordList = new ArrayList<TravelRecord>();

        TravelRecord travelRecord;
        // Each point needs time, longitude, latitude, height, speed, direction and type. A missing
        // one throws out of the method before anything is posted or saved.
        for (int i = 0; i < oPoints.length(); i++) {
            travelRecord = new TravelRecord();

            // recordid takes the point's time value unchanged. valid is fixed at 1, recordtype at
            // 0 and locality at an empty string.
            JSONObject oPoint = oPoints.getJSONObject(i);

            // 用户id
            try {
                travelRecord.setUserId(Long.parseLong(userId));
            } catch (Exception e) {

            }
            // 点id
            travelRecord.setRecordid(oPoint.getLong("time"));
            // 经度
            travelRecord.setLongitude(oPoint.getDouble("longitude"));
            // 纬度
            travelRecord.setLatitude(oPoint.getDouble("latitude"));
            // 海拔高度
            travelRecord.setAltitude(oPoint.getDouble("height"));
            // 速度
            travelRecord.setSpeed((float) oPoint.getDouble("speed"));
            // 方向
            travelRecord.setOrientation(oPoint.getInt("direction"));
            // 是否有效
            travelRecord.setValid(1);
            // 地图类型
            travelRecord.setMaptype(oPoint.getInt("type"));
            // 点的类型
            travelRecord.setRecordtype(0);
            // 区域范围
            travelRecord.setLocality("");
            // As in the daily parsers, the terminal type is stamped only for value 1.
            if (1 == triptype) {
                // 行程类型
                travelRecord.setTripTerminalType(1);
            }

            // The + here is string concatenation, not addition: the long time, then the userId
            // text, then the trip type. For example, time 1500, user "42" and type 0 give
            // "1500420", which parses to 1500420. The joined digits must fit in a long (at most 19
            // digits) or parseLong throws out of the method.
            travelRecord.setId(Long.parseLong(String.valueOf(oPoint.getLong("time") + userId + triptype)));

            travelRecordList.add(travelRecord);
        }

        // Every record built above has record type 0, so this test passes exactly when at least
        // one point was parsed.
        if (travelRecordList.size() > 0 && travelRecordList.get(0).getRecordtype() > -1) {

            List<TravelRecord> plist = new ArrayList();

            for (int i = 0; i < travelRecordList.size(); i++) {
                TravelRecord mCoord = travelRecordList.get(i);

                // AMapUtil converts each point. The converted coordinates go only into the posted
                // copies; the stored records keep the server's values.
                LatLonPoint tmpCoord = AMapUtil.getLatLonPoint(mCoord.getLatitude(), mCoord.getLongitude());

                // The constructor takes longitude before latitude, filled here from the converted
                // point. The last argument is null while the TERMINAL_TYPE preference equals
                // MOBILE (the default when unset) and 1 otherwise.
                TravelRecord record = new TravelRecord(mCoord.getId(), mCoord.getRecordid(), mCoord.getTravelid(), mCoord.getRoadwayid(),
                        tmpCoord.getLongitude(), tmpCoord.getLatitude(), mCoord.getAltitude(), mCoord.getSpeed(), mCoord.getOrientation(), mCoord.getValid(),
                        mCoord.getMaptype(), mCoord.getRecordtype(), mCoord.getLocality(), mCoord.getTime(), mCoord.getPedometer(), mCoord.getSteps(),
                        mCoord.getTimetag(), mCoord.getUserId(), mCoord.getRecordindex(), mCoord.getAccuracy(), mCoord.getBatteryLevel(),
                        mCoord.getCallstate(), mCoord.getConnectedstate(), mCoord.getSatellite(), mCoord.getRoadtype(), mCoord.getRoadspeedlimit(),
                        mCoord.getVohSpeed(), mCoord.getIssecret(), PreferenceManager.getDefaultSharedPreferences(context)
                                .getString(Constants.TERMINAL_TYPE, Constants.MOBILE).equals(Constants.MOBILE) ? null : 1);
                plist.add(record);
            }
            result.put("Points", plist);

            // Subscribers receive a HashMap whose single key "Points" holds the converted list.
            listener.post(result);
        }

        if (travelRecordList.size() > 0) {
            // The stored list is the unconverted one. It is written in one batch call after the
            // post.
            dbUtil.addToTravelRecordSessionTable(travelRecordList);
        }

    }

    public static Map<String, Object> parserTcsDailyAndTripList(String strJson, Context context, int notUpTravelid) throws Exception {

        // An upsert version of parserAndUpdateTcsDailyAndTripList. It inserts TravelInfo and
        // AbnormalInfo rows that are missing, writes every trip in tripList as a RoadWayInfo plus
        // start and end TravelRecords, and returns a map with "resultCode", "dailyDTO" and
        // "tripList". notUpTravelid is used only on resultCode "02".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

        TravelDBHelper dbUtil = TravelDBHelper.getInstance(context);

        Map<String, Object> result = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject(strJson);

        // IS_DNA is saved whenever present, before resultCode is checked, the same way the other
        // daily parser does it.
        if (jsonObject.has(Constants.IS_DNA)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(Constants.IS_DNA, jsonObject.getInt(Constants.IS_DNA)).commit();
        }

        String resultCode = jsonObject.getJSONObject("result").getString("resultCode");
        // "resultCode" is always in the returned map once it is read. A missing result object
        // throws before the map is returned.
        result.put("resultCode", resultCode);

        String userId = UserSession.getInstance(context).getUserId();

        if ("00".equals(resultCode)) {

            // On failure inside this block the trace is printed and the partly filled map is still
            // returned. For example, "dailyDTO" may be present while "tripList" is absent, so
            // callers must check each key.
            try {

                // 取得每日行程信息
                JSONObject dailyDTO = jsonObject.getJSONObject("dailyDTO");
                // 行程日期
                long time = dailyDTO.getLong("dailyDate");
                // 行程ID
                int travelId = Integer.parseInt(simpleDateFormat.format(new Date(time * 1000)));
                // 行程类型
                int triptyype = dailyDTO.getInt("tripTerminalType");

                // The lookup is keyed by travel id, user and terminal type. Any row returned is
                // updated; otherwise a new one is inserted by the else branch.
                List<TravelInfo> travelList = dbUtil.getTravelInfo(travelId, userId, triptyype);

                TravelInfo travelInfo_current = null;

                // Both branches set the same fields from dailyDTO. The only difference is whether
                // the row is written with updateToTravelInfoTable or addToTravelInfoTable.
                if (travelList.size() > 0) {
                    travelInfo_current = travelList.get(0);

                    // 行程ＩＤ
                    travelInfo_current.setTravelid(travelId);

                    // 用户ＩＤ
                    travelInfo_current.setUserId(Long.parseLong(userId));

                    travelInfo_current.setTimespan(dailyDTO.getInt("drivingTime"));

                    // 行驶里程
                    travelInfo_current.setDistance((float) dailyDTO.getDouble("mileages"));

                    // 平均速度
                    travelInfo_current.setSpeed(Float.parseFloat(dailyDTO.getString("averageSpeed")));

                    // 驾驶行为得分
                    travelInfo_current.setScore(Float.parseFloat(dailyDTO.getString("drivingScore")));

                    // 油耗得分
                    travelInfo_current.setFuelScore(Float.parseFloat(dailyDTO.getString("fuelScore")));

                    // 同步标志
                    travelInfo_current.setIssynchroned(0);

                    if (triptyype == 1) {
                        // 行程类型
                        travelInfo_current.setTripTerminalType(triptyype);
                    }

                    dbUtil.updateToTravelInfoTable(travelInfo_current);

                } else {
                    // A new row gets the travel id, user id and day totals, with sync flag 0. Its
                    // terminal type is set only when the type is 1.
                    travelInfo_current = new TravelInfo();

                    // 行程ＩＤ
                    travelInfo_current.setTravelid(travelId);

                    // 用户ＩＤ
                    travelInfo_current.setUserId(Long.parseLong(userId));

                    travelInfo_current.setTimespan(dailyDTO.getInt("drivingTime"));

                    // 行驶里程
                    travelInfo_current.setDistance((float) dailyDTO.getDouble("mileages"));

                    // 平均速度
                    travelInfo_current.setSpeed(Float.parseFloat(dailyDTO.getString("averageSpeed")));

                    // 驾驶行为得分
                    travelInfo_current.setScore(Float.parseFloat(dailyDTO.getString("drivingScore")));

                    // 油耗得分
                    travelInfo_current.setFuelScore(Float.parseFloat(dailyDTO.getString("fuelScore")));

                    // 同步标志
                    travelInfo_current.setIssynchroned(0);

                    if (triptyype == 1) {
                        // 行程类型
                        travelInfo_current.setTripTerminalType(triptyype);
                    }

                    dbUtil.addToTravelInfoTable(travelInfo_current);
                }

                // The returned TravelInfo is the same instance that was just written, so callers
                // see exactly the stored values.
                result.put("dailyDTO", travelInfo_current);
                // 异常驾驶信息
                Map<String, String> eventMap = JSON.parseObject((dailyDTO.getString("eventMap")), Map.class);
                // Each eventMap key is an abnormal type id string and each value an Integer count.
                // An existing row is updated and a missing one is inserted.
                for (Map.Entry map : eventMap.entrySet()) {

                    // The lookup ignores terminal type, so the terminal type is written only when
                    // it is 1, in both branches.
                    List<AbnormalInfo> lstAbnormalInfo = dbUtil.getAbnormalInfo(travelId, Integer.parseInt((String) map.getKey()), userId);

                    if (lstAbnormalInfo.size() > 0) {
                        AbnormalInfo abnormalinfo = lstAbnormalInfo.get(0);

                        // 用户ＩＤ
                        abnormalinfo.setUserId(Long.parseLong(userId));

                        // 行程ＩＤ
                        abnormalinfo.setTravelid(travelId);

                        if (triptyype == 1) {
                            // 行程类型
                            abnormalinfo.setTripTerminalType(triptyype);
                        }

                        // 异常次数
                        abnormalinfo.setAbnormalCount((Integer) map.getValue());

                        dbUtil.updateToAbnormalInfoTable(abnormalinfo);
                    } else {

                        // Only a new row needs the abnormal type set from the key. An existing row
                        // already carries it from its lookup.
                        AbnormalInfo abnormalinfo = new AbnormalInfo();

                        // 用户ＩＤ
                        abnormalinfo.setUserId(Long.parseLong(userId));

                        // 行程ＩＤ
                        abnormalinfo.setTravelid(travelId);

                        // 异常类型
                        abnormalinfo.setAbnormaltype(Integer.parseInt((String) map.getKey()));

                        if (triptyype == 1) {
                            // 行程类型
                            abnormalinfo.setTripTerminalType(triptyype);
                        }

                        // 异常次数
                        abnormalinfo.setAbnormalCount((Integer) map.getValue());

                        dbUtil.addToAbnormalInfoTable(abnormalinfo);
                    }
                }

                // 解析tripList
                JSONArray jsonArray2 = dailyDTO.getJSONArray("tripList");
                // Collected RoadWayInfo objects are written in one batch after the loop. The
                // boundary TravelRecords are written one at a time inside it.
                List<RoadWayInfo> lstRoadWayInfo = new ArrayList<RoadWayInfo>();

                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonTrip = jsonArray2.getJSONObject(i);

                    // The roadway id joins the travel id digits with the 1-based trip index.
                    // Travel id 12345678 gives 123456781 for the first trip and 1234567810 for the
                    // tenth.
                    long roadWayId = Long.parseLong("" + travelId + (i + 1));

                    RoadWayInfo roadWayInfo = new RoadWayInfo();
                    // 提取路段信息并存入数据库
                    roadWayInfo.setRoadwayid(roadWayId);
                    // id为roadwayid+userid+tripType
                    roadWayInfo.setId(Long.parseLong(roadWayId + userId + String.valueOf(triptyype)));
                    // The row id is the roadway id, the user id and the terminal type joined as
                    // text and parsed as a long. A non-numeric user id makes parseLong throw,
                    // which ends the loop through the catch.
                    roadWayInfo.setUserId(Long.parseLong(userId));
                    roadWayInfo.setTravelid(travelId);

                    if (triptyype == 1) {
                        // 行程类型
                        roadWayInfo.setTripTerminalType(triptyype);
                    }

                    // The two DNA fields are read together, keyed on the first one's presence. If
                    // only the first is present, the getInt on the second throws and the rest of
                    // the trips are skipped.
                    if (jsonTrip.has(Constants.SELF_DRIVE_DNA_FOR_MOBILE)) {
                        // 行驶类型
                        roadWayInfo.setDriverFlag(jsonTrip.getInt(Constants.SELF_DRIVE_DNA_FOR_MOBILE));
                        // DNA是否更新
                        roadWayInfo.setDnaUpdate(jsonTrip.getInt(Constants.SELF_DRIVE_ALTER_FOR_MOBILE));

                    }

                    // 行驶里程
                    roadWayInfo.setRoadwaydistance(jsonTrip.getInt("mileages"));
                    // 开始时间
                    roadWayInfo.setBegintimetag(jsonTrip.getLong("startTime"));
                    // 结束时间
                    roadWayInfo.setEndtimetag(jsonTrip.getLong("endTime"));
                    // 持续时间
                    roadWayInfo.setRoadwaytimespan(jsonTrip.getInt("drivingTime"));

                    // 是否保密
                    roadWayInfo.setIssecret(jsonTrip.getInt("isSecret"));
                    // 是否可见
                    roadWayInfo.setVisiable(jsonTrip.getInt("visible"));
                    // 业务类型
                    roadWayInfo.setRoadwaytype(Integer.parseInt(jsonTrip.getString("tripType")));
                    // 服务类型
                    roadWayInfo.setRoadwayvalue(jsonTrip.getInt("tripValue"));
                    // 备注
                    roadWayInfo.setComment(jsonTrip.getString("tripComment"));
                    // 上传状态
                    roadWayInfo.setIsupload(1);
                    // 下载状态
                    roadWayInfo.setIsdownload(1);
                    // 0代表无效
                    roadWayInfo.setValid(1);

                    // driverType is optional; when absent, the model's own default is kept. The
                    // fields read before it must all be present. tripType arrives as a string and
                    // goes through Integer.parseInt.
                    if (jsonTrip.has("driverType")) {
                        // 驾驶人类型
                        roadWayInfo.setDriverType(jsonTrip.getInt("driverType"));
                    }

                    // 行程来源
                    roadWayInfo.setRoadwaysource(2);

                    // Each roadway is marked uploaded, downloaded, valid and of source 2. It is
                    // added to the batch list before its boundary points are written.
                    lstRoadWayInfo.add(roadWayInfo);

                    // 路段起点
                    TravelRecord travelRecord = new TravelRecord();
                    // The start point uses maptype ROAD_WAY_POINT and recordtype -1, where raw
                    // points from parserOriginalTripPoints use 0. It is linked to its roadway
                    // through roadwayid.
                    travelRecord.setUserId(Long.parseLong(userId));
                    travelRecord.setTravelid(travelId);
                    // 路段使用点
                    travelRecord.setMaptype(Constants.ROAD_WAY_POINT);
                    travelRecord.setRecordid(jsonTrip.getLong("startTime"));
                    travelRecord.setLongitude(jsonTrip.getDouble("startLongitude"));
                    travelRecord.setLatitude(jsonTrip.getDouble("startLatitude"));
                    travelRecord.setRecordtype(-1);
                    travelRecord.setRoadwayid(roadWayId);
                    travelRecord.setValid(1);
                    // Same text-joined id scheme as the raw points: startTime, then userId, then
                    // terminal type. A start point and a raw point with the same time, user and
                    // type therefore get the same id.
                    travelRecord.setId(Long.parseLong(String.valueOf(jsonTrip.getLong("startTime") + userId + triptyype)));
                    if (triptyype == 1) {
                        // 行程类型
                        travelRecord.setTripTerminalType(triptyype);
                    }

                    // Boundary points are written immediately. If a later trip throws, the points
                    // of earlier trips are already stored but the batch of roadways below is never
                    // written.
                    dbUtil.addToTravelRecordTable(travelRecord);

                    // 路段终点
                    TravelRecord travelRecord1 = new TravelRecord();
                    travelRecord1.setUserId(Long.parseLong(userId));
                    travelRecord1.setTravelid(travelId);
                    // 路段使用点
                    travelRecord1.setMaptype(Constants.ROAD_WAY_POINT);
                    travelRecord1.setRecordid(jsonTrip.getLong("endTime"));
                    travelRecord1.setLongitude(jsonTrip.getDouble("endLongitude"));
                    travelRecord1.setLatitude(jsonTrip.getDouble("endLatitude"));
                    travelRecord1.setRecordtype(-1);
                    travelRecord1.setRoadwayid(roadWayId);
                    travelRecord1.setValid(1);
                    // The end point uses endTime both as recordid and as the leading digits of its
                    // id, mirroring the start point.
                    travelRecord1.setId(Long.parseLong(String.valueOf(jsonTrip.getLong("endTime") + userId + triptyype)));
                    if (triptyype == 1) {
                        // 行程类型
                        travelRecord1.setTripTerminalType(triptyype);
                    }

                    dbUtil.addToTravelRecordTable(travelRecord1);

                }
                // The roadway rows are written only after every trip parsed without error.
                dbUtil.addToRoadWayInfoSessionTable(lstRoadWayInfo);

                result.put("tripList", lstRoadWayInfo);

            } catch (Exception e) {
                // Failures are printed and swallowed, and the map built so far is returned.
                e.printStackTrace();
            }
        } else if ("02".equals(resultCode)) {
            // 插入每日行程记录
            TravelInfo travelInfo_current = new TravelInfo();

            // 行程ＩＤ
            travelInfo_current.setTravelid(notUpTravelid);

            // 用户ＩＤ
            try {
                // On resultCode "02" a placeholder TravelInfo is inserted under the caller's
                // notUpTravelid, holding only that id, the user id if it parses, and possibly the
                // terminal type.
                travelInfo_current.setUserId(Long.parseLong(userId));
            } catch (Exception e) {

            }
            // The terminal type comes from the TERMINAL_TYPE preference here, not from the
            // response. It is set to 1 only when the stored value equals OBD.
            if (PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.TERMINAL_TYPE, Constants.MOBILE).equals(Constants.OBD)) {
                // 行程类型
                travelInfo_current.setTripTerminalType(1);
            }

            // The insert has no existence check, so calling this twice with "02" for the same id
            // runs addToTravelInfoTable twice.
            dbUtil.addToTravelInfoTable(travelInfo_current);
        }

        return result;

    }

    public static void parserTocTripValue(String strJson, final Context context) throws Exception {

        // Applies per-trip service values and DNA flags from tripValueList to stored roadways
        // matched by start time. It copies the top-level fuelScore onto the matched day's
        // TravelInfo, and when any trip has selfDriveDNA 2 it requests that day's daily list
        // again. Finally it marks that day's roadways whose value is still -1 as -2.
        TravelDBHelper dbUtil = TravelDBHelper.getInstance(context);

        JSONObject jsonObject = new JSONObject(strJson);

        // IS_DNA is copied whenever present, regardless of resultCode.
        if (jsonObject.has(Constants.IS_DNA)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(Constants.IS_DNA, jsonObject.getInt(Constants.IS_DNA)).commit();
        }

        String resultCode = jsonObject.getJSONObject("result").getString("resultCode");

        // 油耗得分
        float fuelScore = 0.0F;
        // fuelScore is optional and stays 0.0 when absent or unparsable. The same value is written
        // to every TravelInfo this call updates.
        if (jsonObject.has("fuelScore")) {
            try {
                fuelScore = Float.parseFloat(jsonObject.getString("fuelScore"));
            } catch (Exception e) {

            }
        }

        String userId = UserSession.getInstance(context).getUserId();

        // Only resultCode "00" does any work. The tripValueList array is then required.
        if ("00".equals(resultCode)) {

            JSONArray tripValueArray = jsonObject.getJSONArray("tripValueList");

            // travelInfo is not reset between iterations. Once any trip matches a stored roadway,
            // later trips that match nothing still rewrite that same day's fuel score and may
            // trigger its refresh.
            TravelInfo travelInfo = null;

            // 是否有行程的selfDriveDNA为2，需要重新获取每日行程
            boolean needRefresh = false;

            // needRefresh is sticky. Once a trip has selfDriveDNA 2, every later iteration with a
            // known travelInfo sends its own request. With three matched trips and the first one
            // flagged, three requests go out.
            for (int i = 0; i < tripValueArray.length(); i++) {
                TripValue tripValue = new TripValue();

                JSONObject tripJson = tripValueArray.getJSONObject(i);

                // 开始时间
                long startTime = tripJson.getLong("startTime");
                tripValue.setStartTime(startTime);

                // The value is cast to int when stored at the roadway, so 2.9 is stored as 2.
                double value = tripJson.getDouble("tripValue");

                int driverFlag = 0;
                // selfDriveDNA is optional. When absent, driverFlag stays 0 and that 0 is still
                // written over the roadway's stored flag.
                if (tripJson.has("selfDriveDNA")) {
                    driverFlag = tripJson.getInt("selfDriveDNA");
                    if (driverFlag == 2) {
                        needRefresh = true;
                    }
                }

                tripValue.setTripValue(value);

                // Matching is by begin time and user only. When several rows match, only the first
                // is updated.
                List<RoadWayInfo> roadWayInfos = dbUtil.getRoadWayInfoByBeginTimeTag(startTime, userId);

                if (roadWayInfos.size() > 0) {
                    // This lookup always asks for terminal type 0. If no such TravelInfo row
                    // exists for the roadway's travel id, get(0) throws out of the method, since
                    // it is not caught.
                    travelInfo = dbUtil.getTravelInfo(roadWayInfos.get(0).getTravelid(), userId, 0).get(0);

                    RoadWayInfo roadWayInfo = roadWayInfos.get(0);
                    roadWayInfo.setRoadwayvalue((int) value);
                    roadWayInfo.setDriverFlag(driverFlag);
                    dbUtil.updateToRoadWayInfoTable(roadWayInfo);
                }

                if (travelInfo != null) {
                    try {
                        // Going through String.valueOf and back to float gives the same value, so
                        // this assigns fuelScore directly.
                        travelInfo.setFuelScore(Float.parseFloat(String.valueOf(fuelScore)));
                    } catch (Exception e) {

                    }
                    dbUtil.updateToTravelInfoTable(travelInfo);

                    if (needRefresh) {
                        // firstPageInfo is set to 1 before the request is sent, whatever the
                        // request's outcome.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("firstPageInfo", 1).commit();

                        // Failures are ignored. The success path either handles a "code" reply or
                        // passes the body on to parserAndUpdateTcsDailyAndTripList.
                        HttpResponseHandler responseHandler = new ByteResponseHandler() {

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // code stays null when the body is not a JSON object or has no
                                // "code". Only in that case is the body parsed as a daily list
                                // below.
                                String code = null;
                                String response = InputStream2String(new ByteArrayInputStream(responseBody));
                                try {
                                    JSONObject responseJson = new JSONObject(response);
                                    // Any non-null code other than "01" also suppresses the
                                    // daily-list parse below.
                                    if (responseJson.has("code") && responseJson.getString("code") != null) {
                                        code = responseJson.getString("code");
                                        // 账号已在其他设备登录
                                        if (code.equals("01")) {
                                            // The alert is shown only if no MessageDialogUtil
                                            // dialog is already visible. The left listener is
                                            // replaced either way.
                                            if (!MessageDialogUtil.isShow()) {
                                                MessageDialogUtil.showAlertDialog(context,
                                                        context.getString(R.string.dialog_defalut_title),
                                                        "您的账号已在其他手机上登录", "确定", null);
                                            }
                                            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("firstPageInfo", 1).commit();
                                            // On confirm the listener blanks account name, user id
                                            // and token, sets the login time to 0, and restarts
                                            // MainActivity with CLEAR_TOP. It then opens the login
                                            // screen if LoginChecker reports no login. The
                                            // (Activity) cast requires that the context passed in
                                            // was an Activity.
                                            MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {

                                                @Override
                                                public void onClick() {
                                                    // 清除登录信息并回到首页
                                                    UserSession.getInstance(context).setAccountName("");
                                                    UserSession.getInstance(context).setUserId("");
                                                    UserSession.getInstance(context).setSessionToken("");
                                                    UserSession.getInstance(context).setLoginTime(0L);
                                                    Intent intent = new Intent(context, MainActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    context.startActivity(intent);
                                                    if (!LoginChecker.getInstance().checkLogin((Activity) context, MainActivity.class.getName())) {
                                                        Intent loginIntent = new Intent(context, CommonRegisterAndLoginActivity.class);
                                                        loginIntent.putExtra("loginFrom", MainActivity.class.getName());
                                                        context.startActivity(loginIntent);
                                                    }
                                                }
                                            });
                                            // Returning here keeps a "01" reply from being parsed
                                            // as daily data.
                                            return;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (code == null) {
                                    try {
                                        // If the body was not valid JSON, this call throws in its
                                        // own JSONObject constructor and the trace is printed
                                        // here.
                                        parserAndUpdateTcsDailyAndTripList(response, context);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };

                        // The URL is built from the matched day's travel id. No extra headers or
                        // request parameters are sent.
                        new HttpRequester().sendRequest(context,
                                UrlUtil.getTcsDailyAndTripListUrl(String.valueOf(travelInfo.getTravelid()), context),
                                (Header[]) null, (RequestParams2) null, responseHandler);
                    }
                }
            }

            List<RoadWayInfo> roadWayInfoList;
            // Only the day of the last matched travelInfo is swept. Trips from other days in the
            // same response are not.
            if (travelInfo != null) {
                roadWayInfoList = dbUtil.getRoadWayInfoByTravelId(travelInfo.getTravelid(), userId);
            } else {
                roadWayInfoList = null;
            }

            if (roadWayInfoList != null) {
                for (RoadWayInfo roadWayInfo : roadWayInfoList) {
                    // 未返回服务类型的路段标记为-2
                    if (roadWayInfo.getRoadwayvalue().intValue() == -1) {
                        roadWayInfo.setRoadwayvalue(-2);
                        dbUtil.updateToRoadWayInfoTable(roadWayInfo);
                    }
                }
            }
        }
    }

    public static Map<String, Object> parserAchieve(String strJson) throws Exception {

        // Builds the full achievement view: top-level reward fields, a Result, and two AchieveVO
        // objects with next, previous and now entries and their gain lists. Every field read with
        // get* is required and throws JSONException when missing.
        Map<String, Object> allAchieveInfo = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject(strJson);

        // 是否产生奖励
        Boolean havegain = jsonObject.getBoolean("haveGain");
        // 是否有上限阈值
        if(jsonObject.has("isScoreThreshold")){
            // isScoreThreshold defaults to 0 when absent, as in parserChartAchieve.
            allAchieveInfo.put("isScoreThreshold", jsonObject.getInt("isScoreThreshold"));
        }else{
            allAchieveInfo.put("isScoreThreshold", 0);
        }
        // 获得的积分数
        int score = jsonObject.getInt("score");
        // 获得的钱数
        String money = jsonObject.getString("money");
        // 积分参数
        int scoreparm = jsonObject.getInt("scoreparm");
        // 金额参数
        Double moneyparm = jsonObject.getDouble("moneyparm");
        // money is kept as the server's string, while score and scoreparm are ints and moneyparm a
        // Double.
        allAchieveInfo.put("haveGain", havegain);
        allAchieveInfo.put("score", score);
        allAchieveInfo.put("money", money);
        allAchieveInfo.put("scoreparm", scoreparm);
        allAchieveInfo.put("moneyparm", moneyparm);
        // result对象
        JSONObject jsonObject_result = jsonObject.getJSONObject("result");
        // The nested result object must carry both message and resultCode.
        Result result = new Result();
        result.setMessage(jsonObject_result.getString("message"));
        result.setResultCode(jsonObject_result.getString("resultCode"));
        allAchieveInfo.put("result", result);

        // mileageAchieve is filled from object "3" and scoreAchieve from object "2". Only
        // scoreAchieve receives threshold values.
        AchieveVO mileageAchieve = new AchieveVO();
        AchieveVO scoreAchieve = new AchieveVO();
        // 里程成就对象
        JSONObject jsonObject3 = jsonObject.getJSONObject("3");
        // 积分成就对象
        JSONObject jsonObject2 = jsonObject.getJSONObject("2");
        // 下次成就
        AchieveDTO achieveDTONext = new AchieveDTO();
        // 上次成就
        AchieveDTO achieveDTOPrevious = new AchieveDTO();
        // 当前成就
        AchieveDTO achieveDTONow = new AchieveDTO();
        // 下次成就
        AchieveDTO achieveDTONextScore = new AchieveDTO();
        // 上次成就
        AchieveDTO achieveDTOPreviousScore = new AchieveDTO();
        // 当前成就
        AchieveDTO achieveDTONowScore = new AchieveDTO();
        // 下次成就
        JSONObject jsonObject3NextAim = jsonObject3.getJSONObject("nextaim");
        // 下次里程
        achieveDTONext.setAchieveValue(jsonObject3NextAim.getString("achieveValue"));
        // 下次分数
        achieveDTONext.setPlanScore(jsonObject3NextAim.getInt("planScore"));
        // 上次成就
        JSONObject jsonObject3Previous = jsonObject3.getJSONObject("previous");
        // 上次分数
        achieveDTOPrevious.setAchieveValue(jsonObject3Previous.getString("achieveValue"));
        // The previous entry is required here, although parserChartAchieve does not read it.
        achieveDTOPrevious.setPlanScore(jsonObject3Previous.getInt("planScore"));
        // 当前成就
        JSONObject jsonObject3Now = jsonObject3.getJSONObject("now");
        // 当前分数
        achieveDTONow.setAchieveValue(jsonObject3Now.getString("achieveValue"));
        achieveDTONow.setPlanScore(jsonObject3Now.getInt("planScore"));
        // 领取成就列表

        List<AchieveGain> lstAchieveGain = new ArrayList<AchieveGain>();
        // Each gain entry must have all five fields. Unlike parseAchieveGain, nulls are not
        // defaulted to 0 and type is not set.
        JSONArray jsonObject_gain = jsonObject3.getJSONArray("gain");
        for (int i = 0; i < jsonObject_gain.length(); i++) {
            AchieveGain achieveGain = new AchieveGain();
            JSONObject jsonObjectTem = jsonObject_gain.getJSONObject(i);

            achieveGain.setAchieveDate(jsonObjectTem.getString("achieveDate"));
            achieveGain.setAchieveId(jsonObjectTem.getInt("achieveId"));
            achieveGain.setPlanGoal(jsonObjectTem.getInt("planGoal"));
            achieveGain.setPlanScore(jsonObjectTem.getInt("planScore"));
            achieveGain.setWeekNum(jsonObjectTem.getInt("weekNum"));

            lstAchieveGain.add(achieveGain);
        }
        mileageAchieve.setNextAim(achieveDTONext);
        mileageAchieve.setNow(achieveDTONow);
        mileageAchieve.setPrevious(achieveDTOPrevious);
        mileageAchieve.setGains(lstAchieveGain);

        // Returned under "mile"; the object "2" result is returned under "achieveScore".
        allAchieveInfo.put("mile", mileageAchieve);

        // 下次成就
        JSONObject jsonObject2NextAim = jsonObject2.getJSONObject("nextaim");
        // 下次成就值
        achieveDTONextScore.setAchieveValue(jsonObject2NextAim.getString("achieveValue"));
        // 下次成就分数
        achieveDTONextScore.setPlanScore(jsonObject2NextAim.getInt("planScore"));
        // 上次成就
        JSONObject jsonObject2Previous = jsonObject2.getJSONObject("previous");
        // 上次成就值
        achieveDTOPreviousScore.setAchieveValue(jsonObject2Previous.getString("achieveValue"));
        // 上次成就分数
        achieveDTOPreviousScore.setPlanScore(jsonObject2Previous.getInt("planScore"));
        // 当前成就
        JSONObject jsonObject2Now = jsonObject2.getJSONObject("now");
        // 当前成就值
        achieveDTONowScore.setAchieveValue(jsonObject2Now.getString("achieveValue"));
        // 当前分数
        achieveDTONowScore.setPlanScore(jsonObject2Now.getInt("planScore"));
        // 当前分数的阈值
        Double threshold = (Double) jsonObject2.getDouble("threshold");
        // 当前分数的阈值是否有效
        boolean thresholdValid = jsonObject2.getBoolean("thresholdvalid");
        // 奖励领取列表
        List<AchieveGain> lstAchieveGain2 = new ArrayList<AchieveGain>();
        // Same five required fields per entry as the loop over object "3".
        JSONArray jsonObject_gain2 = jsonObject2.getJSONArray("gain");
        for (int i = 0; i < jsonObject_gain2.length(); i++) {
            AchieveGain achieveGain2 = new AchieveGain();
            JSONObject jsonObjectTem2 = jsonObject_gain2.getJSONObject(i);
            achieveGain2.setAchieveDate(jsonObjectTem2.getString("achieveDate"));
            achieveGain2.setAchieveId(jsonObjectTem2.getInt("achieveId"));
            achieveGain2.setPlanGoal(jsonObjectTem2.getInt("planGoal"));
            achieveGain2.setPlanScore(jsonObjectTem2.getInt("planScore"));
            achieveGain2.setWeekNum(jsonObjectTem2.getInt("weekNum"));
            lstAchieveGain2.add(achieveGain2);
        }
        scoreAchieve.setNextAim(achieveDTONextScore);
        scoreAchieve.setNow(achieveDTONowScore);
        scoreAchieve.setPrevious(achieveDTOPreviousScore);
        scoreAchieve.setGains(lstAchieveGain2);
        // threshold and thresholdValid come from object "2" itself, not from its nested entries.
        scoreAchieve.setThreshold(threshold);
        scoreAchieve.setThresholdValid(thresholdValid);

        allAchieveInfo.put("achieveScore", scoreAchieve);

        return allAchieveInfo;
    }

    public static List<ChartInfo> friendRankOfNow(String strJson, HashMap<String, String> phoneNameMaps) throws Exception {

        // 首页表格数据
        List<ChartInfo> charts = new ArrayList<ChartInfo>();

        // Returns one ChartInfo per entry of friendRanks. An empty array yields a single
        // placeholder entry with error code "00" and a message. A JSONException is caught, and the
        // entries added before it are returned.
        ChartInfo chart;

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(strJson);

            // A missing friendRanks array lands in the catch and returns an empty list, not the
            // placeholder.
            JSONArray jsonobj = jsonObject.getJSONArray("friendRanks");

            int size = jsonobj.length();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    JSONObject jo = jsonobj.getJSONObject(i);
                    // 用户id
                    String id = jo.getString("userId");
                    // string原创值
                    String friendValue = jo.getString("achieveValue");
                    // string得分
                    String score = jo.getString("planScore");
                    // 应用id
                    String appsId = jo.getString("appsID");
                    // 手机号
                    String phoneNo = jo.getString("mobilePhoneOriginal");

                    chart = new ChartInfo();

                    chart.setAchieveValue(friendValue);
                    chart.setAppsID(appsId);
                    chart.setMobilePhoneOriginal(phoneNo);
                    // The display name is looked up by the original phone number. A number missing
                    // from the map gives a null name, and a null map throws NullPointerException,
                    // which is not caught.
                    chart.setName(phoneNameMaps.get(phoneNo));
                    chart.setPlanScore(score);
                    chart.setUserId(id);

                    charts.add(chart);

                }
            } else {
                // The placeholder carries only an error code and a message. Callers tell it apart
                // from a real rank by the error code being set.
                chart = new ChartInfo();
                chart.setErrorCode("00");
                chart.setErrorName("本周用户和好友数据都没上传");
                charts.add(chart);
            }

        } catch (JSONException e) {

        }

        return charts;
    }

    public static Map<String, Object> parserWeeklyView(String json) throws Exception {

        // Returns "weeklyAppScore", "suggest" and "scoreList". The daily scores are reshaped:
        // mileage is rounded to one decimal, fuel score is bucketed to 1–4, and the date is turned
        // into a weekday index.
        Map<String, Object> result = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject(json);

        JSONObject weeklyAppScoreJson = jsonObject.getJSONObject("weeklyAppScore");

        AppScoreDTO appScoreDTO = new AppScoreDTO();

        appScoreDTO.setDrivingScore(weeklyAppScoreJson.getDouble("drivingScore"));
        // scoreDate is used as milliseconds here. The per-day scoreDate in scoreList is treated as
        // seconds and multiplied by 1000.
        appScoreDTO.setScoreDate(new Date(weeklyAppScoreJson.getLong("scoreDate")));
        appScoreDTO.setBeatPercent(weeklyAppScoreJson.getDouble("beatPercent"));
        appScoreDTO.setMaxSpeed(weeklyAppScoreJson.getDouble("maxSpeed"));
        appScoreDTO.setAverageSpeed(weeklyAppScoreJson.getDouble("averageSpeed"));
        appScoreDTO.setMileages(weeklyAppScoreJson.getDouble("mileages"));
        appScoreDTO.setDrivingTime(weeklyAppScoreJson.getLong("drivingTime"));

        result.put("weeklyAppScore", appScoreDTO);

        String suggest = jsonObject.getString("suggest");
        result.put("suggest", suggest);

        JSONArray jsonArray = jsonObject.getJSONArray("scoreList");

        JSONObject scoreJson;

        List<ScoreDTO> lstScoreDTO = new ArrayList<>();
        ScoreDTO scoreDTO;
        double fuelScore;
        double mileages;

        // Rounds to one decimal with HALF_UP, so 12.34 gives 12.3 and 12.36 gives 12.4. If the
        // default locale formats with a comma, parseDouble throws and the unrounded value is kept.
        DecimalFormat df = new DecimalFormat("###0.0");
        df.setRoundingMode(RoundingMode.HALF_UP);

        for (int i = 0; i < jsonArray.length(); i++) {
            scoreDTO = new ScoreDTO();
            scoreJson = jsonArray.getJSONObject(i);
            scoreDTO.setDrivingScore(scoreJson.getDouble("drivingScore"));
            fuelScore = scoreJson.getDouble("fuelScore");
            mileages = scoreJson.getDouble("mileages");

            try {
                mileages = Double.parseDouble(df.format(mileages));
            } catch (Exception e) {

            }

            // Buckets fuelScore into four levels: 95 gives 4.0, 85 gives 3.0, 75 gives 2.0, and
            // 69.9 or anything lower gives 1.0.
            if (fuelScore >= 90) {
                scoreDTO.setFuelScore(4.0);
            } else if (fuelScore >= 80) {
                scoreDTO.setFuelScore(3.0);
            } else if (fuelScore >= 70) {
                scoreDTO.setFuelScore(2.0);
            } else {
                scoreDTO.setFuelScore(1.0);
            }

            scoreDTO.setMileages(mileages);
            // Seconds are converted to milliseconds and mapped by dayForWeek to 0 (Monday) through
            // 6 (Sunday).
            scoreDTO.setScoreDate(dayForWeek(scoreJson.getLong("scoreDate") * 1000));
            scoreDTO.setBadDriveBehaviorNum(scoreJson.getInt("badDriveBehaviorNum"));

            lstScoreDTO.add(scoreDTO);
        }

        result.put("scoreList", lstScoreDTO);

        return result;

    }

    /**
     * 获取日期是星期几
     * 0:周一,1:周二 ... 6:周日
     */
    public static int dayForWeek(long time) throws Exception {

        // Uses the default Calendar, so the weekday follows the device time zone. Calendar numbers
        // Sunday 1 through Saturday 7.
        int intResult = 0;

        Calendar cal = Calendar.getInstance();

        Date date = new Date(time);

        cal.setTime(date);

        // Sunday is remapped to 7, and every other day drops by one, so Monday (2) becomes 1 and
        // Saturday (7) becomes 6.
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            intResult = 7;
        } else {
            intResult = cal.get(Calendar.DAY_OF_WEEK) - 1;
        }

        // The final decrement shifts to 0-based: Monday 0, Saturday 5, Sunday 6.
        return --intResult;

    }

    /**
     * Required fields throw JSONException when missing. driverScoreOfDaily and badDriversOfDaily
     * fall back to "", and the two terminal flags (and haveGain, isScoreThreshold, mile) are left
     * out of the map when absent.
     */
    public static Map<String, Object> parserFirstPageInfo(String strJson) throws JSONException {
        // Objects "5", "6" and "7" are required, while "8" and the haveGain block are optional.
        // Each gain goes through parseAchieveGain, which defaults null numeric fields to 0.
        Map<String, Object> allAchieveInfo = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject(strJson);
        JSONObject mobileFirstPageDTO = jsonObject.getJSONObject("mobileFirstPageDTO");
        MobileFirstPageDTO firstPageDTO = new MobileFirstPageDTO();

        firstPageDTO.setThisWeekMileages(mobileFirstPageDTO.getDouble("thisWeekMileages"));
        firstPageDTO.setRate(mobileFirstPageDTO.getDouble("rate"));
        firstPageDTO.setAccumulateScore(mobileFirstPageDTO.getInt("accumulateScore"));
        firstPageDTO.setLastWeekScore(mobileFirstPageDTO.getInt("lastWeekScore"));
        firstPageDTO.setSuggest(mobileFirstPageDTO.getString("suggest"));
        firstPageDTO.setThisWeekScore(mobileFirstPageDTO.getInt("thisWeekScore"));
        firstPageDTO.setAccumulateScoreFee(mobileFirstPageDTO.getString("accumulateScoreFee"));
        firstPageDTO.setThisWeekDrivingScore(mobileFirstPageDTO.getInt("thisWeekDrivingScore"));

        Double dailyMileages = mobileFirstPageDTO.getDouble("thisDailyMileages");
        // The daily mileage is divided by 1000 and rounded half-up to one decimal, so 12345 gives
        // 12.3 and 12360 gives 12.4.
        firstPageDTO.setThisDailyMileages(new BigDecimal(dailyMileages / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());

        firstPageDTO.setTimesOfDaily(mobileFirstPageDTO.getInt("timesOfDaily"));
        firstPageDTO.setDefeatPercent(mobileFirstPageDTO.getString("defeatPercent"));

        firstPageDTO.setDriverScoreOfDaily(mobileFirstPageDTO.optString("driverScoreOfDaily"));
        firstPageDTO.setBadDriversOfDaily(mobileFirstPageDTO.optString("badDriversOfDaily"));

        allAchieveInfo.put("firstPageDTO", firstPageDTO);

        // The two terminal flags are added only when present, so callers must check for the key
        // before unboxing.
        if(jsonObject.has("terminalForeState")){
            allAchieveInfo.put("terminalForeState", jsonObject.getInt("terminalForeState"));
        }

        if(jsonObject.has("terminalProblem")){
            allAchieveInfo.put("terminalProblem", jsonObject.getInt("terminalProblem"));
        }

        // 一次性成就
        JSONObject fistSetupAchieve = jsonObject.getJSONObject("5");
        // 是否有
        allAchieveInfo.put("IS_HAVE_GAIN_FOR_TYPE_FIRST_SETUP", fistSetupAchieve.getBoolean("isHaveGainForType"));
        // 成就列表
        JSONArray gainArray = fistSetupAchieve.getJSONArray("gain");
        // Only the first entry of object "5"'s gain list is kept, under FIRST_SETUP_GAIN. An empty
        // list leaves that key out.
        if (gainArray.length() > 0) {
            // Entries are cast to JSONObject, so a non-object entry throws ClassCastException
            // rather than JSONException.
            AchieveGain firstSetupGain = parseAchieveGain((JSONObject) gainArray.get(0));
            allAchieveInfo.put("FIRST_SETUP_GAIN", firstSetupGain);
        }

        // 目标里程成就
        JSONObject mileageAchieve = jsonObject.getJSONObject("6");
        // 是否有
        allAchieveInfo.put("IS_HAVE_GAIN_FOR_TYPE_AIM", mileageAchieve.getBoolean("isHaveGainForType"));
        // 下次成就
        JSONObject nextAim = mileageAchieve.getJSONObject("nextAim");
        // 下次里程
        allAchieveInfo.put("NEXT_AIM_ACHIEVE_VALUE", Double.valueOf(Double.parseDouble(nextAim.getString("achieveValue"))).intValue());
        // 下次里程获取分数
        allAchieveInfo.put("NEXT_AIM_PLAN_SCORE", nextAim.getString("planScore"));
        // 成就列表
        JSONArray aimGainArray = mileageAchieve.getJSONArray("gain");

        // NEXT_AIM_ACHIEVE_VALUE above holds achieveValue parsed as a double and truncated, so
        // "1500.9" gives 1500, while NEXT_AIM_PLAN_SCORE stays a string. This object spells its
        // key "nextAim", whereas other parsers read "nextaim".
        List<AchieveGain> aimGains = new ArrayList<AchieveGain>();
        // 遍历里程成就列表
        for (int i = 0; i < aimGainArray.length(); i++) {
            aimGains.add(parseAchieveGain((JSONObject) aimGainArray.get(i)));
        }
        // AIM_GAINS is always present, possibly as an empty list.
        allAchieveInfo.put("AIM_GAINS", aimGains);

        // 是否达到第5里程等级
        boolean isUpto5MileageLevel = mileageAchieve.getInt("isUpto5MileageLevel") == 1 ? true : false;
        // Only the value 1 counts as reaching the level; any other integer gives false.
        allAchieveInfo.put("IS_UP_TO_5_MILEAGE_LEVEL", isUpto5MileageLevel);

        JSONObject weekAchieve = jsonObject.getJSONObject("7");
        // isNull is true both for a missing key and for JSON null. In either case
        // THIS_WEEK_DRIVER_SAFE_INFO is left out of the map.
        if (!weekAchieve.isNull("thisWeekDriverSafeInfo")) {
            JSONObject weekMileageAchieveDTO = weekAchieve.getJSONObject("thisWeekDriverSafeInfo");
            // 本周里程安全评星
            AchieveGain thisWeekDriverSafeInfo = parseAchieveGain(weekMileageAchieveDTO);
            allAchieveInfo.put("THIS_WEEK_DRIVER_SAFE_INFO", thisWeekDriverSafeInfo);
        }

        // 是否有
        allAchieveInfo.put("IS_HAVE_GAIN_FOR_TYPE_WEEK", weekAchieve.getBoolean("isHaveGainForType"));

        // WEEK_GAINS is always present, possibly empty. Each entry must be a JSON object.
        JSONArray weekGainsArray = weekAchieve.getJSONArray("gain");
        List<AchieveGain> weekGains = new ArrayList<AchieveGain>();
        // 遍历一周成就列表
        for (int i = 0; i < weekGainsArray.length(); i++) {
            weekGains.add(parseAchieveGain((JSONObject) weekGainsArray.get(i)));
        }
        allAchieveInfo.put("WEEK_GAINS", weekGains);

        // Object "8" is optional. When it is missing or null the flag is false and LEVEL_FIVE_GAIN
        // is absent.
        if (jsonObject.isNull("8")) {
            allAchieveInfo.put("IS_HAVE_GAIN_FOR_TYPE_LEVEL_FIVE", false);
        } else {
            // 第5等级成就
            JSONObject levelFiveAchieve = jsonObject.optJSONObject("8");
            // 是否有
            allAchieveInfo.put("IS_HAVE_GAIN_FOR_TYPE_LEVEL_FIVE", levelFiveAchieve.optBoolean("isHaveGainForType"));
            // 成就列表
            JSONArray levelFiverGainArray = levelFiveAchieve.optJSONArray("gain");
            // optBoolean defaults to false and optJSONArray to null, so a missing gain list simply
            // leaves LEVEL_FIVE_GAIN out.
            if (levelFiverGainArray != null && levelFiverGainArray.length() > 0) {
                AchieveGain levelFiverGain = parseAchieveGain((JSONObject) levelFiverGainArray.get(0));
                allAchieveInfo.put("LEVEL_FIVE_GAIN", levelFiverGain);
            }
        }

        // 领取积分：是否产生奖励、积分上限阈值与里程成就的领取列表（字段同 parserAchieve）
        if (jsonObject.has("haveGain")) {
            // This block runs only when haveGain is present. isScoreThreshold then falls back to 0
            // through optInt, object "3" with its gain array becomes required, and "mile" is an
            // AchieveVO holding only gains.
            allAchieveInfo.put("haveGain", jsonObject.getBoolean("haveGain"));
            allAchieveInfo.put("isScoreThreshold", jsonObject.optInt("isScoreThreshold"));
            JSONArray mileGainArray = jsonObject.getJSONObject("3").getJSONArray("gain");
            List<AchieveGain> mileGains = new ArrayList<AchieveGain>();
            for (int i = 0; i < mileGainArray.length(); i++) {
                mileGains.add(parseAchieveGain(mileGainArray.getJSONObject(i)));
            }
            AchieveVO mile = new AchieveVO();
            mile.setGains(mileGains);
            allAchieveInfo.put("mile", mile);
        }

        // Key names are literal strings shared with callers, so renaming any of them breaks those
        // readers.
        return allAchieveInfo;
    }

    public static Map<String, Object> parserTripScoreDetail(String strJson) throws JSONException {

        // Splits the score detail into the total, message and colour, the score data from object
        // "1", and the action lists from arrays "3" and "2", returned as "actionV0s03" and
        // "actionV0s02". Every field is required and throws JSONException when missing.
        Map<String, Object> result = new HashMap<String, Object>();

        JSONObject jsonObject = new JSONObject(strJson);

        JSONArray jsonDangerActionArray = jsonObject.getJSONArray("3");
        JSONArray jsonWarnActionArray = jsonObject.getJSONArray("2");

        JSONObject jsonScoreData = jsonObject.getJSONObject("1");
        // 重要行为
        List<DangerActionV0> dangerActions = new ArrayList<>();
        // 一般行为
        List<DangerActionV0> warnActions = new ArrayList<>();
        // 解析scoredetail得分项信息
        ScoreDataVO scoreDataVO = new ScoreDataVO();
        // 总得分
        Double drivingScore = jsonObject.getDouble("drivingScore");
        // 得分消息
        String drivingMessage = jsonObject.getString("drivingMessage");
        // 得分消息颜色
        String messageColor = jsonObject.getString("messageColor");

        result.put("drivingScore", drivingScore);
        result.put("drivingMessage", drivingMessage);
        result.put("messageColor", messageColor);

        // maxSpeed and averageSpeed are kept as strings, while drivingTime is an int and mileages
        // a double.
        scoreDataVO.setMaxSpeed(jsonScoreData.getString("maxSpeed"));
        scoreDataVO.setDrivingTime(jsonScoreData.getInt("drivingTime"));
        scoreDataVO.setMileages(jsonScoreData.getDouble("mileages"));
        scoreDataVO.setAverageSpeed(jsonScoreData.getString("averageSpeed"));

        result.put("scoreDataVO", scoreDataVO);

        JSONObject actionJsonObject;

        DangerActionV0 dangerActionV0;
        // Each action entry needs name, message, type and num. Both arrays are read with the same
        // four fields.
        for (int i = 0; i < jsonDangerActionArray.length(); i++) {
            actionJsonObject = jsonDangerActionArray.getJSONObject(i);
            dangerActionV0 = new DangerActionV0();
            dangerActionV0.setName(actionJsonObject.getString("name"));
            dangerActionV0.setMessage(actionJsonObject.getString("message"));
            dangerActionV0.setType(actionJsonObject.getString("type"));
            dangerActionV0.setNum(actionJsonObject.getInt("num"));
            dangerActions.add(dangerActionV0);
        }

        result.put("actionV0s03", dangerActions);

        DangerActionV0 warnActionV0;
        for (int i = 0; i < jsonWarnActionArray.length(); i++) {
            actionJsonObject = jsonWarnActionArray.getJSONObject(i);
            warnActionV0 = new DangerActionV0();
            warnActionV0.setName(actionJsonObject.getString("name"));
            warnActionV0.setMessage(actionJsonObject.getString("message"));
            warnActionV0.setType(actionJsonObject.getString("type"));
            warnActionV0.setNum(actionJsonObject.getInt("num"));
            warnActions.add(warnActionV0);
        }
        result.put("actionV0s02", warnActions);

        return result;
    }

    private static AchieveGain parseAchieveGain(JSONObject object) {
        // Builds a gain, defaulting every numeric field to 0 when it is absent or JSON null, and
        // always setting type 2. achieveDate is required: if it is missing, the catch prints the
        // trace and returns the gain before any other field is set.
        AchieveGain achieveGain = new AchieveGain();

        try {
            achieveGain.setAchieveDate(object.getString("achieveDate"));

            // isNull covers both a missing key and an explicit null, so either one yields 0.
            if (object.isNull("achieveId")) {
                achieveGain.setAchieveId(0);
            } else {
                achieveGain.setAchieveId(object.getInt("achieveId"));
            }

            if (object.isNull("planGoal")) {
                achieveGain.setPlanGoal(0);
            } else {
                achieveGain.setPlanGoal(object.getInt("planGoal"));
            }

            if (object.isNull("planScore")) {
                achieveGain.setPlanScore(0);
            } else {
                achieveGain.setPlanScore(object.getInt("planScore"));
            }

            if (object.isNull("weekNum")) {
                achieveGain.setWeekNum(0);
            } else {
                achieveGain.setWeekNum(object.getInt("weekNum"));
            }

            if (object.isNull("")) {

            }

            // Every gain built by this helper gets type 2, whatever the source object. The inline
            // loops in parserAchieve set no type at all.
            achieveGain.setType(2);

            if (object.isNull("achieveValue")) {
                achieveGain.setAchieveValue(0.0);
            } else {
                // achieveValue is read as a double; a numeric string is accepted as well.
                achieveGain.setAchieveValue(object.getDouble("achieveValue"));
            }

            if (object.isNull("phoneCallNo")) {
                achieveGain.setPhoneCallNo(0);
            } else {
                achieveGain.setPhoneCallNo(object.getInt("phoneCallNo"));
            }

            if (object.isNull("sendSmsNo")) {
                achieveGain.setSendSmsNo(0);
            } else {
                achieveGain.setSendSmsNo(object.getInt("sendSmsNo"));
            }

            if (object.isNull("rapidAccelNo")) {
                achieveGain.setRapidAccelNo(0);
            } else {
                achieveGain.setRapidAccelNo(object.getInt("rapidAccelNo"));
            }

            if (object.isNull("rapidDeceNo")) {
                achieveGain.setRapidDeceNo(0);
            } else {
                achieveGain.setRapidDeceNo(object.getInt("rapidDeceNo"));
            }

            if (object.isNull("tireNo")) {
                achieveGain.setTireNo(0);
            } else {
                achieveGain.setTireNo(object.getInt("tireNo"));
            }

            if (object.isNull("turnNo")) {
                achieveGain.setTurnNo(0);
            } else {
                achieveGain.setTurnNo(object.getInt("turnNo"));
            }
        } catch (JSONException e) {
            // A non-numeric value in a non-null field stops parsing at that field. The fields set
            // before it are kept and the rest keep their model defaults.
            e.printStackTrace();
        }

        return achieveGain;
    }

    public static void paserUploadProperties(String json, Context context) throws Exception {

        // Copies server-sent tuning parameters into the default preferences. Every read happens
        // before apply(), so any missing key throws out of the method and the editor's pending
        // changes are never written.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        JSONObject jsonObject = new JSONObject(json);

        JSONObject params = jsonObject.getJSONObject("params");

        // Most values are stored as strings, even numeric ones, because getString converts numbers
        // to their text.
        editor.putString("stop", params.getString("stop"));

        editor.putInt(Constants.IS_DEBUG, params.getInt(Constants.IS_DEBUG));

        editor.putInt(Constants.IS_DNA, params.getInt(Constants.IS_DNA));

        editor.putInt(Constants.IS_SHOW_OBD, params.getInt(Constants.IS_SHOW_OBD));

        // When IS_SHOW_OBD is 0, the stored TERMINAL_TYPE is forced to MOBILE. Otherwise the
        // current terminal type is left as it is.
        if (params.getInt(Constants.IS_SHOW_OBD) == 0) {
            editor.putString(Constants.TERMINAL_TYPE, Constants.MOBILE);
        }

        // The server field obdName is stored under the OBD_TERMINAL_NO key.
        editor.putString(Constants.OBD_TERMINAL_NO, params.getString("obdName"));

        editor.putInt(Constants.IS_OBD, params.getInt(Constants.IS_OBD));

        editor.putString(Constants.ANDROID_VERSION, params.getString(Constants.ANDROID_VERSION));

        editor.putString("isDriving", params.getString("isDriving"));

        editor.putString("isWalking", params.getString("isWalking"));

        editor.putString("drive", params.getString("drive"));

        editor.putString("walk", params.getString("walk"));

        editor.putString("tireDrive", params.getString("tireDrive"));

        editor.putString("turnSpeed", params.getString("turnSpeed"));

        editor.putString("turnAngle", params.getString("turnAngle"));

        editor.putString("threadNum", params.getString("threadNum"));

        editor.putString("package", params.getString("package"));

        // The three speedUp thresholds are stored under keys formed by appending each JSON key to
        // "speedUp", such as "speedUp6.95".
        JSONObject speeUpJson = params.getJSONObject("speedUp");

        editor.putString("speedUp0", speeUpJson.getString("0"));

        editor.putString("speedUp6.95", speeUpJson.getString("6.95"));

        editor.putString("speedUp12.5", speeUpJson.getString("12.5"));

        JSONObject slowDownJson = params.getJSONObject("slowDown");

        // The slowDown entries use the lowercase prefix "slowdown", so readers must match that
        // exact case.
        editor.putString("slowdown0", slowDownJson.getString("0"));

        editor.putString("slowdown6.95", slowDownJson.getString("6.95"));

        editor.putString("slowdown12.5", slowDownJson.getString("12.5"));

        // The update time is wall-clock milliseconds since the epoch.
        editor.putLong("lastUpdateTime", new Date().getTime());

        // apply() writes asynchronously, unlike the commit() calls in the trip parsers.
        editor.apply();

    }

    /**
     * 获取领取奖励信息
     */
    public static List<NewerReward> parseNewerRewards(JSONArray strJson) throws JSONException {
        // A null array gives an empty list. Each entry must carry id, distance, point and money,
        // all kept as strings.
        List<NewerReward> newerRewards = new ArrayList<>();

        if (strJson != null) {
            for (int i = 0; i < strJson.length(); i++) {
                JSONObject dataJson = strJson.getJSONObject(i);
                NewerReward newerReward = new NewerReward();
                newerReward.setId(dataJson.getString("id"));
                newerReward.setDistance(dataJson.getString("distance"));
                newerReward.setPoint(dataJson.getString("point"));
                newerReward.setMoney(dataJson.getString("money"));
                newerRewards.add(newerReward);
            }
        }

        return newerRewards;

    }

    /**
     * 获取领取任务信息
     */
    public static List<Go365Task> parseGo365Tasks(JSONArray strJson) throws JSONException {
        // Same shape as parseNewerRewards, with title in place of money. A null array gives an
        // empty list.
        List<Go365Task> go365Tasks = new ArrayList<>();

        if (strJson != null) {
            for (int i = 0; i < strJson.length(); i++) {
                JSONObject dataJson = strJson.getJSONObject(i);
                Go365Task go365Task = new Go365Task();
                go365Task.setId(dataJson.getString("id"));
                go365Task.setDistance(dataJson.getString("distance"));
                go365Task.setPoint(dataJson.getString("point"));
                go365Task.setTitle(dataJson.getString("title"));
                go365Tasks.add(go365Task);
            }
        }

        return go365Tasks;

    }

    /**
     * 获取精彩推荐信息
     */
    public static List<SafeDrive> parseSafeDrives(JSONArray strJson) throws JSONException {
        // start_time and end_time arrive in seconds and are stored in milliseconds. Duration is
        // both times formatted by DateFormatUtil with pattern "M.d" and joined by "~".
        List<SafeDrive> safeDrives = new ArrayList<>();

        if (strJson != null) {
            for (int i = 0; i < strJson.length(); i++) {
                JSONObject dataJson = strJson.getJSONObject(i);
                SafeDrive safeDrive = new SafeDrive();
                safeDrive.setId(dataJson.getString("id"));
                long startTime = dataJson.getLong("start_time")*1000;
                long endTime = dataJson.getLong("end_time")*1000;
                safeDrive.setStartTime(startTime);
                safeDrive.setEndTime(endTime);
                safeDrive.setDuration(DateFormatUtil.formatTime(String.valueOf(startTime),"M.d")+"~"+ DateFormatUtil.formatTime(String.valueOf(endTime),"M.d"));
                safeDrive.setTitle(dataJson.getString("title"));
                safeDrive.setImage(dataJson.getString("image"));
                // status is read as an int here. parseTaskDailys reads its own status as a string.
                safeDrive.setArchiveStatus(dataJson.getInt("status"));
                safeDrive.setScore(dataJson.getString("score"));
                safeDrive.setDistance(dataJson.getString("distance"));
                safeDrive.setPoint(dataJson.getString("point"));
                safeDrive.setMoney(dataJson.getString("money"));
                safeDrives.add(safeDrive);
            }
        }

        return safeDrives;

    }

    /**
     * 获取每日任务信息
     */
    public static List<TaskDaily> parseTaskDailys(JSONArray strJson) throws JSONException {
        // A null array gives an empty list. days, aim and progress must be integers; every other
        // field is kept as a string.
        List<TaskDaily> taskDailys = new ArrayList<>();

        if (strJson != null) {
            for (int i = 0; i < strJson.length(); i++) {
                JSONObject dataJson = strJson.getJSONObject(i);
                TaskDaily taskDaily = new TaskDaily();
                taskDaily.setId(dataJson.getString("id"));
                taskDaily.setTitle(dataJson.getString("title"));
                taskDaily.setDays(dataJson.getInt("days"));
                taskDaily.setAim(dataJson.getInt("aim"));
                taskDaily.setRewardType(dataJson.getString("reward_type"));
                taskDaily.setRewardCnt(dataJson.getString("reward_cnt"));
                taskDaily.setProgress(dataJson.getInt("progress"));
                taskDaily.setArchiveStatus(dataJson.getString("status"));
                taskDailys.add(taskDaily);
            }
        }

        return taskDailys;

    }

    /**
     * 获取汇总信息
     */
    public static OtherData parseOtherDatas(JSONObject strJson) throws JSONException {

        // Each field is optional. optInt defaults to 0 and optDouble to NaN, and a null object
        // returns an OtherData with its constructor defaults.
        OtherData otherData = new OtherData();

        if (strJson != null) {
            otherData.setAllUserCount(strJson.optInt("all_user_cnt"));
            otherData.setRewardMoney(strJson.optDouble("reward_money"));
            otherData.setRewardUserCount(strJson.optInt("reward_user_cnt"));
            otherData.setDays(strJson.optInt("days"));
        }

        return otherData;

    }



}
