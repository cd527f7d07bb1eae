/*
 * Base activity shared by the screens. It registers each activity with ActivityHelper on create
 * and removes it on destroy. It hides the soft keyboard when a touch lands outside the focused
 * EditText and reports pause and resume to TCAgent. The shared ActivityNavigator.isActive flag
 * makes the return-to-foreground work in onResume run once per return: onStop clears the flag when
 * the app's main process is no longer foreground, and the next resumed activity sets it again. The
 * location callbacks are empty by default.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.lib.extra.http.RequestParams2;
import com.pingan.carowner.lib.util.ActivityHelper;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LocationHelper;
import com.pingan.carowner.lib.util.LoginStateManager;
import com.pingan.carowner.lib.util.RequestSender;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.lib.util.track.PageTracker;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

import org.json.JSONObject;

public class BaseActivity extends Activity implements LocationHelper.LocationCallback {
    /**
     * A null token, as from a view without a window, is ignored.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 按下时若触点在输入框以外，则收起软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press is checked. The event is always passed on to super, so the
        // touched view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only the process named after the package counts. It must be at foreground importance, and a
     * null process list is treated as not foreground.
     */
    public boolean isAppOnForeground() {


        ActivityManager activityManager = (ActivityManager) this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = this.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    /**
     * 利用{@link View#getLocationInWindow}方法来获取相应view的坐标并与我们手触摸的坐标来进行比对以此来判断是否隐藏软键盘
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {
        // Edges are exclusive. For an EditText at window position (100,200) sized 300x80, the
        // bounds are x 100..400 and y 200..280: a touch at (150,250) keeps the keyboard, while
        // (50,250) or exactly x=100 hides it. Focus on a non-EditText or no focus never hides.
        boolean isHide = false;
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (!(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                isHide = true;
            }
        }
        return isHide;
    }

    /**
     * Null or empty JSON is ignored, so a stored value is not overwritten with nothing.
     */
    public void onBackJson(String json) {
        if (json != null && !"".equals(json)) {
            UserSession.getInstance(getApplicationContext()).saveBackJson(json);
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the shared back tag before finishing, then applies the right-slide exit
        // animation.
        AppConfig.backTag = "";
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the activity is tracked even while its own setup
        // runs.
        ActivityHelper.add(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        ActivityHelper.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        TCAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
        // The first activity resumed after the app comes back runs this block and sets the flag;
        // later resumes skip it until onStop clears the flag.
        if (!ActivityNavigator.isActive) {
            PageTracker.track(this);
            ActivityNavigator.isActive = true;
            BitmapLoader.onAppForeground(MainApplication.getInstance());
            String aopsID = UserSession.getInstance(this).getAopsId();


            // The server check (request code 2) and the optional login check run only when a
            // non-blank aops id is stored.
            if (aopsID != null && !aopsID.trim().equals("")) {
                RequestParams2 params = new RequestParams2();
                params.put("aopsID", aopsID);
                RequestSender.getInstance().send(this, AppConfig.aopsCheckUrl, params, 2);
                if (BitmapLoader.isLoginCheckNeeded(this)) {
                    LoginStateManager.getInstance(this).checkLogin(this, true);
                }
            }
            // Location is not started from GuideActivity. Elsewhere it starts with a null
            // callback.
            if (!(this instanceof GuideActivity)) {
                LocationHelper.startLocation(getApplicationContext(), null);

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both views are optional; layouts without R.id.back or R.id.title_icon_img simply skip
        // that setup.
        View backBtn = findViewById(R.id.back);
        ImageView icon = (ImageView) findViewById(R.id.title_icon_img);//icon图片
        if (icon != null) {
            icon.setImageBitmap(BitmapLoader.loadBitmap(this, R.drawable.title_icon));
        }
        if (backBtn != null) {
            backBtn.setOnClickListener(new BackClickListener(this));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, but only clears the flag and calls onBackgroud when the main process
        // has left the foreground.
        if (!isAppOnForeground()) {
            ActivityNavigator.isActive = false;
            onBackgroud();
        }
    }

    /**
     * Empty hook that subclasses can override to react when the app goes to the background.
     */
    protected void onBackgroud() {
    }

    /**
     * Empty default implementations of the location callback; subclasses override them to use
     * results.
     */
    @Override
    public void setGDErrorCode(String errCode) {
    }

    @Override
    public void setGDLocation(JSONObject location) {
    }


}
