/*
 * Builds the add/edit address form for one Address, fills it from that object, and on confirm
 * validates the input and asks the hosting MyDistributionAdressActivity to send an add or update
 * request. The context passed in must be that activity, since every click handler casts it.
 * Tapping the region field saves the typed text onto the activity's static mAddress before opening
 * the province picker. The confirm handler writes the typed values back into the given Address,
 * builds the request, then checks the fields in a fixed order before sending.
 */
package com.pingan.carowner.mydistributionadress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.ClearEditText;

public class AddAddressView {
	private Context mContext;

	public AddAddressView(Context context) {
		mContext = context;
	}

	public View getAddAddressView(final Address mAddress) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_editadress, null);
		final ClearEditText nameClearEditText = (ClearEditText) view.findViewById(R.id.name_clearditText);
		final ClearEditText telClearEditText = (ClearEditText) view.findViewById(R.id.tel_clearditText);
		final TextView cityTextView = (TextView) view.findViewById(R.id.city_clearditText);
		final CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.default_check);
		final ClearEditText adressClearEditText = (ClearEditText) view.findViewById(R.id.adress_clearditText);
		final LinearLayout lin = (LinearLayout) view.findViewById(R.id.default_check_lin);
		Button okButton = (Button) view.findViewById(R.id.btn_ok);
		nameClearEditText.setText(mAddress.name);
		telClearEditText.setText(mAddress.tel);
		adressClearEditText.setText(mAddress.addressName);
		// Only the exact value "Y" pre-checks the default box; "" or "N" leave it unchecked.
		if (mAddress.defaultFlag.equals("Y")) {
			mCheckBox.setChecked(true);
		}
		// When the province name contains any of these four names, only city and area are shown;
		// otherwise the province name is put in front of them.
		if (mAddress.provinceName.contains("北京") || mAddress.provinceName.contains("上海") || mAddress.provinceName.contains("重庆") || mAddress.provinceName.contains("天津")) {
			cityTextView.setText(mAddress.cityName + mAddress.areaName);
		}else{
			cityTextView.setText(mAddress.provinceName + mAddress.cityName + mAddress.areaName);
		}
		// With no saved addresses the new one must become the default, so the choice is hidden and
		// the box is forced on.
		if (MyDistributionAdressActivity.addressSize == 0) {
			lin.setVisibility(View.GONE);
			BreakRuleLogger.log("checkbox gone");
			mCheckBox.setChecked(true);
		}
		cityTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These writes go to the activity's static address, not the mAddress parameter, so
				// the typed values are kept on that object while the province list is shown.
				MyDistributionAdressActivity.mAddress.name = nameClearEditText.getText().toString();
				MyDistributionAdressActivity.mAddress.addressName = adressClearEditText.getText().toString();
				MyDistributionAdressActivity.mAddress.tel = telClearEditText.getText().toString();
				((MyDistributionAdressActivity) mContext).showPrivinceList();

			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAddress.name = nameClearEditText.getText().toString();
				mAddress.addressName = adressClearEditText.getText().toString();
				mAddress.tel = telClearEditText.getText().toString();
				// Params are built before validation and captured by the dialog listener below, so
				// a request sent after confirmation carries the values read at this click.
				final RequestParams params = new RequestParams();
				params.add("addressID", mAddress.addressID);
				params.add("aopsID", MyDistributionAdressActivity.aopsID);
				params.add("provinceID", mAddress.provinceID);
				params.add("cityID", mAddress.cityID);
				params.add("contact", mAddress.name);
				params.add("contactNo", mAddress.tel);
				params.add("areaID", mAddress.areaID);
				params.add("addressName", mAddress.addressName);
				params.add("orderID", "");
				if (mCheckBox.isChecked()) {
					params.add("defaultFlag", "Y");
				} else {
					params.add("defaultFlag", "N");
				}
				// Checks stop at the first empty field and show its prompt; the three region IDs
				// share one prompt. A number that fails verifyMobileNo is not rejected, only sent
				// for confirmation.
				if (mAddress.name.length() == 0) {
					((MyDistributionAdressActivity) mContext).showDialog("请输入联系人");
				} else if (mAddress.tel.length() == 0) {
					((MyDistributionAdressActivity) mContext).showDialog("请输入联系电话");

				} else if (mAddress.cityID.length() == 0) {
					((MyDistributionAdressActivity) mContext).showDialog("请选择地区");
				} else if (mAddress.areaID.length() == 0) {
					((MyDistributionAdressActivity) mContext).showDialog("请选择地区");
				} else if (mAddress.provinceID.length() == 0) {
					((MyDistributionAdressActivity) mContext).showDialog("请选择地区");
				} else if (mAddress.addressName.length() == 0) {
					((MyDistributionAdressActivity) mContext).showDialog("请输入详细地址");
				}else if(Tools.verifyMobileNo(mAddress.tel)){
					// isAdd "0" marks an entry opened from the list and is sent as an update with
					// code 3; any other value is sent as an add with code 2.
					if (mAddress.isAdd.equals("0")) {
						((MyDistributionAdressActivity) mContext).sendMessage(params, Constants.UPDATE_ADRESS, 3);
					} else {
						((MyDistributionAdressActivity) mContext).sendMessage(params, Constants.ADD_ADRESS, 2);
					}
				}else{
					// Only the left button is given a listener, and it repeats the same add/update
					// dispatch as the verified path.
					MessageDialogUtil.showAlertDialog(mContext, "温馨提示", "你可能输错手机号码，是否保存", "确定", "取消");
					MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
						
						@Override
						public void onClick() {
							if (mAddress.isAdd.equals("0")) {
								((MyDistributionAdressActivity) mContext).sendMessage(params, Constants.UPDATE_ADRESS, 3);
							} else {
								((MyDistributionAdressActivity) mContext).sendMessage(params, Constants.ADD_ADRESS, 2);
							}
						}
					});
				}
			}
		});
		return view;
	}
}
