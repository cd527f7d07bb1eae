package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;

/**
 * Click handler for the detailed-trip-recording switch. The stored flag is inverted:
 * "PingAnXing_Yinsi" true means recording is off, so the switch then shows the off image.
 */
class DriverWaySettingActivity$10 implements View.OnClickListener
{
  final DriverWaySettingActivity this$0;

  DriverWaySettingActivity$10(DriverWaySettingActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    // Network state is read on every click, so the sync decision below follows the current
    // connection.
    this.this$0.isN = BitmapLoader.isNetworkAvailable(this.this$0);
    // Without a user id the switch is only stored locally
    if (UserSession.getInstance(this.this$0).getUserId().isEmpty())
    {
      if (this.this$0.pinganxing_yinsi)
      {
        TalkingdataCommon.addTalkData(this.this$0, "23010029", "畅驾设置－开启记录行程细节", null);
        TalkingdataCommon.addTalkData(this.this$0, "打开记录详细行程", "打开记录详细行程", null);
        MainApplication.logger.i("DriverWaySettingActivity", "设置页点击记录详细行程");
        this.this$0.editor.putBoolean("PingAnXing_Yinsi", false).apply();
        this.this$0.pinganxing_yinsi = false;
        this.this$0.radio_pinganxing_yinsi.setImageBitmap(this.this$0.on);
      }
      else
      {
        TalkingdataCommon.addTalkData(this.this$0, "23010030", "畅驾设置－关闭记录行程细节", null);
        TalkingdataCommon.addTalkData(this.this$0, "关闭记录详细行程", "关闭记录详细行程", null);
        MainApplication.logger.i("DriverWaySettingActivity", "设置页点击不记录详细行程");
        this.this$0.editor.putBoolean("PingAnXing_Yinsi", true).apply();
        this.this$0.pinganxing_yinsi = true;
        this.this$0.radio_pinganxing_yinsi.setImageBitmap(this.this$0.off);
      }
    }
	else if (this.this$0.pinganxing_yinsi) {
		// A logged-in user turning recording on sets the flag to false and sends switchStatus=0 to
		// the server.
		TalkingdataCommon.addTalkData(this.this$0, "打开记录详细行程", "打开记录详细行程", null);
		MainApplication.logger.i("DriverWaySettingActivity", "设置页点击记录详细行程");
		this.this$0.editor.putBoolean("PingAnXing_Yinsi", false).apply();
		this.this$0.pinganxing_yinsi = false;
		this.this$0.radio_pinganxing_yinsi.setImageBitmap(this.this$0.on);
		// Without network the local change still stands, and this click sends nothing to the
		// server.
		if (this.this$0.isN) {
			new HttpRequester().request(this.this$0,
					  UrlUtil.syncSwitchUrl(this.this$0)+"&switchType=2&switchStatus=0",new DriverWaySettingActivity$10$1(this));
		}
		
	}
	else
	{
		// Turning recording off sets the flag to true and sends switchStatus=1.
		TalkingdataCommon.addTalkData(this.this$0, "关闭记录详细行程", "关闭记录详细行程", null);
		MainApplication.logger.i("DriverWaySettingActivity", "设置页点击不记录详细行程");
		this.this$0.editor.putBoolean("PingAnXing_Yinsi", true).apply();
		this.this$0.pinganxing_yinsi = true;
		this.this$0.radio_pinganxing_yinsi.setImageBitmap(this.this$0.off);
		if (this.this$0.isN) {
			new HttpRequester().request(this.this$0,
					  UrlUtil.syncSwitchUrl(this.this$0)+"&switchType=2&switchStatus=1",new DriverWaySettingActivity$10$2(this));
		}
	
  }
}
}
