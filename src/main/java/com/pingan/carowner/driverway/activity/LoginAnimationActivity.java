package com.pingan.carowner.driverway.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;

/**
 * 平安行入口：淡入显示平安行图标后进入。第一次进入（还没同意平安行使用协议，isFirstCome 为 false）时
 * 打开协议页 LoginActivity，否则打开平安行首页；调用方的附加参数一并带上。
 */
public class LoginAnimationActivity extends Activity {

	/** 动画时长（毫秒） */
	private static final long DURATION = 800;

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.WHITE);
		ImageView logo = new ImageView(this);
		logo.setImageResource(R.drawable.driver_way_travel_start);
		root.addView(logo);
		TextView title = new TextView(this);
		title.setText("平安行");
		title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		title.setTextSize(20);
		title.setGravity(Gravity.CENTER);
		root.addView(title);
		setContentView(root);

		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(DURATION);
		root.startAnimation(fadeIn);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				enter();
			}
		}, DURATION);
	}

	private void enter() {
		if (isFinishing()) {
			return;
		}
		boolean agreed = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isFirstCome", false);
		Intent intent = new Intent(this, agreed ? DriverMainActivity.class : LoginActivity.class);
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
