/*
 * Shows the user's common points: cached totals from preferences appear at once, then a POST
 * request fetches current points, and its reply passes through a Handler that updates both the
 * views and the cache. A two-page ViewPager holds an income fragment and a used fragment. Tab
 * taps, page swipes and the four-item filter popup all end in updadteFragmentData, which hands the
 * current filter string to the fragment on screen. The points button either opens a web page built
 * from login, location and database data, or requests shop-link parameters and opens the shop.
 * onCreate must run InitImageView, InitTextView and InitViewPager in that order, and initPop
 * before PopClick, because each later step reads fields the earlier ones set.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.common.CommonDataUtils;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.fragments.ScoreInFragment;
import com.pingan.carowner.fragments.ScoreInFragment.NoJifenInterface;
import com.pingan.carowner.fragments.ScoreUsedFragment;
import com.pingan.carowner.http.action.CommonSetAction;
import com.pingan.carowner.http.action.GetCentTypeListenr;
import com.pingan.carowner.http.action.MyAccountAction;
import com.pingan.carowner.http.action.MyAccountAction.ShopLinkParamsListener;
import com.pingan.carowner.http.action.listener.NetErrorListener;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.ErrorCodeUtils.ErrorCodeListener;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MyToast;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ScoreTYDetailActivity extends BaseFragmentActivity implements OnClickListener, ErrorCodeListener,
		NetErrorListener,ShopLinkParamsListener,NoJifenInterface {

	/**
	 * Tab labels; only t1 and t2 are used, and t3 is hidden in InitTextView.
	 */
	private TextView t1, t2, t3;

	/**
	 * Underlines for the tabs; setSelectMenu keeps at most one of them visible.
	 */
	private View line_1, line_2, line_3;

	private ImageView cursor;

	private TextView title_jifen_txt;
	private TextView free_score_txt;
	private TextView free_score_rmb_txt;
	private TextView know_jifen_txt;

	private TextView tv_title;
	private TextView tv_data_title;

	private LinearLayout ll_cent_tips;
	private TextView cent_all_txt;
	private TextView cent_canuse_txt;
	View use_cent_btn;

	private View back;

	private PagerAdapter adapter;
	private ViewPager mPager;
	private List<Fragment> listViews;

	/**
	 * Index of the page on screen, starting at 0; popup clicks use it to pick which fragment to
	 * refresh.
	 */
	private int currIndex;
	private int bmpW;
	/**
	 * Number of visible tabs, used to split the screen width when placing the cursor.
	 */
	private final int tabsize = 2;

	/**
	 * Left margin that centres the cursor bitmap under the first tab; computed in InitImageView.
	 */
	private int offset = 0;
	/**
	 * Current filter as the digit "0" to "3", matching the popup item index; it is passed to each
	 * newly selected page so that page uses the same filter.
	 */
	public String pop_select = "0";

	private LayoutInflater inflater;
	private View layout;
	private PopupWindow pop;
	TextView tv1, tv2, tv3, tv4;

	/**
	 * Optional callback set through setOnTYCenTypeLister; it receives the filter index on each
	 * popup choice and is skipped when null.
	 */
	public GetCentTypeListenr centTypeListener;

	private String scoreValue;
	Context context;
	/**
	 * Becomes true only in refreshView, and switches use_cent_btn from the shop-link request to
	 * the insurance web page.
	 */
	boolean isNoJifen;
	private MyAccountAction accountAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen_main);
		context = this;
		isNoJifen = false;
		// The uid is read first because every cached points key below ends with it, for example
		// "sumPoint_" plus the uid.
		aopsId = StringTools.getPreferanceUid(context);
		scoreValue = getIntent().getStringExtra("score");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.s_usual_cent));

		// 我的花积分/通用积分
		ll_cent_tips = (LinearLayout) findViewById(R.id.ll_cent_tips);
		ll_cent_tips.setVisibility(View.VISIBLE);
		cent_all_txt = (TextView) findViewById(R.id.cend_allsend_txt);
		cent_canuse_txt = (TextView) findViewById(R.id.cent_canuse_txt);

		// Values saved by the handler after the last successful request; "0" is shown until one
		// has completed for this user.
		String sumPoint = Preferences.getInstance(context).getSettings().getString("sumPoint_" + aopsId, "0");
		String comPoint = Preferences.getInstance(context).getSettings().getString("comPoint_" + aopsId, "0");
		cent_all_txt.setText(sumPoint);
		cent_canuse_txt.setText(comPoint);

		use_cent_btn = findViewById(R.id.use_cent_btn);
		use_cent_btn.setOnClickListener(this);

		title_jifen_txt = (TextView) findViewById(R.id.title_jifen_txt);
		free_score_txt = (TextView) findViewById(R.id.free_score_txt);
		free_score_rmb_txt = (TextView) findViewById(R.id.free_score_rmb_txt);
		title_jifen_txt.setText("通用积分余额：  ");
		// Per-user balance with default "0"; Tools.convertJifenToRMB turns it into the money value
		// shown in brackets.
		String bx_score = Preferences.getInstance(this).getSettings().getString("bx_score_" + aopsId, "0");
		if (bx_score != null) {
			free_score_txt.setText(bx_score + "积分");
			free_score_rmb_txt.setText("(价值￥" + Tools.convertJifenToRMB(bx_score) + ")");
		}
		know_jifen_txt = (TextView) findViewById(R.id.know_jifen_txt);
		know_jifen_txt.setText("了解通用积分");
		know_jifen_txt.setOnClickListener(this);

		// These two views are toggled in refreshView once the income fragment reports its state.
		linearLayout_jifen = findViewById(R.id.linearLayout_jifen);
		linear_main= findViewById(R.id.linear_main);
		
		InitImageView();

		InitTextView();

		InitViewPager();

		initPop();

		// Starts the title icon, the popup highlight and pop_select all at option 0, so the three
		// agree before the first popup click.
		tv_data_title.setBackgroundDrawable(getResources()
				.getDrawable(CommonDataUtils.pop_drawable[0]));
		PopClick(0);
		
		AsyncHttpClient client = new AsyncHttpClient();
		action = new CommonSetAction(this,this,client);
		HashMap<String,String> source = new HashMap<String,String>();
		// A local that hides the field of the same name, read through Preferences.getUid for the
		// request body.
		String aopsId = Preferences.getInstance(context).getUid();
		source.put("aopsID", aopsId);
		// The reply comes back through setRightData, which posts it to the handler as message 1.
		action.sendPostRequest(Constants.URL_get_wltPoint,source, 1, false);
		
		// Its result arrives in OnshopLinkParamsListener; it is only used when isNoJifen is false.
		accountAction = new MyAccountAction(context);
		accountAction.setshopLinkParamsListener(this);

	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<Fragment>();
		
		// The income fragment gets this activity as its NoJifenInterface so it can call
		// refreshView.
		ScoreInFragment in = new ScoreInFragment();
		in.setNoJifenInterface(this);
		listViews.add(in);
		ScoreUsedFragment used = new ScoreUsedFragment();
		listViews.add(used);
		// Fragments are served from listViews by position, so the list order sets the tab order: 0
		// is income, 1 is used.
		adapter = new myFragmentAdapter(getSupportFragmentManager());
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);
		// The listener's fields read offset and bmpW when it is built, so InitImageView must
		// already have run.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		setSelectMenu(0);
	}

	/**
	 * Resets both tabs to grey with hidden underlines, then highlights index 0 or 1; any other
	 * value leaves both unselected.
	 */
	public void setSelectMenu(int index) {
		t1.setTextColor(getResources().getColor(R.color.h_txt_bdbdbd));
		t2.setTextColor(getResources().getColor(R.color.h_txt_bdbdbd));
		line_1.setVisibility(View.INVISIBLE);
		line_2.setVisibility(View.INVISIBLE);
		if (index == 0) {
			t1.setTextColor(getResources().getColor(R.color.h_title_bg));
			line_1.setVisibility(View.VISIBLE);
		} else if (index == 1) {
			t2.setTextColor(getResources().getColor(R.color.h_title_bg));
			line_2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {

		t1 = (TextView) findViewById(R.id.score_tab_menu1);
		t2 = (TextView) findViewById(R.id.score_tab_menu2);
		t3 = (TextView) findViewById(R.id.score_tab_menu3);
		// Only two pages exist, so the third tab and its underline are removed from the layout.
		t3.setVisibility(View.GONE);

		line_1 = findViewById(R.id.line_1);
		line_2 = findViewById(R.id.line_2);
		line_3 = findViewById(R.id.line_3);
		line_3.setVisibility(View.GONE);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_data_title = (TextView) findViewById(R.id.tv_right);
		tv_data_title.setOnClickListener(this);
		tv_data_title.setVisibility(View.VISIBLE);

		// Wrap-content sizing lets the filter icon set as background decide the size of the
		// title-bar button.
		LayoutParams params = tv_data_title.getLayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		tv_data_title.setLayoutParams(params);

		t1.setOnClickListener(this);
		t2.setOnClickListener(this);

	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// Width in pixels of the cursor image, decoded once to measure it.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tab_winter_a).getWidth();// 获取图片宽度 
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: screenW 1080 and bmpW 100 give (540 - 100) / 2 = 220, so the cursor's left edge
		// sits 220 px in, centring it in the first half.
		offset = (screenW / tabsize - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Keeps the fragments built in InitViewPager; getItem and getCount both read listViews.
	 */
	public class myFragmentAdapter extends FragmentPagerAdapter {

		public myFragmentAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {

			return listViews.get(position);
		}

		@Override
		public int getCount() {

			return listViews.size();
		}

	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * Distance between tab centres: with offset 220 and bmpW 100, one = 540 and two = 1080;
		 * both are fixed when the listener is built.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Records the page, highlights its tab and pushes the current filter to it, so swiping
			// has the same effect as tapping a tab.
			currIndex = position;
			setSelectMenu(position);
			updadteFragmentData(currIndex, pop_select);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Casts by position, so it depends on the list order set in InitViewPager; indexes other than
	 * 0 and 1 do nothing. The income fragment is also re-linked to this activity on each call.
	 */
	public void updadteFragmentData(int curIndex, String pop_select) {
		switch (curIndex) {
		case 0:
			ScoreInFragment inFragment = (ScoreInFragment) listViews.get(0);
			inFragment.selectType(pop_select);
			inFragment.setNoJifenInterface(this);
			break;
		case 1:
			ScoreUsedFragment useFragment = (ScoreUsedFragment) listViews
					.get(1);
			useFragment.selectType(pop_select);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the filter popup once; the background drawable together with setOutsideTouchable lets
	 * a tap outside close it.
	 */
	private void initPop() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.pop_window_datetype, null);

		tv1 = (TextView) layout.findViewById(R.id.tv_one);
		tv2 = (TextView) layout.findViewById(R.id.tv_two);
		tv3 = (TextView) layout.findViewById(R.id.tv_three);
		tv4 = (TextView) layout.findViewById(R.id.tv_four);

		Myclick listener = new Myclick();
		tv1.setOnClickListener(listener);
		tv2.setOnClickListener(listener);
		tv3.setOnClickListener(listener);
		tv4.setOnClickListener(listener);

		pop = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);

	}

	/**
	 * Clears all four items to white with grey text, then highlights the chosen one; index matches
	 * the pop_select digit and the pop_drawable slot.
	 */
	public void PopClick(int index) {
		tv1.setBackgroundColor(getResources().getColor(R.color.white));
		tv1.setTextColor(getResources().getColor(R.color.h_txt_828284));
		tv2.setBackgroundColor(getResources().getColor(R.color.white));
		tv2.setTextColor(getResources().getColor(R.color.h_txt_828284));
		tv3.setBackgroundColor(getResources().getColor(R.color.white));
		tv3.setTextColor(getResources().getColor(R.color.h_txt_828284));
		tv4.setBackgroundColor(getResources().getColor(R.color.white));
		tv4.setTextColor(getResources().getColor(R.color.h_txt_828284));
		switch (index) {
		case 0:
			tv1.setBackgroundColor(getResources().getColor(R.color.h_title_bg));
			tv1.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			tv2.setBackgroundColor(getResources().getColor(R.color.h_title_bg));
			tv2.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			tv3.setBackgroundColor(getResources().getColor(R.color.h_title_bg));
			tv3.setTextColor(getResources().getColor(R.color.white));
			break;
		case 3:
			tv4.setBackgroundColor(getResources().getColor(R.color.h_title_bg));
			tv4.setTextColor(getResources().getColor(R.color.white));
			break;

		default:
			break;
		}
	}

	/**
	 * Each item runs the same steps with its own index: title icon from
	 * CommonDataUtils.pop_drawable, callback, pop_select, highlight, refresh of the current page,
	 * then dismiss. Tapping tv_three, for example, gives index 2 and pop_select "2".
	 */
	public class Myclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			String[] ss = { "eCommonPointIncomeQuery", "eCommonPointPayQuery" };
			switch (v.getId()) {
			case R.id.tv_one:
				Log.v("aaa", "点击了one");
				tv_data_title.setBackgroundDrawable(getResources()
						.getDrawable(CommonDataUtils.pop_drawable[0]));
				if (centTypeListener != null) {
					centTypeListener.setCentType(0);
				}
				
				pop_select = "0";
				PopClick(0);
				updadteFragmentData(currIndex, pop_select);
				pop.dismiss();
				break;
			case R.id.tv_two:
				Log.v("aaa", "点击了two");
				tv_data_title.setBackgroundDrawable(getResources()
						.getDrawable(CommonDataUtils.pop_drawable[1]));
				if (centTypeListener != null) {
					centTypeListener.setCentType(1);
				}
				pop_select = "1";
				PopClick(1);
				updadteFragmentData(currIndex, pop_select);
				pop.dismiss();
				break;
			case R.id.tv_three:
				Log.v("aaa", "点击了three");
				tv_data_title.setBackgroundDrawable(getResources()
						.getDrawable(CommonDataUtils.pop_drawable[2]));
				if (centTypeListener != null) {
					centTypeListener.setCentType(2);
				}
				pop_select = "2";
				PopClick(2);
				updadteFragmentData(currIndex, pop_select);
				pop.dismiss();
				break;
			case R.id.tv_four:
				Log.v("aaa", "点击了four");
				tv_data_title.setBackgroundDrawable(getResources()
						.getDrawable(CommonDataUtils.pop_drawable[3]));
				if (centTypeListener != null) {
					centTypeListener.setCentType(3);
				}
				pop_select = "3";
				PopClick(3);
				updadteFragmentData(currIndex, pop_select);
				pop.dismiss();
				break;

			default:
				break;

			}

		}
	}

	public void setOnTYCenTypeLister(GetCentTypeListenr centTypeListener) {
		this.centTypeListener = centTypeListener;
	}

	/**
	 * Shows the filter popup anchored below the title-bar button.
	 */
	private void show() {
		pop.showAsDropDown(tv_data_title);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Opens the points rules screen with the same slide-left transition used elsewhere here.
		case R.id.know_jifen_txt:
			Intent pIntent = new Intent(context, ScoreRuleActivity.class);
			startActivity(pIntent);	
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.use_cent_btn:
			// No-points mode: builds a query string of login, location, owner and version data and
			// opens it in the web view.
			if(isNoJifen){
				Intent intent = new Intent(context, PhonegapWebViewActivity.class);
				String city = Preferences.getPrefString(context, Constants.LOCATION_CITY ,"");//城市
				Preferences preferences=Preferences.getInstance(context);
				String userid = preferences.getUid();
				String sno = "";
				String mobilePhone = "";//手机号码
				String certificateNo = "";//身份证号码
				// Owner fields come from tb_owner only when a uid exists; otherwise they stay
				// empty strings in the URL.
				if(userid != null && userid.length() > 0){
					sno = DBManager.selectDBValue(context, "tb_owner", "sno", "aopsId=" + userid);
					mobilePhone = DBManager.selectDBValue(context, "tb_owner", "mobilePhone", "aopsId=" + userid);
					certificateNo = DBManager.selectDBValue(context, "tb_owner", "certificateNo", "aopsId=" + userid);
				}
				String isAutoIns = "0";//1表示本地有车辆数据
				String token = preferences.getToken() ;//登录令牌
				String address = Preferences.getPrefString(context, Constants.LOCATION_ADDRESS ,"");//地址
				String province = "";//省
				String district = Preferences.getPrefString(context, Constants.LOCATION_DISTRICT ,"");//区
				String versionNo = DeviceInfoUtil.getVersionName(context);//版本号
			
				// City, address and district pass through StringTools.EncodeString; all other
				// values are appended as they are.
				String addStr = "?aopsId=" + preferences.getUid() + "&token=" + preferences.getToken();
				addStr += "&lCityName=" + StringTools.EncodeString(city) + "&userId=" + userid + "&sno=" + sno + "&mobilePhone=" + mobilePhone
						+ "&token=" + token +  "&address=" + StringTools.EncodeString(address) + "&province="
						+ province + "&district=" + StringTools.EncodeString(district) + "&certiNo=" + certificateNo+"&versionNo="+versionNo;	
				
				String WebUrl ="";
				// Picks the page: logged in with at least one Car row gives carlistindex and
				// isAutoIns "1". Logged in with no cars, or not logged in, gives
				// insureOfferCustomerindex and "0".
				if(StringTools.getPreferanceUid(context).length() > 0){
					List<Car> mList = DBHelper.getDatabaseDAO().query(
							"aopsId=" + StringTools.getPreferanceUid(context), Car.class);//查车辆列表数据库
					if(mList != null && mList.size() != 0){//有车
						isAutoIns = "1";
						WebUrl = Constants.APP_PHONEGAP_carlistindex;
					}else{
						isAutoIns = "0";
						WebUrl = Constants.APP_PHONEGAP_insureOfferCustomerindex;
					}
				}else{//没登录
					WebUrl = Constants.APP_PHONEGAP_insureOfferCustomerindex;
				}
				
				// Appended last because isAutoIns is only known after the car lookup.
				addStr += "&isAutoIns=" + isAutoIns;
				intent.putExtra("WEBVIEW_URL",WebUrl+addStr);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}else{
				// The loading dialog is closed in OnshopLinkParamsListener once the parameters
				// arrive.
				MessageDialogUtil.showLoadingDialog(context, "", false);
				accountAction.doshopLinkParams();
			}
			
			break;
		// Tab taps only move the pager; onPageSelected does the highlighting and the data refresh.
		case R.id.score_tab_menu1:
			mPager.setCurrentItem(0);
			break;
		case R.id.score_tab_menu2:
			mPager.setCurrentItem(1);
			break;

		case R.id.tv_right:
			show();
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slides out to the right, mirroring the slide-left used when screens here are opened.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	CommonSetAction action;
	/**
	 * Created on the activity's thread, so the view updates below run there. It only handles what
	 * 1: it reads two ints from the JSON reply, caches them under uid-suffixed keys, then shows
	 * them.
	 */
	private Handler handler= new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String json = (String) msg.obj;
				int sumPoint = StringTools.getJson2Int(json, "sumCommonPoints");
				int commonPoints = StringTools.getJson2Int(json, "commonPoints");
				// The uid is read again so the cache keys match the user logged in now.
				aopsId = StringTools.getPreferanceUid(context);
				Preferences.getInstance(context).getSettings().edit().putString("sumPoint_"+aopsId, sumPoint+"").commit();
				Preferences.getInstance(context).getSettings().edit().putString("comPoint_"+aopsId, commonPoints+"").commit();
				cent_all_txt.setText(sumPoint+"");
				cent_canuse_txt.setText(commonPoints+"");
				break;
			}
			super.handleMessage(msg);
		}
	};
	String aopsId;
	@Override
	public void setErrorCode(int errorType, Object dataObject, int urlid,
			int whattodo) {

	}

	/**
	 * Wraps any successful reply as message 1, whatever its urlid, so the handler applies it on
	 * the UI thread.
	 */
	@Override
	public void setRightData(Object dataObject, int urlid, int whattodo) {
		Message msg= new Message();
		msg.what = 1;
		msg.obj = dataObject;
		handler.sendMessage(msg);
	}

	@Override
	public void onNetAvariableListener() {
		// Posted to the UI thread before the toast is shown.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyToast.showCenterToast(context, R.string.error_net);
			}
		});
	}
	@Override
	public void OnshopLinkParamsListener(String dataObject) {
		try {
			// Closes the dialog before parsing, so it is gone even if parsing throws. The
			// exception is caught, and the user stays on this screen.
			MessageDialogUtil.dismissLoadingDialog();
			JSONObject json = new JSONObject(dataObject);
			String code = json.optString("resultCode");
			// optString gives an empty string for a missing key, so the shop opens only when a
			// non-empty resultCode came back, sent as the params query value.
			if(code != null && !code.equals("")){
				Intent intent = new Intent(context, PhonegapWebViewActivity.class);
				 intent.putExtra("WEBVIEW_URL",Constants.URL_shop_link+"?params="+code);
				 LogUtil.v("aaa", "花积分url:  +"+Constants.URL_shop_link+"?params="+code);
				 startActivity(intent);
				 DeviceInfoUtil.ActivityEnterAnim(this);
			}
		} catch (Exception e) {
		}
	}
	
	View linear_main,linearLayout_jifen;
	@Override
	public void refreshView(boolean isnojifen) {
		String bx_score = Preferences.getInstance(this).getSettings().getString("bx_score_" + aopsId, "0");
		if(isnojifen&&bx_score.equals("0")){
			isNoJifen = true;
			((Button)use_cent_btn).setText("买车险抽积分红包");
			// Re-binds the click listener so the button now takes the isNoJifen branch of onClick.
			use_cent_btn.setOnClickListener(this);
			free_score_txt.setText("暂无积分");
			free_score_rmb_txt.setVisibility(View.GONE);
			linearLayout_jifen.setVisibility(View.GONE);
		}
		linear_main.setVisibility(View.VISIBLE);
	}
	
}
