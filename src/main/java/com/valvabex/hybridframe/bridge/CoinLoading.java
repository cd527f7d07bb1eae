/*
 * Draws a looping loading indicator: four gray circles set around the centre and clipped to a
 * round area, whose alpha falls and rises on a 1200 ms cycle, each circle a fixed step behind the
 * previous one. Attaching the view starts a HandlerThread that runs a RedrawTask, which calls
 * postInvalidate every 50 ms. Each onDraw recomputes the alphas from the wall clock, so no
 * per-frame animation state is kept. onMeasure must run before anything is drawn, because it fills
 * in the dot coordinates that drawLace checks for.
 */
package com.valvabex.hybridframe.bridge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.View;

public class CoinLoading extends View {

    Paint laceP;
    Paint backGroundP;

    /**
     * Centre coordinates of the four dots, clockwise from top-left. Both stay null until
     * onMeasure, so drawLace draws nothing before the first measure.
     */
    int[] lace_x_list;
    int[] lace_y_list;

    /**
     * Exist from attach until detach; RedrawTask reads mHandler and stops rescheduling once it is
     * null.
     */
    HandlerThread mThread;
    Handler mHandler;

    Path mPath1;
    Path mPath2;

    //光圈半径 及其中心坐标
    int radius;
    int origin_x;
    int origin_y;



    Context context;

    /****  算法   ****/
    final static int mathTime = 600;
    /**
     * Length in milliseconds of one fade cycle of a dot; mathTime, half of it, is the point in
     * each cycle where a dot's alpha reaches 0.
     */
    final static int lapTime = 1200;
    int mathLaceColorValueX;
    int mathLaceColorValueY;

    int laceRadius;

    /**
     * Alpha for each dot, in the same index order as the coordinate arrays; mathLaceColor rewrites
     * it before every draw.
     */
    int[] lace_color_list;


    long baseTime;
    long baseTime0;
    long baseTime1;
    long baseTime2;
    long baseTime3;

    private int runTime = 0;


    public CoinLoading(Context c) {
        super(c);
        context = c;
        init();
    }

    public CoinLoading(Context c, AttributeSet set) {
        super(c, set);
        context = c;
        init();

    }


    public CoinLoading(Context c, AttributeSet set,
                       int defStyle) {
        super(c, set, defStyle);
        context = c;
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //初始化参数
        mathLaceColorValueX = 306 * 1000;
        mathLaceColorValueY = 300;


        laceP = new Paint();
        laceP.setColor(Color.GRAY);

        mPath1 = new Path();
        mPath2 = new Path();


        lace_color_list = new int[4];

        // 时间差 光圈变化
        baseTime = System.currentTimeMillis()
                - ((lapTime));
        // baseTime is one lap before creation, so baseTime3 is the creation time itself. The
        // offsets 120, 480, 840 and 1200 ms put dots 0, 1 and 2 360 ms apart, and dot 3 another
        // 360 ms after dot 2, modulo the lap.
        baseTime0 = baseTime + (lapTime / 10); //120
        baseTime1 = baseTime + (lapTime / 5) * 2; //480
        baseTime2 = baseTime + (lapTime / 10) * 7; //840
        baseTime3 = baseTime + (lapTime);

    }


    private void drawBackground(Canvas canvas) {
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A thread is created only when no handler exists. Detach quits the looper and clears
        // mHandler, so each reattach starts a new thread.
        if (mHandler == null) {
            mThread = new HandlerThread(CoinLoading.class.getSimpleName());
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }

        mHandler.post(run);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing mHandler also lets a RedrawTask that is already running see null and not repost
        // itself.
        mHandler.removeCallbacks(run);
        mHandler.getLooper().quit();
        mHandler = null;
    }

    private void clipRound(Canvas canvas) {
        // Clipping to the empty mPath1 leaves an empty clip, which the REPLACE op below discards,
        // so the final clip is only the circle around the view centre.
        mPath1.reset();
        canvas.clipPath(mPath1);

        mPath2.reset();
        mPath2.addCircle(origin_x, origin_y, radius,
                Path.Direction.CCW);
        canvas.clipPath(mPath2, Region.Op.REPLACE);
    }


    private void drawLace(Canvas canvas) {
        if (lace_x_list == null || lace_y_list == null) {
            return;
        }

        //改变 光圈颜色的透明值
        mathLaceColor();


        // A single laceP is reused for all four dots, with only its alpha changed between draws.
        changePaint(laceP, 0);
        canvas.drawCircle(lace_x_list[0], lace_y_list[0], laceRadius, laceP);

        //2
        changePaint(laceP, 1);
        canvas.drawCircle(lace_x_list[1], lace_y_list[1], laceRadius, laceP);
        //3
        changePaint(laceP, 2);
        canvas.drawCircle(lace_x_list[2], lace_y_list[2], laceRadius, laceP);
        //4
        changePaint(laceP, 3);
        canvas.drawCircle(lace_x_list[3], lace_y_list[3], laceRadius, laceP);


    }

    private void changePaint(Paint paint, int t) {

        paint.setAlpha(lace_color_list[t]);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // save and restore keep the circular clip from reaching anything drawn later on the same
        // canvas.
        canvas.save();
        drawBackground(canvas);
        clipRound(canvas);
        drawLace(canvas);

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() > getMeasuredWidth()) {
            radius = getMeasuredWidth() / 2;
        } else {
            radius = getMeasuredHeight() / 2;
        }

        // The integer division runs first. For a 100 x 100 view, radius 50 gives laceRadius 10 * 7
        // = 70, and the dots sit at (-20,-20), (120,-20), (120,120) and (-20,120), so only the
        // part of each large circle inside the radius-50 clip shows.
        laceRadius = (radius / 5) * 7; //圆点

        origin_x = getMeasuredWidth() / 2;
        origin_y = getMeasuredHeight() / 2;

        lace_x_list = new int[]{origin_x - laceRadius, origin_x + laceRadius,
                origin_x + laceRadius, origin_x - laceRadius};
        lace_y_list = new int[]{origin_y - laceRadius, origin_y - laceRadius,
                origin_y + laceRadius, origin_y + laceRadius};

    }

    Runnable run = new RedrawTask(this);


    private void mathLaceColor() {

        // Each alpha is ((t mod 1200) - 600) / 37.5, squared and truncated. t mod 1200 of 0 gives
        // 256, 300 gives 64 and 600 gives 0, so a dot fades out over the first half of its lap and
        // back in over the second.
        lace_color_list[0] = (int) Math.pow(((System.currentTimeMillis() - baseTime0) % lapTime - mathTime) / (mathTime / 16.0), 2);
        lace_color_list[1] = (int) Math.pow(((System.currentTimeMillis() - baseTime1) % lapTime - mathTime) / (mathTime / 16.0), 2);
        lace_color_list[2] = (int) Math.pow(((System.currentTimeMillis() - baseTime2) % lapTime - mathTime) / (mathTime / 16.0), 2);
        lace_color_list[3] = (int) Math.pow(((System.currentTimeMillis() - baseTime3) % lapTime - mathTime) / (mathTime / 16.0), 2);
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mHandler != null) {
            // Does nothing while the view is detached, because mHandler is null then.
            if (visibility == View.VISIBLE)
                mHandler.postDelayed(run, 50);
            else
                mHandler.removeCallbacks(run);
        }
    }


}
