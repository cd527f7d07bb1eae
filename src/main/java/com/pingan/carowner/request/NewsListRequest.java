package com.pingan.carowner.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.entity.HeadLineNewsModel;
import com.pingan.carowner.lib.net.request.BaseRequest;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.manager.HeadlineManager;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.entity.GategoryJson;
import com.pingan.carowner.request.entity.HeadLineBaseJsonEntity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车头条资讯列表：按频道取资讯，可用 min/max_behot_time 取更新或更早的一页。
 * 应答 {ret, msg, data}，data 为 {cursor, data:[资讯]}。
 */
public class NewsListRequest extends BaseRequest {

	/** 资讯列表 */
	public static final String URL_NEWS_LIST = Constants.HOST + "do/app/news/newsList.json";

	private static final String TAG = "NewsListRequest";

	private String accessToken;
	private final String channelId;
	private long minBehotTime;
	private long maxBehotTime;

	public NewsListRequest(Context context, String accessToken, String channelId) {
		super(context);
		this.accessToken = accessToken;
		this.channelId = channelId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/** 取比这个时间更新的资讯（下拉刷新） */
	public void setMinHebotTime(long time) {
		this.minBehotTime = time;
		this.maxBehotTime = 0;
	}

	/** 取比这个时间更早的资讯（上拉加载） */
	public void setMaxHebotTime(long time) {
		this.maxBehotTime = time;
		this.minBehotTime = 0;
	}

	@Override
	public String getUrl() {
		return URL_NEWS_LIST;
	}

	@Override
	public java.util.Map<String, String> getParams() {
		java.util.Map<String, String> params = super.getParams();
		params.put("access_token", accessToken == null ? "" : accessToken);
		params.put("category", channelId);
		if (minBehotTime > 0) {
			params.put("min_behot_time", String.valueOf(minBehotTime));
		} else {
			params.remove("min_behot_time");
		}
		if (maxBehotTime > 0) {
			params.put("max_behot_time", String.valueOf(maxBehotTime));
		} else {
			params.remove("max_behot_time");
		}
		return params;
	}

	@Override
	public void onSuccess(JSONObject json) {
		HeadLineBaseJsonEntity base;
		try {
			base = HeadLineBaseJsonEntity.createBaseJson(json.toString());
		} catch (Exception e) {
			onFaliled(new ErrorListener.ErrorInfo(-1, "资讯数据格式错误"));
			return;
		}
		if (base == null || !base.isSuccess()) {
			onFaliled(new ErrorListener.ErrorInfo(base == null ? -1 : base.ret, base == null ? "" : base.msg));
			return;
		}
		long cursor = 0;
		List<HeadLineNewsModel> list = new ArrayList<HeadLineNewsModel>();
		try {
			GategoryJson page = JSON.parseObject(base.data, GategoryJson.class);
			if (page != null) {
				cursor = page.cursor;
				if (page.data != null) {
					list = JSON.parseArray(page.data, HeadLineNewsModel.class);
				}
			}
		} catch (Exception e) {
			onFaliled(new ErrorListener.ErrorInfo(-1, "资讯数据格式错误"));
			return;
		}
		if (list == null || list.isEmpty()) {
			onFaliled(new ErrorListener.ErrorInfo(-1, "暂无资讯"));
			return;
		}
		onNewsLoaded(cursor, list);
	}

	@Override
	public void onFailure(int code, String message) {
		onFaliled(new ErrorListener.ErrorInfo(code, message));
	}

	/**
	 * 取资讯失败
	 */
	public void onFaliled(ErrorListener.ErrorInfo error) {
		LogUtil.w(TAG, "news list failed: " + error);
	}

	/**
	 * 取到一页资讯；timestamp 为本页的游标
	 */
	protected void onNewsLoaded(long timestamp, List<HeadLineNewsModel> list) {
		HeadlineManager.getInstance().onNewsLoaded(list.size());
	}
}
