package com.pingan.carowner.activity;

import com.pingan.carowner.entity.HeadLineNewsModel;

import java.util.Comparator;

/**
 * 新闻按展示时间由新到旧排列，最新的在列表顶部。
 */
public class NewsTimeComparator implements Comparator<HeadLineNewsModel> {

	private final HeadLineNewsActivity activity;

	public NewsTimeComparator(HeadLineNewsActivity activity) {
		this.activity = activity;
	}

	/** 按展示时间由新到旧 */
	@Override
	public int compare(HeadLineNewsModel lhs, HeadLineNewsModel rhs) {
		if (lhs.displayTime == rhs.displayTime) {
			return 0;
		}
		return lhs.displayTime > rhs.displayTime ? -1 : 1;
	}
}
