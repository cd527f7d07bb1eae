/*
 * Shows a pull-to-refresh list of service outlets for the ticket passed in the intent, using the
 * rows saved in the local database while they are under ten minutes old and otherwise requesting
 * pages from the server. initData chooses between the two paths. requestNetworks sends a page
 * request, and parseNetworks turns the JSON array into entities, merges them into cachedNetworks,
 * saves them and posts loadState to MessageHandler, whose dispatchMessage refreshes the adapter.
 * loadState records which action started the load, and that value picks both the merge rule and
 * the UI step. A single outlet opens the details screen instead of the list, and an empty result
 * shows the error layout.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.pingan.carowner.R;
import com.pingan.carowner.adapter.NetworkAdapter;
import com.pingan.carowner.entity.ServiceTicket;
import com.pingan.carowner.entity.ServiceTicketNetwork;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.lib.extra.http.RequestParams;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.CustomProgressDialog;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.Mode;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;
import com.pingan.carowner.lib.util.AppUtil;
import com.pingan.carowner.lib.util.GdLocationUtil.OnGdLocationChangeListener;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.ParseUtil;
import com.pingan.carowner.lib.util.PreferenceUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.request.ListRequestCallback;
import com.pingan.carowner.request.RequestCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *类的描述：服务网点
 *
 */
public class ServiceTicketNetworkActivity extends BaseActivity implements OnClickListener, OnScrollListener,
        OnRefreshListener2<ListView>, OnGdLocationChangeListener {

    private Context context = this;

    private TextView titleText;

    private TextView refreshText;

    private LinearLayout errorLayout;

    private TextView errorInfoText;

    private PullToRefreshListView listView;

    private NetworkAdapter adapter;

    private ServiceTicket ticket;

    /**
     * Holds only the items parsed from the latest response. It is cleared at the start of each
     * parse, and its size tells parseNetworks whether this page brought anything new.
     */
    List<ServiceTicketNetwork> networks = new ArrayList<ServiceTicketNetwork>();

    /**
     * The accumulated list that the adapter shows and saveNetworks writes to the database.
     * isCacheValid replaces this reference with its query result, and a pull-down clears it before
     * the first page is added again.
     */
    List<ServiceTicketNetwork> cachedNetworks = new ArrayList<ServiceTicketNetwork>();

    private CustomProgressDialog progressDialog;

    /**
     * Together with offerId this keys the database cache. Both keep their initial value when the
     * intent carries no ticket.
     */
    private String aopsId = "";

    private String offerId = "";

    private String sourceFrom = "";

    private String mappingItemName = "";

    /**
     * This is a zero-based page number kept as a string. Pull-down and the retry button reset it
     * to "0", the cache path sets it to the last cached page, and pull-up advances it.
     */
    private String pageIndex = "0";

    /**
     * Kept as a string because it is sent as a request parameter. It is parsed to 20 when the
     * cached page index is derived.
     */
    private final String pageSize = "20";

    private final String osType = "2";

    /**
     * 0 is the first network load, 1 a pull-down refresh, 2 a pull-up for the next page and 3 a
     * display from the cache. The value is also sent as the Message what code, so it must match
     * the cases in dispatchMessage.
     */
    int loadState = 0;

    /**
     * Mirrors the list's scroll state as 0 idle, 1 touch scroll and 2 fling, and stays -1 until
     * the first change.
     */
    int scrollState = -1;

    /**
     * Created while the activity is constructed, so its messages are handled on the main looper.
     */
    MessageHandler handler = new MessageHandler(this);

    boolean scrolledToEnd = false;

    /**
     * Holds the activity through a weak reference so queued messages do not keep a finished
     * activity alive. A message that arrives after the activity is collected is dropped.
     */
    static class MessageHandler extends Handler {
        WeakReference<ServiceTicketNetworkActivity> activityRef;

        MessageHandler(ServiceTicketNetworkActivity activity) {
            activityRef = new WeakReference<ServiceTicketNetworkActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ServiceTicketNetworkActivity activity = activityRef.get();
            if (activity != null) {
                activity.dispatchMessage(msg);
            }
        }
    }

    /**
     * Cases 0 to 2 end the pull-to-refresh animation and hand cachedNetworks to the existing
     * adapter. Cases 1 and 2 also close the progress dialog, and case 1 shows a success toast.
     * Case 3 builds a new adapter with the ticket's ids around the list that isCacheValid loaded.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
        case 0:
            listView.onRefreshComplete();
            adapter.setData(cachedNetworks);
            adapter.notifyDataSetChanged();
            loadState = 0;
            break;
        case 1:
            dismissProgressDialog();
            listView.onRefreshComplete();
            adapter.setData(cachedNetworks);
            adapter.notifyDataSetChanged();
            loadState = 1;
            Toast.makeText(getApplicationContext(), getString(R.string.updatenearshop_success), Toast.LENGTH_SHORT)
                    .show();
            break;
        case 2:
            dismissProgressDialog();
            listView.onRefreshComplete();
            adapter.setData(cachedNetworks);
            adapter.notifyDataSetChanged();
            loadState = 2;
            break;
        case 3:
            dismissProgressDialog();
            adapter = new NetworkAdapter(context, cachedNetworks, aopsId, offerId);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            loadState = 3;
            break;
        default:
            break;
        }
    }

    /**
     * Handles a failed outlet request. With items already on screen, the error message goes to
     * onNetworkResponse. With nothing shown, the error layout displays the message, and its retry
     * text can restart the load from page 0.
     */
    void onRequestFailed(ErrorListener.RequestError error) {
        LogUtil.log("FreeCouponCarServiceShopNearActivity", "onFailed:" + error);
        dismissProgressDialog();
        listView.onRefreshComplete();
        // A failed pull-up undoes the page advance made in onPullUpToRefresh. For example "3" goes
        // back to "2", so the next pull-up asks for page 3 again.
        if (loadState == 2) {
            pageIndex = String.valueOf(ParseUtil.parseInt(pageIndex) - 1);
        }
        if (cachedNetworks != null && cachedNetworks.size() != 0) {
            MessageDialogUtil.dismissLoadingDialog();
            onNetworkResponse(error.message);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            errorInfoText.setText(error.message);
        }
    }

    /**
     * Reads the ticket ids from the intent, then either shows the database cache or requests the
     * first page. The switch-status request is sent on both paths.
     */
    private void initData() {

        // The ticket has not been read yet, so aopsId and offerId are still "" at this point. Case
        // 3 of dispatchMessage and the network path below build a new adapter with the real values.
        adapter = new NetworkAdapter(context, cachedNetworks, aopsId, offerId);
        adapter.setData(cachedNetworks);
        listView.setAdapter(adapter);

        ticket = getIntent().getParcelableExtra("ticket");
        if (ticket != null) {
            aopsId = ticket.getAopsID();
            offerId = ticket.getOfferId();
            sourceFrom = ticket.getSourceFrom();
            mappingItemName = ticket.getMappingItemName();
        }
        // isCacheValid fills or empties cachedNetworks using the ids, so it has to run after the
        // ticket is read.
        if (isCacheValid(aopsId, offerId)) {
            loadState = 3;
            // Recovers the last page number already held, so that a pull-up continues after it.
            // For example 45 cached items give (45 - 1) / 20 = 2, and the next pull-up asks for
            // page 3; exactly 20 items give page 0.
            pageIndex = String.valueOf((cachedNetworks.size() - 1) / ParseUtil.parseInt(pageSize));
            // The cache is shown through the handler, so case 3 runs after onCreate has returned.
            Message msg = handler.obtainMessage(loadState);
            handler.sendMessage(msg);
        } else {
            loadState = 0;
            // isCacheValid has replaced cachedNetworks, so the adapter is rebuilt around the
            // current list with the ids now read from the ticket.
            adapter = new NetworkAdapter(context, cachedNetworks, aopsId, offerId);
            listView.setAdapter(adapter);
            requestNetworks();
        }
        requestSwitchStatus();

    }

    private void initViews() {
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        errorInfoText = (TextView) findViewById(R.id.txtErrorInfo);
        refreshText = (TextView) findViewById(R.id.txtRefresh);
        refreshText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("服务网点");
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        // BOTH enables pull-down, which restarts from page 0, and pull-up, which loads the next
        // page.
        listView.setMode(Mode.BOTH);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // The retry text sits inside the error layout. It hides that layout and reloads from page
        // 0 while leaving loadState as it was.
        case R.id.txtRefresh:
            errorLayout.setVisibility(View.GONE);
            pageIndex = "0";
            requestNetworks();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_ticket_networks);
        StatisticsUtil.recordEvent(context, "22010008", "卡券包，服务网点列表页面 服务分类ID:", null);
        initViews();
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With loadState 1, parseNetworks clears cachedNetworks before adding the new first page,
        // so a refresh replaces the list instead of appending to it.
        loadState = 1;
        pageIndex = "0";
        requestNetworks();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadState = 2;
        // For example "1" becomes "2". The page is advanced before the request and is stepped
        // back if the request fails.
        pageIndex = String.valueOf(ParseUtil.parseInt(pageIndex) + 1);
        requestNetworks();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Set once the last adapter item is at least partly visible. The totalItemCount check
        // keeps an empty list from counting, and nothing in this class sets the flag back to
        // false.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
            scrolledToEnd = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) { // 无滚动
            this.scrollState = 0;
        } else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {// 滚动
            this.scrollState = 1;
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {// 惯性滚动
            this.scrollState = 2;
        }

    }

    @Override
    public void setGDErrorCode(String code) {
        dismissProgressDialog();
        errorLayout.setVisibility(View.VISIBLE);
        errorInfoText.setText(getString(R.string.error_unknow));
    }

    @Override
    public void setGDLocation(JSONObject jo) {
        // A location update sends a new request with the current pageIndex and loadState.
        // requestNetworks reads the coordinates from preferences, not from the passed object.
        requestNetworks();

    }

    /**
     * 发送获取网络列表请求
     */
    private void requestNetworks() {
        RequestParams p = new RequestParams();
        p.put("mappingItemName", mappingItemName);
        p.put("osType", osType);
        p.put("offerId", offerId);
        // Coordinates come from stored preferences, with default values when none have been saved.
        p.put("longitude", PreferenceUtil.getValue(context, com.pingan.carowner.lib.util.Constants.KEY_LONGITUDE,
                com.pingan.carowner.lib.util.Constants.DEFAULT_LONGITUDE));
        p.put("latitude", PreferenceUtil.getValue(context, com.pingan.carowner.lib.util.Constants.KEY_LATITUDE,
                com.pingan.carowner.lib.util.Constants.DEFAULT_LATITUDE));
        p.put("sourceFrom", sourceFrom);
        p.put("pageSize", pageSize);
        p.put("pageIndex", pageIndex);
        // The parameters are attached to the callback, and RequestManager sends the callback.
        ListRequestCallback callback = new NetworkListCallback(this, this);
        callback.setParams(p);
        RequestManager.getInstance().sendRequest(this, callback);
    }

    /**
     * 解析网点列表
     * 
     * @param jsonArray
     */
    final void parseNetworks(String jsonArray) {
        try {
            JSONArray networkArray = new JSONArray(jsonArray);

            if (null != networkArray) {
                networks.clear();
                for (int i = 0; i < networkArray.length(); i++) {
                    // An element that is not an object throws ClassCastException, which the outer
                    // catch ignores. The elements already parsed stay in networks, but none of
                    // them reach cachedNetworks.
                    JSONObject shopObject = (JSONObject) networkArray.get(i);
                    if (null != shopObject) {
                        ServiceTicketNetwork network = new ServiceTicketNetwork();
                        network.setAopsID(shopObject.optString("aopsID"));
                        network.setOfferID(shopObject.optString("offerID"));
                        network.setVendorNetId(shopObject.optString("vendorNetId"));
                        network.setVendorNetName(shopObject.optString("vendorNetName"));
                        network.setPartnerCode(shopObject.optString("partnerCode"));
                        network.setOrgCode(shopObject.optString("orgCode"));
                        network.setDepartmentCode(shopObject.optString("departmentCode"));
                        network.setLongitude(shopObject.optString("longitude"));
                        network.setLatitude(shopObject.optString("latitude"));
                        network.setAddress(shopObject.optString("address"));
                        network.setRemark(shopObject.optString("remark"));
                        network.setSourceFrom(shopObject.optString("sourceFrom"));
                        network.setReceiveUsername(shopObject.optString("receiveUsername"));
                        network.setReceiveTelephone(shopObject.optString("receiveTelephone"));
                        network.setImgListUrl(shopObject.optString("imgListUrl"));
                        network.setImgDetailUrl(shopObject.optString("imgDetailUrl"));
                        network.setUsedNum(shopObject.optString("usedNum"));
                        network.setDistance(shopObject.optString("distance"));
                        network.setCometime(String.valueOf(System.currentTimeMillis()));
                        networks.add(network);
                    }
                }

                if (loadState == 1) {
                    cachedNetworks.clear();
                }
                cachedNetworks.addAll(networks);
            }
            // 已有数据但本次没有返回新的数据时，给用户相应提示
            if (cachedNetworks.size() > 0 && networks.size() == 0) {
                Toast.makeText(this, "加载下一页没有数据", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
        }

        // 将网点列表信息保存到数据库
        if (cachedNetworks.size() > 0 && networks.size() > 0) {
            // The whole cached set is rewritten, not just this page, so after a page with items
            // the stored rows match cachedNetworks.
            saveNetworks();
        }

        // No items shows the no-outlet tip in the error layout. Exactly one item goes straight to
        // its details screen and finishes this list. Any larger count hands loadState to the
        // handler to refresh the list.
        if (cachedNetworks.size() == 0) {
            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();
            errorLayout.setVisibility(View.VISIBLE);
            errorInfoText.setText(getString(R.string.tips_noshop));
        } else if (cachedNetworks.size() == 1) {
            // 只有一个网点，切换到网点详情页面
            Intent intent = new Intent(this, ServiceTicketNetworkDetailsActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("networkDetails", cachedNetworks.get(0));
            intent.putExtras(b);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);// 动画效果
            finish();
        } else {
            // loadState is the what code, so dispatchMessage runs the step that matches the action
            // that started this request.
            Message msg = handler.obtainMessage(loadState);
            handler.sendMessage(msg);
        }
    }

    public void onNetworkResponse(final String response) {
        // The response is handed to a ShowNetworkResponseRunnable, which runOnUiThread runs on the
        // main thread.
        runOnUiThread(new ShowNetworkResponseRunnable(this, response));
    }

    /**
     * Deletes every stored row for the current aopsId and offerId before inserting the whole list,
     * so repeated pages replace rows instead of duplicating them.
     */
    private void saveNetworks() {
        deleteCachedNetworks();
        for (int i = 0; i < cachedNetworks.size(); i++) {
            DatabaseManager.getInstance().insert(cachedNetworks.get(i));
        }
    }

    /**
     * 数据库中的网点缓存超过10分钟视为过期，过期时删除缓存
     */
    private boolean isCacheValid(String aopsId, String offerId) {
        // Only the first row's cometime is checked. The method returns false when no rows match,
        // and cachedNetworks is replaced by the query result on every call.
        boolean validFlag = false;

        QueryBuilder qb = new QueryBuilder(ServiceTicketNetwork.class);
        qb.where(" aopsID = ? and offerID = ? ", new String[] { aopsId, offerId });
        cachedNetworks = DatabaseManager.getInstance().query(qb);
        if (cachedNetworks != null && cachedNetworks.size() != 0) {
            ServiceTicketNetwork shop = cachedNetworks.get(0);
            // The limit is 60 * 10 * 1000 = 600000 ms. A row stamped 700000 ms ago fails this
            // test, so its rows are deleted and the list is emptied, while a row stamped 500000 ms
            // ago passes.
            if (System.currentTimeMillis() - ParseUtil.parseLong(shop.getCometime()) > 60 * 10 * 1000) {
                validFlag = false;
                deleteCachedNetworks();
                cachedNetworks.clear();
            } else {
                validFlag = true;
            }
        }

        return validFlag;
    }

    /**
     * Uses the fields rather than parameters, so it has to run after the ticket ids are read. An
     * exception while deleting is printed and ends the loop, which leaves the remaining rows in
     * place.
     */
    private void deleteCachedNetworks() {
        QueryBuilder qb = new QueryBuilder(ServiceTicketNetwork.class);
        qb.where(" aopsID = ? and offerID = ? ", new String[] { aopsId, offerId });
        ArrayList<ServiceTicketNetwork> queryShopList = (ArrayList<ServiceTicketNetwork>) DatabaseManager.getInstance()
                .query(qb);
        try {
            for (ServiceTicketNetwork info : queryShopList) {
                DatabaseManager.getInstance().delete(info);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        // Any exception from dismissing the dialog is ignored.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e2) {
        }
    }

    private void requestSwitchStatus() {

        RequestParams requestParams = new RequestParams();
        // Sends the app's version name together with the switch name.
        requestParams.put("versionNo", AppUtil.getVersionName(context));
        requestParams.put("switchName", "OFFER_USER_STAT_SWITCH");

        RequestCallback requestCallback = new SwitchStatusCallback(this, this);
        requestCallback.setParams(requestParams);
        RequestManager.getInstance().sendRequest(this, requestCallback);
    }

    /**
     * Only a status of exactly "Y" turns the switch on, and any other value or a missing field
     * turns it off. Malformed JSON is printed and leaves the stored flag unchanged.
     * ServiceTicketNetworkDetailsActivity reads this flag to show or hide the usage count.
     */
    final void handleSwitchResponse(String result) {

        try {
            JSONObject jo = new JSONObject(new String(result));
            String status = jo.optString("status");
            if (status != null && status.equals("Y")) {
                PreferenceUtil.getInstance(context).setSwitchOn(true);
            } else {
                PreferenceUtil.getInstance(context).setSwitchOn(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
