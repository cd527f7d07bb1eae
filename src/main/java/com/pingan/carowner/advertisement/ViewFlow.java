package com.pingan.carowner.advertisement;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.pingan.carowner.mainfly.FlowIndicator;

import java.util.List;

/**
 * 首页广告轮播：按 Adapter 的子项横向翻页，定时自动翻到下一张，并通知指示器和展示次数统计。
 */
public class ViewFlow extends ViewPager {

	/**
	 * 翻到一项时的回调
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	/**
	 * 某条广告被展示时的回调（position 为广告的下标）
	 */
	public interface AdsFlowListener {
		void adsFlowing(int position);
	}

	private Adapter mAdapter;
	private int mDataSize;
	private List<?> mDataSource;
	private long mAlternationTime = 8000;
	private boolean mAutoFlow;
	private FlowIndicator mIndicator;
	private ViewSwitchListener mViewSwitchListener;
	private AdsFlowListener mAdsFlowListener;
	private final Handler mHandler = new Handler();

	private final Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			if (mAutoFlow && getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem(getCurrentItem() + 1, true);
				mHandler.postDelayed(this, mAlternationTime);
			}
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				View view = findViewWithTag(position);
				if (mIndicator != null) {
					mIndicator.onSwitched(view, position);
				}
				if (mViewSwitchListener != null) {
					mViewSwitchListener.onSwitched(view, position);
				}
				if (mAdsFlowListener != null && mDataSize > 0) {
					mAdsFlowListener.adsFlowing(position % mDataSize);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mIndicator != null) {
					int h = position * getWidth() + positionOffsetPixels;
					mIndicator.onScrolled(h, 0, h, 0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 设置每一页的 Adapter（getView 提供页面）
	 */
	public void setAdapter(final Adapter adapter) {
		mAdapter = adapter;
		super.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = adapter.getView(position, null, container);
				view.setTag(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public Adapter getFlowAdapter() {
		return mAdapter;
	}

	/**
	 * 实际的广告条数和数据
	 */
	public void setDataSource(int size, List<?> data) {
		mDataSize = size;
		mDataSource = data;
		if (mIndicator != null) {
			mIndicator.setViewFlow(this);
		}
	}

	public int getDataSize() {
		return mDataSize;
	}

	public List<?> getDataSource() {
		return mDataSource;
	}

	public void setSelection(int position) {
		setCurrentItem(position, false);
		if (mIndicator != null) {
			mIndicator.onSwitched(findViewWithTag(position), position);
		}
	}

	public int getSelectedItemPosition() {
		return getCurrentItem();
	}

	/**
	 * 自动翻页的间隔（毫秒）
	 */
	public void setAlternationTime(long time) {
		mAlternationTime = time;
	}

	public void startAutoFlow() {
		mAutoFlow = true;
		mHandler.removeCallbacks(mFlowRunnable);
		mHandler.postDelayed(mFlowRunnable, mAlternationTime);
	}

	public void stopAutoFlow() {
		mAutoFlow = false;
		mHandler.removeCallbacks(mFlowRunnable);
	}

	public void setIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mViewSwitchListener = listener;
	}

	public void setAdsFlowListener(AdsFlowListener listener) {
		mAdsFlowListener = listener;
	}

	/**
	 * 手指按住时暂停自动翻页，松开后继续
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mAutoFlow) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				mHandler.removeCallbacks(mFlowRunnable);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mHandler.removeCallbacks(mFlowRunnable);
				mHandler.postDelayed(mFlowRunnable, mAlternationTime);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mFlowRunnable);
		super.onDetachedFromWindow();
	}
}
