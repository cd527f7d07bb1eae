package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.driverway.model.TaskDaily;

class DriverMainActivity$22 implements View.OnClickListener {
  final DriverMainActivity activity;

  DriverMainActivity$22(DriverMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Nothing happens when no task is completed. Progress is shown before the reward request.
    TaskDaily taskDaily = activity.filterCompletedTaskDailys();
    if (taskDaily != null) {
      activity.showProgress();
      activity.dataPolicy.taskDailyReward(taskDaily.getId());
    }
  }
}
