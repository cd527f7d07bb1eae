/*
 * Runs the achievement screen: it shows a loading dialog, asks DataPolicy for today's achievement
 * data, and handles the reply in onEvent(String). That method rejects failure replies, reacts to
 * the logged-in-elsewhere code, and sends good replies to MyHandler. The handler parses the reply
 * into netData and fills the score texts and the list adapter. Claiming goes INTEGREAL_GAINS
 * (stores the button and the coin count) → onEvent(Map) (updates the texts and disables the
 * button) → START_AIMAS (up to four coins fly from the screen centre to the money icon, 500 ms
 * apart). All UI work runs on the handler or the calling thread, and progressDialog is tracked in
 * list so onDestroy can dismiss it.
 */
package com.pingan.carowner.driverway.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.MainApplication;
import com.pingan.carowner.R;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.model.AchieveVO;
import com.pingan.carowner.driverway.util.DIPUtils;
import com.pingan.carowner.driverway.util.DataPolicy;
import com.pingan.carowner.driverway.util.ParserJasonUtil;
import com.pingan.carowner.lib.share.ShareContent;
import com.pingan.carowner.lib.share.ShareManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成就界面
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
@TargetApi(11)
public class IntegralActivity extends DriverBaseActivity {
	// Created in onCreate and used there for the single achievement query.
	public DataPolicy dataPolicy;
	// Holds the last parsed reply; a failed parse leaves the previous value in place.
	private Map<String, Object> netData;
	private TextView driver_way_integral_score_tv;//获取的积分总数文本
	private TextView driver_way_integral_score_tv2;//积分价值文本
	private TextView driver_way_integral_score_tv3;//保费文本
	private TextView driver_way_integral_score_tv4;//花费积分文本
	private ImageView imageButtonIntegra_one;//铜钱图标1
	private ImageView imageButtonIntegra_two;//铜钱图标2
	private ImageView imageButtonIntegra_three;//铜钱图标3
	private ImageView imageButtonIntegra_four;//铜钱图标4
	private ImageView imageButtonIntegralSet;//钱图标
	private ListView listViewIntergral;//历史记录
	
	// Created in onCreate before initDialog, because initDialog sets its content and adds it to
	// list.
	private Dialog progressDialog;
	// Message codes handled in handleMsg; ANIM_START_ONE to FOUR each animate one of the four coin
	// views.
	public static final int GET_NETWORK_DATA = 0;
	public static final int INTEGREAL_GAINS = 6;//领取成就
	// Screen centre in pixels, where each coin animation starts.
	private int[] locationScreen;
	// Filled with the money icon's screen position each time a coin animation starts.
	private int[] locationButtonSet;
	public static final int ANIM_START_ONE = 1;
	public static final int ANIM_START_TWO = 2;
	public static final int ANIM_START_THREE = 3;
	public static final int ANIM_START_FOUR = 4;
	public static final int START_AIMAS = 7;//启动动画
	public static final int DISMISS_PROGRESS_DIALOG = 8;
	// Number of coins to animate after a claim, taken from INTEGREAL_GAINS.arg1 and read by
	// START_AIMAS.
	private int gainsSize = 0;
	
	private Button buttonGainStatus;//领取状态
	// Dialogs dismissed together by DISMISS_PROGRESS_DIALOG and onDestroy.
	private ArrayList<Dialog> list = new ArrayList<Dialog>();
	
	Bitmap coin;
	
	// Every message in this class goes through this handler, including the delayed coin
	// animations.
	MyHandler ttsHandler = new MyHandler(this);
	
	// Targets the horizontal centre of the money icon at its top edge: an icon at [300, 800] that
	// is 120 px wide gives [360, 800].
	private int[] getLoac(){
		int[] loc = null; 
		int moneyLeft = locationButtonSet[0] + imageButtonIntegralSet.getWidth()/2;
		int moneyTop = locationButtonSet[1]; 
		loc = new int[]{moneyLeft, moneyTop};
		return loc;
	}

	// Holds the activity weakly, so delayed messages (up to 1500 ms) do not keep a finished
	// activity alive; messages are dropped once it has been collected.
	static class MyHandler extends Handler{
		WeakReference<IntegralActivity> weakReference;
		MyHandler(IntegralActivity act){
			weakReference = new WeakReference<IntegralActivity>(act);
		}
		@Override
		public void handleMessage(Message msg) {
			IntegralActivity act = weakReference.get();
			if(act != null)
				act.handleMsg(msg);
		}
	};
	// Dispatches on msg.what; a code with no case is ignored.
	private void handleMsg(Message msg){
		switch (msg.what) {
		case DISMISS_PROGRESS_DIALOG:
			if (list.size()>0) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).dismiss();
				}
			}
			break;
		//请求网络数据
		case GET_NETWORK_DATA:
			
			// Queued again here; dismissing a dialog that is already hidden does nothing.
			ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
			
			String qry = (String)msg.obj;
			try {
				// If parsing throws, netData keeps its old value, so on first load it stays null
				// and the block below is skipped.
				netData = ParserJasonUtil.parserAchieve(qry);
				
			} catch (Exception e) {
				Toast.makeText(IntegralActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
			}
			if(netData != null){
				ArrayList<AchieveVO> achieve = new ArrayList<AchieveVO>();
				Boolean isScoreThreshold=false;
				// 0 maps to false, 1 and 2 to true, and any other value leaves false; the second
				// switch shows the spent-points text only for 2.
				int scoreIs=(Integer) netData.get("isScoreThreshold");
				switch (scoreIs){
				case 0:
					isScoreThreshold=false;
					break;
				case 1:
					isScoreThreshold=true;
					break;
				case 2:
					isScoreThreshold=true;
					break;
				}
				switch (scoreIs){
				case 2:
					driver_way_integral_score_tv4.setVisibility(View.VISIBLE);
					break;
				default:
					driver_way_integral_score_tv4.setVisibility(View.GONE);
					break;
				}
				
				int score = (Integer) netData.get("score"); 
				String money = (String) netData.get("money"); 
				driver_way_integral_score_tv.setText("您已赚取"+score+"积分");
				driver_way_integral_score_tv2.setText("价值");
				driver_way_integral_score_tv3.setText(money+"元保费");
				AchieveVO mile = (AchieveVO) netData.get("mile");
				AchieveVO gain = (AchieveVO) netData.get("achieveScore");
				
				// The adapter always gets exactly two rows, mileage first and then the achievement
				// score.
				achieve.add(mile);
				achieve.add(gain);
				
				IntegralAdapter inteameteradapter = new IntegralAdapter(IntegralActivity.this,
						achieve, isScoreThreshold);
				listViewIntergral.setAdapter(inteameteradapter);
			}
			break;
		case ANIM_START_ONE:
			// The position is read when the animation starts, because the icon has no screen
			// position until it has been laid out.
			imageButtonIntegralSet.getLocationOnScreen(locationButtonSet);
			int[] loc = getLoac();
			startIntegralAnimation(imageButtonIntegra_one, locationScreen, loc);
			break;
		case ANIM_START_TWO:
			imageButtonIntegralSet.getLocationOnScreen(locationButtonSet);
			int[] loc2 = getLoac();
			startIntegralAnimation(imageButtonIntegra_two, locationScreen, loc2);
			break;
		case ANIM_START_THREE:
			imageButtonIntegralSet.getLocationOnScreen(locationButtonSet);
			int[] loc3 = getLoac();
			startIntegralAnimation(imageButtonIntegra_three, locationScreen, loc3);
			break;
		case ANIM_START_FOUR:
			imageButtonIntegralSet.getLocationOnScreen(locationButtonSet);
			int[] loc4 = getLoac();
			startIntegralAnimation(imageButtonIntegra_four, locationScreen, loc4);
			break;
		//领取成就
		case INTEGREAL_GAINS:
			// The sender puts the claim button in obj and the coin count in arg1; onEvent(Map)
			// later changes this button, so this message has to come before a successful claim
			// reply.
			buttonGainStatus = (Button)msg.obj;
			gainsSize = msg.arg1;
			progressDialog.show();
			break;
        //领取成功
		case START_AIMAS:
			// Schedules one message per coin, 500 ms apart. With gainsSize 3, coins one, two and
			// three start at 0, 500 and 1000 ms; counts above four still animate only four coins,
			// and zero or less animates none.
			for(int i = 0; i< gainsSize; i++){
				
				switch (i) {
				case 0:
					Message msg1 = new Message();
					msg1.what = ANIM_START_ONE;
					ttsHandler.sendMessageDelayed(msg1, 0);
					break;
				case 1:
					Message msg2 = new Message();
					msg2.what = ANIM_START_TWO;
					ttsHandler.sendMessageDelayed(msg2, 500);
					break;
				case 2:
					Message msg3 = new Message();
					msg3.what = ANIM_START_THREE;
					ttsHandler.sendMessageDelayed(msg3, 1000);
					break;
				case 3:
					Message msg4 = new Message();
					msg4.what = ANIM_START_FOUR;
					ttsHandler.sendMessageDelayed(msg4, 1500);
					break;

				default:
					break;
				}
			}
			break;
		}
		
	}

	// Builds the loading dialog's content from a layout and starts the spinner animation on its
	// image.
	private void initDialog(String title) {
		View view = LayoutInflater.from(IntegralActivity.this).inflate(R.layout.driver_way_integral_dialog, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.driver_way_integral_dialog_view);
		LinearLayout layoutImage = (LinearLayout) view.findViewById(R.id.layout_driver_way_integral_refresh_icon);
		ImageView imageview = (ImageView) view.findViewById(R.id.driver_way_integral_dialog_img);
		TextView progressInfoText = (TextView) view.findViewById(R.id.progress_info_text);
		progressInfoText.setText(title);
		//加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.driver_way_core_loading);
		imageview.startAnimation(hyperspaceJumpAnimation);
		
		// Alpha runs from 0 to 255, so 100 makes the icon background about 40% opaque.
		layoutImage.getBackground().setAlpha(100);
		progressDialog.setContentView(layout);
		progressDialog.setCanceledOnTouchOutside(true);
		// Registered so that DISMISS_PROGRESS_DIALOG and onDestroy can close it.
		list.add(progressDialog);
	}
	
	// The end listener hides the coin, so it disappears when it reaches the icon and can be shown
	// again by startIntegralAnimation.
	public Animation getAnimationStyle(int[] loc ,int[] loc2,final View imagButtonIntegra){
		// The x offset moves from loc[0] to loc2[0] and the y offset from loc[1] to loc2[1];
		// TranslateAnimation treats these as deltas from the view's own layout position.
		Animation animation = new TranslateAnimation(loc[0], loc2[0], loc[1], loc2[1]);
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {}
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			@Override
			public void onAnimationEnd(Animation arg0) {
				
				// 在动画完成时候，一定要在最后将View设置为View.GONE
				imagButtonIntegra.setVisibility(View.GONE);
			}
		});
		return animation;
	}
	
	
	/**
	 * 功能：页面初始化并请求网络查询数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_way_activity_integral_get);
		
		TalkingdataCommon.addTalkData(IntegralActivity.this, "进入成就页", "进入成就页", null);
		TCAgent.onPageStart(IntegralActivity.this, "成就页计时");
		// The dialog has to exist before initDialog, which sets its content view.
		progressDialog = new Dialog(IntegralActivity.this,R.style.CustomProgressDialog);
		initDialog("加载中...");
		
		dataPolicy = new DataPolicy(IntegralActivity.this);
		// Today's date is formatted as yyyyMMdd and sent with the query.
		long currenttime = new Date().getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		
		progressDialog.show();
		
		coin = BitmapLoader.loadBitmap(this,R.drawable.driver_way_interal_coin);
		//网络请求
		if(!BitmapLoader.isNetworkAvailable(this)){
			dataPolicy.queryAchieve(true, formatter.format(currenttime), this);
		}else{
			dataPolicy.queryAchieve(false, formatter.format(currenttime), this);
		}
		driver_way_integral_score_tv = (TextView) findViewById(R.id.driver_way_integral_score_tv);
		driver_way_integral_score_tv2 = (TextView) findViewById(R.id.driver_way_integral_score_tv_2);
		driver_way_integral_score_tv3 = (TextView) findViewById(R.id.driver_way_integral_score_tv_3);
		driver_way_integral_score_tv4 = (TextView) findViewById(R.id.driver_way_integral_score_tv_4);
		
		imageButtonIntegra_one = (ImageView) findViewById(R.id.imageView_dirver_way_integral_one);
		imageButtonIntegra_two = (ImageView) findViewById(R.id.imageView_dirver_way_integral_two);
		imageButtonIntegra_three = (ImageView) findViewById(R.id.imageView_dirver_way_integral_three);
		imageButtonIntegra_four = (ImageView) findViewById(R.id.imageView_dirver_way_integral_four);
		ImageView imageButtonIntegra_five = (ImageView) findViewById(R.id.imageView_dirver_way_integral_five);
		ImageView imageButtonIntegra_six = (ImageView) findViewById(R.id.imageView_dirver_way_integral_six);
		imageButtonIntegra_one.setImageBitmap(coin);
		imageButtonIntegra_two.setImageBitmap(coin);
		imageButtonIntegra_three.setImageBitmap(coin);
		imageButtonIntegra_four.setImageBitmap(coin);
		imageButtonIntegra_five.setImageBitmap(coin);
		imageButtonIntegra_six.setImageBitmap(coin);
		listViewIntergral = (ListView) findViewById(R.id.listView_integral);
		
		locationButtonSet = new int[2];
		imageButtonIntegralSet = (ImageView) findViewById(R.id.imageButton_success_qian);
		imageButtonIntegralSet.setImageBitmap(BitmapLoader.loadBitmap(this,R.drawable.driver_way_integral_money));
		// Half the display size gives the centre, for example [540, 960] on a 1080×1920 screen,
		// which is where the coins start.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int width = mDisplay.getWidth()/2;
		int height = mDisplay.getHeight()/2;
		locationScreen = new int[2];
		locationScreen[0] = width;
		locationScreen[1] = height;
		
		//标题栏
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("成就");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The coin bitmap is released before leaving; onDestroy releases it again.
				DIPUtils.releaseBitmap(coin);
				onBackPressed();
				IntegralActivity.this.finish();
			}
		});
		//分享
		findViewById(R.id.button_success_sharing).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//点击分享
				TalkingdataCommon.addTalkData(IntegralActivity.this, "点击分享按钮", "点击分享按钮", null);
				// Share text, link and icon are fixed; nothing on this screen goes into the share.
				ShareContent content = new ShareContent("\"畅驾助手\"之畅途", 
						"带上\"畅驾助手\"，开车就能赚保费，快来加入吧~",
						"http://download.example/coDownload.html?from=singlemessage&isappinstalled=1", 
						R.drawable.icon, null, null, false);
				ShareManager.getInstance((Context) IntegralActivity.this).share(content, IntegralActivity.this, null, null);	
			}
			
		});
	}
	
	// Ends the page timer started in onCreate, then dismisses and forgets every tracked dialog.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TCAgent.onPageEnd(IntegralActivity.this, "成就页计时");
		DIPUtils.releaseBitmap(coin);
		for (int i = 0; i < list.size(); i++) {
			list.get(i).dismiss();
		}
		list.clear();
	}

	// Returns true only when the reply is JSON whose code is "01"; a reply that is not JSON gives
	// false.
	private boolean isLoggedInElsewhere(String qry) {
		try {
			return "01".equals(new JSONObject(qry).optString("code"));
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * 功能：查询成功返回数据及错误处理
	 */
	@SuppressWarnings("unused")
	@Override
	public void onEvent(String qry) {
		// Queued before any checks, so the loading dialog closes whatever the outcome.
		ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		// These checks run before any parsing. A reply starting with "fail" counts as a network
		// failure, and any reply containing "code", except the logged-in-elsewhere reply, counts as
		// a token failure; neither reaches the JSON step.
		if(qry.startsWith("fail")){
			MainApplication.logger.error("IntegralActivity", "畅途成就界面请求网络异常");
			Toast.makeText(IntegralActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
			return;
		}
		else if(qry.contains("code") && !isLoggedInElsewhere(qry)){
			MainApplication.logger.error("IntegralActivity", "畅途成就界面请求tokan失败");
			Toast.makeText(IntegralActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// Parsed here for the result step; the inner block parses the same text again only to
			// check code.
			JSONObject request = new JSONObject(qry);
			try {
				JSONObject object = new JSONObject(qry);
				if(object.has("code")){
					// For code "01" the alert is shown unless one is already up, firstPageInfo is
					// set to 1, and the method returns before the result is read.
					if(object.getString("code")!=null && object.getString("code").equals("01")){
						if(!MessageDialogUtil.isShow())
							MessageDialogUtil.showAlertDialog(IntegralActivity.this, IntegralActivity.this.getString(R.string.dialog_defalut_title), "您的账号已在其他手机上登录", "确定", null);
						PreferenceManager.getDefaultSharedPreferences(IntegralActivity.this).edit().putInt("firstPageInfo", 1).commit();
						// The left button clears the stored session, returns to MainActivity with
						// the back stack cleared, and opens login if the checker reports no login.
						MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
							public void onClick() {
								UserSession.getInstance(IntegralActivity.this).setUserId("");
								UserSession.getInstance(IntegralActivity.this).setToken("");
								UserSession.getInstance(IntegralActivity.this).setAccountName("");
								UserSession.getInstance(IntegralActivity.this).setLoginTime(0L);
								Intent intent = new Intent(IntegralActivity.this, MainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								IntegralActivity.this.startActivity(intent);
								if (!LoginChecker.getInstance().isLoggedIn(IntegralActivity.this, MainActivity.class.getName())) {
									Intent mainIntent = new Intent(IntegralActivity.this, CommonRegisterAndLoginActivity.class);
									mainIntent.putExtra("loginFrom", MainActivity.class.getName());
									IntegralActivity.this.startActivity(mainIntent);
								}
							}
						});
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A missing result object or resultCode throws, and the outer catch shows the parse
			// failure toast.
			JSONObject newObject=request.getJSONObject("result");
			String resultCode = newObject.getString("resultCode");
			// Only "00" passes the raw reply to the handler, which parses it again with
			// ParserJasonUtil; every other code shows the same failure toast.
			if("00".equals(resultCode)){
				MainApplication.logger.i("IntegralActivity", "畅途成就界面请求成功");
				ttsHandler.sendMessage(ttsHandler.obtainMessage(GET_NETWORK_DATA,qry));
				
			}else if("01".equals(resultCode)){
				MainApplication.logger.error("IntegralActivity", "畅途成就界面请求失败");
				Toast.makeText(IntegralActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
			}else{
				MainApplication.logger.error("IntegralActivity", "畅途成就界面请求失败");
				Toast.makeText(IntegralActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			MainApplication.logger.error("IntegralActivity", "畅途成就界面请求JSON解析失败");
			Toast.makeText(IntegralActivity.this, "请求失败！", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * 功能：领取成功返回数据及错误处理
	 */
	public void onEvent(Map<String, Object> map) {
		// The claim reply text comes in the map under gainAchieve.
		ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
		String qry = (String)map.get("gainAchieve");
		if(qry.startsWith("fail")){
			MainApplication.logger.error("IntegralActivity", "畅途成就界面领取网络异常");
			Toast.makeText(getApplicationContext(), "网络异常!", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject request = new JSONObject(qry);
			JSONObject newObject=request.getJSONObject("result");
			String resultCode = newObject.getString("resultCode");
			// message is read before the code is checked, so a reply without it ends in the "领取失败"
			// toast even when resultCode is "00".
			String message = newObject.getString("message");
			if("00".equals(resultCode)){
				MainApplication.logger.i("IntegralActivity", "畅途成就界面领取成功");
				int score = (Integer) request.getInt("score");
				String money = request.getString("money");
				// Sets the same firstPageInfo flag as the logged-in-elsewhere branch.
				PreferenceManager.getDefaultSharedPreferences(IntegralActivity.this).edit().putInt("firstPageInfo", 1).commit();
				driver_way_integral_score_tv.setText("您已赚取"+score+"积分");
				driver_way_integral_score_tv3.setText(money+"保费");
				Toast.makeText(IntegralActivity.this, message,Toast.LENGTH_SHORT).show();
				
				// Uses the button stored by INTEGREAL_GAINS and disables it so the same
				// achievement cannot be claimed twice.
				buttonGainStatus.setText("已领取");
				buttonGainStatus.setClickable(false);
				buttonGainStatus.setBackgroundResource(R.drawable.driver_way_integral_humor_share_normal_no);
				// Starts the coin animation for the gainsSize coins recorded when the claim began.
				ttsHandler.sendEmptyMessage(START_AIMAS);
				
			}else if("01".equals(resultCode)){
				// Failure codes "01" and "02" show the server message; any other code shows
				// nothing beyond the dialog dismissal already sent.
				ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
				MainApplication.logger.error("IntegralActivity", "畅途成就界面领取失败"+resultCode);
				Toast.makeText(IntegralActivity.this, message,Toast.LENGTH_SHORT).show();
			}else if("02".equals(resultCode)){
				MainApplication.logger.error("IntegralActivity", "畅途成就界面领取失败"+resultCode);
				ttsHandler.sendEmptyMessage(DISMISS_PROGRESS_DIALOG);
				Toast.makeText(IntegralActivity.this, message,Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			MainApplication.logger.error("IntegralActivity", "畅途成就界面领取JSON解析失败");
			Toast.makeText(IntegralActivity.this, "领取失败",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 *动画效果
	 *
	 * @param imageButtonIntegra_one
	 * @param loc
	 * @param loc2
	 */
	public void startIntegralAnimation(ImageView imageButtonIntegra_one,
			int[] loc, int[] loc2) {
		// Made visible first, since the previous animation's end listener left the view hidden.
		imageButtonIntegra_one.setVisibility(View.VISIBLE);
		//根据指定的Animation初始化动画
		Animation aim_two = getAnimationStyle(loc, loc2,imageButtonIntegra_one);
		//开始播放动画
		imageButtonIntegra_one.startAnimation(aim_two);
	}
	
}
