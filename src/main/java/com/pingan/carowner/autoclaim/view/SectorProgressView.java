/*
 * Draws a pie-style progress indicator: a full disc in the background color with a filled sector
 * on top whose sweep is proportional to progress. Colors, progress and start offset come from
 * styled XML attributes and are read only once in the constructor. The paints are built from those
 * colors, so changing a color afterwards needs the paints rebuilt as well. onSizeChanged sets the
 * padded drawing bounds that onDraw passes to both drawArc calls.
 */
package com.pingan.carowner.autoclaim.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pingan.carowner.ResourceIds;

public class SectorProgressView extends View {

    private RectF sectorBounds;
    private int backgroundColor;
    private int progressColor;
    private float startAngle;
    private float progress;
    private Paint backgroundPaint;
    private Paint progressPaint;

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position 0 to 3 in this styleable array, so the array's order
        // must match the indices below: background color, progress color, progress, start offset.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.StyleableAttrs.SectorProgressView, 0, 0);
        try {
            backgroundColor = a.getColor(0, 0xFFE5E5E5);
            progressColor = a.getColor(1, 0xFFFF765C);
            progress = a.getFloat(2, 0);
            // Canvas arc angles start at 3 o'clock and run clockwise, so adding 270 makes an
            // offset of 0 start the sector at 12 o'clock.
            startAngle = a.getFloat(3, 0) + 270;
        } finally {
            a.recycle();
        }

        initPaints();
    }


    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawArc(sectorBounds, 0, 360, true, backgroundPaint);
        // progress is a percentage mapped to degrees: for example 25 gives a 90-degree sweep and
        // 100 gives the full circle.
        canvas.drawArc(sectorBounds, startAngle, progress * 3.6f, true, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float paddingHorizontal = getPaddingLeft() + getPaddingRight();
        float paddingVertical = getPaddingBottom() + getPaddingTop();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Algebraically this is w minus the right padding, and bottom is likewise h minus the
        // bottom padding, so the bounds fill the padded content area.
        float right = w - paddingHorizontal + getPaddingLeft();
        float bottom = h - paddingVertical + getPaddingTop();

        sectorBounds = new RectF(left, top, right, bottom);
    }
}
