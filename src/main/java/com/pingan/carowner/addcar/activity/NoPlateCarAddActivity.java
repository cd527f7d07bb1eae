/*
 * Collects the frame and engine numbers for a car whose plate number arrives in the "carNo" extra,
 * which may be empty, and submits them. onCreate sets the layout and runs initViews. It then
 * builds a custom keyboard, binds it to both input fields and shows it on the frame-number field,
 * and finally reads carNo and displays it through formatCarNo. Tapping finish normalises both
 * inputs and sends NoPlateCarAddRequest only if BitmapLoader.checkCarInfo accepts them.
 */
package com.pingan.carowner.addcar.activity;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.entity.AllCapTransformationMethod;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.KeyboardBinder;
import com.pingan.carowner.lib.util.KeyboardHelper;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.UserSession;

/**
 * 补充未上牌车辆信息页面
 *
 */
public class NoPlateCarAddActivity extends BaseUserActivity implements
		View.OnClickListener {
	public static final String TAG = NoPlateCarAddActivity.class.getName();
	private TextView titleView;

	private TextView tvCarFadongji;
	/** 车架号输入框 */
	private ClearEditText edCarChejiahao;
	/** 发动机号输入框 */
	private ClearEditText edCarFadongji;
	/** 完成按钮 */
	private TextView tvFinish;
	/** 车牌号显示 */
	private TextView tvCardNo;
	


	/** 自定义键盘View */
	private KeyboardView keyboardView;
	/** 自定义键盘管理 */
	private KeyboardHelper keyboardController;
	private RelativeLayout rootLayout;
	/**
	 * Comes from the intent; submitAddCar sends it as-is, even when it is null.
	 */
	String carNo;
	/**
	 * frameNo and engineNo are filled only by the finish click and read by submitAddCar.
	 */
	String frameNo;
	String engineNo;
	private Context context;
	private String userId;
	
	
	private void initViews() {
		userId=UserSession.getInstance(getApplicationContext()).getUserId();
		rootLayout = (RelativeLayout) findViewById(R.id.noplate_addcar_lay);
		titleView = (TextView) findViewById(R.id.tv_title);
		tvCardNo = (TextView) findViewById(R.id.tv_driver_cardNo);
		tvCarFadongji = (TextView) findViewById(R.id.img_fadongji);
		tvFinish = (Button) findViewById(R.id.btn_finish);
		edCarChejiahao = (ClearEditText) findViewById(R.id.ed_car_chejiahao);
		edCarFadongji = (ClearEditText) findViewById(R.id.ed_car_fadongji);
		edCarChejiahao.setTransformationMethod(new AllCapTransformationMethod());
		edCarFadongji.setTransformationMethod(new AllCapTransformationMethod());
		titleView.setText("补充车辆信息");
		tvFinish.setText("确定");
		BitmapLoader.setupFrameNoEdit(edCarChejiahao);
		// carNo is still null at this point because onCreate reads the extra after initViews, so
		// this shows "未上牌" until onCreate sets the text again.
		tvCardNo.setText(formatCarNo(carNo));
		rootLayout.setOnClickListener(this);
		tvCarFadongji.setOnClickListener(this);
		tvFinish.setOnClickListener(this);
	
	}
	

	private void submitAddCar() {
		NoPlateCarAddRequest request=new NoPlateCarAddRequest(this, this, carNo,
				frameNo, engineNo);
		RequestManager.getInstance().sendRequest(this, request);
	}
	public String formatCarNo(String carNo) {
		// Null and empty both display as "未上牌"; any other value is returned unchanged.
		if (carNo == null || carNo.equals("")) {
			return "未上牌";
		} else {
			return carNo;
		}
	}
	/**
	 * 页面的点击监听函数
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_chejia:
			// Hides the custom keyboard, then shows the frame-number sample image, passing the
			// tapped view.
			keyboardController.hideKeyboard();
			BitmapLoader.showSampleImage(context, R.drawable.frameno_bm,
					v);
			break;
		case R.id.img_fadongji:
			keyboardController.hideKeyboard();
			BitmapLoader.showSampleImage(context, R.drawable.engineno_bm,
					v);
			break;
		case R.id.btn_finish:
			// Spaces are stripped only from the frame number; for example, "ab12 34" becomes
			// "AB1234". The engine number is only upper-cased.
			frameNo = edCarChejiahao.getText().toString().toUpperCase()
					.replace(" ", "");
			engineNo = edCarFadongji.getText().toString().toUpperCase();
			// Both values are stored in fields before the check, and the request is sent only when
			// the check passes.
			if(BitmapLoader.checkCarInfo(context, frameNo, engineNo)){
				LogUtil2.log(TAG, "发送网络请求"+frameNo+"    "+engineNo);
				submitAddCar();
			}
			break;

		case R.id.noplate_addcar_lay:
			//隐藏键盘
			if (keyboardController != null) {
				keyboardController.hideKeyboard();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcar_noplate_main);
		// context must be set before any click, since onClick passes it to BitmapLoader.
		context = this;
		initViews();

		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		keyboardController = KeyboardBinder.createKeyboard(keyboardView, this, this);
		KeyboardBinder.bindEditText(keyboardController, edCarChejiahao);
		KeyboardBinder.bindEditText(keyboardController, edCarFadongji);
		// Attaching the frame-number field before showKeyboard makes the first keystrokes go
		// there.
		keyboardController.attachEditText(edCarChejiahao);
		keyboardController.showKeyboard();
		carNo = getIntent().getStringExtra("carNo");
		tvCardNo.setText(formatCarNo(carNo));
	}


}
