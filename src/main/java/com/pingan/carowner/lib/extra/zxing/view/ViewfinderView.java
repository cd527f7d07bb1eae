/*
 * Keeps a camera viewfinder area redrawing: while a camera manager exists, has a framing rectangle
 * and no result bitmap is held, each draw schedules another redraw of just that rectangle 100 ms
 * later. Clearing the result bitmap invalidates the view, which restarts the redraw cycle.
 */
package com.pingan.carowner.lib.extra.zxing.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.pingan.carowner.lib.extra.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview.
 */
public final class ViewfinderView extends View
{
    private Bitmap resultBitmap;
    private Collection<ResultPoint> possibleResultPoints = new HashSet<ResultPoint>(5);

    @SuppressLint("Instantiatable")
    public ViewfinderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Returns without drawing or scheduling anything until the camera manager exists, so the
        // redraw cycle stays off until then.
        if (CameraManager.get() == null)
        {
            return;
        }

        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null)
        {
            return;
        }
        // 没有结果图时，延迟重绘取景框区域
        if (resultBitmap == null)
        {
            postInvalidateDelayed(100L, frame.left,
                    frame.top, frame.right, frame.bottom);
        }
    }

    public void clearResultBitmap()
    {
        resultBitmap = null;
        // Invalidating triggers onDraw, which now sees a null bitmap and resumes the delayed
        // redraws.
        invalidate();
    }

}
