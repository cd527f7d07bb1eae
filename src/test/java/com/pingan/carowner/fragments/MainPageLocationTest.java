package com.pingan.carowner.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.LocationManagerProxy;
import com.pingan.carowner.Await;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.server.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main page's location. A class of its own: the app's one location helper keeps the
 * application it was first made with, so the home it serves must be the first of its JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageLocationTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	@Test
	public void aFixWithoutAnAddressIsLookedUpOncePerLocationTimeout() throws Exception {
		AtomicInteger lookups = new AtomicInteger();
		// the geocoder knows no address here; each lookup takes its (empty) answer from this list
		shadowOf(LocationManagerProxy.geocoder(RuntimeEnvironment.getApplication())).setFromLocation(new ArrayList<Address>() {
			@Override
			public List<Address> subList(int from, int to) {
				lookups.incrementAndGet();
				return super.subList(from, to);
			}
		});
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		fix.setTime(System.currentTimeMillis());
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Robolectric.buildActivity(MainActivity.class).setup();
		// the page asks for the location 2 s after it is made
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Await.until(() -> lookups.get() > 0);
		for (int i = 0; i < 3; i++) {
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, lookups.get());
		// the location's timeout (12 s) reports the error once, and the page asks once more
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		Await.until(() -> lookups.get() == 2);
	}
}
