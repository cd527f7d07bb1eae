package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.ShownText;
import com.pingan.carowner.StoreRows;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older add-car screens: the plate check; the owner shown by the frame's last five digits or the owner's id number. */
@RunWith(RobolectricTestRunner.class)
public class AboutCarActivityTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	private final StoreRows cars = StoreRows.keep(store, "cars");

	@After
	public void close() {
		ShownText.closeAll();
		cars.restore();
	}

	private static boolean hasCar(String phone, String carNo) {
		synchronized (store) {
			String userId = store.first("users", "mobile", phone).optString("userId");
			return store.where("cars", "userId", userId).stream().anyMatch(car -> carNo.equals(car.optString("carNo")));
		}
	}

	@Test
	public void aPlateOfTheRightFormGoesToTheServerAndAShortOneIsRefused() {
		SignedIn.as("13700137001", "pass5678");
		AboutCarActivity a = Robolectric.buildActivity(AboutCarActivity.class, new Intent()).setup().get();
		((TextView) a.findViewById(R.id.cede_text_select)).setText("粤");
		((TextView) a.findViewById(R.id.et_code)).setText("B8888");
		a.findViewById(R.id.btn_addcar).performClick();
		assertEquals("车牌号应为粤B88888格式", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		((TextView) a.findViewById(R.id.et_code)).setText("B88888");
		a.findViewById(R.id.btn_addcar).performClick();
		Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertNotEquals("车牌号应为粤B88888格式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theFramesLastFiveDigitsAddTheCar() {
		SignedIn.as("13700137002", "pass2468");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarFrameVerifyActivity.class)
				.putExtra("carNo", "粤B88888").putExtra("frameNo", "LSVAB2180F2654321").putExtra("engineNo", "F654321");
		CarFrameVerifyActivity a = Robolectric.buildActivity(CarFrameVerifyActivity.class, intent).setup().get();
		TextView digits = (TextView) a.findViewById(R.id.ed_car_framefive);
		digits.setText("11111");
		a.findViewById(R.id.btn_finish).performClick();
		TextView told = (TextView) a.findViewById(R.id.tv_toast);
		Await.until(() -> "车架号后五位输入错误".equals(told.getText().toString()));
		digits.setText("54321");
		a.findViewById(R.id.btn_finish).performClick();
		Await.until(a::isFinishing);
		assertEquals(CarListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, hasCar("13700137002", "粤B88888"));
	}

	@Test
	public void theOwnersIdNumberAddsTheCar() {
		SignedIn.as("13900139000", "xyz98765");
		// the plate as the add screen hands it on (DataDealUtils, returnCode 003)
		com.pingan.carowner.common.Constants.CarNo = "粤B-66666";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Register_CarVarify.class)
				.putExtra("carNo", "粤B-66666").putExtra("isshow", "hide").putExtra("carValidate", "003").putExtra("type", "1");
		Register_CarVarify a = Robolectric.buildActivity(Register_CarVarify.class, intent).setup().get();
		TextView code = (TextView) a.findViewById(R.id.et_code);
		code.setText("123456");
		a.findViewById(R.id.submit).performClick();
		Await.until(() -> "证件号输入错误,请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		code.setText("02567X");
		a.findViewById(R.id.submit).performClick();
		Await.until(a::isFinishing);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(CarListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, hasCar("13900139000", "粤B66666"));
	}

	@Test
	public void twoCarsAreAddedFromTheirPlatesAndAnAddedOneIsRefused() {
		SignedIn.as("13700137001", "pass5678");
		// returnCode 000: the numbers' screen, where they are checked and the car saved (007)
		AddCarMsgActivity numbers = Robolectric.buildActivity(AddCarMsgActivity.class, plateChecked("B2A001")).setup().get();
		((TextView) numbers.findViewById(R.id.ed_car_chejiahao)).setText("LSVAB2180F2000001");
		((TextView) numbers.findViewById(R.id.ed_car_fadongji)).setText("E000001");
		numbers.findViewById(R.id.btn_finish).performClick();
		Await.until(numbers::isFinishing);
		assertEquals(CarListActivity.class.getName(), shadowOf(numbers).getNextStartedActivity().getComponent().getClassName());
		// returnCode 002: the same plate again
		assertNull(plateChecked("B2A001"));
		assertEquals("该车已经添加，不可重复添加", ShadowToast.getTextOfLatestToast());
		// returnCode 010, a plate the registry knows: the frame's last five digits
		CarFrameVerifyActivity frame = Robolectric.buildActivity(CarFrameVerifyActivity.class, plateChecked("B88888")).setup().get();
		assertEquals("LSVAB2180F26", ((TextView) frame.findViewById(R.id.ed_car_frame)).getText().toString());
		((TextView) frame.findViewById(R.id.ed_car_framefive)).setText("54321");
		frame.findViewById(R.id.btn_finish).performClick();
		Await.until(frame::isFinishing);
		assertEquals(true, hasCar("13700137001", "粤B2A001"));
		assertEquals(true, hasCar("13700137001", "粤B88888"));
		synchronized (store) {
			assertEquals("E000001", store.first("cars", "carNo", "粤B2A001").optString("engineNo"));
		}
	}

	/** Types the plate on AboutCarActivity: the screen its check leads to, or null when it is refused. */
	private static Intent plateChecked(String plate) {
		ShadowToast.reset();
		AboutCarActivity a = Robolectric.buildActivity(AboutCarActivity.class, new Intent()).setup().get();
		while (shadowOf(a).getNextStartedActivity() != null) {
			// forget the screens started before (the login's home screen)
		}
		((TextView) a.findViewById(R.id.cede_text_select)).setText("粤");
		((TextView) a.findViewById(R.id.et_code)).setText(plate);
		a.findViewById(R.id.btn_addcar).performClick();
		Await.until(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
		return shadowOf(a).getNextStartedActivity();
	}
}
