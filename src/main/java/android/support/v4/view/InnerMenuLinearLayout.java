/*
 * Lets MenuView act as a ViewPager decor view by implementing ViewPager.Decor; construction passes
 * straight to MenuView.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pingan.carowner.widget.MenuView;

public class InnerMenuLinearLayout extends MenuView implements ViewPager.Decor {

    public InnerMenuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
