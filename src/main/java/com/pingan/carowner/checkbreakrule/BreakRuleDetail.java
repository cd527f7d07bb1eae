/*
 * Shows the details of one violation. onCreate copies thirteen intent extras into a BreakRuleInfo,
 * finds the views, and only then calls bindData, which displays six of those fields. The title
 * shows the plate through BitmapLoader.getCarNumTitle. The title-bar menu opens the dialer, and
 * onStart reports each page start to BreakRuleNavigator.
 */
package com.pingan.carowner.checkbreakrule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.checkbreakrule.data.model.BreakRuleInfo;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BreakRuleNavigator;

@SuppressLint("SimpleDateFormat")
public class BreakRuleDetail extends BaseUserActivity {
	private TextView titleView;
	private TextView timeView;//违规时间
	private TextView addressView;//违规地点
	private TextView contextView;//违规信息
	private TextView pointsView;//扣分
	private TextView priceView;//违规金额
	private TextView zhinajinView;//违纳金
	/**
	 * Holds every extra read in onCreate; extras that were not sent stay null.
	 */
	BreakRuleInfo ruleinfo = new BreakRuleInfo();

	final String CLASS_NAME = BreakRuleDetail.class.getCanonicalName(); //类全名
	
	/**
	 * Each view is set only when its field is non-null, so a missing extra leaves the layout's own
	 * text rather than a bare suffix. Money gets a yuan suffix and points a points suffix, and the
	 * time goes through BreakRuleNavigator.formatTime.
	 */
	private void bindData() {
		if (ruleinfo.breakTime != null) {
			timeView.setText(BreakRuleNavigator.formatTime(ruleinfo.breakTime));
		}
		if (ruleinfo.breakRule != null) {
			contextView.setText(ruleinfo.breakRule);
		}
		if (ruleinfo.breakAddress != null) {
			addressView.setText(ruleinfo.breakAddress);
		}
		if (ruleinfo.capital != null) {
			priceView.setText(ruleinfo.capital + "元");
		}
		if (ruleinfo.points != null) {
			pointsView.setText(ruleinfo.points + "分");
		}
		if (ruleinfo.lateFee != null) {
			zhinajinView.setText(ruleinfo.lateFee + "元");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 初始化界面组件 */
		setContentView(R.layout.activity_break_rule_detail);
		Intent intent = getIntent();
		ruleinfo.carNum = intent.getStringExtra("carNum");
		ruleinfo.breakTime = intent.getStringExtra("breakTime");
		ruleinfo.breakRule = intent.getStringExtra("breakRule");
		ruleinfo.breakAddress = intent.getStringExtra("breakAddress");
		ruleinfo.capital = intent.getStringExtra("capital");
		ruleinfo.points = intent.getStringExtra("points");
		ruleinfo.daiban = intent.getStringExtra("daiban");
		ruleinfo.lateFee = intent.getStringExtra("lateFee");
		ruleinfo.proofNum = intent.getStringExtra("proofNum");
		ruleinfo.charge = intent.getStringExtra("charge");
		ruleinfo.frameNum = intent.getStringExtra("frameNum");
		ruleinfo.engineNum = intent.getStringExtra("engineNum");
		ruleinfo.isOrder = intent.getStringExtra("isOrder");
		/*init views*/
		timeView = (TextView) this.findViewById(R.id.detial_time);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		contextView = (TextView) this.findViewById(R.id.detial_context);
		addressView = (TextView) this.findViewById(R.id.detial_address);
		priceView = (TextView) this.findViewById(R.id.detial_price);
		pointsView = (TextView) this.findViewById(R.id.detial_points);
		zhinajinView = (TextView) this.findViewById(R.id.detial_zhinajin);
		/*bind data*/
		titleView.setText(BitmapLoader.getCarNumTitle(ruleinfo.carNum));
		bindData();
		initMoreMenu();
	}
	TextView menuView;
	private void initMoreMenu(){
		menuView = (TextView)this.findViewById(R.id.title_right_img_tv);
		menuView.setVisibility(View.VISIBLE);
		menuView.setBackgroundResource(R.drawable.menu_more_icon);
		menuView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				contactService();
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs each time the page becomes visible again, so onPageStart is called on every
		// return, not only on first creation.
		BreakRuleNavigator.onPageStart();
	}

	
	

	/**
	 * 标题栏更多按钮：拨打客服电话 95511。
	 */
	final void contactService() {
		// Same dialer intent as the other pages; it fills in the number but does not place the
		// call itself.
		startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:95511")));
	}
}
