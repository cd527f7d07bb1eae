/*
 * Shows the account settings screen: it reads two location-service switches from default shared
 * preferences, the owner's service-agent code and binding status from the local database, and the
 * size of the H5 cache folder, then wires each row to a sub-screen, a server request or a local
 * action. onCreate must run init before initAction, because init finds the views that setData
 * fills, and initAction creates the CommonSetAction that every click handler later posts through.
 * Server replies reach setRightData, which forwards them as Messages, keyed by connection id, to
 * the handler that dismisses progress and drives the binding flow. Results from child screens come
 * back through onActivityResult.
 */
package com.pingan.carowner.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.ServiceUtil;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.CommonSetAction;
import com.pingan.carowner.share.ShareSinaTool;
import com.pingan.carowner.util.CommonUtils;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.FileUtil;
import com.pingan.carowner.util.GaoDeLocation;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.PropertiesUtil;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.widget.MyToast;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.widget.dialog.MessageDialogUtil.OnLeftListener;
import com.pingan.driverway.service.AMapLocationService;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the error-code, HTTP-error and unknown-error listener of its CommonSetAction;
 * successful replies come through setRightData.
 */
public class Home_Me_AccountSet extends BaseUserActivity implements ErrorCodeUtils.ErrorCodeListener {
	private static final String TAG = Home_Me_AccountSet.class.getSimpleName();
	/**
	 * Logout finishes whatever activity is held here and then clears the reference, so it is not
	 * finished twice.
	 */
	public static Activity activity;
	TextView serviceman_txt,car_id_txt,wlitong_txt,tv_title,cachamount;
	LinearLayout ll_about,ll_notice,ll_wlitong,ll_modify,ll_set,ll_serviceman,ll_exit,ll_clearcache,ll_faq;
    private ImageView Image_pinganxing,Image_pinganxing_yinsi;
    private RelativeLayout layout;
    Button btn_exit;
    private SharedPreferences preferences;
    Context context;
    private boolean pinganxing_service;
    private boolean pinganxing_yinsi;
    private boolean IsFirstCome;
	private SharedPreferences.Editor editor;
	private View radio_pinganxing,radio_pinganxingyinsi;
	ImageView version_new_img;
	private DataPolicy dataPolicy;
	Boolean isN;
	AsyncHttpClient asyncHttpClient;
	CommonSetAction action;
	private String uid;
	/**
	 * Holds the integer cast of FileUtil.getFolderSize for the H5 cache path, displayed with a KB
	 * suffix and reset to 0 after clearing.
	 */
	private int amount = 0;//缓存
	private String car_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_accountset);
		context=this;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Missing keys fall back to service on, privacy off and not first come; with isFirstCome
		// false neither switch gets a click listener.
		pinganxing_service=preferences.getBoolean("PingAnXing_Service", true);
        pinganxing_yinsi = preferences.getBoolean("PingAnXing_Yinsi", false);
        IsFirstCome=preferences.getBoolean("isFirstCome", false);
        editor=preferences.edit();
		uid = StringTools.getPreferanceUid(context);
		ll_exit = (LinearLayout)findViewById(R.id.ll_exit);
		// An empty uid means no logged-in user, so the logout row is hidden.
		if(uid.equals("")){
			ll_exit.setVisibility(View.GONE);
		}
		// init must come first: initAction calls setData, which writes into serviceman_txt and
		// wlitong_txt found by init.
		init();
		initAction();
	}

	@SuppressLint("NewApi")
	private void init(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.set));
		dataPolicy=new DataPolicy(Home_Me_AccountSet.this);
		radio_pinganxing = findViewById(R.id.radio_pinganxing);
		radio_pinganxingyinsi=findViewById(R.id.radio_pinganxing_yinsi);
		wlitong_txt = (TextView)findViewById(R.id.wlitong_id_txt);
		serviceman_txt = (TextView)findViewById(R.id.serviceman_txt);
		ll_set = (LinearLayout)findViewById(R.id.ll_set);
		car_id_txt = (TextView)findViewById(R.id.car_id_txt);
		ll_modify = (LinearLayout) findViewById(R.id.ll_modify);
		ll_wlitong = (LinearLayout) findViewById(R.id.ll_wlitong);
		ll_serviceman = (LinearLayout) findViewById(R.id.ll_serviceman);
		ll_notice = (LinearLayout) findViewById(R.id.ll_notice);
		ll_clearcache = (LinearLayout) findViewById(R.id.ll_clearcache);
		ll_faq = (LinearLayout) findViewById(R.id.ll_faq);
		version_new_img = (ImageView) findViewById(R.id.version_new_img);
        Image_pinganxing=(ImageView) findViewById(R.id.radio_pinganxingservice);
        layout = (RelativeLayout) findViewById(R.id.pinganxing_yinsi);
        // The privacy row (layout) is shown only while the service switch is on, and turning the
        // service off hides it again.
        if(pinganxing_service){
        	Image_pinganxing.setBackgroundResource(R.drawable.icon_radio_true);
        	layout.setVisibility(View.VISIBLE);
        }else{
        	radio_pinganxing.setVisibility(View.GONE);
        	Image_pinganxing.setBackgroundResource(R.drawable.icon_radio_false);
        	layout.setVisibility(View.GONE);
        }
        if(IsFirstCome){
            // View.setAlpha(float) exists from API 11; below that ImageView.setAlpha(int) on a 0
            // to 255 scale is used, where 255 is fully opaque.
            if(DeviceInfoUtil.getSystemSDK()>=11){
            	Image_pinganxing.setAlpha(1.0f);
            }else{
    			Image_pinganxing.setAlpha(255);	
            }
            Image_pinganxing.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Network state is sampled on each click; when offline the toggle changes only
					// the stored preference and the icon, and no server request is sent.
					isN=dataPolicy.isConnectNet();
					if(pinganxing_service){
							// Turning the service off first releases the location instance and
							// stops the location service, then stores false before telling the
							// server.
							GaoDeLocation.getInstance(Home_Me_AccountSet.this).clearInstance();
						 	 stopService(new Intent(getApplicationContext(),AMapLocationService.class));
						 	 editor.putBoolean("PingAnXing_Service", false);
							 editor.commit();
							 pinganxing_service=false;
							 Image_pinganxing.setBackgroundResource(R.drawable.icon_radio_false);
							 layout.setVisibility(View.GONE);
							 if(isN){
								  //判断网络连接
								HashMap<String, String> source = new HashMap<String, String>();
								source.put("aopsID",uid);
								// switchType 1 is used by the service switch and 2 by the privacy
								// switch; switchStatus 0 is sent when turning off and 1 when
								// turning on.
								source.put("switchType","1");
								source.put("switchStatus", "0");
								showProgress();
								LogUtil.e("http", "switchStatus=0");
								// Connection id 3022 matches the handler case that only dismisses
								// the progress dialog.
								action.sendPostRequest(Constants.isOpenPingAnXing_Service, source, 3022,false);
							}
							 
					}else{
						
						TalkingdataCommon.addTalkData(Home_Me_AccountSet.this, "新首页打开平安行服务", "新首页打开平安行服务", null);
						// The location service is started only when ServiceUtil allows it, but the
						// preference is stored as true and the icon turned on either way.
						if(ServiceUtil.isOpenPinganXingService(Home_Me_AccountSet.this)){
							startService(new Intent(getApplicationContext(),AMapLocationService.class));
						}
							editor.putBoolean("PingAnXing_Service", true);
							editor.commit();
							pinganxing_service=true;
							Image_pinganxing.setBackgroundResource(R.drawable.icon_radio_true);
							
							if(isN){
								HashMap<String, String> source = new HashMap<String, String>();
								source.put("aopsID",uid);
								source.put("switchType","1");
								source.put("switchStatus", "1");
								showProgress();
								action.sendPostRequest(Constants.isOpenPingAnXing_Service, source, ActionConstants.CID_set_PAXService,false);
							}
							layout.setVisibility(View.VISIBLE);	
				  }
					
				}
			});
       }else{
            // When not first come the switch is dimmed to 0.4 on API 11 and above, stays undimmed
            // below it, and in both cases has no listener.
            if(DeviceInfoUtil.getSystemSDK()>=11){
            	Image_pinganxing.setAlpha(0.4f);
            }
       }
        
      Image_pinganxing_yinsi= (ImageView) findViewById(R.id.radio_pinganxingyinsi);
      // The drawn state is the inverse of the stored flag: a stored false shows icon_radio_true
      // and a stored true shows icon_radio_false.
      if(!pinganxing_yinsi){
    	  radio_pinganxingyinsi.setVisibility(View.GONE);
    	  Image_pinganxing_yinsi.setBackgroundResource(R.drawable.icon_radio_true);
      }else{
    	  Image_pinganxing_yinsi.setBackgroundResource(R.drawable.icon_radio_false);
     }
     if(IsFirstCome){
     if(DeviceInfoUtil.getSystemSDK()>=11){
    	 Image_pinganxing_yinsi.setAlpha(1.0f);
      }else{
    	  Image_pinganxing_yinsi.setAlpha(255);	
      }
      Image_pinganxing_yinsi.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
					 isN=dataPolicy.isConnectNet();
					 // Stored true is turned off and sent with connection id 3032; stored false is
					 // turned on and sent with CID_set_PAXServiceYinsi.
					 if(pinganxing_yinsi ){
						 editor.putBoolean("PingAnXing_Yinsi", false);
						 editor.commit();
						 pinganxing_yinsi=false;
						 Image_pinganxing_yinsi.setBackgroundResource(R.drawable.icon_radio_true);
						 if(isN){
								HashMap<String, String> source = new HashMap<String, String>();
								source.put("aopsID",uid);
								source.put("switchType","2");
								source.put("switchStatus", "0");
								showProgress();
								action.sendPostRequest(Constants.isOpenPingAnXing_Service, source, 3032,false);
							}
						 
						 }else{
							 editor.putBoolean("PingAnXing_Yinsi", true);
							 editor.commit();
							 pinganxing_yinsi=true;
							 Image_pinganxing_yinsi.setBackgroundResource(R.drawable.icon_radio_false);	 
							 if(isN){
									HashMap<String, String> source = new HashMap<String, String>();
									source.put("aopsID",uid);
									source.put("switchType","2");
									source.put("switchStatus", "1");
									showProgress();
									action.sendPostRequest(Constants.isOpenPingAnXing_Service, source, ActionConstants.CID_set_PAXServiceYinsi,false);
								}
						 }
					}
		  });
       }else{
    	   if(DeviceInfoUtil.getSystemSDK()>=11){
    		   Image_pinganxing_yinsi.setAlpha(0.4f);
    	   }
      }
		
		cachamount = (TextView) findViewById(R.id.cachamount);
	    try {
			// If measuring throws, amount keeps its current value, which is 0 on first creation,
			// so the label reads 0KB.
			amount = (int)FileUtil.getFolderSize(PropertiesUtil.path_h5cache_path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    cachamount.setText(String.valueOf(amount)+"KB") ;
		// A Constants.IS_SHOW of exactly "Y" shows the new-version badge; any other value hides
		// it.
		if(Constants.IS_SHOW.equals("Y")){
			
			version_new_img.setVisibility(View.VISIBLE);
		}else{
			version_new_img.setVisibility(View.GONE);
		}
		ll_about = (LinearLayout) findViewById(R.id.ll_about);
		ll_about.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(context,Home_Me_AboutActivity.class));
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			}
		});
		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// The left listener carries out the logout and the right one only dismisses the
				// dialog.
				MessageDialogUtil.showAlertDialog(context,
						getString(R.string.dialog_defalut_title),
						"您确定要退出登录吗？",
						"确定",
						"取消");
				MessageDialogUtil.setLeftListener(new OnLeftListener() {
					public void onClick() {
						LogUtil.i(TAG, "注销");
						// Local session state is cleared right after the logout request is sent,
						// without waiting for its reply.
						String url=Constants.URL_LOGINOUT+uid;
						action.sendRequest(url, ActionConstants.CID_USER_LOGOUT, false);
						Intent login = new Intent(context, RegisterAndLoginActivity.class);
						login.putExtra("loginFrom", MainActivity.class.getName());
						// CLEAR_TOP removes the activities above an existing login screen so it
						// comes back on top.
						login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						if (activity != null) {
							activity.finish();
							activity = null;
						}
						Constants.clickModuleName = "";
						Preferences.getInstance(getApplicationContext()).setUid("");
						// PingAnXing_Service is written false here and true again further down, so
						// the value left stored after logout is true.
						PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PingAnXing_Service", false).commit();
						PreferenceManager.getDefaultSharedPreferences(Home_Me_AccountSet.this).edit().putBoolean(com.pingan.carowner.driverway.util.Constants.IS_BIND, false).commit();
						context.stopService(new Intent(context,AMapLocationService.class));
						Preferences.getInstance(getApplicationContext()).setNickName("");
						Preferences.getInstance(getApplicationContext()).setToken("");
						Preferences.getInstance(getApplicationContext()).setUpdateTime(0);
						Constants.backMainPage=1;
						PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PingAnXing_Service", true).commit();
						PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("firstPageInfo", 1).commit();
						startActivity(login);
						
						ShareSinaTool shareSinaTool=new ShareSinaTool();
						shareSinaTool.sinaLogout(context);
						// Runs after uid, nickname and token have been cleared above.
						DataPolicy.bindDriverwayUser(context);
						
						// Finishing here closes settings once the login screen has been started.
						finish();
						overridePendingTransition(
								R.anim.slide_left_in,
								R.anim.slide_left_out);
					}
				});
				MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {				
					@Override
					public void onClick() {
						MessageDialogUtil.dismissLoadingDialog();					
					}
				});
				
			}
		});
		
		ll_set.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The car setting screen opens only while the car id label is empty; otherwise a
				// toast says it is already set.
				String conts = car_id_txt.getText().toString().trim();
				if(conts.length()==0){
					TalkingdataCommon.addTalkData(context, "eSetAopsCode", "设置车主号", null);
					Intent intent = new Intent(Home_Me_AccountSet.this,Home_Me_CarSetActivity.class);
					// Request code 1 is not checked on return: onActivityResult picks up this
					// screen's reply by result code 102.
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
				}else{
					new MyToast().showToast(context, "您已设置车主号");
				}
			}
		});
		
		ll_modify.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TalkingdataCommon.addTalkData(context, "eChangePwd", "修改密码", null);
				Intent intent = new Intent(Home_Me_AccountSet.this,Home_Me_ModifyPWDActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			}
		});
		
		ll_wlitong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignores a second tap in quick succession so two binding requests are not sent.
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				TalkingdataCommon.addTalkData(context, "eBindWltClick", "绑定万里通", null);
				String conts = wlitong_txt.getText().toString();
				// Only an unbound account requests the binding string; the reply lands in the
				// handler's CID_set_wanglt case.
				if(conts.equals("未绑定")){
					showProgress();
					HashMap<String, String> source = new HashMap<String, String>();
					String uid = Preferences.getInstance(context).getUid();
					source.put("aopsID", uid);
					action.sendPostRequest(Constants.URL_get_wlt_str, source, ActionConstants.CID_set_wanglt, false);
				}
				
			}
		});
		
		ll_serviceman.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TalkingdataCommon.addTalkData(context, "eSetEmployeeCode", "设置服务专员代码", null);
				Intent intent = new Intent(Home_Me_AccountSet.this,Home_Me_SetServicemanActivity.class);
				String sno = serviceman_txt.getText().toString();
				intent.putExtra("sno", sno);
				// The current code is passed as sno so the next screen can show it; the new one
				// returns with result code 103.
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			}
		});
		
		ll_notice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Home_Me_AccountSet.this,Home_Me_NoticeSetActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
			}
		});
		
		ll_clearcache.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label is reset to 0KB without measuring the folder again.
				PropertiesUtil.deleteDir(new File(PropertiesUtil.path_h5cache_path));
				amount = 0;
				cachamount.setText(String.valueOf(amount)+"KB");
				Toast.makeText(Home_Me_AccountSet.this, "清除缓存成功！", Toast.LENGTH_SHORT).show() ;
			}
		});
		
		ll_faq.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent goweb = new Intent(Home_Me_AccountSet.this,
						PhonegapWebViewActivity.class);
				goweb.putExtra("WEBVIEW_URL", Constants.FAQ_URL);
				startActivity(goweb);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		});
	}
	
	/**
	 * Registers this activity for error callbacks, then fills the agent code and binding labels
	 * from the database.
	 */
	private void initAction() {
		asyncHttpClient = new AsyncHttpClient();
		action = new CommonSetAction(this,this,asyncHttpClient);
		action.setErrorCodeListener(this);
		action.setHttpErrorListener(this);
		action.setUnknowErrorListener(this);
		setData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//从绑定页面回来的回调
		if(requestCode == 101){
			Log.e("http", "响应绑定回调");
			String temp = Preferences.getInstance(context).getSettings().getString("authWltStatus", "");
			if(!temp.equals("Y")){//绑定状态不为Y时，查询服务器
				// This fallback action is created without the error listeners that initAction
				// registers.
				if(action == null){
					asyncHttpClient = new AsyncHttpClient();
					action = new CommonSetAction(context,this,asyncHttpClient);
				}
				action.sendRequest(Constants.URL_Account_set+"?aopsID="+uid, ActionConstants.CID_account_set, false);
				showProgress(getString(R.string.data_loading));
			}
		}
		else if(resultCode == 102){ //设置车主号回调
			if(data!=null){
				car_id_txt.setText(data.getStringExtra("car_id"));
			}
		}
		else if(resultCode == 103){ //设置服务专员代码回调
			if(data!=null){
				serviceman_txt.setText(data.getStringExtra("sno"));
			}
		}
	}

	private void setData() {
		// Both values come from tb_owner filtered by aopsId equal to the current uid.
		String sno = DBManager.selectDBValue(context, "tb_owner", "sno", "aopsId="+uid);
		String authWltStatus = DBManager.selectDBValue(context, "tb_owner", "authWltStatus", "aopsId="+uid);
		LogUtil.e("csl", "sno="+sno+",wltStatus="+authWltStatus);
		StringTools.setNoNullText(serviceman_txt, sno);
		// Any case of "y" counts as bound; null, empty or other values show the unbound label.
		if("Y".equalsIgnoreCase(authWltStatus)){
			wlitong_txt.setText("已绑定");
		}else{
			wlitong_txt.setText("未绑定");
		}
	}

	/**
	 * Takes no action for any connection id.
	 */
	public void setErrorCode(int state, Object data, int urlId, int connectionId) {
		switch (connectionId) {
		default:
			break;
		}
	}

	public void onEvent(String eventName) {
		
	}

	/**
	 * Created without a Looper argument while the activity is constructed, so messages run on the
	 * main thread and may update views.
	 */
	private Handler handler = new Handler() {  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
                case ActionConstants.CID_account_set:
    				String json = (String) msg.obj;
    				Log.e("http", "json="+json);
    				try {
						JSONObject object=new JSONObject(json);
						// optString with "" default means a missing authwltStatus stores "N"; a
						// missing baseInfo object throws JSONException, which is caught, and
						// progress is still dismissed.
						String authStatus = object.getJSONObject("baseInfo").optString("authwltStatus","");						
						Log.e("http", "authStatus="+authStatus);
						if(authStatus.equalsIgnoreCase("Y")){
							wlitong_txt.setText("已绑定");
							String aopsId = Preferences.getInstance(context).getUid();
							Preferences.getInstance(context).getSettings().edit().putString("authWltStatus", "Y").commit();
							// Writing both the preference and the database keeps onActivityResult
							// and setData agreeing that the account is bound.
							DBManager.update(aopsId, "authWltStatus", "Y");
						}else{
							Preferences.getInstance(context).getSettings().edit().putString("authWltStatus", "N").commit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
    				dismissProgress();
                	break;
                case ActionConstants.CID_set_wanglt://万里通
                	String json2 = (String)msg.obj;
					String code = StringTools.getJson2Str(json2, "resultCode");
					// An empty or literal "null" resultCode opens nothing; progress is dismissed
					// in every case.
					if(code.equals("")||code.equals("null")){
						
					}else{
						Intent intent = new Intent(context,ReFreshPhonegapWebViewActivity.class);
						String wlt_url = Constants.URL_bind_wlt
								+ code;
						intent.putExtra("WEBVIEW_URL",wlt_url);
						// Request code 101 routes the return to the binding check in
						// onActivityResult.
						startActivityForResult(intent, 101);
						overridePendingTransition(
								R.anim.slide_left_in,
								R.anim.slide_left_out);
					}
                    dismissProgress();
                    break;
                // Switch replies are not parsed; each of these four cases only closes the progress
                // shown before the request.
                case ActionConstants.CID_set_PAXService://开启平安行
                    dismissProgress();
                    break;
                case 3022://关闭平安行
                	dismissProgress();
                    break;
                case ActionConstants.CID_set_PAXServiceYinsi://开启隐私平安行
                     dismissProgress();
                    break;
                case 3032://关闭隐私平安行
                	 dismissProgress();
                    break;
            } 
            super.handleMessage(msg);  
        }
	};
	
    @Override  
	public void setRightData(Object data, int urlId, int connectionId) {
        // Wraps the reply with its connection id as msg.what so handleMessage can pick the
        // matching case on the main thread.
        Message msg = new Message();  
        msg.what = connectionId;
        msg.obj = data;
        handler.sendMessage(msg);  
	}

}
