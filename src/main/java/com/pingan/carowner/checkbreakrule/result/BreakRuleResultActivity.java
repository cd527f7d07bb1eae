/*
 * Shows the outcome of a traffic-violation query for one car as one of three views: a violation
 * list, a no-violation view or a query-failed view. onCreate builds a Car from the intent extras
 * and calls checkQueryState, which either shows a loading animation or passes the result JSON to
 * showQueryResult. showQueryResult posts the result code to ResultHandler, which builds the
 * matching controller and puts its view into contentLayout. Pull-to-refresh and onResume request
 * fresh data, and onQuerySuccess either keeps the current view or rebuilds it. The static fields
 * ruleNotice, refreshing and applicationContext are shared by every instance.
 */
package com.pingan.carowner.checkbreakrule.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.checkbreakrule.BreakRuleDetail;
import com.pingan.carowner.checkbreakrule.query.BreakRuleQuery;
import com.pingan.carowner.checkbreakrule.data.model.BreakRuleInfo;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.LoadAnimationView;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BreakRuleNavigator;
import com.pingan.carowner.lib.util.EventReporter;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.request.BreakRuleRequest;

import java.lang.ref.WeakReference;

/**
 * 展示查询结果
 * 1.有违章
 * 2.无违章
 * 3.查询失败
 */
public class BreakRuleResultActivity extends BaseActivity implements ResultListener, PullToRefreshBase.OnRefreshListener<ScrollView>, PullToRefreshBase.OnRefreshListener2<ListView>, BreakRuleRequest.RequestListener{
	
	static final String TAG = BreakRuleResultActivity.class.getSimpleName();
	
	private LinearLayout contentLayout;
	private TextView titleView;
	TextView rightMenuView;
	
	private LoadAnimationView loadingView;
	
	/**
	 * Each instance of this activity holds its own three result controllers.
	 * After handleMessage, at most one of them is non-null.
	 */
	private ViolationListController violationView;
	private NoViolationController noViolationView;
	private QueryFailedController failedView;
	/**
	 * Holds the activity only through a WeakReference, so a queued message does not keep a
	 * finished activity alive; messages arriving after the activity is collected are dropped.
	 */
	ResultHandler handler = new ResultHandler(this);
	
    /**
     * Static, so the last instance to compute it wins. It is recomputed from ruleStatus in
     * initViews, showQueryResult and onQuerySuccess.
     */
    public static String ruleNotice;
    public static String trafficNotice = "违章信息由交管系统提供\n如有问题，请与当地交管部门联系";
	
	private String breakRuleList;
	private int queryCode;
	private int ruleStatus;
	private String queryFlag;
	String carLicenseNo;
	String frameNo;
	String engineNo;
	private Car car;
	private BreakRuleRequest requestManager;
	/**
	 * Set to true by checkQueryState and to false once a refresh query succeeds.
	 */
	public static boolean refreshing = true;
	
	static Context applicationContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.break_rule_check_result);
		
		requestManager = new BreakRuleRequest();
		requestManager.setRequestListener(this);
		// Must be set before initViews, which passes it to getUserStatus; the static logEvent also
		// reads it.
		applicationContext = getApplicationContext();

		initViews();
		checkQueryState();
	
	}

	private void initViews() {
		car = new Car();
		breakRuleList = getIntent().getStringExtra("breakrulelist");
        carLicenseNo = getIntent().getStringExtra("carNum");
        frameNo = getIntent().getStringExtra("frameNum");
        engineNo = getIntent().getStringExtra("engineNum");
        
        car.setCarNo(carLicenseNo);
        car.setFrameNo(frameNo);
        car.setEngineNo(engineNo);

		contentLayout = (LinearLayout) findViewById(R.id.view_layout);
		titleView = (TextView) findViewById(R.id.tv_title);
		// Formatting happens after car.setCarNo took the raw value, so the Car keeps the
		// unformatted number, while the title, the status lookup and later queries use the
		// formatted one.
		carLicenseNo = BreakRuleNavigator.formatCarNumber(carLicenseNo);
		titleView.setText(BitmapLoader.getCarNumberText(carLicenseNo));
		
		ruleStatus = BreakRuleNavigator.getUserStatus(carLicenseNo, applicationContext);
        ruleNotice = BreakRuleResultMessages.getNotice(ruleStatus);
        
        rightMenuView=(TextView) findViewById(R.id.title_right_img_tv);
        rightMenuView.setVisibility(View.VISIBLE);
        rightMenuView.setBackgroundResource(R.drawable.menu_more_icon);
		rightMenuView.setOnClickListener(new TitleMenuClickListener(this));

	}

	private void checkQueryState() {
        // Kept as a field because onQuerySuccess compares each refresh's code against this first
        // one.
        queryCode = BreakRuleNavigator.getResultCode(breakRuleList);
        queryFlag = BreakRuleNavigator.getQueryFlag(breakRuleList);
        refreshing = true;
        resetResultViews();
        
        // Code 200 is shown at once, and 399 only when the query flag is "Y". Any other code, or
        // 399 with another flag, shows the loading animation instead.
        if (queryCode == 200)	{
        	showQueryResult(breakRuleList);
        } else if (queryCode == 399 && queryFlag.equals("Y"))    
        {
        	showQueryResult(breakRuleList);
        } else {
        	// Code 399 gets the other-regions message; every other code gets the system-busy
        	// message.
        	String LoaginTip = (queryCode == 399) ? "正在查询您在其他地区的违章…" : "交管系统忙，正在努力为您查询…";
        	// The loading view is created once and reused when this method runs again.
        	if(this.loadingView==null){
        		loadingView=new LoadAnimationView(this.getApplicationContext());
            	
        	}
        	contentLayout.addView(loadingView);
        	loadingView.setPadding(0, 100, 0, 0);     	
        	loadingView.setDetailMsg(LoaginTip);
            loadingView.startAnimation();            
        }
	}

	/*
	 * 展示查询结果
	 */
	private void showQueryResult(String resultJsonData) {
		// Old controllers are cleared before breakRuleList is replaced and new ones are built.
		clearResultViews();
		
		breakRuleList = resultJsonData;
		ruleStatus = BreakRuleNavigator.getUserStatus(carLicenseNo, applicationContext);
		ruleNotice = BreakRuleResultMessages.getNotice(ruleStatus);
		
		int status = BreakRuleNavigator.getResultCode(resultJsonData);
		// The view switch runs later on the handler's looper, not inside this call; msg.what
		// carries the raw result code.
		handler.sendEmptyMessage(status);
	}

	/*
	 * 处理违章查询结果，展示对应视图
	 */
	static class ResultHandler extends Handler	{
		
		WeakReference<BreakRuleResultActivity> activityRef;

		ResultHandler(BreakRuleResultActivity activity) {
			activityRef = new WeakReference<BreakRuleResultActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BreakRuleResultActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			// Drops all three controller references first, so only the one built below stays set.
			activity.resetResultViews();

			switch (msg.what) {
			// Only the violation list receives the car number, and the query-failed view gets
			// neither the result JSON nor a result listener.
			case 200:
				logEvent("13010014", "查违章-查询结果-有违章");
            	
				ViolationListController violationView = new ViolationListController();
				activity.violationView = violationView;
				violationView.setOnRefreshListener(activity);
				
				// Also removes the loading animation added by checkQueryState.
				activity.contentLayout.removeAllViews();
				activity.contentLayout.addView(violationView.createView(
						activity.getApplicationContext(),
						activity.breakRuleList, activity.carLicenseNo));
				violationView.setResultListener((ResultListener) activity);
				break;
			case 399:
				logEvent("13010015", "查违章-查询结果-无违章");
				NoViolationController noViolationView = new NoViolationController();
				activity.noViolationView = noViolationView;
				noViolationView.setOnRefreshListener(activity);

				activity.contentLayout.removeAllViews();
				activity.contentLayout.addView(noViolationView.createView(
						activity.getApplicationContext(),
						activity.breakRuleList));
				
				noViolationView.setResultListener((ResultListener) activity);
				break;
			default:
				logEvent("13010016", "查违章-查询结果-查询失败");
				QueryFailedController failedView = new QueryFailedController();
				activity.failedView = failedView;
				failedView.setOnRefreshListener(activity);
				
				activity.contentLayout.removeAllViews();
				activity.contentLayout.addView(failedView.createView(activity
						.getApplicationContext()));
				break;
			}
		}

	}
	
	/**
	 * Static so ResultHandler can call it; it depends on applicationContext having been set in
	 * onCreate.
	 */
	private static void logEvent(String eventId, String description) {
		EventReporter.reportEvent(applicationContext, eventId, description);
	}
	
	/**
	 * Only drops the references without calling clear(); clearResultViews does the opposite and
	 * keeps them.
	 */
	private void resetResultViews()	{
		noViolationView = null;
		failedView = null;
		violationView = null;
	}
	
	private void clearResultViews() {
		if (violationView != null)
			violationView.clear();
		if (noViolationView != null)
			noViolationView.clear();
		if (failedView != null)
			failedView.clear();
	}

	/*
	 * 启动HTTP请求，查询违章信息
	 */
	private void queryBreakRules(String carLicenseNo) {
		// Shows the progress indicator before the task is handed to RequestManager.
		BreakRuleNavigator.showProgress(this);
		BreakRuleQueryTask task = new BreakRuleQueryTask(this, carLicenseNo);
		RequestManager.getInstance().execute(this, task);
	}

	@Override
	public void onQuerySuccess(String resultJsonData) {
		refreshing = false;
		ruleStatus = BreakRuleNavigator.getUserStatus(carLicenseNo, applicationContext);
		ruleNotice = BreakRuleResultMessages.getNotice(ruleStatus);
		
		int queryCode = BreakRuleNavigator.getResultCode(resultJsonData);
		// The view is kept only when the new code, the stored code and the existing controller all
		// agree. For example, stored 200, new 200 and a violation list present updates it in
		// place; stored 200 with new 399 falls through to showQueryResult and rebuilds as the
		// no-violation view.
		if (violationView != null && queryCode == 200 && this.queryCode == 200) 	{
			clearResultViews();
			violationView.updateData(carLicenseNo, resultJsonData);
			violationView.setResultListener((ResultListener) this);
			//下拉刷新，刷新结果仍为违章
		} else if (noViolationView != null && queryCode == 399 && this.queryCode == 399) 	{
			clearResultViews();
			//下拉刷新，刷新结果为无违章
		} else if (failedView != null && queryCode!= 399 && queryCode!= 200
				   && this.queryCode != 399 && this.queryCode != 200)	{
			clearResultViews();
			//下拉刷新，刷新结果仍为查询失败
		} else		{
			showQueryResult(resultJsonData);
		}
	}

	@Override
	public void onQueryError(int errorType) {
		// A failed query only clears the current controllers and logs the error type; no view is
		// rebuilt.
		clearResultViews();
		
		LogUtil.log(TAG, String.valueOf(errorType));
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		LogUtil.log(TAG, "down");
		// Once the violation list has loaded data, pulling down re-sends the request with the
		// stored result; otherwise the full query runs again.
		if (violationView != null && violationView.dataLoaded) {
			requestManager.requestBreakRules(this.getApplicationContext(), car, breakRuleList);
		}  else  {
			// 查违章结果页面，用户下拉，自动重新请求
			reloadRules();
		}
	}

	public void reloadRules() {
		logEvent("13010018", "查违章-查询结果-下拉刷新");
		BreakRuleQuery ruleQuery = new BreakRuleQuery();
		ruleQuery.query(applicationContext, car, new QueryCallback(this));
	}
	
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		LogUtil.log(TAG, "up");
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		reloadRules();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this request fires on first display and on
		// every return to the screen.
		if (requestManager == null)	{
			requestManager = new BreakRuleRequest();
			requestManager.setRequestListener(this);
		}
		requestManager.requestBreakRules(getApplicationContext(), car, breakRuleList);
	}

	@Override
	public void onRuleInfoLoaded(BreakRuleInfo ruleInfo) {
		// A null ruleInfo branches on ruleStatus: 0 starts login, 1 runs a new query and 2 opens
		// add-car. Any other status does nothing.
		if (ruleInfo != null)	{
			openRuleDetail(ruleInfo);
		} else if (ruleInfo == null)	{
			switch (ruleStatus) {
			case 0:
				BreakRuleNavigator.startLogin(this);
				break;
			case 1:
				logEvent("13010017", "查违章-查询结果-加挂车");
				queryBreakRules(carLicenseNo);
				break;
			case 2:
				BreakRuleNavigator.startAddCar(carLicenseNo, false, this);
				break;
			}
		}
	}

	/**
	 * Copies each field under the extra key read by BreakRuleDetail. The "daiban" key carries
	 * proxyService and "exinfo" carries extraInfo.
	 */
	private void openRuleDetail(BreakRuleInfo ruleInfo)	{
		Intent intent = new Intent(this, BreakRuleDetail.class);
		
		intent.putExtra("carNum", ruleInfo.carNumber);
		intent.putExtra("breakTime", ruleInfo.breakTime);
		intent.putExtra("breakRule", ruleInfo.breakRule);
		intent.putExtra("breakAddress", ruleInfo.breakAddress);
		intent.putExtra("capital", ruleInfo.capital);
		intent.putExtra("points", ruleInfo.points);
		intent.putExtra("daiban", ruleInfo.proxyService);
		intent.putExtra("lateFee", ruleInfo.lateFee);
		intent.putExtra("charge", ruleInfo.charge);
		intent.putExtra("proofNum", ruleInfo.proofNum);
		intent.putExtra("isOrder", ruleInfo.isOrder);
		
		intent.putExtra("frameNum", ruleInfo.frameNum);
		intent.putExtra("engineNum", ruleInfo.engineNum);
		intent.putExtra("exinfo", ruleInfo.extraInfo);
		
		startActivity(intent);
		this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
