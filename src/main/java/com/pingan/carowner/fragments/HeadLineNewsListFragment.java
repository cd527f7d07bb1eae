/*
 * Shows a pull-to-refresh list of headline news that can be pulled at both ends, and opens a
 * detail web page for a tapped item. The caller passes the list in through setNews and keeps
 * owning it, so after changing it the caller must call notifyDataSetChanged. The caller finishes a
 * refresh with onRefreshComplete. getFirstNews and getLastNews return the ends of the list, or
 * null when it is unset or empty.
 */
package com.pingan.carowner.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.HeadlineDetailWebViewActivity;
import com.pingan.carowner.adapter.HeadLineNewsAdapter;
import com.pingan.carowner.entity.HeadLineNewsModel;
import com.pingan.carowner.lib.ui.HintView;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.manager.HeadlineManager;

import java.util.List;

public class HeadLineNewsListFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final String TAG = HeadLineNewsListFragment.class.getSimpleName();

	private View contentView;
	private PullToRefreshListView pullListview;
	private HeadLineNewsAdapter adapter;
	private List<HeadLineNewsModel> newsList;
	private HintView hintView;
	/**
	 * External refresh listener. Whether it replaces this fragment on the list or sits behind it
	 * depends on whether it was set before onCreateView.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;

	public void addOnRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public HeadLineNewsModel getFirstNews() {
		if (newsList == null || newsList.isEmpty()) {
			return null;
		}
		return newsList.get(0);
	}

	public HeadLineNewsModel getLastNews() {
		if (newsList == null || newsList.isEmpty()) {
			return null;
		}
		return newsList.get(newsList.size() - 1);
	}

	public void moveToTop() {
		if (pullListview != null) {
			pullListview.getRefreshableView().setSelection(0);
		}
	}

	public void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's XML layout params are not resolved against
		// the container.
		contentView = inflater.inflate(R.layout.headlinenews_fragment_layout, null);
		hintView = (HintView) contentView.findViewById(R.id.headlinenews_list_fragment_hintnews);
		pullListview = (PullToRefreshListView) contentView.findViewById(R.id.headlinenews_list_fragment_lv);
		pullListview.setOnRefreshListener(this);
		pullListview.setMode(PullToRefreshBase.Mode.BOTH);
		// A listener set before the view exists replaces this fragment as the refresh listener, so
		// the pull-down label update in onPullDownToRefresh is then skipped. A listener set later
		// is reached only through forwarding.
		if (onRefreshListener != null) {
			pullListview.setOnRefreshListener(onRefreshListener);
		}
		pullListview.setOnItemClickListener(this);

		// Covers setNews called before the view existed. After onDestroyView the adapter is null,
		// so a new adapter is built over the same list.
		if (newsList != null) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				adapter = new HeadLineNewsAdapter(getActivity(), newsList);
				pullListview.setAdapter(adapter);
			}
		}

		return contentView;
	}

	@Override
    public void onDestroyView() {
        LogUtil.d(TAG, "onDestroyView");
        // The adapter is released with the view, so a later onCreateView builds a new one.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        super.onDestroyView();
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looks up the model by the row id cast to int, so the adapter's ids must match indexes in
		// newsList.
		HeadLineNewsModel model = newsList.get((int) id);
		HeadlineDetailWebViewActivity.startThisWebActivity(getActivity(), model);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label is fetched from HeadlineManager on every pull-down and is shown while
		// refreshing.
		String label = HeadlineManager.getInstance().getRefreshLabel();
		pullListview.getLoadingLayoutProxy().setRefreshingLabel(label);
		if (onRefreshListener != null) {
			onRefreshListener.onPullDownToRefresh(refreshView);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (onRefreshListener != null) {
			onRefreshListener.onPullUpToRefresh(refreshView);
		}
	}

	public void onRefreshComplete() {
		if (pullListview != null) {
			pullListview.onRefreshComplete();
		}
	}

	// 更新参数newsList数据后需要调用notifyDataSetChanged
	public void setNews(List<HeadLineNewsModel> newsList) {
		this.newsList = newsList;
		// While attached, a new adapter is built and set at once, which needs pullListview to
		// exist. Before attachment only the list is stored, and onCreateView builds the adapter.
		if (isAdded()) {
			adapter = new HeadLineNewsAdapter(getActivity(), newsList);
			pullListview.setAdapter(adapter);
		}
	}

	public void showHintMsg(String msg) {
		if (hintView != null) {
			hintView.show(msg);
		}
	}

}
