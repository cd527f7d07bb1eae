package com.pingan.carowner.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 城市搜索框的输入：按中文、拼音或首字母筛选城市。
 */
public class SearchTextWatcher implements TextWatcher {

	private ChooseCityActivity chooseCityActivity;
	private ChooseCityActivityForPromotion promotionActivity;

	public SearchTextWatcher(ChooseCityActivity activity) {
		this.chooseCityActivity = activity;
	}

	public SearchTextWatcher(ChooseCityActivityForPromotion activity) {
		this.promotionActivity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/** 有输入时进入搜索并按输入筛选城市，清空时回到完整列表 */
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		if (chooseCityActivity != null) {
			ChooseCityActivity a = chooseCityActivity;
			if (a.filterTask != null) {
				a.filterTask.cancel(true);
			}
			if (text.length() == 0) {
				if (a.isSearching) {
					a.isSearching = false;
					a.exitSearchMode();
				}
				return;
			}
			if (!a.isSearching) {
				a.isSearching = true;
				a.enterSearchMode();
			}
			a.filterTask = a.new CityFilterTask();
			a.filterTask.execute(text);
		} else {
			ChooseCityActivityForPromotion a = promotionActivity;
			if (a.searchTask != null) {
				a.searchTask.cancel(true);
			}
			if (text.length() == 0) {
				if (a.searchMode) {
					a.searchMode = false;
					a.exitSearchMode();
				}
				return;
			}
			if (!a.searchMode) {
				a.searchMode = true;
				a.enterSearchMode();
			}
			a.searchTask = a.new SearchTask();
			a.searchTask.execute(text);
		}
	}
}
