package com.pingan.carowner.checkbreakrule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.OnScreen;
import com.pingan.carowner.R;
import com.pingan.carowner.addcar.activity.UpdateCarInfoActivity;
import com.pingan.carowner.checkbreakrule.data.model.BreakRuleInfo;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.server.StubServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 违章详情: a car's violations as the server finds them, and handing the payable ones to an agent order. */
@RunWith(RobolectricTestRunner.class)
public class WeiZhangResultActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Before
	public void login() {
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setUserId("U10001");
		session.setMobile("13800138000");
	}

	private static WeiZhangResultActivity query(String carNo, String frameNo, String engineNo) {
		Car car = new Car();
		car.setCarNo(carNo);
		car.setFrameNo(frameNo);
		car.setEngineNo(engineNo);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiZhangResultActivity.class);
		intent.putExtra("jump_from", "3");
		intent.putExtra("car_info", car);
		final WeiZhangResultActivity activity = Robolectric.buildActivity(WeiZhangResultActivity.class, intent).setup()
				.get();
		Await.until(() -> activity.listView.getVisibility() == View.VISIBLE
				|| activity.errorLayout.getVisibility() == View.VISIBLE);
		return activity;
	}

	private static ListAdapter rows(WeiZhangResultActivity activity) {
		return ((HeaderViewListAdapter) activity.listView.getAdapter()).getWrappedAdapter();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void theCarsViolationsAreListedAndThePayableOneGoesToAnAgentOrder() throws Exception {
		WeiZhangResultActivity activity = query("粤B12345", "LSVAA4182E2123456", "E123456");
		View header = activity.listView.getAdapter().getView(0, null, activity.listView);
		assertEquals("总违章：2次", text(header, R.id.weizhang_result_tv_totle_nums));
		assertEquals("总罚款：250.0元", text(header, R.id.weizhang_result_tv_totle_fine));
		assertEquals("总扣分：5分", text(header, R.id.weizhang_result_tv_totle_jifen));
		Thread.sleep(ClickGuard.INTERVAL + 10); // taps closer together count as one
		OnScreen.tap(header, "车牌信息");
		assertEquals(WeiZhangCarInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		ListAdapter rows = rows(activity);
		assertEquals(2, rows.getCount());
		View first = rows.getView(0, null, activity.listView);
		assertEquals("深南大道与科苑路交叉口", text(first, R.id.item_weizhang_result_tv_address));
		assertEquals("可在线代办", text(first, R.id.weizhang_result_item_tv_agent));
		assertTrue(((CheckBox) first.findViewById(R.id.weizhang_result_item_iv_agent)).isChecked());
		View second = rows.getView(1, null, activity.listView);
		assertEquals("不可在线代办", text(second, R.id.weizhang_result_item_tv_agent));

		OnScreen.tap(first, "一键代办");
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViolationOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("粤B12345,LSVAA4182E2123456,E123456", order.getStringExtra("carInfos"));
		@SuppressWarnings("unchecked")
		ArrayList<BreakRuleInfo> fines = (ArrayList<BreakRuleInfo>) order.getSerializableExtra("costInfos");
		assertEquals(1, fines.size());
		assertEquals("4403011234567890", fines.get(0).docId);
	}

	@Test
	public void anUncheckedFineIsNotOrderedAndACleanCarShowsNoRows() {
		WeiZhangResultActivity activity = query("粤B12345", "LSVAA4182E2123456", "E123456");
		View first = rows(activity).getView(0, null, activity.listView);
		((CheckBox) first.findViewById(R.id.weizhang_result_item_iv_agent)).setChecked(false);
		OnScreen.tap(first, "一键代办");
		assertEquals("请选择需要代办的违章", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		WeiZhangResultActivity clean = query("粤A54321", "LFV2A21K8D4000001", "D000001");
		assertEquals(0, rows(clean).getCount());
		View header = clean.listView.getAdapter().getView(0, null, clean.listView);
		assertEquals("总违章：0次", text(header, R.id.weizhang_result_tv_totle_nums));
	}

	@Test
	public void wrongFrameOrEngineNumberAsksToCorrectTheCar() throws Exception {
		WeiZhangResultActivity activity = query("粤B12345", "LSVAA4182E2999999", "E123456");
		assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
		assertEquals("车辆信息有误", text(activity, R.id.weizhang_result_tv_txtErrorInfo));
		assertEquals("请核对车架号和发动机号", text(activity, R.id.weizhang_result_tv_txtErrorInfo1));
		TextView button = (TextView) activity.findViewById(R.id.weizhang_result_btn_txtRefresh);
		assertEquals("修改车辆信息", button.getText().toString());
		Thread.sleep(ClickGuard.INTERVAL + 10); // taps closer together count as one (ClickGuard)
		button.performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(UpdateCarInfoActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("粤B12345", edit.getStringExtra("carNo"));
		assertTrue(activity.isFinishing());
		assertFalse(activity.listView.getVisibility() == View.VISIBLE);
	}

	private static String text(WeiZhangResultActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
