/*
 * Shows the empty state for a user with no points. The "from" extra selects one of two variants:
 * the value "bx" gives the insurance-points texts and tracking event, and any other value,
 * including none, gives the general-points ones. The main button then routes to the add-car flow
 * or the insurance shop according to its text. The title's right icon opens feedback, and the
 * "learn more" text opens the rules screen with the same "from" value.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.addcar.utils.AddCarHelper2;
import com.pingan.carowner.fragments.MainFragementClickTools;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.IntentUtils;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;

/**
 * <p>
 * Title: MyPaNoneScoreActivity.java
 * </p>
 */
public class MyPaNoneScoreActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private TextView titleRightView;
	private TextView noScoreView;
	private TextView knowScoreView;
	private Button addScoreButton;
	
	/**
	 * Assigned in initViews.
	 */
	private UserSession scoreManager;
	private String from;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleRightView = (TextView) findViewById(R.id.title_right_img_tv);
		titleRightView.setVisibility(View.VISIBLE);
		titleRightView.setBackgroundDrawable(getResources().getDrawable(R.drawable.scorefeedback));
		noScoreView = (TextView) findViewById(R.id.none_jifen);
		knowScoreView = (TextView) findViewById(R.id.know_jifen_txt);
		addScoreButton = (Button) findViewById(R.id.go_AddScore_btn);
		
		scoreManager = UserSession.getInstance(this);
		
		// Only the exact value "bx" picks the insurance variant; null or any other value falls to
		// the general-points branch.
		if(from != null && from.equals("bx")){
			titleView.setText("保险积分");
			noScoreView.setText("您还没有获得保险积分哦!");
			knowScoreView.setText("了解保险积分");
			addScoreButton.setText("添加车辆获取积分");
			StatisticsUtil.trackEvent(this, "15010001", "保险积分-无积分", null);
		}else{
			titleView.setText("通用积分");
			noScoreView.setText("您还没有获得通用积分哦!");
			knowScoreView.setText("了解通用积分");
			addScoreButton.setText("买车险抽积分红包");
			StatisticsUtil.trackEvent(this, "15010004", "通用积分-无积分", null);
		}
		
		knowScoreView.setOnClickListener(this);
		titleRightView.setOnClickListener(this);
		addScoreButton.setOnClickListener(this);
	}
	
	public void openInsuranceShop() {
		// 打开保险商城
		LogUtil2.log("MainPageFragment", "积分买车险");
		IntentUtils.startInsuranceShop(this);
	}
	
	public void addCarForScore(){
		AddCarHelper2.getInstance().startAddCar(this, AppConfig.sourceCodes[6]);
	}
	
	/**
	 * 打开反馈页面
	 */
	public void openFeedback() {
		MainFragementClickTools.startFeedbackActivity(this, "5");

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_none_jifen);
		Intent intent = getIntent();
		// Must be read before initViews, which chooses the texts and tracking event from it.
		from = intent.getStringExtra("from");
		initViews();
	}

	@Override
	public void onClick(View v) {
		// The target is chosen from the button's text as set in initViews: only the insurance
		// variant's "添加车辆获取积分" leads to adding a car, and every other text opens the insurance
		// shop. Changing those texts changes the routing.
		if (addScoreButton.equals(v)) {
			if(!addScoreButton.getText().toString().equals("添加车辆获取积分")){
				openInsuranceShop();
			}else{
				addCarForScore();
			}
		}
		// The three checks are independent ifs; a click matches at most one of these views, so
		// only one action runs.
		if(titleRightView.equals(v)){
			openFeedback();
		}
		if(knowScoreView.equals(v)){
			Intent intent = new Intent(this, MyPaScoreRuleActivity.class);
			// Forwards the same "from" value that chose this screen's variant.
			intent.putExtra("from", from);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
		
	}

}
