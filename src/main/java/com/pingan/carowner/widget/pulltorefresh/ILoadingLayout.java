/*
 * Setters for what a pull-to-refresh loading layout shows: labels for the pull, release and
 * refreshing states, a last-updated label, its drawable and its text typeface.
 */
package com.pingan.carowner.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    
    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);
    
    public void setLoadingDrawable(Drawable drawable);
    
    public void setLastUpdatedLabel(CharSequence label);
    
    public void setTextTypeface(Typeface tf);
}
