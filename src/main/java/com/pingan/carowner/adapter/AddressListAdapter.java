package com.pingan.carowner.adapter;

import android.content.Context;
import android.view.View;

import com.pingan.carowner.lib.util.Address;

import java.util.List;

/**
 * 配送地址列表：收货人、电话和地址（默认地址标出）；点击编辑，长按删除。
 */
public class AddressListAdapter extends TextRowAdapter<Address> {

	/**
	 * 地址的操作
	 */
	public interface OnAddressActionListener {
		void onEditAddress(Address address);

		void onAddAddress();

		void onDeleteAddress(Address address);
	}

	private final OnAddressActionListener listener;

	public AddressListAdapter(Context context, List<Address> addresses, OnAddressActionListener listener) {
		super(context, addresses);
		this.listener = listener;
	}

	@Override
	protected String title(Address item) {
		return join(item.name, item.phone, "Y".equals(item.isDefault) ? "[默认]" : "");
	}

	@Override
	protected String detail(Address item) {
		return join(item.province + item.city + item.area, item.detail);
	}

	@Override
	protected void bind(View row, final Address item, int position) {
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onEditAddress(item);
			}
		});
		row.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				listener.onDeleteAddress(item);
				return true;
			}
		});
	}
}
