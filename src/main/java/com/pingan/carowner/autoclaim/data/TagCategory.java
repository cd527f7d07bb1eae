package com.pingan.carowner.autoclaim.data;

import org.json.JSONArray;

/**
 * 服务评价中某一星级的评价标签: star 为星级, tags 为该星级可选的标签。
 */
public class TagCategory {
	public JSONArray star;
	public JSONArray tags;
}
