/*
 * Lets the user appeal when a plate or frame number has already been added elsewhere: they enter a
 * real name and pick two certificate photos, then submit them as a multipart POST. onClick routes
 * taps, and showPickDialog opens the camera or the gallery. onActivityResult decodes the result
 * and rotates it into whichever ImageView currentImgView points at, and showImg sets the
 * isFront/isBehind flags that the submit check requires. doUploadAppeal writes each view's drawing
 * cache to a JPEG in the cache directory and posts it, and the response reaches onSuccess or
 * onFailure. currentImgView must be set before a picker opens, because the result is drawn into
 * it.
 */
package com.pingan.carowner.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.entity.Code;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.DomXMLReader;
import com.pingan.carowner.util.FilesFilter;
import com.pingan.carowner.util.NumberConvert;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MyToast;
import com.pingan.carowner.lib.ui.dialog.MMAlert;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.paframe.util.log.PALog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.SocketException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class AbnormalAppealActivity extends BaseUserActivity implements View.OnClickListener{
	/**
	 * Request codes that let onActivityResult tell a camera capture from a gallery pick.
	 */
	public static final int REQUEST_TAKEPHOTO = 1;
	public static final int REQUEST_GALLERY = 2;
	public static final int IMG_WIDTH = 250;
	/**
	 * Cache subdirectory for the JPEGs to upload; it is deleted and recreated on every submit.
	 */
	public static final String TEMP_APPEAL="temp_appeal";
	/**
	 * Intent extra read for the phone number when the database lookup for the current uid returns
	 * an empty value.
	 */
	public static final String PHONENUM="phoneNum";
	public static final String TYPE="type";
	private EditText username;
	String carNo;
	/**
	 * represeType is sent to the server as is; any value other than "1" (including null) switches
	 * the screen to the driving-licence wording in onCreate.
	 */
	String frageNo;
	String represeType;
	/**
	 * Set to true by showImg once a decoded image is shown in the matching view; the submit check
	 * needs both before uploading.
	 */
	boolean isBehind;
	boolean isFront;
	
	private ImageView imgViewBehind;
	private ImageView imgViewFront;
	/**
	 * Target view for the next picked photo, assigned in onClick just before showPickDialog.
	 */
	private ImageView currentImgView;
	private View tip_name,tip_behind,tip_front;
	private TextView tv_titleTip;
	private TextView tv_certificate_front;
	private TextView tv_certificate_behind;
	
	/**
	 * start_time is taken on every submit tap and end_time on a resultCode of 1; their difference
	 * in milliseconds is reported as the "time" analytics value.
	 */
	private long start_time;
	private long end_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_abnormal);
		// init must run first because the title and label views it binds are written below.
		init();		
		carNo = getIntent().getStringExtra("carNo");
		frageNo = getIntent().getStringExtra("frageNo");
		represeType=getIntent().getStringExtra("type");
		// Without type "1", the title names the plate when it is non-empty, else the frame number;
		// if both are empty the layout's own title text stays.
		if(represeType==null||!represeType.equals("1")){
			if(carNo!=null&&!"".equals(carNo)){
				tv_titleTip.setText(carNo+"已经被添加(很有可能是您的亲友无意间操作),您可以先向身边的亲友核实,也可以提供车辆的有效行驶证正反面照片,我们将尽快为您处理.");
			}else if(frageNo!=null&&!"".equals(frageNo)){
				tv_titleTip.setText("车架号"+frageNo+"已经被添加,(很有可能是您的亲友无意间操作),也可以提供车辆的有效行驶证正反面照片,我们将尽快为您处理.");
			}
			tv_certificate_front.setText("行驶证正面照");
			tv_certificate_behind.setText("行驶证反面照");
		}
		
		// The name tip is hidden while the field has focus and reappears only if the field is left
		// empty.
		username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tip_name.setVisibility(View.INVISIBLE);
				} else {
					String uname= username.getText().toString();
					if (TextUtils.isEmpty(uname)) {
						tip_name.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	
	
	/**
	 * Binds the views, registers this activity as the click listener for the buttons and both
	 * photo slots, and hides the three validation tips.
	 */
	private void init() {
		tv_titleTip=(TextView)findViewById(R.id.tv_titleTip);
		tv_certificate_front=(TextView)findViewById(R.id.tv_certificate_front);
		tv_certificate_behind=(TextView)findViewById(R.id.tv_certificate_behind);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.s_appeal);
		findViewById(R.id.ignore).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		imgViewFront=(ImageView)findViewById(R.id.certificate_front);
		imgViewFront.setOnClickListener(this);
		imgViewBehind=(ImageView)findViewById(R.id.certificate_behind);
		imgViewBehind.setOnClickListener(this);
		findViewById(R.id.appeal_explain).setOnClickListener(this);
		username = (EditText)findViewById(R.id.username);
		tip_name=findViewById(R.id.tip_name);
		tip_name.setVisibility(View.INVISIBLE);
		tip_behind=findViewById(R.id.tip_behind);
		tip_behind.setVisibility(View.INVISIBLE);
		tip_front=findViewById(R.id.tip_front);
		tip_front.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		int id= v.getId();
		Intent carDetailIntent;
		Intent intent;
		switch (id) {
		case R.id.submit:
			start_time = System.currentTimeMillis();
			String uname = username.getText().toString();
			// Checks run in order (name, back photo, front photo), and only the first missing
			// item's tip is shown; the upload starts only when all three pass.
			if (TextUtils.isEmpty(uname)) {
				tip_name.setVisibility(View.VISIBLE);
			}else if(!isBehind){
				tip_behind.setVisibility(View.VISIBLE);
			}else if(!isFront){
				tip_front.setVisibility(View.VISIBLE);
			}else{
				doUploadAppeal();
			}
			break;
		case R.id.certificate_front:
			currentImgView=imgViewFront;
			showPickDialog();
			break;
		case R.id.certificate_behind:
			currentImgView=imgViewBehind;
			showPickDialog();
			break;
		case R.id.appeal_explain:
			Intent explain = new Intent(this, AbnormalExplain.class);
			startActivity(explain);
			break;
		// With the "html" login method, skipping goes to the web view; otherwise it marks the user
		// logged in and returns to the car list, clearing activities above it.
		case R.id.ignore:
			if(Constants.ToLogin_method.equals("html")){
				carDetailIntent = new Intent(this, ReFreshPhonegapWebViewActivity.class);
				startActivity(carDetailIntent);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}else{
				intent = new Intent(this, CarListActivity.class);
				Preferences.getInstance(this).setLogin(true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("points", "0");
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}
	
	/**
	 * Created lazily and reused across submits; the 25-second timeout is reapplied before each
	 * post.
	 */
	private AsyncHttpClient asyncHttpClient;
	private void doUploadAppeal() {
		showProgress();
		String uid = Preferences.getInstance(getApplicationContext()).getUid();
		String phoneNum = DBManager.queryPhoneNum(uid);
		Log.v("aaa", phoneNum+"  电话号码来啦");
		if(TextUtils.isEmpty(phoneNum)){
			phoneNum = getIntent().getStringExtra(PHONENUM);
		}
		String uname= username.getText().toString();
		if(asyncHttpClient==null){
			asyncHttpClient = new  AsyncHttpClient();
		}
		asyncHttpClient.setTimeout(25000);
		RequestParams params = new RequestParams();
		params.add("aopsID", uid);
		params.add("realName", uname);
		params.add("represeType",represeType);
		FileOutputStream fos=null;
		FileOutputStream fos_font=null;
		// Wiping the directory first leaves only this submit's two files in it.
		File tempImgDir = new File(getCacheDir(),TEMP_APPEAL);
		if(tempImgDir.exists()){
			if(tempImgDir.isDirectory()){
				File[] fs = tempImgDir.listFiles();
				for(File f:fs){
					f.delete();
				}
			}
			tempImgDir.delete();
		}
		tempImgDir.mkdirs();
		FileNameMap mimetype = URLConnection.getFileNameMap();  
		String contentType;
		try {
			File file = null;
			String prefix="behindFile";
			// The drawing cache captures the view as rendered, so the uploaded image has the
			// view's size, not the original photo's resolution.
			imgViewBehind.setDrawingCacheEnabled(true);  
			Bitmap b = imgViewBehind.getDrawingCache();  
			// createTempFile with a null suffix gives the file a ".tmp" ending, and the content
			// type is looked up from that name.
			file = File.createTempFile(prefix, null,tempImgDir);  
			 fos=new FileOutputStream(file);  
			 b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			 contentType = mimetype.getContentTypeFor("file://" + file.getAbsolutePath());
			 params.put("backImage", file, contentType);
			 
			 prefix="frontFile";
			 imgViewFront.setDrawingCacheEnabled(true);  
			 b = imgViewFront.getDrawingCache();  
			 // The front image is attached only when its view yields a drawing cache; otherwise
			 // the request carries no faceImage part.
			 if(b!=null){
				 file = File.createTempFile(prefix, null,tempImgDir);  
				 fos_font=new FileOutputStream(file); 
				 b.compress(Bitmap.CompressFormat.JPEG, 100, fos_font);
				 contentType = mimetype.getContentTypeFor("file://" + file.getAbsolutePath());
				 params.put("faceImage", file, contentType);
			 }
		} catch (IOException e) {
			MyToast.showCenterToast(this,R.string.error_appeal_submit);
			e.printStackTrace();
			PALog.v("fan", e.toString());
			dismissProgress();
			return;
		}finally{
			if(fos!=null){
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fos_font!=null){
				try {
					fos_font.flush();
					fos_font.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Both callbacks forward to this activity's methods; a failure is always reported with
		// code -1, whatever the HTTP status was.
		asyncHttpClient.post(this, Constants.URL_APPEAL, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				AbnormalAppealActivity.this.onSuccess(responseBody);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				AbnormalAppealActivity.this.onFailure(-1, error);
			}
		});
	}
	
	/**
	 * Option index 0 takes a photo with the camera and index 1 picks one from the gallery; other
	 * indices do nothing.
	 */
	private void showPickDialog(){
		String imgPicktTitle = getString(R.string.pick_dialog_title);
		MMAlert.showAlert(this, imgPicktTitle, getResources().getStringArray(R.array.picks_pics_item), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							try {
								// The camera needs an output URI, so an empty MediaStore row is
								// inserted first; if that throws, a file named "abnormal" in the
								// external storage root is used instead, provided storage is
								// mounted.
								imageFileUri = getContentResolver().insert(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
							} catch (Exception e1) {
								try {
									PALog.v("fan", e1.toString());
									//有些手机不能插入到相册,在这里尝试一下放到sdcard自定义目录
									String state = Environment.getExternalStorageState();  
									if (Environment.MEDIA_MOUNTED.equals(state)) {  
									     File sdcardDir = Environment.getExternalStorageDirectory();    
									     File temp = new File(sdcardDir, "abnormal"); 
									     imageFileUri = Uri.fromFile(temp);
									}
								} catch (Exception e2) {
									PALog.v("fan", e2.toString());
									MyToast.showCenterToast(AbnormalAppealActivity.this, R.string.cant_insert_album);
									break;
								}
							}
							try {
								// A null URI (insert returned null, or storage not mounted) is
								// turned into an exception so that the single catch below shows
								// the album toast.
								if(imageFileUri==null){
									throw new Exception();
								}
								Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
								// The capture intent is launched only if some app can handle it;
								// otherwise a "no camera app" toast is shown.
								if(Tools.isIntentSafe(AbnormalAppealActivity.this, intentCamera)){
									startActivityForResult(intentCamera, REQUEST_TAKEPHOTO);	
								}else {
									MyToast.showCenterToast(AbnormalAppealActivity.this, R.string.dont_have_camera_app);
								}
							} catch (Exception e1) {
								PALog.v("fan", e1.toString());
								MyToast.showCenterToast(AbnormalAppealActivity.this, R.string.cant_insert_album);
							}
							break;
						case 1:
							Intent intentPick = new Intent(Intent.ACTION_PICK);
							intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							startActivityForResult(intentPick,REQUEST_GALLERY);
							break;
						default:
							break;
						}
					}
		});
	}
	
	/**
	 * Kept as a field because the camera writes to this URI; onActivityResult reads it back for
	 * REQUEST_TAKEPHOTO.
	 */
	protected Uri imageFileUri;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed pickers leave the current image and flags unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri cUri=null;
		switch (requestCode) {
		case REQUEST_TAKEPHOTO:
			cUri=imageFileUri;
			break;
		case REQUEST_GALLERY:
			if(data!=null){
				// Gallery results are converted to a file and checked as an image; a non-image
				// gets a format toast and nothing is shown.
				if(FilesFilter.isImage(FilesFilter.URIChangeFile(this, data.getData()))){
					cUri=data.getData();
				}else{
					cUri=null;
					Tools.showToast(this, "图片格式不对,请选择正确的图片");
				}
			}
			break;
		default:
			break;
		}
		String picPath=null;
		if(cUri!=null){
			picPath=Tools.getPicPathFromUri(cUri, this);
		}else{
			return;
		}
		// The rotation is read from the picture's EXIF data when a path resolved; with no path it
		// stays 0 and no rotation is applied.
		int degree = 0;
		if(!TextUtils.isEmpty(picPath)){
			degree = Tools.readPictureDegree(picPath); 
		}
		Matrix matrix = new Matrix();
		if(degree!=0)
			matrix.preRotate(degree);
		PALog.v("fan", "imageFileUri != null--picPath="+picPath);
		// Comparing the drawable before and after showImg tells whether a new bitmap was actually
		// set, since showImg returns early on a failed decode; only then is the shown bitmap
		// rotated by the EXIF angle.
		Drawable before = currentImgView.getDrawable();
		showImg(picPath);
		Drawable shown = currentImgView.getDrawable();
		if(degree!=0 && shown!=before && shown instanceof BitmapDrawable){
			Bitmap bm = ((BitmapDrawable) shown).getBitmap();
			currentImgView.setImageBitmap(Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true));
		}
	}



	/**
	 * Decodes in two passes: the first reads only the bounds, the second decodes a subsampled
	 * bitmap.
	 */
	private void showImg(String picPath) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(picPath, option);
		int bmWidth = option.outWidth;
		int bmHeight = option.outHeight;
		ViewGroup.LayoutParams lp=currentImgView.getLayoutParams();
		float scale=this.getResources().getDisplayMetrics().density;
		int width=DeviceInfoUtil.getWidth(this);
		option.inJustDecodeBounds=false;
		option.inPurgeable=true;//当系统内存不够时，该位图能否被保存至硬盘，以便之后再次需要它的时候，再对原图进行读取。
		option.inScaled=true;
		//原图较短边除以想要显示图片的宽度，就是缩小比例。
		int size=(bmWidth>bmHeight?bmHeight:bmWidth)/(width);
		option.inSampleSize = size;
		Bitmap dbm = BitmapFactory.decodeFile(picPath, option);
		if(dbm==null){
			Tools.showToast(this, "图片格式不对,请选择正确的图片");
			return;
		}
		int size1 = dbm.getRowBytes() * dbm.getHeight();
		PALog.v("fan", "imageFile size="+size1);
		// Copying the width into the height makes the view square.
		lp.height=lp.width;
		currentImgView.setLayoutParams(lp);
		currentImgView.setImageBitmap(dbm);
		currentImgView.requestLayout();
		// The flag follows the target view, so any view other than the back slot counts as the
		// front.
		if(currentImgView==imgViewBehind){
			isBehind=true;
		}else{
			isFront=true;
		}
	}
	
	/**
	 * Clears both images before the views are released, dropping the references to their bitmaps.
	 */
	@Override
	protected void onDestroy() {
		imgViewBehind.setImageDrawable(null);
		imgViewFront.setImageDrawable(null);
		imgViewFront=null;
		imgViewBehind=null;
		super.onDestroy();
	}
	 
	/**
	 * Errors that are I/O exceptions (sockets, connect timeouts) go to the HTTP-error handler;
	 * anything else, such as a JSONException from onSuccess, goes to the unknown-error handler.
	 */
	public void onFailure(int statusCode, Throwable error) {
		PALog.v("AbnormalAppealActivity", "onFailure:"+error.toString());
		if (error instanceof SocketException || error instanceof IOException || error instanceof ConnectTimeoutException) {
			onHttpErrorListener(statusCode);
		}
		else{
			onUnknowErrorListener(statusCode);
		}
	}
	
	/**
	 * Decodes the body with the platform default charset and parses it as JSON; unparsable JSON
	 * goes to onFailure with code -1.
	 */
	private void onSuccess(byte[] responseBody) {
		String result = new String(responseBody);
		try {
			String resp = new String(result);
			PALog.v("http", resp);
			JSONObject jsonObject = new JSONObject(resp);
			try {
				// If error_code is present, its message is looked up in the assets file
				// error_code.xml, falling back to the unknown-error string, and is passed to the
				// error-code handler.
				String  error_Code=jsonObject.getString("error_code");
				String back_msg=MainApplication.getInstance().getResources().getString(R.string.error_unknow);
				InputStream inputStream = MainApplication.getInstance().getResources().getAssets().open("error_code.xml");
				List<Code> listCode = DomXMLReader.readXML(inputStream);
				for (int i = 0; i < listCode.size(); i++) {
					if (error_Code.equals(listCode.get(i).getId())) {
						back_msg = listCode.get(i).getMsg();
						break;
					}
				}
				PALog.e("appeal","errorCode:"+resp);
				OnErrorCodeListener.ErrorCode errorCode = new OnErrorCodeListener.ErrorCode(-1,NumberConvert.stringToInt(error_Code), back_msg);
				onErrorCodeListener(errorCode);
			} catch (Exception e) {
				int resultCode=NumberConvert.stringToInt(jsonObject.getString("resultCode"));
				// resultCode 0 means the submission failed: the left button returns to the car
				// list, and the right one only calls dismissLoadingDialog.
				if(resultCode==0){	
					dismissProgress();
					MessageDialogUtil.showAlertDialog(this, getString(R.string.dialog_defalut_title), "提交失败", "确定", "返回");
					MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {

						@Override
						public void onClick() {	
							Intent intent = new Intent(AbnormalAppealActivity.this, CarListActivity.class);
							Preferences.getInstance(AbnormalAppealActivity.this).setLogin(true);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						}
					});
					MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {

						@Override
						public void onClick() {	
							MessageDialogUtil.dismissLoadingDialog();	
						}
					});
				}
				else if(resultCode==1){
					dismissProgress();
					HashMap<String, Object> timeMap = new HashMap<String, Object>();
					end_time = System.currentTimeMillis();
					timeMap.put("time", (end_time - start_time) + "");
					TalkingdataCommon.addTalkData(this,"eAbnormalAppeal","异常申述", timeMap);
					Constants.isRefRefresh=true;
					MessageDialogUtil.showAlertDialog(this, "温馨提示", "您的申诉已经提交，我们将尽快为您处理", "确定", "");
					MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
	
						@Override
						public void onClick() {	
							if(Constants.ToLogin_method.equals("html")){
								Intent carDetailIntent = new Intent(AbnormalAppealActivity.this, ReFreshPhonegapWebViewActivity.class);
								startActivity(carDetailIntent);
								finish();
								overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
							}else{
								Intent carDetailIntent = new Intent(AbnormalAppealActivity.this, CarListActivity.class);
								Preferences.getInstance(AbnormalAppealActivity.this).setLogin(true);
								carDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(carDetailIntent);
								finish();
								overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
							}
						}
					});
				}
				else if(resultCode==2){
					dismissProgress();
					new MyToast().showToast(this, "网络请求超时，请稍后再试");
				}
				else if(resultCode==3){
					dismissProgress();
					new MyToast().showToast(this, "未绑定证件号,无需申诉");
				}
				else{
					dismissProgress();
					MyToast.showCenterToast(this, R.string.appeal_request_fail);
				}
			} 
		} catch (JSONException e) {
			PALog.e("AbnormalAppealActivity", "-----------json error---------"+e.toString());
			onFailure(-1, e);
		}
	}
	
}
