package com.pingan.carowner.addcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.addcar.utils.CarIdManager;
import com.pingan.carowner.addcar.utils.RegisterCarVarifysuccess;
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

/** The other ways to add a car: owner's id, last five frame digits, no plate, recommended cars; the id check of a car. */
@RunWith(RobolectricTestRunner.class)
public class CarVerifyActivitiesTest {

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

	private static JSONObject serverCar(String carNo) throws Exception {
		return StubServer.startShared().store().first("cars", "carNo", carNo);
	}

	private static void awaitNext(Activity activity, Class<?> expected) {
		Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(expected.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static CarIdentityVerifyActivity identityTyped(String code) {
		CarIdManager.getInstance().setCarNo("粤B66666");
		CarIdentityVerifyActivity activity = Robolectric.buildActivity(CarIdentityVerifyActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.verify_code_edit)).setText(code);
		activity.findViewById(R.id.verify_finish_btn).performClick();
		return activity;
	}

	@Test
	public void theOwnersIdAddsTheCarAsCertified() throws Exception {
		CarIdentityVerifyActivity activity = identityTyped("02567x");
		awaitNext(activity, MyCarActivity.class);
		assertEquals("Y", serverCar("粤B66666").getString("certified"));
	}

	@Test
	public void theIdCodeIsCheckedOnTheScreenAndByTheServer() throws Exception {
		identityTyped("");
		assertTrue(ShownText.dialog().contains("请输入证件号码后6位"));
		CarIdentityVerifyActivity shortCode = identityTyped("12345");
		assertTrue(ShownText.dialog().contains(shortCode.getString(R.string.error_IDcard)));
		CarIdentityVerifyActivity wrong = identityTyped("123456");
		Await.until(() -> ShownText.toastOrDialog().contains("证件号码后6位不正确"));
		assertNull(shadowOf(wrong).getNextStartedActivity());
		assertNull(serverCar("粤B66666"));
	}

	@Test
	public void theLastFiveFrameDigitsAddACarTheRegistryKnows() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarFrameVerifyActivity.class).putExtra("carNo", "粤B66666");
		CarFrameVerifyActivity wrong = Robolectric.buildActivity(CarFrameVerifyActivity.class, intent).setup().get();
		((EditText) wrong.findViewById(R.id.ed_car_framefive)).setText("11111");
		wrong.findViewById(R.id.btn_finish).performClick();
		Await.until(() -> ShownText.toastOrDialog().contains("车架号后五位不正确"));

		CarFrameVerifyActivity activity = Robolectric.buildActivity(CarFrameVerifyActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.ed_car_framefive)).setText("98765");
		activity.findViewById(R.id.btn_finish).performClick();
		awaitNext(activity, MyCarActivity.class);
		assertEquals("LFV2A21K6D3098765", serverCar("粤B66666").getString("frameNo"));
	}

	@Test
	public void aCarWithoutPlateIsAddedByItsNumbers() throws Exception {
		NoPlateCarAddActivity activity = Robolectric.buildActivity(NoPlateCarAddActivity.class,
				new Intent().putExtra("carNo", "")).setup().get();
		((EditText) activity.findViewById(R.id.ed_car_chejiahao)).setText("LGBH52E05HY123456");
		((EditText) activity.findViewById(R.id.ed_car_fadongji)).setText("N7788");
		activity.findViewById(R.id.btn_finish).performClick();
		awaitNext(activity, MyCarActivity.class);
		JSONObject added = StubServer.startShared().store().first("cars", "frameNo", "LGBH52E05HY123456");
		assertEquals("", added.getString("carNo"));
	}

	@Test
	public void tappingARecommendedCarAddsThatCar() throws Exception {
		String json = new JSONObject().put("carList", new org.json.JSONArray()
				.put(new JSONObject().put("carNo", "粤B88888").put("frameNo", "LSVAB2180F2654321").put("engineNo", "F654321"))
				.put(new JSONObject().put("carNo", "粤B66666").put("frameNo", "LFV2A21K6D3098765").put("engineNo", "K098765")))
				.toString();
		CarListRecommendActivity activity = Robolectric.buildActivity(CarListRecommendActivity.class,
				new Intent().putExtra("car_list_json", json)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.onekey_listview);
		int first = list.getHeaderViewsCount();
		list.performItemClick(null, first, 0);
		awaitNext(activity, MyCarActivity.class);
		assertNotNull(serverCar("粤B88888"));
		assertNull(serverCar("粤B66666"));
	}

	@Test
	public void anAddedCarIsCertifiedByItsOwnersIdAndEarnsPoints() throws Exception {
		StubServer.startShared().store().table("cars").add(new JSONObject().put("carId", "CV1").put("userId", "U10001")
				.put("carNo", "粤B77777").put("frameNo", "LSVAA4182E2177777").put("engineNo", "E77777").put("certified", "N"));
		RegisterCarVarifyActivity activity = Robolectric.buildActivity(RegisterCarVarifyActivity.class,
				new Intent().putExtra("carID", "CV1")).setup().get();
		((EditText) activity.findViewById(R.id.et_code)).setText("011234");
		activity.findViewById(R.id.submit).performClick();
		Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent success = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterCarVarifysuccess.class.getName(), success.getComponent().getClassName());
		assertEquals("50", success.getStringExtra("points"));
		assertEquals("Y", serverCar("粤B77777").getString("certified"));
	}
}
