package com.pingan.carowner.lib.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;

/**
 * 列表没有数据时显示的提示文字。
 */
public class EmptyViewUtil {

	public static void showEmptyView(PullToRefreshListView listView, Context context, String text) {
		TextView empty = new TextView(context);
		empty.setText(text);
		empty.setGravity(Gravity.CENTER);
		empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ViewGroup parent = (ViewGroup) listView.getRefreshableView().getParent();
		if (parent != null) {
			parent.addView(empty);
		}
		listView.setEmptyView(empty);
	}

	public static void setEmptyView(PullToRefreshListView listView, LayoutInflater inflater, String text) {
		showEmptyView(listView, inflater.getContext(), text);
	}
}
