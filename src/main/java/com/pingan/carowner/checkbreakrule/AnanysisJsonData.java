/*
 * Parses the JSON text returned by a traffic-violation query. getFailMessage pulls out the msg
 * field. getSuccessMessage returns null for known result codes and success messages, and otherwise
 * returns the text unchanged. getResultData turns the illegal array into DataMap rows. All results
 * are written into one static list.
 */
package com.pingan.carowner.checkbreakrule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回结果集
 */
public class AnanysisJsonData {

	/**
	 * These are the key names read from each record in the illegal array. Some constants are not
	 * read in these methods.
	 */
	public static String PROOF_NUM = "proofNum";
	public static String BREAK_TIME = "breakTime";
	public static String BREAK_CITY = "breakCity";
	public static String BREAK_ADDRESS = "breakAddress";
	public static String BREAK_RULE = "breakrule";
	public static String CAR_NUM = "carnum";
	public static String BREAK_ADDRESS_CODE = "breakAddressCode";
	public static String POINTS = "points";
	public static String CAPTIAL = "capital";
	public static String LATE_FEE = "lateFee";
	public static String CHARGE = "charge";

	public static String ORDER_ACCESS = "orderAccess";

	public static String IS_ORDER = "isOrder";
	public static String FRAME_NUM = "frameNum";

	public static String CODE = "code";
	public static String LIST_ILLEGAL = "listIllegal";
	public static String DOWN_TIME = "downtime";
	public static String ILLEGAL = "illegal";

	public static String EX_INFO = "exInfo";

	/**
	 * A single static list shared by every caller. getResultData clears and refills it, so lists
	 * it returned earlier change with the next call.
	 */
	private static List<DataMap> mList = new ArrayList<DataMap>();

	/**获取查询失败信息
	 * @param filePath
	 */
	public static String getFailMessage(String filePath) {
		// Returned when the text is not JSON or has no msg field.
		String errormsg = "查询错误";
		try {
			JSONObject jsonobj = new JSONObject(filePath);
			errormsg = jsonobj.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errormsg;
	}

	/**获取查询成功的返回信息
	 * @param jsonText
	 */
	public static String getSuccessMessage(String jsonText) {
		String msgerror = null;
		String code = null;
		try {
			JSONObject jsonobj = new JSONObject(jsonText);
			msgerror = jsonobj.getString("msg");
			code = jsonobj.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns null for codes 208, 203, 205, 207, 399 or 200, or when msg contains "查询成功". Any
		// other reply, such as code "500" with another msg, comes back as the original text.
		// Because msg is read before code, a reply without msg leaves code null as well.
		if (code != null
				&& (code.equals("208") || code.equals("203")
						|| code.equals("205") || code.equals("207"))) {
			jsonText = null;
		} else if (msgerror != null && msgerror.contains("查询成功")) {
			jsonText = null;
		} else if (code != null && code.equals("399")) {
			jsonText = null;
		} else if (code != null && code.equals("200")) {
			jsonText = null;
		}
		return jsonText;
	}

	/**获取返回的数据 直接return出来
	 * @param jsonText
	 */
	public static List<DataMap> getResultData(String jsonText) {
		mList.clear();
		int iscoed = 0;
		DataMap dp;
		String downtime;
		JSONObject jsonobj;
		try {
			jsonobj = new JSONObject(jsonText);
			iscoed = jsonobj.getInt(CODE);
			// Only codes 399, 200 and 208 carry a list; any other code gives null. Every row gets
			// the same downtime value. Malformed or incomplete JSON ends in the catch, which
			// returns the rows parsed so far.
			if (iscoed == 399 || iscoed == 200 || iscoed == 208) {
				JSONObject listIllegalObj = jsonobj.getJSONObject(LIST_ILLEGAL);
				downtime = jsonobj.getString(DOWN_TIME);
				JSONArray array = listIllegalObj.getJSONArray(ILLEGAL);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					dp = new DataMap();
					dp.dataTime = downtime;
					dp.time = object.getString(BREAK_TIME);
					dp.address = object.getString(BREAK_ADDRESS);
					dp.content = object.getString(BREAK_RULE);
					dp.legalnum = object.getString(CAR_NUM);
					dp.price = object.getString(CAPTIAL);
					dp.id = object.getString(BREAK_ADDRESS_CODE);
					dp.score = object.getString(POINTS);
					mList.add(dp);
				}
				return mList;
			} else {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public List<DataMap> getList() {
		return mList;
	}
}
