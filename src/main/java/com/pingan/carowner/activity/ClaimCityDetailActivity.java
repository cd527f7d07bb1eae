/*
 * Lists the cities of one province, taken from the local database when present and otherwise
 * fetched over the network. onCreate reads provinceCode and several extras from the Intent, sets
 * up the views and calls loadCities. A cache hit shows the list at once; a miss shows progress and
 * sends a request with CityLoadCallback. parseCities turns a JSON response into CityBean objects,
 * stores them and shows them. CityAdapter binds the rows, and clicks go to a
 * CityItemClickListener.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.util.Log;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.CityBean;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.lib.net.request.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClaimCityDetailActivity extends BaseUserActivity {

	private ListView cityListView;
	private CityAdapter adapter;
	private LayoutInflater inflater;
	private TextView titleView;
	
	Context context;
	/**
	 * The list currently shown. loadCities replaces it, and parseCities appends to it.
	 */
	List<CityBean> cities;
	private String provinceCode;

	
	String from;
	boolean isBigBank;
	String bankName;
	String bankCode;
	
	
	private void initViews(){
		// Reads this.context, so onCreate must assign context before this runs.
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("选择城市");
		cities = new ArrayList<CityBean>();
		cityListView = (ListView) findViewById(R.id.lv_select_city);
	}
	
	public void loadCities(String provinceCode){
		// Cache lookup by a condition string built from the province code; a null or empty result
		// falls through to the network request.
		cities = DatabaseManager.getInstance().query("provinceCode="+provinceCode, CityBean.class);
		if(cities!=null&&cities.size()>0){
			showCities(cities);
		}else{
			// A fresh empty list, so that parseCities appends into it rather than into a null
			// reference.
			cities = new ArrayList<CityBean>();
			showProgress();
			requestCities(provinceCode);
		}
	}
	
	public void showCities(List<CityBean> cities){
		// Each call makes a new adapter over the given list reference; the rows are not copied.
		adapter = new CityAdapter(cities);
		cityListView.setAdapter(adapter);
	}
	
	void requestCities(String provinceCode){
		CityLoadCallback callback = new CityLoadCallback(this, this, provinceCode);
		RequestManager.getInstance().sendRequest(context, callback);
	}
	
	/**
	 * Each parsed city is appended to cities, and once the whole response is parsed they are
	 * inserted into the database, so the next loadCities for this province hits the cache. Absent
	 * fields become empty strings through optString. Any exception clears the parsed cities, stores
	 * none of them, and reports the failure.
	 */
	public void parseCities(String response){
		dismissProgress();
		try {
			JSONObject object = new JSONObject(response);
			JSONArray resultArray = object.getJSONArray("result");
			for(int i=0;i<resultArray.length();i++){
				CityBean city = new CityBean();
				JSONObject cityObject = resultArray.optJSONObject(i);
				String cityCode = cityObject.optString("cityCode");
				String cityName = cityObject.optString("cityName");
				String vehicleLicencePrefix = cityObject.optString("vehicleLicencePrefix");
				String cityInitialName = cityObject.optString("cityInitialName");
				String cityShortName = cityObject.optString("cityShortName");
				String citySpellName = cityObject.optString("citySpellName");
				String departmentCode = cityObject.optString("departmentCode");
				String departmentName = cityObject.optString("departmentName");
				String displayOrder = cityObject.optString("displayOrder");
				String operationManCode = cityObject.optString("operationManCode");
				String operationManName = cityObject.optString("operationManName");
				String planCode = cityObject.optString("planCode");
				String postcode = cityObject.optString("postcode");
				String productCode = cityObject.optString("productCode");
				// This local hides the field of the same name inside the loop, so each city gets
				// the province code from the response.
				String provinceCode = cityObject.optString("provinceCode");
				String provinceName = cityObject.optString("provinceName");
				String remark = cityObject.optString("remark");
				String saleGroupCode = cityObject.optString("saleGroupCode");
				String taxRegistryNumber = cityObject.optString("taxRegistryNumber");
				String valid = cityObject.optString("valid");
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
				cities.add(city);
				
			}
			for(CityBean parsed : cities){
				DatabaseManager.getInstance().insert(parsed, CityBean.class);
			}
			showCities(cities);
		} catch (Exception e) {
			Log.e("ClaimCityDetailActivity", "city list parse failed", e);
			cities.clear();
			showCities(cities);
			Toast.makeText(context, "城市列表加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city_main);
		provinceCode = getIntent().getStringExtra("provinceCode");
		// Must come before initViews, which reads context for the inflater, and before any
		// request, which passes context to RequestManager.
		this.context = this;
		initViews();
		from = getIntent().getStringExtra("from");
		// Defaults to false when the extra is absent.
		isBigBank = getIntent().getBooleanExtra("isBigBank", false);
		bankName = getIntent().getStringExtra("bankName");
		bankCode = getIntent().getStringExtra("bankCode");
		// Runs after initViews so that a cache hit can set the adapter on cityListView straight
		// away.
		loadCities(provinceCode);
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
	}
	
	
	private class CityAdapter extends BaseAdapter {
		
		private List<CityBean> cities;

		public CityAdapter(List<CityBean> cities) {
			this.cities = cities;
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int index) {
			// Returns the position itself, not the CityBean at it.
			return index;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityViewHolder viewHolder = null;
			// Only new rows are inflated and get a holder caching their TextView; recycled rows
			// reuse the holder stored in their tag.
			if (convertView == null) {
				viewHolder = new CityViewHolder();
				convertView = inflater.inflate(R.layout.select_city_item, null);
				viewHolder.cityNameView = (TextView) convertView
						.findViewById(R.id.tv_city_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CityViewHolder) convertView.getTag();
			}
			// The position indexes the list that was given to this adapter.
			viewHolder.cityNameView.setText(cities.get(position).getCityName());
			return convertView;
		}

	}
	
	public static class CityViewHolder {
		TextView cityNameView;
	}
	
	
}
