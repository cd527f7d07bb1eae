package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.pingan.carowner.Await;
import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.activity.RegisterAndLoginActivity;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.wxapi.WXEntryActivity;
import com.pingan.carowner.server.Store;
import com.pingan.carowner.server.StubServer;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Cordova plugins a server page calls from the web page screen, each answering the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class PagePluginsTest {

	private static Store store;
	// a one-pixel PNG, as the page hands a photo over in base64
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

	@BeforeClass
	public static void server() throws Exception {
		store = StubServer.startShared().store();
	}

	/** The page's callback: keeps the first answer, as Cordova does. */
	static class Answer extends CallbackContext {
		PluginResult result;

		Answer(CordovaWebView webView) {
			super("page", webView);
		}

		@Override
		public void sendPluginResult(PluginResult pluginResult) {
			if (result == null) {
				result = pluginResult;
			}
		}
	}

	private static PhonegapWebViewActivity openPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhonegapWebViewActivity.class);
		intent.putExtra(PhonegapWebViewActivity.WEBVIEW_URL, "http://127.0.0.1:8765/h5/carownerPolicyDetail.html");
		return Robolectric.buildActivity(PhonegapWebViewActivity.class, intent).setup().get();
	}

	private static CordovaWebView webView(PhonegapWebViewActivity page) {
		return (CordovaWebView) page.findViewById(R.id.webview);
	}

	@Test
	public void pageLoginAnswersTheNewUsersIdAndToken() throws Exception {
		PhonegapWebViewActivity page = openPage();
		Answer answer = new Answer(webView(page));
		webView(page).pluginManager.getPlugin("LoginManager").execute("login", new JSONArray(), answer);
		ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();

		RegisterAndLoginActivity login = Robolectric.buildActivity(RegisterAndLoginActivity.class, asked.intent).setup().get();
		String phone = "13912345690";
		((TextView) login.findViewById(R.id.et_phone)).setText(phone);
		login.findViewById(R.id.btn_getCode).performClick();
		Await.until(() -> !login.findViewById(R.id.btn_getCode).isClickable());
		JSONObject user;
		synchronized (store) {
			((TextView) login.findViewById(R.id.ed_code)).setText(store.first("smsCodes", "mobile", phone).optString("code"));
		}
		((CheckBox) login.findViewById(R.id.login_register_ck)).setChecked(true);
		login.findViewById(R.id.submit).performClick();
		Await.until(login::isFinishing);
		shadowOf(page).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

		synchronized (store) {
			user = store.first("users", "mobile", phone);
		}
		JSONObject state = new JSONObject(answer.result.getMessage());
		assertEquals(PluginResult.Status.OK.ordinal(), answer.result.getStatus());
		assertEquals(1, state.getInt("status"));
		assertEquals(user.optString("aopsId"), state.getString("uid"));
		assertFalse(state.getString("token").isEmpty());
		String js = String.valueOf(shadowOf(webView(page)).getLastLoadedUrl());
		assertFalse(js, js.contains("carInfoCallback"));
	}

	@Test
	public void pageLocationAnswersTheCityOnce() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("广东省");
		address.setLocality("深圳市");
		address.setSubLocality("福田区");
		address.setAddressLine(0, "广东省深圳市福田区益田路");
		shadowOf(LocationManagerProxy.geocoder(app)).setFromLocation(Arrays.asList(address));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		PhonegapWebViewActivity page = openPage();
		Answer answer = new Answer(webView(page));
		webView(page).pluginManager.getPlugin("LocationManager").execute("location", new JSONArray("[true]"), answer);
		Await.until(() -> answer.result != null);

		assertEquals(answer.result.getMessage(), PluginResult.Status.OK.ordinal(), answer.result.getStatus());
		assertEquals("深圳市", new JSONObject(answer.result.getMessage()).getString("locality"));
	}

	@Test
	public void claimPhotoFromThePageIsUploadedToItsReport() throws Exception {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		PhonegapWebViewActivity page = openPage();
		CordovaPlugin photos = webView(page).pluginManager.getPlugin("PAUploadImg");
		Answer inserted = new Answer(webView(page));
		photos.execute("insertImage", new JSONArray().put("90012026000456").put("D1").put("01").put(PNG).put("IMG1"), inserted);
		Answer uploaded = new Answer(webView(page));
		photos.execute("uploadImage", new JSONArray().put("90012026000456").put("D1"), uploaded);
		Await.until(() -> uploaded.result != null);

		assertEquals(uploaded.result.getMessage(), PluginResult.Status.OK.ordinal(), uploaded.result.getStatus());
		assertEquals("1", new JSONObject(uploaded.result.getMessage()).getJSONArray("success").getJSONObject(0).getString("isUploaded"));
		synchronized (store) {
			assertEquals(1, store.where("reportPhotos", "reportId", "90012026000456").size());
		}
	}

	@Test
	public void claimPhotoWhoseFileIsGoneIsAnsweredNotUploaded() throws Exception {
		Preferences.getInstance(RuntimeEnvironment.getApplication()).setUid("310001");
		PhonegapWebViewActivity page = openPage();
		CordovaPlugin photos = webView(page).pluginManager.getPlugin("PAUploadImg");
		photos.execute("insertImage", new JSONArray().put("90012026000457").put("D1").put("01").put(PNG).put("IMG2"), new Answer(webView(page)));
		for (File photo : new File(Constants.SDCARD_PATH + "claims_img/").listFiles()) {
			photo.delete();
		}
		Answer uploaded = new Answer(webView(page));
		photos.execute("uploadImage", new JSONArray().put("90012026000457").put("D1"), uploaded);
		Await.until(() -> uploaded.result != null);

		assertEquals(PluginResult.Status.ERROR.ordinal(), uploaded.result.getStatus());
		assertEquals("0", new JSONObject(uploaded.result.getMessage()).getJSONArray("resultStr").getJSONObject(0).getString("isUploaded"));
	}

	@Test
	public void pageShareOffersWeChatAndAnswersNotShared() throws Exception {
		PhonegapWebViewActivity page = openPage();
		Answer answer = new Answer(webView(page));
		webView(page).pluginManager.getPlugin("CarownerManager").execute("share",
				new JSONArray().put("好车主").put("一起来开车").put("http://127.0.0.1:8765/share.png"), answer);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
		WXEntryActivity weChat = Robolectric.buildActivity(WXEntryActivity.class, asked.intent).setup().get();
		shadowOf(page).receiveResult(asked.intent, shadowOf(weChat).getResultCode(), shadowOf(weChat).getResultIntent());

		assertEquals("未安装微信,请安装后再分享", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new JSONObject(answer.result.getMessage()).getInt("status"));
	}

	@Test
	public void pageAddCarIsAnsweredWhenTheCarListCloses() throws Exception {
		PhonegapWebViewActivity page = openPage();
		Answer answer = new Answer(webView(page));
		webView(page).pluginManager.getPlugin("CarownerManager").execute("addCarPage", new JSONArray().put("cb"), answer);
		ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
		shadowOf(page).receiveResult(asked.intent, android.app.Activity.RESULT_CANCELED, null);

		assertEquals(PluginResult.Status.OK.ordinal(), answer.result.getStatus());
	}
}
