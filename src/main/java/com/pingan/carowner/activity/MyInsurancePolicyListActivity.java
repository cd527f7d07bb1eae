/*
 * Loads the user's insurance policy list from the server, shows the licence plates it returns in a
 * list, and opens a per-plate screen when one is tapped. The JSON reply arrives in
 * onGetInsurancePolicyInfoListener. That method first handles replies that only carry a message,
 * then collects payout totals, then turns each plate's policy array into InsurancePolicyEntity
 * objects kept in the static mMapPolicy. complexNode2Node3Data then hangs those policies under
 * rootObject as a three-level tree: plate, status group (not yet started, valid, expired), policy.
 * A Handler message then binds the plate list, while MyListAdapter and MyTreeListAdapter can
 * flatten such a tree into visible rows and fold or unfold nodes on click.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.entity.InsurancePolicyEntity;
import com.pingan.carowner.entity.Node;
import com.pingan.carowner.http.action.MyInsurancePolicyAction;
import com.pingan.carowner.http.action.listener.HttpErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.http.action.listener.UnknowErrorListener;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for the action's error and result callbacks and for the
 * pull-to-refresh and scroll events, so all of them land on this instance.
 */
public class MyInsurancePolicyListActivity extends BaseUserActivity implements UnknowErrorListener, HttpErrorListener,OnErrorCodeListener,
	AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ListView>,MyInsurancePolicyAction.GetInsurancePolicyInfoListener {
	/**
	 * Maps each plate to its parsed policy nodes; convertJsonToObject fills it and
	 * complexNode2Node3Data reads it. Being static, it outlives one activity instance, and a later
	 * load replaces only the plates it returns again.
	 */
	public static Map<String,List<Node>> mMapPolicy = new HashMap<String,List<Node>>();
	/**
	 * Oid prefixes for the four tree levels; each is five characters long, which the substring(5)
	 * calls rely on to strip the prefix and keep only the index suffix.
	 */
	private static String  NODE0 = "node0";
	private static String  NODE1 = "node1";
	private static String  NODE2 = "node2";
	private static String  NODE3 = "node3";
	private TextView tv_title;
	private MyInsurancePolicyAction action;
	private Context mContext = this;
	private MyAdapter  myAdapter;
	private ListView listView;
	private LinearLayout addcar_lin;
	private LinearLayout nobandan_lin; //没有投保ui
	private TextView addcar_btn;
	private PullToRefreshListView mPullList;
	private MyListAdapter mAdapter;
	/**
	 * Plate numbers in reply order, carInfoList first, then newCarArray; it backs both the plate
	 * list and the order of the tree's first level.
	 */
	private List<String> mDataList;//车牌号码
	/**
	 * Created in initData; complexNode2Node3Data adds one child per plate to it.
	 */
	private Node rootObject;  //最上层的节点 root
	/**
	 * start_time is set in onCreate and end_time when the reply arrives; their difference in
	 * milliseconds is sent with the analytics event.
	 */
	private long start_time,end_time;
	/**
	 * Payout totals as one single-entry map per policy number from policyClaim; it must be filled
	 * before convertJsonToObject runs so each policy can find its total.
	 */
	List<Map<String,String>> bMapList = new ArrayList<Map<String,String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initView looks up its views.
		setContentView(R.layout.layout_insurance_policy);
		start_time = System.currentTimeMillis();
		// initData must run before loadData, since the reply handler appends to mDataList and
		// builds under rootObject.
		initData();
		initView();
		loadData();
	}
	/**
	 * Message 0 is sent after a successful parse and binds the plate list; message 1 ends the
	 * pull-to-refresh animation.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					MessageDialogUtil.dismissLoadingDialog();
					initViewCarList();
					break;
				case 1:
					mPullList.onRefreshComplete();
					break;
				default:break;
			}
		}

	};
	/**
	 * Passes mDataList itself to the adapter, so the rows are the plates the reply handler has
	 * added by this point.
	 */
	void initViewCarList() {
		myAdapter = new MyAdapter(mDataList);
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(myAdapter);
	}
	void initData() {
		mDataList = new ArrayList<String>();
		rootObject = new InsurancePolicyEntity(null , NODE0 , "root" , false , true);
	}

	void initView(){
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("保单列表");
		listView = (ListView)findViewById(R.id.lsitview_mycar);
		nobandan_lin = (LinearLayout)findViewById(R.id.nobandan_lin);
		addcar_lin = (LinearLayout)findViewById(R.id.addcar_lin);
		addcar_btn = (TextView)findViewById(R.id.addcar_btn);
		addcar_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goGuan();
			}
		});
		mPullList = (PullToRefreshListView) findViewById(R.id.listview);
		mPullList.setOnRefreshListener(this);
		// Only pulling down from the top starts a refresh, which reaches onPullDownToRefresh.
		mPullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullList.setOnScrollListener(this);
	}
	
	/**
	 * Shows the loading dialog, registers this activity as every listener, then starts the
	 * request; each exit of the reply handler dismisses the dialog, directly or through message 0.
	 */
	void loadData() {
		MessageDialogUtil.showLoadingDialog(mContext, null, false);
		action = new MyInsurancePolicyAction(mContext);
		action.setErrorCodeListener(this); 
		action.setHttpErrorListener(this); 
		action.setUnknowErrorListener(this); 
		action.setInsurancePolicyInfoListener(this);
		action.doGetInsurancePolicyList("");
	}
	/**
	 * Both error callbacks pass straight to the base activity.
	 */
	@Override
	public void onUnknowErrorListener(int connectionId) {
		super.onUnknowErrorListener(connectionId);
	}
	@Override
	public void onHttpErrorListener(int connectionId) {
		super.onHttpErrorListener(connectionId);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests nothing again: it waits two seconds and then posts message 1, which only ends
		// the refresh animation.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}, 2000);
	}
	/**
	 * Left empty because the list mode only allows pulling from the start.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}
	/**
	 *  获取保险列表--------请求保单
	 */
	@Override
	public void onGetInsurancePolicyInfoListener(String resultStr) {
		LogUtil.i("sun", "请求保单------------"+resultStr);
		end_time = System.currentTimeMillis();
		HashMap<String,Object> timeMap = new HashMap<String,Object>();
		timeMap.put("time", ""+(end_time - start_time));
		// Reports how long the load took, in milliseconds as text, under the time key.
		TalkingdataCommon.addTalkData(mContext, "eMyPolicyClick", "点击我的保单", timeMap);
		List<String> chepaiList = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(resultStr);
			if(object != null){
				// A msg of NoCar shows the add-car prompt, one containing 亲 shows the no-policy
				// view, and one containing 系统繁忙 is shown as a toast. Each hides the pull list,
				// dismisses the dialog and returns before any policy data is read, so message 0 is
				// not sent.
				if(object.optString("msg").equals("NoCar")) { //没有添加车牌号
					addcar_lin.setVisibility(View.VISIBLE);
					MessageDialogUtil.dismissLoadingDialog();
					mPullList.setVisibility(View.GONE);
					return;
				}else if(object.optString("msg").contains("亲")){
					LogUtil.i("sun", "msg--------------亲");
					nobandan_lin.setVisibility(View.VISIBLE);
					MessageDialogUtil.dismissLoadingDialog();
					mPullList.setVisibility(View.GONE);
					return;
				}else if(object.optString("msg").contains("系统繁忙")){
					Tools.showToast(mContext, object.optString("msg"));
					MessageDialogUtil.dismissLoadingDialog();
					mPullList.setVisibility(View.GONE);
					return;
				}
				// Read before the car objects because convertJsonToObject looks up each policy's
				// payout in bMapList; each key here is later matched against a policy's polNo.
				JSONObject policyClaim = object.optJSONObject("policyClaim");
				if(policyClaim != null){ //有赔付信息
					Iterator<String> iter = policyClaim.keys();
					while(iter.hasNext()){
						String baodanNo = iter.next();
						String baofei = policyClaim.optString(baodanNo);
						LogUtil.i("sun", "baodanNo----"+baodanNo);
						LogUtil.i("sun", "baofei----"+baofei);
						Map<String,String> map = new HashMap<String,String>();
						map.put(baodanNo, baofei);
						bMapList.add(map);
					}
				}
				
				// Keys of carInfoList are plates, each mapping to an array of policies. chepaiList
				// is cleared and reused per group, since convertJsonToObject walks only the plates
				// of the group just read.
				JSONObject objectCarInfo = object.optJSONObject("carInfoList");
				if ( objectCarInfo != null ) {
					chepaiList.clear();
					Iterator<String> iter = objectCarInfo.keys();
					while(iter.hasNext()){
						String chepaiStr = iter.next();
						LogUtil.i("sun", "chepaiStr----"+chepaiStr);
						chepaiList.add(chepaiStr);
					}
					// Plates are added before their policies are converted; if conversion throws,
					// these plates stay in mDataList but no tree is built.
					mDataList.addAll(chepaiList);
					convertJsonToObject(objectCarInfo, chepaiList); //处理carlist--json数据并保存
				}
				
				// newCarArray has the same shape, and its plates are appended after those of
				// carInfoList.
				JSONObject objectNewCar = object.optJSONObject("newCarArray");
				if ( objectNewCar != null ) {
					chepaiList.clear();
					Iterator<String> iter = objectNewCar.keys();
					while(iter.hasNext()){
						String chepaiStrNew = iter.next();
						LogUtil.i("sun", "chepaiStrNew----"+chepaiStrNew);
						chepaiList.add(chepaiStrNew);
					}
					mDataList.addAll(chepaiList);
					convertJsonToObject(objectNewCar, chepaiList); //处理carlist--json数据并保存
				}
			}
			// Also runs when neither car object is present; with no plates it returns at once and
			// message 0 binds an empty list.
			complexNode2Node3Data(); //组合二级和三级数据结构
			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			mHandler.sendMessage(msg);
			
		} catch (JSONException e) {
			LogUtil.i("sun", "JSONException  -----   "+e.getMessage()+e.toString());
			e.printStackTrace();
			MessageDialogUtil.dismissLoadingDialog();
		}
	}
	/**
	 * Builds one InsurancePolicyEntity per array element for each plate and stores the list under
	 * that plate in mMapPolicy, replacing any earlier list. Throws JSONException if a plate has no
	 * array or an element lacks carNo, insuranceBeginTime, insuranceEndTime or planCode.
	 */
	private void convertJsonToObject(JSONObject objectCarInfo,List<String> chepaiList) throws JSONException {
		int size = chepaiList.size();
		for (int i = 0; i < size; i++) {
			JSONArray array = objectCarInfo.getJSONArray(chepaiList.get(i));
			if(array != null){
				int arraySize = array.length();
				List<Node> templist = new ArrayList<Node>();
				for (int j = 0; j < arraySize; j++) {
					InsurancePolicyEntity insur = new InsurancePolicyEntity();
					JSONObject jo = array.getJSONObject(j);
					
					insur.setLicensePlateNo((String)jo.get("carNo"));
					//保单发送状态
					insur.setSendPolicyStatus(jo.optString("sendPolicyStatus"));
					// Status is decided on epoch milliseconds; the yyyy-MM-dd strings from Tools
					// serve only for display and day counts.
					long time = System.currentTimeMillis();
					long timeStart = jo.getLong("insuranceBeginTime"); //保险期间-起始时间
					long timeEnd = jo.getLong("insuranceEndTime");  //保险期间-结束时间
					String nowTime = Tools.getDataByLongString(String.valueOf(time),"yyyy-MM-dd");  //现在时间
					String periodOfInsuranceStart = Tools.getDataByLongString(String.valueOf(timeStart),"yyyy-MM-dd");
					String periodOfInsuranceEnd = Tools.getDataByLongString(String.valueOf(timeEnd),"yyyy-MM-dd");  
					insur.setPeriodOfInsuranceStart(periodOfInsuranceStart);  //保单period_start
					insur.setPeriodOfInsuranceEnd(periodOfInsuranceEnd);  //保单period_end
					// Before the start time the policy is not started, strictly between start and
					// end it is valid, and after the end it is expired. A current time exactly
					// equal to either bound matches no branch and leaves the status unset.
					if (time < timeStart) { //未起保
						insur.setPeriodOfInsuranceStr("未起保保单");
					}else if(time > timeStart && time < timeEnd ) {
						insur.setPeriodOfInsuranceStr("有效保单"); //有效保单-取值
						
						try {
							// Only valid policies get day counts and a progress level. If
							// Tools.daysBetween returns whole days as text, then with totalDays
							// 365 and daoqiDays 100 the stored days to expiry is 101, because one
							// is added.
							String daoqiDays = Tools.daysBetween(nowTime,periodOfInsuranceEnd);  //到期时间
							String noDangerDays = Tools.daysBetween(periodOfInsuranceStart, nowTime); //未出险天数
							insur.setDaoqiDays(String.valueOf(Integer.parseInt(daoqiDays)+1));  //设置到期天数
							insur.setNoDangerDays(noDangerDays); //设置未出险天数
							String totalDays = Tools.daysBetween(periodOfInsuranceStart,periodOfInsuranceEnd); //保单期限
							// num is the share of the term already used, done in floating point:
							// (365 - 100) / 365 ≈ 0.726 gives level 4. A num outside (0, 1], such
							// as 0 on the start day or a non-finite value for a zero-day term,
							// fits no band and leaves level 0.
							double num = (double)(Integer.parseInt(totalDays) - Integer.parseInt(daoqiDays))/Integer.parseInt(totalDays);
							int progressLev = 0;
							if (num > 0 && num <=0.2) {
								progressLev = 1;
							}else if (num > 0.2 && num <=0.4) {
								progressLev = 2;
							}else if (num > 0.4 && num <=0.6) {
								progressLev = 3;
							}else if (num > 0.6 && num <=0.8) {
								progressLev = 4;
							}else if (num > 0.8 && num <=1.0) {
								progressLev = 5;
							}
							insur.setProgressLevel(progressLev); //设置进度的级别
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
					}else if(time > timeEnd) {
						insur.setPeriodOfInsuranceStr("过期保单");  //过期保单-取值
					}
					String code = (String)jo.get("planCode");
					insur.setInsuranceType(code); //'保险类型，取值：C01-商业险，C51-交强险',
					// Any plan code other than C01 or C51 leaves the insurance name unset.
					if (code.equals("C01")) {
						insur.setInsuranceName("商业险");
					}else if(code.equals("C51")){
						insur.setInsuranceName("交强险");
					}
					insur.setInsurancePolicyNo(jo.optString("polNo")); //保单号
					String tempN = jo.optString("polNo"); //保单号
					// Linear scan of bMapList, where the first map holding this policy number
					// wins. A payout of -1 is stored as 0, and a policy with no entry gets no
					// total, which getView shows with the payout block.
					int k = 0;
					while(k < bMapList.size()){
						if(bMapList.get(k).containsKey(tempN)){
							LogUtil.i("sun", "tempN--------  "+tempN);
							String value = bMapList.get(k).get(tempN);
							if(value != null && value.equals("-1")){
								value = "0";
							}
							LogUtil.i("sun", "value--------  "+value);
							insur.setTotalPeifu(value);//累计赔付(key:保单号，value：累计赔付)
							break;
						}else{
							k++;
						}
					}
					templist.add(insur);
					LogUtil.i("sun", "insur--------  "+insur.getLicensePlateNo()+"   "+insur.getInsuranceName()+"   "+insur.getInsurancePolicyNo()+"   "+insur.getPeriodOfInsuranceStr());
					
				}
				mMapPolicy.put(chepaiList.get(i), templist);
			}
		}
	}
	/**
	 * 组合二级和三级数据结构
	 */
	private void complexNode2Node3Data() {
		// Needs at least one plate and one stored policy list; otherwise nothing is added to the
		// root. Each plate in mDataList is expected to have a list in mMapPolicy, since its size
		// is read directly.
		if (mDataList.size() == 0 || mMapPolicy.size()==0) {
			return;
		}
		int size = mDataList.size();
		for (int i = 0; i < size; i++) {
			// One first-level node per plate, with oid node1_i, where i is the plate's index in
			// mDataList.
			Node node1Object = new InsurancePolicyEntity(rootObject, NODE1+"_"+i, mDataList.get(i), false, true);
			LogUtil.i("sun", "node1Object-------  "+node1Object.getDescription()+"\noid  "+node1Object.getOid()+"\nisleaf  "+node1Object.isLeafOrNot());
			List<Node> mlist = mMapPolicy.get(mDataList.get(i));  //List<Node>
			List<Node> mlist1 = new ArrayList<Node>(); //未起保
			List<Node> mlist2 = new ArrayList<Node>(); //有效
			List<Node> mlist3 = new ArrayList<Node>(); //过期
			// flag collects the digits 1, 2 and 3, each at most once, for the status groups that
			// hold a policy; groups are then built in the fixed order 1, 2, 3, whatever order the
			// policies came in.
			String flag = "";
			int size2 = mlist.size();
			for (int j = 0; j < size2; j++) {
				// The cast holds for lists built by convertJsonToObject, which stores only
				// InsurancePolicyEntity objects.
				InsurancePolicyEntity policy = (InsurancePolicyEntity) mlist.get(j);
				if (policy.getPeriodOfInsuranceStr().equals("未起保保单")){
					if (!flag.contains("1") ) {
						flag = flag+"1";
					}
					mlist1.add(policy);
				}else if (policy.getPeriodOfInsuranceStr().equals("有效保单")) {
					if (!flag.contains("2") ) {
						flag = flag+"2";
					}
					mlist2.add(policy);
				}else if (policy.getPeriodOfInsuranceStr().equals("过期保单")) {
					if (!flag.contains("3") ) {
						flag = flag+"3";
					}
					mlist3.add(policy);
				}
			}
			String oid = node1Object.getOid(); //二级列表  node1_1
			// Strips the node1 prefix to keep the index suffix: for node1_3, tempStr is _3.
			String tempStr = oid.substring(5);
			
			if (flag.contains("1")) {
				LogUtil.i("sun", "未起保保单------1");
				complexNode3Data(node1Object, tempStr, "未起保保单", 1, mlist1);
			}
			
			if (flag.contains("2")) {
				LogUtil.i("sun", "有效保单------2");
				complexNode3Data(node1Object, tempStr, "有效保单", 2, mlist2);
			}
			
			if (flag.contains("3")) {
				LogUtil.i("sun", "过期保单------3");
				complexNode3Data(node1Object, tempStr, "过期保单", 3, mlist3);
			}
			// The plate node is attached to the root even when no group was added under it.
			rootObject.addChildNode(node1Object);
		}
	}
	/**
	 * 处理三级
	 * @param node1Object
	 * @param tempStr
	 * @param str
	 * @param i
	 * @param mlist
	 */
	private void complexNode3Data(Node node1Object,String tempStr,String str,int i,List<Node> mlist) {
		//设置node2一些属性
		boolean isExpand; //是否展开
		// Only the valid group (i == 2) starts expanded; the other two groups start folded.
		if (i == 2) {
			isExpand = true;
		}else {
			isExpand = false;
		}
		// The group oid is node2 plus the plate suffix plus _(i-1): for suffix _3 and the valid
		// group (i = 2) it is node2_3_1.
		Node node2Object = new InsurancePolicyEntity(node1Object, NODE2+tempStr+"_"+(i-1), str, false, isExpand);
		if (mlist.size() != 0) {
			for (int j = 0; j < mlist.size(); j++) {
				// Policy oids extend the group suffix with the policy index, so the first policy
				// under node2_3_1 becomes node3_3_1_0.
				String tempStr2 = node2Object.getOid().substring(5);
				InsurancePolicyEntity node3Object = new InsurancePolicyEntity(node2Object, NODE3+tempStr2+"_"+j, str, true, true);
				node3Object.fillInfo( (InsurancePolicyEntity)mlist.get(j));  //装载三级数据
				node2Object.addChildNode(node3Object);
				LogUtil.i("sun", "添加保单列表-------- "+" "+node3Object.getInsuranceName()+"\n "+
						"保单号  "+node3Object.getInsurancePolicyNo()+"\n "+"保单期限    "+node3Object.getPeriodOfInsuranceStart()+" ~ "+node3Object.getPeriodOfInsuranceEnd()+"\n "+"车牌号   "+node3Object.getLicensePlateNo()+"\n "+
						"OID "+node3Object.getOid()+"\n planCode  "+node3Object.getInsuranceType()+"\n "+"累计赔付         "+node3Object.getTotalPeifu()+"\n"+
						"------------------------------------------");
			}
			// A group is attached to its plate only when it holds policies.
			node1Object.addChildNode(node2Object);
		}

		
	}
	/**
	 * 跳到添加车辆界面
	 */
	private void goGuan() {
		// Opens the add-car screen with request code 200 and slides it in from the left.
		Intent add = new Intent(mContext,AboutCarActivity.class);
		add.putExtra("isFrom", Constants.ToAddCarModule[2]);
		startActivityForResult(add, 200);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	/**
	 * 跳到保单详情界面
	 * @param policyNo 保单号
	 * @param planCode 险种
	 */
		private void goDetail(String policyNo, String planCode) {
		Intent intent = new Intent(mContext,MyInsurancePolicyDetailActivity.class);
		intent.putExtra("applyPolicyNo", policyNo);
		intent.putExtra("planCode", planCode);
		// comeflag is 0 for C01 and 1 for C51; any other plan code sends no comeflag.
		if (planCode.equals("C01")) {
			intent.putExtra("comeflag", 0); //商业险
		}else if (planCode.equals("C51")) {
			intent.putExtra("comeflag", 1); //交强险
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	/**
	 * @ClassName: MyListAdapter    
	 * @Description: ListAdapter
	 */
	public class MyListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

		private Context context = null;//上下文环境
		private LayoutInflater inflater = null;//布局填充器
		
		/**
		 * Filled only by the map-based constructor.
		 */
		private List<String> keyList = new ArrayList<String>(); //车牌号码
		
		
		/**
		 * Set only by the root-based constructor; its children form the top visible level, and the
		 * root itself is never shown as a row.
		 */
		private Node rootObject;   //最上层的节点 root
		/**
		 * Every node under the root in depth-first order, used to find a node by oid when
		 * toggling.
		 */
		private List<Node> nodeAllList = new ArrayList<Node>();	// 完整构建树 	
		/**
		 * Rows now visible: the top-level nodes plus the children of each expanded node whose
		 * ancestors are also expanded.
		 */
		private List<Node> nodeShowList = new ArrayList<Node>();	// 用于显示的节点List

		/**
		 * 构造函数
		 * @param con
		 * @param rootObject 最上层的节点 root
		 */
		public MyListAdapter(Context con ,Node rootObject){
			this.context = con;
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.rootObject = rootObject;
			initData();
		}
		/**
		 * 构造函数
		 * @param con
		 * @param mDataMap 数据
		 */
		public MyListAdapter(Context con ,Map<String,List<Node>> mDataMap){
			// This constructor only gathers the map's plates into keyList; rootObject stays null
			// and both node lists stay empty, so getCount returns 0.
			this.context = con;
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Set<String> setKey = mDataMap.keySet();
			Iterator<String> iter = setKey.iterator(); 
			while(iter.hasNext()){
				String chepai = iter.next();
				keyList.add(chepai);
			}
		}
		/**
		 * nodeAllList is built once here from the root's children at construction time, and the
		 * visible list is then derived from the current expand states.
		 */
		private void initData() {
			int size = this.rootObject.getChildrenSize();
			List<Node> mList = this.rootObject.getChildren();
			for (int i = 0; i < size; i++) {
				expendNodeList(mList.get(i));
			}
			setNodeListToShow();
		}
		
		/**
		 * 递归函数，将根节点以及所有后代节点依次放入一个list
		 */
		private void expendNodeList(Node nodeObject){
			nodeAllList.add(nodeObject);
			// Recurses into the children of every non-leaf node, expanded or not, so folded nodes
			// can still be found by oid.
			if(!nodeObject.isLeafOrNot()){//不是叶节点，在继续遍历其子节点
				List<Node> children = nodeObject.getChildren(); //获取子节点
				for (int i = 0; i < children.size(); i++) {
					LogUtil.i("sun", "oid----------  "+children.get(i).getOid());
					this.expendNodeList(children.get(i));
				}
			}
		}
		/**
		 * 设置要显示的节点
		 */
		public void setNodeListToShow(){
			// Clearing first makes this a full rebuild from the root, so it reflects every change
			// of expand state.
			this.nodeShowList.clear();//先清空显示列表，再将要显示的节点加入显示列表
			int size = this.rootObject.getChildrenSize();
			List<Node> mList = this.rootObject.getChildren();
			for (int i = 0; i < size; i++) {
				expendNodeListToShow(mList.get(i));
			}
		}
		/**
		 * 递归函数，将要显示的根节点以及所有后代节点依次放入一个list
		 * @param node  根节点
		 */
		public void expendNodeListToShow(Node node){
			this.nodeShowList.add(node);
			// Children are shown only while their parent is expanded, not a leaf and has a child
			// list; folding a node hides its whole subtree without changing the children's own
			// expand states.
			if(node.getExpanded()&&!node.isLeafOrNot()&&node.getChildren()!=null){  //是展开状态，并且不是子节点
				List<Node> children = node.getChildren();
				for (int i = 0; i < children.size(); i++) {
					this.expendNodeListToShow(children.get(i));
				}
			}
		}

		/**
		 * 展开或折叠节点 根据点击的不同item的位置，来切换expand状态
		 */
		public void changeNodeExpandOrFold(int position){
			// position indexes the visible list; the node is then toggled through nodeAllList by
			// oid, so every node sharing that oid flips.
			String oid = this.nodeShowList.get(position).getOid();		//根据position 先找到在nodeShowList中对应的Node
			for (int i = 0; i < nodeAllList.size(); i++) {
				if(nodeAllList.get(i).getOid().equals(oid)){
					boolean flag = nodeAllList.get(i).getExpanded();
					nodeAllList.get(i).setExpanded(!flag);
				}
			}
			
		}
		
		
		@Override
		public int getCount() {
			return this.nodeShowList.size(); //Item的数量
		}

		@Override
		public Object getItem(int position) {
			return this.nodeShowList.get(position);	//根据position选取显示节点中的一个
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// One row layout holds the sections for all three levels; the node's level decides
			// which section is visible, while the policy texts are set on every row even when
			// hidden.
			InsurancePolicyEntity object = (InsurancePolicyEntity)(this.nodeShowList.get(position));  //根据position选取显示节点中的一个
			ViewHolder holder;
			// Rows are recycled through the view tag, so visibilities have to be set on each call
			// rather than relying on the inflated defaults.
			if(convertView == null){
				holder = new ViewHolder();;
				convertView = this.inflater.inflate(R.layout.layout_insurance_policy_item0, null);  //填充布局
				holder.chepai = (TextView)convertView.findViewById(R.id.chepai_txt); //车牌号
				holder.icon1 = (ImageView)convertView.findViewById(R.id.icon_1_baodan);  //一级-icon
				holder.periodBaodanName = (TextView)convertView.findViewById(R.id.period_baodan_name);  //保险列表-车牌号-一级
				holder.icon2 = (ImageView)convertView.findViewById(R.id.icon_2_baodan);  //二级-icon
				holder.baoxian = (TextView)convertView.findViewById(R.id.baodan3_text_name);  //三级-险种
				holder.baodanNo = (TextView)convertView.findViewById(R.id.baodan3_text_baodanno); //三级-保单号
				holder.periodBaodan = (TextView)convertView.findViewById(R.id.baodan3_text_baoxainperiod); //三级-保险期限
				holder.daoqi_days1 = (TextView)convertView.findViewById(R.id.baodan_text_daoqi_days1); //到期天数
				holder.daoqi_days2 = (TextView)convertView.findViewById(R.id.baodan_text_daoqi_days2); //到期天数
				holder.daoqi_days3 = (TextView)convertView.findViewById(R.id.baodan_text_daoqi_days3); //到期天数
				holder.daoqi_days4 = (TextView)convertView.findViewById(R.id.baodan_text_daoqi_days4); //到期天数
				holder.daoqi_days5 = (TextView)convertView.findViewById(R.id.baodan_text_daoqi_days5); //到期天数
				holder.start_date = (TextView)convertView.findViewById(R.id.baodan_text_start_date); //开始时间
				holder.end_date = (TextView)convertView.findViewById(R.id.baodan_text_end_date); //结束时间
				holder.safe_days = (TextView)convertView.findViewById(R.id.baodan_text_safe_days); //已坚持多少天
				holder.danger_counts = (TextView)convertView.findViewById(R.id.baodan_text_danger_counts); //累计赔付多少次
				holder.peifu_money = (TextView)convertView.findViewById(R.id.baodan_text_peifu_money); //累计赔付多少钱
				
				holder.lin_new_view = convertView.findViewById(R.id.lin_new_view); //新版样式
				holder.lin_old_view = convertView.findViewById(R.id.lin_old_view); //老版样式
				holder.lin_no_chuxian = convertView.findViewById(R.id.lin_no_chuxian); //未出险隐藏
				holder.lin_has_peifu = convertView.findViewById(R.id.lin_has_peifu); //出险--可以见到赔付
				
				holder.progress_level_1 = convertView.findViewById(R.id.progress_level_1); //进度级别--1
				holder.progress_level_2 = convertView.findViewById(R.id.progress_level_2); //进度级别--2
				holder.progress_level_3 = convertView.findViewById(R.id.progress_level_3); //进度级别--3
				holder.progress_level_4 = convertView.findViewById(R.id.progress_level_4); //进度级别--4
				holder.progress_level_5 = convertView.findViewById(R.id.progress_level_5); //进度级别--5
				holder.view1 = convertView.findViewById(R.id.ral_1_baodan); //一级
				holder.view2 = convertView.findViewById(R.id.lin_2_baodan); //二级
				holder.view3 = convertView.findViewById(R.id.lin_3_baodan); //三级
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.chepai.setText(object.getDescription()); //一级
			holder.periodBaodanName.setText(object.getDescription());
			holder.baoxian.setText(object.getInsuranceName());
			holder.baodanNo.setText("保单号 : "+object.getInsurancePolicyNo());
			holder.periodBaodan.setText("保险期限 : "+object.getPeriodOfInsuranceStart()+" ~ "+object.getPeriodOfInsuranceEnd());
			
			holder.start_date.setText(object.getPeriodOfInsuranceStart());
			holder.end_date.setText(object.getPeriodOfInsuranceEnd());
			holder.safe_days.setText("已坚持未出险"+object.getNoDangerDays()+"天");
			holder.peifu_money.setText("累计获得赔付"+object.getTotalPeifu()+"元");
			
			// Only a payout of exactly 0 shows the no-claim block; a null or any other value shows
			// the payout block.
			if (object.getTotalPeifu()!=null && object.getTotalPeifu().equals("0")) {
				holder.lin_no_chuxian.setVisibility(View.VISIBLE);
				holder.lin_has_peifu.setVisibility(View.GONE);
			}else {
				holder.lin_no_chuxian.setVisibility(View.GONE);
				holder.lin_has_peifu.setVisibility(View.VISIBLE);
			}
			
			// Levels 1 to 5 each show their own days-to-expiry text and progress view and hide the
			// other four; any other nonzero level falls back to the level 3 views.
			if (object.getProgressLevel() != 0) {
				int level = object.getProgressLevel();
				if ( level ==1 ) {
					holder.daoqi_days1.setText("离保单到期还有"+object.getDaoqiDays()+"天");
					holder.daoqi_days1.setVisibility(View.VISIBLE);
					holder.daoqi_days2.setVisibility(View.GONE);
					holder.daoqi_days3.setVisibility(View.GONE);
					holder.daoqi_days4.setVisibility(View.GONE);
					holder.daoqi_days5.setVisibility(View.GONE);
					
					holder.progress_level_1.setVisibility(View.VISIBLE);
					holder.progress_level_2.setVisibility(View.GONE);
					holder.progress_level_3.setVisibility(View.GONE);
					holder.progress_level_4.setVisibility(View.GONE);
					holder.progress_level_5.setVisibility(View.GONE);
				}else if ( level == 2 ) {
					holder.daoqi_days2.setText("离保单到期还有"+object.getDaoqiDays()+"天");
					holder.daoqi_days1.setVisibility(View.GONE);
					holder.daoqi_days2.setVisibility(View.VISIBLE);
					holder.daoqi_days3.setVisibility(View.GONE);
					holder.daoqi_days4.setVisibility(View.GONE);
					holder.daoqi_days5.setVisibility(View.GONE);
					
					holder.progress_level_1.setVisibility(View.GONE);
					holder.progress_level_2.setVisibility(View.VISIBLE);
					holder.progress_level_3.setVisibility(View.GONE);
					holder.progress_level_4.setVisibility(View.GONE);
					holder.progress_level_5.setVisibility(View.GONE);
				}else if ( level == 3 ) {
					holder.daoqi_days3.setText("离保单到期还有"+object.getDaoqiDays()+"天");
					holder.daoqi_days1.setVisibility(View.GONE);
					holder.daoqi_days2.setVisibility(View.GONE);
					holder.daoqi_days3.setVisibility(View.VISIBLE);
					holder.daoqi_days4.setVisibility(View.GONE);
					holder.daoqi_days5.setVisibility(View.GONE);
					
					holder.progress_level_1.setVisibility(View.GONE);
					holder.progress_level_2.setVisibility(View.GONE);
					holder.progress_level_3.setVisibility(View.VISIBLE);
					holder.progress_level_4.setVisibility(View.GONE);
					holder.progress_level_5.setVisibility(View.GONE);
				}else if ( level == 4 ) {
					holder.daoqi_days4.setText("离保单到期还有"+object.getDaoqiDays()+"天");
					holder.daoqi_days1.setVisibility(View.GONE);
					holder.daoqi_days2.setVisibility(View.GONE);
					holder.daoqi_days3.setVisibility(View.GONE);
					holder.daoqi_days4.setVisibility(View.VISIBLE);
					holder.daoqi_days5.setVisibility(View.GONE);
					
					holder.progress_level_1.setVisibility(View.GONE);
					holder.progress_level_2.setVisibility(View.GONE);
					holder.progress_level_3.setVisibility(View.GONE);
					holder.progress_level_4.setVisibility(View.VISIBLE);
					holder.progress_level_5.setVisibility(View.GONE);
				}else if ( level == 5 ) {
					holder.daoqi_days5.setText("离保单到期还有"+object.getDaoqiDays()+"天");
					holder.daoqi_days1.setVisibility(View.GONE);
					holder.daoqi_days2.setVisibility(View.GONE);
					holder.daoqi_days3.setVisibility(View.GONE);
					holder.daoqi_days4.setVisibility(View.GONE);
					holder.daoqi_days5.setVisibility(View.VISIBLE);
					
					holder.progress_level_1.setVisibility(View.GONE);
					holder.progress_level_2.setVisibility(View.GONE);
					holder.progress_level_3.setVisibility(View.GONE);
					holder.progress_level_4.setVisibility(View.GONE);
					holder.progress_level_5.setVisibility(View.VISIBLE);
				}else {
					holder.daoqi_days3.setText("离保单到期还有"+object.getDaoqiDays()+"天");
					holder.daoqi_days1.setVisibility(View.GONE);
					holder.daoqi_days2.setVisibility(View.GONE);
					holder.daoqi_days3.setVisibility(View.VISIBLE);
					holder.daoqi_days4.setVisibility(View.GONE);
					holder.daoqi_days5.setVisibility(View.GONE);
					
					holder.progress_level_1.setVisibility(View.GONE);
					holder.progress_level_2.setVisibility(View.GONE);
					holder.progress_level_3.setVisibility(View.VISIBLE);
					holder.progress_level_4.setVisibility(View.GONE);
					holder.progress_level_5.setVisibility(View.GONE);
				}
				
			}
			
			// Valid policies use the new-style block; expired, not-started or unset statuses use
			// the old one.
			if (object.getPeriodOfInsuranceStr()!=null && object.getPeriodOfInsuranceStr().equals("有效保单")) {  //有效保单-new
				holder.lin_new_view.setVisibility(View.VISIBLE);
				holder.lin_old_view.setVisibility(View.GONE);
			}else {  //其他-已过期&&未起保
				holder.lin_new_view.setVisibility(View.GONE);
				holder.lin_old_view.setVisibility(View.VISIBLE);
			}
			// Level 1 and 2 rows show an open or closed icon from their expand state, while level
			// 3 rows have no icon.
			if (object.getLevel()==1) {
				if (object.getExpanded()) {
					holder.icon1.setBackgroundResource(R.drawable.img_open);
				}else {
					holder.icon1.setBackgroundResource(R.drawable.img_close);
				}
				holder.view1.setVisibility(View.VISIBLE);
				holder.view2.setVisibility(View.GONE);
				holder.view3.setVisibility(View.GONE);
			}else if (object.getLevel()==2) {
				if (object.getExpanded()) {
					holder.icon2.setBackgroundResource(R.drawable.img_open);
				}else {
					holder.icon2.setBackgroundResource(R.drawable.img_close);
				}
				holder.view1.setVisibility(View.GONE);
				holder.view2.setVisibility(View.VISIBLE);
				holder.view3.setVisibility(View.GONE);
			}else if (object.getLevel()==3) {
				holder.view1.setVisibility(View.GONE);
				holder.view2.setVisibility(View.GONE);
				holder.view3.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			//点击之后的效果
			LogUtil.i("sun", "onItemClick----position---  "+(position-1));
			// The click position is reduced by one before indexing, so ListView row n maps to
			// nodeShowList index n - 1.
			InsurancePolicyEntity node = (InsurancePolicyEntity)(this.nodeShowList.get(position-1));  //根据position选取显示节点中的一个
			LogUtil.i("sun", "onItemClick-------  "+node.isLeafOrNot());
			LogUtil.i("sun", "onItemClick-------  "+node.getDescription());
			// A leaf row opens the policy detail; any other row flips its expand state and
			// rebuilds the visible list before the view is refreshed.
			if (node.isLeafOrNot()) {  //点击的为第三级列表 - 结束
				//点击事件
				String policyNo = node.getInsurancePolicyNo(); //保单号
				String planCode = node.getInsuranceType(); //险种
				LogUtil.i("sun", "policyNo-----------"+ policyNo);
				LogUtil.i("sun", "planCode-----------"+ planCode);
				goDetail(policyNo,planCode);
			}else {
				//点击之后列表变化效果
				changeNodeExpandOrFold(position-1);	
				setNodeListToShow();	
				notifyDataSetChanged(); //刷新列表，重新调用getView形成树形结构
			}
		}
	}
	/**
	 * 为了控制每行的子元素，减少资源的耗用,提高运行效率（优化ListView）
	 */
	public class ViewHolder {
		TextView chepai;
		ImageView icon1;
		TextView periodBaodanName; //第二级别的item 
		ImageView icon2;
		TextView baoxian; //险种
		TextView baodanNo; //保单号
		TextView periodBaodan; //保险期限
		
		TextView daoqi_days1; //到期时间
		TextView daoqi_days2;
		TextView daoqi_days3;
		TextView daoqi_days4;
		TextView daoqi_days5;
		TextView start_date; //开始时间
		TextView end_date;
		TextView safe_days; //已坚持多少天
		TextView danger_counts; //累计赔付多少次
		TextView peifu_money; //累计赔付多少钱
		
		View title;
		
		/**
		 * For a valid policy with a nonzero level, exactly one of these five progress views is
		 * made visible.
		 */
		View progress_level_1;
		View progress_level_2;
		View progress_level_3;
		View progress_level_4;
		View progress_level_5;
		
		View lin_no_chuxian; //未出险
		View lin_has_peifu; //已出险 -Show 累计赔付
		
		View lin_new_view;
		View lin_old_view;
		
		View view1;
		View view2;
		View view3;
		
	}
	/**
	 * @ClassName: MyTreeListAdapter    
	 * @Description: ListAdapter
	 */
	public class MyTreeListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

		private Context context = null;//上下文环境
		private LayoutInflater inflater = null;//布局填充器
		/**
		 * Includes the root itself, unlike the full list in MyListAdapter.
		 */
		private List<Node> nodeList = new ArrayList<Node>();		// 完整构建树 
		private List<Node> nodeListToShow = new ArrayList<Node>();	// 用于显示的节点List
		private Node root = null; //根节点

		/**
		 * 构造函数
		 * @param con
		 * @param Root 根节点
		 * @param layout Item布局ID
		 */
		public MyTreeListAdapter(Context con ,Node Root,int layout){
			this.context = con;
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.establishNodeList(Root);
			// root must be set before setNodeListToShow, which starts its walk from it;
			// establishNodeList takes the root as an argument and needs no field.
			root = Root;
			this.setNodeListToShow();
		}
		
		/**
		 * 递归函数，将根节点以及所有后代节点依次放入一个list
		 * @param node 根节点
		 */
		public void establishNodeList(Node node){
			nodeList.add(node);
			if(!node.isLeafOrNot()){//不是叶节点，在继续遍历其子节点
				List<Node> children = node.getChildren(); //获取子节点
				for (int i = 0; i < children.size(); i++) {
					LogUtil.i("sun", "oid----------  "+children.get(i).getOid());
					this.establishNodeList(children.get(i));
				}
			}
		}
		/**
		 * 设置要显示的节点
		 */
		public void setNodeListToShow(){
			// Here the root is the first visible row, and its children appear only while it is
			// expanded.
			nodeListToShow.clear();//先清空显示列表，再将要显示的节点加入显示列表
			this.establishNodeListToShow(root);
		}
		
		/**
		 * 递归函数，将要显示的根节点以及所有后代节点依次放入一个list
		 * @param node  根节点
		 */
		public void establishNodeListToShow(Node node){
			nodeListToShow.add(node);
			if(node.getExpanded()&&!node.isLeafOrNot()&&node.getChildren()!=null){  //是展开状态，并且不是子节点
				List<Node> children = node.getChildren();
				for (int i = 0; i < children.size(); i++) {
					this.establishNodeListToShow(children.get(i));
				}
			}
		}
		/**
		 * 展开或折叠节点 根据点击的不同item的位置，来切换expand状态
		 * @param position
		 */
		public void changeNodeExpandOrFold(int position){
			String oid = nodeListToShow.get(position).getOid();		//根据position 先找到在nodeListToShow中对应的Node
			for (int i = 0; i < nodeList.size(); i++) {
				if(nodeList.get(i).getOid().equals(oid)){
					boolean flag = nodeList.get(i).getExpanded();
					nodeList.get(i).setExpanded(!flag);
				}
			}
			
		}

		/**
		 * 点击item之后的效果：叶节点直接返回，否则切换展开状态并返回null
		 * @param position
		 * @return 
		 */
		public Node OnListItemClick(int position){
			// For a leaf, shows a toast and returns the node; for any other node, toggles it,
			// refreshes and returns null, so a null result means the list changed.
			Node node = nodeListToShow.get(position);
			if(node.isLeafOrNot()){
				Toast.makeText(context, "该节点为子节点", Toast.LENGTH_SHORT).show();
				return node;
			}
			changeNodeExpandOrFold(position);	
			setNodeListToShow();	
			this.notifyDataSetChanged(); //刷新列表，重新调用getView形成树形结构
			return null;
		}
		
		@Override
		public int getCount() {
			return nodeListToShow.size(); //Item的数量
		}

		@Override
		public Object getItem(int position) {
			return nodeListToShow.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Only inflates and tags a row; none of the holder's views are looked up or filled, so
			// each row shows the layout as inflated.
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();;
				convertView = inflater.inflate(R.layout.layout_insurance_policy_item0, null);  //填充布局
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			return convertView;
		}
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			//点击之后的效果
			Node node = nodeListToShow.get(position-1);
			if(node.isLeafOrNot()){
				Toast.makeText(context, "该节点为子节点", Toast.LENGTH_SHORT).show();
			}else{
				//点击之后列表变化效果
				changeNodeExpandOrFold(position-1);	
				setNodeListToShow();	
				this.notifyDataSetChanged(); //刷新列表，重新调用getView形成树形结构
			}
		}
	}
	/**
	 * 车牌号列表Adapter
	 */
	private class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		private LayoutInflater inflater = null;//布局填充器
		/**
		 * The same list object the activity passed in, so the row count follows that list.
		 */
		private List<String> carList;
		
		public MyAdapter(List<String> mDataList) {
			carList= mDataList;
			inflater = (LayoutInflater) MyInsurancePolicyListActivity.this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		}
		@Override
		public int getCount() {
			return carList.size(); //Item的数量
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the plate.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderCar holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_insurance_policy_car_item,null);
				holder = new ViewHolderCar();
				holder.tv_chepai = (TextView) convertView.findViewById(R.id.chepai_txt);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolderCar) convertView.getTag();
			}
			String chepai = carList.get(position);
			holder.tv_chepai.setText(chepai);
			
			return convertView;
		}
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Uses position directly, without the one-row offset the tree adapters apply, and
			// passes the plate under chepaino to the per-plate screen.
			Intent intent = new Intent(mContext,MyInsurancePolicyListShowActivity.class);
			LogUtil.i("sun", "点击的车牌号："+carList.get(position));
			intent.putExtra("chepaino", carList.get(position));
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}
	/**
	 * Caches the plate TextView of a recycled plate row so getView skips findViewById on reuse.
	 */
	private final class ViewHolderCar {
		public TextView tv_chepai;
	}
}
