/*
 * Shows the user's QR code. onCreate encodes the stored user id through Des3, using key repeated
 * three times as the secret. It appends the result as the param value of the barcode URL and
 * renders it as a 500-pixel QR image. The title bar's right menu toggles a panel for saving the
 * image to the album or opening the scanner. If no user id is stored, the login screen opens on
 * top.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.lib.extra.zxing.CaptureActivity;
import com.baozi.zxing.encoding.EncodingHandler;
import com.google.zxing.WriterException;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.util.Des3;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;

/**
 * 我的二维码页面
 * 
 */
public class MyBarCodeActivity extends BaseActivity {
	private TextView tv_title;
	private TextView tv_rightmenu;
	private ImageView qrImgImageView;
	/**
	 * Static, so the save handler uses the bitmap most recently generated by getBarCode.
	 */
	private static Bitmap qrCodeBitmap;
	public LinearLayout main_menu;
	private RelativeLayout scan_meun_set;
	private RelativeLayout save_meun_set;
	private TextView tv_saveresult;
	/**
	 * Public and static, so other code can see whether the menu panel is showing. Every handler
	 * that changes the panel's visibility updates it.
	 */
	public static boolean isShowMenu = false;
	/**
	 * Repeated three times to form the secret key.
	 */
	private static String key = "YOUR_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_mybarcode);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的二维码");
		tv_rightmenu = (TextView) findViewById(R.id.tv_rightmenu);
		tv_rightmenu.setVisibility(View.VISIBLE);
		tv_saveresult = (TextView) findViewById(R.id.tv_saveresult);
		qrImgImageView = (ImageView) findViewById(R.id.iv_qr_image);
		String aopsid = Preferences.getInstance(this).getUid();
		String encodeId = "";
		// If encoding throws, encodeId stays empty, and the QR code is still built from a URL
		// ending in ?param=.
		try {
			Des3.getIntence().setSecreKey(key + key + key);
			encodeId = Des3.getIntence().encode(aopsid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String encodeurl = Constants.URL_BarCode + "?param=";
		if (encodeId != null) {
			encodeurl += encodeId;
			getBarCode(encodeurl);
		}
		main_menu = (LinearLayout) findViewById(R.id.main_menu);
		scan_meun_set = (RelativeLayout) findViewById(R.id.scan_menu);
		save_meun_set = (RelativeLayout) findViewById(R.id.save_menu_set);
		save_meun_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				main_menu.setVisibility(View.GONE);
				isShowMenu = false;
				// The toast appears before SavePhoto is called.
				Toast.makeText(MyBarCodeActivity.this, "已保存到相册",
						Toast.LENGTH_LONG).show();
				Tools.SavePhoto(MyBarCodeActivity.this, qrCodeBitmap);
			}
		});
		scan_meun_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			main_menu.setVisibility(View.GONE);
			isShowMenu = false;
			Intent intent = new Intent(MyBarCodeActivity.this,
			CaptureActivity.class);
			MyBarCodeActivity.this.startActivity(intent);
			}
		});
		tv_rightmenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the panel between visible and gone and keeps isShowMenu in step.
				if (main_menu.getVisibility()==View.VISIBLE) {
					main_menu.setVisibility(View.GONE);
					isShowMenu = false;
				} else {
					main_menu.setVisibility(View.VISIBLE);
					isShowMenu = true;
				}

			}
		});
		// Checked after the screen is set up, so an empty user id sends the user to login with
		// this screen still underneath. loginFrom names MainActivity.
		if (Preferences.getInstance(this).getUid().equals("")) {
			Intent loginIntent = new Intent(this,
					RegisterAndLoginActivity.class);
			loginIntent.putExtra("loginFrom", MainActivity.class.getName());
			this.startActivity(loginIntent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}


	/**
	 * Empty content is skipped. A WriterException is only printed, and the image view keeps
	 * whatever it already showed.
	 */
	public void getBarCode(String contentString) {
		try {
			if (!contentString.equals("")) {
				// The size of 500 is passed to createQRCode.
				qrCodeBitmap = EncodingHandler.createQRCode(contentString, 500);
				if (qrCodeBitmap != null) {
					qrImgImageView.setImageBitmap(qrCodeBitmap);
				}
			}

		} catch (WriterException e) {
			e.printStackTrace();

		}
	}

}
