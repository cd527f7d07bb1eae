/*
 * Lets the user pick a repair garage and returns its name and code to the calling screen. Startup
 * starts a location request. The location callback stores the district code and coordinates, then
 * looks up the code of the saved home city. That lookup leads to the recommended-garage request.
 * Garage JSON is parsed into the shared shops list, which the inner adapter draws under a search
 * header and the item-click handler reads back by position. The listType field switches between
 * recommended ("100") and common ("101") mode, which changes row layout, button wiring and
 * pull-to-refresh.
 */
package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.adapter.RepairShopAdapter;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.entity.RepairShopListBean;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.ui.LoadAnimationView;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the recommend and other-garage buttons and as the
 * LocationHelper callback; the same instance is passed as both context arguments to every request
 * object it builds.
 */
public class RepairShopListActivity extends BaseUserActivity implements
        View.OnClickListener, LocationHelper.LocationListener {

    /**
     * Filled from CaseIdProvider.getCaseId() in initData and sent only with the recommended-garage
     * request.
     */
    private String apiToken;

    private TextView titleView;
    String currentCity;

    boolean locationPending;
    /**
     * First set from the location fix's district_code run through CaseIdProvider.toCityCode, then
     * replaced by the home city's code whenever that lookup yields a non-empty value; sent with
     * every garage request and handed to the search screen as "cityCode".
     */
    String districtCode;
    /**
     * Kept as the raw strings from the location fix and forwarded unchanged; longitude goes out as
     * "gpsX" and latitude as "gpsY".
     */
    String longitude;
    String latitude;

    private String locality;

    /**
     * Reference point for the distance labels in parseGarages, built from the location fix in
     * setGDLocation.
     */
    LatLng location;

    CustomProgressDialog progressDialog;

    private TextView hintTextView;
    private TextView hintKeyView;
    private RelativeLayout hintLayout;
    /**
     * When searchKeyword is non-empty, a non-appending parse puts an entry built from
     * searchKeyword, garageAddress and garageId at the top of shops; the recommend button returns
     * searchKeyword and garageId directly.
     */
    String searchKeyword;
    String garageAddress;
    String garageId;
    PullToRefreshListView shopListView;
    private RepairShopAdapter shopAdapter;
    /**
     * Buffer for the rows of one appended page; it is emptied once its contents are merged into
     * shops.
     */
    private ArrayList<RepairShopListBean> pendingShops = new ArrayList<RepairShopListBean>();
    /**
     * Single list behind the displayed rows; the parser fills it, the adapter draws it, and the
     * item-click handler indexes it after subtracting the header count.
     */
    ArrayList<RepairShopListBean> shops = new ArrayList<RepairShopListBean>();
    View footerView;
    View headerView;
    RepairShopListAdapter listAdapter;
    /**
     * Starts at 1 and is passed unchanged for both pull directions.
     */
    int pageIndex = 1;
    boolean locationReady = false;
    /**
     * "100" means recommended mode and "101" common mode; the adapter uses it to choose the row
     * layout and to decide whether to wire the per-row buttons.
     */
    String listType = "100";
    /**
     * When true, the row at position 0 shows its picture view.
     */
    boolean firstItemHighlighted;
    LoadAnimationView loadAnimationView;
    RelativeLayout contentLayout;
    LinearLayout errorLayout;
    private TextView errorInfoView;
    TextView refreshView;
    private String cityCodeByName;

    /**
     * Static handle to the instance that last ran initData; onDestroy uses it to decide whether
     * this instance still owns the location listener.
     */
    public static Activity activeInstance;

    /**
     * The Handler is created on the calling thread, which is the main thread when called from
     * onCreate. The dialog is dismissed after 5000 ms whether or not a location fix has arrived.
     */
    private void scheduleLoadingTimeout() {
        // 5秒后关闭加载进度
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 5000L);

    }

    /**
     * Only the retry text is handled; tapping it resends the recommended-garage request.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.repair_shop_list_txtRefresh:
                    requestRecommendShops();
                    break;
            }
        }

    };

    // 上下拉回调
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        // Both directions send the same pageIndex; only needAppend differs, so pull-down replaces
        // the list and pull-up adds to it.
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            requestPage(pageIndex, false);
        }

        @Override
        public void onPullUpToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            requestPage(pageIndex, true);
        }

    };

    /**
     * Page size is fixed at "10", the keyword is empty, and the page number is sent as a string,
     * e.g. page 1 becomes "1".
     */
    private void requestPage(int page, boolean needAppend) {
        RequestManager requestManager = RequestManager.getInstance();
        LogUtil.e("RepairShopListActivity", "下拉刷新携带的参数" + districtCode
                + "," + longitude + "," + latitude);
        requestManager.sendRequest(this,
                new GaragePageRequest(this, this, districtCode,
                        longitude, latitude, "" + page, "10",
                        "", needAppend));
    }

    /**
     * Reads "cityCode" and maps it through CaseIdProvider.toCityCode. An empty result keeps the
     * district code from the location fix. The recommended request is sent either way, but
     * malformed JSON only prints a stack trace and sends nothing.
     */
    final void onCityCodeResult(String cityCodeJson) {
        try {
            JSONObject cityJo = new JSONObject(cityCodeJson);
            this.cityCodeByName = cityJo.optString("cityCode");

            this.cityCodeByName = CaseIdProvider
                    .toCityCode(cityCodeByName);
            LogUtil.e("RepairShopListActivity", "citycodeByName"
                    + cityCodeByName);
            if (!TextUtils.isEmpty(cityCodeByName)) {
                this.districtCode = cityCodeByName;
            }
            // 取得城市code后请求推荐维修厂
            requestRecommendShops();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the code for a city name; initiated from setGDLocation with the saved home city,
     * not the located one.
     */
    final void requestCityCode(String tmpCity) {

        RequestManager requestManager = RequestManager.getInstance();
        requestManager.sendRequest(this,
                new RequestCityCode(this, this, tmpCity));
    }

    /**
     * A non-appending call clears shops and, if a search keyword is set, pins the search entry
     * first with an empty distance. Each garage in "garages" then gets a distance label measured
     * from the current location. Appended rows are gathered in pendingShops and merged in one
     * addAll after the loop.
     */
    void parseGarages(String json, boolean needAppend) {
        if (!needAppend) {
            shops.clear();
            if (!TextUtils.isEmpty(searchKeyword)) {
                // 搜索结果填充到第一项
                RepairShopListBean repairShopBean = new RepairShopListBean();
                repairShopBean.title = searchKeyword;
                repairShopBean.address = garageAddress;
                repairShopBean.garage_id = garageId;
                repairShopBean.distance = "";
                shops.add(repairShopBean);
            }
        }
        try {
            JSONObject jo = new JSONObject(json);
            JSONArray ja = jo.optJSONArray("garages");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jsonObject = ja.optJSONObject(i);
                RepairShopListBean repairShopBean = new RepairShopListBean();
                repairShopBean.title = jsonObject.optString("name");
                repairShopBean.address = jsonObject.optString("address");
                double gpsX = jsonObject.optDouble("gpsx");
                double gpsY = jsonObject.optDouble("gpsy");
                repairShopBean.garage_id = jsonObject.optString("code");

                // LatLng takes latitude first, so "gpsy" is read as latitude and "gpsx" as
                // longitude.
                LatLng tmpLatlng = new LatLng(gpsY, gpsX);
                int tmpDis = (int) AMapUtils.calculateLineDistance(location,
                        tmpLatlng);
                // The distance in metres is truncated to int before banding, e.g. 85 gives
                // "小于100米" and 640 gives "640米".
                if (tmpDis < 100) {
                    repairShopBean.distance = "小于100米";
                } else if (tmpDis < 1000) {
                    repairShopBean.distance = tmpDis + "米";
                } else {
                    // Integer division truncates to whole kilometres, e.g. 2750 m becomes "2千米"
                    // and 1999 m becomes "1千米".
                    tmpDis /= 1000;
                    repairShopBean.distance = tmpDis + "千米";
                }

                if (needAppend) {
                    pendingShops.add(repairShopBean);
                } else {
                    shops.add(repairShopBean);
                }

            }
            if (needAppend) {
                shops.addAll(pendingShops);
                pendingShops.clear();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Footer and header are inflated without a parent so they can be attached to the list later.
     * The header and error layout start hidden.
     */
    private void initViews() {
        footerView = LayoutInflater.from(this).inflate(
                R.layout.no_more_data_footer, null);
        headerView = LayoutInflater.from(this).inflate(
                R.layout.list_view_search_header, null);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("为您推荐");

        loadAnimationView = (LoadAnimationView) findViewById(R.id.repair_shop_list_load_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.repair_shop_list_rl_main);

        errorLayout = (LinearLayout) findViewById(R.id.repair_shop_list_errorLayout);
        errorInfoView = (TextView) findViewById(R.id.repair_shop_list_txtErrorInfo);
        refreshView = (TextView) findViewById(R.id.repair_shop_list_txtRefresh);

        shopListView = (PullToRefreshListView) findViewById(R.id.repair_shop_list_listview);

        hintTextView = (TextView) headerView
                .findViewById(R.id.repair_shop_list_tv_hint_text);
        hintKeyView = (TextView) headerView
                .findViewById(R.id.repair_shop_list_et_key);
        hintLayout = (RelativeLayout) headerView
                .findViewById(R.id.repair_shop_list_rl_hint);

        headerView.setVisibility(View.GONE);

        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Pull-to-refresh starts disabled; requestCommonShops turns on both directions.
     */
    private void bindListeners() {
        refreshView.setOnClickListener(itemClickListener);

        shopListView.setOnRefreshListener(refreshListener);

        shopListView.setMode(PullToRefreshBase.Mode.DISABLED);

        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int clickedPosition,
                    long id) {
                // The list's positions include header rows. With the one search header, a click at
                // position 1 reads shops index 0, and a click on the header itself gives -1 and is
                // ignored.
                int headerCount = shopListView.getRefreshableView()
                        .getHeaderViewsCount();
                int position = clickedPosition - headerCount;
                if (position < 0) {
                    return;
                }
                Object shop = shops.get(position);
                if (shop instanceof RepairShopListBean) {
                    RepairShopListBean repairShopBean = (RepairShopListBean) shop;
                    returnSelectedShop(repairShopBean.title,
                            repairShopBean.garage_id);
                }
            }
        });

        // Opens the search screen with the current city code and coordinates. It is started with
        // startActivity, so no result comes back to this screen.
        headerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RepairShopListActivity.this,
                        RepairShopSearchActivity.class);
                LogUtil.e("RepairShopListActivity", districtCode + ","
                        + longitude + "," + latitude);
                intent.putExtra("cityCode", districtCode);
                intent.putExtra("gpsX", longitude);
                intent.putExtra("gpsY", latitude);
                startActivity(intent);
            }
        });

    }

    /**
     * Fixes the content before anything can load: header, adapter and home city are set before
     * location starts, and the progress dialog stays up until a fix arrives or the timeout fires.
     * The home city falls back to "北京" when none is saved.
     */
    private void initData() {
        apiToken = CaseIdProvider.getCaseId();
        locationPending = false;
        activeInstance = this;

        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // addheader应在setAdapter之前
        shopListView.getRefreshableView().addHeaderView(headerView);
        shopAdapter = new RepairShopAdapter(this, shops);
        listAdapter = new RepairShopListAdapter();
        shopListView.setAdapter(listAdapter);
        currentCity = UserSession.getString(this, AppConfig.HOME_CITY, "北京");
        LogUtil.e("RepairShopListActivity", "abc---首页城市为：" + currentCity);

        // 开始定位
        LocationHelper locationHelper = LocationHelper.getInstance((Context) this);
        // Stops any running location session before swapping in this listener and starting again,
        // so the next fix reaches this instance.
        locationHelper.stopLocation();
        locationHelper.setLocationListener((LocationHelper.LocationListener) this);
        locationHelper.startLocation();

    }

    /**
     * Posts the toast to the UI thread, so it can be called from any thread.
     */
    public void showToast(String msg) {
        runOnUiThread(new toastRun(msg));
    }

    private class toastRun implements Runnable {
        private toastRun(String msg) {
            this.msg = msg;
        }

        String msg;

        @Override
        public void run() {
            Toast.makeText(RepairShopListActivity.this, msg, Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Dismisses the progress dialog and shows the message in the error layout; the content and
     * load-animation visibility are left as they are.
     */
    private void showError(String errorMsg) {

        progressDialog.dismiss();

        errorLayout.setVisibility(View.VISIBLE);

        errorInfoView.setText(errorMsg);

    }

    /**
     * Shows the full error layout when there is nothing to display. If shops already has rows, it
     * only dismisses the loading dialog and shows a toast, so the list stays visible.
     */
    void showRecommendResult(ErrorListener.ErrorInfo result) {
        progressDialog.dismiss();
        if (shops == null || shops.size() == 0) {
            showError(result.message);
        } else {
            MessageDialogUtil.dismissLoadingDialog();
            showToast(result.message);
        }
    }

    /**
     * Shows the load animation and hides both error and content before sending, so the screen
     * shows only the animation while waiting.
     */
    final void requestRecommendShops() {
        loadAnimationView.setVisibility(View.VISIBLE);
        loadAnimationView.startAnimation();
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        RequestManager requestManager = RequestManager.getInstance();
        LogUtil.e("RepairShopListActivity", "请求众合推荐修理厂时传的参数：" + districtCode + ","
                + longitude + "," + latitude + "," + apiToken);
        requestManager.sendRequest(
                this,
                new RecommendGarageRequest(this, this, apiToken,
                        districtCode, longitude,
                        latitude));
    }

    /**
     * Sets common mode ("101") before sending, so rows use the plain layout and get no per-row
     * buttons. Both pull directions are enabled, and the first request always asks for page "1"
     * with 10 items.
     */
    final void requestCommonShops() {
        this.listType = "101";

        shopListView.setMode(PullToRefreshBase.Mode.BOTH);
        loadAnimationView.setVisibility(View.VISIBLE);
        loadAnimationView.startAnimation();
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        RequestManager requestManager = RequestManager.getInstance();
        LogUtil.e("RepairShopListActivity", "请求普通修理厂时请求携带的参数：" + districtCode
                + "," + longitude + "," + latitude);
        requestManager.sendRequest(this,
                new CommonGarageRequest(this, this,
                        districtCode, longitude, latitude, "1",
                        "10", ""));
    }

    /**
     * Returns result code 101 with the extras "garagename" and "garagecode", the same keys and
     * code the search screen uses. The log call runs after finish(), which does not stop
     * execution.
     */
    public void returnSelectedShop(String garagename, String code) {
        Intent intent = new Intent();
        intent.putExtra("garagename", garagename);
        intent.putExtra("garagecode", code);
        setResult(101, intent);
        finish();
        LogUtil.e("RepairShopListActivity", garagename + "," + code);
    }

    /**
     * The recommend button returns the searched garage. The other-garage button hides error and
     * content and asks for page 1 of other garages with the current city and coordinates.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repair_shop_list_tv_repair_commend:
                returnSelectedShop(searchKeyword, garageId);
                break;
            case R.id.repair_shop_tv_other:
                errorLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                RequestManager requestManager = RequestManager.getInstance();
                LogUtil.e("RepairShopListActivity",
                        districtCode + "," + longitude + "," + latitude);
                requestManager.sendRequest(
                        RepairShopListActivity.this,
                        new OtherGarageRequest(RepairShopListActivity.this,
                                RepairShopListActivity.this,
                                districtCode, longitude, latitude, "1", "10",
                                ""));
                break;
        }
    }

    class RepairShopListViewHolder {
        TextView shopNameView;
        TextView shopAddressView;
        TextView distanceView;
        ImageView picView;
        TextView otherView;
    }

    /**
     * Reads shops directly, so it reflects changes only after the list is told to refresh.
     */
    class RepairShopListAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The view type depends only on listType, so every row in one mode uses the same
            // layout.
            int tmpType = getItemViewType(position);
            RepairShopListViewHolder viewHolder;
            if (convertView == null) {
                // Type 1 (common mode) uses repair_shop_list_item; type 0 (recommended mode) uses
                // recommend_repair_shop_list. Both are looked up through the same view IDs.
                if (1 == tmpType) {
                    convertView = View.inflate(RepairShopListActivity.this,
                            R.layout.repair_shop_list_item, null);
                } else {
                    convertView = View.inflate(RepairShopListActivity.this,
                            R.layout.recommend_repair_shop_list, null);
                }
                viewHolder = new RepairShopListViewHolder();
                viewHolder.shopNameView = (TextView) convertView
                        .findViewById(R.id.repair_shop_list_tv_shopname);
                viewHolder.shopAddressView = (TextView) convertView
                        .findViewById(R.id.repair_shop_list_tv_shopaddress);
                viewHolder.distanceView = (TextView) convertView
                        .findViewById(R.id.repair_shop_list_tv_distance);
                viewHolder.picView = (ImageView) convertView
                        .findViewById(R.id.repair_shop_list_iv_pic);
                viewHolder.otherView = (TextView) convertView
                        .findViewById(R.id.repair_shop_tv_other);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RepairShopListViewHolder) convertView.getTag();
            }

            // Visibility is set in both branches because recycled rows keep the state of the item
            // they last showed.
            if (position == 0 && firstItemHighlighted) {
                viewHolder.picView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.picView.setVisibility(View.GONE);
            }

            final RepairShopListBean item = (RepairShopListBean) getItem(position);
            viewHolder.shopNameView.setText(item.title);
            viewHolder.shopAddressView.setText(item.address);
            viewHolder.distanceView.setText(item.distance);

            // Listeners are set again on every bind so they capture the item now in the row. In
            // common mode none are set, so a recycled row keeps whatever listener it already had.
            if ("100".equals(listType)) {
                // 推荐修理厂时，设置按钮点击
                convertView.findViewById(R.id.repair_shop_list_tv_repair_item1)
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                returnSelectedShop(item.title, item.garage_id);
                            }
                        });
                viewHolder.otherView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RequestManager requestManager = RequestManager.getInstance();
                        LogUtil.e("RepairShopListActivity", districtCode + "," + longitude + "," + latitude);
                        requestManager.sendRequest(RepairShopListActivity.this, new OtherGarageRequest(RepairShopListActivity.this, RepairShopListActivity.this,
                                districtCode, longitude, latitude, "1", "10", ""));
                    }
                });
            }

            return convertView;
        }

        /**
         * Declaring two types lets the ListView keep separate pools of recycled rows for the two
         * layouts.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        // 推荐列表与普通列表使用不同的item布局
        @Override
        public int getItemViewType(int position) {
            return "100".equals(listType) ? 0 : 1;
        }

        @Override
        public int getCount() {
            return shops != null ? shops.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return shops != null ? shops.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Order matters: initViews fills the view fields that bindListeners and initData use, and the
     * loading timeout is scheduled after the dialog is shown in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_shop_list);
        initViews();
        bindListeners();
        initData();
        scheduleLoadingTimeout();
    }

    /**
     * Tears down location only if this is still the active instance. A newer instance that has
     * replaced activeInstance keeps its listener.
     */
    @Override
    protected void onDestroy() {
        if (activeInstance == this) {
            LocationHelper locationHelper = LocationHelper.getInstance((Context) this);
            locationHelper.stopLocation();
            locationHelper.setLocationListener((LocationHelper.LocationListener) null);
            activeInstance = null;
        }
        super.onDestroy();
    }

    /**
     * The fix's latitude and longitude must be numeric strings, because Double.parseDouble throws
     * on empty or invalid text. After storing the fix, the dialog is dismissed and the home-city
     * code lookup starts.
     */
    @Override
    public void setGDLocation(JSONObject object) {
        locationReady = true;
        LogUtil.e("RepairShopListActivity", "高德地定位成功：" + object + "当前城市："
                + currentCity);

        districtCode = object.optString("district_code");
        districtCode = CaseIdProvider.toCityCode(districtCode);

        latitude = object.optString("latitude");
        longitude = object.optString("longitude");
        locality = object.optString("locality");
        location = new LatLng(Double.parseDouble(latitude),
                Double.parseDouble(longitude));
        progressDialog.dismiss();
        // 根据当前城市获取城市code
        requestCityCode(this.currentCity);
    }

    /**
     * Location errors are ignored here, so the progress dialog stays up until the 5-second
     * timeout.
     */
    @Override
    public void setGDErrorCode(String errorcode) {
    }

}
