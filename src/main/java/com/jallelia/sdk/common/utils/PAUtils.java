/*
 * Provides debug logging gated by a static flag, readers for asset and classpath resources, and
 * toast display. One shared Toast is reused. The String overload shows a single message at once,
 * while the JSONArray overload queues messages that mRunnable shows one at a time, 2 seconds
 * apart, through a shared Handler. Calling either overload cancels any pending queued run. The
 * Handler is created on the first array call, so it binds to that thread's Looper.
 */
package com.jallelia.sdk.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;

public class PAUtils {
    /**
     * While this is false, d and e log nothing.
     */
    private static boolean DEBUG = false;
    static ArrayList<String> mToastArray;
    private static final int TOAST_TIME = 2000;
    static Toast mToast;
    static Handler mHandler;

    /**
     * Shows the head of the queue, removes it and reschedules while items remain. For example,
     * three messages appear about 2, 4 and 6 seconds after the array call.
     */
    static Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (mToastArray != null && mToastArray.size() > 0) {
                mToast.setText(mToastArray.get(0));
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
                mToastArray.remove(0);
                if (mToastArray.size() > 0) {
                    mHandler.postDelayed(mRunnable, TOAST_TIME);
                }
            }
        }
    };

    public static void d(String msg) {
        if (DEBUG) {
            Log.d("pafsdk", msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e("pafsdk", msg);
        }
    }

    /**
     * Returns "" for a null list or an index past the end. A negative index still reaches get and
     * throws.
     */
    public static String getArg(ArrayList<String> holdArg, int index) {
        if (holdArg != null && holdArg.size() > index) {
            return holdArg.get(index);
        }
        return "";
    }

    // 读取assets中的文件内容
    public static String getAssertContent(Activity activity, String file_name) {
        StringBuilder buf = new StringBuilder();
        InputStream json = null;
        BufferedReader in = null;
        String str;
        try {
            json = activity.getAssets().open(file_name);
            in = new BufferedReader(new InputStreamReader(json));
            while ((str = in.readLine()) != null) {
                buf.append(str);
                PAUtils.e("--" + str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != json) {
                try {
                    json.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        PAUtils.e(buf.toString());
        return buf.toString();
    }

    /**
     * Loads from the classpath. A missing resource gives an empty Properties.
     */
    public static Properties loadProperties(String file_name) {
        Properties prop = new Properties();
        InputStream is = null;
        try {
            is = PAUtils.class.getClassLoader().getResourceAsStream(
                    file_name);
            if (is != null) {
                prop.load(is);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return prop;
    }

    /**
     * Cancels a pending queued run but leaves the queue list as it is.
     */
    private static void removeCallbacks() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public static void showToast(final Context context, final String message) {
        removeCallbacks();
        // The first call creates the toast with this context. Later calls reuse it and only change
        // its text.
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    @SuppressLint("ShowToast")
    public static void showToast(final Context context, JSONArray array) {
        removeCallbacks();
        int length = array.length();
        // An empty array returns here, but the earlier removeCallbacks has already cancelled any
        // pending queue.
        if (length == 0) {
            return;
        }
        // Replaces any earlier queue.
        mToastArray = new ArrayList<String>();
        for (int i = 0; i < length; i++) {
            mToastArray.add(array.optString(i));
        }
        // An existing toast keeps its old text until the runnable sets the first queued message.
        if (mToast == null) {
            mToast = Toast.makeText(context, mToastArray.get(0),
                    Toast.LENGTH_SHORT);
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // The first queued message appears after a 2-second delay, not straight away.
        mHandler.postDelayed(mRunnable, TOAST_TIME);
    }
}
