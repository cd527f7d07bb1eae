/*
 * Shows a first-launch guide as four swipeable image pages. The last page places a clickable image
 * near the bottom of the fourth picture, and GuideEnterClickListener handles taps on it. Touches
 * on the pager are passed to a GestureDetector, but every gesture callback ignores them, so paging
 * works as in a plain ViewPager. The first Back press is kept from reaching the activity's default
 * handling.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pingan.carowner.R;
import com.pingan.carowner.driverway.util.DIPUtils;
import com.pingan.carowner.lib.util.BitmapUtil;

import java.util.ArrayList;

/**
 * (首次启动向导页) .
 * <p/>
 */
public class GuideActivity extends BaseUserActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
	private ArrayList<View> pageViews;
    private GestureDetector gestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The transparent window background lets the full-screen guide images show without a
		 // default backdrop behind them.
		 getWindow().setBackgroundDrawableResource(android.R.color.transparent); 
		setContentView(R.layout.start_guide);
		DisplayMetrics dm = new DisplayMetrics();  
	    this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    gestureDetector = new GestureDetector(this, this);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		View view_1 = BitmapUtil.createImageView(R.drawable.carowner_guide_one, this);
		View view_2 = BitmapUtil.createImageView(R.drawable.carowner_guide_two, this);
		View view_3 = BitmapUtil.createImageView(R.drawable.carowner_guide_three, this);
		View view_4 = BitmapUtil.createImageView(R.drawable.carowner_guide_four, this);
		ImageView startImage=new ImageView(this);
		
		startImage.setOnClickListener(new GuideEnterClickListener(this));

		pager.setOnPageChangeListener(new PageChangeListener());
		pager.setOnTouchListener(this);

		pageViews = new ArrayList<View>();
		pageViews.add(view_1);
		pageViews.add(view_2);
		pageViews.add(view_3);
		RelativeLayout relayout=new RelativeLayout(this);
		// The start image is 290.4 by 260.7 dp, converted to pixels, centred horizontally and
		// pinned to the bottom of the last page.
		RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(DIPUtils.dip2px(this, 290.4f), DIPUtils.dip2px(this, 260.7f));
        viewLayoutParams.setMargins(0, 0, 0, 0);
        viewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The fourth picture fills the page, and the start image is added after it so it is drawn
		// on top.
		relayout.addView(view_4, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		relayout.addView(startImage, viewLayoutParams);
		pageViews.add(relayout);

		// The pager reads pageViews through the adapter, so the list must be complete before the
		// adapter is set.
		GuidePagerAdapter adapter = new GuidePagerAdapter();
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
	}
	
	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {


	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return false;
	}



	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are reused from pageViews rather than rebuilt, so destroying one only detaches
			// its view from the pager.
			if (position < pageViews.size())
				container.removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The stored view is attached and also returned as the page key, which
			// isViewFromObject matches by identity; a position past the list yields null.
			if (position < pageViews.size())
				container.addView(pageViews.get(position));
			else
				return null;
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
		

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandlerKey = true;

		// A first Back press returns false without calling super, so the activity's default Back
		// handling does not start for it; other keys, and repeats, go to super.
		if (event.getRepeatCount() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				isHandlerKey = false;
				break;
			}
		}

		return isHandlerKey && super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Returning false lets the pager keep handling the touch itself, so swiping is unaffected.
		return false;
	}
}
