/*
 * Shows an existing car, identified by intent extras, and lets the user edit its frame and engine
 * numbers, delete it, or open plate correction. onCreate reads the extras, builds the views, fills
 * them through showCarInfo, and then binds the custom keyboard. When carCertifiType is "1" the
 * numbers appear as read-only text and finish just closes the screen. Otherwise they go into
 * editable fields, and finish validates them and sends UpdateCarInfoRequest. Deletion goes through
 * a confirm dialog whose left button runs DeleteCarConfirmListener; setDelSuccess, the
 * DeleteListener callback, then closes the screen.
 */
package com.pingan.carowner.addcar.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseUserActivity;
import com.pingan.carowner.entity.AllCapTransformationMethod;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.ClearEditText;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.CarDeleteUtil;
import com.pingan.carowner.lib.util.KeyboardBinder;
import com.pingan.carowner.lib.util.KeyboardHelper;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;

public class UpdateCarInfoActivity extends BaseUserActivity implements
		View.OnClickListener ,CarDeleteUtil.DeleteListener{
	
	private RelativeLayout rootLayout;
	static final String TAG = UpdateCarInfoActivity.class.getName();
	private TextView titleView;
	private TextView tvCarFadongji;
	private TextView tvFrameNoText;
	/** 车架号输入框 */
	private ClearEditText edCarChejiahao;
	/** 发动机号输入框 */
	private ClearEditText edCarFadongji;
	/** 完成按钮 */
	private TextView tvFinish;
	/** 车牌号显示 */
	private TextView tvCardNo;
	private TextView tvDelete;
	String userId;

	/**
	 * 删除车辆
	 * 
	 * @params getActivity ep:当前页面 carId ep：车辆ID，车牌号（未上牌）
	 */
	private void showDeleteConfirm(final Context getActivity,
			final String carId, final String carNo, final String dialogContent,
			final String sure, final String cancel) {

		// The dialog is shown first, and its left button handler is then set through
		// MessageDialogUtil's static setter. That left button is the confirm path that deletes the
		// car.
		MessageDialogUtil.showAlertDialog(getActivity,
				getString(R.string.dialog_defalut_title), dialogContent, sure,
				cancel);

		MessageDialogUtil.setLeftListener(new DeleteCarConfirmListener(this,
				getActivity, carId, carNo));
	}

	private String certifiType;
	private String verifiedInfo;
	/**
	 * Created by showInsureMsg and set back to null when its image is tapped.
	 */
	PopupWindow insurePopup ;
	private String policyNo;

	
	private void showCarInfo(String frameNo, String engineNo,
			String certifiType) {
		// Touches tvFinish and toastTextView, so showCarInfo must run after initViews.
		updateBindState(verifiedInfo);
		// For example, certifiType "1" shows read-only text and hides the inputs; null or any
		// other value shows the editable inputs filled with the same values.
		if ("1".equals(certifiType)) {
			tvCarFadongji.setVisibility(View.VISIBLE);
			tvFrameNoText.setVisibility(View.VISIBLE);
			edCarChejiahao.setVisibility(View.GONE);
			edCarFadongji.setVisibility(View.GONE);
			// Only the frame number goes through formatFrameNo; the engine number is shown as
			// received.
			tvFrameNoText.setText(BitmapLoader.formatFrameNo(frameNo));
			tvCarFadongji.setText(engineNo);

		} else {
			tvCarFadongji.setVisibility(View.GONE);
			tvFrameNoText.setVisibility(View.GONE);
			edCarChejiahao.setVisibility(View.VISIBLE);
			edCarFadongji.setVisibility(View.VISIBLE);
			
			edCarChejiahao.setText(BitmapLoader.formatFrameNo(frameNo));
			
			edCarFadongji.setText(engineNo);
		}
	}

	/**
	 * Must run before initViews, which reads carNo and policyNo to decide whether correction is
	 * shown.
	 */
	private void readIntentExtras() {
		policyNo = getIntent().getStringExtra("policyNo");
		// A missing policyNo becomes "", so the later checks test an empty string rather than
		// null.
		policyNo = policyNo != null ? policyNo : "";
		carNo = getIntent().getStringExtra("carNo");
		frameNo = getIntent().getStringExtra("frameNo");
		engineNo = getIntent().getStringExtra("engineNo");
		carId = getIntent().getStringExtra("carId");
		certifiType = getIntent().getStringExtra("carCertifiType"); 
		verifiedInfo=getIntent().getStringExtra("verifiedInfo");
	}

	
	private void updateBindState(String verifiedInfo2) {
		// "已关联保单" hides the finish button and shows the toast text; any other value, null
		// included, does the reverse.
		if("已关联保单".equals(verifiedInfo2)){
			tvFinish.setVisibility(View.GONE);
			toastTextView.setVisibility(View.VISIBLE);
		}else{
			tvFinish.setVisibility(View.VISIBLE);
			toastTextView.setVisibility(View.GONE);}
		
	}

	private String carNo;
	private String carId;

	private String frameNo;
	private String engineNo;

	/** 自定义键盘View */
	private KeyboardView keyboardView;
	/** 自定义键盘管理 */
	private KeyboardHelper keyboardController;
	private TextView toastTextView;

	private void initViews() {
		userId=UserSession.getInstance(getApplicationContext()).getUserId();
		rootLayout = (RelativeLayout) findViewById(R.id.update_carinfo_lay);
		titleView = (TextView) findViewById(R.id.tv_title);
		tvDelete = (TextView) findViewById(R.id.title_right_img_tv);
		tvDelete.setBackgroundResource(R.drawable.driver_way_travel_detele_bg);
		tvDelete.setVisibility(View.VISIBLE);
		tvDelete.setOnClickListener(this);
		tvCardNo = (TextView) findViewById(R.id.tv_driver_cardNo);
		toastTextView=(TextView)findViewById(R.id.update_toast_tv);
		tvFinish = (Button) findViewById(R.id.btn_finish);
		correctionTextView=(TextView)findViewById(R.id.update_correctno_tv);
		edCarChejiahao = (ClearEditText) findViewById(R.id.ed_car_chejiahao);
		edCarFadongji = (ClearEditText) findViewById(R.id.ed_car_fadongji);
		edCarChejiahao.setTransformationMethod(new AllCapTransformationMethod());
		edCarFadongji.setTransformationMethod(new AllCapTransformationMethod());
		tvCarFadongji = (TextView) findViewById(R.id.tv_car_fadongji_noclick);
		tvFrameNoText = (TextView) findViewById(R.id.tv_addcar_chejiahao_noclick);
		// && binds tighter than ||, so correction is hidden when carNo or policyNo is empty, or
		// when carNo has no '*' and is not part of "未上牌". With a policyNo present, "粤B12345" is
		// hidden while "粤B*****" and "未上牌" are shown.
		if(BitmapLoader.isEmpty(carNo)||BitmapLoader.isEmpty(policyNo)||!carNo.contains("*")&&!"未上牌".contains(carNo))
		{
			correctionTextView.setVisibility(View.GONE);
		}
		else
		{
			correctionTextView.setVisibility(View.VISIBLE);
		}
		titleView.setText("车辆信息");
		BitmapLoader.setupFrameNoEdit(edCarChejiahao);
		tvCardNo.setText(carNo);

		tvFinish.setOnClickListener(this);
		correctionTextView.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
	}

 
    private TextView correctionTextView;
	private Context context;

	private void submitUpdate() {
		// Argument order is carId, frameNo, engineNo, carNo; frameNo and engineNo hold the
		// normalised values from the finish click.
		UpdateCarInfoRequest request=new UpdateCarInfoRequest(this, this, carId, frameNo, engineNo, carNo);
		RequestManager.getInstance().sendRequest(this, request);
	}

	@Override
	public void setDelSuccess(String carNo) {
		LogUtil2.log(TAG, "setDelSuccess---->"+carNo);
		// Sets the shared AppConfig flag, dismisses the progress display, and closes this screen.
		AppConfig.carListChanged = true;
		dismissProgress();
		this.finish();
	}

	/**
	 * 页面点击监听函数
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_chejia:
			if (keyboardController != null) {
				keyboardController.hideKeyboard();
			}
			BitmapLoader.showSampleImage(context,
					R.drawable.frameno_bm, v);
			break;
		case R.id.btn_finish:
			StatisticsUtil.onEvent(context, "19010032", "编辑车辆信息页面，保存按钮点击量", null);
			// Read-only cars have no editable fields, so saving just closes the screen without a
			// request.
			if (certifiType != null && "1".equals(certifiType)) {
				finish();
				break;
			} else {
				// Spaces are stripped only from the frame number, and both values are upper-cased.
				// The request is sent only if checkCarInfo accepts them.
				frameNo = edCarChejiahao.getText().toString().toUpperCase()
						.replace(" ", "");
				engineNo = edCarFadongji.getText().toString().toUpperCase();
				if(BitmapLoader.checkCarInfo(context, frameNo, engineNo)){
					LogUtil2.log(TAG, "发送修改车辆信息接口"+frameNo+"   "+engineNo);
					submitUpdate();
				}
				
			}
			break;
		case R.id.update_correctno_tv://车牌号批改
			StatisticsUtil.onEvent(this, "19010061", "车牌批改点击量", null);
			// Opens plate correction with the current plate number and the policy number, which is
			// "" when the extra was missing.
			CarCorrectPlateActivity.launch(this, carNo, policyNo);
			break;
		// keyboardController is created after initViews registers this listener, hence the null
		// check.
		case R.id.update_carinfo_lay:
			//隐藏键盘
			if (keyboardController != null) {
				keyboardController.hideKeyboard();
			}
			break;
		case R.id.title_right_img_tv:
			//隐藏键盘
			if (keyboardController != null) {
				keyboardController.hideKeyboard();
			}
			StatisticsUtil.onEvent(context, "19010031", "编辑车辆信息页面，删除车辆按钮点击量", null);
			// The activity context is passed as the dialog's owner along with this car's id and
			// plate number.
			showDeleteConfirm(context, carId, carNo, "确定要删除车辆吗？", "确定", "取消");
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_carinfo_main);
		context = this;
		readIntentExtras();
		initViews();
		showCarInfo(frameNo, engineNo, certifiType);
		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		keyboardController = KeyboardBinder.createKeyboard(keyboardView, this, this);

		KeyboardBinder.bindEditText(keyboardController, edCarChejiahao);
		KeyboardBinder.bindEditText(keyboardController, edCarFadongji);
		// The keyboard is attached and shown only for the editable case; in the read-only case it
		// stays hidden.
		if(certifiType==null|| !certifiType.equals("1")){
			keyboardController.attachEditText(edCarChejiahao);
			keyboardController.showKeyboard();
		}
	}

	
	public void showInsureMsg(View parent){
		View v=LayoutInflater.from(this).inflate(R.layout.check_view_insurecard_show, null);
		ImageView imgView=(ImageView)v.findViewById(R.id.check_card_btn);
		// The popup is full-screen and focusable. Dismissing it on outside touches depends on a
		// background drawable being set, hence the transparent one.
		insurePopup = new PopupWindow(v, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		insurePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		insurePopup.setOutsideTouchable(true);
		insurePopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				insurePopup.dismiss();
				// Cleared so the next call to showInsureMsg builds a fresh popup.
				insurePopup = null;
			}
		});
	}
}
