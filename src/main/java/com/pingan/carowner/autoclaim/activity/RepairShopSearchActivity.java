/*
 * Searches garages by keyword within a city and returns the chosen one to the caller. The city
 * code and coordinates come from intent extras read in initParams. An IME search action or a retry
 * tap sends a garage search request with the current keyword. parseResults appends parsed garages
 * with distance labels to searchResults, which the inner adapter displays. Tapping a result stores
 * its name and code in static fields and returns them with result code 101.
 */
package com.pingan.carowner.autoclaim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.entity.RepairShopListBean;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepairShopSearchActivity extends BaseUserActivity {

    private TextView cancelView;
    EditText searchInput;
    private ListView resultListView;
    private LinearLayout errorLayout;
    private TextView errorInfoView;
    private TextView refreshView;
    /**
     * Set when a result is picked and kept after the activity finishes; lastSearchCity receives
     * the garage title and lastSearchCode the garage code.
     */
    public static String lastSearchCode = "";
    public static String lastSearchCity = "";

    /**
     * Cleared at the start of each search and appended to by parseResults; the adapter reads it
     * directly.
     */
    ArrayList<RepairShopListBean> searchResults = new ArrayList<RepairShopListBean>();
    private String cityCode;
    private String gpsX;
    private String gpsY;
    /**
     * Distance reference built from gpsY as latitude and gpsX as longitude.
     */
    private LatLng searchLocation;
    /**
     * Updated only by the IME search action; the retry tap reuses the last value.
     */
    String keyword;

    RepairShopSearchAdapter resultAdapter;

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.repair_search_et_text);
        cancelView = (TextView) findViewById(R.id.repair_search_tv_cancle);
        resultListView = (ListView) findViewById(R.id.repair_search_lv_search);
        errorLayout = (LinearLayout) findViewById(R.id.repair_search_ll_errorLayout);
        errorInfoView = (TextView) findViewById(R.id.repair_search_tv_txtErrorInfo);
        refreshView = (TextView) findViewById(R.id.repair_search_tv_txtRefresh);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Returning true consumes the search action. Any other editor action returns false
                // so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchInput.getText().toString();
                    search();
                    return true;
                } else {
                    return false;
                }
            }
        });

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The list has no header, so position indexes searchResults directly; the
                // instanceof check guards the cast.
                ListAdapter adapter = (ListAdapter) parent.getAdapter();
                if (adapter instanceof RepairShopSearchAdapter) {
                    RepairShopSearchAdapter adapterTemp = (RepairShopSearchAdapter) adapter;
                    RepairShopListBean info = (RepairShopListBean) adapterTemp
                            .getItem(position);
                    if (info != null) {
                        Intent intent = new Intent();
                        // The static fields are written before finish(), so the pick stays
                        // readable after this screen closes.
                        lastSearchCity = info.title;
                        lastSearchCode = info.garage_id;
                        intent.putExtra("garagename", info.title);
                        intent.putExtra("garagecode", info.garage_id);
                        setResult(101, intent);
                        finish();
                    }
                }

            }
        });

        refreshView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.repair_search_tv_txtRefresh:
                        search();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * A missing "garages" array leaves the loop without adding rows. Each garage is labelled by
     * the same bands as the list screen, e.g. 640 m gives "640米" and 2750 m gives "2千米". Rows are
     * appended without clearing, because search() has already cleared the list. Malformed JSON
     * shows the error layout with a parse-failure message.
     */
    final void parseResults(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            JSONArray ja = jo.optJSONArray("garages");
            for (int i = 0; ja != null && i < ja.length(); i++) {
                JSONObject jsonObject = ja.optJSONObject(i);
                RepairShopListBean repairShopBean = new RepairShopListBean();
                repairShopBean.title = jsonObject.optString("name");
                repairShopBean.address = jsonObject.optString("address");
                double gpsX = jsonObject.optDouble("gpsx");
                double gpsY = jsonObject.optDouble("gpsy");
                repairShopBean.garage_id = jsonObject.optString("code");

                // LatLng takes latitude first, so "gpsy" is used as latitude.
                LatLng tmpLatlng = new LatLng(gpsY, gpsX);
                int tmpDis = (int) AMapUtils.calculateLineDistance(
                        searchLocation, tmpLatlng);
                if (tmpDis < 100) {
                    repairShopBean.distance = "小于100米";
                } else if (tmpDis < 1000) {
                    repairShopBean.distance = tmpDis + "米";
                } else {
                    // Integer division keeps only whole kilometres, e.g. 1999 m gives "1千米".
                    tmpDis /= 1000;
                    repairShopBean.distance = tmpDis + "千米";
                }

                searchResults.add(repairShopBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showError("数据解析失败，请重试！");
        }

    }

    /**
     * The adapter is attached before the extras are read. "gpsX" and "gpsY" must both be present
     * and numeric, because Double.parseDouble throws on null or invalid text.
     */
    private void initParams() {
        resultAdapter = new RepairShopSearchAdapter();
        resultListView.setAdapter(resultAdapter);

        Intent intent = getIntent();
        cityCode = intent.getStringExtra("cityCode");
        gpsX = intent.getStringExtra("gpsX");
        gpsY = intent.getStringExtra("gpsY");
        searchLocation = new LatLng(Double.parseDouble(gpsY),
                Double.parseDouble(gpsX));
    }

    /**
     * Hides the result list so only the error layout and its retry text are visible.
     */
    final void showError(String msg) {
        resultListView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorInfoView.setText(msg);
    }

    /**
     * initViews must run first because initParams and bindListeners use the view fields it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_shop_search);
        initViews();
        initParams();
        bindListeners();
    }

    /**
     * 开始搜索
     */
    final void search() {

        // The list is shown and emptied, and the adapter is notified, before the request goes out,
        // so old results disappear at once. Each search asks for page "1" with 10 items.
        showResultList();
        searchResults.clear();
        resultAdapter.notifyDataSetChanged();
        RequestManager requestManager = RequestManager.getInstance();
        LogUtil.e("RepairShopListActivity", cityCode + "," + gpsX + "," + gpsY);
        requestManager.sendRequest(this, new GarageSearchRequest(this, this, cityCode, gpsX,
                gpsY, "1", "10", keyword));

    }

    private void showResultList() {
        resultListView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * 搜索结果的adapter
     */
    class RepairShopSearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return RepairShopSearchActivity.this.searchResults != null ? RepairShopSearchActivity.this.searchResults
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return RepairShopSearchActivity.this.searchResults != null ? RepairShopSearchActivity.this.searchResults
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses a single layout for every row, so any recycled view can be reused and its holder
         * comes back from the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RepairShopSearchViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(RepairShopSearchActivity.this,
                        R.layout.repair_shop_list_item, null);
                viewHolder = new RepairShopSearchViewHolder();
                viewHolder.shopNameView = (TextView) convertView
                        .findViewById(R.id.repair_shop_list_tv_shopname);
                viewHolder.shopAddressView = (TextView) convertView
                        .findViewById(R.id.repair_shop_list_tv_shopaddress);
                viewHolder.distanceView = (TextView) convertView
                        .findViewById(R.id.repair_shop_list_tv_distance);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RepairShopSearchViewHolder) convertView.getTag();
            }

            RepairShopListBean item = (RepairShopListBean) getItem(position);
            viewHolder.shopNameView.setText(item.title);
            viewHolder.shopAddressView.setText(item.address);
            viewHolder.distanceView.setText(item.distance);

            return convertView;
        }

    }

    /**
     * 搜索结果的viewholder
     */
    class RepairShopSearchViewHolder {
        TextView shopNameView;
        TextView shopAddressView;
        TextView distanceView;
    }

}
