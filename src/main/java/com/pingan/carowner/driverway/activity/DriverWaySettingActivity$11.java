package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

/**
 * Click handler for the OBD detailed-recording switch. It uses Constants.PINGANXING_YINSI_OBD with
 * the same inverted meaning: true shows the off image.
 */
class DriverWaySettingActivity$11 implements View.OnClickListener
{
  final DriverWaySettingActivity this$0;

  DriverWaySettingActivity$11(DriverWaySettingActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    this.this$0.isN = BitmapLoader.isNetworkAvailable(this.this$0);
    // When logged out, every click flips the flag in either direction.
    if (UserSession.getInstance(this.this$0).getUserId().isEmpty())
    {
      if (this.this$0.obd_pinganxing_yinsi)
      {
        TalkingdataCommon.addTalkData(this.this$0, "打开记录详细行程", "打开记录详细行程", null);
        MainApplication.logger.i("DriverWaySettingActivity", "设置页点击记录详细行程");
        this.this$0.editor.putBoolean(Constants.PINGANXING_YINSI_OBD, false).apply();
        this.this$0.obd_pinganxing_yinsi = false;
        this.this$0.radio_pinganxing_yinsi_obd.setImageBitmap(this.this$0.on);
      }
      else
      {
        TalkingdataCommon.addTalkData(this.this$0, "关闭记录详细行程", "关闭记录详细行程", null);
        MainApplication.logger.i("DriverWaySettingActivity", "设置页点击不记录详细行程");
        this.this$0.editor.putBoolean(Constants.PINGANXING_YINSI_OBD, true).apply();
        this.this$0.obd_pinganxing_yinsi = true;
        this.this$0.radio_pinganxing_yinsi_obd.setImageBitmap(this.this$0.off);
      }
    }
    else if (this.this$0.obd_pinganxing_yinsi)
    {
      // When logged in, only a click while the flag is true changes anything. With the flag false,
      // the click has no effect.
      TalkingdataCommon.addTalkData(this.this$0, "打开记录详细行程", "打开记录详细行程", null);
      MainApplication.logger.i("DriverWaySettingActivity", "设置页点击记录详细行程");
      this.this$0.editor.putBoolean(Constants.PINGANXING_YINSI_OBD, false).apply();
      this.this$0.obd_pinganxing_yinsi = false;
      this.this$0.radio_pinganxing_yinsi_obd.setImageBitmap(this.this$0.on);
    	// Without network the change is reverted
    	if (!this.this$0.isN) {
    		// The revert writes and logs like an "off" click, so analytics record both an on and
    		// an off event for one tap.
    		TalkingdataCommon.addTalkData(this.this$0, "关闭记录详细行程", "关闭记录详细行程", null);
    		MainApplication.logger.i("DriverWaySettingActivity", "设置页点击不记录详细行程");
    		this.this$0.editor.putBoolean(Constants.PINGANXING_YINSI_OBD, true).apply();
    		this.this$0.obd_pinganxing_yinsi = true;
    		this.this$0.radio_pinganxing_yinsi_obd.setImageBitmap(this.this$0.off);
		}
  }
  }
}
