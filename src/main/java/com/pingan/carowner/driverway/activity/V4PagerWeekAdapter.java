package com.pingan.carowner.driverway.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.carowner.R;

/**
 * Week pager that inflates the same content layout for every position and keeps the views of live
 * pages by position.
 */
public class V4PagerWeekAdapter extends PagerAdapter
{
  private LayoutInflater inflater;
  private int size;
  private SparseArray<View> views = new SparseArray<View>();

  public V4PagerWeekAdapter(Activity paramActivity, int paramInt)
  {
    this.size = paramInt;
    this.inflater = paramActivity.getLayoutInflater();
  }

  public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    paramViewGroup.removeView((View)paramObject);
    // The cached view is removed with its page, so getViews returns null for pages not currently
    // instantiated.
    this.views.remove(paramInt);
  }

  public int getCount()
  {
    return this.size;
  }

  public View getViews(int paramInt)
  {
    // Returns null for positions that are not instantiated yet or have already been destroyed.
    return this.views.get(paramInt);
  }

  public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    View localView = this.inflater.inflate(R.layout.driver_way_activity_weekly_view_content, null);
    paramViewGroup.addView(localView);
    this.views.put(paramInt, localView);
    return localView;
  }

  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    // Identity check works because instantiateItem returns the page view itself as the key object.
    return paramView == paramObject;
  }
}
