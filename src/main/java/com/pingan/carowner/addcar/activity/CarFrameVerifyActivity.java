/*
 * Completes a car's details in two stages. It first shows the plate, a shortened frame number and
 * a masked engine number from the Intent extras, and asks for the last five frame digits, which
 * FrameFiveVerifyRequest sends. Tapping the delete image switches to manual mode, which reveals
 * fields for the full frame and engine numbers. After that, finish validates them and sends a
 * CompleteCarInfoRequest. The manualMode flag decides which path the shared next/finish handler
 * takes.
 */
package com.pingan.carowner.addcar.activity;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.ui.PAToast;
import com.pingan.carowner.lib.util.KeyboardBinder;
import com.pingan.carowner.lib.util.KeyboardHelper;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.lib.util.BitmapLoader;

public class CarFrameVerifyActivity extends BaseUserActivity implements View.OnClickListener{

	public static final String TAG = CarFrameVerifyActivity.class.getName();
	private LinearLayout rootLayout;
	private TextView carNoView;
	private TextView frameNoView;
	private TextView engineNoView;
	private ImageView deleteImage;
	private TextView toastView;
	private LinearLayout carInfoLayout;
	private ClearEditText carNoEdit;
	private ClearEditText engineNoEdit;
	private TextView driverCardNoView;
	private TextView engineNoIcon;
	private TextView frameNoIcon;
	private Button finishButton;
	private TextView titleView;
	private EditText framefiveEdit;
	private TextView nextAddView;
	private LinearLayout framefiveLayout;
	private LinearLayout carBrandLayout;
	String carNo;
	String frameNo;
	String engineNo;
	private Context context;
	private KeyboardView keyboardView;
	private KeyboardHelper keyboardHelper;
	/**
	 * Starts false and becomes true only when the delete image is tapped; nothing here sets it
	 * back.
	 */
	private boolean manualMode = false;
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.tv_title);
		rootLayout = (LinearLayout) findViewById(R.id.frameverify_lay);
		rootLayout.setOnClickListener(this);
		framefiveLayout=(LinearLayout) findViewById(R.id.ll_is_framefive);
		carBrandLayout=(LinearLayout) findViewById(R.id.ll_car_brand);
		deleteImage=(ImageView) findViewById(R.id.delete_img);
		carNoView = (TextView) findViewById(R.id.tv_cardNo);
		frameNoView = (TextView) findViewById(R.id.ed_car_frame);
		engineNoView = (TextView) findViewById(R.id.ed_car_engine);
		framefiveEdit=(EditText) findViewById(R.id.ed_car_framefive);
		toastView = (TextView)findViewById(R.id.tv_toast);
		carInfoLayout = (LinearLayout) findViewById(R.id.ll_is_carinfo);
		driverCardNoView = (TextView) findViewById(R.id.tv_driver_cardNo);
		carNoEdit = (ClearEditText) findViewById(R.id.ed_car_chejiahao);
		engineNoEdit = (ClearEditText) findViewById(R.id.ed_car_fadongji);
		BitmapLoader.setupEditText(carNoEdit);
		frameNoIcon = (TextView) findViewById(R.id.img_chejia);
		engineNoIcon = (TextView) findViewById(R.id.img_fadongji);
		frameNoIcon.setOnClickListener(this);
		engineNoIcon.setOnClickListener(this);
		nextAddView = (TextView)findViewById(R.id.tv_next_add);
		nextAddView.setOnClickListener(this);
		finishButton = (Button)findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_car_frameverify_main);
		initViews();
		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		keyboardHelper = KeyboardBinder.create(keyboardView, this, this);
		KeyboardBinder.bind(keyboardHelper, carNoEdit);
		KeyboardBinder.bind(keyboardHelper, engineNoEdit);
		KeyboardBinder.bind(keyboardHelper, framefiveEdit);
		// The custom keyboard starts on the five-digit field, which is the input for the default
		// mode.
		keyboardHelper.setEditText(framefiveEdit);
		keyboardHelper.showKeyboard();
		context = this;
		carNo = getIntent().getStringExtra("carNo");
		frameNo = getIntent().getStringExtra("frameNo");
		engineNo = getIntent().getStringExtra("engineNo");
		titleView.setText("补充车辆信息");
		// Only the first 12 characters are shown, so a 17-character frame number loses its last 5,
		// which the user is then asked to enter.
		if(frameNo !=null && frameNo.length()>12){
			frameNo = frameNo.substring(0,12);
		}
		// Longer engine numbers keep their first 4 characters plus six asterisks, e.g. "ABCDEFGH"
		// becomes "ABCD******"; 4 or fewer characters are shown whole.
		if(engineNo !=null && engineNo.length()>4){
			engineNo = engineNo.substring(0,4)+"******";
		}
		if(carNo.equals("")){
			carNoView.setText("未上牌");
			driverCardNoView.setText("未上牌");
		}else{
			carNoView.setText(carNo);
			driverCardNoView.setText(carNo);
		}
		// The frameNo and engineNo fields now hold the shortened display values rather than the
		// raw extras.
		frameNoView.setText(frameNo);
		engineNoView.setText(engineNo);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.delete_img:
			// Manual mode shows the full-entry fields and hides the five-digit path and its next
			// link.
			carInfoLayout.setVisibility(View.VISIBLE);
			nextAddView.setVisibility(View.GONE);
			framefiveLayout.setVisibility(View.GONE);
			toastView.setText(getString(R.string.s_frame_add_tips));
			
			manualMode = true;
			break;
		// Both controls share one handler whose branch depends on manualMode.
		case R.id.tv_next_add:
		case R.id.btn_finish:
			if(manualMode) {
				// These locals shadow the fields of the same names, and spaces are removed from
				// the frame number only.
				String frameNo = carNoEdit.getText().toString().toUpperCase().replace(" ", "").toUpperCase();
				String engineNo = engineNoEdit.getText().toString().toUpperCase();
				// A null or empty plate is sent as "", otherwise the plate from the Intent is
				// sent.
				if (null == carNo || carNo.equals("")) {
					if (BitmapLoader.checkFrameAndEngineNo(context, frameNo, engineNo)) {
						showProgress();
						addCarInfo("", frameNo, engineNo);
					}
				} else {
					if(BitmapLoader.checkFrameAndEngineNo(context, frameNo, engineNo)){
						showProgress();
						addCarInfo(carNo, frameNo, engineNo);
					}
				}
			} else {
				String framefive = framefiveEdit.getText().toString();
				// trim is used only for the emptiness test; the untrimmed text is what gets
				// verified.
				if(framefive.trim().equals("")){
					PAToast.makeToast(this, "请输入车架号后五位",1500).show();
				}else if(UserSession.getInstance(this.context).getUserCode().equals("")){
					PAToast.makeToast(this, "未登录,请先登录",1500).show();
				}else{
					verifyFrameFiveDigits(framefive);
				}
			}

			break;
		case R.id.img_chejia:
			BitmapLoader.hideSoftInput(context, v);
			AddCarHelper.showImageTip(context, R.drawable.frameno_bm, v);
			break;
		case R.id.img_fadongji:
			BitmapLoader.hideSoftInput(context, v);
			AddCarHelper.showImageTip(context, R.drawable.engineno_bm, v);
			break;
		case R.id.frameverify_lay:
			if(keyboardHelper!=null){
				keyboardHelper.hideKeyboard();
			}
			break;
		}
	}
	
	private void verifyFrameFiveDigits(String fiveDigits) {
		LogUtil2.debug(TAG,"验证车架号后五位"+fiveDigits);
		FrameFiveVerifyRequest frameFiveVerifyRequest = new FrameFiveVerifyRequest(this, this,fiveDigits);
		RequestManager.getInstance().addRequest(this, frameFiveVerifyRequest);
	}
	
	private void addCarInfo(String carNo ,String frameNo, String engineNo){
		LogUtil2.debug(TAG, "补充车辆信息"+frameNo+"  "+engineNo);
		// The plate, frame and engine values appear twice in the request arguments, with false
		// passed between them.
		CompleteCarInfoRequest completeCarInfoRequest = new CompleteCarInfoRequest(this, this, carNo, frameNo, engineNo, false, carNo, frameNo, engineNo);
		RequestManager.getInstance().addRequest(this, completeCarInfoRequest);
	}

	@Override
	protected void onDestroy() {
		// Clears the stored context when the screen is destroyed.
		context = null;
		System.gc();
		super.onDestroy();
	}
}
