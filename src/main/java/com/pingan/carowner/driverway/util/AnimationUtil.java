/*
 * Sets the two slide animation resources as the activity's pending transition; call it right after
 * startActivity or finish.
 */
package com.pingan.carowner.driverway.util;

import android.app.Activity;

import com.pingan.carowner.R;

public class AnimationUtil {
    
    public static void ActivityVerticalEnterAnim(Activity activity){
        activity.overridePendingTransition(R.anim.driver_way_slide_top_in, R.anim.driver_way_slide_bottom_out);
    }
}
