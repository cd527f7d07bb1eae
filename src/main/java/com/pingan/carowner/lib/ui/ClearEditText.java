/*
 * Adds a clear button to a text field: the right compound drawable shows only while the field has
 * focus and holds text, and a tap released over it empties the field. init reads any drawables set
 * in the layout and falls back to resource images. It sizes them in pixels from dp, hides the
 * clear button and registers the view as its own focus and text listener. Both listeners feed
 * setClearIconVisible, which changes only the right drawable. A static helper also builds a
 * horizontal shake animation.
 */
package com.pingan.carowner.lib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.pingan.carowner.R;
import com.pingan.carowner.lib.util.LogUtil;

/**
 * An EditText with a clear button as its right compound drawable.
 */
public class ClearEditText extends EditText implements TextWatcher,
		android.view.View.OnFocusChangeListener {
	private Drawable mSearchDrawable;
	private Drawable mClearDrawable;
	
	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Get the EditText's current compound drawables.
		mSearchDrawable = getCompoundDrawables()[0];
		mClearDrawable = getCompoundDrawables()[2];

		// If the drawables aren't available yet, get them from resources.
		if (mSearchDrawable == null) {
			mSearchDrawable = getResources().getDrawable(
					R.drawable.search_bar_icon_normal);
		}
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.clear_txt);
		}
		
		// Calculate the actual px size of the drawables
		final float dipS = getResources().getDisplayMetrics().density;
		// the search icon is 20dp square
		final int mSearchDrawableSize = (int)(20*dipS+0.5f);
		// the clear button is 22dp square
		final int mClearDrawableSize = (int)(22*dipS+0.5f);

		// Set the compound drawable bounds
		mSearchDrawable.setBounds(0, 0, mSearchDrawableSize, mSearchDrawableSize
				);
		mClearDrawable.setBounds(0, 0, mClearDrawableSize, mClearDrawableSize
		);

		// By default, make clear button invisible
		setClearIconVisible(false);

		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	/**
	 * The cycle interpolator swings the view up to 10 px either side of its place, running counts
	 * full cycles within 1000 ms.
	 */
	public static Animation shakeAnimation(int counts) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	@Override
	public void afterTextChanged(Editable s) {
		LogUtil.d("ClearEditText","afterTextChanged s:"+s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		LogUtil.d("ClearEditText","beforeTextChanged s:"+s);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		LogUtil.d("ClearEditText","onTextChanged s:"+s);
		// Both checks are needed, so text set while the field is unfocused does not show the
		// button.
		setClearIconVisible(s.length() > 0 && hasFocus());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tap test runs only while the clear button is showing.
		if (getCompoundDrawables()[2] != null) {
			// The hit area is the strip just left of the right padding, as wide as the clear
			// drawable's intrinsic width. Only the finger-up action counts.
			boolean tappedClear = event.getAction() == MotionEvent.ACTION_UP
					&& (event.getX() > (getWidth() - getPaddingRight() - mClearDrawable
							.getIntrinsicWidth()) && event.getX() < (getWidth() - getPaddingRight()));
			if (tappedClear) {
				setText("");
			}
		}
		// The event still reaches EditText, so cursor placement and focus behave as usual.
		return super.onTouchEvent(event);
	}

	/**
	 * Shows or hides the clear button.
	 */
	protected void setClearIconVisible(boolean show) {
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], (show ? mClearDrawable : null),
				getCompoundDrawables()[3]);
	}

	/**
	 * Attaches a horizontal shake animation.
	 */
	public void setShakeAnimation() {
		this.setAnimation(shakeAnimation(5));
	}


}
