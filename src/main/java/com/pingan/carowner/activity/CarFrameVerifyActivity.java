/*
 * Fills in missing car details for the car passed in the intent, which carries plate, frame and
 * engine numbers. By default the user proves ownership by typing the last five frame characters,
 * which sendVerify posts as request 1. After delete_img is tapped, has_deleted switches the same
 * submit buttons to posting full frame and engine numbers through sendCarinfo as request 2.
 * Replies come through setRightData into the handler, keyed by connection id. On code "000" the
 * handler returns to CarListActivity with the awarded points; other codes show a message.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.http.action.CommonSetAction;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MyToast;

import java.util.HashMap;

public class CarFrameVerifyActivity extends BaseUserActivity implements View.OnClickListener,ErrorCodeUtils.ErrorCodeListener{
	private TextView ed_car_frame,ed_car_engine,tv_title;
	private Button btn_finish;
	private EditText ed_car_framefive,ed_car_chejiahao,ed_car_fadongji;
	private TextView tv_toast,tv_cardNo,tv_drive_cardNo;
	private LinearLayout ll_is_framefive,ll_car_brand,ll_is_carinfo;
	private ImageView delete_img;
	private TextView  img_chejia,img_fadongji,tv_next_add;
	/**
	 * False means submit checks the last five frame characters; true, set by delete_img, means
	 * submit sends full car info.
	 */
	private boolean has_deleted = false;
	private String carNo, frameNo, engineNo;
	private Context context;
	CommonSetAction action;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_car_frameverify_main);
		initVerify();
		context = this;
		carNo = getIntent().getStringExtra("carNo");
		frameNo = getIntent().getStringExtra("frameNo");
		engineNo = getIntent().getStringExtra("engineNo");
		tv_title.setText("补充车辆信息");
		if(frameNo!=null ){
			// For a 17-character frame number this keeps the first 12, leaving hidden exactly the
			// five that the verify request expects.
			if(frameNo.length()>12){
				frameNo = frameNo.substring(0, 12);
			}
		}
		if(engineNo !=null ){
			// Engine numbers longer than four characters show their first four plus six asterisks;
			// for example "ABC12345" becomes "ABC1******".
			if(engineNo.length()>4){
				engineNo = engineNo.substring(0, 4)+"******";
			}
		}
		if(carNo.equals("")){
			tv_cardNo.setText("未上牌");
			tv_drive_cardNo.setText("未上牌");
		}else{
			tv_cardNo.setText(carNo);
			tv_drive_cardNo.setText(carNo);
		}
		ed_car_frame.setText(frameNo);
		ed_car_engine.setText(engineNo);
		// Both request kinds go through this action, and successful replies reach setRightData
		// with the connection id given to sendPostRequest.
		action = new CommonSetAction(context, this);
		action.setErrorCodeListener(this);
		action.setHttpErrorListener(this);
		action.setUnknowErrorListener(this);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 初始化补充车辆信息页面控件
	 */
	private void initVerify(){
		tv_title = (TextView)findViewById(R.id.tv_title);
		ll_is_framefive  = (LinearLayout)findViewById(R.id.ll_is_framefive);
		ll_car_brand  = (LinearLayout)findViewById(R.id.ll_car_brand);
		delete_img = (ImageView)findViewById(R.id.delete_img);
		tv_cardNo = (TextView)findViewById(R.id.tv_cardNo);
		ed_car_frame = (TextView)findViewById(R.id.ed_car_frame);
		ed_car_engine = (TextView)findViewById(R.id.ed_car_engine);
		ed_car_framefive = (EditText)findViewById(R.id.ed_car_framefive);
		tv_toast = (TextView) findViewById(R.id.tv_toast);
		ll_is_carinfo  = (LinearLayout)findViewById(R.id.ll_is_carinfo);
		tv_drive_cardNo = (TextView)findViewById(R.id.tv_driver_cardNo);
		ed_car_chejiahao =(EditText)findViewById(R.id.ed_car_chejiahao);
		ed_car_fadongji  =(EditText)findViewById(R.id.ed_car_fadongji);
		Tools.changeEditText(ed_car_chejiahao);
		img_chejia = (TextView)findViewById(R.id.img_chejia);
		img_fadongji = (TextView)findViewById(R.id.img_fadongji);
		img_chejia.setOnClickListener(this);
		img_fadongji.setOnClickListener(this);
		tv_next_add = (TextView)findViewById(R.id.tv_next_add);
		tv_next_add.setOnClickListener(this);
		btn_finish = (Button)findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
		delete_img.setOnClickListener(this);
	}
	/**
	 * 判断车架号后五位
	 */
	private void sendVerify(String num) {
		this.showProgress();
		HashMap<String, String> source = new HashMap<String, String>();
		source.put("aopsID", Preferences.getInstance(context).getUid());
		source.put("lastFrameNo", num);
		// Connection id 1 routes the reply to handler case 1, which reads "returnCode".
		action.sendPostRequest(Constants.Send_carFrameverify_Url, source, 1,false);
	}
	/**
	 * 补充车辆信息
	 */
	private void sendCarinfo(String carNo,String frameNo,String engineNo){
		HashMap<String, String> source = new HashMap<String, String>();
		String url = Constants.URL_ADD_CARINFO;
		source.put("aopsID", Preferences.getInstance(context).getUid());
		source.put("carNo", carNo);
		source.put("frameNo", frameNo);
		source.put("engineNo", engineNo);
		// Connection id 2 routes the reply to handler case 2, which reads "resultCode"; callers
		// show progress before calling this.
		action.sendPostRequest(url,source, 2,false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_img:
			// Hides the five-character check and shows the full entry fields, so later submits
			// take the has_deleted branch.
			ll_is_carinfo.setVisibility(View.VISIBLE);
			tv_next_add.setVisibility(View.VISIBLE);
			ll_is_framefive.setVisibility(View.GONE);
			tv_toast.setText(getString(R.string.s_frame_add_tips));
			has_deleted = true;
			break;
		case R.id.img_chejia:
			DataDealUtils.showCarImage(context,R.drawable.frameno_bm, v);
			break;
		case R.id.img_fadongji:
			DataDealUtils.showCarImage(context,R.drawable.engineno_bm,v);
			break;
		// Both buttons share one submit path.
		case R.id.btn_finish:
		case R.id.tv_next_add:
			if(has_deleted==true){
				Log.e("http", "补充车辆信息-------carNo="+carNo);
				// The frame number is uppercased with spaces removed, while the engine number is
				// only uppercased.
				String chejiahao = ed_car_chejiahao.getText().toString().toUpperCase().replace(" ", "").toUpperCase();
				String fadongji = ed_car_fadongji.getText().toString().toUpperCase();
				// With no plate, both numbers must pass Tools.checkframeNo, and the request is
				// then sent with an empty carNo.
				if(carNo==null || carNo.equals("")){
					boolean isTrue = Tools.checkframeNo(context,chejiahao, fadongji);
					if (isTrue) {
						showProgress();
						TalkingdataCommon.addTalkData(context, "eAddCarWithoutCarMark", "添加新车未上牌的车辆", null);
						sendCarinfo("",chejiahao, fadongji);
					}
				}else{
					// 车架号与发动机号可以都为空，然后提交
					if (chejiahao.equals("") && fadongji.equals("")) {
							showProgress();
							sendCarinfo(carNo,chejiahao, fadongji);
					}else{
						// Once either field is filled, both are validated together before sending.
						boolean isTrue = Tools.checkframeNo(context,chejiahao, fadongji);
						if (isTrue) {
							showProgress();
							sendCarinfo(carNo,chejiahao, fadongji);
						}
					}
				}
			}else{
				String  verify_num = ed_car_framefive.getText().toString();
				// Blank or whitespace-only input only shows a prompt in tv_toast and sends
				// nothing.
				if(verify_num.trim().equals("")){
					tv_toast.setText("请输入车架号后五位");
				}else{
					// An empty uid is treated as not logged in, so no request is sent.
					if(Preferences.getInstance(context).getUid().equals("")){
						MyToast.show(context, "未登录,请先登录");
					}else{
						sendVerify(verify_num);
					}
				}
			}
			
			
			break;

		default:
			break;
		}
	
	}
	@Override
	public void setErrorCode(int state, Object data, int urlId, int connectionId) {
		
	}
	@Override
	public void setRightData(Object data, int urlId, int connectionId) {
		// Sets what to the connection id, so the handler on the main thread can tell the verify
		// reply from the add-info reply.
		Message msg = new Message();
		msg.what = connectionId;
		msg.obj = data;
		handler.sendMessage(msg);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// onDestroy clears context, so replies arriving after the screen is gone are dropped
			// here.
			if (context == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				String json = (String) msg.obj;
				String result = StringTools.getJson2Str(json, "returnCode");
				
				// A reply without "returnCode" matches no branch but still dismisses progress
				// below.
				if(result!=null){
					if (result.equals("000")) {
						String points = StringTools.getJson2Str(json,"points");
						Intent intent = new Intent(context, CarListActivity.class);
						Constants.isRefRefresh = true;
						intent.putExtra("points", "" + points);
						// CLEAR_TOP finishes the activities above an existing CarListActivity in
						// the task, so this screen does not stay in the back stack.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						overridePendingTransition(
								R.anim.slide_left_in,R.anim.slide_left_out);
						finish();
					}else if (result.equals("001")) {
						tv_toast.setText("您添加车辆已达上线");
					}else if (result.equals("002")) {
						tv_toast.setText("您已绑定了该车");
					}else if (result.equals("003")) {
						tv_toast.setText("您的车被他人绑定");
					}
					else if (result.equals("005")) {
						tv_toast.setText("车架号后五位输入错误");
					}
					else {
						MyToast.show(context, "添加失败,请稍后再试...");
					}
				}
				dismissProgress();
				break;
			case 2:
				String json2 = (String) msg.obj;
				// A missing "resultCode" becomes "", so none of the checks below match and only
				// the progress is dismissed.
				String resultCode = StringTools.getJson2Str(json2,"resultCode");
				if(resultCode == null){
					resultCode = "";
				}
				if(resultCode.equals("000")){
					// Here points is read as an int, unlike case 1, which reads it as a string.
					int points = StringTools.getJson2Int(json2, "points");
					Intent save = new Intent(context,
							CarListActivity.class);
					Constants.isRefRefresh = true;
					save.putExtra("points", "" + points);
					save.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(save);
					overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
					finish();
				}else if(resultCode.equals("001")){
					Toast.makeText(context, "用户添加车辆已达上线", Toast.LENGTH_LONG).show();
				}else if(resultCode.equals("002")){
					Toast.makeText(context, "车辆已被自己绑定", Toast.LENGTH_LONG).show();
				}else if(resultCode.equals("003")){
					Toast.makeText(context, "车辆已被他人绑定", Toast.LENGTH_LONG).show();
				}
				dismissProgress();
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onDestroy() {
		// Nulling context makes the handler ignore late replies.
		context = null;
		action = null;
		System.gc();
		super.onDestroy();
	}
}
