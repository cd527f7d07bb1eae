/*
 * Supplies a fragment whose whole view comes from the layout_tab_2 resource, with no state or
 * setup.
 */
package com.pingan.carowner.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pingan.carowner.R;

/**
 * 车险Fragment
 */
public class CarInsureFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment framework, so the view is not added
        // twice.
        return inflater.inflate(R.layout.layout_tab_2, container, false);
    }
}
