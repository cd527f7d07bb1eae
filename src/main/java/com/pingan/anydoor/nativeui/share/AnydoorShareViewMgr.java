/*
 * Manages at most one AnydoorShareView inside a host container. addShareView inflates it on the
 * first call and only shows it again on later calls. The update methods forward share data and a
 * plugin id to it, and release recycles it so that a later add inflates a new one.
 */
package com.pingan.anydoor.nativeui.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.R;
import com.pingan.anydoor.common.utils.ResourceUtils;

public class AnydoorShareViewMgr {
	private static final String TAG = "AnydoorShareViewMgr";
	private AnydoorShareView mShareView;

	public void addShareView(Activity activity, ViewGroup container) {
		HFLogger.d(TAG, "addShareView() enter");
		if (activity != null  && container != null) {
			// An existing view is only made visible again; the new activity and container are not
			// applied to it.
			if (mShareView != null) {
				this.showShareView(true);
			} else {
				ResourceUtils.inflate(activity,R.layout.rym_share_layout, container);
				mShareView = (AnydoorShareView)container.findViewById(R.id.anydoor_share_view);
				mShareView.setActivity(activity);
			}
			
		} else {
			HFLogger.e(TAG, "No Activity or root ViewGroup. Can not load ShareView");
		}
	}
	
	public void release() {
		HFLogger.d(TAG, "release() enter");
		if (mShareView != null) {
			mShareView.recycle();
			mShareView = null;
		}
	}
	
	public void showShareView(boolean show) {
		HFLogger.d(TAG, "showShareView() enter");
		if (mShareView != null) {
			if (show)
				mShareView.setVisibility(View.VISIBLE);
			else
				mShareView.setVisibility(View.GONE);
		}
	}
	
	public void updatePluginUid(String pluginUid) {
		HFLogger.d(TAG, "updatePluginUid() enter");
		// Calls made before addShareView or after release are logged and dropped.
		if (mShareView == null) {
			HFLogger.e(TAG, "Fail. There is no shareView to receive pluginUid!");
			return;
		}
		mShareView.updatePluginUid(pluginUid);
	}
	
	public void updateShareEntity(Bundle shareEntity) {
		HFLogger.d(TAG, "updateShareEntity() enter");
		if (mShareView == null) {
			HFLogger.e(TAG, "Fail. There is no shareView to receive share data!");
			return;
		}
		mShareView.updateShareEntity(shareEntity);
	}
	
	/**
	 * Returns true only when a visible share view was told to withdraw; returns false when there
	 * is none or it is not VISIBLE.
	 */
	public boolean withdrawShareView() {
		if (mShareView != null && mShareView.getVisibility() == AnydoorShareView.VISIBLE) {
			mShareView.withdrawShareView();
			return true;
		}
		
		return false;
	}
}
