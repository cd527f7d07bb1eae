/*
 * Builds a fixed count of pager pages from one weekly layout and tracks the live ones by position,
 * so callers can fetch a page's view until the pager destroys it.
 */
package com.pingan.carowner.driverway.activity;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.carowner.R;

public class V4PagerWeekAdapter extends PagerAdapter
{
  private LayoutInflater inflater;
  private int size;
  private SparseArray<View> views = new SparseArray<View>();

  public V4PagerWeekAdapter(Activity activity, int size)
  {
    this.size = size;
    this.inflater = activity.getLayoutInflater();
  }

  public void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)object);
    this.views.remove(position);
  }

  public int getCount()
  {
    return this.size;
  }

  public View getViews(int position)
  {
    // Null if the pager has not instantiated this position or has destroyed it.
    return this.views.get(position);
  }

  public Object instantiateItem(ViewGroup container, int position)
  {
    View view = this.inflater.inflate(R.layout.driver_way_activity_weekly_view_content, null);
    container.addView(view);
    this.views.put(position, view);
    return view;
  }

  public boolean isViewFromObject(View view, Object object)
  {
    // Identity check holds because instantiateItem returns the page view itself as its key.
    return view == object;
  }
}
