/*
 * Shows and edits the signed-in user's profile: avatar, nickname, real name, sex, birth date,
 * region, email, phone, delivery address, QR code and identity verification. getDate and
 * initAuthStatus read profile rows from the local database on every onResume. Edits come back two
 * ways: through onActivityResult, which writes the returned value with DBManager.update before
 * touching the view, or through the MyAccountAction and MyBaseAction callbacks this class
 * implements. The avatar runs pick or capture, then crop, then a background upload whose outcome
 * reaches the main thread through the Handler "my", then a server report whose callback copies the
 * file into place. Values such as birth, region and curdate are kept on the instance between a
 * request and its callback, so each callback reads what its request last stored.
 */
package com.pingan.carowner.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.lib.extra.zxing.CaptureActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.lib.ui.datapicker.MyDatePicker;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.entity.Owner;
import com.pingan.carowner.http.action.MyAccountAction;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.http.action.QiniuUpload;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.mydistributionadress.MyDistributionAdressActivity;
import com.pingan.carowner.share.ShareSinaTool;
import com.pingan.carowner.util.DownLoadImg;
import com.pingan.carowner.util.FilesFilter;
import com.pingan.carowner.util.GaoDeLocation;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.TakePhoto;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MyToast;
import com.pingan.carowner.lib.ui.dialog.MMAlert;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.driverway.service.AMapLocationService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的模块(我的--资料)
 */
public class MyMessageActivity extends BaseUserActivity implements View.OnClickListener,
        MyBaseAction.UpdateHeadImgSuccessListener, MyAccountAction.UpdateDistrictListener, MyBaseAction.LogoutListener,
        MyAccountAction.UpdateBirthListener, MyBaseAction.GetuntokenListener, MyBaseAction.GetBaseInfoListener {

    private RelativeLayout rel_name, rel_sex, rel_happyday,
            rel_email, addressRayout,
            mybarcodeRayout ,myphoneRayout ;
    private TextView  tv_name, tv_sex,tv_scan,
            tv_email, tv_title, phonenum_textview;
    private LinearLayout rel_nichen, rel_my_head, rel_diqu;
    private TextView tv_diqu, tv_birth, tv_neichen;
    private Button btn_exit;
    private File sdCard;
    private ImageView img_head;
    String fileName;
    /**
     * Last decoded avatar bitmap, replaced each time the copy at SDCARD_PATH + fileName is read
     * again.
     */
    Bitmap photo;
    private Context ctx;
    /**
     * User id read once in onCreate and used as the database filter, the upload key prefix and the
     * preference key for the upload token.
     */
    private String aopsId;
    /**
     * Set to the upload folder when the avatar row is tapped; takePhoto's camera branch extends it
     * to the file path itself.
     */
    private String ownerPath;
    private String uploadPath;
    private MyAccountAction accountAction;
    private MyBaseAction baseAction;
    private List<Owner> lst = new ArrayList<Owner>();
    private String phonenum;
    /**
     * Set in onCreate; onGetuntokenListener reports the elapsed milliseconds since this moment.
     */
    private long start_time;
    private long end_time;

    private LinearLayout ll_car_verify_item,  ll_is_Verify;
    private TextView pa_is_verify_txt;
    private ImageView img_right_verify;
    private LinearLayout ll_show_verify;
    private TextView pa_name_txt, pa_card_txt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_baseinfo_main);
        aopsId = StringTools.getPreferanceUid(this);
        
        start_time = System.currentTimeMillis();
        ctx = this;
        // Looked up before init, which copies phonenum into phonenum_textview; when the database
        // has no number, the last login name from default shared preferences is shown instead.
        phonenum = DBManager.queryPhoneNum(aopsId);
        if(phonenum == null || "".equals(phonenum) ){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            phonenum = preferences.getString(Constants.LASTLOGIN_NAME, "");
        }
        // init binds the views that getDate writes to, and initAction creates accountAction and
        // baseAction, which the location callback started by getDate and later clicks rely on.
        init();
        initAction();
        getDate();
        
        // Only a certificateNo that is empty after trimming triggers a base-info fetch; a null
        // value skips it. The fetch ends in onGetBaseInfoListener or in an error listener, and
        // each of these closes the progress shown here.
        String IDCard = DBManager.selectDBValue(getApplicationContext(), "tb_owner", "certificateNo", "aopsId=" + aopsId);
        if (IDCard != null) {
            if ("".equals(IDCard.trim())) {
                showProgress();
                baseAction.doGetBaseInfo();
            }
        }
    }
 
    
    // 初始化Action
    private void initAction() {
        // Both actions report results and errors back to this activity; every error callback
        // dismisses progress before delegating to BaseUserActivity.
        accountAction = new MyAccountAction(ctx);
        accountAction.setUpdateBirthListener(this);
        accountAction.setErrorCodeListener(this);
        accountAction.setHttpErrorListener(this);
        accountAction.setUnknowErrorListener(this);
        accountAction.setUpdateDistrictListener(this);
        baseAction = new MyBaseAction(ctx);
        baseAction.setLogoutListener(this);
        baseAction.setGetuntokenListener(this);
        baseAction.setUpdateHeadImgSuccessListener(this);
        baseAction.setGetBaseInfoListener(this);
        baseAction.setErrorCodeListener(this);
        baseAction.setHttpErrorListener(this);
        baseAction.setUnknowErrorListener(this);
    }

    /**
     * Queries the Owner rows for the current uid, shows the cached avatar if one exists, and fills
     * the text rows. With several rows, each pass overwrites the views, so the last row's values
     * stay shown; startGaoDeLocation is started once per row.
     */
    private void getDate() {
        lst = DBHelper.getDatabaseDAO().query("aopsId=" + Preferences.getInstance(getApplicationContext()).getUid(), Owner.class);
        if (lst != null && lst.size() > 0) {
            // The avatar is read from the SDCARD_PATH root, not from the upload folder;
            // onUpdateHeadImgSuccessListener copies a newly uploaded image into this root
            // location.
            File file = new File(Constants.SDCARD_PATH + fileName);
            if (file.exists()) {
                photo = BitmapFactory.decodeFile(Constants.SDCARD_PATH + fileName);
                img_head.setImageBitmap(Tools.toRoundBitmap(photo));
            }
            for (int i = 0; i < lst.size(); i++) {
                String nick = lst.get(i).getNickName();
                String name = lst.get(i).getRealName();
                String birthdate = lst.get(i).getBirthDate();
                district = lst.get(i).getRegion();
                String email = lst.get(i).getEmail();
                String sex = lst.get(i).getSex();
                tv_neichen.setText(nick);
                tv_name.setText(name);
                tv_email.setText(email);
                // The literal "1111-11-11" is displayed as an empty birth date.
                if (birthdate.equals("1111-11-11")) {
                    tv_birth.setText("");
                } else {
                    tv_birth.setText(birthdate);
                }
                // Sex code "0" shows blank, "1" shows 男, and any other value shows 女.
                if (sex.equals("0")) {
                    tv_sex.setText("");
                } else if (sex.equals("1")) {
                    tv_sex.setText("男");
                } else {
                    tv_sex.setText("女");
                }
                startGaoDeLocation();
                // A null or empty stored region leaves tv_diqu unchanged, so the location callback
                // can fill it.
                if (district != null) {
                    if (!district.equals("")) {
                        tv_diqu.setText(district);
                    }
                }
            }
        }
    }
    
    /**
     * Copy of the located city, saved as the "cur_location" preference.
     */
    private String Current_location_city = "";
    /**
     * Region from the last owner row read by getDate; empty means the profile has no region yet.
     */
    String district;
    /**
     * City from the latest location result; onUpdateDistrictListener writes this value to the
     * database.
     */
    String region;// 所在的区域
    /**
     * Requests a fresh location; on a non-null JSON result, the "locality" field becomes region.
     */
    private void startGaoDeLocation() {
        GaoDeLocation.doReLocation(getApplicationContext(),new GaoDeLocation.GetGDLocationListener() {
			
			@Override
			public void setGDLocation(JSONObject json) {
				if (json != null) {
			         region = json.optString("locality");
			         Current_location_city = region;
			         // what 0 matches no case in the Handler "my" and reaches its default branch.
			         my.sendEmptyMessage(0);
			         // Runs only while the "cur_location" preference is empty. Storing the city
			         // afterwards means later location results no longer change the region. The
			         // region is pushed to the server only when the profile has none, and
			         // onUpdateDistrictListener then saves it locally.
			         if(Preferences.getInstance(ctx).getSettings().getString("cur_location", "").equals("")){
			           // 尚未设置地区时用定位城市填充
			           if(district == null ||"".equals(district)){
			             tv_diqu.setText(region);
			             accountAction.doUpdateDistrict(region);
			           }
			           Preferences.setPrefString(ctx, "cur_location", Current_location_city);
			         }
			       }
			}
			
			// Location errors are ignored; the region row keeps what getDate set.
			@Override
			public void setGDErrorCode(String errorCode) {
			}
		});
    }
    
    /**
     * Receives upload outcomes on the main thread, because upLoading's worker thread can't touch
     * views. what 1 (first 401) shows a toast, closes progress, asks for a new upload token
     * through getUntoken, which onGetuntokenListener answers, and redisplays the saved avatar; the
     * upload is not repeated automatically. what 2 reports the image address to the server, and
     * progress stays open until onUpdateHeadImgSuccessListener. what 3 covers every other failure.
     */
    @SuppressLint("HandlerLeak")
    Handler my = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                new MyToast().showToast(ctx, "上传失败，请重试");
                dismissProgress();
                baseAction.getUntoken();
                showImg();
                break;
            case 2:
                // The address uses the same aopsId and curdate that upLoading put into the upload
                // key, so curdate must not change between the upload and this message.
                baseAction.doUpdateHeadImgSuccess("http://aops.qiniudn.com/" + aopsId + "/" + curdate);
                Log.v("aaa", "http://aops.qiniudn.com/" + aopsId + "/" + curdate + " 头像回调参数");
                break;
            case 3:
                dismissProgress();
                new MyToast().showToast(ctx, "上传失败");
                showImg();
                break;
            default:
                break;
            }
        }
    };

    private void init() {
        
        // One file name per uid, used both for the copy in the upload folder and for the displayed
        // copy at the root path.
        fileName = "headImg_" + Preferences.getInstance(ctx).getUid() + ".png";
        img_head = (ImageView) findViewById(R.id.img_head);
        rel_my_head = (LinearLayout) findViewById(R.id.rel_my_head);
        rel_nichen = (LinearLayout) findViewById(R.id.rel_nichen);
        rel_name = (RelativeLayout) findViewById(R.id.rel_name);
        rel_sex = (RelativeLayout) findViewById(R.id.rel_sex);
        rel_happyday = (RelativeLayout) findViewById(R.id.rel_happyday);
        rel_diqu = (LinearLayout) findViewById(R.id.rel_diqu);
        rel_email = (RelativeLayout) findViewById(R.id.rel_email);
        addressRayout = (RelativeLayout) findViewById(R.id.address_layout);
        mybarcodeRayout = (RelativeLayout) findViewById(R.id.mybarcode_layout);
        myphoneRayout = (RelativeLayout) findViewById(R.id.myphone_layout);
        phonenum_textview = (TextView) findViewById(R.id.phonenum_textview);
        phonenum_textview.setText(phonenum);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的资料");
        tv_scan = (TextView) findViewById(R.id.tv_scanbarcode);
        tv_scan.setVisibility(View.VISIBLE);
        tv_scan.setBackgroundDrawable(getResources().getDrawable(R.drawable.scan_bg));
        
        // The scan label opens the barcode capture screen.
        tv_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyMessageActivity.this, CaptureActivity.class);
                startActivity(intent);
                
            }
        });
        
        tv_neichen = (TextView) findViewById(R.id.tv_neichen);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        tv_birth = (TextView) findViewById(R.id.tv_happyday);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_email = (TextView) findViewById(R.id.tv_email);
        
        ll_car_verify_item = (LinearLayout) findViewById(R.id.ll_car_verify_item);
      
        ll_is_Verify = (LinearLayout) findViewById(R.id.ll_is_Verify);
        pa_is_verify_txt = (TextView) findViewById(R.id.pa_is_verify_txt);
        img_right_verify = (ImageView) findViewById(R.id.img_right_verify);
        
        ll_show_verify = (LinearLayout) findViewById(R.id.ll_show_verify);
        pa_name_txt = (TextView) findViewById(R.id.pa_name_txt);
        pa_card_txt = (TextView) findViewById(R.id.pa_card_txt);
        
        // Acts only when authStatus is "N". It strips the trailing "、" from auth_carNo and passes
        // the list to RefreshCarVerifyActivity under request code 201. For example, "A、B、" becomes
        // "A、B". The removal is skipped when the first "、" sits at index 0 or is absent.
        ll_is_Verify.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               if(authStatus.equalsIgnoreCase("N")){
                 if(auth_carNo.indexOf("、")>0){
                  auth_carNo.deleteCharAt(auth_carNo.lastIndexOf("、"));
                  }
                 
                 startActivityForResult(new Intent(ctx, RefreshCarVerifyActivity.class).putExtra("auth_carNo", auth_carNo.toString()), 201);
                 overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                 }
            }
        });
        
        btn_exit = (Button) findViewById(R.id.btn_exit);
        
        rel_my_head.setOnClickListener(this);
        addressRayout.setOnClickListener(this);
        mybarcodeRayout.setOnClickListener(this);
        rel_nichen.setOnClickListener(this);
        rel_name.setOnClickListener(this);
        rel_sex.setOnClickListener(this);
        rel_happyday.setOnClickListener(this);
        rel_diqu.setOnClickListener(this);
        rel_email.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        myphoneRayout.setOnClickListener(this);
    }
    
    /**
     * Rebuilt by initAuthStatus as the car numbers needing verification, each followed by "、".
     */
    private StringBuffer auth_carNo = new StringBuffer();
    /**
     * Read from tb_owner by initAuthStatus; "" until that first runs.
     */
    String authStatus = "";
    
    /**
     * Collects the cars whose needAuth is "1" and sets the verification views from the owner's
     * authStatus.
     */
    private void initAuthStatus(){
      
      boolean isNeedAuth = false;
      List<Car> carlst = DBHelper.getDatabaseDAO().query("aopsId="+aopsId, Car.class);
      
      if(auth_carNo != null){
        // Cleared first because this runs on every onResume and after each base-info reload;
        // appending to the old content would repeat car numbers.
        auth_carNo.delete(0, auth_carNo.length());
      }
      for(int i =0 ; carlst != null && i<carlst.size(); i++){
        if(carlst.get(i).getNeedAuth().equals("1")){
          isNeedAuth = true;
          auth_carNo.append(carlst.get(i).getCarNo()+"、");
        }
      }
      
      authStatus = DBManager.selectDBValue(ctx,"tb_owner","authStatus","aopsId="+aopsId);
      // "Y" shows the verified block with the real name and a masked certificate number.
      if(authStatus.equals("Y")){
        String userName = DBManager.selectDBValue(ctx, "tb_owner", "realName", "aopsId="+aopsId);
        String IDCard = DBManager.selectDBValue(ctx, "tb_owner", "certificateNo", "aopsId="+aopsId);
        pa_is_verify_txt.setText("已验证");
        img_right_verify.setVisibility(View.INVISIBLE);
        pa_name_txt.setText(userName);
        // A value longer than six characters has its last six replaced by "******", so an
        // 18-character number shows its first 12 characters and then six asterisks. Six or fewer
        // characters are shown as they are.
        if(IDCard.length()>6){
          pa_card_txt.setText(IDCard.substring(0,IDCard.length()-6)+"******");
        }else{
          pa_card_txt.setText(IDCard);
        }
        ll_show_verify.setVisibility(View.VISIBLE);
      }else{
          
          // When not verified, the whole item is hidden if no car number is saved in preferences
          // or no car needs verification. Otherwise only the verified-details block is hidden, and
          // the row that starts verification stays visible.
          if (Preferences.getInstance(ctx).getCarNumber().equals("") || !isNeedAuth) {
            ll_car_verify_item.setVisibility(View.GONE);
          } else {
            ll_show_verify.setVisibility(View.GONE);
          }
      }
    }


    /**
     * Routes row taps. Nickname, name, sex and email open Home_Me_ModifyInfoActivity with a "flag"
     * and the current value under request codes 102 to 105. Region opens MydiquActivity under 106.
     * Birth date is edited in place through datePickerShow.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.address_layout:  // 收货地址
            intent = new Intent(ctx,MyDistributionAdressActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            break;
        
        case R.id.mybarcode_layout: //我的二维码
            Intent intent1 = new Intent(this, MyBarCodeActivity.class);
            startActivity(intent1);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            break;
            
        case R.id.myphone_layout: //我的手机
            Intent myphone = new Intent(ctx, MyPaPhoneActivity.class);
            myphone.putExtra("phonenum", phonenum);
            startActivity(myphone);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            break;
        case R.id.btn_exit:  //退出登录
            // The left "确定" button confirms logout; the right "返回" button only closes the dialog.
            MessageDialogUtil.showAlertDialog(
            		ctx, getString(R.string.dialog_defalut_title), "您确定要退出登录吗？", "确定", "返回");
            MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick() {
                	// After telling the server, logout clears the stored uid and the two service
                	// flags, stops AMapLocationService, clears the nickname, token and Sina
                	// sharing session, then closes the page.
                	baseAction.doLogout();//退出登陆
                    Preferences.getInstance(getApplicationContext()).setUid("");// 登录状态  
                    PreferenceManager.getDefaultSharedPreferences(MyMessageActivity.this).edit().putBoolean("PingAnXing_Service", false).commit();
                    PreferenceManager.getDefaultSharedPreferences(MyMessageActivity.this).edit().putBoolean(com.pingan.carowner.driverway.util.Constants.IS_BIND, false).commit();
                    stopService(new Intent(MyMessageActivity.this, AMapLocationService.class));
                    Preferences.getInstance(getApplicationContext()).setNickName("");//清空昵称
                    Preferences.getInstance(getApplicationContext()).setToken("");//清空token
                    new ShareSinaTool().sinaLogout(ctx);//退出微博
                    finish();// 关闭页面  
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            });
            MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {
                
                @Override
                public void onClick() {
                    MessageDialogUtil.dismissLoadingDialog();
                }
            });
            break;
        case R.id.rel_my_head:
            TalkingdataCommon.addTalkData(ctx, "eSetMyHeadImage", "设置我的头像", null);
            // The picker gets the upload folder and fileName, the same location that request 2 in
            // onActivityResult reads.
            ownerPath = Constants.SDCARD_PATH + "upload/";
            TakePhoto.showPickDialog(this, ownerPath, fileName);
            break;
        case R.id.rel_nichen:
            Intent addnick = new Intent(ctx, Home_Me_ModifyInfoActivity.class);
            addnick.putExtra("flag", "nick");
            addnick.putExtra("oldNick", tv_neichen.getText().toString());
            startActivityForResult(addnick, 102);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            break;
        case R.id.rel_name:
            Intent addname = new Intent(ctx, Home_Me_ModifyInfoActivity.class);
            addname.putExtra("flag", "name");
            addname.putExtra("oldName", tv_name.getText().toString());
            startActivityForResult(addname, 103);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            break;
        case R.id.rel_sex:
            Intent addsex = new Intent(ctx, Home_Me_ModifyInfoActivity.class);
            addsex.putExtra("flag", "sex");
            addsex.putExtra("oldSex", tv_sex.getText().toString());
            startActivityForResult(addsex, 104);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            break;
        case R.id.rel_happyday:
            datePickerShow(tv_birth);
            break;
        case R.id.rel_diqu:
            Intent adddiqu = new Intent(ctx, MydiquActivity.class);
            adddiqu.putExtra("oldDiqu", tv_diqu.getText().toString());
            startActivityForResult(adddiqu, 106);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            break;
        case R.id.rel_email:
            Intent addemail = new Intent(ctx, Home_Me_ModifyInfoActivity.class);
            addemail.putExtra("flag", "email");
            addemail.putExtra("oldEmail", tv_email.getText().toString());
            startActivityForResult(addemail, 105);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            break;
        default:
            break;
        }
    }

    /**
     * Option 0 starts the camera with its full-size output directed to upload/fileName. An older
     * file there is deleted first, so the isFile check for request 2 can't pick up a stale image.
     * Option 1 makes sure the upload folder exists and opens the gallery under request code 1.
     */
    public void takePhoto() {
        String shareDialogTitle = getString(R.string.pick_dialog_title);
        MMAlert.showAlert(this, shareDialogTitle,
                getResources().getStringArray(R.array.picks_pics_item), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                        case 0:
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            ownerPath = Constants.SDCARD_PATH + "upload/";
                            File out = new File(ownerPath);
                            if (!out.exists()) {
                                out.mkdirs();
                            }
                            File out1 = new File(ownerPath, fileName);
                            ownerPath += fileName;
                            if (out1.isFile())
                                out1.delete();
                            Uri uri = Uri.fromFile(out1);
                            // 获取拍照后未压缩的原图片，并保存在uri路径中
                            intent.putExtra("output", uri);
                            startActivityForResult(intent, 2);
                            break;
                        case 1:
                            // 创建上传文件夹
                            uploadPath = Constants.SDCARD_PATH + "upload/";
                            File upout = new File(uploadPath);
                            if (!upout.exists()) {
                                upout.mkdirs();
                            }
                            Intent headimg = new Intent(Intent.ACTION_PICK, null);
                            headimg.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");
                            startActivityForResult(headimg, 1);
                            break;
                        }

                    }
                });
    }

    /**
     * Request codes are 1 for gallery, 2 for camera, 3 for crop, 102 to 106 for text edits and 201
     * for verification. The avatar codes chain: 1 and 2 start a crop through
     * TakePhoto.startPhotoZoom, and 3 passes the cropped file to upLoading. The text-edit cases
     * act whenever data is non-null, regardless of resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:// 从相册选取
            if (data != null && data.getData() != null) {
                // A gallery pick is resolved to a file and must pass FilesFilter.isImage before
                // cropping.
                if (FilesFilter.isImage(FilesFilter.URIChangeFile(this, data.getData()))) {
                    TakePhoto.startPhotoZoom(this, data.getData());// 开始对图片进行裁剪处理
                } else {
                    Tools.showToast(this, "图片格式不对,请重新选择");
                }
            }
            break;
        case 2:// 拍照
            // The camera branch goes by whether the file at upload/fileName exists, not by
            // resultCode.
            String imgPath = Constants.SDCARD_PATH + "upload/" + fileName;
            File temp = new File(imgPath);
            if (temp.isFile() && Uri.fromFile(temp) != null) {
                TakePhoto.startPhotoZoom(this, Uri.fromFile(temp));
            }
            break;
        case 3:// 裁剪结果
            if (data != null) {
                upLoading(TakePhoto.setPicToView(data));
            }
            break;
        case 102:// 修改昵称
            if (data != null) {
                // The nickname is shown directly, with no database write as the other fields have.
                tv_neichen.setText(data.getStringExtra("nick"));
            }
            break;
        case 103:// 修改姓名
            if (data != null) {
                // The value is written locally first; the view changes only when DBManager.update
                // returns true.
                boolean updated = DBManager.update(
                        Preferences.getInstance(ctx).getUid(), "realName",
                        data.getStringExtra("name"));
                if (updated) {
                    tv_name.setText(data.getStringExtra("name"));
                }
            }
            break;
        case 104:// 修改性别
            if (data != null) {
                boolean updated = DBManager.update(
                        Preferences.getInstance(ctx).getUid(), "sex",
                        data.getStringExtra("sex"));
                if (updated) {
                    // Any returned value other than "1" shows 女 here.
                    tv_sex.setText("1".equals(data.getStringExtra("sex")) ? "男" : "女");
                }
            }
            break;
        case 105:// 修改邮箱
            if (data != null) {
                boolean updated = DBManager.update(
                        Preferences.getInstance(ctx).getUid(), "email",
                        data.getStringExtra("email"));
                if (updated) {
                    tv_email.setText(data.getStringExtra("email"));
                }
            }
            break;
        case 106:// 修改地区
            if (data != null) {
                boolean updated = DBManager.update(
                        Preferences.getInstance(ctx).getUid(), "region",
                        data.getStringExtra("diqu"));
                if (updated) {
                    tv_diqu.setText(data.getStringExtra("diqu"));
                }
            }
            break;
        
        case 201://车辆认证回调
          LogUtil.e("http", "resultCode="+resultCode);
          // Only a confirmed verification reloads base info, and that reload refreshes the auth
          // view.
          if(resultCode==RESULT_OK){
            showProgress();
            baseAction.doGetBaseInfo();
          }
          break;
          
        }
    }

    String curdate;

    /**
     * The current time, formatted to seconds and converted by Tools.string2Timestamp, becomes
     * curdate, which names the upload as aopsId + "/" + curdate. If the conversion throws, curdate
     * keeps its previous value. The progress shown here closes in Handler cases 1 and 3 or in
     * onUpdateHeadImgSuccessListener.
     */
    private void upLoading(File file) {
        if (file != null && file.isFile()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(new java.util.Date());
            Log.v("aaa", new java.util.Date().getTime()+" jjjjjjjjjjjjjjjjjjj");
            try {
                curdate = String.valueOf(Tools.string2Timestamp(date));
            } catch (Exception e) {
            }
            showProgress("上传中");
            final Map<String, String> param = new HashMap<String, String>();
            param.put("key", aopsId + "/" + curdate);
            
            // The token is the one that onGetuntokenListener last stored for this aopsId.
            param.put("token", Preferences.getInstance(getApplicationContext()).getUntoken(aopsId));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The File argument only decides whether an upload happens; the bytes sent
                    // always come from upload/fileName.
                    QiniuUpload q = new QiniuUpload(
                            "http://up.qiniu.com/", param,
                            Constants.SDCARD_PATH + "upload/" + fileName,
                            "file");
                    String str = q.doFileUpload();
                    Log.v("aaa", str);
                    Message m = new Message();
                    m.obj = str;
                    // Because isRequest is cleared here, only the first 401 in this activity's
                    // life goes to message 1 and a token refresh; later 401s fall through to
                    // message 3.
                    if (isRequest && str.equals("401")) {
                        m.what = 1;
                        my.sendMessage(m);
                        isRequest = false;
                    } else if (str.equals("200")) {
                        m.what = 2;
                        m.obj = photo;
                        my.sendMessage(m);
                    } else {
                        m.what = 3;
                        my.sendMessage(m);
                    }
                }
            }).start();
        }
    }

    /**
     * True until the first 401 response from an avatar upload.
     */
    private boolean isRequest = true;

    @Override
    protected void onResume() {
        // Reloads from the database each time the page returns, so values that child screens saved
        // are shown.
        getDate();
       initAuthStatus();
        super.onResume();
    }

    /**
     * Restores the avatar from the root copy, if present, after a failed upload.
     */
    public void showImg() {
        File fail = new File(Constants.SDCARD_PATH + fileName);
        if (fail.exists()) {
            photo = BitmapFactory.decodeFile(Constants.SDCARD_PATH + fileName);
            img_head.setImageBitmap(Tools.toRoundBitmap(photo));
        }
    }

    /**
     * 时间选择器
     */
    protected void datePickerShow(TextView textView) {
        // Years run from the current year back to 1900. The dialog keeps the selection in
        // dateYear, dateMonth and dateDay, and the confirm button turns it into birth.
        final Dialog dialog = new Dialog(this, R.style.date_dialog);
        dialog.setContentView(R.layout.datepickerdialog);
        MyDatePicker dpicker = (MyDatePicker) dialog.findViewById(R.id.datepicker_layout);
        dpicker.setYearRange(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), 1900);
        dpicker.setWheelSize(new MyDatePicker.WheelType[] { MyDatePicker.WheelType.WHEEL_YEAR, MyDatePicker.WheelType.WHEEL_MOUNTH, MyDatePicker.WheelType.WHEEL_DAY });
        final TextView txDateAndWeekDay = (TextView) dialog.findViewById(R.id.datepicker_date_and_weekday);
        final Button btBeDown = (Button) dialog.findViewById(R.id.datepicker_btsure);
        final Button btCancel = (Button) dialog.findViewById(R.id.datepicker_btcancel);

        dpicker.setOnChangeListener(new MyDatePicker.OnChangeListener() {
            @Override
            public void onChange(int year, int month, int day, int day_of_week) {
                dateYear = year;
                dateMonth = month;
                dateDay = day;
                // Month and day are zero-padded separately; month 3 and day 12 give "-03-12",
                // followed by the Chinese weekday.
                if (dateMonth < 10 && dateDay < 10) {
                    txDateAndWeekDay.setText(dateYear + "-0" + dateMonth + "-0" + dateDay + " 星期"
                            + MyDatePicker.getDayOfWeekCN(day_of_week));
                } else if (dateMonth >= 10 && dateDay < 10) {
                    txDateAndWeekDay.setText(dateYear + "-" + dateMonth + "-0" + dateDay + " 星期"
                            + MyDatePicker.getDayOfWeekCN(day_of_week));
                } else if (dateMonth < 10 && dateDay >= 10) {
                    txDateAndWeekDay.setText(dateYear + "-0" + dateMonth + "-" + dateDay + " 星期"
                            + MyDatePicker.getDayOfWeekCN(day_of_week));
                } else {
                    txDateAndWeekDay.setText(dateYear + "-" + dateMonth + "-" + dateDay + " 星期"
                            + MyDatePicker.getDayOfWeekCN(day_of_week));
                }
            }
        });

        btBeDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same padding as the preview, so birth is always in yyyy-MM-dd form.
                if (dateMonth < 10 && dateDay < 10) {
                    birth = dateYear + "-0" + dateMonth + "-0" + dateDay;
                } else if (dateMonth >= 10 && dateDay < 10) {
                    birth = dateYear + "-" + dateMonth + "-0" + dateDay;
                } else if (dateMonth < 10 && dateDay >= 10) {
                    birth = dateYear + "-0" + dateMonth + "-" + dateDay;
                } else {
                    birth = dateYear + "-" + dateMonth + "-" + dateDay;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                String date = sdf.format(new java.util.Date());
                
                // The strings are compared character by character. With zero padding, that order
                // matches calendar order; today's date is a prefix of the longer current-time
                // string, so it compares smaller and is accepted. A later date shows a toast and
                // is not sent.
                if (birth.compareTo(date) > 0) {
                    new MyToast().showToast(ctx, "日期不能超出今日，请重新选择");
                } else {
                    // onUpdateBirthListener later reads birth to store it, so birth must not
                    // change before that callback.
                    accountAction.doUpdateBirth(birth);
                }
                // The dialog closes whether or not the date was accepted.
                dialog.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Not cancelable, and BACK is consumed, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                boolean consumed = false;
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    consumed = true;
                    break;
                }
                return consumed;
            }
        });
        dialog.show();
    }

    /**
     * Shared between onChange and the confirm button; if confirm is pressed before any onChange,
     * they hold the previous selection or 0.
     */
    private int dateYear;
    private int dateMonth;
    private int dateDay;
    String birth;

    @Override
    public void onGetuntokenListener(String result) {
        dismissProgress();
        end_time = System.currentTimeMillis();
        HashMap<String , Object> timeMap = new HashMap<String, Object>();
        timeMap.put("time", end_time-start_time+"");
        TalkingdataCommon.addTalkData(ctx, "myInfoLoading", "我模块-详情信息加载时间", timeMap);
        Log.v("hahahaha", result);
        // "uptoken" and "timeout" are stored under keys built from aopsId, and upLoading reads the
        // token from there. A result that isn't valid JSON stores nothing.
        try {
            JSONObject json = new JSONObject(result);
            String utoken = json.optString("uptoken");
            String datetime = json.optString("timeout");
            Log.v("hehe", utoken + "   " + datetime);
            Preferences.getInstance(ctx).setTimeout(aopsId + "_timeout", datetime);
            Preferences.getInstance(ctx).setUntoken(aopsId, utoken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogoutListener(int result) {
        Log.v("aaa", "退出登录了    " + result);
    }

    @Override
    public void onUpdateBirthListener(int resultCode) {
        // Only result 1 writes the birthDate to the database and the view.
        if (resultCode == 1) {
            boolean updated = DBManager.update(Preferences.getInstance(ctx).getUid(), "birthDate", birth);
            if (updated) {
                tv_birth.setText(birth);
            }
        }
    }

    @Override
    public void onUpdateDistrictListener(int resultCode) {
        if (resultCode == 1) {
            boolean updated = DBManager.update(Preferences.getInstance(ctx).getUid(), "region", region);
            if (updated) {
                tv_diqu.setText(region);
            }
        }

    }

    @Override
    public void onUpdateHeadImgSuccessListener(int rusultCode) {
        Log.v("aaa", "头像回调 xxxxxxxxxxxxx   " + rusultCode);
        dismissProgress();
        if (rusultCode == 1) {
            TalkingdataCommon.addTalkData(ctx, "eSetMyHeadImageSuccess", "头像设置成功", null);
            Preferences.getInstance(ctx).setImgUrl(aopsId + "_url",
                    "http://aops.qiniudn.com/" + aopsId + "/" + curdate);
            boolean copied = DownLoadImg.copyFile(Constants.SDCARD_PATH + "upload/" + fileName,
                    Constants.SDCARD_PATH + fileName);
            if (copied) {
                new MyToast().showToast(ctx, "上传成功");
                photo = BitmapFactory.decodeFile(Constants.SDCARD_PATH + fileName);
                img_head.setImageBitmap(Tools.toRoundBitmap(photo));
            }
        } else if (rusultCode == 0) {
            new MyToast().showToast(ctx, "上传失败");
            showImg();
        }

    }

    @Override
    public void onUnknowErrorListener(int connectionId) {
        dismissProgress();
        super.onUnknowErrorListener(connectionId);
    }

    @Override
    public void onHttpErrorListener(int connectionId) {
        dismissProgress();
        super.onHttpErrorListener(connectionId);
    }

    @Override
    public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
        dismissProgress();
        super.onErrorCodeListener(errorCode);
    }

    @Override
    public void onNetAvariableListener() {
        dismissProgress();
        super.onNetAvariableListener();
    }

    @Override
    public void onGetBaseInfoListener(String result) {
        if (ctx == null) {
            ctx = this;
        }
        DataDealUtils.initBaseData(ctx, result);
        initAuthStatus();
        dismissProgress();
    }
}
