/*
 * Collects the frameNo and engineNo values for a car that is being added, supplemented or edited,
 * and sends them to the server through a CarInfoAction whose callbacks this activity implements.
 * onCreate reads the launch extras and picks either the edit layout or the add layout. The finish
 * button and the bottom bar choose a request from isUpdateInfo, carNo and carCertifiType, and the
 * matching listener hides progress, logs the elapsed time and navigates. The fields can also be
 * filled by recognition from a camera capture or a gallery image, which runs on a background
 * thread. A delayed handler message later copies Constants.vehicle_reg and Constants.engine_reg
 * into the fields, and other static Constants fields carry navigation state between screens.
 */
package com.pingan.carowner.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.AllCapTransformationMethod;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.http.action.CarInfoAction;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.KeyboardUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.vehicle_recog.CameraActivity;
import com.pingan.carowner.vehicle_recog.ReCogData;
import com.pingan.carowner.widget.MyToast;
import com.pingan.carowner.lib.ui.dialog.MMAlert;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered in initAction as the listener for add, add-info, update and error callbacks, so the
 * answer to each request arrives in one of the listener overrides below.
 */
public class AddCarMsgActivity extends BaseUserActivity implements
		CarInfoAction.addCarInfoListener, CarInfoAction.AddCarListener,
		View.OnClickListener,CarInfoAction.UpdateCarInfoListener {

	private EditText ed_car_chejia;
	private EditText ed_car_fadongji;
	private TextView tv_next, tv_toast, tv_driver_cardNo, tv_chejia;
	private RelativeLayout lay_bottom;
	public static final String CAR_CODE = "car_code";
	public static final String NEED_LOADINFO = "loadinfo";
	private Button btn_finish;
	private String carId;
	private ImageView img;

	

	private KeyboardUtil keyboard;
	private KeyboardView keyboardView;

	private TextView tv_right;
	private CarInfoAction carInfo;

	/**
	 * carNo is the plate from the launch intent, and an empty string selects the unplated flow.
	 * chejiahao holds the value sent and stored as frameNo, and fadongji the one for engineNo.
	 * Both are read again from the fields on each finish tap and reused by the result listeners.
	 */
	String carNo, chejiahao, fadongji,carCertifiType;

	private Context context;

	private TextView tv_img_chejia;
	private TextView tv_img_fadongji;

	PopupWindow popupWindow;

	private TextView tv_title;

	private String selectPath;
	boolean isopen = true;
	/*识别按钮点击*/
	public boolean selected_Recog = false;
	/**
	 * Set from the isUpdateInfo extra. It switches onCreate to the edit layout and makes the
	 * finish button send doupdatecar instead of an add request.
	 */
	private boolean isUpdateInfo = false;
	/**
	 * Passed unchanged to every doaddCarInfo call.
	 */
	boolean ignoreVerify = false;

	/* 用于计算时间的开始时间和结束时间 */
	private long start_time;
	/**
	 * start_time is set just before an add request. The listeners subtract it from end_time and
	 * report the difference in milliseconds as the time value of the analytics event.
	 */
	private long end_time;
	/**
	 * When true, a successful doaddCarInfo stores the plate in Preferences and raises
	 * Constants.fromAddCarToQBF instead of opening the car list. It is also handed to
	 * DataDealUtils.setQBF before dealCarVerify runs.
	 */
	private boolean reportQBF=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_carmsg_main);
		context = this;
		// init must run before the intent is read, because the following steps write into the
		// views it looks up.
		init();
		initAction();

		Intent come = getIntent();
		carNo = come.getStringExtra("carNo");
		reportQBF=come.getBooleanExtra("reportQBF", false);
		// Constants.from is static, so this origin is still set when onPause checks it.
		Constants.from=come.getStringExtra("from");
		ignoreVerify = come.getBooleanExtra("ignoreVerify", false);
		// Only a non-null empty plate selects the unplated layout, which hides the bottom bar and
		// marks the frame number as required. A missing extra (null) takes the other branch.
		if (carNo != null && "".equals(carNo)) {// 没有车牌号,则不显示添加按钮
			tv_toast.setVisibility(View.INVISIBLE);
			tv_driver_cardNo.setText("未上牌");
			btn_finish.setText("添加");
			tv_chejia.setText("车架号*");
			lay_bottom.setVisibility(View.GONE);
		} else {// 显示
			tv_toast.setVisibility(View.VISIBLE);
			tv_driver_cardNo.setText(carNo);
			lay_bottom.setVisibility(View.VISIBLE);
		}

		// Missing frameNo and engineNo extras become empty strings before they fill the fields.
		chejiahao = come.getStringExtra("frameNo") == null ? "" : come
				.getStringExtra("frameNo");
		fadongji = come.getStringExtra("engineNo") == null ? "" : come
				.getStringExtra("engineNo");
		ed_car_chejia.setText(Tools.changeText(chejiahao));
		ed_car_fadongji.setText(fadongji);
		Tools.changeEditText(ed_car_chejia);
		isUpdateInfo = come.getBooleanExtra("isUpdateInfo", false);
		carId = getIntent().getStringExtra("carId");
		carCertifiType=getIntent().getStringExtra("carCertifiType");

		if (isUpdateInfo) {// 从车辆列表详情判读有没有进入改页面
			
			// A certified car, with carCertifiType "1", gets unfocusable fields, and the finish
			// handler then only closes the screen.
			if("1".equals(carCertifiType)){
				ed_car_chejia.setFocusable(false);
				ed_car_fadongji.setFocusable(false);
			}else{
				ed_car_chejia.setFocusable(true);
				ed_car_fadongji.setFocusable(true);
				
			}
			
			
			
			img.setVisibility(View.VISIBLE);
			tv_title.setText("车辆信息");
			tv_next.setText("删除车辆");
			btn_finish.setText("保存");
		} else {
			ed_car_chejia.setFocusable(true);
			ed_car_fadongji.setFocusable(true);
			img.setVisibility(View.GONE);
			tv_title.setText("补充车辆信息");
			tv_next.setText("下次补充");
			btn_finish.setText("完成");
		}
		
		
   
		
	}

	@Override
	protected void onPause() {
		super.onPause();
 
		// Runs on every pause, not only on back. While the origin is RegisterStep2, the user is
		// marked logged in and MainActivity is started with CLEAR_TOP. Setting from to shw before
		// the start keeps a later pause from repeating this.
		if(null != Constants.from 	&& Constants.from.equals("RegisterStep2")){
			// 当在注册车辆画面退回的时候需要判跳转
			Preferences.getInstance(getApplicationContext()).setLogin(true);
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			Constants.from = "shw";
			startActivity(intent);
		} 
	}

	private void initAction() {
		// One CarInfoAction serves every request from this screen, and each setter routes one kind
		// of callback to the overrides below.
		carInfo = new CarInfoAction(this);
		carInfo.setErrorCodeListener(this);
		carInfo.setHttpErrorListener(this);
		carInfo.setUnKnowErrorListener(this);
		carInfo.setAddCarListener(this);
		carInfo.setaddCarInfoListener(this);
		carInfo.setupdateInfoListener(this);

	}

	/**
	 * 手动输入和照相识别
	 * 
	 **/
	public void selectType() {
		// Item 0 opens CameraActivity with request code 1, and item 1 opens a chooser for any
		// image with request code 2. onActivityResult tells the two sources apart by these codes.
		MMAlert.showAlert(this, "选择图片",
				getResources().getStringArray(R.array.picks_pics_item), null,
				new MMAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {

						case 0:// 启动相机识别
							selected_Recog = true;
							Intent intent = new Intent(AddCarMsgActivity.this,CameraActivity.class);
							startActivityForResult(intent, 1);
							break;
						case 1:// 照片识别
							selected_Recog = true;
							Intent innerIntent = new Intent(
									Intent.ACTION_GET_CONTENT);
							innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
							innerIntent.setType("image/*");
							Intent wrapperIntent = Intent.createChooser(
									innerIntent, "Select Picture");
							startActivityForResult(wrapperIntent, 2);
							break;
						}
					}
				});

	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setBackgroundResource(R.drawable.vehicle_recog);
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selected_Recog = true;
				selectType();
			}
		});
		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		keyboardView.setVisibility(View.GONE);
		keyboard = new KeyboardUtil(this, this, keyboardView);
		tv_toast = (TextView) findViewById(R.id.tv_toast);

		tv_driver_cardNo = (TextView) findViewById(R.id.tv_driver_cardNo);
		ed_car_chejia = (EditText) findViewById(R.id.ed_car_chejiahao);
		ed_car_fadongji = (EditText) findViewById(R.id.ed_car_fadongji);
		// The transformation only changes how the text is shown, so the finish handler still
		// upper-cases the text it sends.
		ed_car_chejia.setTransformationMethod(new AllCapTransformationMethod());
		ed_car_fadongji.setTransformationMethod(new AllCapTransformationMethod());
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);

		tv_chejia = (TextView) findViewById(R.id.tv_chejia);

		lay_bottom = (RelativeLayout) findViewById(R.id.lay_bottom);

		tv_img_chejia = (TextView) findViewById(R.id.img_chejia);
		tv_img_fadongji = (TextView) findViewById(R.id.img_fadongji);
		tv_img_chejia.setOnClickListener(this);
		tv_img_fadongji.setOnClickListener(this);
		tv_next = (TextView) findViewById(R.id.next_add);

		img = (ImageView) findViewById(R.id.img);

		lay_bottom.setOnClickListener(this);
		Tools.changeEditText(ed_car_chejia);

		ed_car_fadongji.setOnClickListener(this);
		ed_car_chejia.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_chejia:
			Tools.hideKeyboard(context, v);
			Tools.showPopImage(context, R.drawable.frameno_bm, v);
			break;
		case R.id.img_fadongji:
			Tools.hideKeyboard(context, v);
			Tools.showPopImage(context, R.drawable.engineno_bm, v);
			break;

		case R.id.btn_finish://完成
			// A certified car cannot be changed here, so finish only closes the screen and sends
			// nothing.
			if(carCertifiType!=null&&"1".equals(carCertifiType)){
				finish();
				return;
			}
			Constants.from="shw";
			// The frame number loses every space and is upper-cased. The engine number is only
			// upper-cased, so its spaces stay.
			chejiahao = ed_car_chejia.getText().toString().toUpperCase().replace(" ", "");
			fadongji = ed_car_fadongji.getText().toString().toUpperCase();
			String aposId = Preferences.getInstance(this).getUid();

			// In edit mode, two empty fields skip checkframeNo and the update is sent at once. Any
			// input must pass checkframeNo first.
			if (isUpdateInfo) {// 修改车辆信息详情页面
				if(chejiahao.equals("")&&fadongji.equals("")){
					showProgress();
					carInfo.doupdatecar(aposId, carId, chejiahao, fadongji, "");
				}else{
					if (Tools.checkframeNo(context, chejiahao, fadongji)) {
						showProgress();
						carInfo.doupdatecar(aposId, carId, chejiahao, fadongji,
								"");
					}
				}
			} else {// 补充车辆信息和添加车辆
				// An unplated car always needs checkframeNo and is sent through doAddCar with an
				// empty plate. Constants.CarNo records which plate this request used.
				if (carNo.equals("")) {
					Constants.CarNo="";
					if (Tools.checkframeNo(context, chejiahao, fadongji)) {
						showProgress();
						start_time=System.currentTimeMillis();
						carInfo.doAddCar(aposId,"", chejiahao, fadongji);
					}
				} else {
					start_time=System.currentTimeMillis();//开始时刻
					Constants.CarNo=carNo;
					// For a plated car, two empty fields send doaddCarInfo, whose answer goes to
					// onaddCarInfoListener. Filled fields must pass checkframeNo and send
					// doAddCar, which is answered in onAddCarListener. For example, plate "A1"
					// with both fields blank takes the first path.
					if(chejiahao.equals("")&&fadongji.equals("")){
						showProgress();
						carInfo.doaddCarInfo(aposId, carNo, chejiahao, fadongji,ignoreVerify);
					}else{
						if (Tools.checkframeNo(context, chejiahao, fadongji)) {
							showProgress();
							carInfo.doAddCar(aposId,carNo, chejiahao, fadongji);
						}
					}
				}
			}

			break;
		case R.id.lay_bottom://下次补充和删除车辆
			// A non-empty carCertifiType means an existing car, so the bar acts as delete and
			// shows a confirmation whose left button leaves with carId. Otherwise it means
			// supplement later and sends doaddCarInfo with both numbers empty.
			if(carCertifiType!=null&&!"".equals(carCertifiType)){
				MessageDialogUtil.showAlertDialog(context,getString(R.string.dialog_defalut_title),
						"删除车您之前添加该车获得的积分将失效!", "确定","取消");
				MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
					@Override
					public void onClick() {
						TalkingdataCommon.addTalkData(context, "删除车辆", "删除车辆", null);
						Intent backList=new Intent(AddCarMsgActivity.this,CarListActivity.class);
						backList.putExtra("carId", carId);
                       	// When the flow started from Constants.ToAddCarModule[3], the origin flags
                       	// are reset and CarListActivity is started with delCar. Otherwise result
                       	// code 111 with carId goes back to the caller, and the screen closes.
                       	if (Constants.fromWhereToAddCar.equals(Constants.ToAddCarModule[3])) {
                            Constants.from = "pingan";
                            Constants.fromWhereToAddCar="pingan";
                            backList.putExtra("delCar", "delCar");
                            startActivity(backList);
						}else{
							setResult(111, backList);
							finish();
						}
                		DeviceInfoUtil.ActivityExitAnim((Activity)context);
					}
				});
				return;
			}
			showProgress();
			start_time=System.currentTimeMillis();//开始时刻
			carInfo.doaddCarInfo(Preferences.getInstance(this).getUid(),
					carNo, "", "",ignoreVerify);
			break;
		}
	}

	/**
	 * Shows the drawable id in a full-screen focusable popup anchored at the center of mView. The
	 * close button dismisses it.
	 */
	public void showImag(int id, View mView) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.check_view_card_show, null);

		ImageView iv = (ImageView) view.findViewById(R.id.check_card_show);
		ImageView btn = (ImageView) view.findViewById(R.id.check_card_btn);
		iv.setBackgroundResource(id);
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		
        // A background is needed for outside touches to dismiss the popup.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
        
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);

		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			
			
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				popupWindow.dismiss();
			}
		});
	}

	protected void datePickerShow(final TextView textView) {

	}

	/**
	 * 续保返回结果
	 * **/
	@Override
	public void onaddCarInfoListener(String result) {
		// Handles the doaddCarInfo answer. Code "000" closes the screen after either the reportQBF
		// step or opening the car list. Codes "001" to "003" show their toast and keep the screen,
		// as does any other code or a JSON parse failure.
		dismissProgress();
		HashMap<String,Object>timeMap=new HashMap<String,Object>();
		end_time = System.currentTimeMillis();
		// For example, start 1000 and end 3500 log the time as "2500".
		timeMap.put("time", "" + (end_time - start_time));
		TalkingdataCommon.addTalkData(this, "eAddCarInfo", "补充车辆信息", timeMap);
		btn_finish.setClickable(true);
		MessageDialogUtil.dismissLoadingDialog();
		try {
			JSONObject jo = new JSONObject(result);
			String resultCode = jo.optString("resultCode");

			if (resultCode.equals("000")) {
				if(reportQBF){
					Preferences.getInstance(context).setCarNumber(context, carNo);
					Constants.fromAddCarToQBF=true;
				}else{
					// optInt yields 0 when points is absent, so the car list then receives "0".
					int points = jo.optInt("points");
					//返回车辆列表
					Intent save=new Intent(AddCarMsgActivity.this,CarListActivity.class);
					Constants.isRefRefresh=true;
					save.putExtra("points", ""+points);
					save.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(save);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
				finish();
			} else if (resultCode.equals("001")) {
				Toast.makeText(AddCarMsgActivity.this, "用户添加车辆已达上线", Toast.LENGTH_LONG)
						.show();
			} else if (resultCode.equals("002")) {
				Toast.makeText(AddCarMsgActivity.this, "车辆已被自己绑定",
						Toast.LENGTH_LONG).show();
			} else if (resultCode.equals("003")) {
				Toast.makeText(AddCarMsgActivity.this, "车辆已被他人绑定",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 添加车
	 */
	@Override
	public void onAddCarListener(String result) {
		// Handles the doAddCar answer. returnCode "004" opens a dialog offering identity
		// verification for a car already insured, filled with the entered plate and numbers. Any
		// other code goes with the same values to DataDealUtils.dealCarVerify.
		dismissProgress();
		HashMap<String,Object>timeMap=new HashMap<String,Object>();
		end_time = System.currentTimeMillis();
		timeMap.put("time", "" + (end_time - start_time));
		// Both branches log the same event name and differ only in the label, which depends on
		// whether the car is unplated.
		if(carNo.equals("")){
			TalkingdataCommon.addTalkData(this, "eAddCarWithoutCarMark", "添加新车未上牌的车辆", timeMap);
		}else{
			TalkingdataCommon.addTalkData(this, "eAddCarWithoutCarMark", "补充车辆信息", timeMap);
		}
		if(StringTools.getJson2Str(result, "returnCode").equals("004")){
			String str_date = StringTools.getJson2Str(result, "maxPolicyEndTime");
			// Only the first four characters of maxPolicyEndTime reach the message. A
			// ten-character value keeps characters 0 to 3, and a value of four or fewer stays
			// whole.
			if(str_date.length()>4)
				str_date = str_date.substring(0, 4);
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("carNo", carNo);
			map.put("isshow", "show");
			map.put("carValidate", "004");//添加车辆返回标示
			map.put("type", "1");
			map.put("frameNo",chejiahao);
			map.put("engineNo", fadongji);
			DataDealUtils.showCarInfoDlg(this, "车辆 "+ ( (carNo==null || carNo.equals("")) ? "未上牌":carNo ) +" "+str_date+ "年曾在平安投保，您可以进行身份验证，自动添加该投保车辆。",map, carInfo, false);
		}else {
			DataDealUtils.setQBF(reportQBF);
			DataDealUtils.dealCarVerify(this, result, carNo, chejiahao, fadongji,Constants.fromWhereToAddCar);
		}
	}

	@Override
	public void onHttpErrorListener(int connectionId) {
		// Each failure callback hides progress and makes btn_finish clickable again before the
		// base class handles the failure.
		dismissProgress();
		btn_finish.setClickable(true);
		super.onHttpErrorListener(connectionId);
	}

	@Override
	public void onUnknowErrorListener(int connectionId) {
		dismissProgress();
		btn_finish.setClickable(true);
		super.onUnknowErrorListener(connectionId);
	}

	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
		dismissProgress();
		btn_finish.setClickable(true);
		super.onErrorCodeListener(errorCode);
	}

	@Override
	public void onNetAvariableListener() {
		dismissProgress();
		btn_finish.setClickable(true);
		super.onNetAvariableListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("http", "requestCode=" + requestCode);
		// The camera returns recognition bytes in the A_data extra, which the local variable here
		// shadows from the field, and recognition runs on a new thread.
		if (requestCode == 1) {// 启动识别
			if (resultCode == Activity.RESULT_OK) {
				if(data != null){
					showProgress();
					// 识别的数据
					byte[] A_data = data.getByteArrayExtra("A_data");
					new Thread() {
						@Override
						public void run() {
							ReCogData reCogData = new ReCogData(context, A_data);
							reCogData.ReCogPicData();
						}
					}.start();
					// The handler does not wait for the thread. After 2000 ms, message 1 copies
					// whatever Constants.vehicle_reg and engine_reg hold at that moment.
					handler.sendEmptyMessageDelayed(1, 2000);
				}
			}
		} else if (requestCode == 2) {// 相册识别成功
			if (data != null) {
				Uri uri = data.getData();
				Cursor cursor = this.getContentResolver().query(uri, null,
						null, null, null);
				if (cursor == null) {
					selectPath = uri.getPath();
				} else {
					// The data column of the first row is taken as the file path. When the query
					// returns no cursor, no row or no such column, the URI path is used instead.
					int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (cursor.moveToFirst() && column >= 0) {
						String imgPath = cursor.getString(column);
						selectPath = imgPath;
					} else {
						selectPath = uri.getPath();
					}
					cursor.close();
				}
				Log.i("sun", "selectPath----- " + selectPath);
				showProgress();
				// parseImage starts its own recognition thread, and message 2 takes the same copy
				// path as message 1 after 5000 ms.
				parseImage(selectPath);
				handler.sendEmptyMessageDelayed(2, 5000);
			}
		}
	}

	private void parseImage(String path) {
		// 得到数据
		if (!TextUtils.isEmpty(path)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// 设置为true，只读取图片尺寸，不生成Bitmap
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// 设置缩放比例
			options.inJustDecodeBounds = false;
			// Downscales toward a height of about 200 px. A height of 1000 gives 5, and
			// BitmapFactory rounds the sample size down to a power of two, here 4. A height of 150
			// gives 0, which becomes 1.
			int scale = (int) (options.outHeight / (float) 200);
			if (scale <= 0) {
				scale = 1;
			}
			options.inSampleSize = scale;
			// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
			Bitmap scanBitmap = BitmapFactory.decodeFile(path, options);
			if (scanBitmap == null) {
				return;
			}
			// The bitmap is compressed to JPEG at quality 100 and stored in the A_data field, and
			// the new thread reads that field.
			A_data = bitmapToByte(scanBitmap);
			new Thread() {
				@Override
				public void run() {
					ReCogData reCogData = new ReCogData(context, A_data);
					reCogData.ReCogPicData();
				}
			}.start();
		}

	}

	// 将Bitmap转换成byte[]数组
	private byte[] bitmapToByte(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Written by parseImage and read by its recognition thread.
	 */
	private byte[] A_data = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			case 2:
				// Messages 1 and 2 both copy the non-empty recognition results into the fields,
				// passing the frame number through Tools.changeText as onCreate does, and then
				// hide progress. An empty result leaves its field unchanged.
				if (!"".equals(Constants.vehicle_reg)) {
					ed_car_chejia.setText(Tools.changeText(Constants.vehicle_reg));
					ed_car_chejia.invalidate();
				}
				if (!"".equals(Constants.engine_reg)) {
					ed_car_fadongji.setText(Constants.engine_reg);
					ed_car_fadongji.invalidate();
				}
				dismissProgress();
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onupdateCarInfoListener(int resultCode) {
		// Case 0 writes the entered values to the local database before navigating, and for
		// ToAddCarModule[3] or [0] it resets the origin flags and goes back. Case 2 shows a toast,
		// and any other code only hides progress.
		dismissProgress();
		switch (resultCode) {
		case 0://更新成功重新跳转到车辆列表
			DBManager.updateCarInfo(carId,chejiahao,fadongji);//修改成功后，数据库更新
	       	if (Constants.fromWhereToAddCar.equals(Constants.ToAddCarModule[3])||Constants.fromWhereToAddCar.equals(Constants.ToAddCarModule[0])) {
	            Constants.from = "pingan";
	            Constants.fromWhereToAddCar="pingan";
	            onBackPressed();
			}else{
				startActivity(new Intent(context, CarListActivity.class).putExtra("points", "0"));
				finish();
				DeviceInfoUtil.ActivityExitAnim((Activity)context);
			}

			
			break;
		case 2://三项被绑定
			MyToast.show(context, "该车三项已被绑定,不可修改");
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() { 
		// Removing pending messages keeps handleMessage from running after the fields below are
		// set to null.
		handler.removeCallbacksAndMessages(null);
		context = null;
		carInfo=null;
		ed_car_chejia=null;
		ed_car_fadongji=null;
		keyboard=null;
		
		keyboardView=null;
		System.gc();
		super.onDestroy();
	}
}
