package com.pingan.carowner.driverway.activity;

import android.content.Intent;

import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;

class DriverMainActivity$1 implements MessageDialogUtil.OnLeftListener {
  final DriverMainActivity activity;

  DriverMainActivity$1(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick() {
    // Session fields are blanked before MainActivity starts, so MainActivity never sees the old
    // session.
    UserSession.getInstance(activity).setToken("");
    UserSession.getInstance(activity).setUserName("");
    UserSession.getInstance(activity).setSessionId("");
    UserSession.getInstance(activity).setUserId(0L);
    Intent intent = new Intent(activity, MainActivity.class);
    // 65536 is FLAG_ACTIVITY_NO_ANIMATION and 67108864 is FLAG_ACTIVITY_CLEAR_TOP.
    intent.addFlags(65536);
    intent.addFlags(67108864);
    activity.startActivity(intent);
    if (!LoginChecker.getInstance().checkLogin(activity, MainActivity.class.getName())) {
      Intent loginIntent = new Intent(activity, CommonRegisterAndLoginActivity.class);
      loginIntent.putExtra("loginFrom", MainActivity.class.getName());
      activity.startActivity(loginIntent);
    }
  }
}
