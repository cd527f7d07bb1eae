/*
 * Shows a user's points balance and history in one of two modes chosen by the "from" extra: "bx"
 * selects insurance points, and any other value or none selects general points. onCreate reads the
 * extras and fills the labels through initViews. Only when a network is available does it send
 * requests through RequestManager, using callback objects that are given this activity. The text
 * on the use button also acts as state: onClick matches it to choose bind, spend or buy-insurance,
 * and sets needRefresh or needAuthRefresh so that onResume reloads data when the user comes back.
 * ScoreAdapter renders each parsed ScoreItem as a row.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.Owner;
import com.pingan.carowner.fragments.MainFragementClickTools;
import com.pingan.carowner.model.ScoreItem;
import com.pingan.carowner.model.ScoreListParser;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.ChartTextUtil;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.EventTracker;
import com.pingan.carowner.lib.util.IntentUtils;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MyPaScoreDetailActivity extends BaseUserActivity implements View.OnClickListener{
	private ListView listView;
	private ScoreAdapter adapter;
	private TextView scoreTabMenu1;
	private TextView scoreTabMenu2;
	/**
	 * Holds the "from" extra; "bx" switches labels, requests and statistics events to the
	 * insurance-point variant.
	 */
	String source;
	private String region;
	PopupWindow popupWindow;
	private TextView titleView, jifenTitleView , feedbackView;
	/**
	 * freeScoreView shows the raw balance and freeScoreRmbView shows the amount produced by
	 * BitmapLoader.toCashValue from it.
	 */
	TextView freeScoreView,freeScoreRmbView, knowJifenView; 
	private Context context;
	/**
	 * Suffix of the preference key authWltStatus_<userId> that caches the binding status.
	 */
	String userId;
	/**
	 * Declared as View but cast to Button wherever its text is read or set; its label decides what
	 * a tap does.
	 */
	View useCentButton;
	private List<ScoreItem> scoreItems = new ArrayList<ScoreItem>();
	ClickGuard clickGuard = ClickGuard.getInstance();
	final String tag = MyPaScoreDetailActivity.class.getSimpleName();
	/**
	 * Passed unchanged to both list callbacks; this class never assigns it after initialisation.
	 */
	public String scoreType = "0";
	/**
	 * Balance from the "scorenum" extra; when it is null or empty, loadScoreData asks loadScoreNum
	 * for it.
	 */
	String scoreNum = "";
	private boolean needRefresh = false;//是否需要重新加载试，从后面推出时会判断
	private boolean needAuthRefresh = false;//是否需要重新加载试，从后面推出时会判断


	/**
	 * Dismisses progress before parsing, then swaps in the freshly parsed list and a new adapter
	 * instead of updating the old one; clearing first also empties the previous adapter's data,
	 * because that adapter holds the same list.
	 */
	final void showScoreList(String result) {
		dismissProgress();
		scoreItems.clear();
		scoreItems = ScoreListParser.parse(result);
		adapter = new ScoreAdapter(MyPaScoreDetailActivity.this, scoreItems);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Insurance mode only loads the insurance list. General mode first settles the button: with no
	 * cached status for this user it asks the server, otherwise it labels the button from the
	 * cache at once; then it loads the general list. In both modes the balance is requested only
	 * when none was passed in.
	 */
	private void loadScoreData(){
		if(source!=null && source.equalsIgnoreCase("bx")){
				showProgress();
				loadInsureScore();
		}else{
			if(UserSession.getInstance(context).getPreferences().getString("authWltStatus_"+userId, "").equals("")){
				loadAuthStatus();
			}else {
				updateUseButton();
			}
			showProgress();
			loadScoreInfo();
		}
		if(scoreNum == null || scoreNum.length() == 0){//当没有积分数量时  
			loadScoreNum();
		}
	}
	
	private void exchangeScore(){
		ExchangeCallback exchangeCallback = new ExchangeCallback(MyPaScoreDetailActivity.this);
		RequestManager.getInstance().send(context, exchangeCallback);
	}
	private void bindWanliTong(){
		BindCallback bindCallback = new BindCallback(MyPaScoreDetailActivity.this);
		RequestManager.getInstance().send(context, bindCallback);
	}
	
	
	private void loadScoreNum(){
		ScoreNumCallback scoreNumCallback = new ScoreNumCallback(MyPaScoreDetailActivity.this);
		RequestManager.getInstance().send(context, scoreNumCallback);
	}
	private void loadScoreInfo(){
		ScoreListCallback  scoreListCallback = new ScoreListCallback(MyPaScoreDetailActivity.this, scoreType);
		RequestManager.getInstance().send(context, scoreListCallback);
	}
	
	private void loadAuthStatus(){
		AuthStatusCallback  authStatusCallback = new AuthStatusCallback(MyPaScoreDetailActivity.this);
		RequestManager.getInstance().send(context, authStatusCallback);
	}
	private void loadInsureScore(){
		InsureScoreCallback insureScoreCallback = new InsureScoreCallback(MyPaScoreDetailActivity.this, scoreType);
		RequestManager.getInstance().send(context, insureScoreCallback);
	}
	
	private void initViews(){
		listView = (ListView) findViewById(R.id.jifen_list);
		titleView = (TextView) findViewById(R.id.tv_title);
		jifenTitleView = (TextView) findViewById(R.id.title_jifen_txt);
		freeScoreView = (TextView) findViewById(R.id.free_score_txt);
		freeScoreRmbView = (TextView) findViewById(R.id.free_score_rmb_txt);
		
		scoreTabMenu1 = (TextView) findViewById(R.id.score_tab_menu1);
		scoreTabMenu2 = (TextView) findViewById(R.id.score_tab_menu2);
		
		feedbackView = (TextView) findViewById(R.id.title_right_img_tv); // 右边反馈按钮
		feedbackView.setVisibility(View.VISIBLE);
		feedbackView.setBackgroundDrawable(getResources().getDrawable(R.drawable.scorefeedback));
		
		feedbackView.setOnClickListener(this);
		
		scoreTabMenu1.setOnClickListener(this);
		scoreTabMenu2.setOnClickListener(this);
		
		useCentButton = findViewById(R.id.use_cent_btn);
		useCentButton.setOnClickListener(this);
		knowJifenView = (TextView)findViewById(R.id.know_jifen_txt);
		// Only insurance mode sets the button label here; in general mode updateUseButton sets it.
		if(source!=null && source.equals("bx")){
			((Button)useCentButton).setText("使用积分买车险");
			// region was replaced by "部分" in onCreate when the session had none, so this notice
			// never starts with null or nothing.
			knowJifenView.setText(this.region+"地区暂不支持保险积分抵扣保费");
			titleView.setText(getString(R.string.s_insure_cent));
			jifenTitleView.setText("保险积分余额：  ");
			scoreTabMenu2.setText("了解保险积分");
		}else{
			jifenTitleView.setText("通用积分余额：  ");
			titleView.setText("通用积分");
			scoreTabMenu2.setText("了解通用积分");
		}
		
	
		// Only a balance passed in is shown here; otherwise these labels are left as they are.
		if(scoreNum!=null && scoreNum.length()>0){
			freeScoreView.setText(scoreNum);
			freeScoreRmbView.setText("(价值¥"+BitmapLoader.toCashValue(scoreNum)+")");
		}
		
	}
	
	/**
	 * Labels the button from the cached status. "Y" in any case (e.g. "y") counts as bound: the
	 * spend label shows and the hint is hidden. An empty or any other value shows the bind label
	 * and the bind hint. onClick depends on these exact strings.
	 */
	void updateUseButton(){
		
		String authStatus = UserSession.getInstance(context).getPreferences().getString("authWltStatus_"+userId, "");
		Owner.queryOwnerByaopsId();
		if("Y".equalsIgnoreCase(authStatus)){
			((Button)useCentButton).setText("花积分");
			knowJifenView.setVisibility(View.GONE);
		}else{
			((Button)useCentButton).setText("绑定万里通");
			
			knowJifenView.setText("通用积分需绑定万里通账号后才能正常使用");
			
		}
		
	}
	
	
	public void openFeedback(){
		MainFragementClickTools.startFeedbackActivity(MyPaScoreDetailActivity.this,"5");
	}
	
	@Override
	public void onClick(View v){
		// Each branch checks isFastDoubleClick, so a quick second tap is ignored.
		Intent intent;
		switch (v.getId()) {
		case R.id.use_cent_btn:
			if (!clickGuard.isFastDoubleClick()) {
				// The three label checks are separate ifs, and only one label is set at a time, so
				// one action runs per tap. Each action raises a flag that onResume consumes when
				// the user returns.
				if(((Button)useCentButton).getText().toString().equals("绑定万里通")){
					StatisticsUtil.onEvent(MyPaScoreDetailActivity.this,"15010006","通用积分-绑定万里通",null);
					bindWanliTong();

					needAuthRefresh = true;
				}
				if(((Button)useCentButton).getText().toString().equals("花积分")){
					MessageDialogUtil.showLoadingDialog(context,"",false);
					StatisticsUtil.onEvent(MyPaScoreDetailActivity.this,"15010005","通用积分-花积分",null);
					exchangeScore();
					needRefresh = true;
				}
				if(((Button)useCentButton).getText().toString().equals("使用积分买车险")){
					needRefresh = true;
					StatisticsUtil.onEvent(MyPaScoreDetailActivity.this,"15010002","保险积分-买车险",null);
					IntentUtils.startBuyInsurance(MyPaScoreDetailActivity.this);
				}
			}
			break;
		case R.id.score_tab_menu2:
			if (!clickGuard.isFastDoubleClick()) {
				intent = new Intent(context, MyPaScoreRuleActivity.class);
				intent.putExtra("from", this.source);
				startActivity(intent);
				if(source !=null && source.equals("bx")){
					StatisticsUtil.onEvent(context,"15010003","保险积分-积分规则",null);
				}else{
					StatisticsUtil.onEvent(context,"15010007","通用积分-积分规则",null);
				}
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out); 
			}
			break;
		case R.id.back:
			if (!clickGuard.isFastDoubleClick()) {
				this.onBackPressed();
			}
			break;
		case R.id.title_right_img_tv:
			if (!clickGuard.isFastDoubleClick()) {
				openFeedback();
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen_main);
		context=this;
		userId = ChartTextUtil.getUserId(context);
		
		region = UserSession.getInstance(getApplicationContext()).getRegion();
		// A null or empty region is replaced so the insurance notice in initViews always has a
		// place name in front.
		if(region == null || "".equals(region)){
			region = "部分";
		}
		source = getIntent().getStringExtra("from");
		scoreNum = getIntent().getStringExtra("scorenum");
		initViews();
		LogUtil2.debug(MyPaScoreDetailActivity.class.getSimpleName(),"进入积分详情页面！");
		
		// With no network nothing is requested, so the list stays empty and the button keeps the
		// label initViews gave it.
		if(BitmapLoader.isNetworkAvailable(this)){
				loadScoreData();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if(needRefresh){//刷新请求
			
			loadScoreNum();
			if(source!=null && source.equalsIgnoreCase("bx")){
					showProgress();
					loadInsureScore();
			}else{
				showProgress();
				loadScoreInfo();
			}
			needRefresh = false;
		}
		
		if(needAuthRefresh){
			// a stored binding status is refreshed from the server
			if(!UserSession.getInstance(context).getPreferences().getString("authWltStatus_"+userId, "").equals("")){
				loadAuthStatus();
			}else {
				updateUseButton();
			}
			needAuthRefresh = false;
		}
		
		EventTracker.instance.onResume();
	}
	
	/**
	 * Reads items by position from the list showScoreList parsed; a new adapter is built for each
	 * result.
	 */
	public class ScoreAdapter extends BaseAdapter {

		private Context context;
		private List<ScoreItem> items;

		public ScoreAdapter(Context c, List<ScoreItem> list) {
			context = c;
			items = list;
		}

		@Override
		public int getCount() { 
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and fills it; the ViewHolder only groups the row's
			// views and is not stored as a tag.
			ViewHolder dholder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.use_jifen_item, null);
			dholder.titleView = (TextView) convertView.findViewById(R.id.scoreaction_name);
			dholder.timeView = (TextView) convertView.findViewById(R.id.scorechange_time);
			dholder.durationOrCarNumView = (TextView) convertView.findViewById(R.id.duration_orCarNum);
			dholder.scoreNumView = (TextView) convertView.findViewById(R.id.scoreconsume_num);
			
			dholder.titleView.setText(items.get(position).actionName);
			dholder.timeView.setText(items.get(position).changeTime);
			dholder.durationOrCarNumView.setText(items.get(position).durationOrCarNum);
			// A change containing a minus sign, e.g. "-200", is wrapped in red font markup; any
			// other non-null text, e.g. "+50", is wrapped in blue; null shows as empty text.
			// Html.fromHtml turns the markup into styled text.
			String scoreText = items.get(position).scoreChange;
			if(scoreText!=null && scoreText.contains("-")){
				scoreText = "<span><font color=\"#fa0000\">"+items.get(position).scoreChange +"</span>";
			}else if(scoreText!=null){
				scoreText = "<span><font color=\"#00aaee\">"+items.get(position).scoreChange +"</span>";
			}else {
				scoreText = "";
			}
			dholder.scoreNumView.setText(Html.fromHtml(scoreText));
			return convertView;
		}

		class ViewHolder {
			TextView titleView, timeView, scoreNumView, durationOrCarNumView;
		}
	}

}
