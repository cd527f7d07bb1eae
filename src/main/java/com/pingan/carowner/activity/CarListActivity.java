/*
 * Shows the signed-in user's cars as a list read from the local database, and lets the user open a
 * car to edit it, delete one, add up to three and pull to refresh from the server. A pull, or a
 * call to scrollview.setRefreshing, asks baseAction for the car list. The reply goes to
 * onCarListListener, which stores it through DataDealUtils.initCarData, rebuilds the shared data
 * list from the database in getDBCarList and may open an ID-number verification dialog. Deletes go
 * through carinfo.deDeleteCar with del_carNo set first, and ondeleteCarInfoListener removes that
 * row from the database and schedules another refresh. Network and error callbacks fall back to
 * the database copy and end the refresh animation.
 */
package com.pingan.carowner.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pingan.carowner.R;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.data.DataDealUtils;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.entity.Car;
import com.pingan.carowner.http.action.CarInfoAction;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.DeviceInfoUtil;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.MyToast;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的车界面
 */
public class CarListActivity extends BaseUserActivity implements View.OnClickListener, CarInfoAction.deleteCarListener, MyBaseAction.CarListListener,
		OnErrorCodeListener, UnknowErrorListener, CarInfoAction.RefreshCarListener,MyBaseAction.GetBaseInfoListener {

	/**
	 * Answers come back to ondeleteCarInfoListener for deletes and to onRefreshCarListener for the
	 * ID verification.
	 */
	private CarInfoAction carinfo ; // 车辆信息接口

	private Context context;

	private TextView tv_right, tv_title;

	private LinearLayout lay_welcome,  lay_bottom_view, lay_gochexian, lay_goqiangyou;

	private View add_car_btn;
	
	private ListView lv_flide;

	/**
	 * One map per car with keys carNo, carId, frameNo, engineNo, isEditable, carCertifiType and
	 * certificateNo. getDBCarList rebuilds it, and the adapter and click handlers read it by row
	 * position, so its order must match the list rows.
	 */
	private ArrayList<Map<String, Object>> data;

	private ListAdapter adapter;

	private LayoutInflater inflater = null;

	/**
	 * Holds the ViewHolder that ListAdapter.getView filled or fetched most recently; the
	 * long-press handler also reads it.
	 */
	ViewHolder holder = null;

	/**
	 * Read from the launching intent; together with a carId extra it makes onCreate delete that
	 * car.
	 */
	private String delCar = null;

	/**
	 * Shown as a toast once and then set to null; the value "0" triggers the refresh but shows no
	 * toast.
	 */
	private String points; // 获取添加车后加的保险积分
	/**
	 * Car number of the car whose delete request is in flight. It is set before every deDeleteCar
	 * call so the delete callback can remove the matching database row.
	 */
	private String del_carNo;
	private int del_num;

	int index;
	ViewGroup.LayoutParams params;
	View view;

	/**
	 * Fetches the car list and base info. initAction creates it, and getBaseAction creates it
	 * again only if it is null.
	 */
	private MyBaseAction baseAction;
	PullToRefreshScrollView scrollview;// 车牌号的刷新
	/**
	 * Stays true until getDBCarList first loads a non-empty list, so that method calls isempty
	 * only once; a points arrival clears it early.
	 */
	private boolean isflash=true;
	/**
	 * Edit mode, switched by tv_right. While it is true, every row shows its delete button and
	 * back leaves edit mode instead of the screen.
	 */
	private boolean isEditable=false;
	
	/**是否需要在oncarlistrslt后刷新车辆信息*/
	private boolean iscarList = true;

	/**
	 * init must run before initAction, and both before the delete below: init finds the views and
	 * builds the adapter, and initAction creates carinfo.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcar_main);
		context = this;
		init();
		initAction();
		// Lets the MyFlash receiver run one list refresh; the receiver clears the flag after it
		// does so.
		Constants.isruning = true;
		
		LogUtil.e("http", "oncreate CarListActivity");
		points = getIntent().getStringExtra("points");
		delCar = getIntent().getStringExtra("delCar"); // 删除后刷新
		String carId = getIntent().getStringExtra("carId");
		// When started with both delCar and carId, the screen begins by deleting that car; the
		// result arrives in ondeleteCarInfoListener.
		if (delCar != null && carId != null) {
			// Resets an origin at index 3 to index 0, which changes the route onBackPressed takes
			// later.
			if(carinfo!=null && Constants.fromWhereToAddCar.equals(Constants.ToAddCarModule[3])){
				Constants.fromWhereToAddCar=Constants.ToAddCarModule[0];
			}
			// The car number is read now, while the row is still in the database, because the
			// delete callback needs it to remove that row.
			del_carNo = findCarNo(carId);
			carinfo.deDeleteCar(Preferences.getInstance(context).getUid(), carId);
			BreakRuleLogger.log("del car");
		}

		// 刷新UI
		scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Scrolls by the negative header size so the list opens with the pull header out of view.
		scrollview.setHeaderScroll(-scrollview.getHeaderSize());
		scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				lay_welcome.setVisibility(View.GONE);
				
				//刷新车辆信息
				if(baseAction!=null){
					LogUtil.v("hehe", "调用刷车"+iscarList);
						// The reply arrives in onCarListListener; a failure arrives in one of the
						// error callbacks, which also end the refresh.
						baseAction.doCarListListener(iscarList);
				}
			}
		});
	}

	

	/**
	 * Used by MyFlash from outside the activity. It returns the existing action, or builds one
	 * with the error and car-list listeners but without the base-info listener.
	 */
	public MyBaseAction getBaseAction() {
		if (baseAction == null) {
			baseAction = new MyBaseAction(context);
			baseAction.setErrorCodeListener(this);
			baseAction.setHttpErrorListener(this);
			baseAction.setUnknowErrorListener(this);
			baseAction.setCarListListener(this);
		}
		return baseAction;
	}

	/**
	 * Registers this activity for every callback both actions produce, so all network replies land
	 * in the methods below.
	 */
	private void initAction() {
		carinfo  = new CarInfoAction(context);
		carinfo.setErrorCodeListener(this);
		carinfo.setHttpErrorListener(this);
		carinfo.setUnKnowErrorListener(this);
		carinfo.setdeleteCarListener(this);
		carinfo.setRefreshCarVerifyListener(this);
		
		baseAction = new MyBaseAction(context);
		baseAction.setErrorCodeListener(this);
		baseAction.setHttpErrorListener(this);
		baseAction.setUnknowErrorListener(this);
		baseAction.setCarListListener(this);
		baseAction.setGetBaseInfoListener(this);
	}

	
	private void init() {
		// Defaults to true when the starting intent has no iscarList extra.
		iscarList = getIntent().getBooleanExtra("iscarList", true);
		data = new ArrayList<Map<String, Object>>();
		adapter = new ListAdapter();
		inflater = LayoutInflater.from(context);

		scrollview = (PullToRefreshScrollView) findViewById(R.id.sc_push);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的车");

		lay_welcome = (LinearLayout) findViewById(R.id.lay_welcome);
		
		add_car_btn = findViewById(R.id.add_car_btn);
		add_car_btn.setOnClickListener(this);
		
		lv_flide = (ListView) findViewById(R.id.car_lst);
		// Opens the car's edit screen with its stored fields and request code 111.
		// onActivityResult acts on the result code it returns, and result code 111 deletes the
		// car.
		lv_flide.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				CarListActivity.this.startActivityForResult(new Intent(
						context, AddCarMsgActivity.class)
						.putExtra("carNo", data.get(position).get("carNo").toString())
						.putExtra("frameNo", data.get(position).get("frameNo").toString())
						.putExtra("engineNo", data.get(position).get("engineNo").toString())
						.putExtra("carId", data.get(position).get("carId").toString())
						.putExtra("carCertifiType",data.get(position).get("carCertifiType").toString())
						.putExtra("isUpdateInfo", true),111);
				DeviceInfoUtil.ActivityEnterAnim(CarListActivity.this);
			}
		});
		
		// Asks for confirmation, and the left button confirms. Returning true consumes the long
		// press so no item click follows it.
		lv_flide.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				
				MessageDialogUtil.showAlertDialog(context, getString(R.string.dialog_defalut_title),
						"删除车您之前添加该车获得的积分将失效!", "确定", "取消");
				MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
					
					@Override
					public void onClick() {
						// Offline: it logs an analytics event, hides the delete button of the last
						// bound row and shows the network error; no request is sent.
						if (!Tools.isNetworkAvailable(context)) {
							TalkingdataCommon.addTalkData(context,
									 "删除车辆", "删除车辆", null); 
							holder.delete.setVisibility(View.INVISIBLE);
							MyToast.showCenterToast(context,
									R.string.error_net);
						} else {
							showProgress();
							if(carinfo!=null){
								// Set before the request so the callback removes the same car from
								// the database.
								del_carNo = data.get(position).get("carNo").toString();
								carinfo.deDeleteCar(Preferences.getInstance(context).getUid(), data.get(position).get("carId").toString());
							}
						}
						
					}
				});
				return true;
			}
		});

		lay_bottom_view = (LinearLayout) findViewById(R.id.lay_bottom_view);
		lay_gochexian = (LinearLayout) findViewById(R.id.lay_gochexian);
		lay_goqiangyou = (LinearLayout) findViewById(R.id.lay_goqiangyou);
		lay_gochexian.setOnClickListener(this);
		lay_goqiangyou.setOnClickListener(this);

		tv_right.setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The layout may have no back view, hence the check; it routes to onBackPressed so
		// edit-mode handling still applies.
		View back = findViewById(R.id.back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}
	
	/**
	 * 点击back回退
	 */
	@Override
	public void onBackPressed() {
		// In edit mode, back only leaves edit mode and clears every row's flag; the screen stays
		// open.
		if(isEditable){
			isEditable=false;
			for (int i = 0; i < data.size(); i++) {
				data.get(i).put("isEditable", false);
			}
			adapter.notifyDataSetChanged();
			tv_right.setBackgroundResource(R.drawable.edit_img);
		}else{
			
			// Tells the home screen to reload its data.
			Constants.isRefreshHomeData=true;

			// Routing by Constants.fromWhereToAddCar. Index 3 starts MainActivity on pageItem 2
			// and then also reaches super.onBackPressed below. Index 0 skips this block and is
			// handled by the second block. Any other value starts MainActivity here and then
			// reaches super.onBackPressed.
			if(Constants.fromWhereToAddCar.equals(Constants.ToAddCarModule[3])){
				Constants.from = "pingan";
				Intent intent=new Intent(this, MainActivity.class);
				intent.putExtra("pageItem", 2);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);	
			}else if(!Constants.fromWhereToAddCar.equals(Constants.ToAddCarModule[0])){
				Constants.from = "pingan";
				Intent intent=new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);	
			}

			if(Constants.fromWhereToAddCar.equals(Constants.ToAddCarModule[0])){
				Constants.from = "pingan";
				Intent intent=new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);	
			}else{
				super.onBackPressed();
			}
		}
	}

	/**
	 * 多个点击处理方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_car_btn:
			// At most three cars: with three or more entries it shows a toast and does not open
			// the add screen.
			if (data != null && data.size() >= 3) {
				MyToast.show(context,"最多可添加3辆车哦，亲！");
			} else {

				TalkingdataCommon.addTalkData(CarListActivity.this,
						 "点击添加车", "点击添加车", null);  
				
				isEditable=false;
				// Request code 200; the add flow's result codes 200 to 206 are handled in
				// onActivityResult.
				Intent add = new Intent(context, AboutCarActivity.class);
				startActivityForResult(add, 200);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
			break;
		case R.id.tv_right:
			// Entering edit mode shows the add button and marks every row editable so getView
			// shows its delete button; leaving reverses each step.
			if(!isEditable){
				isEditable=true;
				add_car_btn.setVisibility(View.VISIBLE);
				for (int i = 0; i < data.size(); i++) {
					data.get(i).put("isEditable", true);
				}
				adapter.notifyDataSetChanged();
				tv_right.setBackgroundResource(R.drawable.selector_btn_arrow);
			}else{
				add_car_btn.setVisibility(View.GONE);
				isEditable=false;
				for (int i = 0; i < data.size(); i++) {
					data.get(i).put("isEditable", false);
				}
				adapter.notifyDataSetChanged();
				tv_right.setBackgroundResource(R.drawable.edit_img);
			}
			
			break;
		}
	}

	/**
	 * Hides the list when it is empty and hides the welcome view when it is not; it never makes
	 * the welcome view visible.
	 */
	private void isempty() {
		if (data == null || data.size() == 0) {
			lv_flide.setVisibility(View.GONE);
		} else {
			lay_welcome.setVisibility(View.GONE);
			lv_flide.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onResume() {
		LogUtil.e("http", "points=" + points);
		// A non-empty points value starts a refresh with iscarList set to true; only a value other
		// than "0" also shows a toast.
		if (points != null && !"".equals(points)) {
			if (!"0".equals(points)) {
				Tools.ShowToast(this, "保险积分+" + points);
				points = null;
			}
			lay_welcome.setVisibility(View.GONE);
			isflash=false;
			iscarList=true;
			scrollview.setRefreshing();
		}
		// A new adapter is made on every resume; getDBCarList binds it to the list.
		adapter= new ListAdapter();
		if(isEditable){
			tv_right.setBackgroundResource(R.drawable.selector_btn_arrow);
			add_car_btn.setVisibility(View.VISIBLE);
		}else{
			tv_right.setBackgroundResource(R.drawable.edit_img);
		}
		// Redraws from the database right away, so rows appear before any network reply.
		getDBCarList();
		super.onResume();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Repeats the points handling from onResume for an instance that is reused with a new
		// intent. super runs only when the intent is non-null.
		if (intent != null) {
			points = intent.getStringExtra("points");
			LogUtil.e("http", "points newIntent=" + points);
			if (points != null && !"".equals(points)) {
				if (!"0".equals(points)) {
					Tools.ShowToast(this, "保险积分+" + points);
					points = null;
				}
				lay_welcome.setVisibility(View.GONE);
				isflash=false;
				iscarList=true;
				scrollview.setRefreshing();
			}
			super.onNewIntent(intent);
		}
	}

	/**
	 * 网络访问接口自己和解析json
	 */
	@Override
	public void onCarListListener(String result) {
		// The progress and refresh animations stop before parsing, so they end even when the reply
		// changes nothing.
		LogUtil.v("http", result+"");

		dismissProgress();
		scrollview.onRefreshComplete();
		// 动态创建对象，解析json
		initData(result);
		// Posted 100 ms later so the toast follows the list redraw; points is then nulled so the
		// toast shows once.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (points != null && !points.equals("0")) {
					Tools.ShowToast(CarListActivity.this, "保险积分+" + points);
					points = null;
				}

			}
		}, 100);

	}

	/**
	 * Stores the reply in the database and then reads it back, so the list always reflects the
	 * database and not the raw reply.
	 */
	private void initData(String result) {
		DataDealUtils.initCarData(context, result);
		
		getDBCarList();
		isempty();
		lv_flide.setAdapter(adapter);
		Tools.setListViewHeight(lv_flide);
		
		String aopsId = Preferences.getInstance(context).getUid();
		// Here the user id is used without quotes, while getDBCarList quotes it.
		List<Car> carlst = DBHelper.getDatabaseDAO().query("aopsId=" + aopsId,Car.class);
		String authStatus=DBManager.selectDBValue(context, "tb_owner", "authStatus", "aopsId=" + aopsId);
		StringBuffer carVetifyTips = new StringBuffer();
		carVetifyTips.append("您的爱车[");
		// Each car with needAuth "1" is appended with a trailing "、". Cars A and B give
		// "您的爱车[A、B、]…", and removing the last "、" leaves "[A、B]".
		if(carlst!=null&&carlst.size()>0){
			for(int i=0;i<carlst.size();i++){
				if(carlst.get(i).getNeedAuth().equals("1")==true){
					carVetifyTips.append(carlst.get(i).getCarNo() + "、");
				}
			}
			carVetifyTips.append("]正享受平安车险服务，请提供您留在平安的证件号码后6位，以便添加您的保单");
			
			//判断是否显示信息填写框，依据是否有标志位且当前身份状态是未填写
			if(carVetifyTips.indexOf("、")>0 && authStatus.equalsIgnoreCase("N")){
				carVetifyTips=carVetifyTips.deleteCharAt(carVetifyTips.lastIndexOf("、"));
				showVerifyDlg(carVetifyTips.toString(),context);
			}
		}
	}

	/**
	 * Kept as a field so onRefreshCarListener can dismiss it after a successful check.
	 */
	Dialog verifyDlg;

	/**
	 * Builds a dialog that cannot be cancelled, but shows it only while the preference
	 * car_verify_remind_<uid> is "0", its default, meaning the user has not ticked the no-reminder
	 * box.
	 */
	public void showVerifyDlg(String tips,final Context context) {
		verifyDlg = new Dialog(context,android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
		verifyDlg.setCancelable(false);
		
		View view = inflater.inflate(R.layout.car_verify_dlg, null);
		final TextView car_tips_txt=(TextView)view.findViewById(R.id.car_tips_txt);
		final EditText car_num_edt=(EditText)view.findViewById(R.id.car_num_edt);
		final TextView car_error_tips=(TextView)view.findViewById(R.id.car_error_tips);
		CheckBox car_next_remind=(CheckBox)view.findViewById(R.id.car_next_remind);
		Button car_verify_cancle=(Button)view.findViewById(R.id.car_verify_cancle);
		Button car_verify_confirm=(Button)view.findViewById(R.id.car_verify_confirm);
		
		car_tips_txt.setText(tips);
		final String aopsId = Preferences.getInstance(context).getUid();
		
		// Writes "1" or "0" as soon as the box changes. It affects only later calls, because this
		// dialog's visibility is already decided.
		car_next_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					Preferences.setPrefString(context, "car_verify_remind_" + aopsId, "1");
				}else{
					Preferences.setPrefString(context, "car_verify_remind_" + aopsId, "0");
				}
			}
		});
		
		car_verify_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Requires at least six characters after trimming, so the empty check is covered
				// by the length check. Input is uppercased before sending, so "12345x" becomes
				// "12345X"; longer input is sent whole.
				if(car_num_edt.getText().toString().trim().equals("")||car_num_edt.getText().toString().trim().length()<6){
					car_error_tips.setText("请输入证件号后6位");
					car_error_tips.setVisibility(View.VISIBLE);
				}else{
					car_error_tips.setVisibility(View.INVISIBLE);
					//进行身份验证
					RequestParams params = new RequestParams();
					params.add("aopsID", aopsId);
					params.add("idCardLastNum", car_num_edt.getText().toString().trim().toUpperCase());
					showProgress();
					if(carinfo!=null){
						// The result arrives in onRefreshCarListener, where the dialog is closed
						// on success.
						carinfo.sendRefreshCar(params);
					}
				}
			}
		});
		
		car_verify_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				verifyDlg.dismiss();
			}
		});
		
		verifyDlg.setContentView(view);
		
		String car_verify_remind = Preferences.getPrefString(context,"car_verify_remind_" + aopsId, "0");
		if(car_verify_remind.equals("0")){
			verifyDlg.show();
		}
		
	}
	
	/**
	 * Uses a parameterised query on user id and carId; it returns null only when the query returns
	 * null.
	 */
	private String findCarNo(String carId) {
		List<Car> carlst = DBHelper.getDatabaseDAO().query(null, "aopsId=? and carId=?",
				new String[] { Preferences.getInstance(context).getUid(), String.valueOf(carId) }, null, null, null, null, Car.class);
		return carlst == null ? null : carlst.get(0).getCarNo();
	}

	/**
	 * Clears and rebuilds data from the database on every call and sets each row's isEditable to
	 * false. getView also checks the activity-wide flag, so edit mode survives a reload.
	 */
	public void getDBCarList() {
		if (data == null) {
			data = new ArrayList<Map<String, Object>>();
		}
		
		data.clear();
		
		String aopsId = Preferences.getInstance(context).getUid();
		List<Car> carlst = DBHelper.getDatabaseDAO().query("aopsId='" + aopsId
				+ "'", Car.class);
		LogUtil.e("http", "carList=" + carlst);
		if (carlst != null && carlst.size() > 0) {
			
			for (int i = 0; i < carlst.size(); i++) {
				String carNo = carlst.get(i).getCarNo();
				String carID = carlst.get(i).getCarId();
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("carNo", carNo);
				m.put("carId", carID);
				m.put("frameNo", carlst.get(i).getFrameNo());
				m.put("engineNo", carlst.get(i).getEngineNo());
				m.put("isEditable", false);
				m.put("carCertifiType", carlst.get(i).getCarCertifiType());
				m.put("certificateNo", carlst.get(i).getCertificateNo());
				data.add(m);
			}
			
			// Only the first non-empty load calls isempty here; later callers call isempty
			// themselves.
			if(isflash){
				isempty();
				isflash=false;
			}
		}
		
		// Rebinds even when no cars were found, so a deletion that leaves no cars clears the rows.
		lv_flide.setAdapter(adapter);
		Tools.setListViewHeight(lv_flide);
		
		adapter.notifyDataSetChanged();
	}

	/**
	 * Used only for postDelayed; handleMessage acts on no message type.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};

	/**
	 * MyFlash compares against the same literal string.
	 */
	public static final String Flash_action = "com.pinan.flash.carlist";

	@Override
	public void ondeleteCarInfoListener(int resultCode) {

		dismissProgress();

		LogUtil.v("http", resultCode+"");
		if (resultCode == 1) {
			// data still holds the deleted car at this point; the delayed refresh rebuilds it from
			// the database.
			adapter.notifyDataSetChanged();
			
			DBManager.deletecar(del_carNo);
			isempty();
			
			if(baseAction!=null){
				baseAction.doGetBaseInfo();
			}
			
			lay_welcome.setVisibility(View.GONE);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollview.setRefreshing();
				}
			}, 500);
		} else {
			LogUtil.v("aaa", "删除失败");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollview.setRefreshing();
				}
			}, 1000);
			
		}

	}

	/**
	 * 监听添加车返回的
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 111:
			// For result code 111, the returned carId is deleted as in onCreate, with its car
			// number looked up first.
			String carId="";
			if(data!=null){
				carId = data.getStringExtra("carId");
			}
			
			if(carinfo!=null){
				del_carNo = findCarNo(carId);
				carinfo.deDeleteCar(Preferences.getInstance(context).getUid(),carId);
			}
			
			break;
		//车辆信息变化，设置iscarList为true并刷新
		case 200:
		// Result codes 200 to 206 mean the car data changed: a non-empty, non-"0" points value is
		// shown as a toast, iscarList is set to true, and a refresh starts.
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
		case 206:
			 String points = data.getStringExtra("points");
			 if(points!=null && !"0".equals(points)&&!"".equals(points))
				 Tools.ShowToast(this, points);
			lay_welcome.setVisibility(View.GONE);
			
			LogUtil.v("hehe", "改变boolean");
			iscarList=true;
			
			scrollview.setRefreshing();

			break;
		}
	}

	@Override
	public void onHttpErrorListener(int connectionId) {
		dismissProgress();
		isempty();
		getDBCarList();
		scrollview.onRefreshComplete();
		super.onHttpErrorListener(connectionId);
	}

	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
		LogUtil.v("http", errorCode.errorCode+"");
		dismissProgress();
		isempty();
		getDBCarList();
		scrollview.onRefreshComplete();
		super.onErrorCodeListener(errorCode);
	}

	@Override
	public void onUnknowErrorListener(int connectionId) {
		dismissProgress();
		isempty();
		getDBCarList();
		scrollview.onRefreshComplete();
		super.onUnknowErrorListener(connectionId);
	}

	/**
	 * 网络切换，不用刷新，之前存过数据库了
	 */
	@Override
	public void onNetAvariableListener() {
		getDBCarList();
		isempty();
		scrollview.onRefreshComplete();
		super.onNetAvariableListener();
	}

	//身份验证结果回调
	@Override
	public void onRefreshCarListener(String result) {
		dismissProgress();
		String resultCode=StringTools.getJson2Str(result, "resultCode");
		if(resultCode.equals("000")){
			verifyDlg.dismiss();
			MyToast.show(context, "您的身份认证通过");
			String aopsId = Preferences.getInstance(context).getUid();
			DBManager.updateDBValue("tb_owner", "authStatus", "Y", "aopsId=" + aopsId);
			scrollview.setRefreshing();
		}else if(resultCode.equals("001")){
			MyToast.show(context, "证件号码后六位输入有误");
		}else{
			MyToast.show(context, "您的身份认证失败,请稍后再试");
		}
		
	}



	@Override
	public void onGetBaseInfoListener(String result) {
		DataDealUtils.initBaseData(this, result);
	}

	/**
	 * 接收刷新车辆列表的广播
	 */
	public static class MyFlash extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action != null && action.equals("com.pinan.flash.carlist")) {
					LogUtil.v("aaa", "广播接收到信息啦啦啦");
					if (Constants.isruning && context != null && context instanceof CarListActivity) {
						CarListActivity activity = (CarListActivity) context;
						MyBaseAction baseAction = activity.getBaseAction();
						if (baseAction != null) {
							baseAction.doCarListListener(false);
						}
						Constants.isruning = false;
					}
				}
			}
		}
	}


	/**
	 * Cached on each row view's tag so recycled rows skip findViewById.
	 */
	private final class ViewHolder {

		public LinearLayout rl;
		// 车牌号码布局
		public TextView tv_carNo, tv_type, tv_is_verified;
		// 车架号 发动机号 下次年检日 布局
		public TextView tv_checkDate, tv_frame, tv_engine;

		public Button delete;

	}

	/**
	 * Reads the activity's data list directly, so item positions equal indices in data.
	 */
	class ListAdapter extends BaseAdapter {

		/**
		 * These fields hold the values of the row bound last and are overwritten on every getView.
		 */
		String carId;

		String carNo;

		String chejiahao;

		String fadongji;

		@Override
		public int getCount() {
			return (data == null) ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return (data == null) ? null : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			// A new row is inflated only when the list has no recycled view to pass in.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_addcar_item_v2, null);
				holder = new ViewHolder();
				// 车牌号码布局
				holder.tv_carNo = (TextView) convertView.findViewById(R.id.tv_chepaihao);
				holder.delete = (Button) convertView.findViewById(R.id.tv_del);
				holder.rl = (LinearLayout) convertView.findViewById(R.id.rel_cardetail);
				holder.tv_is_verified = (TextView) convertView.findViewById(R.id.is_verified_tv);
				// 车架号 发动机号 下次年检日 布局
				holder.tv_checkDate = (TextView) convertView.findViewById(R.id.car_checkdate_txt);
				holder.tv_frame = (TextView) convertView.findViewById(R.id.car_frame_txt);
				holder.tv_engine = (TextView) convertView.findViewById(R.id.car_engine_txt);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 车牌号码布局
			carId = data.get(position).get("carId").toString();
			carNo = data.get(position).get("carNo").toString();
			chejiahao = data.get(position).get("frameNo").toString();
			fadongji = data.get(position).get("engineNo").toString();

			holder.tv_carNo.setText(carNo);
			// 车架号 发动机号 下次年检日 布局

			holder.tv_frame.setText("".equals(chejiahao) ? "未填写" : chejiahao);
			holder.tv_engine.setText("".equals(fadongji) ? "未填写" : fadongji);
			// Type "1" shows "已关联保单" when certificateNo is non-empty and "已验证车辆" otherwise; other
			// types show no label.
			if(data.get(position).get("carCertifiType").equals("1")){
				if(data.get(position).get("certificateNo").toString()!=null && !data.get(position).get("certificateNo").toString().equals(""))
					holder.tv_is_verified.setText("已关联保单");
				else
					holder.tv_is_verified.setText("已验证车辆");
				holder.tv_is_verified.invalidate();
			}else{
				holder.tv_is_verified.setText("");
			}
			boolean iscanDel=(Boolean) data.get(position).get("isEditable");
			// The button is hidden only when neither the activity nor the row is in edit mode.
			if(!isEditable && !iscanDel){
				holder.delete.setVisibility(View.GONE);
			}else{
				holder.delete.setVisibility(View.VISIBLE);
				// Set again on each bind so the listener uses this row's current position.
				holder.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						
						MessageDialogUtil.showAlertDialog(context, getString(R.string.dialog_defalut_title),
								"您之前关联车获得的积分将失效!", "确定", "取消");
						MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
							
							@Override
							public void onClick() {
								if (!Tools.isNetworkAvailable(context)) {
									// Offline: only the tapped delete button is hidden and an
									// error shown; no request is sent.
									v.setVisibility(View.INVISIBLE);
									MyToast.showCenterToast(context,R.string.error_net);
								} else {
									showProgress();
									if(carinfo!=null){
										del_carNo = data.get(position).get("carNo").toString();
										carinfo.deDeleteCar(Preferences.getInstance(context).getUid(), data.get(position).get("carId").toString());
									}
								}
								
							}
						});
						
					}
				});
			}

			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops references to the context, actions and views and empties data before the activity
		// is destroyed.
		context=null;
		tv_right = null;
		carinfo = null;
		baseAction = null;
		if (data != null) {
			data.clear();
			data = null;
			}
		System.gc();
		super.onDestroy();
	}

}
