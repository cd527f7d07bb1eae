/*
 * Lists the cities of one province and opens the shop screen for the city the user taps. onCreate
 * reads provinceCode from the intent, and queryCityDb first tries cities cached in the database.
 * Only when none are cached does it ask ClaimsInfoAction. The reply, in
 * onQueryCityByprovinceCodeListener, is parsed into CityBean objects, inserted into the database
 * and shown. lst_city is the list handed to the adapter, so the click handler can index it by list
 * position. A tap starts ChamenShopActivity with the city's code and name.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.CityBean;
import com.pingan.carowner.http.action.ClaimsInfoAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 城市界面<br>
 */
public class CityDetailActivity extends BaseUserActivity implements
        ClaimsInfoAction.QueryCityByprovinceCodeListener {

    private TextView tv_title;
    private Context ctx;
    private ListView lv_select_city;
    private CityAdapter cityAdapter;
    private LayoutInflater layInflater;
    private ClaimsInfoAction claAction;
    private String provinceCode;
    /**
     * Cities shown. Both paths in queryCityDb leave it non-null, and the reply handler appends to
     * it.
     */
    private List<CityBean> lst_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city_main);
        // A missing extra leaves provinceCode null, which queryCityDb writes as the bare word null
        // in its filter.
        provinceCode = getIntent().getStringExtra("provinceCode");
        ctx = this;
        init();

        initAction();
        // initAction must run before this, since on a cache miss queryCityDb calls claAction.
        queryCityDb(provinceCode);
        lv_select_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // position indexes lst_city, the same list the adapter shows, so the tapped row
                // and the bean match.
                String cityCode = lst_city.get(position).getCityCode();
                String cityName = lst_city.get(position).getCityName();
                Intent goshop = new Intent(CityDetailActivity.this, ChamenShopActivity.class);
                goshop.putExtra("cityCode", cityCode);
                goshop.putExtra("cityName", cityName);
                // If ChamenShopActivity is already in the task, the activities above it are closed
                // so the shop screen comes up for the new city.
                goshop.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(goshop);
            }
        });

    }

    private void initAction() {
        claAction = new ClaimsInfoAction(ctx);
        claAction.setQueryCityByprovinceCodeListener(this);
        claAction.setErrorCodeListener(this);
        claAction.setHttpErrorListener(this);
        claAction.setUnknowErrorListener(this);
    }

    /**
     * 查询数据库<br>
     * @param provinceCode
     */
    public void queryCityDb(String provinceCode) {
        // sqlEscapeString wraps the code in single quotes and doubles any quotes inside, e.g. 44
        // becomes '44'.
        lst_city = DBHelper.getDatabaseDAO().query("provinceCode="
                + (provinceCode == null ? "null" : DatabaseUtils.sqlEscapeString(provinceCode)),
                CityBean.class);
        if (lst_city != null && lst_city.size() > 0) {
            fillAdapter(lst_city);
        } else {
            // Replaced with an empty list because the query may return null and the reply handler
            // appends to this list.
            lst_city = new ArrayList<CityBean>();
            showProgress();
            // The reply goes to onQueryCityByprovinceCodeListener, which dismisses this progress.
            claAction.getCityByprovinceCode(provinceCode);
        }

    }

    public void fillAdapter(List<CityBean> cityLst) {
        // Each call builds a new adapter instead of notifying the old one.
        cityAdapter = new CityAdapter(cityLst);
        lv_select_city.setAdapter(cityAdapter);
    }

    private void init() {
        layInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择城市");
        // Gives lst_city a value before queryCityDb replaces it.
        lst_city = new ArrayList<CityBean>();

        lv_select_city = (ListView) findViewById(R.id.lv_select_city);

    }

    /**
     * 
     * 查询城市<br>
     * @param result
     */
    @Override
    public void onQueryCityByprovinceCodeListener(String result) {
        dismissProgress();
        try {
            JSONObject json = new JSONObject(result);
            // getJSONArray throws when "result" is missing or is not an array, which reaches the
            // catch and shows the failure toast.
            JSONArray ja = json.getJSONArray("result");
            for (int i = 0; i < ja.length(); i++) {
                CityBean city = new CityBean();
                JSONObject jo = ja.optJSONObject(i);
                String cityCode = jo.optString("cityCode");
                String cityName = jo.optString("cityName");
                String vehicleLicencePrefix = jo.optString("vehicleLicencePrefix");
                String cityInitialName = jo.optString("cityInitialName");
                String cityShortName = jo.optString("cityShortName");
                String citySpellName = jo.optString("citySpellName");
                String departmentCode = jo.optString("departmentCode");
                String departmentName = jo.optString("departmentName");
                String displayOrder = jo.optString("displayOrder");
                String operationManCode = jo.optString("operationManCode");
                String operationManName = jo.optString("operationManName");
                String planCode = jo.optString("planCode");
                String postcode = jo.optString("postcode");
                String productCode = jo.optString("productCode");
                // This local shadows the field and holds the province code of each reply item,
                // which is stored on the bean.
                String provinceCode = jo.optString("provinceCode");
                String provinceName = jo.optString("provinceName");
                String remark = jo.optString("remark");
                String saleGroupCode = jo.optString("saleGroupCode");
                String taxRegistryNumber = jo.optString("taxRegistryNumber");
                String valid = jo.optString("valid");
                city.setCityCode(cityCode);
                city.setCityInitialName(cityInitialName);
                city.setCityName(cityName);
                city.setCityShortName(cityShortName);
                city.setCitySpellName(citySpellName);
                city.setDepartmentCode(departmentCode);
                city.setDepartmentName(departmentName);
                city.setDisplayOrder(displayOrder);
                city.setOperationManCode(operationManCode);
                city.setOperationManName(operationManName);
                city.setPlanCode(planCode);
                city.setPostcode(postcode);
                city.setProductCode(productCode);
                city.setProvinceCode(provinceCode);
                city.setProvinceName(provinceName);
                city.setRemark(remark);
                city.setSaleGroupCode(saleGroupCode);
                city.setTaxRegistryNumber(taxRegistryNumber);
                city.setValid(valid);
                city.setVehicleLicencePrefix(vehicleLicencePrefix);
                lst_city.add(city);
            }
            // Inserts begin only after every item has parsed, so a parse failure in the loop above
            // stores none of this batch, though lst_city may already hold some of it.
            for (CityBean city : lst_city) {
                DBHelper.getDatabaseDAO().insert(city, CityBean.class);
            }
            fillAdapter(lst_city);
        } catch (Exception e) {
            Toast.makeText(ctx, "获取城市信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    public static class ViewHolder {
        TextView tv_city;
    }

    /**
     * Shows each city's name; getItem and getItemId return the position.
     */
    private class CityAdapter extends BaseAdapter {
        private List<CityBean> city;

        public CityAdapter(List<CityBean> ci) {
            city = ci;
        }

        @Override
        public int getCount() {
            return city.size();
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
            // A row is inflated and its view cached only when there is nothing to recycle.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layInflater.inflate(R.layout.select_city_item, null);
                holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_city.setText(city.get(position).getCityName());
            return convertView;

        }

    }

}
