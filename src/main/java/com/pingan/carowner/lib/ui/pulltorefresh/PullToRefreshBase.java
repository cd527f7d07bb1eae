package com.pingan.carowner.lib.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pingan.carowner.widget.pulltorefresh.ILoadingLayout;

/**
 * 可下拉刷新、上拉加载的容器：顶部和底部各有一条 {@link LoadingLayout}，中间是可滚动的视图。
 * 拉过提示条的高度后松手即进入刷新状态并回调监听者，数据加载完后调用 {@link #onRefreshComplete()} 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 可拉动的方向 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		boolean permitsPullToRefresh() {
			return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
		}

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** 刷新（不分方向） */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 下拉刷新与上拉加载分开回调 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private T refreshableView;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private Mode mode = Mode.PULL_FROM_START;
	private Mode modeBeforeDisable = Mode.PULL_FROM_START;
	private boolean pullingFromStart = true;
	private int state = STATE_RESET;
	private OnRefreshListener<?> onRefreshListener;
	private OnRefreshListener2<?> onRefreshListener2;
	private final Scroller scroller;
	private final int touchSlop;
	private float initialY;
	private float lastY;
	private boolean beingDragged;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		updateLayoutVisibility();
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context);
		setMode(mode);
	}

	/** 建中间可滚动的视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 中间视图已到顶，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 中间视图已到底，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public LoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	public LoadingLayout getFooterLayout() {
		return footerLayout;
	}

	public int getHeaderSize() {
		return headerLayout.getContentSize();
	}

	public int getFooterSize() {
		return footerLayout.getContentSize();
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		if (mode == null) {
			return;
		}
		this.mode = mode;
		if (mode != Mode.DISABLED) {
			modeBeforeDisable = mode;
		}
		updateLayoutVisibility();
	}

	public void setPullToRefreshEnabled(boolean enable) {
		setMode(enable ? modeBeforeDisable : Mode.DISABLED);
	}

	public boolean isPullToRefreshEnabled() {
		return mode.permitsPullToRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener<?> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<?> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	/** 把提示条拉出 y 像素（负数为顶部） */
	public void setHeaderScroll(int y) {
		scrollTo(0, y);
	}

	/** 进入刷新状态并回调监听者 */
	public void setRefreshing() {
		setRefreshing(true);
	}

	public void setRefreshing(boolean doScroll) {
		if (isRefreshing()) {
			return;
		}
		pullingFromStart = true;
		state = STATE_REFRESHING;
		headerLayout.refreshing();
		if (doScroll) {
			smoothScrollTo(-getHeaderSize());
		}
		callRefreshListener();
	}

	/** 加载结束，收起提示条 */
	public void onRefreshComplete() {
		state = STATE_RESET;
		headerLayout.reset();
		footerLayout.reset();
		smoothScrollTo(0);
	}

	/** 同时设置顶部与底部提示条 */
	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				headerLayout.setPullLabel(label);
				footerLayout.setPullLabel(label);
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				headerLayout.setRefreshingLabel(label);
				footerLayout.setRefreshingLabel(label);
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				headerLayout.setReleaseLabel(label);
				footerLayout.setReleaseLabel(label);
			}

			@Override
			public void setLoadingDrawable(Drawable drawable) {
				headerLayout.setLoadingDrawable(drawable);
				footerLayout.setLoadingDrawable(drawable);
			}

			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				headerLayout.setLastUpdatedLabel(label);
				footerLayout.setLastUpdatedLabel(label);
			}

			@Override
			public void setTextTypeface(Typeface tf) {
				headerLayout.setTextTypeface(tf);
				footerLayout.setTextTypeface(tf);
			}
		};
	}

	private void updateLayoutVisibility() {
		headerLayout.setVisibility(mode.showHeaderLoadingLayout() ? VISIBLE : INVISIBLE);
		footerLayout.setVisibility(mode.showFooterLoadingLayout() ? VISIBLE : INVISIBLE);
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 顶部和底部提示条平时在可见区域之外
		int header = headerLayout.getHeight();
		int footer = footerLayout.getHeight();
		if (getPaddingTop() != -header || getPaddingBottom() != -footer) {
			setPadding(getPaddingLeft(), -header, getPaddingRight(), -footer);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void callRefreshListener() {
		if (onRefreshListener != null) {
			((OnRefreshListener) onRefreshListener).onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (pullingFromStart) {
				((OnRefreshListener2) onRefreshListener2).onPullDownToRefresh(this);
			} else {
				((OnRefreshListener2) onRefreshListener2).onPullUpToRefresh(this);
			}
		}
	}

	private void smoothScrollTo(int y) {
		scroller.forceFinished(true);
		scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 250);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}

	private boolean isReadyForPull() {
		switch (mode) {
		case PULL_FROM_START:
			return isReadyForPullStart();
		case PULL_FROM_END:
			return isReadyForPullEnd();
		case BOTH:
			return isReadyForPullStart() || isReadyForPullEnd();
		default:
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mode.permitsPullToRefresh() || isRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isReadyForPull()) {
				float dy = event.getY() - lastY;
				if (Math.abs(dy) > touchSlop) {
					if (dy > 0 && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
						pullingFromStart = true;
						beingDragged = true;
						lastY = event.getY();
					} else if (dy < 0 && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
						pullingFromStart = false;
						beingDragged = true;
						lastY = event.getY();
					}
				}
			}
			break;
		default:
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mode.permitsPullToRefresh() || isRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				initialY = lastY = event.getY();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (beingDragged) {
				lastY = event.getY();
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				if (state == STATE_RELEASE) {
					state = STATE_REFRESHING;
					LoadingLayout layout = pullingFromStart ? headerLayout : footerLayout;
					layout.refreshing();
					smoothScrollTo(pullingFromStart ? -getHeaderSize() : getFooterSize());
					callRefreshListener();
				} else {
					state = STATE_RESET;
					smoothScrollTo(0);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	private void pullEvent() {
		int value;
		int size;
		LoadingLayout layout;
		if (pullingFromStart) {
			value = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
			size = getHeaderSize();
			layout = headerLayout;
		} else {
			value = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
			size = getFooterSize();
			layout = footerLayout;
		}
		scrollTo(0, value);
		if (value != 0) {
			if (Math.abs(value) >= size) {
				if (state != STATE_RELEASE) {
					state = STATE_RELEASE;
					layout.releaseToRefresh();
				}
			} else if (state != STATE_PULL) {
				state = STATE_PULL;
				layout.pullToRefresh();
			}
		}
	}
}
