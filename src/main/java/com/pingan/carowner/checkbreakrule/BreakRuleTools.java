/*
 * Static helpers for the traffic-violation lookup screens. They read the logged-in user's cars
 * from the local database by the stored uid, decide which screen comes next, and start it with the
 * extras that screen reads. Plates are compared only after hyphens are removed; some methods
 * ignore case and others do not. The time helpers format and compare "yyyy-MM-dd HH:mm:ss"
 * strings, and isOverTime joins isContCar with DateCompare to decide whether a plate may be
 * queried again. The JSON helpers keep a recent-cars list of at most five entries and write it to,
 * and read it back from, a JSON array.
 */
package com.pingan.carowner.checkbreakrule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.AboutCarActivity;
import com.pingan.carowner.activity.AddCarMsgActivity;
import com.pingan.carowner.activity.Home_Me_ComplainActivity;
import com.pingan.carowner.activity.RegisterAndLoginActivity;
import com.pingan.carowner.activity.Register_CarVarify;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class BreakRuleTools {
	/**
	 * 是否需要添加车辆
	 * @param carNum
	 * @param formActivity 
	 * @return  1:需要添加车辆  2：未添加车架和发动机号码  -1:不需要添加  -2：已有三辆车
	 */
	public static int addCarData(String carNum,Context formActivity) {
		// Status stays 0 when the uid is empty, so callers then get a code the doc comment does
		// not list.
		int status = 0;
		BreakRuleLogger.log("carNum-->"+carNum);
		carNum = carNum.toUpperCase();
		if (carNum != null) {
			String aopsID = Preferences.getInstance(formActivity)
					.getUid();
			if (aopsID.length() != 0 ) {
				// Selects the rows whose aopsId equals the uid; the uid is concatenated into the
				// condition without quotes.
				List<Car> mList = (List<Car>) DBHelper.getDatabaseDAO().query(
						"aopsId=" + aopsID, Car.class);
				Car mCar = null;

				// A null list means no cars are stored, so the plate always needs adding.
				if (mList == null) {
					status = 1;
					return status;
				}

				// The loop never breaks, so the last matching car wins. Hyphens are removed and
				// case is ignored, so "AB-123" matches "ab123".
				for (Car car : mList) {
					if (car.getCarNo().replaceAll("-", "")
							.equalsIgnoreCase(carNum.replaceAll("-", ""))) {
						BreakRuleLogger.log("car.getCarNo()-->"+car.getCarNo());
						mCar = car;
					}
				}

				if (mCar == null) {
					// Only a count of exactly three gives -2; an unknown plate with any other
					// count gives 1.
					if (mList.size() == 3) {
						status = -2;
					} else {
						status = 1;
					}
					
				} else {
					// A known car missing either its frame number or its engine number gives 2;
					// with both present the result is -1.
					if (mCar.getFrameNo().length() == 0
							|| mCar.getEngineNo().length() == 0) {
						status = 2;
					} else {
						status = -1;
					}
				}
			}
		}
		return status;
	}

	/**
	 * 登录
	 * @param activity 
	 */
	public static void goLoad(Activity activity) {
		// Records the analytics event before the login and register screen opens.
		TalkingdataCommon.addTalkData(activity, "BreakRuleCheckLoading",
				"点击查违章登录注册", null);
		Intent intent = new Intent(activity,
				RegisterAndLoginActivity.class);
		activity.startActivity(intent);
		// Called after startActivity so that the slide animation applies to this transition.
		activity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
	}

	/**
	 * flag: true 修改車架號和發動機號；false：完善車架號和發動機號
	 * 前往完善车架信息
	 * @param activity 
	 */
	public static void goModifyInfo(String carNum, String frameNum, String engineNum,
			boolean flag,Context formActivity, Activity activity) {
		// carId stays null when no stored car matches; the frameNum and engineNum passed in are
		// then forwarded unchanged.
		String carId = null;;
		// 获取到该车牌号所属类型
		String aopsID = Preferences.getInstance(formActivity)
				.getUid();
		BreakRuleLogger.log("aopsID-->"+aopsID);
		List<Car> mList = (List<Car>) DBHelper.getDatabaseDAO().query(
				"aopsId=" + aopsID, Car.class);
		if (mList == null) {
			mList = new ArrayList<Car>();
		}
		for (Car car : mList) {
			// Only the stored plate has its hyphens removed, and the compare ignores case. carNum
			// is used as passed, so a carNum that contains hyphens matches no stored plate.
			if (car.getCarNo().replaceAll("-", "").equalsIgnoreCase(carNum)) {
				carId = car.getCarId();
				// The stored frame and engine numbers replace the values passed in.
				frameNum = car.getFrameNo();
				engineNum = car.getEngineNo();
				break;
			}
		}
		BreakRuleLogger.log("sdkjldfjlafsddjklsfjlsakjsfjklfsdfjklasdfjkls");
		Intent mIntent = new Intent(activity, AddCarMsgActivity.class);
		// These are static fields in Constants, so the values stay set after this call for any
		// later code that reads them.
		Constants.fromWhereToAddCar = Constants.ToAddCarModule[3];
		Constants.from = "RegisterStep2";
		mIntent.putExtra("carCertifiType", "2222");
		mIntent.putExtra("flag", "chejia");
		mIntent.putExtra("carId", carId);
		// Carries the flag: true to modify the frame and engine numbers, false to complete them.
		mIntent.putExtra("isUpdateInfo", flag);
		mIntent.putExtra("carNo", carNum);
		mIntent.putExtra("frameNo", frameNum);
		mIntent.putExtra("engineNo", engineNum);
		activity.startActivity(mIntent);
		activity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
	}

	/**
	 * 前往认证页面
	 * @param activity 
	 * @param carNum 
	 */
	public static void goYanZheng(Activity activity, String carNum) {
		// Closes the loading dialog first. The plate then travels only through the static
		// Constants.CarNo, not as an extra.
		MessageDialogUtil.dismissLoadingDialog();
		Intent yanzheng = new Intent(activity, Register_CarVarify.class);
		Constants.CarNo = carNum;
		yanzheng.putExtra("isshow", "hide");
		yanzheng.putExtra("carValidate", "003");
		yanzheng.putExtra("type", "1");
		yanzheng.putExtra("from","BreakRuleDaibanActivity");
		activity.startActivity(yanzheng);
	}

	/**
	 * 跳转去添加车
	 * @param activity 
	 * @param frameNum 
	 * @param engineNum 
	 * @param carNum 
	 */
	public static void goAddCar(Activity activity, String frameNum, String engineNum, String carNum) {
		Intent add = new Intent(activity, AboutCarActivity.class);
		// Hyphens are removed from the plate here; the frame and engine numbers are passed as
		// given.
		add.putExtra("carNo", carNum.replaceAll("-", ""));
		add.putExtra("frameNo", frameNum);
		add.putExtra("engineNo", engineNum);
		add.putExtra("from","breakrule");
		add.putExtra("isFrom","breakrule");
		// This second put under "isFrom" replaces the "breakrule" value set on the line above, so
		// the screen receives Constants.ToAddCarModule[3].
		add.putExtra("isFrom", Constants.ToAddCarModule[3]);
		// Request code 200 is what the caller's onActivityResult sees for this screen.
		activity.startActivityForResult(add, 200);
		activity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
	}

	/**
	 * 显示查询loding
	 * @param activity 
	 */
	public static void showProgressDialog(Activity activity) {
		MessageDialogUtil.showLoadingDialog(activity, "请稍后……", false);
	}

	/**
	 * 关闭进度loding
	 */
	public static void dismissmProgressDialog() {
		MessageDialogUtil.dismissLoadingDialog();
	}

	/**
	 * 显示提示dialog
	 * 
	 * @param message
	 * @param activity 
	 */
	public static void showDialog(String message, Activity activity) {

		MessageDialogUtil.showAlertDialog(activity, "温馨提示", message, "确定", "");
	}

	/**
	 * 验证是不是数字
	 * 
	 * @param carNum
	 * @return
	 */
	public static boolean isNumeric(String carNum) {
		// matches() requires the whole string to be digits, and "[0-9]*" also accepts the empty
		// string. So "" returns true and "12a" returns false.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(carNum).matches();
	}

	/**
	 * 获取手机型号
	 * 
	 * @return
	 */
	public static String getPhoneInfo() {
		return android.os.Build.MODEL;// 手机型号
	}

	/**
	 * 获取手机版本
	 * 
	 * @return
	 */
	public static String getHandInfo() {
		return android.os.Build.VERSION.RELEASE;// 手机版本
	}

	/**
	 * 判断网络
	 * 
	 * @param context
	 * @return
	 */
	public static String getAPNType(Context context) {
		// Returns "" when there is no active network or the type is neither mobile nor Wi-Fi.
		String CMNET = "CMNET";
		String CMWAP = "CMWAP";
		String WIFI = "WIFI";
		String netType = "";
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			Log.e("networkInfo.getExtraInfo()", "networkInfo.getExtraInfo() is "
					+ networkInfo.getExtraInfo());
			String extraInfo = networkInfo.getExtraInfo();
			// For mobile, only extra info equal to "cmnet" in any case gives CMNET; null or any
			// other value gives CMWAP.
			if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
				netType = CMNET;
			} else {
				netType = CMWAP;
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = WIFI;
		}
		return netType;
	}

	/**
	 * 比较两个时间，是否超过几个小时
	 * 
	 * @param time1
	 * @param time2
	 * @param hour
	 * @return ,string time 的时间格式为 yyyy-MM-dd HH:mm:ss
	 * @throws Exception
	 */
	public static Boolean DateCompare(String time1, String time2, int hour)
			throws Exception {
		Boolean exceeded;
		// A missing or empty time counts as exceeded, so a plate with no earlier query time passes
		// the check.
		if (time1 == null || time2 == null) {
			exceeded = true;
		} else if (time1.length() == 0 || time2.length() == 0) {
			exceeded = true;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d1 = sdf.parse(time1);
			Date d2 = sdf.parse(time2);

			// Integer division truncates to whole hours before the compare. A gap of 47h59m
			// becomes 47, so with hour=48 the result is false, while exactly 48h gives true. abs
			// makes the argument order irrelevant, and text that does not parse throws
			// ParseException.
			exceeded = Math.abs((d1.getTime() - d2.getTime()) / (1000 * 60 * 60)) >= hour ? true
					: false;
		}
		return exceeded;
	}

	/**
	 * 
	 * @param time2
	 *            用服务器传过来的时间减现在的时间（当前时间）
	 * @return hour 得到的时间差（几个小时）
	 * @throws Exception
	 */
	public static int DateCompare03(String time2) throws Exception {
		// The current time is the other operand. -1 stays the result when either string is null or
		// empty.
		String time1 = getNowTime();
		int hour = -1;
		if (time1 == null || time2 == null) {
			// 保持 -1
		} else if (time1.length() == 0 || time2.length() == 0) {
			// 保持 -1
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d1 = sdf.parse(time1);
			Date d2 = sdf.parse(time2);
			// Whole hours, truncated and absolute, so a time 2h30m in the past or the future both
			// give 2.
			hour = (int) Math.abs((d1.getTime() - d2.getTime())
					/ (1000 * 60 * 60));
		}
		return hour;
	}

	// 时间格式为 yyyy-MM-dd HH:mm:ss
	public static Boolean DateCompare02(String time1, String time2, int min)
			throws Exception {
		Boolean exceeded;
		// Only null counts as exceeded here; an empty string reaches parse and throws
		// ParseException.
		if (time1 == null || time2 == null) {
			exceeded = true;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d1 = sdf.parse(time1);
			Date d2 = sdf.parse(time2);
			// Same as DateCompare, but in whole minutes: a gap of 90 seconds gives 1.
			exceeded = Math.abs((d1.getTime() - d2.getTime()) / (1000 * 60)) >= min ? true
					: false;
		}
		return exceeded;
	}

	/**
	 * 点击投诉
	 * @param activity 
	 * @param frameNum 
	 * @param engineNum 
	 * @param carNum 
	 */
	public static void goComplain(Activity activity, String carNum,
			String frameNum, String engineNum) {
		/**
		 * 跳转到建议及投诉页面
		 */
		String otherInfo = "";
		String errorCode = "";
		// When the uid is empty or no stored car matches, the frame and engine numbers passed in
		// are kept.
		String aopsID = Preferences.getInstance(activity).getUid();
		if(aopsID.length() != 0){
			List<Car> mList = (List<Car>) DBHelper.getDatabaseDAO().query(
					"aopsId=" + aopsID, Car.class);
			if(mList != null){
				Car mCar = null;
				for (Car car : mList) {
					// The compare is exact and case-sensitive after hyphens are removed, and the
					// last match wins.
					if (car.getCarNo().replaceAll("-", "")
							.equals(carNum.replaceAll("-", ""))) {
						mCar = car;
					}
				}
				if (mCar != null) {
					frameNum = mCar.getFrameNo();
					engineNum = mCar.getEngineNo();
				}
			}
		}
		
		Intent intent = new Intent(activity, Home_Me_ComplainActivity.class);
		// Packs three values separated by '#'; a null value appears as the text "null".
		intent.putExtra("carInfo", carNum + "#" + frameNum + "#"
				+ engineNum);
		// otherInfo and errorCode are always empty strings on this path.
		intent.putExtra("otherInfo", otherInfo);
		intent.putExtra("errorCode", errorCode);
		activity.startActivity(intent);
	}

	/**
	 * 日期工具
	 */
	public static class DateUtil {  
        /** 
         * 功能描述：字符串转换成日期，格式 yyyy-MM-dd HH:mm
         *  
         * @param date 
         *            String：日期字符串 
         * @return Date：日期，无法解析时为 null 
         */  
        public static Date stringToDate(String date) {  
            Date nowTime = null;  
            // parse with a ParsePosition returns null instead of throwing when the text does not
            // parse from index 0. Trailing text such as ":ss" is ignored.
            ParsePosition pos = new ParsePosition(0);  
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
            nowTime = formatter.parse(date, pos);  
            return nowTime;  
        }  
    }  
	
	/**
	 * 时间排序
	 * 
	 * @param mList
	 */
	public static void orderBreakRuleList(List<BreakRuleDataMap> mList) {
		if (mList != null) {
			// Sorts newest first. Times that do not parse as yyyy-MM-dd HH:mm go last.
			Collections.sort(mList,new Comparator<BreakRuleDataMap>() {

				@Override
				public int compare(BreakRuleDataMap arg0, BreakRuleDataMap arg1) {

					// Each comparison parses both times again.
					Date date1 = DateUtil.stringToDate(arg0.time);
					Date date2 = DateUtil.stringToDate(arg1.time);
					if (date1 == null || date2 == null) {
						// Yields 1 when only arg0 fails to parse, -1 when only arg1 fails, and 0
						// when both fail.
						return (date1 == null ? 1 : 0) - (date2 == null ? 1 : 0);
					}
					// Reversing the arguments sorts in descending order, newest first.
					// Collections.sort is stable, so entries that compare equal keep their order,
					// and mList is sorted in place.
					return date2.compareTo(date1);
				}
			});
		}
	}

	/**
	 * 获取现在的时间
	 * 
	 * @return
	 */
	public static String getNowTime() {
		String dataTime;
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		dataTime = sdf.format(new Date());
		return dataTime;
	}

	/**
	 * 获取没有秒之后的时间 yyyy-MM-dd HH:mm
	 * 
	 * @param time
	 * @return
	 */
	public static String getNoSecondTime(String time) {
		String time2 = time;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			// parse(String) reads the "yyyy-MM-dd HH:mm" prefix and ignores the trailing seconds,
			// so formatting the date again drops them. If the parse fails, the original string is
			// returned unchanged.
			date = sdf.parse(time2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date != null) {
			time2 = sdf.format(date);
		}
		return time2;
	}

	/**
	 * 是否是常有车辆
	 * 
	 * @param carNum
	 * @return
	 */
	public static boolean isContCar(Context mContext,String carNum) {
		String aopsId = Preferences.getInstance(mContext)
				.getUid();
		// True when any of the user's stored cars has the same plate after hyphens are removed;
		// the compare is case-sensitive.
		List<Car> auto_carList = (List<Car>) DBHelper.getDatabaseDAO().query(
				"aopsId=" + aopsId, Car.class);
		if(auto_carList != null){
			for (Car car : auto_carList) {
					if (car.getCarNo().replaceAll("-","").equals(carNum.replaceAll("-", ""))) {
						return true;
					}
			}
		
		}
		
		return false;
	}

	/**
	 * 查询频率是否超过
	 * 
	 * @param mContext
	 * @param queryTime
	 * @param carnum
	 * @return
	 */
	public static boolean isOverTime(Context mContext,String queryTime, String carnum) {
		String nowTine = BreakRuleTools.getNowTime();
		// Defaults to true, so a ParseException caught below leaves the query allowed.
		boolean isTTimes = true;
		// The window is 48 hours for stored cars and 120 for others. A query made 50 hours ago
		// gives true for a stored car and false for any other car.
		if (isContCar(mContext, carnum)) {
			// 常用车 48小时
			try {
				isTTimes = DateCompare(nowTine, queryTime, 48);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 非常用车 120小时
			try {
				isTTimes = DateCompare(nowTine, queryTime, 120);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return isTTimes;
	}
	/**
	 * ArrayList list to JspnArray
	 * @param list
	 * @return
	 */
	public static JSONArray listToJsonArray(ArrayList<Car> list) {
		JSONArray array = new JSONArray();
		if(list != null){
			for (int i = 0; i < list.size(); i++) {
				//只存放5条数据
				if(i>=5){
					break;
				}
				JSONObject json = new JSONObject();
				try {
					json.put("carNo", list.get(i).getCarNo());
					json.put("frameNo", list.get(i).getFrameNo());
					json.put("engineNo", list.get(i).getEngineNo());
					array.put(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return array;
	}
	/**
	 * 将新car对象放在JsonObject中，取出并且添加到list中
	 * @param json
	 * @param list
	 * @return
	 */
	public static ArrayList<Car> jsonPutIntoList(JSONObject json, ArrayList<Car> list) {
		// mList serves only as a buffer for the truncation below.
		ArrayList<Car> mList = new ArrayList<Car>();
		if(list == null){
			list = new ArrayList<Car>();;
		}
		if(json != null) {
			Car car = new Car();
			try {
				// If a key is missing, the car is not added, but the dedupe and truncation still
				// run on the existing list.
				car.setCarNo(json.getString("carNo"));
				car.setFrameNo(json.getString("frameNo"));
				car.setEngineNo(json.getString("engineNo"));
				// The new car goes to index 0, so the dedupe below keeps it and removes any older
				// entry with the same plate.
				list.add(0, car);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//去除重复车牌号的数据
			for (int i = 0; i < list.size(); i++) {
				// j walks backwards, so removing index j does not shift the indexes still to be
				// checked. Example: [A,B,A,C] becomes [A,B,C].
				for (int j = list.size() - 1; j > i; j--) {
					if (list.get(i).getCarNo().equals(list.get(j).getCarNo())) {
						list.remove(j);
					}
				}
			}
			//如果大于五辆车，只取前五辆
			if(list.size() > 5){
				mList.addAll(list.subList(0, 5));
				list.clear();
				list.addAll(mList);
			}
		} 
	
		return list;
	}
	/**
	 * JsonString to ArrayList
	 * @param sJSON
	 * @return
	 */
	public static ArrayList<Car> JsonArrayToList(String sJSON){
		ArrayList<Car> list = new ArrayList<Car>();
		JSONArray array;
		try {
			// Text that is not valid JSON gives an empty list with nothing logged.
			array = new JSONArray(sJSON);
			for (int i = 0; i < array.length(); i++) {
				if(i>=5){
					break;
				}
				Car car = new Car();
				JSONObject json;
				try {
					// At most five cars are read, and an element missing any of the three keys is
					// skipped.
					json = (JSONObject) array.get(i);
					car.setCarNo(json.getString("carNo"));
					car.setFrameNo(json.getString("frameNo"));
					car.setEngineNo(json.getString("engineNo"));
					list.add(car);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e1) {
		}
		return list;
	}
}
