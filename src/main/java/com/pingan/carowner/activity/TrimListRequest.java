package com.pingan.carowner.activity;

import android.content.Context;

import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.CarQuoteInstyleBean;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.BitmapLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车价评估：取一个车系的各年款车型，按年份分组，显示当前年份的车型。
 */
public class TrimListRequest extends BaseRequest {

	private final PAHaoCheSelectInStyleActivity activity;
	private final String serialId;

	public TrimListRequest(Context context, PAHaoCheSelectInStyleActivity activity, String serialId) {
		super(context);
		this.activity = activity;
		this.serialId = serialId;
		getParams().put("serialId", serialId);
	}

	@Override
	public String getUrl() {
		return Constants.HOST + "do/app/haoche/getTrimList.json";
	}

	@Override
	public void onSuccess(JSONObject json) {
		// data.trims[{id, trimName, year}]：按年份分组，年份由新到旧
		JSONObject data = json.optJSONObject("data");
		JSONArray trims = data == null ? null : data.optJSONArray("trims");
		Map<String, Object> byYear = new HashMap<String, Object>();
		for (int i = 0; trims != null && i < trims.length(); i++) {
			JSONObject item = trims.optJSONObject(i);
			if (item == null) {
				continue;
			}
			CarQuoteInstyleBean trim = new CarQuoteInstyleBean();
			trim.setId(item.optString("id"));
			trim.setTrimName(item.optString("trimName"));
			trim.setSerialId(serialId);
			trim.setKey(item.optString("year"));
			@SuppressWarnings("unchecked")
			List<CarQuoteInstyleBean> list = (List<CarQuoteInstyleBean>) byYear.get(trim.getKey());
			if (list == null) {
				list = new ArrayList<CarQuoteInstyleBean>();
				byYear.put(trim.getKey(), list);
			}
			list.add(trim);
		}
		activity.extras = byYear;
		activity.years = activity.sortDescending(byYear.keySet().toArray());
		if (activity.years.length == 0) {
			return;
		}
		if (activity.curInYear == null || !byYear.containsKey(activity.curInYear)) {
			activity.curInYear = activity.years[0].toString();
		}
		activity.brandTv.setText(activity.curInYear + "款");
		@SuppressWarnings("unchecked")
		List<CarQuoteInstyleBean> current = (List<CarQuoteInstyleBean>) byYear.get(activity.curInYear);
		activity.addTrimButtons(current);
	}

	@Override
	public void onFailure(int code, String message) {
		BitmapLoader.showToast(activity, "网络不可用");
	}
}
