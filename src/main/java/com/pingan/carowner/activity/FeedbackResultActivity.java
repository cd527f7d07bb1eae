/*
 * Shows the screen opened after feedback is accepted: it inflates the result layout, sets the
 * suggestion title and hands Back clicks to a ResultBackClickListener built with this activity.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pingan.carowner.R;

public class FeedbackResultActivity extends BaseUserActivity {
    TextView titleView;

    View backView;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.s_suggest));

        backView = findViewById(R.id.back);
        backView.setOnClickListener(new ResultBackClickListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_result);
        initViews();
    }

}
