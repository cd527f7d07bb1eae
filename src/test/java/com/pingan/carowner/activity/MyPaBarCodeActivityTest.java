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
import com.pingan.carowner.R;
import com.pingan.carowner.lib.extra.zxing.CaptureActivity;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.sdk.wxapi.WXEntryActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的名片: the card's QR code, sharing the app (WeChat is not installed here) and the scan menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPaBarCodeActivityTest {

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
	public void theScanMenuOpensTheScanner() {
		MyPaBarCodeActivity activity = open();
		activity.findViewById(R.id.scan_menu).performClick();
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
