/*
 * Loads a tab-separated raw resource of cities and their plate rules into a database through
 * GetAndSetDbData, when isHasDb reports no data. It reads the rows back grouped by province code,
 * which is the first character of the plate prefix. On these groups it answers lookups: the plate
 * prefix for a city name, whether a province or a two-character prefix is supported, and the frame
 * and engine number rules for a prefix. isCarPerfect applies those rules to a Car. Every lookup
 * calls getTxtdata again, which rebuilds provinceList from the database.
 */
package com.pingan.carowner.checkbreakrule;

import android.content.Context;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.Car;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 解析各省份城市车牌信息
 */
public class AnalysisCityCarData {

	/**
	 * Stored with the city rows by setDbData as the data's time stamp.
	 */
	public static String time = "2014-06-24";
	private Context mContext;
	/**
	 * The same list object is cleared and refilled by each getTxtdata call, and returned to
	 * callers. A later call changes what earlier callers hold.
	 */
	private ArrayList<CityToCarInfo> provinceList;
	private ArrayList<String> mList = null;
	GetAndSetDbData dbData;

	public AnalysisCityCarData(Context context) {
		mContext = context;
		provinceList = new ArrayList<CityToCarInfo>();
		mList = new ArrayList<String>();
		dbData = new GetAndSetDbData(mContext);
	}

	/**
	 * 获取数据库中已经便利的每个参数放在数组中
	 */
	public ArrayList<CityToCarInfo> getTxtdata() {
		provinceList.clear();
		List<CityCar> list = dbData.GetData();
		for (CityCar cc : list) {

			String provinceName = cc.getProvinceName();
			String code = cc.getProvinceCode();
			checkProvince(code, cc, provinceName);
		}

		return provinceList;
	}

	/**
	 * 将文本数据放入资源文件在的时候解析出来放入数据库中
	 */
	public void setDbData() {
		// Parsing and writing happen only when isHasDb returns false.
		if (!dbData.isHasDb()) {
			CityCar mcc;
			List<CityCar> list = new ArrayList<CityCar>();
			String[] arrayCity;

			InputStream inputStream = mContext.getResources().openRawResource(
					R.raw.city);
			BufferedReader bufferedReader;
			String line = null;
			try {
				bufferedReader = new BufferedReader(new InputStreamReader(
						inputStream, "utf-8"));
				while ((line = bufferedReader.readLine()) != null) {
					mList.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			for (String cidyAndProvinceStr : mList) {
				// Fields are split on a tab character, and rows with fewer than 10 fields are
				// skipped. Column 0 is the province, 1 the city, and 2 the plate prefix. Columns 4
				// and 5 are the engine and frame lengths, and 6 and 7 the engine and frame flags.
				arrayCity = cidyAndProvinceStr.split("	");
				if (arrayCity.length >= 10) {
					mcc = new CityCar();
					String provincename = arrayCity[0];
					// The province code is the first character of the plate prefix.
					String provinceCode = arrayCity[2].substring(0, 1);
					String cityName = arrayCity[1];
					mcc.setProvinceName(provincename);
					mcc.setProvinceCode(provinceCode);
					mcc.setCity(cityName);
					mcc.setIsEngine(arrayCity[6]);
					mcc.setEngineLength(arrayCity[4]);
					mcc.setIsFrame(arrayCity[7]);
					mcc.setFrameLength(arrayCity[5]);
					mcc.setLetter(arrayCity[2]);

					list.add(mcc);
				}
			}
			setDb(list, time);
		}
	}

	/**
	 * 将CityCar信息添加到数据库中
	 * 
	 * @param list
	 * @param time
	 */
	public void setDb(List<CityCar> list, String time) {
		dbData.setDataBase(list);
		dbData.setTimeDataBase(time);
	}

	/**
	 * 查询是否在当前存在省的数据，用当前的cc初始化后面的cc，和相同省市放在一起
	 * 
	 * @param provinceCode
	 *            比对的省份代号
	 * @param mcc
	 *            如果provinceCode相同就直接后面拼接
	 * @param provinceName
	 *            省市名字
	 */
	private void checkProvince(String provinceCode, CityCar mcc,
			String provinceName) {

		// Cities are grouped by the first character of the code, and the first matching group
		// takes the city. A new group stores the province name with "shw" appended.
		for (CityToCarInfo provinceinfo : provinceList) {
			String provinceCodeTemp = provinceinfo.getProvineCode();
			if (provinceCode.subSequence(0, 1).equals(
					provinceCodeTemp.subSequence(0, 1))) {
				provinceinfo.setList(mcc);
				return;
			}
		}
		CityToCarInfo newProvince = new CityToCarInfo();
		newProvince.setList(mcc);
		newProvince.setProvinceCode(provinceCode);
		newProvince.setProvinceName(provinceName + "shw");
		newProvince.setSpread(false);

		provinceList.add(newProvince);
	}

	/**
	 * 获取对应城市车号的省简称
	 */
	public String getProvince(String cityname) {
		// This fixed prefix is returned for an empty city name or when no city matches.
		String province = "粤B";
		if (cityname.length() != 0) {
			getTxtdata();
			if (provinceList.size() != 0) {
				for (CityToCarInfo provinceinfo : provinceList) {
					for (CityCar city : provinceinfo.getList()) {
						// Matching is by containment, so the given name only has to include a
						// stored city name. The first hit in database order wins.
						if (cityname.contains(city.getCity())) {
							province = city.getLetter();
							return province;
						}
					}
				}
			}
		}
		return province;
	}

	public class CityOrder {
		public String isC;
		public String sheng;
		public String city;
		public String pinyin;
	}

	/**
	 * 获取城市列表
	 */
	public List<CityOrder> getCityOrder() {
		String[] arrayCity;
		InputStream inputStream = mContext.getResources().openRawResource(
				R.raw.cityorder);
		BufferedReader bufferedReader;
		String line = null;
		List<String> mList = new ArrayList<String>();
		List<CityOrder> list = new ArrayList<CityOrder>();
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream, "utf-8"));
			while ((line = bufferedReader.readLine()) != null) {
				mList.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		CityOrder city;
		for (String cidyAndProvinceStr : mList) {
			// Lines are split on the full-width comma, and only lines with exactly two fields are
			// kept. Both sheng and city take the first field. For the three listed values isC is
			// set to "不支持"; otherwise it is the first field.
			arrayCity = cidyAndProvinceStr.split("，");
			if (arrayCity.length == 2) {
				city = new CityOrder();
				city.sheng = arrayCity[0];
				city.city = arrayCity[0];
				city.pinyin = arrayCity[1];
				if (arrayCity[0].equals("桂") || arrayCity[0].equals("津")
						|| arrayCity[0].equals("赣")) {
					city.isC = "不支持";
				} else {
					city.isC = arrayCity[0];
				}
				list.add(city);
			}
		}
		return list;
	}

	/** 校验 省份是否支持
	 * @param firstNo
	 */
	public boolean isProvinceSuppported(String firstNo) {
		boolean isContain = false;
		ArrayList<CityToCarInfo> provinces = getTxtdata();

		for (int i = 0; i < provinces.size(); i++) {
			// An exact match against each group's code, which is the first-character province
			// code.
			if (provinces.get(i).getProvineCode().equals(firstNo)) {
				isContain = true;
				break;
			} else {
				isContain = false;
			}
		}
		return isContain;
	}

	/** 校验 城市是否支持
	 * @param firstTwoNo
	 */
	public boolean isDisstrictSupported(String firstTwoNo) {
		boolean isContain = false;
		ArrayList<CityToCarInfo> provinces = getTxtdata();

		for (int i = 0; i < provinces.size(); i++) {
			// Takes the first province whose code occurs in the prefix, then looks for an exact
			// prefix match among its cities. The break after the inner loop means only that one
			// province is checked.
			if (firstTwoNo.contains(provinces.get(i).getProvineCode())) {
				List<CityCar> districtList = provinces.get(i).getList();
				for (int j = 0; j < districtList.size(); j++) {
					if (firstTwoNo.equals(districtList.get(j).getLetter())) {
						isContain = true;
						break;
					} else {
						isContain = false;
					}
				}
				break;
			} else {
				isContain = false;
			}
		}
		return isContain;
	}

	/**根据车牌获取 请求规则
	 * @param firstTwoNo
	 */
	public CityCar getRequestCityRule(String firstTwoNo) {
		CityCar mCityCar = new CityCar();
		ArrayList<CityToCarInfo> provinces = getTxtdata();

		for (CityToCarInfo ctci : provinces) {

			// break only leaves the inner loop, so if several cities share the prefix, the last
			// match across all provinces wins. With no match, the new CityCar from above is
			// returned.
			for (CityCar cc : ctci.getList()) {
				if (cc.getLetter().equals(firstTwoNo)) {
					mCityCar = cc;
					break;
				}
			}
		}
		return mCityCar;
	}

	/** 校验车辆信息完整性
	 * @param context
	 * @param car
	 * @return 为null 不完整
	 */
	public static Car isCarPerfect(Context context, Car car) {
		Car mCar = new Car();
		// The Car passed in is the one changed and returned. The Car created on the line above is
		// discarded.
		mCar = car;
		// Needs a plate number of at least two characters.
		String firstTwoNo = mCar.getCarNo().substring(0, 2);
		AnalysisCityCarData mAnalysisCityCarData = new AnalysisCityCarData(
				context);
		CityCar mCityCar = mAnalysisCityCarData
				.getRequestCityRule(firstTwoNo);

		// A null frame flag is taken to mean no rule was found. The city database file is deleted
		// and setDbData is run again, and the car is returned unchanged.
		if (mCityCar.getIsFrame() == null) {
			// 方法Context.getDatabasePath(name) 进行删除指定的数据库
			String dataBacePath = context.getApplicationContext()
					.getDatabasePath("city.db").getAbsolutePath();
			File file = new File(dataBacePath);
			file.delete();
			mAnalysisCityCarData.setDbData();

		} else {
			// The flag "0" means the number is not required; any other value means it is.
			boolean isFrame = mCityCar.getIsFrame().equals("0") ? false : true;
			boolean isEngineno = mCityCar.getIsEngine().equals("0") ? false
					: true;
			int framenoLength = Integer.parseInt(mCityCar.getFrameLength());
			int enginenoLength = Integer.parseInt(mCityCar.getEngineLength());
			if (isFrame) {
				// A length of 0 requires the full 17 characters. Otherwise only the last N
				// characters are kept: with length 6, "ABCDEFGH123456789" becomes "456789".
				if (framenoLength == 0) {
					if (mCar.getFrameNo().length() != 17) {
						return null;
					}
				} else {
					if (mCar.getFrameNo().length() < framenoLength) {
						return null;
					} else {
						String frameNo = mCar.getFrameNo().substring(
								mCar.getFrameNo().length() - framenoLength,
								mCar.getFrameNo().length());
						mCar.setFrameNo(frameNo);
					}
				}
			} else {
				mCar.setFrameNo("");
			}
			if (isEngineno) {
				if (enginenoLength == 0) {
					if (mCar.getEngineNo().length() == 0) {
						// A failed engine check sets the result to null rather than returning at
						// once, so the method still returns null.
						mCar = null;
					}
				} else {
					if (mCar.getEngineNo().length() < enginenoLength) {
						mCar = null;
					} else {
						String engineNo = mCar.getEngineNo().substring(
								mCar.getEngineNo().length()
										- enginenoLength,
								mCar.getEngineNo().length());
						mCar.setEngineNo(engineNo);
					}
				}
			} else {
				mCar.setEngineNo("");
			}
		}

		return mCar;

	}
}
