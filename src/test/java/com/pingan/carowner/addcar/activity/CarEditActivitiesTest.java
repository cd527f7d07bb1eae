package com.pingan.carowner.addcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import org.robolectric.shadows.ShadowDialog;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Changing a car: its numbers, deleting it, correcting a policy's plate, appealing. */
@RunWith(RobolectricTestRunner.class)
public class CarEditActivitiesTest {

	private List<JSONObject> carsBefore;
	private JSONObject car;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Before
	public void logIn() throws Exception {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		List<JSONObject> cars = StubServer.startShared().store().table("cars");
		carsBefore = new ArrayList<JSONObject>(cars);
		car = new JSONObject().put("carId", "CE1").put("userId", "U10001").put("carNo", "粤B55555")
				.put("frameNo", "LSVAA4182E2155555").put("engineNo", "E55555").put("certified", "N");
		cars.add(car);
	}

	@After
	public void restoreCars() throws Exception {
		ShownText.closeAll();
		List<JSONObject> cars = StubServer.startShared().store().table("cars");
		cars.clear();
		cars.addAll(carsBefore);
	}

	private static UpdateCarInfoActivity editing(String carId, String certifiType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateCarInfoActivity.class).putExtra("carId", carId)
				.putExtra("carNo", "粤B55555").putExtra("frameNo", "LSVAA4182E2155555").putExtra("engineNo", "E55555")
				.putExtra("carCertifiType", certifiType);
		return Robolectric.buildActivity(UpdateCarInfoActivity.class, intent).setup().get();
	}

	@Test
	public void newNumbersAreSavedOnTheServer() throws Exception {
		UpdateCarInfoActivity activity = editing("CE1", "0");
		((EditText) activity.findViewById(R.id.ed_car_chejiahao)).setText("LSVAA4182E2199999");
		((EditText) activity.findViewById(R.id.ed_car_fadongji)).setText("e99999");
		activity.findViewById(R.id.btn_finish).performClick();
		Await.until(activity::isFinishing);
		assertEquals("LSVAA4182E2199999", car.getString("frameNo"));
		assertEquals("E99999", car.getString("engineNo"));
	}

	@Test
	public void aCertifiedCarIsNotSentAndBadNumbersAreRefused() throws Exception {
		UpdateCarInfoActivity certified = editing("CE1", "1");
		certified.findViewById(R.id.btn_finish).performClick();
		assertTrue(certified.isFinishing());
		assertEquals("E55555", car.getString("engineNo"));

		UpdateCarInfoActivity activity = editing("CE1", "0");
		((EditText) activity.findViewById(R.id.ed_car_chejiahao)).setText("LSVAA4182E21999AB");
		activity.findViewById(R.id.btn_finish).performClick();
		assertTrue(ShownText.toastOrDialog().contains("车架号后五位必须为数字"));
	}

	@Test
	public void aConfirmedDeleteRemovesTheCar() throws Exception {
		UpdateCarInfoActivity activity = editing("CE1", "0");
		activity.findViewById(R.id.title_right_img_tv).performClick();
		assertTrue(ShownText.dialog().contains("确定要删除车辆吗？"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		Await.until(activity::isFinishing);
		assertNull(StubServer.startShared().store().first("cars", "carId", "CE1"));
	}

	@Test
	public void aPolicysPlateIsCorrected() throws Exception {
		JSONObject policy = StubServer.startShared().store().first("policies", "policyNo", "10012003900123456789");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarCorrectPlateActivity.class)
				.putExtra("oldplate", "粤B12345").putExtra("policyNo", "10012003900123456789");
		CarCorrectPlateActivity activity = Robolectric.buildActivity(CarCorrectPlateActivity.class, intent).setup().get();
		((TextView) activity.findViewById(R.id.code_text_select)).setText("粤");
		((EditText) activity.findViewById(R.id.et_code)).setText("B1234");
		activity.findViewById(R.id.update_carno_btn).performClick();
		assertTrue(ShownText.dialog().contains("车牌号应为粤B88888格式"));
		try {
			((EditText) activity.findViewById(R.id.et_code)).setText("b54321");
			activity.findViewById(R.id.update_carno_btn).performClick();
			Await.until(activity::isFinishing);
			assertEquals("粤B54321", policy.getString("carNo"));
		} finally {
			policy.put("carNo", "粤B12345");
		}
	}

	@Test
	public void anAppealNeedsBothLicencePhotos() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AbnormalAppealActivity.class)
				.putExtra("carNo", "粤B12345").putExtra("type", "1");
		AbnormalAppealActivity activity = Robolectric.buildActivity(AbnormalAppealActivity.class, intent).setup().get();
		activity.findViewById(R.id.submit).performClick();
		assertTrue(ShownText.dialog().contains(activity.getString(R.string.error_appeal_img_behind_empty)));
	}
}
