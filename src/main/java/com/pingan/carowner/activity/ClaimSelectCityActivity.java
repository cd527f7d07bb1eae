/*
 * Lets the user pick a region for a claim from one list that mixes header rows, municipalities and
 * provinces, all built in memory from two JSON strings held in fields. initData must run before
 * the adapter is set. It fills displayList with a municipality header, the municipalities, a
 * province header and then the provinces, and each row is a map whose keys tell what kind of row
 * it is. A tap on a header does nothing. A municipality goes straight back to
 * ClaimListDetalActivity, and a province opens ClaimCityDetailActivity, carrying on the caller's
 * from and bank extras.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ClaimSelectCityActivity extends BaseUserActivity {
   private ListView listView ;
   private CityAdapter adapter;
   private  LayoutInflater inflater;
   Context context;
   String from ;
   /**
    * displayList is what the adapter shows and what taps index into; cityList and provinceList
    * hold only the parsed rows of each kind.
    */
   List<Map<String, Object>>  displayList,cityList;
   private List<Map<String,Object>> provinceList;
   private TextView titleView;
   
   
   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city_main);
		initData();
		from = getIntent().getStringExtra("from");
		// Read once here so they can be forwarded unchanged to the next screen on a province tap.
		bigBank = getIntent().getBooleanExtra("isBigBank", false);
		bankName = getIntent().getStringExtra("bankName");
		bankCode = getIntent().getStringExtra("bankCode");
		adapter = new CityAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				String provinceCode,provinceName,carPrefix, cityCode;
				// pos maps one to one onto displayList, because the adapter's count is its size.
				Map<String,Object> row =  displayList.get(pos) ;
				Intent intent = new Intent();
				/** 直辖市*/
				if(row.get("laytype")!=null){
					// Header rows carry only laytype and cannot be selected.
					return;
				}
				// A municipality row has no provinceCode: it is the city itself and goes straight back
				// to the claim progress screen, as a city picked from a province's list does.
				if(row.get("provinceCode")==null){
					intent.setClass(ClaimSelectCityActivity.this, ClaimListDetalActivity.class);
					// CLEAR_TOP with SINGLE_TOP returns to an existing ClaimListDetalActivity,
					// removing the screens above it, instead of stacking a new instance.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("fromCity", true);
					intent.putExtra("cityName", row.get("cityName").toString());
					startActivity(intent);
					finish();
					return;
				}
				/** 非直辖市*/
				
				if(displayList.get(pos)==null || displayList.get(pos).get("provinceCode") ==null )
				  return;
				provinceName =  displayList.get(pos).get("provinceName").toString();
				provinceCode = displayList.get(pos).get("provinceCode").toString();
				// Province rows built by parseCities have no cityCode or carPrefix, so both become
				// empty strings here, and cityId ends up empty.
				cityCode = displayList.get(pos).get("cityCode")==null?"":displayList.get(pos).get("cityCode").toString();
				carPrefix = displayList.get(pos).get("carPrefix") ==null?"":displayList.get(pos).get("carPrefix").toString();
				intent.putExtra("provinceName", provinceName);
				intent.putExtra("carPrefix", carPrefix);
				intent.putExtra("provinceId",provinceCode);
				// Only a cityCode of exactly 1 puts the province code in cityId; either way
				// cityName gets the province name.
				if("1".equals(cityCode)){
					intent.putExtra("cityId",provinceCode);
					intent.putExtra("cityName", provinceName);
				}else{
					intent.putExtra("cityId",cityCode);
					intent.putExtra("cityName", provinceName);
				}
				// The province's cities are listed next; the chosen city goes back to the claim
				// progress screen through its onNewIntent.
				intent.setClass(ClaimSelectCityActivity.this, ClaimCityDetailActivity.class);
				intent.putExtra("provinceCode", provinceCode);
				intent.putExtra("from", from);
				intent.putExtra("isBigBank", bigBank);
				intent.putExtra("bankName", bankName);
				intent.putExtra("bankCode", bankCode);
				// Unlike the municipality branch, this screen stays open under the next one.
				startActivity(intent);
			}
			
		
		});
	}
   
   /**
    * Keeps the name view of each recycled row, so getView skips findViewById on reuse.
    */
   public static class ViewHolder {
		TextView nameView;
	}
   boolean bigBank;
	String bankCode,bankName;
	
   /**
    * cityJson must be parsed first, because that pass writes the header rows and municipalities
    * straight into displayList, and the provinces are appended after it. With the four cities and
    * 27 provinces in the fields, displayList ends with 33 rows: a header at 0, cities at 1 to 4, a
    * header at 5 and provinces from 6.
    */
   private void initData(){
	   context = this;
	   inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   listView = (ListView) findViewById(R.id.lv_select_city);
	   titleView = (TextView) findViewById(R.id.tv_title);
	   titleView.setText("选择省市");
	   displayList = new ArrayList<Map<String, Object>>();  
	   cityList = new ArrayList<Map<String, Object>>();
	   provinceList = new ArrayList<Map<String,Object>>();
	   parseCities(1, cityJson, cityList);
	   parseCities(2, provinceJson, provinceList);
	   // Inserting at size() is the same as appending, so the provinces follow the second header.
	   displayList.addAll(displayList.size(), provinceList);
   }
   
	private class CityAdapter extends BaseAdapter {

		public int getCount() {
			return displayList.size();
		}

		/**
		 * Returns the position, not the row map; the click handler reads displayList directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.select_city_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_city_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Header rows are told apart by laytype: 1 for municipalities, anything else for
			// provinces.
			Object laytypeValue = displayList.get(position).get("laytype");
			if(laytypeValue!=null){
				String laytype = laytypeValue .toString();
				// Heights are set in pixels: 90 for headers and 120 for selectable rows. Style is
				// reset on each bind because a recycled view may have shown the other kind of row.
				int dimen = 90;
				if("1".equals(laytype)){
					holder.nameView.setText("直辖市");
					setItemStyle(holder.nameView,dimen,R.color.gray,Color.WHITE);
				}else{
					holder.nameView.setText("省份");
					setItemStyle(holder.nameView,dimen,R.color.gray,Color.WHITE);
				}
			}else{
				Object cityName = displayList.get(position).get("cityName");
				if(cityName!=null){
					holder.nameView.setText(cityName.toString());
				}else{
					// Province rows have no cityName; optString stored an empty string rather than
					// null if provinceName was absent.
					String provinceName = displayList.get(position).get("provinceName").toString();
					holder.nameView.setText(provinceName);
				}
				int dimen=120;
				setItemStyle(holder.nameView,dimen,R.drawable.btn_menu_bg,getResources().getColor(R.color.h_txt_828284));
			}
			return convertView;
		}
	}
	
	/** 1 直辖市   2 省份 */
	private void parseCities(int type,String json,List<Map<String, Object>>list ){
		// Any parse error is swallowed, leaving whatever rows were added before it, so the list is
		// shorter and no message is shown.
		try {			
			JSONArray cityJsonArray = new JSONArray(json);
			if(type ==1){
				// Type 1 runs two steps past the array: i = 0 adds the municipality header, i from
				// 1 to length adds city i-1, and i = length+1 adds the province header. With four
				// cities, i runs from 0 to 5.
				for(int i=0;i<=cityJsonArray.length()+1;i++ ){
					if(i==0){
						Map<String,Object>cities = new HashMap<String, Object>();
						cities.put("laytype", "1");
						displayList.add(cities);
					}else if(i == cityJsonArray.length()+1){
						Map<String,Object>cities = new HashMap<String, Object>();
						cities.put("laytype", "2");
						displayList.add(cities);
					}else{
						Map<String,Object>cities = new HashMap<String, Object>();
						// optString yields an empty string for a missing key, so every city row
						// has all three keys.
						String cityCode = cityJsonArray.optJSONObject(i-1).optString("cityCode");
						String carPrefix = cityJsonArray.optJSONObject(i-1).optString("carPrefix");
						String cityName = cityJsonArray.optJSONObject(i-1).optString("cityName");
						cities.put("cityCode", cityCode);
						cities.put("carPrefix", carPrefix);
						cities.put("cityName", cityName);
						list.add(cities);
						displayList.add(cities);
					}
				}
			}else if(type == 2){
				// Type 2 only fills the given list; initData appends it to displayList afterwards.
				for(int i=0;i<cityJsonArray.length();i++ ){
					Map<String,Object>cities = new HashMap<String, Object>();
					String provinceName = cityJsonArray.optJSONObject(i).optString("provinceName");
					String provinceCode = cityJsonArray.optJSONObject(i).optString("provinceCode");
					cities.put("provinceName", provinceName);
					cities.put("provinceCode", provinceCode);
					list.add(cities);
				}
			}

		   
	   } catch (Exception e) {} 

	}
	
	public void setItemStyle(TextView nameView,int dimension,int bgResid,int textColors){
		LayoutParams lp = nameView.getLayoutParams();
		// The height is in pixels, not dp.
		lp.height = dimension;
		nameView.setLayoutParams(lp);
		nameView.setBackgroundResource(bgResid);
		nameView.setTextColor(textColors);
	}
	
	
	/**
	 * Province rows hold only provinceName and provinceCode; the provinceCode is how the click
	 * handler tells them from municipalities.
	 */
	private String provinceJson ="[{\"provinceName\":\"广东省\",\"provinceCode\":\"440000\"},"+
									 "{\"provinceName\":\"江苏省\",\"provinceCode\":\"320000\"},"+
									 "{\"provinceName\":\"浙江省\",\"provinceCode\":\"330000\"},"+
									 "{\"provinceName\":\"山东省\",\"provinceCode\":\"370000\"},"+
									 "{\"provinceName\":\"湖北省\",\"provinceCode\":\"420000\"},"+
									 "{\"provinceName\":\"辽宁省\",\"provinceCode\":\"210000\"},"+
									 "{\"provinceName\":\"四川省\",\"provinceCode\":\"510000\"},"+
									 "{\"provinceName\":\"陕西省\",\"provinceCode\":\"610000\"},"+
									 "{\"provinceName\":\"河南省\",\"provinceCode\":\"410000\"},"+
									 "{\"provinceName\":\"河北省\",\"provinceCode\":\"130000\"},"+
									 "{\"provinceName\":\"湖南省\",\"provinceCode\":\"430000\"},"+
									 "{\"provinceName\":\"云南省\",\"provinceCode\":\"530000\"},"+
									 "{\"provinceName\":\"吉林省\",\"provinceCode\":\"220000\"},"+
									 "{\"provinceName\":\"山西省\",\"provinceCode\":\"140000\"},"+
									 "{\"provinceName\":\"安徽省\",\"provinceCode\":\"340000\"},"+
									 "{\"provinceName\":\"贵州省\",\"provinceCode\":\"520000\"},"+
									 "{\"provinceName\":\"江西省\",\"provinceCode\":\"360000\"},"+
									 "{\"provinceName\":\"青海省\",\"provinceCode\":\"630000\"},"+
									 "{\"provinceName\":\"黑龙江省\",\"provinceCode\":\"230000\"},"+
									 "{\"provinceName\":\"广西壮族自治区\",\"provinceCode\":\"450000\"},"+
									 "{\"provinceName\":\"内蒙古自治区\",\"provinceCode\":\"150000\"},"+
									 "{\"provinceName\":\"新疆维吾尔自治区\",\"provinceCode\":\"650000\"},"+
									 "{\"provinceName\":\"宁夏回族自治区\",\"provinceCode\":\"640000\"},"+
									 "{\"provinceName\":\"福建省\",\"provinceCode\":\"350000\"},"+
									 "{\"provinceName\":\"海南省\",\"provinceCode\":\"460000\"},"+
									 "{\"provinceName\":\"甘肃省\",\"provinceCode\":\"620000\"},"+
									 "{\"provinceName\":\"西藏自治区\",\"provinceCode\":\"540000\"}]";
   /**
    * Municipality rows, shown under the first header; because they have no provinceCode, a tap
    * sends them straight back to ClaimListDetalActivity.
    */
   private String cityJson="[{\"cityCode\":\"110100\",\"carPrefix\":\"京A\",\"cityName\":\"北京市\"},"+
		                     "{\"cityCode\":\"310100\",\"carPrefix\":\"沪A\",\"cityName\":\"上海市\"},"+
		                     "{\"cityCode\":\"120100\",\"carPrefix\":\"津A\",\"cityName\":\"天津市\"},"+
		                     "{\"cityCode\":\"500100\",\"carPrefix\":\"渝A\",\"cityName\":\"重庆市\"}]";
  
   
}
