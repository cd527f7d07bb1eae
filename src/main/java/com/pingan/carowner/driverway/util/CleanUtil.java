/*
 * Wipes the app's stored data: the dictionary and travel tables through their helpers and every
 * key in the default shared preferences. It then clears the disk image cache on a new background
 * thread, so cleanCache returns before the image files are gone.
 */
package com.pingan.carowner.driverway.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pingan.carowner.driverway.datebase.DictionaryDBHelper;
import com.pingan.carowner.driverway.datebase.TravelDBHelper;

public class CleanUtil {
    /**
     * 清除应用全部缓存
     * 
     * @param context
     */
    public static void cleanCache(Context context) {
        DictionaryDBHelper.getInstance(context).deleteAll();
        TravelDBHelper.getInstance(context).deleteAll();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the preferences are already empty when cleanCache
        // returns.
        settings.edit().clear().commit();

        // 清除图片缓存
        new Thread(new Runnable() {

            @Override
            public void run() {
                DiskCache diskCache = new DiskCache(context);
                diskCache.clearCache();
            }
        }).start();
    }
}
