package com.pingan.carowner.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.util.Preferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The car list answer kept in the local database, and DBManager's SQL on those rows. */
@RunWith(RobolectricTestRunner.class)
public class DataDealUtilsTest {

	private static JSONObject car(String carId, String carNo) throws Exception {
		return new JSONObject().put("carNo", carNo).put("aopsID", "310001").put("carID", carId)
				.put("frameNo", "LSVAA4182E21" + carId.substring(1)).put("engineNo", "E" + carId.substring(1)).put("needAuth", "N");
	}

	@Test
	public void theCarListReplacesTheStoredCarsAndDbManagerEditsThem() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DBHelper.initDatabase(context);
		String answer = new JSONObject().put("resultCode", "1").put("resultStr", new JSONArray()
				.put(car("C11111", "粤B11111")).put(car("C22222", "粤B22222"))).toString();
		DataDealUtils.initCarData(context, answer);
		List<Car> cars = Car.queryCarByAopsId("310001");
		assertEquals(2, cars.size());
		assertEquals("粤B22222 +", Preferences.getInstance(context).getCarNumber());

		assertTrue(DBManager.updateCarInfo("C11111", "LSVAA4182E2199999", "E99999"));
		assertTrue(DBManager.deletecar("粤B22222"));
		cars = Car.queryCarByAopsId("310001");
		assertEquals(1, cars.size());
		assertEquals("LSVAA4182E2199999", cars.get(0).getFrameNo());

		DataDealUtils.initCarData(context, new JSONObject().put("resultCode", "1").put("resultStr", new JSONArray()
				.put(car("C33333", "粤B33333"))).toString());
		cars = Car.queryCarByAopsId("310001");
		assertEquals(1, cars.size());
		assertEquals("粤B33333", cars.get(0).getCarNo());
		assertEquals("粤B33333", Preferences.getInstance(context).getCarNumber());
	}

	@Test
	public void aCarListAnswerWithoutCarsKeepsTheStoredCars() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DBHelper.initDatabase(context);
		DataDealUtils.initCarData(context, new JSONObject().put("resultCode", "1").put("resultStr", new JSONArray()
				.put(car("C11111", "粤B11111"))).toString());
		DataDealUtils.initCarData(context, new JSONObject().put("resultCode", "1").toString());
		assertEquals(1, Car.queryCarByAopsId("310001").size());
	}
}
