/*
 * Shows the user's delivery addresses in a pull-to-refresh list. The list is loaded by
 * LoadAddressListTask through RequestManager, either directly with a loading dialog or by
 * triggering the pull-to-refresh, chosen by the "isRefresh" extra. The adapter reports add, edit
 * and delete through OnAddressActionListener. Add and edit open AddAddressActivity with request
 * code 1, and returning from it refreshes the list. Delete sends a DeleteAddressTask.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.adapter.AddressListAdapter;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.Address;
import com.pingan.carowner.lib.util.AddressCodec;
import com.pingan.carowner.lib.util.AddressFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表界面
 */
public class AddressListActivity extends BaseActivity implements AddressListAdapter.OnAddressActionListener {
    PullToRefreshListView listView;
    AddressListAdapter adapter;
    Context context;
    private TextView titleText;
    List<Address> addresses;
    private boolean isRefresh = false;

    /**
     * Passes the raw response text and the parsed list to AddressFilter and returns its result.
     */
    final List<Address> filterAddresses(String orgData, List<Address> list) {
        return AddressFilter.filter(orgData, getApplicationContext(), list);
    }

    private void showAlert(String message) {
        MessageDialogUtil.showAlertDialog(this, "温馨提示", message, "确定", "");
    }

    /**
     * Each call queues a new request; this method shows no loading dialog itself.
     */
    final void fetchList() {
        LoadAddressListTask cb = new LoadAddressListTask(this, this);
        RequestManager.getInstance().execute(this, cb);
    }

    private void showLoading() {
        MessageDialogUtil.showLoadingDialog(this, "请稍后……", false);
    }

    final void dismissLoading() {
        MessageDialogUtil.dismissLoadingDialog();
    }

    public void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("我的配送地址");
        listView = (PullToRefreshListView) findViewById(R.id.adress_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setHeaderScroll(-listView.getHeaderSize());
        listView.setEnabled(false);
        listView.requestFocus();
        listView.setOnRefreshListener(new AddressRefreshListener(this));
    }

    @Override
    public void onEditAddress(Address address) {
        Intent i = new Intent();
        i.setClass(AddressListActivity.this, AddAddressActivity.class);
        // Edit mode passes the encoded address under "data"; onAddAddress puts no "data", so the
        // editor decodes a null string.
        i.putExtra("isUpData", true);
        i.putExtra("data", AddressCodec.encode(address));
        startActivityForResult(i, 1);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void onAddAddress() {
        Intent i = new Intent();
        i.setClass(AddressListActivity.this, AddAddressActivity.class);
        i.putExtra("isUpData", false);
        startActivityForResult(i, 1);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Static, so it is visible to other classes. It is set to true before each delete request and
     * never reset here.
     */
    public static boolean needRefresh = false;

    @Override
    public void onDeleteAddress(Address address) {
        showLoading();
        needRefresh = true;
        DeleteAddressTask task = new DeleteAddressTask(this, this, address.id);
        RequestManager.getInstance().execute(this, task);
    }


    /**
     * Does nothing before initViews has assigned listView. Otherwise it starts the refresh, which
     * is what runs AddressRefreshListener.
     */
    public void refreshList() {
        if (listView != null) {
            listView.setRefreshing();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add and edit both use request code 1. The result code is not checked, so the list
        // reloads even if the editor was cancelled.
        if (requestCode == 1) {
            refreshList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        context = this;
        isRefresh = getIntent().getBooleanExtra("isRefresh", false);
        addresses = new ArrayList<Address>();
        initViews();
        // A refresh uses the pull-to-refresh header, while a first load shows the modal loading
        // dialog instead.
        if (isRefresh) {
            refreshList();
        } else {
            showLoading();
            fetchList();
        }


    }
}
