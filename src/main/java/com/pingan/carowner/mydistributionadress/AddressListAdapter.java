/*
 * Adapts the address list for a list view, with one extra trailing row that opens the add form.
 * Every click path writes the activity's static mAddress and then calls back into
 * MyDistributionAdressActivity, so the context must be that activity. Tapping an address reuses
 * that list entry for editing, tapping the trailing row starts a blank entry unless the limit is
 * reached, and a long press confirms and sends a delete request.
 */
package com.pingan.carowner.mydistributionadress;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {
	/**
	 * Holds a copy of the caller's list references plus the placeholder, so adding the placeholder
	 * leaves the caller's list unchanged.
	 */
	private List<Address> mList = new ArrayList<Address>();
	private Context mContext;

	public AddressListAdapter(Context context, List<Address> list) {
		mContext = context;
		mList.clear();
		mList.addAll(list);
		// trailing placeholder entry backs the "add new address" row
		mList.add(new Address());

	}

	@Override
	public int getCount() {
		// Includes the placeholder, so two saved addresses give a count of 3.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		public LinearLayout mLinearLayout;
		public TextView nameText;
		public TextView telText;
		public TextView addressText;
		public TextView defaultText;
		public RelativeLayout mRelativeLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder = new ViewHolder();
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.address_list_item, null);
		holder.nameText = (TextView) itemView.findViewById(R.id.people_name);
		holder.telText = (TextView) itemView.findViewById(R.id.people_tel);
		holder.addressText = (TextView) itemView.findViewById(R.id.people_address);
		holder.defaultText = (TextView) itemView.findViewById(R.id.moren);
		holder.mLinearLayout = (LinearLayout) itemView.findViewById(R.id.address_item);
		holder.mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.add_new_adress_item);
		itemView.setTag(holder);
		holder.nameText.setTextColor(Color.rgb(120, 120, 120));
		holder.telText.setTextColor(Color.rgb(150, 150, 150));
		holder.addressText.setTextColor(Color.rgb(150, 150, 150));
		// The last position is always the placeholder, so it shows only the add row; its empty
		// fields leave the texts below blank.
		if (position == mList.size() - 1) {
			holder.mRelativeLayout.setVisibility(View.VISIBLE);
			holder.mLinearLayout.setVisibility(View.GONE);
		} else {
			holder.mRelativeLayout.setVisibility(View.GONE);
			holder.mLinearLayout.setVisibility(View.VISIBLE);
		}
		holder.nameText.setText(mList.get(position).name);
		holder.telText.setText(mList.get(position).tel);
		// Province names containing any of the four listed names are left out and the detail is
		// joined without a space; other addresses get the province and a space before the detail.
		if(mList.get(position).provinceName.contains("北京") || mList.get(position).provinceName.contains("上海")|| mList.get(position).provinceName.contains("重庆")|| mList.get(position).provinceName.contains("天津")){
			holder.addressText.setText(mList.get(position).cityName + mList.get(position).areaName + mList.get(position).addressName);
		}else{
			holder.addressText.setText(mList.get(position).provinceName + mList.get(position).cityName + mList.get(position).areaName + " "+ mList.get(position).addressName);
		}
		if (mList.get(position).defaultFlag.equals("Y") && !mList.get(position).edit.equals("Y")) {
			holder.defaultText.setVisibility(View.VISIBLE);
		} else {
			holder.defaultText.setVisibility(View.GONE);
		}
		holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The size counts the placeholder, so 6 means five saved addresses, the maximum.
				if (mList.size() >=6) {
					((MyDistributionAdressActivity) mContext).showDialog("最多只能有5个配送地址");
				} else {
					// A fresh blank entry with isAdd "1" makes the form send an add request; edit
					// is set to "" here, not the class default "N".
					MyDistributionAdressActivity.mAddress = new Address();
					MyDistributionAdressActivity.mAddress.addressID = "";
					MyDistributionAdressActivity.mAddress.aopsID = "";
					MyDistributionAdressActivity.mAddress.name = "";
					MyDistributionAdressActivity.mAddress.provinceID = "";
					MyDistributionAdressActivity.mAddress.provinceName = "";
					MyDistributionAdressActivity.mAddress.cityID = "";
					MyDistributionAdressActivity.mAddress.cityName = "";
					MyDistributionAdressActivity.mAddress.areaID = "";
					MyDistributionAdressActivity.mAddress.areaName = "";
					MyDistributionAdressActivity.mAddress.addressName = "";
					MyDistributionAdressActivity.mAddress.orderID = "";
					MyDistributionAdressActivity.mAddress.defaultFlag = "";
					MyDistributionAdressActivity.mAddress.updateDate = "";
					MyDistributionAdressActivity.mAddress.createDate = "";
					MyDistributionAdressActivity.mAddress.tel = "";
					MyDistributionAdressActivity.mAddress.edit = "";
					MyDistributionAdressActivity.mAddress.isAdd = "1";
					((MyDistributionAdressActivity) mContext).setAddAddressView();
				}
			}
		});
		holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyDistributionAdressActivity.mAddress = new Address();
				// The static field now refers to the list entry itself, so edits written by the
				// form change this row's object; the new Address() above is overwritten.
				MyDistributionAdressActivity.mAddress = mList.get(position);
				// isAdd "0" makes the form send an update instead of an add.
				MyDistributionAdressActivity.mAddress.isAdd = "0";
				((MyDistributionAdressActivity) mContext).setAddAddressView();
			}
		});
		// Only the address layout gets this listener, so the placeholder row, whose layout is
		// hidden, offers no delete.
		holder.mLinearLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				MessageDialogUtil.showAlertDialog(mContext,"温馨提示", "是否删除该地址", "是", "否");
				MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
					
					@Override
					public void onClick() {
						// The static field is set to the entry being deleted, and the request
						// carries its addressID and the activity's aopsID with code 4.
						MyDistributionAdressActivity.mAddress = mList.get(position);
						RequestParams params = new RequestParams();
						params.add("addressID", mList.get(position).addressID);
						params.add("aopsID", MyDistributionAdressActivity.aopsID);
						((MyDistributionAdressActivity) mContext).sendMessage(params, Constants.DELETE_ADRESS, 4);
					}
				});
				// Returning true consumes the long press so the normal click handler does not also
				// open the form.
				return true;
			}
		});
		return itemView;
	}
}
