/*
 * Hosts the phone contacts layout in a fragment activity, adds a slide-right animation when
 * leaving with back, and reports start and stop to the NBS application state monitor.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingan.carowner.R;

@NBSInstrumented
public class PhoneContactsActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonecontacts);
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStopped in onStop, so the monitor sees each visible period.
        NBSApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped();
    }
}
