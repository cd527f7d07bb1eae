/*
 * Shows delivery addresses one row per Address and turns delete and set-default taps into requests
 * sent through the hosting MyDistributionAdressActivity. Row text comes from the name, phone and
 * place names, and button and icon visibility comes from the edit and defaultFlag fields. A tap
 * stores the Address in the activity's static mAddress and sends its addressID with the activity's
 * static aopsID. The tap also passes code 4 (delete) or 5 (set default), the codes
 * AddressSendMessage.onAddressListener switches on.
 */
package com.pingan.carowner.mydistributionadress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class AddressListViewAdapter extends BaseAdapter {

	/**
	 * The adapter copies the caller's references into its own list, so later adds or removes on
	 * the caller's list do not change the rows.
	 */
	private List<Address> mList = new ArrayList<Address>();
	private Context mContext;

	public AddressListViewAdapter(Context context, List<Address> list) {
		mContext = context;
		mList.clear();
		mList.addAll(list);
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View itemView = LayoutInflater.from(mContext).inflate(
				R.layout.address_list_text, null);

		holder.nameText = (TextView) itemView.findViewById(R.id.people_name);
		holder.telText = (TextView) itemView.findViewById(R.id.people_tel);
		holder.addressText = (TextView) itemView
				.findViewById(R.id.people_address);
		holder.delButton = (Button) itemView.findViewById(R.id.del_btn);
		holder.defaultButton = (Button) itemView.findViewById(R.id.defult_btn);
		holder.defaultImage = (ImageView) itemView
				.findViewById(R.id.defult_image);
		holder.nextImage = (ImageView) itemView.findViewById(R.id.next);
		itemView.setTag(holder);

		holder.nameText.setText(mList.get(position).name);
		holder.telText.setText(mList.get(position).tel);
		// If the province name contains any of the four listed municipality names, the text starts
		// at the city name. For example, cityName "A", areaName "B" and addressName "C" give
		// "ABC", while another province would give the province name followed by "ABC".
		if (mList.get(position).provinceName.contains("北京")||mList.get(position).provinceName.contains("上海")
				||mList.get(position).provinceName.contains("重庆")||mList.get(position).provinceName.contains("天津")) {
			holder.addressText.setText(mList.get(position).cityName
					+ mList.get(position).areaName
					+ mList.get(position).addressName);
		}else {
			holder.addressText.setText(mList.get(position).provinceName
					+ mList.get(position).cityName
					+ mList.get(position).areaName
					+ mList.get(position).addressName);
		}


		// The set-default button appears only in edit mode (edit "Y") and only on a row that is
		// not already the default.
		if (mList.get(position).edit.equals("Y")) {
			if (!mList.get(position).defaultFlag.equals("Y")) {
				holder.defaultButton.setVisibility(View.VISIBLE);
			} else {
				holder.defaultButton.setVisibility(View.GONE);
			}
		} else {
			holder.defaultButton.setVisibility(View.GONE);
		}

		// Edit mode swaps the trailing next arrow for the delete button.
		if (mList.get(position).edit.equals("Y")) {
			holder.delButton.setVisibility(View.VISIBLE);
			holder.nextImage.setVisibility(View.GONE);
		} else {
			holder.delButton.setVisibility(View.GONE);
			holder.nextImage.setVisibility(View.VISIBLE);
		}

		// The default marker shows only outside edit mode, so in edit mode a default row shows
		// neither the marker nor the set-default button.
		if (mList.get(position).defaultFlag.equals("Y")
				&& !mList.get(position).edit.equals("Y")) {
			holder.defaultImage.setVisibility(View.VISIBLE);
		} else {
			holder.defaultImage.setVisibility(View.GONE);
		}

		holder.delButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The cast below needs mContext to be a MyDistributionAdressActivity, or it throws
				// ClassCastException.
				MyDistributionAdressActivity.mAddress = mList.get(position);
				RequestParams params = new RequestParams();
				params.add("addressID", mList.get(position).addressID);  //收件地址序号
				params.add("aopsID", MyDistributionAdressActivity.aopsID);
				((MyDistributionAdressActivity) mContext).sendMessage(params,
						Constants.DELETE_ADRESS, 4);

			}

		});

		holder.defaultButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This sends the same parameters as delete but with code 5; if that reply fails,
				// AddressSendMessage shows an error dialog and calls getAddressView.
				MyDistributionAdressActivity.mAddress = mList.get(position);
				RequestParams params = new RequestParams();
				params.add("addressID", mList.get(position).addressID);  //收件地址序号
				params.add("aopsID", MyDistributionAdressActivity.aopsID);
				((MyDistributionAdressActivity) mContext).sendMessage(params,
						Constants.DEFAULT_ADRESS, 5);

			}
		});

		return itemView;
	}

	class ViewHolder {
		TextView nameText;
		TextView telText;
		TextView addressText;
		Button delButton;
		Button defaultButton;
		ImageView defaultImage, nextImage;
	}

}
