package com.pingan.carowner.driverway.activity;

import android.content.Intent;
import android.view.View;

import com.pingan.carowner.driverway.obd.MyCarActivity;

class DriverMainActivity$13 implements View.OnClickListener {
  final DriverMainActivity activity;

  DriverMainActivity$13(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, MyCarActivity.class);
    // The screen receives the terminal state and problem values held by the activity at tap time.
    intent.putExtra("terminalForeState", activity.terminalForeState);
    intent.putExtra("terminalProblem", activity.terminalProblem);
    activity.startActivity(intent);
  }
}
