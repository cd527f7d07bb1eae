/*
 * Shows a car news list that loads from a NewsListRequest and grows as the user pulls. onCreate
 * shows a loading fragment and starts a token check, or shows the retry fragment when offline.
 * Results come back through the weakly held NewsListProtocol into onNewsReceived or onNewsFailed.
 * New items are filtered, appended, sorted and shown in one list fragment, which is created on the
 * first batch. The pull handlers put a time bound on the reused request and load again, and
 * isPullDown chooses how the outcome is reported.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pingan.carowner.R;
import com.pingan.carowner.manager.HeadlineManager;
import com.pingan.carowner.manager.TokenChecker;
import com.pingan.carowner.net.core.listener.ErrorListener;
import com.pingan.carowner.entity.HeadLineNewsModel;
import com.pingan.carowner.fragments.EmptyReloadFragment;
import com.pingan.carowner.fragments.HeadLineNewsListFragment;
import com.pingan.carowner.fragments.LoadFragment;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.EmptyReloadView;
import com.pingan.carowner.lib.ui.PAToast;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.request.NewsListRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 *   汽车头条新闻列表
 *
 */
public class HeadLineNewsActivity extends HCZBaseFragmentAcitivty implements
		EmptyReloadView.IReloadListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	static final String TAG = HeadLineNewsActivity.class.getSimpleName();
	HeadLineNewsListFragment newsListFragment;
	private LoadFragment loadFragment;
	NewsListRequest getNewListProtocol;
	/**
	 * Holds every shown item and only grows; whether it is empty decides if a failure swaps in the
	 * retry fragment.
	 */
	private ArrayList<HeadLineNewsModel> newsList = new ArrayList<HeadLineNewsModel>();
	private boolean isPullDown = true;
	/**
	 * Stays true until the first success callback; while it is true, a failure replaces the screen
	 * with the retry fragment.
	 */
	private boolean isFirstLoad = true;
	private EmptyReloadFragment reloadFragment;
	private long startTime = System.currentTimeMillis();
	
	
	/**
	 * Holds the activity only through a WeakReference, so a pending request does not keep a closed
	 * screen reachable; if the activity is gone, results stop after the superclass handling.
	 */
	private static class NewsListProtocol extends NewsListRequest {
		private WeakReference<HeadLineNewsActivity> activityRef;
		public NewsListProtocol(HeadLineNewsActivity context, String token, String channelId) {
			super(context, token, channelId);
			activityRef = new WeakReference<HeadLineNewsActivity>(context);
		}
		
		@Override
		public void onFaliled(ErrorListener.ErrorInfo errorInfo) {
			super.onFaliled(errorInfo);
			HeadLineNewsActivity activity = activityRef.get();
			if(activity != null){
				activity.onNewsFailed(errorInfo);
			}
		}
		
		@Override
		protected void onNewsLoaded(long id, List<HeadLineNewsModel> newses) {
			super.onNewsLoaded(id, newses);
			HeadLineNewsActivity activity =  activityRef.get();
			if(activity != null){
				activity.onNewsReceived(newses);
			}
		}
	}
	
	

	/**
	 * The request is created once and afterwards only gets a new token, so time bounds set by the
	 * pull handlers stay on it.
	 */
	private void createGetNewProtocol(String token) {
		if (getNewListProtocol != null) {
			getNewListProtocol.setAccessToken(token);
		} else {
			getNewListProtocol = new NewsListProtocol(HeadLineNewsActivity.this, token, "news_car");
		}
	}

	final void getNewCategory(String token) {
		createGetNewProtocol(token);
		// Each call uses a 30 * 1000 = 30000 ms timeout and no retries.
		RequestManager.getInstance().setTimeout(30 * 1000).setRetryCount(0).execute(getApplicationContext(), getNewListProtocol);
	}
	
	/**
	 * Keeps only items that have an image and are not already in newsList (compared by equals).
	 * Example: 5 received, 2 without images and 1 already shown gives 2. Null or empty input gives
	 * an empty list.
	 */
	private ArrayList<HeadLineNewsModel> getValidReceivedNew(List<HeadLineNewsModel> clist) {
		ArrayList<HeadLineNewsModel> ret = new ArrayList<HeadLineNewsModel>();
		if(clist != null && !clist.isEmpty()){
			for(HeadLineNewsModel m : clist){
				if(m.hasImg() && !newsList.contains(m)){
					ret.add(m);
				}
			}
		}
		return ret;
	}
	
	private void init() {
		// titleContainer exists only after super.onCreate has run initView, so this call must
		// follow it.
		titleContainer.getMidTv().setOnClickListener(new TitleClickListener(this));
	}

	private void loadNewsListWithCheckToken() {
		TokenChecker.getInstance().checkToken(this, new TokenCheckCallback(this));
	}

	final void onGetNewsFailed() {
		if (newsList.size() == 0) {
			// Built once and reused; its reload listener is this activity, so a tap leads to
			// onReload.
			if (reloadFragment == null) {
				reloadFragment = new EmptyReloadFragment();
				reloadFragment.setReloadListener(this);
				reloadFragment.setReloadInfo("加载失败，点击重试");
			}
			setContentFragment(reloadFragment);
		} 
	}
	
	private void onNewsFailed(ErrorListener.ErrorInfo errorinfo) {
		LogUtil.logInfo(TAG, "getNewCategory onfailed:" + errorinfo.toString());
		if(newsListFragment != null){
			newsListFragment.onRefreshComplete();
		}
		// On the first load a failure shows the retry screen. A failed pull-down shows a hint
		// inside the list. A failed pull-up, or a pull-down before the list exists, shows a 1500
		// ms toast.
		if(isFirstLoad){
			onGetNewsFailed();
		}else if(newsListFragment!=null && isPullDown){
			newsListFragment.showHintMsg("服务器链接失败，请稍后重试");
		}else{
			PAToast.makeToast(this, "网络弱，加载失败", 1500).show();
		}
	}

	private void onNewsReceived(List<HeadLineNewsModel> clist) {
		// Cleared even when clist is null, so later failures use hints or toasts instead of the
		// retry screen.
		isFirstLoad = false;
		HeadlineManager.getInstance().clearNewCount();
		if(clist != null){
			// The list fragment is made on the first non-null batch and given newsList. Later
			// batches are appended to that same list and then notifyDataSetChanged is called.
			if (newsListFragment == null) {
				newsListFragment = new HeadLineNewsListFragment();
				newsListFragment.addOnRefreshListener(this);
				newsListFragment.setNews(newsList);
				setContentFragment(newsListFragment);
			}
			
			ArrayList<HeadLineNewsModel> additipack = getValidReceivedNew(clist); // 获得这次新加入的新闻列表
            LogUtil.logError(TAG, "onNewsReceived,rec news:" + clist.size() + ",validNews:" + additipack.size());
			// Only a pull-down reports a count; for example, 3 new valid items show 有3条更新, and
			// zero shows nothing.
			if(isPullDown){
				showHintMsgOnNewRec(additipack);
			}
			newsList.addAll(additipack);
			Collections.sort(newsList, new NewsTimeComparator(this));
			newsListFragment.notifyDataSetChanged();
			if(newsListFragment != null){
				newsListFragment.onRefreshComplete();
			}
		} else if (newsListFragment != null) {
			newsListFragment.onRefreshComplete();
		} else {
			onGetNewsFailed();
		}
	}

	private void setContentFragment(Fragment f) {
		if(isDestoryed()){
			LogUtil.logInfo(TAG, "activity is destoryed");
		}else{
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.replace(R.id.headlinenew_list_container, f);
			// Each swap is added to the back stack, but onBackPressed here finishes the activity
			// rather than popping it. commitAllowingStateLoss lets a network callback that arrives
			// after onSaveInstanceState commit without an IllegalStateException.
			fragmentTransaction.addToBackStack((String)null);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	private void showHintMsgOnNewRec(ArrayList<HeadLineNewsModel> newses) {
		int cont = newses.size();
		if(cont>0){
			showRecCountMsg(String.format(Locale.CHINA, "有%d条更新", cont));
		}
	}

	private void showLoadAnmation(){
		loadFragment = new LoadFragment();
		setContentFragment(loadFragment);
	}

	/**
	 *  显示收到新闻条数
	 * @param msg
	 */
	private void showRecCountMsg(String msg) {
		containerLayout.post(new RecCountHintRunnable(this, msg));
	}

	public static void startThisActivity(Activity activity) {
		Intent intent = new Intent(activity, HeadLineNewsActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
	}
	
	@Override
	protected View getContentView() {
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		return inflater.inflate(R.layout.headlinenews_list_layout, null);
	}

	@Override
	public String getTopTitle() {
		return "新闻资讯";
	}

	@Override
	public void onBackPressed() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// Elapsed seconds as a double sent with the statistics event; for example, 12500 ms gives
		// 12.5.
		hashMap.put("time", (System.currentTimeMillis() - startTime) / 1000.0);
		StatisticsUtil.onEvent(getApplicationContext(), "22010014", "新闻资讯-访问平均时长", hashMap);
		
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		init();
		// Without a network, nothing is requested and the retry screen appears.
		if (BitmapLoader.isNetworkAvailable(this)) {
			showLoadAnmation();
			loadNewsListWithCheckToken();
		} else {
			onGetNewsFailed();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		// This listener is only registered when newsListFragment is made, after a request has
		// delivered news, so the fragment and getNewListProtocol are non-null here.
		HeadLineNewsModel first = newsListFragment.getFirstNews();
		if (first != null) {
			// The first item's displayTime becomes the lower bound for newer news; with an empty
			// list, the refresh indicator is just stopped.
			getNewListProtocol.setMinHebotTime(first.displayTime);
			loadNewsListWithCheckToken();
		} else {
			newsListFragment.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = false;
		HeadLineNewsModel last = newsListFragment.getLastNews();
		if (last != null) {
			// The last item's displayTime becomes the upper bound for older news.
			getNewListProtocol.setMaxHebotTime(last.displayTime);
			loadNewsListWithCheckToken();
		} else {
			newsListFragment.onRefreshComplete();
		}
	}

	@Override
	public void onReload() {
		LogUtil.logInfo(TAG, "onreload");
		// Called from the retry fragment; it shows the loading fragment again and restarts the
		// token check.
		showLoadAnmation();
		loadNewsListWithCheckToken();
	}
}
