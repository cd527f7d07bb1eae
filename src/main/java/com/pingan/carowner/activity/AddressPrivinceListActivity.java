/*
 * Province picker, the first step of region selection for the address in the encoded "data" extra.
 * loadProvinces shows a loading dialog and runs LoadProvincesTask on a new thread. Message 0
 * delivered via PrivinceListHandler makes handleResult dismiss the dialog and bind items to a
 * RegionListAdapter. Row taps go to ProvinceItemClickListener.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.Address;
import com.pingan.carowner.lib.util.AddressCodec;
import com.pingan.carowner.lib.util.Region2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddressPrivinceListActivity extends BaseUserActivity {

    /**
     * Filled before message 0 is posted, because handleResult binds it to the adapter then.
     */
    List<String> items;
    List<Region2> regions;
    List<String> tempItems;
    private String data;
    /**
     * Constructed with the activity on the main thread, so message handling runs there.
     */
    PrivinceListHandler handler = new PrivinceListHandler(this);
    Address address;
    private ListView listView;
    private com.pingan.carowner.adapter.RegionListAdapter adapter;
    private void loadProvinces() {
        MessageDialogUtil.showLoadingDialog(this, "请稍后……", false);
        new Thread(new LoadProvincesTask(this)).start();
    }
    private void handleResult(Message msg) {
        switch (msg.what) {
            case 0:
                // Removes duplicate queued message 0 entries so the adapter is set once.
                handler.removeMessages(0);
                MessageDialogUtil.dismissLoadingDialog();
                adapter = new com.pingan.carowner.adapter.RegionListAdapter(getApplicationContext(), items);
                listView.setAdapter(adapter);
                break;
            default:
                break;
        }
    }
    private TextView titleText;
    private void initList() {
        // Unlike the area and city pickers, the title is set inside initList.
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("选择省份");
        listView = (ListView) findViewById(R.id.address_area_list);
        listView.setOnItemClickListener(new ProvinceItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_arealist_activity);
        data = getIntent().getStringExtra("data");
        initList();
        // onBackPressed finishes the activity but does not return, so onCreate returns here
        // when data is null.
        if (data == null) {
            onBackPressed();
            return;
        }
        // Unlike the other two pickers, the lists here are created only after the data check, so
        // they stay null when onCreate returns early.
        address = AddressCodec.decode(data);
        items = new ArrayList<String>();
        tempItems = new ArrayList<String>();
        loadProvinces();
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; once it is collected they
     * are ignored.
     */
    static class PrivinceListHandler extends Handler {
        WeakReference<AddressPrivinceListActivity> activityRef;
        PrivinceListHandler(AddressPrivinceListActivity activity) {
            activityRef = new WeakReference<AddressPrivinceListActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            AddressPrivinceListActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleResult(msg);
            }
        }
    }
}
