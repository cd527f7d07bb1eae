/*
 * Counts down on a button: while ticking, the button can't be clicked and shows the whole seconds
 * left; when it finishes, it shows 重新获取, gets the focus background and can be clicked again.
 */
package com.pingan.carowner.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.pingan.carowner.R;

/**
 * 计时器
 * 
 */
public class TimeCount extends CountDownTimer {
	
	private Context ctx;
	private Button btn;
	
	public TimeCount(long millisInFuture, long countDownInterval, Button button, Context context) {
		super(millisInFuture, countDownInterval);
		this.btn = button;
		this.ctx = context;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		btn.setText("重新获取");
		btn.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.button_showfocus_btn));
		btn.setClickable(true);

	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		btn.setClickable(false);
		// Integer division truncates, so 59,500 ms left shows 59秒.
		btn.setText(millisUntilFinished / 1000 + "秒");
	}
}
