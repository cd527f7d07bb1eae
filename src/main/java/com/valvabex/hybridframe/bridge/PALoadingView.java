/*
 * Draws a loading animation that reveals one bitmap over another along a path of eight rectangles,
 * repeating lap after lap and swapping the two bitmaps at each repeat. A repeating ValueAnimator
 * sets animationValue, a distance along the path in the 550 by 476 space of the source art, and
 * invalidates on each update. onDraw then clips an offscreen canvas to the finished rectangles
 * plus the growing part of the current one, and copies the front bitmap through that clip.
 * onMeasure decodes and scales both bitmaps, prepares the offscreen bitmap and starts the
 * animator, so a measure must happen before drawing.
 */
package com.valvabex.hybridframe.bridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nortetix.pay.union.utils.PAResource;

public class PALoadingView extends View {

    private static final int DEFAULT_SIZE = 46; // dip
    /**
     * W1 to W4 and H1 to H4 are the lengths of the eight path segments in source units,
     * alternating vertical and horizontal in the order the animation visits them.
     */
    private static final int WIDTH = 550, W1 = 466, W2 = 340, W3 = 214, W4 = 124;
    private static final int HEIGHT = 476, H1 = 330, H2 = 394, H3 = 268, H4 = 138;
    /**
     * 2274 in total: the animator's end value and one full lap.
     */
    private static final int TOTAL = H1 + W1 + H2 + W2 + H3 + W3 + H4 + W4;
    private static final int ANIMATION_DURATION = 750;

    /**
     * Visited in order: left column upward, top row rightward, right column downward, bottom row
     * leftward, then the same four directions on an inner ring that ends near the middle.
     */
    private static final Rect R1 = new Rect(0, 0, 116, 334);
    private static final Rect R2 = new Rect(116, 0, 550, 108);
    private static final Rect R3 = new Rect(442, 108, 550, 476);
    private static final Rect R4 = new Rect(124, 372, 442, 476);
    private static final Rect R5 = new Rect(124, 120, 221, 372);
    private static final Rect R6 = new Rect(221, 120, 435, 224);
    private static final Rect R7 = new Rect(330, 208, 435, 430);
    private static final Rect R8 = new Rect(216, 225, 336, 373);

    private int width;
    private int height;

    /**
     * Scratch rectangle shared by all drawRect calls. R1 to R8 are copied into it so that
     * scaleRect never changes the static constants.
     */
    private Rect rect = new Rect();
    private Paint paint;

    /**
     * Distance travelled along the path in source units, copied from the animator on each update.
     */
    protected Integer animationValue;
    private Context context;

    boolean running;
    ValueAnimator animator;

    Bitmap bitmap1;
    Bitmap bitmap2;

    /**
     * Draws into bitmapCanvas and is never cleared between frames, so pixels from earlier frames
     * and laps stay.
     */
    private Canvas myCanvas;
    private Bitmap bitmapCanvas;

    /**
     * back is the bitmap being covered and front the one being revealed; switchColor swaps them on
     * every repeat.
     */
    Bitmap back;
    Bitmap front;


    private void copyRect(Rect r1, Rect r2) {
        r1.left = r2.left;
        r1.right = r2.right;
        r1.top = r2.top;
        r1.bottom = r2.bottom;
    }

    private void drawRect1(Canvas canvas, boolean fill) {
        canvas.save();
        copyRect(rect, R1);
        if (fill) {
            // The fill grows upward from the bottom edge; at animationValue 200 the top is 334 -
            // 200 = 134.
            rect.top = R1.bottom - animationValue;
        }
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }

    private void drawRect2(Canvas canvas, boolean fill) {
        canvas.save();
        copyRect(rect, R2);
        if (fill) {
            // Each later segment subtracts the lengths of the earlier ones, so its growth starts
            // from zero at its own edge. At 500 the right edge here is 116 + (500 - 330) = 286.
            rect.right = R2.left + (animationValue - H1);
        }
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }

    private void drawRect3(Canvas canvas, boolean fill) {
        canvas.save();
        copyRect(rect, R3);
        if (fill) {
            rect.bottom = R3.top + (animationValue - H1 - W1);
        }
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }

    private void drawRect4(Canvas canvas, boolean fill) {
        canvas.save();
        copyRect(rect, R4);
        if (fill) {
            rect.left = R4.right - (animationValue - H1 - W1 - H2);
        }
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }

    private void drawRect5(Canvas canvas, boolean fill) {
        canvas.save();
        copyRect(rect, R5);
        if (fill) {
            rect.top = R5.bottom - (animationValue - H1 - W1 - H2 - W2);
        }
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }

    private void drawRect6(Canvas canvas, boolean fill) {
        canvas.save();
        copyRect(rect, R6);
        if (fill) {
            rect.right = R6.left + (animationValue - H1 - W1 - H2 - W2 - H3);
        }
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }

    private void drawRect7(Canvas canvas, boolean fill) {
        canvas.save();
        copyRect(rect, R7);
        if (fill) {
            rect.bottom = R7.top + (animationValue - H1 - W1 - H2 - W2 - H3 - W3);
        }
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }

    private void drawRect8(Canvas canvas, boolean fill) {
        canvas.save();
        copyRect(rect, R8);
        if (fill) {
            rect.left = R8.right - (animationValue - H1 - W1 - H2 - W2 - H3 - W3 - H4);
        }
        scaleRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(front, 0, 0, paint);
        canvas.restore();
    }

    private void init(Context context) {
        this.context = context;

        paint = new Paint();
        // SRC copies source pixels, alpha included, instead of blending, so the front bitmap fully
        // replaces whatever lies under the clip.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    public PALoadingView(Context context) {
        super(context);
        init(context);
    }

    public PALoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Maps source units to pixels in place, multiplying before dividing. With width 275 and height
     * 238, R1 becomes (0, 0, 58, 167).
     */
    private Rect scaleRect(Rect rect) {
        rect.set(
                rect.left * width / WIDTH,
                rect.top * height / HEIGHT,
                rect.right * width / WIDTH,
                rect.bottom * height / HEIGHT);
        return rect;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startAnimation() {

        // Called from every onMeasure and from showMe, so a running animator is left as it is.
        if (animator != null && animator.isRunning()) {
            return;
        }

        // Puts bitmap1 on the offscreen image as the base before each start.
        myCanvas.drawBitmap(bitmap1, 0, 0, null);

        if (animator == null) {
            animator = ValueAnimator.ofInt(new int[]{TOTAL});
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // After detach, the animator cancels itself on its next update, though that
                    // update's value is still applied.
                    if (!running) {
                        animator.cancel();
                    }
                    animationValue = Integer.valueOf(animation.getAnimatedValue().toString());
                    invalidate();
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    back = bitmap1;
                    front = bitmap2;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Each new lap reveals the other bitmap over the one just completed.
                    switchColor();
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            // repeat forever
            animator.setRepeatCount(-1);
        }
        animator.start();
    }

    final void switchColor() {
        Bitmap tmp = back;
        back = front;
        front = tmp;
    }


    @Override
    protected void onAttachedToWindow() {
        running = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until onAnimationStart has assigned back and front.
        if (back == null || front == null) {
            return;
        }

        // Earlier segments are redrawn whole and the current one only in part; with SRC the
        // repeats copy the same pixels again. At 1000, R1 and R2 are full and R3 grows down by
        // 1000 - 330 - 466 = 204. A value of TOTAL matches no branch.
        if (animationValue < H1) {
            drawRect1(myCanvas, true);
        } else if (animationValue < H1 + W1) {
            drawRect1(myCanvas, false);
            drawRect2(myCanvas, true);
        } else if (animationValue < H1 + W1 + H2) {
            drawRect1(myCanvas, false);
            drawRect2(myCanvas, false);
            drawRect3(myCanvas, true);
        } else if (animationValue < H1 + W1 + H2 + W2) {
            drawRect1(myCanvas, false);
            drawRect2(myCanvas, false);
            drawRect3(myCanvas, false);
            drawRect4(myCanvas, true);
        } else if (animationValue < H1 + W1 + H2 + W2 + H3) {
            drawRect1(myCanvas, false);
            drawRect2(myCanvas, false);
            drawRect3(myCanvas, false);
            drawRect4(myCanvas, false);
            drawRect5(myCanvas, true);
        } else if (animationValue < H1 + W1 + H2 + W2 + H3 + W3) {
            drawRect1(myCanvas, false);
            drawRect2(myCanvas, false);
            drawRect3(myCanvas, false);
            drawRect4(myCanvas, false);
            drawRect5(myCanvas, false);
            drawRect6(myCanvas, true);
        } else if (animationValue < H1 + W1 + H2 + W2 + H3 + W3 + H4) {
            drawRect1(myCanvas, false);
            drawRect2(myCanvas, false);
            drawRect3(myCanvas, false);
            drawRect4(myCanvas, false);
            drawRect5(myCanvas, false);
            drawRect6(myCanvas, false);
            drawRect7(myCanvas, true);
        } else if (animationValue < H1 + W1 + H2 + W2 + H3 + W3 + H4 + W4) {
            drawRect1(myCanvas, false);
            drawRect2(myCanvas, false);
            drawRect3(myCanvas, false);
            drawRect4(myCanvas, false);
            drawRect5(myCanvas, false);
            drawRect6(myCanvas, false);
            drawRect7(myCanvas, false);
            drawRect8(myCanvas, true);
        }

        canvas.drawBitmap(bitmapCanvas, 0, 0, null);
        super.onDraw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int w = MeasureSpec.getMode(widthMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec);

        // An exact size is used only when both axes are exact, and then only its width. Otherwise
        // the width is 46 dp, for example 92 px at density 2, which gives a height of 92 * 476 /
        // 550 = 79.
        if (w == MeasureSpec.EXACTLY && h == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = (int) (DEFAULT_SIZE * context.getResources().getDisplayMetrics().density);
        }
        height = width * HEIGHT / WIDTH;

        // Bitmaps are scaled on the first measure and scaled again when a later measure gives
        // another size. createScaledBitmap may return its input, so the source is recycled
        // only when a copy was made.
        boolean resized = false;
        boolean swapped = false;
        if (bitmapCanvas != null && width > 0 && height > 0
                && (bitmapCanvas.getWidth() != width || bitmapCanvas.getHeight() != height)) {
            resized = true;
            // Records whether bitmap1 was in front, so the lap's roles carry over to the rebuilt
            // bitmaps.
            swapped = front == bitmap1;
            bitmap1 = null;
            bitmap2 = null;
            bitmapCanvas = null;
            myCanvas = null;
        }
        if (bitmap1 == null) {
            Bitmap tmp = BitmapFactory.decodeResource(context.getResources(), PAResource.getIdByName(context, "drawable", "visitant_big"));
            bitmap1 = Bitmap.createScaledBitmap(tmp, width, height, true);
            if (bitmap1 != tmp) {
                tmp.recycle();
            }
        }
        if (bitmap2 == null) {
            Bitmap tmp = BitmapFactory.decodeResource(context.getResources(), PAResource.getIdByName(context, "drawable", "visitant_big_gray"));
            bitmap2 = Bitmap.createScaledBitmap(tmp, width, height, true);
            if (bitmap2 != tmp) {
                tmp.recycle();
            }
        }

        if (bitmapCanvas == null) {
            bitmapCanvas = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        }
        if (myCanvas == null) {
            myCanvas = new Canvas(bitmapCanvas);
        }
        // A new offscreen bitmap starts transparent, so after a resize the current back bitmap is
        // painted again as the base.
        if (resized && back != null) {
            back = swapped ? bitmap2 : bitmap1;
            front = swapped ? bitmap1 : bitmap2;
            myCanvas.drawBitmap(back, 0, 0, null);
        }

        startAnimation();
        // The view is measured width by width while the bitmaps are width by height, so the art
        // fills the top of a square area.
        setMeasuredDimension(width, width);
    }


    /**
     * Restarts the animation after detach has stopped it, and does nothing while running is
     * already true.
     */
    public void showMe() {
        if (!running) {
            running = true;
            startAnimation();
        }
    }

}
