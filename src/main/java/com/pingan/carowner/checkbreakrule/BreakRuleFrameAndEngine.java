/*
 * Asks for the car's frame and engine numbers before an agency payment and passes them on to
 * BreakRuleCostActivity. onCreate reads the violation extras into fields, and then initViews
 * prefills the two inputs when the plate matches one of the cars returned for
 * BitmapLoader.getAopsId(). The next button runs validateInput, which forwards all eleven values
 * through goToCostPage only when both numbers pass its checks.
 */
package com.pingan.carowner.checkbreakrule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.entity.AllCapTransformationMethod;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BreakRuleNavigator;

import java.util.List;

public class BreakRuleFrameAndEngine extends BaseUserActivity {
	private String proofNum;//违章编号
	private String capital;//违规费用
	private String lateFee;//滞纳金
	private String charge;//代办费
	private String breakRule;//违规原因
	private String breakTime;//违规时间
	private String points;//违规扣分
	private String breakAddress;//违规地点
	private TextView titleView;
	private ClearEditText frameNoInput;//车架号
	private ClearEditText engineNoInput;//发动机号
	private Button nextButton;
	String carNum;//车牌号
	String frameNum;//车架号
	String engineNum;//发动机号
	
	private void initViews(){
		
		titleView = (TextView)this.findViewById(R.id.tv_title);
		titleView.setText("完善代缴信息");
		nextButton = (Button) findViewById(R.id.next_button);
		frameNoInput = (ClearEditText) findViewById(R.id.full_frameno);
		engineNoInput = (ClearEditText) findViewById(R.id.full_engineno);
		
		//转成大写
		frameNoInput.setTransformationMethod(new AllCapTransformationMethod());
		engineNoInput.setTransformationMethod(new AllCapTransformationMethod());
		
		// A null list skips prefilling. Both plates are compared with dashes removed and
		// upper-cased, so "ab-123" and "AB123" both become "AB123". Each pass also rewrites
		// this.carNum in that normalized form, so a non-empty list changes the plate later
		// forwarded to the cost page. The loop keeps going after a match.
		List<Car> carList = Car.queryCarByAopsId(BitmapLoader.getAopsId());
		if (carList != null) {
			boolean matched = false;
			for (int i = 0; i < carList.size(); i++) {
				String carNum = carList.get(i).getCarNo();
				carNum = carNum.replaceAll("-", "");
				carNum = carNum.toUpperCase();
				this.carNum = this.carNum.replaceAll("-", "");
				this.carNum = this.carNum.toUpperCase();
				if (this.carNum.equals(carNum)) {
					matched = true;
				}
			}
			// On a match, the inputs get the frameNum and engineNum from the intent, not values
			// read from the stored car.
			if (matched) {
				frameNoInput.setText(frameNum);
				engineNoInput.setText(engineNum);
			}
		}

		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				validateInput();
			}
		});
		TextView tvIdentNo = (TextView) findViewById(R.id.activity_break_rule_frame_text);
		tvIdentNo
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						BreakRuleNavigator.showMessage(
									"车架号是车辆识别代号(VIN码)的后六位", BreakRuleFrameAndEngine.this);

					}
				});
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

	/**
	 * Rejects an empty engine number, or a frame number whose length is not exactly 17, with the
	 * same message for both. Otherwise, substring(13) takes indices 13 to 16, the last four
	 * characters. For example, a 17-character value ending in 1234 passes "1234" to
	 * BreakRuleNavigator.isValidFrameNo. Only when that check also passes does it move on to the
	 * cost page.
	 */
	final void validateInput(){
		frameNum = frameNoInput.getText().toString();
		engineNum = engineNoInput.getText().toString();
		if (engineNum.length() == 0 || frameNum.length() != 17) {
			BreakRuleNavigator.showMessage("请输入正确的车架号/发动机号", this);
		} else {
			String dijiuwei = frameNum.substring(13);
			// 校验车架号后四位
			if (!BreakRuleNavigator.isValidFrameNo(dijiuwei)) {
				BreakRuleNavigator.showMessage("请输入正确的车架号/发动机号", this);

			} else {
				goToCostPage();
			}
		}
	}
	
	/**
	 * Sends eleven extras whose keys must match those BreakRuleCostActivity.loadIntentData reads;
	 * a renamed key would arrive there as null.
	 */
	private void goToCostPage(){
		Intent intent = new Intent(BreakRuleFrameAndEngine.this,BreakRuleCostActivity.class);
		intent.putExtra("carNum", carNum);
		intent.putExtra("frameNum", frameNum);
		intent.putExtra("engineNum", engineNum);
		intent.putExtra("breakTime", breakTime);
		intent.putExtra("breakRule",breakRule);
		intent.putExtra("breakAddress",breakAddress);
		intent.putExtra("capital",capital);
		intent.putExtra("points",points);
		intent.putExtra("charge",charge);
		intent.putExtra("lateFee",lateFee);
		intent.putExtra("proofNum",proofNum);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_break_rule_frame_engine);
		Intent intent = getIntent();
		/*init*/
		if(intent!=null){
			carNum = intent.getStringExtra("carNum");
			frameNum = intent.getStringExtra("frameNum");
			engineNum = intent.getStringExtra("engineNum");
			proofNum =  intent.getStringExtra("proofNum");
			capital =  intent.getStringExtra("capital");
			lateFee =  intent.getStringExtra("lateFee");
			charge =  intent.getStringExtra("charge");
			breakRule =  intent.getStringExtra("breakRule");
			breakTime =  intent.getStringExtra("breakTime");
			points =  intent.getStringExtra("points");
			breakAddress = intent.getStringExtra("breakAddress");
		}
		
		initViews();
	}
	

	/**
	 * 标题栏更多按钮：拨打客服电话 95511。
	 */
	final void contactService() {
		startActivity(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:95511")));
	}
}
