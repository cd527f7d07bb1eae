/*
 * Lays out app tiles in a vertical scroll panel as three columns, or four when the screen is at
 * least 720 pixels wide, with every column anchored to the top or bottom edge according to the
 * door's position. setAppData drives the flow: when the app count changes it clears the columns,
 * builds a big or small tile per app and hands it to the overridden addView, which reduces the
 * tile's position modulo the per-screen count to pick a column and a height. When the count is
 * unchanged it rebinds the existing tiles through their stored display index. Touches pass through
 * only while the panel is on screen, and a one-time guide indicator can be shown over the last
 * column.
 */
package com.pingan.anydoor.nativeui.app;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.nineoldandroids.view.ViewHelper;
import de.greenrobot.event.EventBus;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.GuideManager;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.utils.DensityUtils;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.ResourceUtils;
import com.pingan.anydoor.module.app.model.AppInfo;
import com.pingan.anydoor.module.app.model.Appdata;

import java.util.List;

public class AppView extends ScrollView{
	
	/**
	 * Tile height is the width times this factor for big-tile positions, e.g. a width of 200 gives
	 * a height of 258.
	 */
	public static final float BIG_ITEM_HEIGHT_FACTOR = 1.29F;
	public static final int ENLARGE_PADING = 3;
	public static final int ENLARGE_SCALE = 1;
	public static final int REDUCE_PADING = 2;
	public static final int REDUCE_SCALE = 0;
	public static final int SCREEN_720P = 720;
	/**
	 * Small tiles are slightly shorter than they are wide: a width of 200 gives a height of 194.
	 */
	public static final float SMALL_ITEM_HEIGHT_FACTOR = 0.97F;
	
	private String TAG = "AppView";
	
	private RelativeLayout appView;
	private AddFromBottomLinearLayout mFirstCol;
	private AddFromBottomLinearLayout mLastCol;
	/**
	 * IDs for the first three columns, so that each following column can be placed RIGHT_OF the
	 * one before it; the fourth column gets no ID because nothing is placed after it.
	 */
	private final int COL1LINEARLAYOUT_ID = 100000;
	private final int COL2LINEARLAYOUT_ID = 100001;
	private final int COL3LINEARLAYOUT_ID = 100002;
	private final int mTotalappFor3Col = 6; //3列显示的app总数  3*2，一行显示3个，显示2行
	private final int mTotalappFor4Col = 8; //4列显示的app总数   4*2， 一行显示4个，显示2行
	
	/**
	 * True when the door sits at the top, which anchors each column to the parent's top instead of
	 * its bottom.
	 */
	private boolean mIsTop;
	
	//大块的app的index位置
	private int[] mBigItemCol;
	//每一列中包含的app
	private int[] mCol1;
	private int[] mCol2;
	private int[] mCol3;
	private int[] mCol4;
	
	private boolean mIsFourCol = false; //看起来是不是有4列的应用

	/**
	 * Tile width in pixels, taken from the dimension resource for the chosen column count; every
	 * column uses it, and tile heights are derived from it.
	 */
	private int mMiddlewidth;
	
	/**
	 * Tiles per screen (6 or 8); positions are reduced modulo this value, so in three-column mode
	 * position 7 behaves like position 1.
	 */
	private int mNumber = mTotalappFor3Col; //每屏放的app数量
	
	/**
	 * App count of the last build; setAppData compares it with the new count to choose between
	 * rebuilding and rebinding.
	 */
	private int mCurrentDataSize = 0;
    /**
     * 引导指示视图
     */
    private AppIndicateView mAppIndicateView;
    private final Activity mActivity;


	public AppView(Activity context) {
		super(context);
        this.mActivity = context;
		intView(context);
	}
	
	/**
	 * Returns the last child of the content view's last column, or null when nothing is built. The
	 * last column is the one that receives position 1, where setAppData places the first app, and
	 * showDuolaameng uses this cell's height to place the guide.
	 */
	public View getFirstCell() {
		RelativeLayout contentView = (RelativeLayout) getChildAt(0);
		if(contentView == null){
			return null;
		}
		View firstLinerLyout = contentView.getChildAt(contentView.getChildCount()-1 );
		if(firstLinerLyout == null){
			return null;
		}
		if(firstLinerLyout instanceof AddFromBottomLinearLayout){
			AddFromBottomLinearLayout linerLayout = (AddFromBottomLinearLayout)firstLinerLyout;
			return linerLayout.getChildAt(linerLayout.getChildCount() - 1);
		}
		return null;
	}

	/**
     * 根据屏幕宽度创建3列或4列的布局
     * 
     * @param context
     */
	private void intView(Activity context) {
	    // Without resources nothing is built and the scroll view stays empty.
	    if(ResourceUtils.getResources() == null) {
	        return;
	    }
	    
		int screenwidth = NetworkUtils.getScreenWidth(context);
		
		// E.g. a 1080-pixel-wide screen gets four columns and 8 tiles per screen, while a
		// 480-pixel one gets three columns and 6.
		if(SCREEN_720P <= screenwidth){
		    mIsFourCol = true;
            mNumber = mTotalappFor4Col;
		    mMiddlewidth = (int) ResourceUtils.getResources().getDimension(R.dimen.rym_middle_size);
		    HFLogger.i(TAG, "more than 720p ,磁贴宽度:" + mMiddlewidth);

            // Positions 0–7: big tiles at 1, 3, 5 and 6; column one takes 4 and 6, column two 3
            // and 0, column three 2 and 5, and addView sends 1 and 7 to the fourth column by
            // elimination, so each column holds one big and one small tile.
            mBigItemCol = new int[]{1, 3, 5, 6};
            mCol1 = new int[]{4, 6};
            mCol2 = new int[]{3, 0};
            mCol3 = new int[]{2, 5};
            mCol4 = new int[]{1, 7};
		}else{
			mMiddlewidth = (int) ResourceUtils.getResources().getDimension(R.dimen.rym_middle_size_three_col);
			HFLogger.i(TAG, "less than 720p ,磁贴宽度:" + mMiddlewidth);
			mIsFourCol = false;
			// Positions 0–5: big tiles at 1, 3 and 4, and each column takes two positions, so each
			// column holds one big and one small tile.
			mBigItemCol = new int[]{1, 3, 4};
			mCol1 = new int[]{3, 0};
			mCol2 = new int[]{2, 4};
			mCol3 = new int[]{1, 5};
		}

		mIsTop = "top".equals(PAAnydoor.getInstance().getPosition());
		int anydoor_col_gap = (int) ResourceUtils.getResources().getDimension(R.dimen.rym_app_gap);
        //根据是否是上还是下
        final int aboveRuls;
        if (mIsTop) {
            aboveRuls = RelativeLayout.ALIGN_PARENT_TOP;
        } else {
            aboveRuls = RelativeLayout.ALIGN_PARENT_BOTTOM;
        }
		// The inflated layout is the scroll view's single child; getFirstCell, removeAllSons,
		// resetData and addView all reach the columns through getChildAt(0).
		appView = (RelativeLayout) ResourceUtils.inflate(context, R.layout.rym_app_view, null);
		addView(appView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// addView and removeAllSons address the columns by child index, in the order they are
		// added here.
		mFirstCol = new AddFromBottomLinearLayout(context, mIsTop);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mMiddlewidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(aboveRuls, RelativeLayout.TRUE);
		mFirstCol.setId(COL1LINEARLAYOUT_ID);
		appView.addView(mFirstCol, layoutParams);
		
		AddFromBottomLinearLayout secondCol = new AddFromBottomLinearLayout(context, mIsTop);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                mMiddlewidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams2.addRule(aboveRuls, RelativeLayout.TRUE);
		layoutParams2.addRule(RelativeLayout.RIGHT_OF, COL1LINEARLAYOUT_ID);
		layoutParams2.leftMargin = anydoor_col_gap;
		secondCol.setId(COL2LINEARLAYOUT_ID);
		appView.addView(secondCol,layoutParams2);
		
		AddFromBottomLinearLayout thirdCol = new AddFromBottomLinearLayout(context, mIsTop);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                mMiddlewidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams3.addRule(aboveRuls, RelativeLayout.TRUE);
		layoutParams3.addRule(RelativeLayout.RIGHT_OF, COL2LINEARLAYOUT_ID);
		layoutParams3.leftMargin = anydoor_col_gap;
		thirdCol.setId(COL3LINEARLAYOUT_ID);
		appView.addView(thirdCol,layoutParams3);
		// Tracks the rightmost column, which the guide indicator is centred over.
		mLastCol = thirdCol;
		
		if(mIsFourCol){
			AddFromBottomLinearLayout fourthCol = new AddFromBottomLinearLayout(context, mIsTop);
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                    mMiddlewidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams4.addRule(aboveRuls, RelativeLayout.TRUE);
			layoutParams4.leftMargin = anydoor_col_gap;
			layoutParams4.addRule(RelativeLayout.RIGHT_OF, COL3LINEARLAYOUT_ID);
			appView.addView(fourthCol, layoutParams4);
			mLastCol = fourthCol;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch hides the guide; while the panel is off screen the event is not dispatched to
		// the children and false is returned.
		dismissDuolaameng();
		return isInScreen() && super.dispatchTouchEvent(ev);
	}

	/**
	 * The panel counts as off screen when it is not shown, or when its left edge in window
	 * coordinates lies more than 20 pixels left of the window, e.g. at x = -300.
	 */
	public boolean isInScreen() {
		boolean inScreen = true;
		if (!isShown()) {
			return false;
		}
		int location[] = new int[2];
		if (this != null) {
			getLocationInWindow(location);
		}
		if (location[0] < -20) {
			inScreen = false;
			HFLogger.i(TAG, "isInScreen() : " + inScreen);
		} else {
			HFLogger.i(TAG, "isInScreen() : " + inScreen);
		}

		return inScreen;
	}
	
	/**
	 * Empties every column and drops its click listener, but keeps the columns so that setAppData
	 * can refill them; each child of the content view is cast to the column type.
	 */
	public void removeAllSons() {
		RelativeLayout contentView = (RelativeLayout) this.getChildAt(0);
		if (contentView != null) {
			int childcount = contentView.getChildCount();
			for (int i = 0; i < childcount; i++) {
				AddFromBottomLinearLayout linerLayout = (AddFromBottomLinearLayout) contentView.getChildAt(i);
				linerLayout.setOnClickListener(null);
				linerLayout.clearAnimation();
				linerLayout.clearFocus();
				linerLayout.removeCallbacks(null);
				linerLayout.removeAllViews();
			}
		}

	}

	/**
	 * The position must already be reduced modulo mNumber; the width is always the column width.
	 */
	private int[] getWidthAndHeight(int tagPosition) {
		int[] widthAndHeight = new int[2];
		if (isContainInArray(mBigItemCol, tagPosition) != -1) {
			widthAndHeight[0] = mMiddlewidth;
			widthAndHeight[1] = (int) (mMiddlewidth * BIG_ITEM_HEIGHT_FACTOR);
		} else {
			widthAndHeight[0] = mMiddlewidth;
			widthAndHeight[1] = (int) (mMiddlewidth * SMALL_ITEM_HEIGHT_FACTOR);
		}
		return widthAndHeight;
	}
	
	/**
	 * Linear search that returns the index of the first match, or -1.
	 */
	private int isContainInArray(int[] poss, int position) {
		for (int i = 0; i < poss.length; i++) {
			if (poss[i] == position) {
				return i;
			}
		}
		return -1;
	}

	private View newUninstalledAppUI(AppInfo downloadRequest, int tagPosition) {
		if (downloadRequest == null) {
			return null;
		}
		
		// Uses the same modulo rule as addView, so the tile type matches the height it will be
		// given.
		if ((isContainInArray(mBigItemCol, tagPosition % mNumber) != -1)) {
			return new AppBigItemView(getContext());
		} else {
			return new AppSmallItemView(getContext());
		}
	}

	/**
	 * Rebinds existing tiles to fresh data of the same size: each tile's stored one-based display
	 * index picks its entry, e.g. "3" selects data.get(2), and a zero or unparsable index falls
	 * back to entry 0. A tile with an empty index ends the whole pass, and later tiles keep their
	 * old data.
	 */
	private void resetData(List<AppInfo> data){
		RelativeLayout contentView = (RelativeLayout) this.getChildAt(0);
		if (contentView != null) {
			int childCount = contentView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				AddFromBottomLinearLayout linearLayout = (AddFromBottomLinearLayout) contentView.getChildAt(i);
				int itemCount  = linearLayout.getChildCount();
				for (int j = 0; j < itemCount; j++) {
					AppItemView appItemView = (AppItemView)linearLayout.getChildAt(j);
					AppInfo appInfo = appItemView.getAppinfoByTag();
					if (TextUtils.isEmpty(appInfo.frontDisplayIndex)){
						return;
					}
					int index = 0;
					try {
						index = Integer.valueOf(appInfo.frontDisplayIndex);
					} catch (Exception e) {
						HFLogger.e(TAG, e);
					}
					if (index - 1 < 0) {
						index = 0;
					} else {
						index -= 1;
					}
					appItemView.setViewData(data.get(index));
				}
			}
		}
	}
	
    @Override
    public void addView(View child, int index) {
        // E.g. in three-column mode, index 1 gives position 1, a big tile in the third column, and
        // index 6 gives position 0, a small tile in the first column.
        int tagPosition = index % mNumber;
        int[] widthAndHeight = getWidthAndHeight(tagPosition);
        
        RelativeLayout contentView = (RelativeLayout) getChildAt(0);
        AddFromBottomLinearLayout linearLayout = null;
        if (isContainInArray(mCol1, tagPosition) != -1) {
            linearLayout = (AddFromBottomLinearLayout) contentView.getChildAt(0);
        } else if (isContainInArray(mCol2, tagPosition) != -1) {
            linearLayout = (AddFromBottomLinearLayout) contentView.getChildAt(1);
        } else if (isContainInArray(mCol3, tagPosition) != -1) {
            linearLayout = (AddFromBottomLinearLayout) contentView.getChildAt(2);
        } else {
            // Positions reach this branch only in four-column mode (1 and 7); in three-column mode
            // all six positions match above.
            if (mIsFourCol) {
                linearLayout = (AddFromBottomLinearLayout) contentView.getChildAt(3);
            }
        }
        if (linearLayout != null) {
            linearLayout.addView(child, widthAndHeight[0], widthAndHeight[1]);
        }
    }
	
	
	/**
	 * 当更新数据时,设置数据
	 * 
	 * @param appData
	 */
	public void setAppData(Appdata appData, boolean isPop) {
	    // Skips the update when the app module is hidden.
	    if(appData == null || !PAAnydoor.getInstance().isModuleViewVisible("appModule", true)) {
	        return;
	    }
	    final List<AppInfo> appDatas = appData.getData();
	    if(appDatas != null && appDatas.size() != 0) {
	        // A changed count rebuilds every tile; an equal count only rebinds, relying on the
	        // tiles' stored display indices.
	        if(mCurrentDataSize != appDatas.size()){
	            mCurrentDataSize = appDatas.size();
	            removeAllSons();
	            // 创建View
    		    for (int i = 0; i < appDatas.size(); i++) {
                    AppInfo it = appDatas.get(i);
                    // Positions start at 1, so the first app lands in the last column as a big
                    // tile.
                    AppItemView uninstallView = (AppItemView) newUninstalledAppUI(it, i + 1);
                    addView(uninstallView, i + 1);
                    // Stores the one-based position that resetData later uses to find this tile's
                    // data.
                    it.setFrontDisplayIndex("" + (i + 1));
                    uninstallView.setViewData(it);
    		    }
	        } else {
	            resetData(appDatas);
	        }

		    // Posted with code 40 after either path, but not for a null or empty list.
		    EventBus.getDefault().post(new BusEvent(40, null));
	    }
    }

    /**
     * Only plays the dismiss animation; the indicator reference is kept, so showDuolaameng will
     * not add another indicator afterwards.
     */
    public void dismissDuolaameng() {
        if (mAppIndicateView != null) {
            mAppIndicateView.dismissAnimation();
        }
    }

    public void showDuolaameng() {
        // Guide id 3 decides whether this guide is still due.
        if (!GuideManager.getInstance().shouldShow(getContext(), 3)) {
            return;
        }
        final View view = getFirstCell();
        if (view == null) {
            return;
        }
        // At most one indicator is ever created per view.
        if (mAppIndicateView != null) {
            return;
        }
        mAppIndicateView = new AppIndicateView(mActivity);
        final int top = view.getTop();
        final int bottom = view.getBottom();
        final int left = mLastCol.getLeft();
        final android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Measuring with zero (unspecified) specs gives the indicator's natural width before
        // layout, which the centring below needs.
        mAppIndicateView.measure(0, 0);
        layoutParams.gravity = Gravity.BOTTOM;
        // Lifts the indicator one cell height plus the bottom offset above the mask's bottom, and
        // subtracting the panel's translationY makes it follow the panel's vertical shift.
        layoutParams.bottomMargin = (int) (bottom - top + DensityUtils.getInstance().getBottomOffset() - ViewHelper.getTranslationY(this));
        // E.g. a tile width of 200 and an indicator width of 120 give 40, which centres the
        // indicator over the last column.
        final int centerOffset = (mMiddlewidth - mAppIndicateView.getMeasuredWidth()) / 2;
        // The parent must be an AppMaskView, which hosts the indicator.
        ViewHelper.setTranslationX(mAppIndicateView,  left + centerOffset);
        ((AppMaskView)this.getParent()).addView(mAppIndicateView, layoutParams );
        mAppIndicateView.showAnimation();
    }

}
