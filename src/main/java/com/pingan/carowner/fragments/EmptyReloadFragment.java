/*
 * Uses an EmptyReloadView as the fragment's whole content and passes it a reload listener and a
 * message supplied by the caller.
 */
package com.pingan.carowner.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.carowner.lib.ui.EmptyReloadView;
import com.pingan.carowner.lib.util.LogUtil;

/**
 * 空白页面提示重新加载
 */
public class EmptyReloadFragment extends Fragment {
    private static final String TAG = EmptyReloadFragment.class.getSimpleName();
    
    private EmptyReloadView reloadView;
    private EmptyReloadView.IReloadListener listener;
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       LogUtil.d(TAG, "onCreateView");
       reloadView = new EmptyReloadView(getActivity());
       // The listener must be set through setReloadListener before the view is created; a listener
       // set later is only stored and applied at the next onCreateView.
       reloadView.setReloadListener(listener);
       return reloadView;
    }  
    
    
    public void setReloadInfo (String msg) {
    	// Does nothing until onCreateView has built the view, so a message set earlier is dropped.
    	if (reloadView != null) {
    		reloadView.setReloadInfo(msg);
    	}
    }
    
    public void setReloadListener(EmptyReloadView.IReloadListener listener) {
    	this.listener = listener;
    }
    
}
