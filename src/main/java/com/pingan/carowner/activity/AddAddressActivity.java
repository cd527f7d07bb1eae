/*
 * Edit form for a single delivery address, used both to add and to update. onCreate decodes the
 * address from the "data" extra and reads the update and no-address flags before initViews,
 * because initViews fills the fields from address and from those flags. The click listeners
 * receive this activity and call back into submit, showAlert and the loading helpers. submit sends
 * a SaveAddressTask through RequestManager.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.Address;
import com.pingan.carowner.lib.util.AddressCodec;
import com.pingan.carowner.lib.util.BitmapLoader;

/**
 * 添加地址界面
 */
public class AddAddressActivity extends BaseUserActivity {
    private TextView titleText;

    ClearEditText nameEdit;
    ClearEditText telEdit;
    TextView cityText;
    CheckBox defaultCheck;
    ClearEditText addressEdit;

    private RelativeLayout defaultLayout;
    private Button okButton;
    private TextView deleteText;
    private LinearLayout deleteLayout;

    boolean isUpdate;
    Address address;
    boolean noAddress;
    private String data;

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("配送地址");

        nameEdit = (ClearEditText) findViewById(R.id.name_clearditText);
        telEdit = (ClearEditText) findViewById(R.id.tel_clearditText);
        cityText = (TextView) findViewById(R.id.city_clearditText);
        defaultCheck = (CheckBox) findViewById(R.id.default_check);
        addressEdit = (ClearEditText) findViewById(R.id.adress_clearditText);
        defaultLayout = (RelativeLayout) findViewById(R.id.default_check_lin);
        okButton = (Button) findViewById(R.id.btn_ok);
        deleteText = (TextView) findViewById(R.id.address_del);
        deleteLayout = (LinearLayout) findViewById(R.id.del_address_linearLayout);

        // The delete row is shown only when editing an existing address.
        if (!isUpdate) {
            deleteLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
        }
        // If the address is already the default, or the user has no addresses yet, the default
        // option is hidden and forced on, so submit always sends true in those cases.
        if (address.isDefault.equals("Y") || noAddress) {
            defaultLayout.setVisibility(View.GONE);
            defaultCheck.setChecked(true);
        }
        nameEdit.setText(address.name);
        // Puts the cursor after the filled-in name instead of at its start.
        nameEdit.setSelection(nameEdit.getText().toString().length());
        telEdit.setText(address.phone);
        addressEdit.setText(address.detail);

        // For the four municipalities the province is left out of the shown region text. For
        // example, a province containing 北京 shows city+area, while any other province shows
        // province+city+area.
        if (isMunicipality()) {
            cityText.setText(address.city + address.area);
        } else {
            cityText.setText(address.province + address.city + address.area);
        }


        deleteLayout.setOnClickListener(new DeleteAddressClickListener(this));
        cityText.setOnClickListener(new CityClickListener(this));
        okButton.setOnClickListener(new ConfirmClickListener(this));
    }

    final void showAlert(String message) {
        MessageDialogUtil.showAlertDialog(this, "温馨提示", message, "确定", "");
    }

    /**
     * Shows the loading dialog first, then queues the save. The default flag is taken from the
     * checkbox at the moment of submitting.
     */
    final void submit() {
        showLoading();
        SaveAddressTask cb = new SaveAddressTask(this, this, address, isUpdate,defaultCheck.isChecked());
        RequestManager.getInstance().execute(this, cb);
    }

    /**
     * Uses substring matching, so any province text containing one of the four names counts.
     */
    private boolean isMunicipality() {
        return address.province.contains("北京") || address.province.contains("上海") || address.province.contains("重庆") || address.province.contains("天津");
    }


    final void showLoading() {
        MessageDialogUtil.showLoadingDialog(this, "请稍后……", false);
    }

    final void dismissLoading() {
        MessageDialogUtil.dismissLoadingDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_editdddress_activity);
        // The extra keys are spelled "isUpData" and "isNoAdress", matching what callers put, for
        // example AddressListActivity.
        isUpdate = getIntent().getBooleanExtra("isUpData", false);
        noAddress = getIntent().getBooleanExtra("isNoAdress", false);
        data = getIntent().getStringExtra("data");
        address = AddressCodec.decode(data);
        initViews();
        // Must come after initViews, which assigns titleText.
        BitmapLoader.styleTitle(this, titleText);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


}
