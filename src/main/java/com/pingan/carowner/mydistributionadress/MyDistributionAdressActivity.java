/*
 * Runs the delivery-address screen by swapping one container between an address list, an
 * add-address form and province, city and area pickers. On create it fetches the user's addresses
 * from the server, or reads them from the local database when one exists and no refresh is
 * flagged. AddressSendMessage reports results back through the listener methods, which update
 * addressList and redraw. The static mAddress holds the address being edited, and PrivinceView
 * writes picker choices into it. The state field records which view is showing and drives
 * backAction, and onStop writes the list back to the database.
 */
package com.pingan.carowner.mydistributionadress;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.http.action.CarInfoAction;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyDistributionAdressActivity extends BaseUserActivity implements AddressSendMessage.SearchAllAdressLinstener,
        AddressSendMessage.UpDateAddress, AddressSendMessage.DelAddress, AddressSendMessage.SetDefault,
        AddressSendMessage.AddAddress {
    /**
     * Request type codes for sendMessage; of these, only GET_ALL_ADRESS is sent from this class.
     */
    public static final int GET_ALL_ADRESS = 1;
    public static final int ADD_ADRESS = 2;
    public static final int UPDATE_ADRESS = 3;
    public static final int DEL_ADRESS = 4;
    public static final int DEFAULT_ADRESS = 5;

    private Context mContext;
    /**
     * Static user id from Preferences, sent as the "aopsID" parameter with every address fetch.
     */
    public static String aopsID;
    /**
     * Static so PrivinceView can write picker choices into it; the listener callbacks match list
     * entries against its addressID.
     */
    public static Address mAddress;
    private View backText;
    private TextView titleTextView;
    private LinearLayout viewLayout;
    private AddressSendMessage mAddressSendMessage;
    private AddAddressView mAddAddressView;
    private AddressListView mAddressListView;
    public List<PrivinceCityArea> citylist = new ArrayList<PrivinceCityArea>();
    /**
     * View currently shown: 0 form, 1 province picker, 2 city picker, 3 area picker, 4 address
     * list; backAction branches on it.
     */
    public int state = 0;
    public static int addressSize;
    private List<Address> addressList;
    private CarInfoAction carInfo;

    /**
     * Local address.db access, used for the startup read and the write in onStop.
     */
    private SetAddressDbData asd;
    private long start_time;
    private long end_time;

    @Override
    protected void onStop() {
        // Saves the current list on every stop, so the next launch can show it from the database
        // without a network call.
        super.onStop();
        asd.setDataBase(addressList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydistributionadress);

        // Paired with end_time in getAllAdress to report how long the address load took.
        start_time = System.currentTimeMillis();

        mContext = MyDistributionAdressActivity.this;
        mAddressSendMessage = new AddressSendMessage(mContext);
        mAddAddressView = new AddAddressView(mContext);
        mAddressSendMessage.setSearchAllAdressLinstener(MyDistributionAdressActivity.this);
        mAddressSendMessage.setDefaultLinstener(this);
        mAddressSendMessage.addAddressLinstener(this);
        mAddressSendMessage.delAddressLinstener(this);
        mAddressSendMessage.upDateAddressLinstener(this);
        mAddress = new Address();
        addressList = new ArrayList<Address>();
        asd = new SetAddressDbData(mContext);

        aopsID = Preferences.getInstance(getApplicationContext()).getUid();
        viewInfo();
        AnsyData ad = new AnsyData(mContext);
        mAddressListView = new AddressListView(mContext);
        citylist = ad.findProvinceData();
        RequestParams params;
        // A set refresh flag wins over the database and is cleared at once, so it forces only one
        // fetch; the server is also used when no database file exists.
        if (Constants.isRefRefresh) {
            Constants.isRefRefresh = false;
            params = new RequestParams();
            params.add("aopsID", aopsID);
            sendMessage(params, Constants.SEACAR_ALL_ADRESS, GET_ALL_ADRESS);
        } else if (asd.isHasDb()) {
            addressList.clear();
            // Replaces the list reference with the one read from the database, so the earlier
            // clear has no effect on the new list.
            addressList = asd.GetData();
            addressSize = addressList.size();
            if (addressList.size() == 0) {
                setAddAddressView();
            } else {
                getAddressView();
            }
        } else {
            params = new RequestParams();
            params.add("aopsID", aopsID);
            sendMessage(params, Constants.SEACAR_ALL_ADRESS, GET_ALL_ADRESS);
        }

    }

    @Override
    public void getAllAdress(List<Address> mList) {
        // Load time is measured from onCreate; for example, a start of 1000 ms and an end of 1450
        // ms reports "450".
        end_time = System.currentTimeMillis();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("time", "" + (end_time - start_time));
        TalkingdataCommon.addTalkData(mContext, "districtLoading", "我模块-配送地址", hashMap);
        // Clear plus addAll keeps the same list instance rather than swapping the reference.
        addressList.clear();
        addressList.addAll(mList);
        addressSize = addressList.size();
        if (mList.size() == 0) {
            setAddAddressView();
        } else {
            getAddressView();
        }
        // Resets a static flag on AddressSendMessage after every load.
        AddressSendMessage.showProgressEnabled = true;

        if (mAddressListView != null)
            mAddressListView.stopRefresh();

    }

    @Override
    public void addAddress() {
        // Shows the list with a refresh indicator and refetches everything; getAllAdress stops the
        // indicator when the data arrives.
        getAddressView();
        mAddressListView.stratRefresh();
        getAllAddressData();

    }

    @Override
    public void setDefault() {
        BreakRuleLogger.log("设置默认");
        // Every entry is reset to "N" and only the one whose addressID matches mAddress gets "Y";
        // if none match, OrderData marks the first entry as the default.
        for (int i = 0; i < addressList.size(); i++) {
            addressList.get(i).defaultFlag = "N";
            if (addressList.get(i).addressID.equals(mAddress.addressID)) {
                addressList.get(i).defaultFlag = "Y";
            }
        }
        if (addressList.size() == 0) {
            finish();
        } else {
            getAddressView();
        }

    }

    @Override
    public void delAddress() {
        // Also sets edit to "N" on every entry; i-- makes the element that shifts into slot i
        // after a removal get checked too, so every entry with a matching id is removed.
        for (int i = 0; i < addressList.size(); i++) {
            addressList.get(i).edit = "N";
            if (addressList.get(i).addressID.equals(mAddress.addressID)) {
                addressList.remove(i);
                i--;
            }
        }
        // An empty list closes the screen instead of showing the form.
        if (addressList.size() == 0) {
            finish();
        } else {
            getAddressView();
            state = 4;
        }

    }

    @Override
    public void upDateAddress() {
        // Removes the first matching entry and appends mAddress; the sort in getAddressView puts
        // it back in order. If nothing matches, the list is unchanged.
        for (int i = 0; i < addressList.size(); i++) {
            if (addressList.get(i).addressID.equals(mAddress.addressID)) {
                addressList.remove(i);
                addressList.add(mAddress);
                break;
            }
        }
        getAddressView();
        mAddressListView.stratRefresh();
    }

    public void getAllAddressData() {
        RequestParams params = new RequestParams();
        params.add("aopsID", aopsID);
        sendMessage(params, Constants.SEACAR_ALL_ADRESS, GET_ALL_ADRESS);
    }

    /**
     * All requests go through AddressSendMessage, which answers through the listener interfaces
     * registered in onCreate.
     */
    public void sendMessage(RequestParams params, String view, int type) {
        mAddressSendMessage.getHttpData(params, view, type);
    }

    public void showDialog(String context) {
        MessageDialogUtil.showAlertDialog(this, "温馨提示", context, "确定", "");
    }

    private void viewInfo() {

        // Error callbacks from CarInfoAction are routed to this activity.
        carInfo = new CarInfoAction(MyDistributionAdressActivity.this);
        carInfo.setErrorCodeListener(this);
        carInfo.setHttpErrorListener(this);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText("我的配送地址");
        viewLayout = (LinearLayout) findViewById(R.id.view_layout);
        backText = findViewById(R.id.back);
        backText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                backAction();
            }
        });
    }

    /**
     * OrderData sorts addressList in place before it is drawn, so the list order also changes the
     * order saved in onStop.
     */
    public void getAddressView() {
        state = 4;
        OrderData mOrderData = new OrderData();
        mOrderData.order(addressList);
        titleTextView.setText("我的配送地址");
        viewLayout.removeAllViews();
        viewLayout.addView(mAddressListView.getAdressView(addressList));
    }

    /**
     * The form is built from mAddress, so picker choices written into it show up when it is drawn
     * again.
     */
    public void setAddAddressView() {
        state = 0;
        titleTextView.setText("配送地址");
        viewLayout.removeAllViews();
        viewLayout.addView(getAddAddressView());
    }

    private View getAddAddressView() {
        return mAddAddressView.getAddAddressView(mAddress);
    }

    public void showProgressDialog(String title, String context) {
        MessageDialogUtil.showLoadingDialog(this, context, false);
    }

    public void showPrivinceList() {
        state = 1;
        titleTextView.setText("选择省份");
        PrivinceView pv = new PrivinceView(mContext);
        List<String> mList = new ArrayList<String>();
        List<String> idList = new ArrayList<String>();
        // Names and ids go into two lists at the same index, and PrivinceView relies on that
        // pairing when a row is tapped.
        for (int i = 0; i < citylist.size(); i++) {
            String s = citylist.get(i).getPrivinceName();
            String id = citylist.get(i).getPrivinceId();
            mList.add(s);
            idList.add(id);
        }
        viewLayout.removeAllViews();
        viewLayout.addView(pv.getView(mList, idList, state));
    }

    public void showCityList() {
        // Clears the city and area choices so that picking a new province does not leave earlier
        // ones behind.
        mAddress.cityName = "";
        mAddress.cityID = "";
        mAddress.areaName = "";
        mAddress.areaID = "";
        state = 2;
        titleTextView.setText("选择城市");
        PrivinceView pv = new PrivinceView(mContext);
        List<String> mList = new ArrayList<String>();
        List<String> idList = new ArrayList<String>();
        for (int i = 0; i < citylist.size(); i++) {
            if (citylist.get(i).getPrivinceName().equals(mAddress.provinceName)) {
                List<CityArea> s = citylist.get(i).getCityList();
                for (int j = 0; j < s.size(); j++) {
                    String ss = s.get(j).getCityName();
                    String id = s.get(j).getCityId();
                    mList.add(ss);
                    idList.add(id);
                }
                break;
            }
        }
        // Municipalities have a single city level, so go straight to the area list
        if (mAddress.provinceName.contains("北京") ||

        mAddress.provinceName.contains("上海") ||

        mAddress.provinceName.contains("重庆") ||

        mAddress.provinceName.contains("天津")) {
            // Takes the municipality's first listed city and skips the city picker.
            mAddress.cityName = mList.get(0).toString();
            mAddress.cityID = idList.get(0).toString();
            showAreaList();
        } else {
            viewLayout.removeAllViews();
            viewLayout.addView(pv.getView(mList, idList, state));
        }
    }

    public void showAreaList() {
        state = 3;
        titleTextView.setText("选择地区");
        PrivinceView pv = new PrivinceView(mContext);
        List<String> mList = new ArrayList<String>();
        List<String> idList = new ArrayList<String>();
        // Finds the chosen province, then the chosen city by name, and collects that city's area
        // names and ids.
        for (int i = 0; i < citylist.size(); i++) {
            if (citylist.get(i).getPrivinceName().equals(mAddress.provinceName)) {
                List<CityArea> s = citylist.get(i).getCityList();
                for (int j = 0; j < s.size(); j++) {
                    if (s.get(j).getCityName().equals(mAddress.cityName)) {
                        mList.addAll(s.get(j).getAreaList());
                        idList.addAll(s.get(j).getAreaIdList());
                        break;
                    }
                }
                break;
            }
        }
        // When a city has no areas, areaID becomes "0" and the form is shown directly.
        if (mList.size() == 0) {
            mAddress.areaName = "";
            mAddress.areaID = "0";
            setAddAddressView();
        } else {
            viewLayout.removeAllViews();
            viewLayout.addView(pv.getView(mList, idList, state));
        }

    }

    @Override
    public void onBackPressed() {
        backAction();
    }

    /**
     * Each picker level goes back one level: area to city (to province for municipalities),
     * city to province, province to form.
     * From the list the screen closes. From the form it closes only when no address exists,
     * otherwise it shows the list.
     */
    private void backAction() {
        BreakRuleLogger.log("state-->" + state);
        switch (state) {
            case 0:
                if (addressList.size() == 0) {
                    finish();
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                } else {
                    getAddressView();

                }
                break;
            case 1:
                setAddAddressView();
                break;
            case 2:
                showPrivinceList();
                break;
            case 3:
                // Going forward, municipalities skip the city picker, so going back from their
                // areas lands on the province picker.
                if (mAddress.provinceName.contains("北京") || mAddress.provinceName.contains("上海")
                        || mAddress.provinceName.contains("重庆") || mAddress.provinceName.contains("天津")) {
                    showPrivinceList();
                } else {
                    showCityList();
                }
                break;
            case 4:
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;
            // States 5 and 6 return to the address list.
            case 5:
                getAddressView();
                break;
            case 6:
                getAddressView();
                break;
            default:
                break;
        }
    }

}
