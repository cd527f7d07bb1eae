/*
 * Shows a signed-in user's car-owner dashboard: a header with phone number and two scores, a
 * swipeable card for the chosen car, and sections for claims, traffic violations, orders,
 * insurance policies and car details. onCreateView binds the views and, when a session id exists,
 * draws an empty car card and checks login state. onResume compares the cached aopsId with the
 * session's value to decide whether to reset and reload. Pull-to-refresh fetches the car list
 * through RequestManager into requestSuccess, then CarListLoader, then addCarItem, which renders
 * the card and has initBottomData start the section loaders for curCarPosition. The loaders report
 * back through the listener methods, which write each section's label and value through formatStr;
 * carLst, curCarPosition and the selected car's fields are shared by clicks, loaders and
 * callbacks.
 */
package com.pingan.carowner.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.ClaimListActivity;
import com.pingan.carowner.activity.CommonRegisterAndLoginActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.activity.MyCarownerPersonInfo;
import com.pingan.carowner.activity.MyPaInsurancePolicyListShowActivity;
import com.pingan.carowner.activity.MyPaOrderFormActivity;
import com.pingan.carowner.activity.ScoreLoader;
import com.pingan.carowner.activity.ScoreLoader.ScoreListener;
import com.pingan.carowner.addcar.activity.AddCarActivity;
import com.pingan.carowner.addcar.activity.UpdateCarInfoActivity;
import com.pingan.carowner.addcar.utils.AddCarHelper;
import com.pingan.carowner.checkbreakrule.data.parser.BreakRuleParser;
import com.pingan.carowner.checkbreakrule.data.parser.BreakRuleResult;
import com.pingan.carowner.checkbreakrule.query.BreakRuleQuery;
import com.pingan.carowner.checkbreakrule.query.BreakRuleQuery.BreakRuleListener;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.entity.CheckRuleForCar;
import com.pingan.carowner.entity.Node;
import com.pingan.carowner.fragments.MyCarOwnerCarItem.ReflashCarDataListener;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.Mode;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.BreakRuleNavigator;
import com.pingan.carowner.lib.util.CarListLoader;
import com.pingan.carowner.lib.util.CarListLoader.CarListListener;
import com.pingan.carowner.lib.util.ClaimRequest;
import com.pingan.carowner.lib.util.ClaimRequest.ClaimListener;
import com.pingan.carowner.lib.util.ClickGuard;
import com.pingan.carowner.lib.util.EventTracker;
import com.pingan.carowner.lib.util.LogUtil;
import com.pingan.carowner.lib.util.LogUtil2;
import com.pingan.carowner.lib.util.LoginStateManager;
import com.pingan.carowner.lib.util.LoginStateManager.LoginStateListener;
import com.pingan.carowner.lib.util.OrderRequest;
import com.pingan.carowner.lib.util.OrderRequest.OrderRequestListener;
import com.pingan.carowner.lib.util.PolicyManager;
import com.pingan.carowner.lib.util.PolicyManager.PolicyListener;
import com.pingan.carowner.lib.util.StatisticsUtil;
import com.pingan.carowner.lib.util.UserSession;
import com.pingan.carowner.net.core.listener.ErrorListener.ErrorInfo;
import com.pingan.carowner.oneacount.ui.login.LoginChecker;
import com.pingan.carowner.order.OrderItem;
import com.pingan.carowner.request.callback.BaseRequestCallback;
import com.pingan.carowner.sdk.login.LoginUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is itself the listener for the score loader, break-rule query, bottom menu, car
 * card, order, policy, claim and login-state callbacks. Only the set*, getCarMsg* and
 * onCarLstListener callbacks change the screen; the notify* methods are empty.
 */
public class MyCarOwnerFragment extends BaseFragment implements OnClickListener,
		ScoreListener, BreakRuleListener, IclickBottomMenuListener,ReflashCarDataListener,OrderRequestListener,PolicyListener,ClaimListener,LoginStateListener {

	/**
	 * Set from getActivity() in onCreateView before any other setup; the loaders, PolicyManager
	 * and the car card all receive this context.
	 */
	Context ctx;

	private static final String TAG=MyCarOwnerFragment.class.getSimpleName();
	private ScoreLoader myPaScoreCommon;

	private String phoneNum;
	private String verifiedInfo;

	/**
	 * The one list of the user's cars. It is final, so its contents are swapped with clear/addAll
	 * in requestSuccess and onCarLstListener, and cleared in onResume on logout; curCarPosition
	 * indexes into it.
	 */
	private final List<Car> carLst = new ArrayList<Car>();
	PullToRefreshScrollView carowner_scroll;
	private LinearLayout carowner_personinfo_lay;
	private LinearLayout carowner_claimInfo_lay;
	private LinearLayout carowner_checkbreakInfo_lay;
	private LinearLayout carowner_orderInfo_lay;
	private LinearLayout carowner_insurepolicy_lay;
	private LinearLayout carowner_carInfo_lay;
	private LinearLayout carowner_car_lay;
	private TextView carowner_claim_waitdealInfo_tv;
	private TextView carowner_claim_dealedInfo_tv;
	private TextView carowner_break_waitdealInfo_tv;
	private TextView carowner_break_deductmark_tv;
	private TextView carowner_order_breakOrder_tv;
	private TextView carowner_order_insureOrder_tv;
	private TextView carowner_insurepolicy_bizEffectivedate_tv;
	private TextView carowner_insurepolicy_vehicleEffectivedate_tv;
	private TextView carowner_carinfo_engineInfo_tv;
	private TextView carowner_carinfo_frameInfo_tv;
	private TextView carowner_mobilePhone_tv;
	private TextView carowner_commonScore_tv;
	private TextView carowner_insureScore_tv;

	/**
	 * The last raw scores delivered to setPoint; the score clicks hand them back to
	 * ScoreLoader.requestScore.
	 */
	private String bxscore,tyscore;
	/**
	 * Fields of the car at curCarPosition, copied in initBottomData and onReflashCarDataListener.
	 * Clicks, the policy loader and the cached break-rule lookup read them, so they must be
	 * refreshed whenever the selection changes.
	 */
	private String carNo,carFrame,carEngine,carId;
	private String carCertifiType;
	/**
	 * Shared guard; most click branches return early when isFastClick reports a repeat tap.
	 */
	ClickGuard effectiveClick =ClickGuard.getInstance();
	/**
	 * Set true in requestSuccess just before rendering and reset to false in initBottomData when
	 * the server violation query starts.
	 */
	private boolean isRequest = false;
	/**
	 * Created in onCarLstListener and kept so that onClickMenu can run the same car-list handling
	 * again; null until the first car-list callback.
	 */
	CarListLoader MatchedVetify;
	/**
	 * Last bottom-menu index from onClickMenu; when it is 1, onCarLstListener passes true as the
	 * refresh flag to handleCarList.
	 */
	private int menuPosition = 0;
	/**
	 * Cleared in addCarItem so an earlier car's number never leaks through, set in
	 * setInsurancePolicy, and passed to UpdateCarInfoActivity.
	 */
	private String policyNo;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ctx must be assigned before addCarItem below, because the car card is built with it.
		ctx = getActivity();
		View v = inflater.inflate(R.layout.fragment_carowner_main, null);
		init(v);
		((MainActivity) getActivity()).setIclickBottomMenuListener(this);
		aopsId=UserSession.getInstance(ctx).getAopsId();
		// With a session id, an empty card is drawn first (null list), so the car section exists
		// before any list arrives; showLoginView then reloads the header and login state.
		if(aopsId!=null && aopsId.length()>0){
			curCarPosition=0;
			addCarItem(null,false,curCarPosition);
			showLoginView();
		}
	
		// Needs carowner_scroll, so it must run after init.
		setScrollInfo();
		// Registration lets onEvent receive posted String events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		return v;
	}

	/**
	 * Index of the shown car in carLst. It is reset to 0 for a new list, a logout or an
	 * out-of-range value, and changed by swipes through onReflashCarDataListener.
	 */
	int curCarPosition=0;

	/**
	 * Builds a label plus value as HTML, so both strings are parsed as markup. With highlight set,
	 * only value is wrapped in the orange font span; e.g. ("扣分：", "3分", true) shows a plain label
	 * and an orange "3分".
	 */
	private Spanned formatStr(String label,String value,boolean highlight){
		Spanned span;
		if(highlight){
			 span=Html.fromHtml(label+"<span><font color=\"#ffaa46\">"+value+"</span>");
		}else{
			 span=Html.fromHtml(label+value);
		}
		return span;
	}
	
	/**
	 * Every section update goes through this single setter.
	 */
	public void txtUpdatedStr(TextView txtview,final Spanned text){
		txtview.setText(text);
	}


	
	/**
	 * Session id seen on the last check. onResume compares it with the current session value to
	 * detect login, logout or an account switch; addCarItem also overwrites it from the session.
	 */
	String aopsId;
	/**
	 * Passed as the last argument to PolicyManager.loadPolicies. Pull-to-refresh sets it to true,
	 * and a reload copies AppConfig.forceRefresh into it.
	 */
	boolean policyIsLoadService=false;
	@Override
	public void onResume() {
		super.onResume();
		LoginUtil.setNeedRelogin(false);
		LogUtil.debug("sun", "我的好车主onresume执行了");
		String newAopsId=UserSession.getInstance(ctx).getAopsId();
		// The pull mode is set from the id length here and then set again in each branch below.
		if(newAopsId.length()>0){
			carowner_scroll.setMode(Mode.PULL_FROM_START);
		}else{
			carowner_scroll.setMode(Mode.DISABLED);
		}
		// Logged out means an empty id, null, or the literal text "null" in any case; the car list
		// is dropped and the logged-out header and empty card are shown.
		if (newAopsId == null || "".equals(newAopsId)
				|| newAopsId.equalsIgnoreCase("null")) {
			aopsId=newAopsId;
			carLst.clear();
			carowner_scroll.setMode(Mode.DISABLED);
			showNoLoginView();
		} else {
			carowner_scroll.setMode(Mode.PULL_FROM_START);
			if(newAopsId.length()>0){
				// Each resume re-reads phone, scores and the order loader. Car-bound data is
				// refreshed only when a car is already known, using the cached break-rule JSON for
				// carNo.
				setTopInfo();
				getOrderList();
				if(carLst.size()>0){
					getClaimList();
					dealbrakByJson(CheckRuleForCar.read(carNo));
					initInsureancePolicyData(carId);
				}
			}
			// Reload cases: the cached id was "" and a new id exists (e.g. "" to "A1", first
			// login); the ids differ (e.g. "A1" to "B2", account switch); or either global flag is
			// set. needRefresh is cleared below so it fires once, while forceRefresh is left as
			// is.
			if (("".equals(aopsId)  && (newAopsId != null &&newAopsId.length()>0))
					|| AppConfig.forceRefresh
					|| AppConfig.needRefresh
					|| (aopsId.length()>0 && newAopsId.length()>0 && !aopsId.equals(newAopsId))) {
				aopsId=newAopsId;
				policyIsLoadService=AppConfig.forceRefresh;
				AppConfig.needRefresh=false;
				// Sections are reset to the loading placeholder and shown only when cars are
				// already known; showLoginView then re-checks login, which drives the fresh data.
				if (carLst.size() > 0) {
					isShowView(true);
				} else {
					isShowView(false);
				}
				showLoginView();
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Most branches follow the same order: fast-click guard, tracking event, login gate
		// through goLogin using the cached aopsId, then open the target screen with a slide
		// transition.
		switch (v.getId()) {
		

			case R.id.carowner_personinfo_lay:
				if (effectiveClick.isFastClick()) {
					return;
				}
				StatisticsUtil.trackEvent(getActivity(), "19010006", "个人资料条栏点击量",null);
				if (aopsId == null || "".equals(aopsId)) {
					goLogin();
					return;
				}

				Intent in = new Intent(getActivity(),
						MyCarownerPersonInfo.class);
				in.putExtra("phonenum", phoneNum);
				startActivity(in);
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);

				break;
				case R.id.carowner_claimInfo_lay:
					if (effectiveClick.isFastClick()) {
					return;
				}
					StatisticsUtil.trackEvent(getActivity(), "19010027", "理赔信息点击量",null);
					if (aopsId==null || "".equals(aopsId)) {
						goLogin();
						return;
					}
				EventTracker.claim.track();
					Intent intent = new Intent(getActivity(), ClaimListActivity.class);
				startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	
					break;
				// This branch has no fast-click guard and no login check; it hands the whole car
				// list to the navigator.
				case R.id.carowner_checkbreakInfo_lay:
						StatisticsUtil.trackEvent(getActivity(), "19010028", "违章信息点击量",null);
						if (getActivity() != null) {
							EventTracker.breakRule.track();
							BreakRuleNavigator.navigate(getActivity(), carLst);
						}
						break;
				case R.id.carowner_orderInfo_lay:
					if (effectiveClick.isFastClick()) {
					return;
				}
					StatisticsUtil.trackEvent(getActivity(), "19010029", "订单信息点击量",null);
					if (aopsId==null || "".equals(aopsId)) {
						goLogin();
						return;
					}
					
					startActivity(new Intent(ctx, MyPaOrderFormActivity.class));
					getActivity().overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				
					break;
				case R.id.carowner_insurepolicy_lay:
					if (effectiveClick.isFastClick()) {
					return;
				}
					 StatisticsUtil.trackEvent(getActivity(), "19010033", "保单信息点击量",null);
					 if(aopsId==null || "".equals(aopsId)){
							goLogin();
							return;
						}
						EventTracker.insurancePolicy.track();
						// The policy list opens for the selected car's carNo and carId.
						MyPaInsurancePolicyListShowActivity.start(getActivity(), carNo, carId);


					break;
				case R.id.carowner_carInfo_lay:
					if (effectiveClick.isFastClick()) {
					return;
				}
					if (aopsId == null || "".equals(aopsId)) {
						goLogin();
						return;
					}
					// With no cars, the tap opens AddCarActivity for a result with request code
					// 101 and skips the tracking event; otherwise every selected-car field goes to
					// the update screen.
					if(carLst==null ||carLst.size() ==0){
						Intent addCarIntent = new Intent(getActivity(),AddCarActivity.class);
						startActivityForResult(addCarIntent, 101);
						getActivity().overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_left_out);
						return;
					}
					StatisticsUtil.trackEvent(getActivity(), "19010030", "车辆信息点击量",null);
					Intent carInfoIntent = new Intent(getActivity(), UpdateCarInfoActivity.class);
					carInfoIntent.putExtra("carNo", carNo);
					carInfoIntent.putExtra("frameNo", carFrame);
					carInfoIntent.putExtra("engineNo", carEngine);
					carInfoIntent.putExtra("carId", carId);
					carInfoIntent.putExtra("carCertifiType", carCertifiType);
					carInfoIntent.putExtra("verifiedInfo", verifiedInfo);
					carInfoIntent.putExtra("policyNo", policyNo);
	
					startActivity(carInfoIntent);
					getActivity().overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
	
					break;
				case R.id.carowner_commonScore_tv:
					if (effectiveClick.isFastClick()) {
					return;
				}
					StatisticsUtil.trackEvent(getActivity(),"19010018", "我的好车主页面，通用积分点击量",null);
					if(aopsId==null || "".equals(aopsId)){
						goLogin();
						return;
					}
					EventTracker.score.track();
					// The common score uses type "ty" and the insurance score below uses "bx",
					// each with its cached value.
					myPaScoreCommon.requestScore("ty",tyscore);
					break;
				case R.id.carowner_insureScore_tv:
					if (effectiveClick.isFastClick()) {
					return;
				}
					StatisticsUtil.trackEvent(getActivity(), "19010019", "我的好车主页面，车险积分点击量",null);
					if(aopsId==null || "".equals(aopsId)){
						goLogin();
						return;
					}
					EventTracker.score.track();
				myPaScoreCommon.requestScore("bx", bxscore);
				break;
		}

	}

	/**
	 * The car-card container is always made visible. Claim, violation, policy and car-detail lines
	 * follow boofVisible, but the order lines follow login alone, so a signed-in user with no cars
	 * still sees order counts. All ten lines are then reset to the loading placeholder, so call
	 * this before starting the requests whose callbacks overwrite them.
	 */
	private void isShowView(boolean boofVisible){
		carowner_car_lay.setVisibility(View.VISIBLE);
		carowner_claim_waitdealInfo_tv.setVisibility(boofVisible?View.VISIBLE:View.GONE);
		carowner_claim_dealedInfo_tv.setVisibility(boofVisible?View.VISIBLE:View.GONE);
		carowner_order_breakOrder_tv.setVisibility(aopsId.length()>0?View.VISIBLE:View.GONE);
		carowner_order_insureOrder_tv.setVisibility(aopsId.length()>0?View.VISIBLE:View.GONE);
		carowner_break_waitdealInfo_tv.setVisibility(boofVisible?View.VISIBLE:View.GONE);
		carowner_break_deductmark_tv.setVisibility(boofVisible?View.VISIBLE:View.GONE);
		carowner_insurepolicy_bizEffectivedate_tv.setVisibility(boofVisible?View.VISIBLE:View.GONE);
		carowner_insurepolicy_vehicleEffectivedate_tv.setVisibility(boofVisible?View.VISIBLE:View.GONE);
		carowner_carinfo_engineInfo_tv.setVisibility(boofVisible?View.VISIBLE:View.GONE);
		carowner_carinfo_frameInfo_tv.setVisibility(boofVisible?View.VISIBLE:View.GONE);
		txtUpdatedStr(carowner_claim_waitdealInfo_tv,formatStr("处理中：", "更新中...", false));
		txtUpdatedStr(carowner_claim_dealedInfo_tv, formatStr("已处理：", "更新中...", false));
		txtUpdatedStr(carowner_break_waitdealInfo_tv,formatStr("待处理违章：", "更新中...", false));
		txtUpdatedStr(carowner_break_deductmark_tv,formatStr("扣分：", "更新中...", false));
		txtUpdatedStr(carowner_order_breakOrder_tv,formatStr("违章订单：", "更新中...", false));
		txtUpdatedStr(carowner_order_insureOrder_tv,formatStr("车险订单：", "更新中...", false));
		txtUpdatedStr(carowner_insurepolicy_bizEffectivedate_tv,formatStr("商业险有效期：", "更新中...", false));
		txtUpdatedStr(carowner_insurepolicy_vehicleEffectivedate_tv,formatStr("交强险有效期：", "更新中...", false));
		txtUpdatedStr(carowner_carinfo_engineInfo_tv,formatStr("发动机号：", "更新中...", false));
		txtUpdatedStr(carowner_carinfo_frameInfo_tv,formatStr("车架号：", "更新中...", false));
	}
	
	final void getCarByService(final boolean isPullToRefreshService) {
		// Success hands the JSON to requestSuccess. Failure stops the refresh spinner before the
		// base class's default error handling. The two boolean overrides return fixed flags to
		// BaseRequestCallback.
		BaseRequestCallback br=new BaseRequestCallback(getActivity()){
			@Override
			public void getCarListSuccess(String jsonStr) {
				requestSuccess(jsonStr);
			}
			@Override
			protected boolean isFocusShowErrcodeDialog() {
				return true;
			}
			@Override
			public void onFaliled(ErrorInfo error) {
				carowner_scroll.onRefreshComplete();
				super.onFaliled(error);
			}
			@Override
			protected boolean isNeedShowDialog() {
				return false;
			}
		};
		
		RequestManager.getInstance().requestCarList(getActivity(), br);
	}

	/**
	 * Renders the car card for carlst and fills the sections. The session id is re-read here, and
	 * when logged out the header is reset and carlst is forced to null, so the empty card is
	 * shown.
	 */
	final void addCarItem(List<Car> carlst,boolean isRequestService,int curCarPosition){
		policyNo="";
		UserSession us = UserSession.getInstance(getActivity());
		aopsId = us.getAopsId();
		if (aopsId == null || "".equals(aopsId)
				|| aopsId.equalsIgnoreCase("null")) {
			carowner_mobilePhone_tv.setText("注册/登录");
			carowner_commonScore_tv.setText("通用积分："+"--");
			carowner_insureScore_tv.setText("保险积分："+"--");
			isShowView(false);
			carlst = null;
		}
		// The clamp changes only the local index given to the card: with 3 cars, position 5
		// becomes 0, and a null list gives 0. initBottomData clamps the field separately.
		if(carlst==null || curCarPosition>carlst.size()-1){
			curCarPosition=0;
		}
		// A new card is built on every call, and removeAllViews below keeps only one card in the
		// container.
		MyCarOwnerCarItem carItem = new MyCarOwnerCarItem(ctx, carlst,curCarPosition);
		carItem.setLayout(R.layout.fragment_carowner_car_item);
		carItem.setReflashCarDataListener(this);
		View pop=carItem.getView();
		carowner_car_lay.removeAllViews();
		// With no cars, the empty card is still added and the sections hidden. Orders are still
		// loaded when signed in, because they do not depend on a car.
		if(carlst==null || carlst.size()==0){
			isShowView(false);
			carowner_car_lay.addView(pop);
			if(aopsId.length()>0){
				getOrderList();
			}
			return;
		}
		carowner_car_lay.addView(pop);
		carowner_car_lay.postInvalidate();
		isShowView(true);
		initBottomData(carlst, isRequestService);
	}

	/**
	 * Parses the server car list (a null parse counts as zero cars) and replaces carLst with it.
	 * If CarListLoader.handleCarList returns true, the loader owns what happens next and renders
	 * later through onReflashCarList. Otherwise the list is drawn here with isRequest true, so
	 * violations are queried from the server instead of the cache.
	 */
	final void requestSuccess(String jsonStr) {
		carowner_scroll.onRefreshComplete();
		final List<Car> lst = AddCarHelper.parseCarList(ctx, jsonStr);
		int size=0;
		if(lst!=null){
			size=lst.size();
		}
		LogUtil2.log(TAG, "下拉刷新数据成功回调--->"+size);
		carLst.clear();
		CarListListener listener=new CarListListener() {
			@Override
			public void onReflashCarList(boolean isRefresh,
					List<Car> body) {
				carowner_scroll.onRefreshComplete();
				addCarItem(body,false,curCarPosition);
			}
		};
		if(lst!=null){
			carLst.addAll(lst);
		}
		CarListLoader loader=new CarListLoader(getActivity());
		loader.setCallback(listener);
		boolean isOk=loader.handleCarList(carLst);
		if(isOk){
			return;
		}
		carowner_scroll.onRefreshComplete();
		isRequest = true;
		setTopInfo();
		addCarItem(carLst,isRequest,curCarPosition);
	}
	/**
	 * Clamps the field index (2 cars with index 2 gives 0), copies the selected car's fields, and
	 * starts the order, claim and policy loads, which all report back through the listener
	 * methods.
	 */
	private void initBottomData(List<Car> carlst,boolean isRequestService){
		if(curCarPosition>=carlst.size()){
			curCarPosition=0;
		}
		carNo=carlst.get(curCarPosition).getCarNo();
		carFrame=carlst.get(curCarPosition).getFrameNo();
		carEngine=carlst.get(curCarPosition).getEngineNo();
		carId=carlst.get(curCarPosition).getCarId();
		carCertifiType=carlst.get(curCarPosition).getCarCertifiType();
		String carCertifCode=carlst.get(curCarPosition).getCertificateNo();
		verifiedInfo = getCarVerifiedInfo(carCertifiType, carCertifCode);
		initCarInfo(carFrame,carEngine);
		getOrderList();
		getClaimList();
    initInsureancePolicyData(carId);
		// The server query sends a clone of element 0 of the list; its result arrives in
		// getCarMsgSuccess or getCarMsgFail. If cloning fails, the trace is printed and no query
		// runs, so the violation lines keep the placeholder.
		if(isRequestService){
			isRequest = false;
			Car c = null;
			try {
				c = carlst.get(0).clone();
				new BreakRuleQuery().query(getActivity(), c, MyCarOwnerFragment.this);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
	  }else{
			// Without a server query, the break-rule JSON cached for the selected carNo is shown.
			dealbrakByJson(CheckRuleForCar.read(carNo));
		}
	}
	
	/**
	 * Starts OrderRequest 50 ms after the call, on the UI thread through the view's handler. Order
	 * state is reset before loading.
	 */
	private void getOrderList(){
		carowner_break_deductmark_tv.postDelayed(new Runnable() {
			@Override
			public void run() {
				OrderRequest.reset(ctx);
				OrderRequest.loadOrders(ctx, MyCarOwnerFragment.this, OrderRequest.TYPE_DEFAULT, false, false);
			}
		}, 50);
	}

	/**
	 * Starts ClaimRequest.loadClaims 100 ms after the call, 50 ms after the request posted above.
	 */
	private void getClaimList() {
		carowner_break_deductmark_tv.postDelayed(new Runnable() {
			@Override
			public void run() {
				ClaimRequest.loadClaims(ctx, MyCarOwnerFragment.this, false, false, false);
			}
		}, 100);
	}

	/**
	 * Type "1" with no certificate number gives "已验证车辆", and type "1" with a number gives "已关联保单";
	 * any other or null type gives "".
	 */
	private String getCarVerifiedInfo(String carCertifitType,String carCertifCode){
		String verifiedInfo="";
		if(carCertifitType!=null ){
			if("1".equals(carCertifitType)){
				if(carCertifCode ==null || "".equals(carCertifCode)){
					verifiedInfo="已验证车辆";
				}else{
					verifiedInfo="已关联保单";
				}
			}else{
				verifiedInfo="";
			}
		}
		return verifiedInfo;
	}
	
	/**
	 * Pull-from-start is enabled and the header is offset by its negative size. A refresh runs
	 * only when signed in; it marks policies to be loaded from the service and then refetches the
	 * car list.
	 */
	private void setScrollInfo() {
		carowner_scroll.setMode(Mode.PULL_FROM_START);
		carowner_scroll.setHeaderScroll(-carowner_scroll.getHeaderSize());
		carowner_scroll.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						if(aopsId.length()>0){
							policyIsLoadService=true;
							getCarByService(true);
						}
					}
				});
	}

	/**
	 * Looks up every view once. Only the six section layouts and the two score texts get this
	 * fragment as click listener, and onClick tells them apart by id.
	 */
	private void init(View v) {
		carowner_scroll = (PullToRefreshScrollView) v.findViewById(R.id.carowner_scroll);
		carowner_personinfo_lay = (LinearLayout) v.findViewById(R.id.carowner_personinfo_lay);
		carowner_claimInfo_lay = (LinearLayout) v.findViewById(R.id.carowner_claimInfo_lay);
		carowner_checkbreakInfo_lay = (LinearLayout) v.findViewById(R.id.carowner_checkbreakInfo_lay);
		carowner_orderInfo_lay = (LinearLayout) v.findViewById(R.id.carowner_orderInfo_lay);
		carowner_insurepolicy_lay = (LinearLayout) v.findViewById(R.id.carowner_insurepolicy_lay);
		carowner_carInfo_lay = (LinearLayout) v.findViewById(R.id.carowner_carInfo_lay);
		carowner_car_lay = (LinearLayout) v.findViewById(R.id.carowner_car_lay);
		carowner_claim_waitdealInfo_tv = (TextView) v.findViewById(R.id.carowner_claim_waitdealInfo_tv);
		carowner_claim_dealedInfo_tv = (TextView) v.findViewById(R.id.carowner_claim_dealedInfo_tv);
		carowner_break_waitdealInfo_tv = (TextView) v.findViewById(R.id.carowner_break_waitdealInfo_tv);
		carowner_break_deductmark_tv = (TextView) v.findViewById(R.id.carowner_break_deductmark_tv);
		carowner_order_breakOrder_tv = (TextView) v.findViewById(R.id.carowner_order_breakOrder_tv);
		carowner_order_insureOrder_tv = (TextView) v.findViewById(R.id.carowner_order_insureOrder_tv);
		carowner_insurepolicy_bizEffectivedate_tv = (TextView) v.findViewById(R.id.carowner_insurepolicy_bizEffectivedate_tv);
		carowner_insurepolicy_vehicleEffectivedate_tv = (TextView) v.findViewById(R.id.carowner_insurepolicy_vehicleEffectivedate_tv);
		carowner_carinfo_engineInfo_tv = (TextView) v.findViewById(R.id.carowner_carinfo_engineInfo_tv);
		carowner_carinfo_frameInfo_tv= (TextView) v.findViewById(R.id.carowner_carinfo_frameInfo_tv);
		carowner_mobilePhone_tv = (TextView) v.findViewById(R.id.carowner_mobilePhone_tv);
		carowner_commonScore_tv = (TextView) v.findViewById(R.id.carowner_commonScore_tv);
		carowner_insureScore_tv = (TextView) v.findViewById(R.id.carowner_insureScore_tv);
		carowner_personinfo_lay.setOnClickListener(this);
		carowner_claimInfo_lay.setOnClickListener(this);
		carowner_checkbreakInfo_lay.setOnClickListener(this);
		carowner_orderInfo_lay.setOnClickListener(this);
		carowner_insurepolicy_lay.setOnClickListener(this);
		carowner_carInfo_lay.setOnClickListener(this);
		carowner_commonScore_tv.setOnClickListener(this);
		carowner_insureScore_tv.setOnClickListener(this);
	}
	
	/**
	 * A fresh ScoreLoader is made on each call, and its result comes back through setPoint. The
	 * score clicks use this instance, so they depend on this method having run.
	 */
	private void setTopInfo(){
		
		
		phoneNum = BitmapLoader.getPhoneNum();
		carowner_mobilePhone_tv.setText(phoneNum);
		
		myPaScoreCommon = new ScoreLoader(ctx);
		myPaScoreCommon.setListener(this);
    myPaScoreCommon.load();
	}

	/**
	 * The header is reloaded first; then, while attached, the fragment registers for login-state
	 * callbacks and asks for a check, passing AppConfig.forceRefresh.
	 */
	private void showLoginView(){
		setTopInfo();
		if(getActivity()!=null){
			LoginStateManager.getInstance(getActivity()).setListener(this);
			LoginStateManager.getInstance(getActivity()).checkLoginState(getActivity(), AppConfig.forceRefresh);
		}
	}

	/**
	 * Shows the sign-up/login prompt and "--" scores, then draws the empty car card at position 0.
	 */
	private void showNoLoginView(){
		carowner_mobilePhone_tv.setText("注册/登录");
		carowner_commonScore_tv.setText("通用积分："+"--");
		carowner_insureScore_tv.setText("保险积分："+"--");
		isShowView(false);
		curCarPosition=0;
		addCarItem(null,false,curCarPosition);
	}

	
	/**
	 * Written without highlight. A null frame or engine is concatenated as the text "null".
	 */
	private void initCarInfo(final String frame ,final String engine) {
		LogUtil2.log(TAG, "initCarInfo===>"+frame+"\n"+engine);
		txtUpdatedStr(carowner_carinfo_engineInfo_tv, formatStr("发动机号：", engine, false));
		txtUpdatedStr(carowner_carinfo_frameInfo_tv, formatStr("车架号：", frame, false));
	}

	/**
	 * The singleton PolicyManager is given the passed carId and the field carNo before loading.
	 * Results arrive in setInsurancePolicy or setErrorCodePolicy.
	 */
	private void initInsureancePolicyData(String carId){
		PolicyManager.getInstance(ctx).setCarId(carId);
		PolicyManager.getInstance(ctx).setCarNo(carNo);
        PolicyManager.loadPolicies(ctx, this, false, false,policyIsLoadService);
	}
	
	/**
	 * The login screen opens only when LoginChecker.check returns false, but the slide transition
	 * is applied either way.
	 */
	public void goLogin() {
		if (!LoginChecker.getInstance().check(getActivity())) {
			startActivity(new Intent(getActivity(),
					CommonRegisterAndLoginActivity.class));
		}
		getActivity().overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);
	}
	
	/**
	 * The raw scores are kept for the score clicks. Each one is shown highlighted only when
	 * non-empty and signed in; otherwise "--" is shown.
	 */
	@Override
	public void setPoint(String bxscore, String tyscore) {
		this.bxscore=bxscore;
		this.tyscore=tyscore;
		if (this.tyscore != null && !"".equals(this.tyscore) && aopsId.length()!=0) {
			txtUpdatedStr(carowner_commonScore_tv,formatStr("通用积分：",tyscore, true));
		} else {
			txtUpdatedStr(carowner_commonScore_tv,formatStr("通用积分：", "--", true));
		}
		if (this.bxscore != null && !"".equals(this.bxscore) && aopsId.length()!=0) {
			txtUpdatedStr(carowner_insureScore_tv, formatStr("保险积分：", bxscore, true));
		} else {
			txtUpdatedStr(carowner_insureScore_tv, formatStr("保险积分：", "--", true));
		}
	}

	/**
	 * Both the cached and the fresh break-rule JSON pass through here. For example, count 2 and
	 * score 6 show "2次" and "6分", both highlighted.
	 */
	private void dealbrakByJson(String json){
		BreakRuleResult result = BreakRuleParser.parse("", json);
		txtUpdatedStr(carowner_break_waitdealInfo_tv,
				formatStr("待处理违章：", result.count + "次", true));
		txtUpdatedStr(carowner_break_deductmark_tv, formatStr("扣分：", result.score + "分", true));
	}
	

	@Override
	public void getCarMsgSuccess(String carNo, String result, boolean isFouce) {
		LogUtil2.log(TAG, "getCarMsgSuccess===>"+carNo+"\n"+result+"数据");
		dealbrakByJson(result);
	}

	@Override
	public void getCarMsgFail(String carNo, String error) {
		LogUtil2.log(TAG, "getCarMsgFail===>"+carNo+"\n"+error+"数据");
		txtUpdatedStr(carowner_break_waitdealInfo_tv,formatStr("待处理违章：", "--", true));
		txtUpdatedStr(carowner_break_deductmark_tv,formatStr("扣分：", "--", true));
	}

	@Override
	public void onClickMenu(int menuPosition) {
		LogUtil.debug("sun", "点击了"+menuPosition);
		this.menuPosition = menuPosition;
		if(this.menuPosition == 1){
			if(MatchedVetify!=null){
				MatchedVetify.handleCarList(carLst,true);
			}
			((MainActivity)getActivity()).setIclickBottomMenuListener(null);
		}
	}

	@Override
	public void onReflashCarDataListener(int curCarPosition) {
		if(curCarPosition>=0 && curCarPosition<carLst.size()){
			MyCarOwnerFragment.this.curCarPosition=curCarPosition;
			carNo=carLst.get(curCarPosition).getCarNo();
			carFrame=carLst.get(curCarPosition).getFrameNo();
			carEngine=carLst.get(curCarPosition).getEngineNo();
			carId=carLst.get(curCarPosition).getCarId();
			carCertifiType=carLst.get(curCarPosition).getCarCertifiType();
			String carCertifCode=carLst.get(curCarPosition).getCertificateNo();
			verifiedInfo = getCarVerifiedInfo(carCertifiType, carCertifCode);
			initCarInfo(carFrame,carEngine);
			initInsureancePolicyData(carId);
			dealbrakByJson(CheckRuleForCar.read(carNo));
		}
	}

	/**
	 * EventBus handler for String events; it only logs them.
	 */
	public void onEvent(String eventType){
				LogUtil.info("sun", "onEvent--MyCarOwnerFragment---"+eventType);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreateView.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onCarLstListener(List<Car> carlst,boolean isReflash) {
		carLst.clear();
		if(carlst!=null){
			carLst.addAll(carlst);
		}

		MatchedVetify=new CarListLoader(getActivity());
		MatchedVetify.setCallback(new CarListListener() {
			@Override
			public void onReflashCarList(boolean isRefresh,
					List<Car> body) {
				carowner_scroll.onRefreshComplete();
				curCarPosition=0;
				addCarItem(body,false,curCarPosition);
			}
		});
		boolean isRef=false;
		if(menuPosition==1){
			isRef=true;
		}
		boolean isOk=MatchedVetify.handleCarList(carlst,isRef);
		if(isOk){
			return;
		}
		carowner_scroll.onRefreshComplete();
		curCarPosition=0;
		addCarItem(carlst,false,curCarPosition);
	}

	/**
	 * This and the other notify* callbacks below are empty; the screen changes only through the
	 * set* callbacks.
	 */
	@Override
	public void notifyClaimData(int success, List<String> data, List<Node> error) {

	}

	@Override
	public void notifyPolicyByCarNo(int success, Map<String, List<Node>> carPolicys, List<String> smsgs) {

	}

	@Override
	public void notifyClaimView(int success, String msg) {

	}

	@Override
	public void notifyOrderData(int success, List<OrderItem> error) {

	}

	@Override
	public void notifyOrderView(int success, String msg) {

	}

	@Override
	public void notifyPolicyView(int success, String msg) {

	}

	@Override
	public void notifyPolicyData(int success, Map<String, List<Node>> carPolicys, List<String> ins) {

	}

	@Override
	public void setClaimInfo(int allCount, int processing) {
		LogUtil2.log(TAG, "setClaimInfo====>"+allCount +"  and  "+processing);
		txtUpdatedStr(carowner_claim_waitdealInfo_tv, formatStr("处理中：", processing + "", true));
		txtUpdatedStr(carowner_claim_dealedInfo_tv, formatStr("已处理：", allCount + "", true));
	}

	@Override
	public void setErrorclaimInfo(String msg, ErrorInfo error, int code) {
		LogUtil2.log(TAG, "setErrorclaimInfo====>"+msg);
		txtUpdatedStr(carowner_claim_waitdealInfo_tv, formatStr("处理中：", "--", true));
		txtUpdatedStr(carowner_claim_dealedInfo_tv, formatStr("已处理：", "--", true));
	}

	@Override
	public void setOrderInfo(int trafficOrderNum, int insuranceselectNum) {
		LogUtil2.log(TAG, "setOrderInfo====>"+trafficOrderNum +"  and  "+insuranceselectNum);
		txtUpdatedStr(carowner_order_breakOrder_tv, formatStr("违章订单：", trafficOrderNum+"", true));
		txtUpdatedStr(carowner_order_insureOrder_tv, formatStr("车险订单：", insuranceselectNum+"", true));
		carowner_claim_waitdealInfo_tv.postInvalidate();
	}

	@Override
	public void setErrorCodeOrder(String msg, ErrorInfo error, int code) {
		LogUtil2.log(TAG, " setErrorCodeOrder--> "+msg);
		txtUpdatedStr(carowner_order_breakOrder_tv, formatStr("违章订单：", "--", true));
		txtUpdatedStr(carowner_order_insureOrder_tv, formatStr("车险订单：", "--", true));
	}

	@Override
	public void setInsurancePolicy(List<Node> ins) {
		policyNo=PolicyManager.getInstance(ctx).getPolicyNo(carId, ins);
		final String bizEffectivedate=PolicyManager.getInstance(ctx).getBizDate(ins);
		final String vehicleEffectivedate=PolicyManager.getInstance(ctx).getVehicleDate(ins);
		LogUtil2.log(TAG, "setInsurancePolicy===>"+bizEffectivedate+"\n"+vehicleEffectivedate);
		if(bizEffectivedate!=null && !"".equals(bizEffectivedate)){
			txtUpdatedStr(carowner_insurepolicy_bizEffectivedate_tv, formatStr("商业险有效期：", bizEffectivedate,true));
		}else{
			txtUpdatedStr(carowner_insurepolicy_bizEffectivedate_tv, formatStr("商业险有效期：", "--",true));
		}
		if(vehicleEffectivedate!=null&&!"".equals(vehicleEffectivedate)){
			txtUpdatedStr(carowner_insurepolicy_vehicleEffectivedate_tv, formatStr("交强险有效期：", vehicleEffectivedate,true));
		}else{
			txtUpdatedStr(carowner_insurepolicy_vehicleEffectivedate_tv, formatStr("交强险有效期：", "--",true));
		}
	}

	@Override
	public void setErrorCodePolicy(String msg, ErrorInfo error, int code) {
		LogUtil2.log(TAG, "setErrorCodePolicy--->"+msg);
		txtUpdatedStr(carowner_insurepolicy_bizEffectivedate_tv, formatStr("商业险有效期：", "--",true));
		txtUpdatedStr(carowner_insurepolicy_vehicleEffectivedate_tv, formatStr("交强险有效期：", "--",true));
	}

}
