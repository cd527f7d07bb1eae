/*
 * Measures a GridView with no height limit, so it takes the height of all its rows instead of
 * scrolling inside a bounded height.
 */
package com.pingan.carowner.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that measures to the full height of its content.
 */
public class CommongridView extends GridView{

    public CommongridView(Context context) {  
        super(context);  
    }

    public CommongridView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  

    public CommongridView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  

    @Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // MeasureSpec stores the mode in the top two bits, so the size is shifted right by 2 to
        // fit the size field.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }
    
}
