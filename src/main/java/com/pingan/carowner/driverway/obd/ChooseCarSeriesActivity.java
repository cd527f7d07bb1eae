/*
 * Screen whose finish button binds the stored terminal number to the account through a
 * registration request, shows a loading dialog and handles the reply. On success it stores OBD as
 * the terminal type, stops the location service and closes itself and the intro screen. A
 * top-level code "01" means the account was signed in elsewhere: the session is cleared and the
 * user is sent to the home and login screens. A switch on the same screen lights the camera flash
 * as a torch, and a separate row opens the interface-position screen, guarded against double taps.
 * The camera is released when the torch is switched off, on the back key and in onDestroy.
 */
package com.pingan.carowner.driverway.obd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.driverway.util.Constants;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.lib.extra.http.ByteResponseHandler;
import com.pingan.carowner.lib.extra.http.HttpRequester;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.driverway.service.AMapLocationService;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ChooseCarSeriesActivity extends Activity {
    /**
     * Torch switch image. Its bitmap swaps between on and off to mirror lighton.
     */
    ImageView imageView_driver_way_car_series_switch;
    /**
     * Loaded once in onCreate and reused on every toggle.
     */
    Bitmap on, off;
    /**
     * True only while the torch branch below has run to the end. Only the switch listener changes
     * it.
     */
    boolean lighton = false;
    /**
     * Loading dialogs shown by doClick. Every reply path dismisses all of them. Each click adds
     * the single progressDialog again, so the same dialog can appear several times.
     */
    ArrayList<Dialog> list = new ArrayList<Dialog>();
    /**
     * Last intent built by the interface-position row.
     */
    Intent intent;
    /**
     * Cleared on the first tap of the interface-position row and set again in onResume, so a
     * double tap starts that screen only once.
     */
    boolean isclick = true;
    /**
     * Created once in onCreate and reused for every request, so doClick depends on onCreate having
     * run first.
     */
    private Dialog progressDialog;
    /**
     * Held open only while the torch is lit. It is released and nulled when switched off, on
     * back, or in onDestroy.
     */
    Camera m_Camera;

    /**
     * 点击事件
     */
    public void doClick(View v) {
        // Only the finish button id is handled. Any other view passed in does nothing.
        switch (v.getId()) {
        case R.id.choose_series_finish:
                 // The URL is built from the stored mobile number and terminal number (an empty
                 // string when either is missing) together with the OBD terminal type.
                 new HttpRequester()
                        .request(
                                ChooseCarSeriesActivity.this,
                                UrlUtil.getRegistUser(ChooseCarSeriesActivity.this,
                                        PreferenceManager.getDefaultSharedPreferences(this)
                                                .getString(Constants.MOBILE_NUMBER, ""),
                                        false, Constants.OBD, PreferenceManager
                                                .getDefaultSharedPreferences(this).getString(
                                                        Constants.OBD_TERMINAL_NO, "")),
                        null, null, new ByteResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                    byte[] responseBody, Throwable error) {
                                // A transport failure shows the bind-failed toast and closes the
                                // dialogs. No preference is written on this path.
                                Toast.makeText(ChooseCarSeriesActivity.this, "绑定失败",
                                        Toast.LENGTH_SHORT).show();
                                if (list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        Dialog dialog = list.get(i);
                                        dialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                // Decodes the body with the platform default charset.
                                String string = new String(response);
                                try {
                                    // This first parse only looks for the top-level code. If the
                                    // body is not JSON, the error is printed and control falls
                                    // through to the second parse, which fails again and shows the
                                    // bind-failed toast.
                                    JSONObject json = new JSONObject(string);
                                    // Only the exact string "01" takes this branch. Any other
                                    // code, or none at all, goes on to the result check below.
                                    if (json.has("code") && json.getString("code") != null
                                            && json.getString("code").equals("01")) {
                                        // Shows the alert only when none is already on screen, so
                                        // repeated replies don't stack alerts.
                                        if (!MessageDialogUtil.isShow()) {
                                            MessageDialogUtil.showAlertDialog(
                                                    ChooseCarSeriesActivity.this,
                                                    getString(R.string.dialog_defalut_title),
                                                    "您的账号已在其他手机上登录", "确定", null);
                                        }
                                        PreferenceManager.getDefaultSharedPreferences(
                                                ChooseCarSeriesActivity.this).edit()
                                                .putInt("firstPageInfo", 1).commit();
                                        // The listener set here logs the user out and sends them
                                        // home, then to login if needed.
                                        MessageDialogUtil
                                                .setLeftListener(new MessageDialogUtil.OnLeftListener() {

                                                    @Override
                                                    public void onClick() {
                                                        // Clears the token, user id and account name and
                                                        // zeroes the login time.
                                                        UserSession.getInstance(ChooseCarSeriesActivity.this)
                                                                .setToken("");
                                                        UserSession.getInstance(ChooseCarSeriesActivity.this)
                                                                .setUserId("");
                                                        UserSession.getInstance(ChooseCarSeriesActivity.this)
                                                                .setAccountName("");
                                                        UserSession.getInstance(ChooseCarSeriesActivity.this)
                                                                .setLoginTime(0L);
                                                        // 回到首页
                                                        Intent intent = new Intent(
                                                                ChooseCarSeriesActivity.this,
                                                                MainActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                        // CLEAR_TOP closes the activities above an existing
                                                        // MainActivity in the task, which includes this
                                                        // screen.
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        LoginChecker checker = LoginChecker.getInstance();
                                                        // Login check with MainActivity as the target. When
                                                        // it reports no login, the login screen is started
                                                        // with the same class name passed as loginFrom.
                                                        boolean isCommonLogin = checker.checkLogin(ChooseCarSeriesActivity.this,MainActivity.class.getName());
                                                        if (!isCommonLogin) {
                                                            Intent intentLogin = new Intent(
                                                                    ChooseCarSeriesActivity.this,
                                                                    CommonRegisterAndLoginActivity.class);
                                                            intentLogin.putExtra("loginFrom",MainActivity.class.getName());
                                                            startActivity(intentLogin);
                                                        }
                                                    }
                                                });
                                        // Dismisses the loading dialogs here, because this case
                                        // returns before the dismiss loop at the end of this method.
                                        for (Dialog dialog : list) {
                                            dialog.dismiss();
                                        }
                                        // Returning here skips the result parsing below, so none
                                        // of the success-path preferences are written.
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // Written before parsing, so firstPageInfo becomes 1 even when
                                    // the body later fails to parse.
                                    PreferenceManager.getDefaultSharedPreferences(
                                            ChooseCarSeriesActivity.this).edit()
                                            .putInt("firstPageInfo", 1).commit();
                                    JSONObject json = new JSONObject(string);
                                    // Expects a nested result.resultCode. A missing object or key
                                    // throws JSONException, which ends in the bind-failed toast.
                                    String resultCode = json.getJSONObject("result").getString(
                                            "resultCode");
                                    // "00" is the success path. "01" shows the server's own
                                    // message, and any other value shows the bind-failed toast.
                                    if ("00".equals(resultCode)) {
                                        Toast.makeText(ChooseCarSeriesActivity.this, "OBD切换成功",
                                                Toast.LENGTH_SHORT).show();
                                        Intent serviceIntent = new Intent(
                                                getApplicationContext(), AMapLocationService.class);
                                        // Stops the location service, then stores the terminal
                                        // type and sets IS_OBD to 1 in two separate commits.
                                        stopService(serviceIntent);
                                        PreferenceManager.getDefaultSharedPreferences(
                                                ChooseCarSeriesActivity.this).edit()
                                                .putString(Constants.TERMINAL_TYPE, Constants.OBD)
                                                .commit();
                                        PreferenceManager.getDefaultSharedPreferences(
                                                ChooseCarSeriesActivity.this).edit()
                                                .putInt(Constants.IS_OBD, 1).commit();

                                        // Closes the intro screen through its static activity
                                        // field as well as this screen.
                                        OBDIntroduceActivity.activity.finish();
                                        ChooseCarSeriesActivity.this.finish();
                                        // Only a hint to the runtime. Nothing here depends on a
                                        // collection actually happening.
                                        System.gc();
                                    } else if ("01".equals(resultCode)) {
                                        Toast.makeText(ChooseCarSeriesActivity.this,
                                                json.getJSONObject("result").getString("message"),
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ChooseCarSeriesActivity.this, "绑定失败",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(ChooseCarSeriesActivity.this, "绑定失败",
                                            Toast.LENGTH_SHORT).show();
                                }

                                // Runs after every outcome of the result parse, including a parse
                                // failure, so the loading dialogs always close on this path.
                                if (list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        Dialog dialog = list.get(i);
                                        dialog.dismiss();
                                    }
                                }
                            }
                        });
                // Builds the loading view afresh on each click and starts the spinning animation
                // on its image.
                LayoutInflater inflater = LayoutInflater.from(this);
                View v1 = inflater.inflate(R.layout.driver_way_core_loading_dialog, null);// 得到加载view
                LinearLayout layout1 = (LinearLayout) v1.findViewById(R.id.dialog_view);// 加载布局
                ImageView spaceshipImage = (ImageView) v1.findViewById(R.id.img);
                // 加载动画
                Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.driver_way_core_loading);
                // 使用ImageView显示动画
                spaceshipImage.startAnimation(hyperspaceJumpAnimation);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Margins here are raw pixels, so the 50 px top offset looks smaller on denser
                // screens.
                params.setMargins(0, 50, 0, 0);

                // Setting the content again replaces the view left from any earlier click on the
                // same dialog.
                progressDialog.setContentView(layout1, params);
                // A tap outside closes the dialog while the request continues, and the reply
                // handlers still dismiss it through the list.
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.show();

                // Added to the list so that whichever handler runs can dismiss it.
                list.add(progressDialog);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any click can reach doClick, which reuses it.
        progressDialog = new Dialog(this, R.style.CustomProgressDialog);

        // The three bitmaps are loaded before the layout is set. The third one fills the
        // install-introduction image.
        on = BitmapLoader.load(this, R.drawable.icon_radio_true);
        off = BitmapLoader.load(this, R.drawable.icon_radio_false);
        Bitmap bitmap = BitmapLoader.load(this, R.drawable.choose_src);

        setContentView(R.layout.driver_way_activity_choose_car_series);

        findViewById(R.id.driver_choose_series_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the shared back flag before finishing, the same way the back key
                        // does.
                        AppConfig.backPressed = true;
                        ChooseCarSeriesActivity.this.finish();
                        System.gc();
                    }
                });

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.choose_series_check_interface_position);

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The guard stays false until onResume, so more taps while the new screen is
                // opening do nothing.
                if (isclick) {
                    isclick = false;
                    intent = new Intent(ChooseCarSeriesActivity.this,
                            ShowInterfacePositionActivity.class);
                    ChooseCarSeriesActivity.this.startActivity(intent);
                }
            }
        });

        imageView_driver_way_car_series_switch = (ImageView) findViewById(R.id.imageView_driver_way_car_series_switch);
        ImageView choose_series_obd_install_introduce = (ImageView) findViewById(R.id.choose_series_obd_install_introduce);

        // Starts on the off image to match lighton being false.
        imageView_driver_way_car_series_switch.setImageBitmap(off);
        choose_series_obd_install_introduce.setImageBitmap(bitmap);

        imageView_driver_way_car_series_switch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switching off stops the preview and releases the camera, so another component
                // can open it.
                if (lighton) {
                    imageView_driver_way_car_series_switch.setImageBitmap(off);

                    if (m_Camera != null) {
                        m_Camera.stopPreview();
                        m_Camera.release();
                        m_Camera = null;
                    }

                    lighton = false;
                } else {
                    imageView_driver_way_car_series_switch.setImageBitmap(on);

                    // turn the light on
                    if (m_Camera == null) {
                        // Opens the camera only if it isn't already held, so tapping on again
                        // doesn't open it a second time.
                        m_Camera = Camera.open();
                    }
                    Parameters parameters = m_Camera.getParameters();

                    // Torch mode lights the flash continuously. The preview is then started and an
                    // autofocus with an empty callback is requested.
                    parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                    m_Camera.setParameters(parameters);
                    m_Camera.startPreview();
                    m_Camera.autoFocus(new Camera.AutoFocusCallback() {

                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                        }
                    });
                    // Set last, after every camera call above has returned.
                    lighton = true;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key releases the camera, sets the back flag, navigates back and finishes. It
        // still returns super's result, so the default back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (m_Camera != null) {
                m_Camera.stopPreview();
                m_Camera.release();
                m_Camera = null;
            }
            AppConfig.backPressed = true;
            ActivityNavigator.back(this);
            this.finish();
            System.gc();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
        // Re-arms the interface-position row after returning to this screen.
        isclick = true;
    }

    @Override
    protected void onDestroy() {
        // Releases the camera if the torch was still on when the screen is destroyed, before the
        // super call.
        if (m_Camera != null) {
            m_Camera.stopPreview();
            m_Camera.release();
            m_Camera = null;
        }
        super.onDestroy();
    }
}
