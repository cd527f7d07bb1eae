/*
 * ListView that turns off over-scroll effects when the platform SDK level, parsed from
 * Build.VERSION.SDK, is 9 or higher.
 */
package com.pingan.carowner.lib.util;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class CustomListView extends ListView {

	public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (NumberParser.parseInt(Build.VERSION.SDK) >= 9) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
