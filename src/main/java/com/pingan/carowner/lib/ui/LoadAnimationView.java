/*
 * Wraps an inflated layout that holds an image and a text line. It plays or stops the image's
 * drawable as a frame animation when that drawable is an AnimationDrawable. The one-argument
 * constructor starts the animation right away. The XML constructor leaves starting to the caller.
 */
package com.pingan.carowner.lib.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;

public class LoadAnimationView extends LinearLayout {
	private ImageView img;
	private Drawable drawable;
	private TextView detail;
	public LoadAnimationView(Context context) {
		super(context);
		initView(context);
		startAnimation();
	}

	public LoadAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.load_animation_view, null);
		img = (ImageView) v.findViewById(R.id.load_animation_view_img);
		// The drawable is captured once here. startAnimation and stopAnimation always act on this
		// instance, even if the image's drawable is replaced later.
		drawable = img.getDrawable();
		detail = (TextView) v.findViewById(R.id.load_animation_view_tv);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	public void setDetailMsg(String msg){
		detail.setText(msg);
	}

	/** 开始动画 */
	public void startAnimation() {
		// A drawable that is not a frame animation is ignored, so start and stop do nothing for a
		// static image.
		if (drawable instanceof AnimationDrawable)
			((AnimationDrawable) drawable).start();
	}

	/** 结束动画 */
	public void stopAnimation() {
		if (drawable instanceof AnimationDrawable)
			((AnimationDrawable) drawable).stop();
	}
}
