/*
 * Shows a weekly driving-score ranking of the user's phone-contact friends. onCreate reads this
 * week's score and defeat percentage from the launching intent and fills the header. If the
 * "isRank" preference is already 1, it shows a loading dialog and starts the contact comparison;
 * otherwise the user opens the ranking with openRankOnClickListener. DataPolicy reports back
 * through onEvent, which sorts result strings and JSON replies into toasts, a forced re-login, or
 * handler messages. The handler parses the friend ranking, refreshes the list adapter and "my
 * rank" row, and dismisses every loading dialog the screen has opened.
 */
package com.pingan.carowner.driverway.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.activity.MyPaBarCodeActivity;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.model.ChartInfo;
import com.pingan.carowner.driverway.model.Tel;
import com.pingan.carowner.driverway.util.ContactsUtil;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.ParserJasonUtil;
import com.pingan.carowner.driverway.util.UrlUtil;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareListener2;
import com.pingan.carowner.lib.share.ShareListener2.ShareChannel;
import com.pingan.carowner.lib.share.ShareManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity's event callbacks post work to ttsHandler. Its DISMISS_PROGRESS_DIALOG message is
 * how every path closes the loading dialogs.
 */
@SuppressLint("HandlerLeak")
public class DriverRankActivity extends DriverBaseActivity{
	/**
	 * Log tag taken from MyPaBarCodeActivity's simple name, so the share listener's log lines
	 * carry that name rather than this class's.
	 */
	static final String TAG = MyPaBarCodeActivity.class.getSimpleName();

	// 网络数据
	public static final int GET_NETWORK_DATA = 0;
	/**
	 * What for a friend-ranking reply whose JSON body is in msg.obj. handleMsg parses it into
	 * chartInfos.
	 */
	public static final int GET_NETWORK_DATA_QUERYFRIENDRANKOFNOW = 1;
    /**
     * Message that closes the loading dialogs.
     */
    private static final byte DISMISS_PROGRESS_DIALOG = 8;// 退出加载对话框
    /**
     * Every loading dialog created by initDialog is added here, so DISMISS_PROGRESS_DIALOG can
     * close all of them, not just the latest one held in progressDialog.
     */
    private ArrayList<Dialog> list = new ArrayList<Dialog>();
    /**
     * Phone number to contact display name, filled by getContaccts and passed to the ranking
     * parser. Entries are only ever put, so numbers seen on earlier loads stay in the map.
     */
    private HashMap<String, String> maps = new HashMap<String, String>();
    DataPolicy dataPolicy;
    private Map<String, Object> netData;
    // 好友排行列表
    private List<ChartInfo> chartInfos;
    private MyAdapter chartsUserAdapter;
    private Intent intent;

    private TextView myDrivingScoreView;
    private TextView myNameView;
    private TextView myRankView;
    private ViewGroup openRankTipContainerView;
    private ViewGroup listViewContainerView;
    private ListView listView;
    private TextView thisWeekDrivingScoreView;
    private TextView defeatPercentView;

    private int thisWeekDrivingScore;
    private String defeatPercent;
    private Dialog progressDialog;
    private boolean isclick = true;
    
    HashMap<String, Object> map = new HashMap<String, Object>();
    

    /**
     * Created during field initialisation, so it is bound to the thread that constructs the
     * activity. onEvent can therefore hand results to handleMsg through it.
     */
    MyHandler ttsHandler = new MyHandler(this);

    /**
     * Must run after initData, because the adapter set on the list here is created there; in the
     * other order the list would get a null adapter.
     */
    private void findViews() {
        thisWeekDrivingScoreView = (TextView) findViewById(R.id.this_week_driving_score);
        defeatPercentView = (TextView) findViewById(R.id.defeat_percent);
        listView = (ListView) findViewById(R.id.listview);
        openRankTipContainerView = (ViewGroup) findViewById(R.id.open_rank_tip_container);
        listViewContainerView = (ViewGroup) findViewById(R.id.listview_container);
        myRankView = (TextView) findViewById(R.id.my_rank);
        myNameView = (TextView) findViewById(R.id.my_name);
        myDrivingScoreView = (TextView) findViewById(R.id.my_driving_score);
        listView.setAdapter(chartsUserAdapter);
    }
    
    /**
     * Reads every phone row from the contacts provider and groups the rows by contact id. Each
     * group is a list holding the display name at index 0, followed by each of that contact's
     * numbers. For example, a contact with numbers A and B becomes ["Name", A, B]. It then yields
     * the phone string "A,B", and maps gains both A and B pointing to "Name". Contacts without a
     * name or without any number are skipped. The returned name/phone list is built alongside; the
     * maps field is the side effect the caller relies on.
     */
    private List<HashMap<String,String>> getContaccts() {
    	List<HashMap<String,String>> list_phone = new ArrayList<HashMap<String,String>>();
    	ContentResolver resolver = getContentResolver();  
    	HashMap<String,ArrayList> map = new HashMap<String,ArrayList>();
    	String[] projection = {CommonDataKinds.Phone.CONTACT_ID,CommonDataKinds.Phone.DISPLAY_NAME,CommonDataKinds.Phone.NUMBER};
    	Cursor cursor = resolver.query(CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);   
        while(cursor.moveToNext()){   
            String contactId = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));                                                                               
            String phone = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));   
            String name = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));   
            ArrayList arrayList = map.get(contactId);
            if(arrayList == null){
            	arrayList = new ArrayList();
            	arrayList.add(name);
            	arrayList.add(phone);
            	map.put(contactId, arrayList);
            }else{
            	arrayList.add(phone);
            }
        }
        cursor.close();         
        // The loop starts at index 1 to skip the name. The trailing comma is then cut off before
        // the string is split.
        Iterator<Entry<String,ArrayList>> it = map.entrySet().iterator();
        while(it.hasNext()){
        	 ArrayList<String> array;
        	 
        	Map.Entry<String,ArrayList> entry = it.next();  
        	array = entry.getValue();
        	String phones = "";
        	for(int i=1;i<array.size();i++){
        		phones = phones + array.get(i) + ",";
        	}  

        	if(!phones.equals("") && array.get(0) != null){
        		HashMap<String,String> hashMap = new HashMap<String,String>();  
        		hashMap.put("name", array.get(0));
        		phones = phones.substring(0, phones.length()-1);
        		hashMap.put("phone", phones);
                
                String[] numbers = phones.split(",");
                // With a single number, split returns just that string, so this branch stores the
                // same key the loop would.
                if (numbers.length == 1) {
                	maps.put(phones,array.get(0));
                }else {
                    for (String num : numbers) {
                        maps.put(num, array.get(0));
                    }
                }
        		list_phone.add(hashMap);	
        	}
        }   
        return list_phone;
    }

    /**
     * Runs on the handler's thread for the three message kinds posted by onEvent and this method
     * itself.
     */
    private void handleMsg(Message msg) {
        switch (msg.what) {
            case GET_NETWORK_DATA_QUERYFRIENDRANKOFNOW:
                String rankResponse = (String)msg.obj;
                
                try {
                	// The phone-to-name map must be refreshed before parsing, because the parser
                	// is handed maps to match ranking rows to contact names.
                	getContaccts();
                	chartInfos = ParserJasonUtil.friendRankOfNow(rankResponse, maps);
                	
                } catch (Exception e1) {
                    Toast.makeText(this, "获取好友排名失败！", Toast.LENGTH_SHORT).show();
                }

                if (chartInfos != null){
                    // A first row with no error code means a real ranking. The loop looks for the
                    // row whose apps id equals this device's app id, and shows its 1-based
                    // position as my rank. It does not break, so if several rows match, the last
                    // one is shown. When none matches, the "no trips this week" text is shown
                    // instead.
                    if(chartInfos.size() > 0 && chartInfos.get(0).getErrorCode() == null) {
                    	chartsUserAdapter.notifyDataSetChanged();
                    	refreshView();
                    	boolean flag = false;
                    	for(int i= 0; i< chartInfos.size(); i++){
                    	    if(UrlUtil.getAppId(this).equals(chartInfos.get(i).getAppsID())){
                    	        myRankView.setVisibility(View.VISIBLE);
                    	        myDrivingScoreView.setVisibility(View.VISIBLE);
                    	        myRankView.setText(i + 1 + "");
                                myNameView.setText("我");
                                myDrivingScoreView.setText(ChartTextUtil.formatValue(chartInfos.get(i).getAchieveValue()));
                                flag = true;
                    	    }
                    	}
                    	
                    	if(flag == false){
    						myRankView.setVisibility(View.GONE);
    						myNameView.setText("本周暂无行程");
    						myDrivingScoreView.setVisibility(View.GONE);
                        }
                    } else if(chartInfos.size() == 1 && "00".equals(chartInfos.get(0).getErrorCode())) {
                    	chartsUserAdapter.notifyDataSetChanged();
                    	refreshView();
                    	myRankView.setVisibility(View.GONE);
                    	myNameView.setText("本周暂无行程");
                    	myDrivingScoreView.setVisibility(View.GONE);
                    } else if(chartInfos.size() > 0){
                        chartsUserAdapter.notifyDataSetChanged();
                        Toast.makeText(this, chartInfos.get(0).getErrorName(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "开启排行版失败", Toast.LENGTH_LONG).show();
                    }
                }
                // Sent on every friend-ranking message, including a failed parse or a null
                // chartInfos, so the loading dialog is always closed for this reply.
                ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
                break;
            case GET_NETWORK_DATA:
                break;
            // Dismisses each dialog ever added to list; the list itself is not emptied here.
            case DISMISS_PROGRESS_DIALOG:
            	//隐藏dialog
            	if(list.size() > 0){
        			for (int i = 0; i < list.size(); i++) {
        				list.get(i).dismiss();
        			}
        		}
                break;
        }
    }

    /**
     * Missing extras leave the score at 0 and the percentage null, which refreshView renders as
     * "--" and "no trips" text.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            thisWeekDrivingScore = intent.getIntExtra("com.pingan.thisWeekDrivingScore", 0);
            defeatPercent = intent.getStringExtra("com.pingan.defeatPercent");
        }
        dataPolicy = new DataPolicy(this);
        chartsUserAdapter = new MyAdapter(this);
    }
    
    
    /**
     * Builds a custom loading dialog showing the given text beside a rotating image. It registers
     * the dialog in list before showing it. A touch outside the dialog cancels it without going
     * through the handler.
     */
    private void initDialog(String info) {
		View view = LayoutInflater.from(DriverRankActivity.this).inflate(R.layout.driver_way_integral_dialog, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.driver_way_integral_dialog_view);
		LinearLayout layout_img = (LinearLayout) view.findViewById(R.id.layout_driver_way_integral_refresh_icon);
		ImageView spaceshipImage = (ImageView)view.findViewById(R.id.driver_way_integral_dialog_img);  
		TextView loadingTextView = (TextView) view.findViewById(R.id.progress_info_text);
		loadingTextView.setText(info);

		Animation rotate_1 = AnimationUtils.loadAnimation(DriverRankActivity.this, R.anim.driver_way_core_loading);
		spaceshipImage.startAnimation(rotate_1);
		// Background alpha 100 out of 255, about 39% opaque.
		layout_img.getBackground().setAlpha(100);// 0~255透明度值
		progressDialog = new Dialog(DriverRankActivity.this, R.style.CustomProgressDialog);
		progressDialog.setContentView(layout);
		progressDialog.setCanceledOnTouchOutside(true);
		list.add(progressDialog);
		progressDialog.show();
	}
    
    /**
     * Re-reads the "isRank" preference each time, so after openRankOnClickListener stores 1 the
     * tip is hidden and the list shown. The percentage check also treats the literal text "null"
     * as absent. A value of "85" renders as "您战胜了全国85%的车主，请继续努力！", where %% in the format yields
     * the percent sign.
     */
    private void refreshView() {
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DriverRankActivity.this);
        if (preferences.getInt("isRank", 0) == 1) {
            openRankTipContainerView.setVisibility(View.GONE);
            listViewContainerView.setVisibility(View.VISIBLE);
        }
    	if(defeatPercent != null && !defeatPercent.equals("null")){
    		defeatPercentView.setText(String.format("您战胜了全国" + "%1$s%%" + "的车主，请继续努力！", defeatPercent));
    	}else{
    		defeatPercentView.setText("本周暂无行程");
    	}
    	
        // A score of 0 is indistinguishable from no score, so both show "--".
        if(thisWeekDrivingScore == 0) {
            thisWeekDrivingScoreView.setText("--");
        } else {
            thisWeekDrivingScoreView.setText(String.valueOf(thisWeekDrivingScore));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_rank);
        initData();
        findViews();
        refreshView();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.format(new Date());
        
        // Only a user who has already opened the ranking gets an automatic load. The reply arrives
        // later through onEvent.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(DriverRankActivity.this);
        if (preferences.getInt("isRank", 0) == 1){
        	//显示加载对话框
        	initDialog("加载中...");
        	dataPolicy.compareContacts(DriverRankActivity.this);
        }
        
        //返回
		findViewById(R.id.driver_set_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				System.gc();
			}
		});
    }
    
    /*****
     * 好友排名监听器
     * 
     * @param result
     */
    @Override
    public void onEvent(String result) {
        if (result.equals("fail")) {
        	ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
            Toast.makeText(DriverRankActivity.this, "开启失败", Toast.LENGTH_SHORT).show();
        } else if (result.equals("ConstactNo")) {
        	ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
            Toast.makeText(DriverRankActivity.this, "没有通讯录访问权限，好友排名获取失败", Toast.LENGTH_SHORT).show();
        } else if (result.equals("ConstactAll")) {
            dataPolicy.queryFriendRankOfNow(DriverRankActivity.this);
        } else if (result.equals("ConstactAdd")) {
            dataPolicy.queryFriendRankOfNow(DriverRankActivity.this);
        } else if (result.equals("DNA2fail")) {
        	ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        	MainApplication.logger.error("ChartsUserActivity", "驾途记排名获取失败");
            Toast.makeText(DriverRankActivity.this, "网络异常", Toast.LENGTH_SHORT).show();;
        } else if(result.equals("DNAfail")) {
        	ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
            Toast.makeText(DriverRankActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
        } else {
        	
        	boolean isRequestFriendRank = false;
            try {
            	String resultCode = null;
            	String jsonString = "";
            	// Friend-ranking replies arrive as the prefix "queryFriendRankOfNow" followed by
            	// JSON. Cutting from the first "{" turns "queryFriendRankOfNow{...}" into "{...}".
            	// Any other text is parsed whole.
            	if (result.startsWith("queryFriendRankOfNow")){
            		isRequestFriendRank = true;
            		jsonString = result.substring(result.indexOf("{"), result.length());
            	} else {
            		jsonString = result;
            	}
            	
            	JSONObject jsonObject = new JSONObject(jsonString);
                // A reply without a "result" object or its "resultCode" throws here and falls to
                // the generic network-error catch at the end.
                JSONObject newObj = jsonObject.getJSONObject("result");
                resultCode = newObj.getString("resultCode");

                //验证账户是否在其他手机登陆
                try {
                    // A top-level "code" of "01" means the account is logged in on another phone.
                    // The alert is shown only if none is already showing, and "firstPageInfo" is
                    // set to 1. The dialog's left button clears the session token, user id, mobile
                    // and login time, then opens MainActivity with clear-top and the login screen
                    // on top. The return skips the resultCode dispatch below.
                    JSONObject object = new JSONObject(jsonString);
                    if (object.has("code") && object.getString("code")!=null && object.getString("code").equals("01")) {
                    	if (!MessageDialogUtil.isShow()) {
                    		MessageDialogUtil.showAlertDialog(this, this.getString(R.string.dialog_defalut_title), "您的账号已在其他手机上登录", "确定", null);
                    	}
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("firstPageInfo", 1).commit();
                        MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {

                            @Override
                            public void onClick() {
                                UserSession.getInstance(DriverRankActivity.this).setSessionToken("");
                                UserSession.getInstance(DriverRankActivity.this).setUserId("");
                                UserSession.getInstance(DriverRankActivity.this).setMobile("");
                                UserSession.getInstance(DriverRankActivity.this).setLoginTime(0l);
                                Intent mainActivty = new Intent(DriverRankActivity.this, MainActivity.class);
                                mainActivty.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                mainActivty.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mainActivty);
                                Intent intent2 = new Intent(DriverRankActivity.this, CommonRegisterAndLoginActivity.class);
                                intent2.putExtra("loginFrom", MainActivity.class.getName());
                                startActivity(intent2);
                                dataPolicy.compareContacts(DriverRankActivity.this);
                            }
                        });
                        return;
                    }
                } catch (JSONException e) {
                    //不做处理
                }

                // "00" is success. Friend-ranking replies go to handleMsg for parsing; other
                // successful replies are posted as GET_NETWORK_DATA, whose case in handleMsg takes
                // no action. Every non-success code closes the dialog, logs and shows the same
                // network-error toast; only the last branch logs the code itself.
                if ("00".equals(resultCode)){
                	if (isRequestFriendRank) {
                		Message message = ttsHandler.obtainMessage(GET_NETWORK_DATA_QUERYFRIENDRANKOFNOW, jsonString);
                        ttsHandler.sendMessage(message);
                	} else {
                		Message message = ttsHandler.obtainMessage(GET_NETWORK_DATA, jsonString);
                        ttsHandler.sendMessage(message);
                	}
                } else if ("01".equals(resultCode)) {
                	ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
            		MainApplication.logger.error("ChartsUserActivity", "驾途记成就页面数据获取失败");
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                } else if (resultCode.startsWith("fail")) {
                	ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
            		MainApplication.logger.error("ChartsUserActivity", "驾途记成就页面数据获取失败");
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                	ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
            		MainApplication.logger.error("ChartsUserActivity", "驾途记成就页面数据获取失败" + resultCode);
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
            	ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        		MainApplication.logger.error("ChartsUserActivity", "驾途记成就页面数据获取失败");
                Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onNetAvariableListener() {
    	ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
    }

    /**
     * Button handler that opens the ranking. ContactsUtil signals missing contacts permission with
     * a single entry named "ConstactNo", in which case nothing is stored. Otherwise "isRank" is
     * saved as 1, so later visits load automatically. The list is then shown and the same load as
     * onCreate starts.
     */
    public void openRankOnClickListener(View v) {
        TalkingdataCommon.addTalkData(DriverRankActivity.this, "23010011", "排行榜－允许访问通讯录", null);
        List<Tel> constacts = ContactsUtil.getContaccts(this);
        if (constacts.size() == 1 && constacts.get(0).getName().equals("ConstactNo")) {
            Toast.makeText(this, "没有通讯录访问权限，好友排名开启失败", Toast.LENGTH_SHORT).show();
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("isRank", 1).commit();
        openRankTipContainerView.setVisibility(View.GONE);
        listViewContainerView.setVisibility(View.VISIBLE);
        initDialog("加载中...");
    	dataPolicy.compareContacts(DriverRankActivity.this);
    }
    
    /**
     * Shares a fixed title, text, download link and app icon through ShareManager. The same
     * listener is also handed to BitmapLoader.
     */
    public void shareViewClicked(View view) {
        TalkingdataCommon.addTalkData(DriverRankActivity.this, "23010012", "排行榜页－点击分享按钮", null);
		final String title ="\"驾趣通\"之驾途记";
		final String subcontent = "带上\"驾趣通\"，开车就能赚保费，快来加入吧~";
		final  String path = "http://download.example/coDownload.html?from=singlemessage&isappinstalled=1";
		ShareContent shareContent = new ShareContent(title, subcontent, path, R.drawable.icon,
				null, null, false);
        
		ShareListener2 listener = new ShareListener2() {
			@Override
			public void onShareFail(ShareChannel platform) {
				if (platform == ShareChannel.WEIBO) {
					LogUtil.d(TAG, "微博分享失败");
				}
				if (platform == ShareChannel.WEIXIN_SHARE_FRIEND) {
					LogUtil.d(TAG, "微信分享失败");
				}
				
				if (platform == ShareChannel.WEIXIN_SHARE_INLINE) {
					LogUtil.d(TAG, "微信朋友圈分享失败");
				}
				
				if (platform == ShareChannel.SMS) {
					LogUtil.d(TAG, "短信分享失败");
				}
			}
			
			@Override
			public void onShareSuccess(ShareChannel platform) {
				LogUtil.d(TAG, "分享" + platform);
			}
			
			@Override
			public void onPreShare(ShareChannel platform) {
				LogUtil.d(TAG, "分享" + platform);
				if (platform == ShareChannel.WEIXIN_SHARE_INLINE) {
					StatisticsUtil.addEvent(DriverRankActivity.this, "23010016", "排行榜页－点击分享－朋友圈", null);
				} else if (platform == ShareChannel.WEIBO) {
					StatisticsUtil.addEvent(DriverRankActivity.this, "23010015", "排行榜页－点击分享－微博", null);
				} else if (platform == ShareChannel.WEIXIN_SHARE_FRIEND) {
					StatisticsUtil.addEvent(DriverRankActivity.this, "23010014", "排行榜页－点击分享－微信", null);
				} else if (platform == ShareChannel.SMS) {
					StatisticsUtil.addEvent(DriverRankActivity.this, "23010013", "排行榜页－点击分享－短信", null);
				}
			}
		};
		BitmapLoader.setShareListener(listener);
        ShareManager.getInstance((Context) this).share(shareContent, this, null, listener);
    }

    /**
     * Adapter over the activity's chartInfos field. Callers must call notifyDataSetChanged after
     * replacing that field, as handleMsg does.
     */
    class MyAdapter extends BaseAdapter {

        private LayoutInflater myInflater;

        public MyAdapter(Context context) {
            this.myInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return (chartInfos != null) ? chartInfos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null when no ranking has been loaded yet. In that state getCount is 0, so
            // the list does not ask for rows.
            return (chartInfos != null) ? chartInfos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = myInflater.inflate(R.layout.driver_rank_listview_item, parent, false);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
                viewHolder.rankView = (TextView) convertView.findViewById(R.id.rank);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                viewHolder.scoreView = (TextView) convertView.findViewById(R.id.driving_score);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ChartInfo chartInfo = chartInfos.get(position);
            viewHolder.rankView.setText(position + 1 + "");
            if(UrlUtil.getAppId(DriverRankActivity.this).equals(chartInfo.getAppsID())){
                viewHolder.nameView.setText("我");
            } else {
                viewHolder.nameView.setText(chartInfo.getName());
            }
            viewHolder.scoreView.setText(chartInfo.getAchieveValue());
            return convertView;
        }
    }

    /**
     * Caches a row's three text views so getView does not look them up again on recycled rows.
     */
    class ViewHolder {
        TextView rankView;
        TextView nameView;
        TextView scoreView;
    }

    /**
     * Static, holding the activity only weakly, so queued messages do not keep a finished activity
     * alive. A message that arrives after the activity has been collected is dropped.
     */
    static class MyHandler extends Handler{
        WeakReference<DriverRankActivity> weakReference;

        MyHandler(DriverRankActivity thiz){
            weakReference = new WeakReference<DriverRankActivity>(thiz);
        }

        @Override
        public void handleMessage(Message msg) {
            DriverRankActivity thiz = weakReference.get();
            if(thiz != null){
                thiz.handleMsg(msg);
            }
        }
    }
}
