/*
 * Runs when the left button is pressed on the dialog that ObdBindResponseHandler shows for
 * response code "01". It clears the stored session, brings MainActivity forward and, if
 * LoginChecker reports no login, opens the login screen. It reaches the settings activity through
 * the handler, then its ObdSwitchLeftListener, then that listener's ObdSwitchClickListener.
 */
package com.pingan.carowner.driverway.activity;

import android.content.Intent;

import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;

class ObdBindLoginListener implements MessageDialogUtil.OnLeftListener {

    final ObdBindResponseHandler handler;

    ObdBindLoginListener(ObdBindResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick() {
        
        // A blank user name, token and phone plus a zero login time reset the session before the
        // screens are switched and before the login check below runs.
        UserSession.getInstance(this.handler.leftListener.clickListener.activity).setUserName("");
        UserSession.getInstance(this.handler.leftListener.clickListener.activity).setToken("");
        UserSession.getInstance(this.handler.leftListener.clickListener.activity).setPhone("");
        UserSession.getInstance(this.handler.leftListener.clickListener.activity).setLoginTime(0L);
        Intent intentMain = new Intent(this.handler.leftListener.clickListener.activity,
                MainActivity.class);
        intentMain.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // CLEAR_TOP finishes any activities stacked above an existing MainActivity in the task,
        // and NO_ANIMATION suppresses the transition.
        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.handler.leftListener.clickListener.activity.startActivity(intentMain);

        if (!LoginChecker.getInstance().isLoggedIn(
                this.handler.leftListener.clickListener.activity)) {
            Intent intent = new Intent(this.handler.leftListener.clickListener.activity,
                    CommonRegisterAndLoginActivity.class);
            intent.putExtra("loginFrom", MainActivity.class.getName());
            this.handler.leftListener.clickListener.activity.startActivity(intent);
        }
        
    }

}
