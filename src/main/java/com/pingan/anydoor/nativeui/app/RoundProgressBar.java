/*
 * Draws a circular download button. Until progress arrives it shows a filled circle with a
 * download label and a size text; after that it shows a ring with a clockwise arc for progress out
 * of 100. onMeasure computes the circle geometry and text widths that onDraw uses, setProgress
 * switches to the progress state, and reset returns to the waiting state. Show and hide are
 * animated by scaling and fading, and a hide completes only when the latest animation ends, after
 * which the view is made invisible and reset.
 */
package com.pingan.anydoor.nativeui.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.utils.ResourceUtils;

public class RoundProgressBar extends View {
	
	protected static final String TAG = "RoundProgressBar";
	private Paint mPaint;
	private int mRoundColor; // 圆环的颜色
	private int mRoundProgressColor;// 圆环进度的颜色
	private int mTextColor; // 中间文字的颜色
	private float mTextSize;// 中间文字的字体大小
	private float mRoundWidth;// 圆环的宽度
	private int mMax; // 最大进度
	private int mProgress; // 当前进度
	/**
	 * Set only in init, to STROKE, so the progress arc is drawn as a ring segment.
	 */
	private int mStyle;// 类型 ，空心还是实心
	private RectF mOval;
	private float mTextWidth; // "下载"文字宽度
	private float mTextHeight; // 文字高度
	private float mSmallTextSize; // 小号文字的字体大小
	private int mTextWidthSmall; // 小号文字宽度
	
	/**
	 * True from the start to the end of a show or hide animation; read through isAnimate.
	 */
	boolean mIsAnimate = false;
	/**
	 * The most recent animator; an ending animator hides the view only if it is still this one.
	 */
	private ValueAnimator mCurrentAnimator;
	
	private static final int STROKE = 0;

	private static final int FILL = 1;

	private int mRadius;
	private int mCenter;
	/**
	 * Starts waiting; setProgress moves it to downloading and reset moves it back.
	 */
	private int mState = STATE_WAIT_DOWNLOAD;

	private static final int STATE_WAIT_DOWNLOAD = 0;
	private static final int STATE_DOWNLOADING =1;
	private int mDefWidth;
	private int mDefHeight;
	private String mSize = "2.2m";

	public RoundProgressBar(Context context) {
		super(context);
		init();
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
	    // Without resources nothing is set up, including the paint.
	    if(ResourceUtils.getResources() == null) {
	        return;
	    }
		mPaint = new Paint();
		mMax = 100;
		mStyle = 0;
		mRoundColor = ResourceUtils.getResources().getColor(R.color.rym_round_progressbar_color);
		mRoundProgressColor = ResourceUtils.getResources().getColor(R.color.rym_round_progressbar_progresscolor);
		mTextColor = ResourceUtils.getResources().getColor(R.color.rym_round_progressbar_textcolor);
		mTextSize = ResourceUtils.getResources().getDimension(R.dimen.rym_round_progressbar_textsize);
		mSmallTextSize = ResourceUtils.getResources().getDimension(R.dimen.rym_round_progressbar_small_textsize);
		mRoundWidth = ResourceUtils.getResources().getDimension(R.dimen.rym_round_progressbar_width);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public int getTextColor() {
		return mTextColor;
	}

	public float getTextSize() {
		return mTextSize;
	}

    public boolean isAnimate() {
        return mIsAnimate;
    }
    
	public boolean isDownloading(){
		return mState == STATE_DOWNLOADING;
	}
	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		// In the waiting state the filled circle uses the progress colour, so the press tint from
		// onTouchEvent shows on it.
		if(mState == STATE_WAIT_DOWNLOAD){

			mPaint.setColor(mRoundProgressColor);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setStrokeWidth(mRoundWidth);
			mPaint.setAntiAlias(true);
			canvas.drawCircle(mCenter, mDefHeight/2f, mRadius, mPaint);
			
			mPaint.setColor(mTextColor);
			mPaint.setTextSize(mTextSize);
			// The label is centred horizontally with its baseline mTextHeight/4 below the vertical
			// centre; the size text sits a full mTextHeight below the centre.
			canvas.drawText("下载", mDefWidth/2f - mTextWidth/2f, mDefHeight/2f + mTextHeight/4f, mPaint);
			mPaint.setTextSize(mSmallTextSize);
			canvas.drawText(mSize, mDefWidth/2f - mTextWidthSmall/2f, mDefHeight/2f + mTextHeight, mPaint);
		}
		if(mState == STATE_DOWNLOADING){
			mPaint.setColor(mRoundColor);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(mRoundWidth);
			mPaint.setAntiAlias(true);
			canvas.drawCircle(mCenter, mDefHeight/2f, mRadius, mPaint);
			
			mPaint.setStrokeWidth(mRoundWidth);
			mPaint.setColor(mRoundProgressColor); 
			// E.g. progress 25 of 100 gives 90 degrees; the sweep starts at -90, the top of the
			// circle, and runs clockwise.
			float angle = mProgress * 360.0F / mMax;
			switch (mStyle) {
			case STROKE:{
				mPaint.setStyle(Paint.Style.STROKE);
				canvas.drawArc(mOval, -90, angle, false, mPaint); 
				break;
			}
			case FILL:{
				mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				if(mProgress !=0)
					canvas.drawArc(mOval, -90, angle, true, mPaint);  
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mDefWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		mDefHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		mCenter = mDefWidth / 2;
		// E.g. width 100, height 80 and ring width 4 give centre 50, radius 36 and oval (14, 4,
		// 86, 76), so the stroke stays inside the view vertically.
		mRadius = (int) (mDefHeight / 2f - mRoundWidth);
		mOval = new RectF(mCenter - mRadius, mRoundWidth, mCenter + mRadius,
				mDefHeight-mRoundWidth);
		
		mPaint.setTextSize(mTextSize);
		mTextWidth = mPaint.measureText("下载");
		// The width of one character is used as the text height.
		mTextHeight = mPaint.measureText("下");
		mPaint.setTextSize(mSmallTextSize);
		// An empty size keeps the previous small-text width; a new size is measured on the next
		// measure pass, not by setSizeText.
		if(!TextUtils.isEmpty(mSize)){
			mTextWidthSmall = (int) mPaint.measureText(mSize);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The pressed tint replaces the progress colour until release or cancel restores the
			// resource colour.
			mRoundProgressColor = 0x77FFFFFF;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mRoundProgressColor = ResourceUtils.getResources().getColor(R.color.rym_round_progressbar_progresscolor);
			invalidate();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	public void reset(){
		mState = STATE_WAIT_DOWNLOAD;
		mRoundProgressColor = ResourceUtils.getResources().getColor(R.color.rym_round_progressbar_progresscolor);
		invalidate();
	}

	public void setProgress(int progress) {
		// Any call switches to the progress ring, even a call with 0.
		mState = STATE_DOWNLOADING;
		try {
			// Negative values are logged and treated as 0, and values above mMax are clamped, e.g.
			// 150 draws a full circle.
			if (progress < 0) {
				throw new IllegalArgumentException("progress\u00a0not\u00a0less\u00a0than\u00a00");
			}
		} catch (Exception e) {
			 HFLogger.e(TAG, e);
			 progress = 0;
		}
		if (progress > mMax) {
			progress = mMax;
		}
		if (progress <= mMax) {
			mProgress = progress;
			invalidate();
		}

	}
	
	public void setSizeText(String size){
		if(!TextUtils.isEmpty(size)){
			mSize = size;
		}else{
			mSize = "";
		}
	}

	public void setTextColor(int mTextColor) {
		this.mTextColor = mTextColor;
	}

	public void setTextSize(float mTextSize) {
		this.mTextSize = mTextSize;
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Showing sets VISIBLE first so that the grow animation can be seen. Hiding keeps the view
		// visible while it shrinks and fades, and onAnimationEnd then makes it INVISIBLE, not
		// GONE, whatever non-visible value was passed.
		if(visibility == View.VISIBLE){
			super.setVisibility(visibility);
			startAnimate(true);
		}else{
			startAnimate(false);
		}
	}
	
	/**
	 * Without animation the change is immediate and the bar is reset to waiting.
	 */
	public void setVisibility(int visibility,boolean animate) {
		if(animate){
			setVisibility(visibility);
		}else{
			super.setVisibility(visibility);
			reset();
		}
	}
	
	
	public void startAnimate(final boolean isPop) {
		// Scale and alpha run together, from 0 to 1 on show and from 1 to 0 on hide, over 300 ms.
		ValueAnimator previous = mCurrentAnimator;
		ValueAnimator mAnimator;
		if (isPop) {
			mAnimator = ValueAnimator.ofFloat(0f, 1f);
		} else {
			mAnimator = ValueAnimator.ofFloat(1f, 0f);
		}
		mAnimator.setDuration(300L);
		mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();

				HFLogger.i(TAG, "isPop:" + isPop + ",scale:" + value );
				ViewHelper.setScaleX(RoundProgressBar.this, value);
				ViewHelper.setScaleY(RoundProgressBar.this, value);
				ViewHelper.setAlpha(RoundProgressBar.this, value);
			}
		});
		mAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			    mIsAnimate = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			    mIsAnimate =  false;
				// The identity check stops a cancelled hide from hiding a view that a newer show
				// has taken over.
				if (!isPop && animation == mCurrentAnimator) {
					RoundProgressBar.super.setVisibility(View.INVISIBLE);
					reset();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		// Replaced before the old animator is cancelled, because cancelling fires that animator's
		// onAnimationEnd, which must then see that it is no longer current.
		mCurrentAnimator = mAnimator;
		if (previous != null) {
			previous.cancel();
		}
		mAnimator.start();
	}

}
