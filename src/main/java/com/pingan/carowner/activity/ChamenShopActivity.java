/*
 * Shows the service shops of one city and lets the user switch city or dial a shop's number.
 * onCreate takes the city from the launching intent. If none is given, it uses the saved location
 * city or a fixed default, then asks ClaimsInfoAction for that city's code, and onCityCodeListener
 * sends the shop query. Every shop query goes through sendShopRequest. Its reply arrives in
 * onChamenShopListener, is parsed into ChamenShopBean objects and is handed to fillAdapter, which
 * replaces the list adapter. Picking another city in SelectCityActivity returns to
 * onActivityResult, which repeats the query with the new name and code.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.ChamenShopBean;
import com.pingan.carowner.http.action.ClaimsInfoAction;
import com.pingan.carowner.util.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 查门店<br>
 */
public class ChamenShopActivity extends BaseUserActivity implements ClaimsInfoAction.CityCodeListener,
        ClaimsInfoAction.ChamenShopListener {

    /**
     * Set to the activity itself in onCreate before init and initAction run, since both use it.
     */
    private Context ctx;

    private TextView tv_title;
    private TextView tv_city;
    private ClaimsInfoAction claAction;
    /**
     * City currently shown. onChamenShopListener copies it into each parsed shop, so it must be
     * set before a shop reply arrives.
     */
    private String cityName;
    /**
     * Only onCityCodeListener fills this; the intent and activity-result paths pass their code
     * straight to sendShopRequest.
     */
    private String cityCode;
    /**
     * Latest parsed shop list; the adapter's rows read their text from this field.
     */
    private List<com.pingan.carowner.entity.ChamenShopBean> chamenList;
    private ListView lv_chamenshop;
    private ChamenShopAdapter chamenAdapter;
    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chamen_shop);
        ctx = this;
        // init must run before initAction and before the branches below, because they write to
        // tv_city and call claAction.
        init();
        initAction();
        cityName = getIntent().getStringExtra("cityName");
        // A missing or empty name means no city was chosen, so its code must be looked up first.
        // When a name is given, the caller (for example CityDetailActivity) also supplies
        // cityCode.
        if (cityName == null || "".equals(cityName)) {
            cityName = Preferences.getPrefString(ctx, Constants.LOCATION_CITY, "");
            // Preferences returns "" when no location was saved, so both null and empty fall
            // through to the fixed default city.
            if (cityName == null || "".equals(cityName)) {
                cityName = "深圳市";
            }
            tv_city.setText(cityName);
            showProgress();
            RequestParams params = new RequestParams();
            params.put("cityName", cityName);
            // The reply arrives in onCityCodeListener, which dismisses this progress and chains
            // the shop request.
            claAction.getCityCode(params);
        } else {
            tv_city.setText(cityName);
            String cityCode = getIntent().getStringExtra("cityCode");
            sendShopRequest(cityCode, cityName);
        }
    }

    /**
     * 查数据库<br>
     * @param cityName
     */
    public void queryChamenShopDb(String cityName) {
        // Loads the shops cached for the given city and shows them; a null or empty result leaves
        // the current list as it is. Single quotes in the name are doubled so it stays one SQL
        // string literal, e.g. O'Hara becomes 'O''Hara'.
        List<ChamenShopBean> ChamenshopLst = DBHelper.getDatabaseDAO().query(
                "cityName='" + cityName.replace("'", "''") + "'", ChamenShopBean.class);
        if (ChamenshopLst != null && ChamenshopLst.size() > 0) {
            fillAdapter(ChamenshopLst);
        }

    }

    private void initAction() {
        // Registers this activity for both success callbacks and the three error callbacks; ctx
        // must already be set.
        claAction = new ClaimsInfoAction(ctx);
        claAction.setCityCodeListener(this);
        claAction.setChamenShopListener(this);
        claAction.setErrorCodeListener(this);
        claAction.setHttpErrorListener(this);
        claAction.setUnknowErrorListener(this);
    }

    private void init() {
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("查门店");
        tv_city = (TextView) findViewById(R.id.tv_city_name);
        lv_chamenshop = (ListView) findViewById(R.id.lv_chamenshop);
        // Tapping the city name opens the city picker, whose result returns to onActivityResult.
        tv_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent selectcity = new Intent(ctx, SelectCityActivity.class);

                // 501 must match the case in onActivityResult, or the chosen city is ignored.
                startActivityForResult(selectcity, 501);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
        });

    }

    /**
     * 
     * 信息查门店check信息<br>
     * @param cityCode
     * @param cityName
     */
    public void sendShopRequest(String cityCode, String cityName) {
        // Shows progress and requests the shops of one city, sending the name as searchName with
        // the code. onChamenShopListener receives the reply and dismisses the progress.
        showProgress();
        RequestParams params = new RequestParams();
        params.put("searchName", cityName);
        params.put("cityCode", cityCode);
        claAction.getChamenShopServiceDetail(params);
    }

    @Override
    public void onChamenShopListener(String result) {
        // Dismissed first so the spinner closes even when parsing below throws, since the catch
        // shows nothing.
        dismissProgress();
        try {
            JSONObject jo = new JSONObject(result);
            String resultCode = jo.optString("resultCode");
            // Only resultCode "1" rebuilds the list; any other code leaves the current list and
            // adapter unchanged.
            if (resultCode != null && resultCode.equals("1")) {
                chamenList = new ArrayList<ChamenShopBean>();
                JSONArray ja = jo.optJSONArray("serviceInfo");
                for (int i = 0; i < ja.length(); i++) {
                    ChamenShopBean chamenshop = new ChamenShopBean();
                    String serviceinfo = ja.optJSONObject(i).optString("serviceinfo");
                    String servicename = ja.optJSONObject(i).optString("servicename");
                    String iswifi = ja.optJSONObject(i).optString("iswifi");
                    String areacode = ja.optJSONObject(i).optString("areacode");
                    String serviceinfoid = ja.optJSONObject(i).optString("serviceinfoid");
                    String updateddate = ja.optJSONObject(i).optString("updateddate");
                    // updateddate holds a nested JSON object as text. An empty string gives an
                    // empty object, so nanos and serialVersionUID become "". Text that is not JSON
                    // throws and ends the whole parse.
                    JSONObject updatedJson = updateddate.length() == 0 ? new JSONObject() : new JSONObject(updateddate);
                    String nanos = updatedJson.optString("nanos");
                    String serialVersionUID = updatedJson.optString("serialVersionUID");
                    String createdby = ja.optJSONObject(i).optString("createdby");
                    String citycode = ja.optJSONObject(i).optString("citycode");
                    String servicetype = ja.optJSONObject(i).optString("servicetype");
                    String servicetime = ja.optJSONObject(i).optString("servicetime");
                    String provincecode = ja.optJSONObject(i).optString("provincecode");
                    String updatedby = ja.optJSONObject(i).optString("updatedby");
                    String longitude = ja.optJSONObject(i).optString("longitude");
                    String latitude = ja.optJSONObject(i).optString("latitude");
                    String datatype = ja.optJSONObject(i).optString("datatype");
                    String telephone = ja.optJSONObject(i).optString("telephone");
                    String detailaddress = ja.optJSONObject(i).optString("detailaddress");

                    // Each bean is stamped with this screen's city name rather than one from the
                    // reply, which is the column queryChamenShopDb filters on.
                    chamenshop.setCityName(cityName);
                    chamenshop.setServiceinfo(serviceinfo);
                    chamenshop.setServicename(servicename);
                    chamenshop.setIswifi(iswifi);
                    chamenshop.setAreacode(areacode);
                    chamenshop.setServiceinfoid(serviceinfoid);
                    chamenshop.setNanos(nanos);
                    chamenshop.setSerialVersionUID(serialVersionUID);
                    chamenshop.setCreatedby(createdby);
                    chamenshop.setCitycode(citycode);
                    chamenshop.setServicetype(servicetype);
                    chamenshop.setServicetime(servicetime);
                    chamenshop.setProvincecode(provincecode);
                    chamenshop.setUpdatedby(updatedby);
                    chamenshop.setLongitude(longitude);
                    chamenshop.setLatitude(latitude);
                    chamenshop.setDatatype(datatype);
                    chamenshop.setTelephone(telephone);
                    chamenshop.setDetailaddress(detailaddress);
                    chamenList.add(chamenshop);
                }
                // A new adapter is set instead of notifying the old one, so the view shows exactly
                // the list just parsed.
                fillAdapter(chamenList);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 
     * 填充adapter<br>
     * @param chamenList
     */
    public void fillAdapter(List<ChamenShopBean> chamenList) {
        // Builds a fresh adapter over the given list; called after each successful reply and by
        // queryChamenShopDb.
        chamenAdapter = new ChamenShopAdapter(chamenList);
        lv_chamenshop.setAdapter(chamenAdapter);

    }

    @Override
    public void onCityCodeListener(String result) {
        // Closes the progress opened in onCreate; sendShopRequest opens a new one right away.
        dismissProgress();
        try {
            JSONObject json = new JSONObject(result);
            // optString yields "" when the reply has no cityCode, and the shop request is still
            // sent with that empty code.
            cityCode = json.optString("cityCode");
            sendShopRequest(cityCode, cityName);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city-picker request is handled, and a null data intent keeps the current city
        // and list.
        switch (requestCode) {
        case 501:
            if (data != null) {
                String citycode = data.getStringExtra("cityCode");
                // cityName is overwritten so that shops parsed from the next reply are stamped
                // with the newly chosen city.
                cityName = data.getStringExtra("cityName");
                tv_city.setText(cityName);
                sendShopRequest(citycode, cityName);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Caches a row's text views in its tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {

        TextView tv_serviceType;
        TextView tv_serviceContent;
        TextView tv_serviceAddress;
        TextView tv_servicePhone;
        TextView tv_serviceName;
    }

    /**
     * Adapter over a list of shops; getItem and getItemId both return the row position.
     */
    private class ChamenShopAdapter extends BaseAdapter {

        private List<com.pingan.carowner.entity.ChamenShopBean> shopLst;

        public ChamenShopAdapter(List<ChamenShopBean> lst) {
            shopLst = lst;
        }

        @Override
        public int getCount() {
            return shopLst.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // With no row to recycle, one is inflated and its views cached in the tag; otherwise
            // the cached holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.chamen_shop_item, null);
                holder.tv_serviceName = (TextView) convertView.findViewById(R.id.tv_service_name);
                holder.tv_serviceType = (TextView) convertView.findViewById(R.id.tv_service_type);
                holder.tv_servicePhone = (TextView) convertView.findViewById(R.id.tv_service_phone);
                holder.tv_serviceContent = (TextView) convertView
                        .findViewById(R.id.tv_service_content);
                holder.tv_serviceAddress = (TextView) convertView
                        .findViewById(R.id.tv_service_address);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_serviceName.setText(chamenList.get(position).getServicename());
            holder.tv_serviceType.setText(chamenList.get(position).getServicetype());
            holder.tv_servicePhone.setText(chamenList.get(position).getTelephone());
            holder.tv_serviceContent.setText(chamenList.get(position).getServiceinfo());
            holder.tv_serviceAddress.setText(chamenList.get(position).getDetailaddress());
            // A new listener is set on every bind so a recycled row dials the number of its
            // current position, not the one it was first built for.
            holder.tv_servicePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String telPhone = chamenList.get(position).getTelephone();
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telPhone));
                    tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(tel);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            });
            return convertView;

        }

    }

}
