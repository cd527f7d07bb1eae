package com.pingan.anydoor.module.pcenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.model.AnyDoorViewConfig;
import com.pingan.carowner.Await;
import com.pingan.carowner.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personal centre strip: who holds the signed-in ticket, asked of the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterManagerTest {

	private static StubServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = StubServer.startShared();
	}

	@Test
	public void theSignedInUsersNameComesFromTheServer() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AnyDoorViewConfig config = new AnyDoorViewConfig();
		config.setVisible(false);
		PAAnydoor.getInstance().createAnydoorView(host, config);
		PersonalCenterManager manager = PersonalCenterManager.getInstance();

		// the ticket of a signed-in session (as the login gives it)
		String ticket = server.store().openSession("U10001");
		manager.setSsoTicket(ticket);
		Await.until(() -> manager.getPersonalData() != null);
		assertEquals("张三", manager.getPersonalData().getName());
		// a mobile number shown as the name is masked
		assertEquals("138****8000", manager.formatName(true, "13800138000", null, 0));
	}
}
