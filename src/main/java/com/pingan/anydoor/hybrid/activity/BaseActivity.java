package com.pingan.anydoor.hybrid.activity;

import android.app.Activity;

import com.garnonia.hyperion.core.hfstatistics.HFStatistics;

/**
 * 任意门页面的基类：页面显示与离开时通知统计.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        HFStatistics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HFStatistics.onPause(this);
    }
}
