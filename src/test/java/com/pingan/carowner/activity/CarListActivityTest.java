package com.pingan.carowner.activity;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My cars: the list of the user's cars, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class CarListActivityTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		store = StubServer.startShared().store();
	}

	private static View row(CarListActivity a, String plate) {
		ListView list = (ListView) a.findViewById(R.id.car_lst);
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (plate.equals(((TextView) row.findViewById(R.id.tv_chepaihao)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void userSeesAndDeletesACar() {
		SignedIn.as("13700137000", "pass1234");
		CarListActivity a = Robolectric.buildActivity(CarListActivity.class, new Intent()).setup().get();
		Await.until(() -> row(a, "粤B6E789") != null);

		a.findViewById(R.id.tv_right).performClick();
		row(a, "粤B6E789").findViewById(R.id.tv_del).performClick();
		Await.until(() -> ScreenText.dialogShows("您之前关联车获得的积分将失效!"));
		ScreenText.tapInDialog("确定");
		Await.until(() -> {
			synchronized (store) {
				return store.first("cars", "carId", "C620001") == null;
			}
		});
		// the list refreshes from the server half a second after the delete
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Await.until(() -> row(a, "粤B6E789") == null);
		assertNull(row(a, "粤B6E789"));
	}

	@Test
	public void aCarDeletedFromItsEditScreenLeavesThePhone() throws Exception {
		synchronized (store) {
			store.table("cars").add(new JSONObject().put("carId", "C620002").put("userId", "U620002").put("carNo", "粤B6E790")
					.put("frameNo", "LFV2A21K7D4123457").put("engineNo", "D123457").put("certified", "Y"));
		}
		SignedIn.as("13700137001", "pass5678");
		CarListActivity a = Robolectric.buildActivity(CarListActivity.class, new Intent()).setup().get();
		Await.until(() -> row(a, "粤B6E790") != null);

		// the edit screen's delete button answers 111 with the car's id
		a.onActivityResult(0, 111, new Intent().putExtra("carId", "C620002"));
		Await.until(() -> DBHelper.getDatabaseDAO().query(null, "carId=?", new String[] { "C620002" }, null, null, null, null,
				Car.class) == null);
	}
}
