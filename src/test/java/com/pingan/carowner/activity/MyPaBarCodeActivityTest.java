package com.pingan.carowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pingan.carowner.Await;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.extra.zxing.CaptureActivity;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.wxapi.WXEntryActivity;
import com.pingan.carowner.server.StubServer;

import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的名片: the card's QR code, sharing the app (WeChat is not installed here) and the scan menu. */
@RunWith(RobolectricTestRunner.class)
public class MyPaBarCodeActivityTest {

	@After
	public void signOut() {
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setUserId("");
		session.setAccountName("");
	}

	@BeforeClass
	public static void server() throws Exception {
		StubServer.startShared();
	}

	private static MyPaBarCodeActivity open() {
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setUserId("U10001");
		session.setAccountName("13800138000");
		return Robolectric.buildActivity(MyPaBarCodeActivity.class).setup().get();
	}

	@Test
	public void theCardShowsAQrCodeOfTheCardAddress() throws Exception {
		MyPaBarCodeActivity activity = open();
		Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		String prefix = AppConfig.myCardUrl + "?param=";
		assertTrue(text, text.startsWith(prefix) && text.length() > prefix.length());
		assertEquals(null, shadowOf(activity).getNextStartedActivity()); // logged in: no login screen
	}

	@Test
	public void sharingToWeChatFriendsSaysWeChatIsNotInstalled() {
		MyPaBarCodeActivity activity = open();
		activity.findViewById(R.id.share_carowner_btn).performClick();
		AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(panel.getListView()).performItemClick(0); // 微信好友
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("weixin", share.getStringExtra("type"));
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, share).setup().get();
		assertEquals("未安装微信,请安装后再分享", ShadowToast.getTextOfLatestToast());
		assertTrue(wx.isFinishing());
	}

	@Test
	public void sharingBySmsPutsTheTextInTheMessage() {
		MyPaBarCodeActivity activity = open();
		activity.findViewById(R.id.share_carowner_btn).performClick();
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(3); // 短信
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("买车险全网最低价"));
	}

	@Test
	public void recommendingInsuranceSharesTheServersLinkBySms() {
		MyPaBarCodeActivity activity = open();
		UserSession.getInstance(activity).setShareTime(0);
		activity.findViewById(R.id.recommend_insured_btn).performClick();
		Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(3); // 短信
		String body = shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body");
		assertTrue(body, body.startsWith("车险报价低至7折") && body.endsWith("http://127.0.0.1:8765/s/310001"));
	}

	@Test
	public void aRefusedShareLinkIsShownToTheUser() {
		MyPaBarCodeActivity activity = open();
		UserSession session = UserSession.getInstance(activity);
		session.setShareTime(0);
		session.setUserId("U99999");
		activity.findViewById(R.id.recommend_insured_btn).performClick();
		Await.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theScanMenuOpensTheScanner() {
		MyPaBarCodeActivity activity = open();
		activity.findViewById(R.id.scan_menu).performClick();
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
