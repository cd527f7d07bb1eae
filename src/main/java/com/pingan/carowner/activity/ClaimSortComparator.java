package com.pingan.carowner.activity;

import com.pingan.carowner.entity.ClaimsInfo;

import java.util.Comparator;
import java.util.Date;

/**
 * 理赔案件按报案时间从新到旧排列。
 */
public class ClaimSortComparator implements Comparator<ClaimsInfo> {

	private final ClaimListActivity activity;

	public ClaimSortComparator(ClaimListActivity activity) {
		this.activity = activity;
	}

	/** 报案时间新的在前；解析不了的时间排在最后 */
	@Override
	public int compare(ClaimsInfo lhs, ClaimsInfo rhs) {
		Date d1 = ClaimListActivity.DateParser.parseDate(lhs.getReportTime());
		Date d2 = ClaimListActivity.DateParser.parseDate(rhs.getReportTime());
		if (d1 == null && d2 == null) {
			return 0;
		} else if (d1 == null) {
			return 1;
		} else if (d2 == null) {
			return -1;
		}
		return d2.compareTo(d1);
	}
}
