/*
 * Shows a bound car's plate and the last six characters of its frame and engine numbers, taken
 * from intent extras. The two help icons show an example image for the matching number. onCreate
 * finds the views first, since initData and bindListeners use them.
 */
package com.pingan.carowner.checkbreakrule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.lib.util.PlateImageHelper;

/**
 * 概要：车辆详情页
 */
public class WeiZhangCarInfoActivity extends BaseUserActivity implements View.OnClickListener{
	TextView menuButton;
	Context context;
	private TextView titleView;
	/** 车牌号 */
	private TextView carNoView;
	/** 车架号 */
	private TextView frameNoView;
	/** 发动机号 */
	private TextView engineNoView;

	private ImageView frameNoHelpIcon;
	private ImageView engineNoHelpIcon;

	private void initViews(){
		titleView = (TextView) this.findViewById(R.id.tv_title);
		carNoView = (TextView) findViewById(R.id.weizhang_car_info_tv_carno);
		frameNoView = (TextView) findViewById(R.id.weizhang_car_info_tv_frameno);
		engineNoView = (TextView) findViewById(R.id.weizhang_car_info_tv_enginno);
		engineNoHelpIcon = (ImageView) findViewById(R.id.weizhang_car_info_iv_enginno);
		frameNoHelpIcon = (ImageView) findViewById(R.id.weizhang_car_info_iv_frameno);
	}

	private void initData(){
		titleView.setText("车辆信息");
		Intent intent = getIntent();
		if(null != intent){
			String frameno = intent.getStringExtra("frameNo");
			String enginno = intent.getStringExtra("engineNo");
			String carno = intent.getStringExtra("carNo");
			carNoView.setText(carno);
			// Only the last six characters of each number are displayed.
			frameNoView.setText(frameno.substring(frameno.length()-6, frameno.length()));
			engineNoView.setText(enginno.substring(enginno.length()-6, enginno.length()));
		}
		// The application context is kept for the help-image calls in onClick.
		this.context = getApplicationContext();
		menuButton = (TextView) findViewById(R.id.title_right_img_tv);
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setBackgroundResource(R.drawable.menu_more_icon);
		// The title bar's right view is reused as a menu button with its own listener.
		menuButton.setOnClickListener(new MenuClickListener(this));
	}

	private void bindListeners(){
		engineNoHelpIcon.setOnClickListener(this);
		frameNoHelpIcon.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.weizhang_car_info_iv_frameno:
			// Shows the frame-number example drawable through PlateImageHelper, with the plate
			// view passed as the anchor. The engine icon does the same with its own drawable.
			PlateImageHelper.show(context, carNoView, R.drawable.frameno_bm);
			break;
		case R.id.weizhang_car_info_iv_enginno:
			PlateImageHelper.show(context, carNoView, R.drawable.engineno_bm);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weizhang_car_info);
		initViews();
		initData();
		bindListeners();
	}
}
