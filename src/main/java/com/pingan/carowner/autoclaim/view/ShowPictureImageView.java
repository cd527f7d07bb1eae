/*
 * An ImageView subclass that adds nothing beyond the two-argument constructor used for XML
 * inflation.
 */
package com.pingan.carowner.autoclaim.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShowPictureImageView extends ImageView {
    public ShowPictureImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
