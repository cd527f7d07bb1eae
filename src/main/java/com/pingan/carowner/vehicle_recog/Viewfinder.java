/*
 * Draws a fixed scanning frame centred in the view: four corner bitmaps around a central mask
 * bitmap, with the mask drawn last so it sits on top. The bitmaps are reloaded from resources on
 * every draw. Sizes are recomputed whenever invalidate runs, including when the window gains
 * focus.
 */
package com.pingan.carowner.vehicle_recog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pingan.carowner.R;

public class Viewfinder extends ImageView {
	private Paint paint = null;
	private int longSide = 0, shortSide = 0;
	private Context context = null;

	public Viewfinder(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSizeAndPaint();
	}

	/**
	 * The cast requires each resource to resolve to a BitmapDrawable; any other drawable type
	 * throws ClassCastException.
	 */
	private Bitmap loadBitmap(Context context, int resId) {
		return ((BitmapDrawable) context.getResources().getDrawable(resId))
				.getBitmap();
	}

	private void initSizeAndPaint() {
		// Before layout both getHeight and getWidth return 0, so values taken in the constructor
		// are 0.
		shortSide = getHeight();
		longSide = getWidth();
		if (shortSide > longSide) {
			// XOR swap that exchanges the two values without a temporary, so shortSide ends up as
			// the smaller side.
			shortSide = longSide ^ shortSide;
			longSide = shortSide ^ longSide;
			shortSide = shortSide ^ longSide;
		}
		paint = new Paint();
		paint.setStrokeWidth((float) 3.0);
		paint.setColor(0xff0000ff);
	}

	@Override
	public void invalidate() {
		// Refreshes the sizes from the current layout before each redraw request.
		initSizeAndPaint();
		super.invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Bitmap lftImg = loadBitmap(context, R.drawable.lf_top_border);
		Bitmap rghImg = loadBitmap(context, R.drawable.rg_top_border);
		Bitmap bLftImg = loadBitmap(context, R.drawable.lf_bottom_border);
		Bitmap bRghImg = loadBitmap(context, R.drawable.rg_bottom_border);
		Bitmap imageMask = loadBitmap(context, R.drawable.ocr_vehicle_img);
		// The mask's top-left corner is (width/2 − maskW/2, height/2 − maskH/2); for a 1080×1920
		// view and an 800×500 mask that is (140, 710), and the top-left border starts there.
		canvas.drawBitmap(lftImg, getWidth() / 2 - imageMask.getWidth() / 2,
				getHeight() / 2 - imageMask.getHeight() / 2, null);
		canvas.drawBitmap(bLftImg, getWidth() / 2 - imageMask.getWidth() / 2,
				getHeight() / 2 + imageMask.getHeight() / 2
						- bLftImg.getHeight() - 5, null);

		// Right-side corners sit 4 px in from the mask's right edge, and bottom corners sit 5 px
		// above its bottom edge; integer division can shift each position by 1 px.
		canvas.drawBitmap(rghImg, getWidth() / 2 + imageMask.getWidth() / 2
				- rghImg.getWidth() - 4,
				getHeight() / 2 - imageMask.getHeight() / 2, null);
		canvas.drawBitmap(
				bRghImg,
				getWidth() / 2 + imageMask.getWidth() / 2 - bRghImg.getWidth()
						- 4,
				getHeight() / 2 + imageMask.getHeight() / 2
						- bRghImg.getHeight() - 5, null);

		canvas.drawBitmap(imageMask, getWidth() / 2 - imageMask.getWidth() / 2,
				getHeight() / 2 - imageMask.getHeight() / 2, null);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Gaining focus occurs after layout, so this invalidate picks up the real view size.
		if (hasFocus) {
			this.invalidate();
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
