/*
 * Builds a province, city and area tree from three tab-separated raw text resources.
 * findProvinceData clears the list and reads provinces, then calls findCityData, which calls
 * findAreaData. One call therefore fills the whole tree and returns the field list itself. Only
 * IOException is caught, which ends reading at that point, and the finally blocks close each
 * stream.
 */
package com.pingan.carowner.mydistributionadress;

import android.content.Context;

import com.pingan.carowner.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AnsyData {

	private Context mContext; // activity上下文
	private List<PrivinceCityArea> list = new ArrayList<PrivinceCityArea>();

	public AnsyData(Context context) {
		mContext = context;

	}

	/**
	 * Each line needs at least two tab-separated fields, ID then name. Calling this again clears
	 * and refills the same list object that an earlier caller already holds.
	 */
	public List<PrivinceCityArea> findProvinceData() { // 解析省份数据
		list.clear();
		InputStream inputstream = mContext.getResources().openRawResource(
				R.raw.lds_province);
		try {
			BufferedReader bffer = new BufferedReader(new InputStreamReader(
					inputstream, "utf-8"));
			String line = null;
			while ((line = bffer.readLine()) != null) {
				PrivinceCityArea privinceData = new PrivinceCityArea();
				String[] arrayCity = line.split("\t");
				
				privinceData.setPrivinceId(arrayCity[0]);
				privinceData.setPrivinceName(arrayCity[1]);
				list.add(privinceData);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		findCityData();
		return list;
	}

	public void findCityData() { // 解析城市数据
		InputStream inputstream = mContext.getResources().openRawResource(
				R.raw.lds_city);
		try {
			BufferedReader bffer = new BufferedReader(new InputStreamReader(
					inputstream, "utf-8"));
			String line = null;
			while ((line = bffer.readLine()) != null) {
				CityArea cityData = new CityArea();
				// City lines are ID, province ID, name. A city joins the first province with a
				// matching ID and is dropped if none matches.
				String[] arrayCity = line.split("\t");
				cityData.setCityId(arrayCity[0]); // 设置城市id到实体类CityArea中
				
				cityData.setCityName(arrayCity[2]); // 设置城市名称到实体类CityArea中
				
				for (int i = 0; i < list.size(); i++) {

					if (arrayCity[1].equals(list.get(i).getPrivinceId())) {
						
						list.get(i).setCityList(cityData); // 与省份匹配成功添加到实体类PrivinceCityArea
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		findAreaData();
	}

	public void findAreaData() { // 解析地区数据
		InputStream inputstream = mContext.getResources().openRawResource(
				R.raw.lds_area);
		try {
			BufferedReader bffer = new BufferedReader(new InputStreamReader(
					inputstream, "utf-8"));
			String line = null;
			// Area lines are ID, city ID, name. The name and ID are appended together, so
			// CityArea's two area lists stay index-aligned for getCityData's lookup.
			while ((line = bffer.readLine()) != null) {
				
				String[] arrayCity = line.split("\t");
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < list.get(i).getCityList().size(); j++) {
						
						if (arrayCity[1].equals(list.get(i).getCityList()
								.get(j).getCityId())) {
							
							list.get(i).getCityList().get(j)
									.setAreaList(arrayCity[2]); // 与城市id相互匹配添加到实体类CityArea中
							
							list.get(i).getCityList().get(j)
									.setAreaIdList(arrayCity[0]); 
							// break leaves only the city loop while the province loop keeps
							// running, so an area whose city ID appears under two provinces is
							// added to both.
							break;
						}
					}
				}
			}
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			try {
				inputstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
