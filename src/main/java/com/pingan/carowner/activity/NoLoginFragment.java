/*
 * Fragment version of the logged-out landing screen, using the same layout as NoLoginActivity.
 * Tapping the login area opens RegisterAndLoginActivity and sets Constants.ToLogin_method to
 * "native". Unlike the activity, it does not finish its host, so back from the login flow returns
 * to this fragment. Tapping the about area opens the about page. onActivityResult only logs before
 * delegating to the superclass.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;

public class NoLoginFragment extends Fragment implements
		android.view.View.OnClickListener {
	private RelativeLayout login_wel;
	private LinearLayout lay_about;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout parameters of the layout's root element
		// are not applied. The view is attached later by the fragment manager.
		View view = inflater.inflate(R.layout.activity_nologin_main, null);
		init(view);
		return view;
	}

	/**
	 * The click listeners are wired on the inflated view before it is returned, so taps work once
	 * the fragment is shown.
	 */
	private void init(View v) {
		lay_about = (LinearLayout) v.findViewById(R.id.lay_about);
		login_wel = (RelativeLayout) v.findViewById(R.id.login_wel);
		lay_about.setOnClickListener(this);
		login_wel.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("aaa", "执行了");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_wel:
			Intent gologin = new Intent(getActivity(), RegisterAndLoginActivity.class);
			startActivity(gologin);
			// Set after startActivity but before the new activity is created, because the launch
			// is processed later on the main thread.
			Constants.ToLogin_method="native";
			break;
		case R.id.lay_about:
			Intent about = new Intent(getActivity(), Home_Me_AboutActivity.class);
			startActivity(about);
			break;
		}
	}
}
