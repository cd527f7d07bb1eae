/*
 * Declares two ways to set an empty view: a public setter and an internal one.
 */
package com.pingan.carowner.widget.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
