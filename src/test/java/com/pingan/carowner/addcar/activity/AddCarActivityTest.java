package com.pingan.carowner.addcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;
import com.pingan.carowner.ui.activities.MyCarActivity;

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

/** 添加车辆: plate, then frame and engine numbers; the rules of both screens. */
@RunWith(RobolectricTestRunner.class)
public class AddCarActivityTest {

	private List<JSONObject> carsBefore;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Before
	public void logIn() throws Exception {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("310001");
		carsBefore = new ArrayList<JSONObject>(StubServer.startShared().store().table("cars"));
	}

	@After
	public void restoreCars() throws Exception {
		ShownText.closeAll();
		List<JSONObject> cars = StubServer.startShared().store().table("cars");
		cars.clear();
		cars.addAll(carsBefore);
	}

	private static AddCarActivity plateTyped(String province, String plate) {
		AddCarActivity activity = Robolectric.buildActivity(AddCarActivity.class).setup().get();
		((TextView) activity.findViewById(R.id.cede_text_select)).setText(province);
		((EditText) activity.findViewById(R.id.et_code)).setText(plate);
		activity.findViewById(R.id.btn_addcar).performClick();
		return activity;
	}

	@Test
	public void aPlateThenItsNumbersAddTheCarAndOpenMyCars() throws Exception {
		AddCarActivity activity = plateTyped("粤", "b88888");
		Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddCarInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("粤B88888", next.getStringExtra("carNo"));

		AddCarInfoActivity info = Robolectric.buildActivity(AddCarInfoActivity.class, next).setup().get();
		((EditText) info.findViewById(R.id.ed_car_chejiahao)).setText("LSVAB2180F2654321");
		((EditText) info.findViewById(R.id.ed_car_fadongji)).setText("f654321");
		info.findViewById(R.id.btn_finish).performClick();
		Await.until(() -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals(MyCarActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		JSONObject added = StubServer.startShared().store().first("cars", "carNo", "粤B88888");
		assertNotNull(added);
		assertEquals("U10001", added.getString("userId"));
		boolean saved = false;
		for (Car car : Car.queryCarByAopsId("310001")) {
			saved |= "粤B88888".equals(car.getCarNo()) && "F654321".equals(car.getEngineNo());
		}
		assertTrue("the new car is kept in the local database", saved);
	}

	@Test
	public void anEmptyOrMalformedPlateIsRefusedBeforeAnyRequest() {
		AddCarActivity empty = plateTyped("粤", "");
		assertTrue(ShownText.dialog().contains("请输入车牌号"));
		AddCarActivity bad = plateTyped("粤", "B88");
		assertTrue(ShownText.dialog().contains("车牌号应为粤B88888格式"));
		assertEquals(null, shadowOf(empty).getNextStartedActivity());
		assertEquals(null, shadowOf(bad).getNextStartedActivity());
	}

	@Test
	public void aPlateAlreadyBoundToAnotherUserAsksForTheOwnersId() throws Exception {
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setUserId("320002");
		AddCarActivity activity = plateTyped("粤", "B12345");
		Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CarIdentityVerifyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("106", next.getStringExtra("carValidate"));
	}

	@Test
	public void theServerRefusesAFourthCarAndTheAppSaysWhy() throws Exception {
		List<JSONObject> cars = StubServer.startShared().store().table("cars");
		cars.add(new JSONObject().put("carId", "CT2").put("userId", "U10001").put("carNo", "粤B22222"));
		cars.add(new JSONObject().put("carId", "CT3").put("userId", "U10001").put("carNo", "粤B33333"));
		AddCarActivity activity = plateTyped("粤", "B88888");
		Await.until(() -> ShownText.toastOrDialog().contains("最多只能添加3辆车"));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void numbersThatDoNotMatchThePlateAreRefusedByTheServer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCarInfoActivity.class).putExtra("carNo", "粤B88888");
		AddCarInfoActivity info = Robolectric.buildActivity(AddCarInfoActivity.class, intent).setup().get();
		((EditText) info.findViewById(R.id.ed_car_chejiahao)).setText("LSVAB2180F2600000");
		((EditText) info.findViewById(R.id.ed_car_fadongji)).setText("F654321");
		info.findViewById(R.id.btn_finish).performClick();
		Await.until(() -> ShownText.toastOrDialog().contains("车架号或发动机号与车牌号不符"));
		assertEquals(null, StubServer.startShared().store().first("cars", "carNo", "粤B88888"));
	}

	@Test
	public void aShortFrameNumberIsRefusedOnTheScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCarInfoActivity.class).putExtra("carNo", "粤B88888");
		AddCarInfoActivity info = Robolectric.buildActivity(AddCarInfoActivity.class, intent).setup().get();
		((EditText) info.findViewById(R.id.ed_car_chejiahao)).setText("LSVAB2180F26");
		((EditText) info.findViewById(R.id.ed_car_fadongji)).setText("F654321");
		info.findViewById(R.id.btn_finish).performClick();
		assertTrue(ShownText.toastOrDialog().contains("车架号必须为17位"));
	}
}
