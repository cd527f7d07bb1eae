/*
 * Builds the address list page around a pull-to-refresh list backed by AddressListAdapter; pulling
 * down asks the activity to reload all addresses with the progress display turned off, and
 * stopRefresh ends the pull state.
 */
package com.pingan.carowner.mydistributionadress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class AddressListView {
	private List<Address> mList;
	private Context mContext;
	private AddressListAdapter mAdapter;
	private PullToRefreshListView mListView;

	public AddressListView(Context context) {
		mContext = context;
	}

	public View getAdressView(List<Address> list) {
		mList = list;
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_address_list, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.adress_list);
		mAdapter = new AddressListAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);
		// Only pulling from the top triggers a refresh.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setHeaderScroll(-mListView.getHeaderSize());
		mListView.setEnabled(false);
		mListView.requestFocus();
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				AddressSendMessage.showProgressEnabled = false;
				((MyDistributionAdressActivity) mContext).getAllAddressData();	
			}
		});
		return view;
	}
	public void stopRefresh() {
		// The null check lets stopRefresh run before getAdressView has built the list;
		// stratRefresh has no such check and needs the list built first.
		if (mListView != null) {
			mListView.onRefreshComplete();
		}
	}
	public void stratRefresh() {
		mListView.setRefreshing();
	}
}
