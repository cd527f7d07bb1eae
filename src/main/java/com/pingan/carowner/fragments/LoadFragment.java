/*
 * Uses a LoadAnimationView as the fragment's content and stops its animation when the fragment
 * detaches.
 */
package com.pingan.carowner.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.carowner.lib.ui.LoadAnimationView;

public class LoadFragment extends Fragment{
    private LoadAnimationView view;
    
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On the first attach the view does not exist yet, so this restarts the animation only
        // when a view from an earlier onCreateView is still held.
        if(view!=null){
            view.startAnimation();
        }
    }
    
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call replaces the held view. This method does not call startAnimation.
        view = new LoadAnimationView(getActivity());
        return view;
    }
    
    @Override
    public void onDetach() {
        if(view!=null){
            view.stopAnimation();
        }
        super.onDetach();
    }
}
