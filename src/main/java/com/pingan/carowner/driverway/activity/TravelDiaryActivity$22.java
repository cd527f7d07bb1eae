package com.pingan.carowner.driverway.activity;

import android.content.Intent;

import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;

class TravelDiaryActivity$22
  implements MessageDialogUtil.OnLeftListener
{
  final TravelDiaryActivity this$0;

  TravelDiaryActivity$22(TravelDiaryActivity paramTravelDiaryActivity)
  {
    this.this$0 = paramTravelDiaryActivity;
  }

  public void onClick()
  {
    // clear the stored session before returning to the main screen
    UserSession.getInstance(this.this$0).setLoginToken("");
    UserSession.getInstance(this.this$0).setUserId("");
    UserSession.getInstance(this.this$0).setUserName("");
    UserSession.getInstance(this.this$0).setLoginTime(0L);
    Intent localIntent = new Intent(this.this$0, MainActivity.class);
    // 65536 is FLAG_ACTIVITY_NO_ANIMATION and 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so activities
    // above an existing MainActivity are finished without a transition.
    localIntent.addFlags(65536);
    localIntent.addFlags(67108864);
    this.this$0.startActivity(localIntent);
    // Runs after the session fields are cleared, so the check sees the emptied values and normally
    // opens the login screen over MainActivity.
    if (!LoginChecker.getInstance().checkLogin(this.this$0, MainActivity.class.getName()))
    {
      Intent localIntent1 = new Intent(this.this$0, CommonRegisterAndLoginActivity.class);
      // loginFrom records MainActivity as the screen the login was started from.
      localIntent1.putExtra("loginFrom", MainActivity.class.getName());
      this.this$0.startActivity(localIntent1);
    }
  }
}
