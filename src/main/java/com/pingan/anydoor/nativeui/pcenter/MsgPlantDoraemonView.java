/*
 * Shows a small image inside this layout in response to bus events, fades it in, holds it, fades
 * it out and then hides the layout. Event 76 carries a pixel offset used to position the image the
 * first time it is built. Event 77 hides it at once. A cycle runs only when GuideManager reports
 * flag 6 for the app context. Hiding writes flag 6, and each show request writes flag 5. The two
 * animation fields are shared between the show path and hideDoraemon, which cancels whichever is
 * running.
 */
package com.pingan.anydoor.nativeui.pcenter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.greenrobot.event.EventBus;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.GuideManager;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.utils.ResourceUtils;

public class MsgPlantDoraemonView extends LinearLayout {

	/**
	 * Same steps as the event 76 branch of onEventMainThread, with the offset passed in directly.
	 * Flag 5 is written even when the flag 6 check fails.
	 */
	private void showDoraemonChecked(int offset) {
		if (GuideManager.getInstance().checkFlag(PAAnydoor.getInstance().getContext(), 6)) {
			if (this.getVisibility() == View.GONE)
				this.setVisibility(View.VISIBLE);
			if (doraemonImage == null) {
				LayoutParams layoutParams = new LayoutParams((int) ResourceUtils
						.getResources().getDimension(
								R.dimen.rym_msg_plant_doraemon_width),
						(int) ResourceUtils.getResources().getDimension(
								R.dimen.rym_msg_plant_doraemon_height));
				// The image sits that far above the layout bottom, minus a fixed resource margin;
				// for example, offset 200 px with a 40 px margin gives bottomMargin 160.
				layoutParams.bottomMargin = offset
						- (int) ResourceUtils.getResources().getDimension(
								R.dimen.rym_msg_doraemon_margin_bottom);
				layoutParams.leftMargin = (int) ResourceUtils.getResources()
						.getDimension(R.dimen.rym_msg_plant_doraemon_left);
				layoutParams.gravity = Gravity.BOTTOM;
				// The image is built only once; later calls reuse it, so only the first call's
				// offset decides its position.
				doraemonImage = new ImageView(this.getContext());
				doraemonImage.setImageDrawable(ResourceUtils.getResources().getDrawable(
						R.drawable.rym_msgplant_doraemon));
				this.addView(doraemonImage, layoutParams);
			}
			// 动画开始
			fadeInAnimation = new AlphaAnimation(0F, 1F);
			fadeInAnimation.setDuration(500);
			// Keeping alpha at 1 after the fade-in holds the image visible until the fade-out
			// begins.
			fadeInAnimation.setFillAfter(true);
			fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public final void onAnimationStart(Animation animation) {
				}
				@Override
				public final void onAnimationRepeat(Animation animation) {
				}
				@Override
				public final void onAnimationEnd(Animation animation) {
					// The field is read when the fade-in ends, so it picks up the fade-out created
					// just below, not any earlier one.
					setAnimation(fadeOutAnimation);
					fadeOutAnimation.start();
				}
			});
			setAnimation(fadeInAnimation);
			fadeInAnimation.start();
			
			// Created after the fade-in starts; the fade-in's end callback runs on a later
			// animation frame, by which time this field already holds the new instance.
			fadeOutAnimation = new AlphaAnimation(1F, 0F);
			fadeOutAnimation.setDuration(500);
			// The full cycle is 500 ms in, 3000 ms hold and 500 ms out, about 4 seconds before
			// hideDoraemon runs.
			fadeOutAnimation.setStartOffset(3000);
			fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public final void onAnimationStart(Animation animation) {
				}
				@Override
				public final void onAnimationRepeat(Animation animation) {
				}
				@Override
				public final void onAnimationEnd(Animation animation) {
					hideDoraemon();
				}
			});
			
		}
		GuideManager.setFlag(this.getContext(), 5, true);
	}

	/**
	 * Same show cycle as showDoraemonChecked but with no flag check and no flag write.
	 */
	private void showDoraemon(int offset) {
		if (this.getVisibility() == View.GONE)
			this.setVisibility(View.VISIBLE);
		
		if (doraemonImage == null) {
			LayoutParams layoutParams = new LayoutParams((int) ResourceUtils
					.getResources().getDimension(
							R.dimen.rym_msg_plant_doraemon_width),
					(int) ResourceUtils.getResources().getDimension(
							R.dimen.rym_msg_plant_doraemon_height));
			layoutParams.bottomMargin = offset
					- (int) ResourceUtils.getResources().getDimension(
							R.dimen.rym_msg_doraemon_margin_bottom);
			layoutParams.leftMargin = (int) ResourceUtils.getResources()
					.getDimension(R.dimen.rym_msg_plant_doraemon_left);
			layoutParams.gravity = Gravity.BOTTOM;
			doraemonImage = new ImageView(this.getContext());
			doraemonImage.setImageDrawable(ResourceUtils.getResources().getDrawable(
					R.drawable.rym_msgplant_doraemon));
			this.addView(doraemonImage, layoutParams);
		}
		// 动画开始
		fadeInAnimation = new AlphaAnimation(0F, 1F);
		fadeInAnimation.setDuration(500);
		fadeInAnimation.setFillAfter(true);
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public final void onAnimationStart(Animation animation) {
			}
			@Override
			public final void onAnimationRepeat(Animation animation) {
			}
			@Override
			public final void onAnimationEnd(Animation animation) {
				setAnimation(fadeOutAnimation);
				fadeOutAnimation.start();
			}
		});
		setAnimation(fadeInAnimation);
		fadeInAnimation.start();
		
		fadeOutAnimation = new AlphaAnimation(1F, 0F);
		fadeOutAnimation.setDuration(500);
		fadeOutAnimation.setStartOffset(3000);
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public final void onAnimationStart(Animation animation) {
			}
			@Override
			public final void onAnimationRepeat(Animation animation) {
			}
			@Override
			public final void onAnimationEnd(Animation animation) {
				hideDoraemon();
			}
		});

	}

	/**
	 * Stops both animations, whichever is current, so their end callbacks do not chain into
	 * another step after an early hide.
	 */
	final void hideDoraemon() {
		if (fadeInAnimation != null)
			fadeInAnimation.cancel();
		if (fadeOutAnimation != null)
			fadeOutAnimation.cancel();
		// Detaches the animation from the view so no leftover fill state is kept when it is shown
		// again.
		clearAnimation();
		// Flag 6 is written only on a real VISIBLE to GONE change; calling this when already
		// hidden writes nothing.
		if (this.getVisibility() == View.VISIBLE) {
			this.setVisibility(View.GONE);
			GuideManager.setFlag(this.getContext(), 6, true);
		}
	}

	public MsgPlantDoraemonView(final Context context) {
		super(context);
	}


	/**
	 * 绑定事件监听器
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Each attach registers for bus events, and the matching detach removes the registration.
		EventBus.getDefault().register(this);
	}

	/**
	 * 注销事件监听器
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Unregistering here keeps the bus from holding a detached view and calling into it.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Replaced on every show; hideDoraemon cancels whichever instance is held now.
	 */
	private AlphaAnimation fadeInAnimation;
	AlphaAnimation fadeOutAnimation;
	private ImageView doraemonImage;
	private long lastShownAt;
	private long lastHiddenAt;

	/**
	 * The bus delivers events to this method on the main thread, which the view and animation
	 * calls need.
	 */
	public void onEventMainThread(final BusEvent event) {
		switch (event.getType()) {
		case 76:
			// The param must be an Integer; a null param fails when it is unboxed to int.
			int offset = (Integer) event.getParam();
			if (GuideManager.getInstance().checkFlag(PAAnydoor.getInstance().getContext(), 6)) {
				if (this.getVisibility() == View.GONE)
					this.setVisibility(View.VISIBLE);
				
				if (doraemonImage == null) {
					LayoutParams layoutParams = new LayoutParams((int) ResourceUtils
							.getResources().getDimension(
									R.dimen.rym_msg_plant_doraemon_width),
							(int) ResourceUtils.getResources().getDimension(
									R.dimen.rym_msg_plant_doraemon_height));
					layoutParams.bottomMargin = offset
							- (int) ResourceUtils.getResources().getDimension(
									R.dimen.rym_msg_doraemon_margin_bottom);
					layoutParams.leftMargin = (int) ResourceUtils.getResources()
							.getDimension(R.dimen.rym_msg_plant_doraemon_left);
					layoutParams.gravity = Gravity.BOTTOM;
					doraemonImage = new ImageView(this.getContext());
					doraemonImage.setImageDrawable(ResourceUtils.getResources().getDrawable(
							R.drawable.rym_msgplant_doraemon));
					this.addView(doraemonImage, layoutParams);
				}
				// 动画开始
				fadeInAnimation = new AlphaAnimation(0F, 1F);
				fadeInAnimation.setDuration(500);
				fadeInAnimation.setFillAfter(true);
				fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public final void onAnimationStart(Animation animation) {
					}
					@Override
					public final void onAnimationRepeat(Animation animation) {
					}
					@Override
					public final void onAnimationEnd(Animation animation) {
						setAnimation(fadeOutAnimation);
						fadeOutAnimation.start();
					}
				});
				setAnimation(fadeInAnimation);
				fadeInAnimation.start();
				
				fadeOutAnimation = new AlphaAnimation(1F, 0F);
				fadeOutAnimation.setDuration(500);
				fadeOutAnimation.setStartOffset(3000);
				fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public final void onAnimationStart(Animation animation) {
					}
					@Override
					public final void onAnimationRepeat(Animation animation) {
					}
					@Override
					public final void onAnimationEnd(Animation animation) {
						hideDoraemon();
					}
				});
				
			}
			// Flag 5 is written for every type 76 event, whether or not the image was shown.
			GuideManager.setFlag(this.getContext(), 5, true);
			break;

		case 77:
			// Type 77 ends the cycle early at any stage.
			hideDoraemon();
			break;
		}
	}
}
