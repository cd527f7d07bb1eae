/*
 * Shows the user's insurance claims as an expandable four-level list and runs the bank-card and
 * document steps from it. A claim-list response fills mMapClaims per plate, the complexNode
 * builders turn it into a Node tree under rootObject, and handler message 0 gives that tree to
 * MyAdapter, which flattens its expanded part into rows. getView stores some row views and ids in
 * activity fields and starts requests. Later callbacks and handler messages write into those
 * fields, so they act on the row bound last. Each successful list load rebuilds the whole tree.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.BankNameInfo;
import com.pingan.carowner.entity.ClaimCert;
import com.pingan.carowner.entity.ClaimDssmoneyInfo;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.entity.Node;
import com.pingan.carowner.http.action.ClaimsInfoAction;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every ClaimsInfoAction result listener that initAction registers, plus the shared
 * error callbacks at the end, so all network results come back into this one object and its
 * fields.
 */
public class MyLipeiActivity extends BaseUserActivity implements
		ClaimsInfoAction.ClaimListListener, ClaimsInfoAction.ClaimBankListener, ClaimsInfoAction.GetAllBankNameListener,
		ClaimsInfoAction.ClaimCarListsListener, ClaimsInfoAction.GetCertInfoListener, ClaimsInfoAction.CheckBankListener {
	/**
	 * Pull-to-refresh container; each refresh calls doClaimsList, and the spinner is stopped in
	 * the list callback and in the three error overrides.
	 */
	PullToRefreshScrollView scrollview;
	private ListView claimdetail_lst;
	private MyAdapter adapter;
	/**
	 * Filled by convertJsonToObject; a plate whose JSON value is not an array maps to null, which
	 * complexNode2Data treats as a plate without cases.
	 */
	private Map<String, List<Node>> mMapClaims = new HashMap<String, List<Node>>();// 数据（每个车牌号对应的所有报案信息）
	/**
	 * These prefixes start the node oids; each is six characters, so substring(5) on an oid drops
	 * 'claim' and keeps the level digit, e.g. 'claim1_0' becomes '1_0'.
	 */
	private static String CLAIM0 = "claim0";// 所有车的
	private static String CLAIM1 = "claim1"; // 每个车牌号
	private static String CLAIM2 = "claim2";// 报案信息
	private static String CLAIM3 = "claim3";// 报保险，看现场，订损失
	private static String CLAIM4 = "claim4";// 每一步
	/**
	 * Root of the claim tree; it is not a row itself, and onClaimListListener replaces it on each
	 * successful load so the next adapter starts from fresh nodes.
	 */
	private Node rootObject;
	/**
	 * Plate keys of the last response, in the order keys() returned them; index i in this list
	 * also becomes the i in each plate node's oid.
	 */
	private List<String> CarNoList;
	private ClaimsInfoAction claAction;
	private EditText ed_bankNo;
	private String clientBankCode;// 客户选择的银行代码
	private String clientBankName;// 客户选择的银行者名称
	private TextView tv_title,tv_bankName,tv_freepay,tv_jzl,tv_upload,tv_dss,tv_report;
	/**
	 * Set during row binding in getView, by onCheckBankListener or by Myclick, then read by
	 * Myclick and the handler; each keeps only the latest value written, whichever row wrote it.
	 */
	private String bank_clientName,bank_card_No,bank_departmentCode,aopsId,dss_call,dss_money,kxc_call;// 收款人姓名,银行卡号,机构代码
	/**
	 * cons_reportId and cons_damageId are overwritten by getView for the step rows that need them,
	 * and carId by the damage lookups, so a later request or link uses whichever row set them
	 * last.
	 */
	private String cons_reportId,cons_damageId,carId;// 全局报案号和定损id
	private LinearLayout lay_dss;
	private List<String> carNoCase;
	private View jzl_line;
	private TextView dss_number,tv_top,tv_bottom;
	/**
	 * Reset for each case in complexNode3Data and appended step by step in complexNode4Data, which
	 * reads the previous entry to pick the next state; its size shows whether the survey step was
	 * added.
	 */
	private List<String> lstState;// 大流程状态列表
	private Context ctx;
	private String expendReportNo = "";// 传递过来的需要展开的报案号
	/**
	 * Row index passed to setSelection after a load; complexNode2Data recomputes it from zero each
	 * time the tree is rebuilt.
	 */
	private int expendPosition = 0;// 初始化需要展开的点的位置
	/**
	 * Set by complexNode2Data per report and read by complexNode3Data as the last Node argument
	 * (!isadd), so only the case whose report number matches expendReportNo gets true there; it
	 * also decides whether an empty plate adds one to expendPosition.
	 */
	boolean isadd = true;

	/**
	 * Views must be bound by init and claAction created by initAction before the refresh listener
	 * or the first doClaimsList can run, which is why the three calls come first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_lipei_main);
		ctx = this;
		init();
		initData();
		initAction();
		// Report number whose case should open and be scrolled to; it is read before the first
		// list request, and when the caller passes none it is null, so no case matches and handler
		// message 0 does not scroll.
		expendReportNo = getIntent().getStringExtra("reportNo");
		LogUtil.v("xx", "报案号:====>" + expendReportNo);
		scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollview.setHeaderScroll(-scrollview.getHeaderSize());
		scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					claAction.doClaimsList();
					}
				});

		// 获取用户id
		aopsId = Preferences.getInstance(ctx).getUid();
		// Paired with the dismissProgress calls at the top of the result callbacks.
		showProgress();
		claAction.doClaimsList();

	}

	private void initData() {
		// 初始化数据（设置父节点数据）
		CarNoList = new ArrayList<String>();
		// onClaimListListener builds an identical root again before each rebuild; this one only
		// stands until the first load succeeds.
		rootObject = new Node(null, CLAIM0, "root", false, true);// 先设置父节点，以后每一级都采用这样的方式进行添加即可。
	}

	/**
	 * Each setter points one ClaimsInfoAction result or error at a method of this class; claAction
	 * is created here, so no request can be made before this runs.
	 */
	private void initAction() {
		claAction=new ClaimsInfoAction(ctx);
		claAction.setClaimListListener(this);
		claAction.setClaimBankListener(this);
		claAction.setGetCertInfoListener(this);
		claAction.setCheckBankListener(this);
		claAction.setClaimCarListsListener(this);
		claAction.setGetAllBankName(this);
		//统一的监听
		claAction.setErrorCodeListener(this);
		claAction.setHttpErrorListener(this);
		claAction.setUnknowErrorListener(this);

	}

	private void init() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("办理赔");
		claimdetail_lst = (ListView) findViewById(R.id.claims_lst);
		scrollview=(PullToRefreshScrollView) findViewById(R.id.claim_push);
		tv_report=(TextView) findViewById(R.id.tv_report);
		// tv_report gets an empty uriStr because Myclick picks its action by view id, and the
		// tv_report case does not read uriStr.
		tv_report.setOnClickListener(new Myclick(""));
		//添加ListView的滑动监听
		claimdetail_lst.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(claimdetail_lst.getFirstVisiblePosition()==0){
					//启用下拉刷新
					scrollview.setPullToRefreshEnabled(true);
				}else{
					//禁用下拉刷新
					scrollview.setPullToRefreshEnabled(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Two result paths share this method: a result code of 200 with data carries the bank chosen
	 * in BankNameActivity, and request 201 is the upload page started from tv_jzl_upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode==200&&data != null) {
			Bundle b = data.getBundleExtra("bundle");
			// The chosen code and name are what the tv_submit branch sends with SendClaimBank;
			// once tv_bankName shows a real name, the next tv_submit click takes that sending
			// branch.
			clientBankCode = b.getString("code");
			clientBankName = b.getString("name");
			tv_bankName.setText(clientBankName);
		}
		if(requestCode==201){
			// setRefreshing puts the scroll view into its refreshing state, which runs the refresh
			// listener and so reloads the list.
			scrollview.setRefreshing();// 上传证件返回后刷新列表
		}

	}
	/*
	 * 获取证件信息，决定是否显示上传入口
	 */
	@Override
	public void onGetCertInfoListener(String result) {
		dismissProgress();
		try {
			// tv_upload and jzl_line are the views getView stored most recently, so this result
			// changes that row only.
			JSONArray ja=new JSONArray(result);
			// A non-empty array shows the upload link and its divider, an empty array hides both,
			// and text that fails to parse as an array leaves them as they were.
			if(ja!=null&&ja.length()>0){
				tv_upload.setVisibility(View.VISIBLE);
				jzl_line.setVisibility(View.VISIBLE);
			}else{
				tv_upload.setVisibility(View.GONE);
				jzl_line.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}
	
	/*
	 * 存储上传证件信息
	 */
	public void SavejzlCert(String reportId,String certificateType,String certificateName) {
		// Builds one ClaimCert row tagged with the signed-in user's aopsId and inserts it through
		// the shared DAO.
		ClaimCert cert=new ClaimCert();
		cert.setCertName(certificateName);
		cert.setCertReportId(reportId);
		cert.setCertType(certificateType);
		cert.setAopsId(aopsId);
		DBHelper.getDatabaseDAO().insert(cert, ClaimCert.class);
	}
	/**
	 * Parses a carlist array and uses the first entry whose carId is '1': its fee, assessor phone
	 * and name, and car mark are cached with SaveDssMoney, the tv_dss link is rebuilt, and handler
	 * message 1 shows them. An empty array sends message 1 with obj '无' instead, a parse failure
	 * does so only once tv_top is bound, and an array with no carId '1' entry sends nothing.
	 */
	@Override
	public void onClaimCarListsListener(String result) {
		dismissProgress();
		try {
			JSONObject jo=new JSONObject(result);
			// carlist is read as a string and parsed again, so the value may arrive either as an
			// embedded array or as a string holding one.
			JSONArray ja=new JSONArray(jo.optString("carlist"));
			if(ja!=null&&ja.length()>0){
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jj=ja.optJSONObject(i);
					// carId is a field, so after the loop it holds the carId of the matched entry,
					// or of the last entry when none matched.
					carId = jj.optString("carId");
					if(carId!=null&&carId.equals("1")){
						String feeAgreed=jj.optString("feeAgreed");
						String feeType=jj.optString("feeType");//定损员电话
						String estimate_real_name=jj.optString("estimate_real_name");//定损员姓名
						String carMark=jj.optString("carMark");
						// Stored under cons_damageId, the id getView queries the cache with, so
						// the next bind of the damage row reads this row instead of calling the
						// network.
						SaveDssMoney(cons_damageId,feeAgreed,feeType,estimate_real_name,carMark,carId);//保存定损金额
						// With cons_reportId R1, feeAgreed 800, cons_damageId D1 and aopsId U1
						// this gives
						// '?reportId=R1&status=1&carId=1&money=800&damageId=D1&aopsId=U1', which
						// Myclick appends to Constants.URL_DSS_DETAIL.
						String dss_urlStr="?reportId="+cons_reportId+"&status=1"+"&carId="+carId+"&money="+feeAgreed+"&damageId="+cons_damageId+"&aopsId="+aopsId;
						tv_dss.setOnClickListener(new Myclick(dss_urlStr));
						Message msg=new Message();
						Bundle b=new Bundle();
						// The bundle keys are freeAgreed and freeType; handler case 1 and the
						// cache path in getView use these exact keys, so all three must change
						// together.
						b.putString("freeAgreed", feeAgreed);
						b.putString("freeType", feeType);
						b.putString("estimate_real_name", estimate_real_name);
						b.putString("carMark", carMark);
						msg.setData(b);
						msg.what=1;
						mHandler.sendMessage(msg);
						break;
					}
				}
				
			}else{
				Message msg=new Message();
				msg.obj="无";
				msg.what=1;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Handler case 1 writes into tv_top, which stays null until a completed damage row has
			// been bound, so this path posts only after that.
			if (tv_top != null) {
				Message msg=new Message();
				msg.obj="无";
				msg.what=1;
				mHandler.sendMessage(msg);
			}
		}
	}
	/*
	 * 保存定损员和定损金额信息
	 */
	public void SaveDssMoney(String damageId,String damageMoney,String dssCall,String dssName,String carMark,String carId){
		// The damage id goes into the reportId column because getView looks rows up with
		// 'reportId=?' and the row's report id; the value passed as dssCall is stored as the
		// assessor phone.
		ClaimDssmoneyInfo dss=new ClaimDssmoneyInfo();
		dss.setReportId(damageId);
		dss.setAopsId(aopsId);
		dss.setDssMoney(damageMoney);
		dss.setDssName(dssName);
		dss.setDssPhone(dssCall);
		dss.setDsscarMark(carMark);
		dss.setDssCarId(carId);
		// Each call inserts another row; getView uses only the first row its query returns.
		DBHelper.getDatabaseDAO().insert(dss, ClaimDssmoneyInfo.class);
	}

	@Override
	public void onClaimBankListener(String result) {
		// Result of sending the payout account: resultCode '1' reloads the list and closes the
		// keyboard, and resultMsg is toasted whatever the code.
		dismissProgress();
		try {
			JSONObject jo=new JSONObject(result);
			String msg=jo.optString("resultMsg");
			String resultcode=jo.optString("resultCode");
			if("1".equals(resultcode)){
				scrollview.setRefreshing();
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				View focus = getCurrentFocus();
				// getCurrentFocus is null when no view has focus, and the keyboard can only be
				// hidden through a window token, so that case skips hiding it.
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();	
		} catch (Exception e) {
		}
	}
	/**
	 * Handles a card-number lookup in a fixed order: a BANK_CARD_FLAG of '02' is refused as a
	 * credit card, a resultCode of 'N' means no card found, and otherwise the bank name is taken
	 * from BANK_CARD_DEPARTMENT_NAME. A parse error is reported as card not found.
	 */
	@Override
	public void onCheckBankListener(String result) {
		dismissProgress();
		try {
			JSONObject jy=new JSONObject(result);
			String bank_card_flag=jy.optString("BANK_CARD_FLAG");
			if("02".equals(bank_card_flag)){
				Tools.showToast(ctx, "信用卡不可以用来接收赔款,请录入储蓄卡号");
			}else{
				String resultCode=jy.optString("resultCode");
				if(resultCode!=null&&"N".equals(resultCode)){
					Tools.showToast(ctx, "未找到该卡号相关信息");
				}else{
					JSONObject jo=new JSONObject(result);
					clientBankName=jo.optString("BANK_CARD_DEPARTMENT_NAME");
					// With no name returned, tv_bankName becomes a picker showing the '请选择'
					// prompt, which the tv_submit branch refuses to send; with a name, its
					// BANK_CODE is kept and the next tv_submit sends the card.
					if(clientBankName==null||"".equals(clientBankName)){
						Tools.showToast(ctx, "请自行选择银行名称提交");
						tv_bankName.setText("请选择银行名称");
						tv_bankName.setVisibility(View.VISIBLE);
						// The empty uriStr is enough because the tv_bank_name case in Myclick only
						// starts BankNameActivity with request 200.
						tv_bankName.setOnClickListener(new Myclick(""));
					}else{
						clientBankCode=jo.optString("BANK_CODE");
						tv_bankName.setText(clientBankName);
						// Making tv_bankName visible is what switches the tv_submit button from
						// checking the card to sending it.
						tv_bankName.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			Tools.showToast(ctx, "未找到该卡号相关信息");
		}
	
	}
	@Override
	public void onClaimListListener(String result) {
		// The refresh spinner stops first so it ends even when the body fails to parse; a
		// non-empty error_msg is toasted and leaves the current tree and adapter in place.
		scrollview.onRefreshComplete();
		dismissProgress();
		List<String> chepaiList = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(result);
		     if(object!=null){
		    	 String error=object.optString("error_msg");
		    	 if(!error.equals("")){
		    		 Tools.showToast(ctx, error);
		    	 }else{
		    		 // Clearing the plate list, the map and the root before parsing means plates
		    		 // missing from this response disappear rather than linger from the last load.
		    		 CarNoList.clear();
		    		 mMapClaims.clear();
		    		 rootObject = new Node(null, CLAIM0, "root", false, true);
					 // When the cliamList object is absent nothing is parsed and complexNode2Data
					 // leaves the new root without children, so the list shows no rows.
					 JSONObject objectClaimsInfo = object.optJSONObject("cliamList");
					 if(objectClaimsInfo!=null){
							chepaiList.clear();
							// Each key of cliamList is a plate whose value convertJsonToObject
							// reads as that plate's report array.
							Iterator<String> iter = objectClaimsInfo.keys();
							while (iter.hasNext()) {
								String chepaiStr = iter.next();
								chepaiList.add(chepaiStr);
							}
							CarNoList.addAll(chepaiList);
						    convertJsonToObject(objectClaimsInfo, chepaiList);
					 }
					complexNode2Data();
					// Message 0 builds a new MyAdapter over the rebuilt root; posting through
					// mHandler runs that on the looper mHandler was created on.
					mHandler.sendEmptyMessage(0);
		    	 } 
		     }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onGetAllBankNameListener(String result) {
		// Stores each entry of bankList as a BankNameInfo row; a missing bankList leaves ja null,
		// the loop throws and the catch ends the method.
		dismissProgress();
		LogUtil.v("hehe", result+"");
		try {
			JSONObject jo=new JSONObject(result);
			jo.optString("resultMsg");
			jo.optString("chanel");
			jo.optString("resultCode");
			JSONArray ja=jo.optJSONArray("bankList");
			// Every call inserts all entries again; no check for rows already stored is made here.
			for (int i = 0; i < ja.length(); i++) {
			 BankNameInfo bank=new	BankNameInfo();
			 JSONObject jb=ja.optJSONObject(i);
			 String show_priority=jb.optString("show_priority");
			 String bankTypeCode=jb.optString("bankTypeCode");
			 String max_trade_amount=jb.optString("max_trade_amount");
			 String bankTypeName=jb.optString("bankTypeName");
			 String bankName=jb.optString("bankName");
			 String type=jb.optString("type");
			 String bankCode=jb.optString("bankCode");
			 bank.setShow_priority(show_priority);
			 bank.setBankTypeCode(bankTypeCode);
			 bank.setMax_trade_amount(max_trade_amount);
			 bank.setBankTypeName(bankTypeName);
			 bank.setBankName(bankName);
			 bank.setType(type);
			 bank.setBankCode(bankCode);
			 //将所有银行名称和代码存入数据库
			 DBHelper.getDatabaseDAO().insert(bank,BankNameInfo.class );
			
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Turns each plate's report array into ClaimsInfo objects stored under that plate in
	 * mMapClaims, in array order. optString returns an empty string for an absent field, so
	 * missing fields become empty values rather than nulls.
	 */
	private void convertJsonToObject(JSONObject objectClaimsInfo, List<String> chepaiList) throws JSONException {
		int i, size = chepaiList.size(), j, arraySize;
		JSONArray array;
		for (i = 0; i < size; i++) {
			array = objectClaimsInfo.optJSONArray(chepaiList.get(i)
					.toString());

			if (array != null) {
				arraySize = array.length();
				List<Node> templist = new ArrayList<Node>();
				for (j = 0; j < arraySize; j++) {
					ClaimsInfo cinfo = new ClaimsInfo();
					JSONObject jo = array.optJSONObject(j);
					cinfo.setCarNo(jo.optString("carMark"));
					cinfo.setReportTime(jo.optString("reportDate"));
					// reportDate fills both the report time and the first step's time, just as
					// reportId below fills both the report id and the report number that
					// complexNode2Data matches against expendReportNo.
					cinfo.setBbx_time(jo.optString("reportDate"));// 报保险时间
					cinfo.setDss_time(jo.optString("estimateEndTime"));// 定损失时间
					cinfo.setCaseStatus(jo.optString("caseStatus"));
					cinfo.setDamagePlace(jo.optString("damagePlace"));
					cinfo.setIsSurveyPort(jo.optString("isSurveyPort"));
					cinfo.setReportId(jo.optString("reportId"));
					cinfo.setInputInsuredInfo(jo.optString("inputInsuredInfo"));// 是否需要录入领款银行卡信息
					cinfo.setBbx_reportNo(jo.optString("reportId"));
					cinfo.setKxc_name(jo.optString("surveyRealName"));
					cinfo.setKxc_phone(jo.optString("surveyMobile"));
					// endCaseTime is what the documents step shows as its time.
					cinfo.setJzl_time(jo.optString("endCaseTime"));
					cinfo.setPayName(jo.optString("insuredName"));
					cinfo.setHadPayAmount(jo.optString("hadPayAmount"));
					cinfo.setEndPayTime(jo.optString("endPayTime"));
					cinfo.setDepartmentCode(jo.optString("departmentCode"));
					cinfo.setPolicyNo(jo.optString("policyNo"));
					cinfo.setAccidentType(jo.optString("accidentType"));
					cinfo.setEstimateUserMobile(jo.optString("estimateUserMobile"));
					templist.add(cinfo);
					LogUtil.i("sun", cinfo.getCarNo() + "   ---->    "
							+ cinfo.getReportTime()
							+ "  ee  " + cinfo.getIsSurveyPort());
				}
				mMapClaims.put(chepaiList.get(i), templist);
			} else {
				// null is stored rather than an empty list; complexNode2Data treats both the same,
				// giving the plate a single '无' row.
				mMapClaims.put(chepaiList.get(i), null);
				// 当前这个车下面没有数据
			}
		}
	}

	/**
	 * Builds one level-1 node per plate under rootObject and, for each of its reports, calls
	 * complexNode3Data with a one-element list, while counting expendPosition, the row to scroll
	 * to. Example: expendReportNo B, plate 0 with report A, plate 1 with report B. A misses, so
	 * expendPosition becomes 1; B matches at i = 1, giving 1 + 1 + 1 = 3.
	 */
	private void complexNode2Data() {
		// 通过前面的设置构建二级节点信息
		isadd = true;
		expendPosition = 0;
		// With no plates or no map entries nothing is added, and the root keeps no children.
		if (CarNoList.size() != 0 && mMapClaims.size() != 0) {
			int i = 0;
			int size = CarNoList.size();
			for (; i < size; i++) {
				List<Node> mlist = mMapClaims.get(CarNoList.get(i));// 找到对应车牌
				Node node1Object = new ClaimsInfo(rootObject, CLAIM1 + "_" + i,
						CarNoList.get(i), false, true);// 把车牌号作为二级标题，依次添加即可。
				String oid = node1Object.getOid();
				// For plate 2 the oid 'claim1_2' becomes '1_2', which the lower levels append to
				// their own prefixes.
				oid = oid.substring(5);// 去掉前缀claim
				// 查找那个具体车牌对应的是否有报案信息，两种情况：为空，不为空
				int size1=0;
				if (mlist != null) {
					size1 = mlist.size();
				}
				List<com.pingan.carowner.entity.Node> mlist1=null;
					for (int j = 0; j < size1; j++) {
						// A fresh one-element list per report means complexNode3Data builds
						// exactly one case node for it, from element 0.
						mlist1=new ArrayList<com.pingan.carowner.entity.Node>();
						ClaimsInfo ci = (ClaimsInfo) mlist.get(j);
						mlist1.add(ci);
						// 设置展开子菜单的位置
						String ciReportNo = ci.getBbx_reportNo();
						if (expendReportNo != null
								&& ciReportNo.equals(expendReportNo)) {// 设置展开车牌号及三层的下标
							// i + 1 counts the plate rows up to and including this plate; reports
							// before it were already counted one by one in the else branch.
							expendPosition = expendPosition + i + 1;
							isadd = false;
						} else {
							isadd = true;
							expendPosition++;
						}
						complexNode3Data(node1Object, oid, "第三层", j, mlist1);
					}
					// A plate without reports still gets one child: complexNode3Data with a null
					// list adds the '无' node, and the i passed here is not read in that path.
					if (size1 == 0) {
						// After a match isadd stays false until the next report, so an empty plate
						// directly after the matched case adds nothing to the count.
						if(isadd){
							expendPosition=expendPosition+1;
						}
						complexNode3Data(node1Object, oid, "第三层", i, mlist1);
					}
				
				// The plate node is attached only after its children are built.
				rootObject.addChildNode(node1Object);
			}
		}
		}

	/**
	 * Adds the case level under a plate node: a '无' node when the list is null or empty, otherwise
	 * one case node per list element with its steps built by complexNode4Data. lstState is reset
	 * per case because every step reads the state of the step before it.
	 */
	private void complexNode3Data(com.pingan.carowner.entity.Node node1Object,
			String oid, String str, int i, List<com.pingan.carowner.entity.Node> mlist) {
		if (CarNoList.size() != 0 && mMapClaims.size() != 0) {
			int size;
			if (mlist != null) {
				size = mlist.size();
			} else {
				size = 0;
			}
			com.pingan.carowner.entity.Node node2Object;
			String tempStr1, issurveyPort;
			ClaimsInfo cla;
			// 无案件信息
			if (size == 0) {
				 // The oid here is 'claim2' plus the plate part, e.g. 'claim21_0' for plate 0,
				 // without the trailing index the case nodes get.
				 node2Object = new ClaimsInfo(node1Object, CLAIM2 + oid, "无", true, true);
				node1Object.addChildNode(node2Object);
			}
			for (int k = 0; k < size; k++) {
			    // For plate 0 and report 0 the oid is 'claim21_0_0'; the last argument is !isadd,
			    // true only for the case matching expendReportNo.
			    node2Object = new ClaimsInfo(
						node1Object, CLAIM2 + oid + "_" + i, "" + k, false, !isadd);
				((ClaimsInfo) node2Object).fillInfo((ClaimsInfo) mlist.get(0));
				tempStr1 = node2Object.getOid();
				// Drops 'claim' again, giving e.g. '21_0_0' as the base for the step oids.
				tempStr1 = tempStr1.substring(5);
				cla = (ClaimsInfo) mlist.get(0);
				issurveyPort = cla.getIsSurveyPort();
				lstState = new ArrayList<String>();
				// Steps 0 to 4 in order; step 1 is built only when isSurveyPort is '是', so a case
				// without a survey has four steps and its lstState holds one entry when step 2 is
				// reached.
				for (int j = 0; j < 5; j++) {
					if (j != 1) {
						complexNode4Data(node2Object, tempStr1, "" + j, j, mlist);
					} else {
						if ("是".equals(issurveyPort)) {
							complexNode4Data(node2Object, tempStr1, "" + j, j,
									mlist);
						}
					}
				}
				node1Object.addChildNode(node2Object);
			}

		}
	}

	/**
	 * Picks one step's title and state from caseStatus and the previous entry in lstState, appends
	 * that state, and adds the step node with its detail node. Example with isSurveyPort '是' and
	 * caseStatus '核损通过': step 0 已完成, step 1 已完成, step 2 已完成 because 核损通过 is in its list, step 3
	 * 待处理 because its list lacks 核损通过, step 4 未开始 because step 3 is 待处理.
	 */
	private void complexNode4Data(com.pingan.carowner.entity.Node node2Object, String oid,
			String str, int i, List<com.pingan.carowner.entity.Node> mlist) {
		if (CarNoList.size() != 0 && mMapClaims.size() != 0) {
			boolean isfalg = false;
			int j;
			ClaimsInfo claim = (ClaimsInfo) mlist.get(0);
			String desc = "";
			// Step 0 has no condition and is always recorded as 已完成.
			if (i == 0) {
				desc = "报保险,已完成";
				lstState.add("已完成");
			} else if (i == 1) {
				if ("是".equals(claim.getIsSurveyPort())) {
					// Any status other than 已报案 counts the survey as done; with 已报案 the survey is
					// still pending.
					if (!"已报案".equals(claim.getCaseStatus())) {
						desc = "看现场,已完成";
						lstState.add("已完成");
					} else {
						desc = "看现场,待处理";
						lstState.add("待处理");
					}
				}
			} else if (i == 2) {
				// Size 2 means the survey step ran: a pending survey holds the damage step at 未开始,
				// a finished one leads to the status check; without the survey the check below
				// runs directly.
				if (lstState.size() == 2) {
					if (lstState.get(lstState.size() - 1).equals("待处理")) {
						desc = "定损失,未开始";
						lstState.add("未开始");
					} else if (lstState.get(lstState.size() - 1)
							.equals("已完成")) {
						if ("已结案".equals(claim.getCaseStatus())
								|| "已支付".equals(claim.getCaseStatus())
								|| "0结案".equals(claim.getCaseStatus())
								|| "核赔注销".equals(claim.getCaseStatus())
								|| "核损通过".equals(claim.getCaseStatus())) {
							desc = "定损失,已完成";
							lstState.add("已完成");
						} else {
							desc = "定损失,待处理";
							lstState.add("待处理");
						}
					}
				} else {
					if ("已结案".equals(claim.getCaseStatus())
							|| "已支付".equals(claim.getCaseStatus())
							|| "0结案".equals(claim.getCaseStatus())
							|| "核赔注销".equals(claim.getCaseStatus())
							|| "核损通过".equals(claim.getCaseStatus())) {
						desc = "定损失,已完成";
						lstState.add("已完成");
					} else {
						desc = "定损失,待处理";
						lstState.add("待处理");
					}
				}

			} else if (i == 3) {
				// Size 3 means the survey step ran; without it the size here is 2.
				if (lstState.size() == 3) {
					if (lstState.get(lstState.size() - 1).equals("待处理")
							|| lstState.get(lstState.size() - 1).equals("未开始")) {
						desc = "交资料,未开始";
						lstState.add("未开始");
					} else if (lstState.get(lstState.size() - 1).equals("已完成")) {
						if ("已结案".equals(claim.getCaseStatus())
								|| "已支付".equals(claim.getCaseStatus())
								|| "0结案".equals(claim.getCaseStatus())
								|| "核赔注销".equals(claim.getCaseStatus())) {
							desc = "交资料,已完成";
							lstState.add("已完成");
						} else {
							desc = "交资料,待处理";
							lstState.add("待处理");
						}
					}
				} else {
					// The two ifs are not exclusive, but after the first appends 未开始 the last
					// entry is no longer 已完成, so at most one state is appended.
					if (lstState.get(lstState.size() - 1).equals("待处理")
							|| lstState.get(lstState.size() - 1).equals("未开始")) {
						desc = "交资料,未开始";
						lstState.add("未开始");
					}
					if (lstState.get(lstState.size() - 1).equals("已完成")) {
						if ("已结案".equals(claim.getCaseStatus())
								|| "已支付".equals(claim.getCaseStatus())
								|| "0结案".equals(claim.getCaseStatus())
								|| "核赔注销".equals(claim.getCaseStatus())) {
							desc = "交资料,已完成";
							lstState.add("已完成");
						} else {
							desc = "交资料,待处理";
							lstState.add("待处理");
						}
					}
				}
			} else if (i == 4) {
				// With a survey four states exist here. Both paths count 已支付, 0结案 and 核赔注销 as paid
				// out.
				if (lstState.size() == 4) {
					if (!lstState.get(lstState.size() - 1).equals("待处理")
							&& !lstState.get(lstState.size() - 1).equals("未开始")) {
						if (lstState.get(lstState.size() - 1).equals("已完成")) {
							if ("已支付".equals(claim.getCaseStatus())
									|| "0结案".equals(claim.getCaseStatus())
									|| "核赔注销".equals(claim.getCaseStatus())) {
								desc = "领赔款,已完成";
								lstState.add("已完成");
							} else {
								desc = "领赔款,待处理";
								lstState.add("待处理");
							}
						}
					} else {
						desc = "领赔款,未开始";
						lstState.add("未开始");
					}
				} else {
					if (!lstState.get(lstState.size() - 1).equals("待处理")
							&& !lstState.get(lstState.size() - 1).equals("未开始")) {
						if (lstState.get(lstState.size() - 1).equals("已完成")) {
							if ("已支付".equals(claim.getCaseStatus())
									|| "0结案".equals(claim.getCaseStatus())
									|| "核赔注销".equals(claim.getCaseStatus())) {
								desc = "领赔款,已完成";
								lstState.add("已完成");
							} else {
								desc = "领赔款,待处理";
								lstState.add("待处理");
							}

						}
					} else {
						desc = "领赔款,未开始";
						lstState.add("未开始");
					}
				}
			}
			// Each pass overwrites isfalg, so it ends true only when the last entry of lstState,
			// normally the state this call just appended, is 待处理.
			for (j = 0; j < lstState.size(); j++) {
				if (lstState.get(j).equals("待处理")) {
					isfalg = true;
				} else {
					isfalg = false;
				}
			}
			// 代表添加的是四级标题
			ClaimsInfo node3Object = new ClaimsInfo(node2Object, CLAIM3
					+ oid + "_" + i, desc, false, isfalg);
			oid = node3Object.getOid();
			String tempStr1 = oid.substring(5);
			// desc is 'title,state', e.g. '定损失,待处理', so status is '待处理'.
			String status = desc.split(",")[1];
			node3Object.fillInfo((ClaimsInfo) mlist.get(0));
			// The detail node's description becomes 'state,step', e.g. '待处理,2'; getView splits it
			// to choose the detail layout.
			complexNode5Data(node3Object, tempStr1, status + "," + i, i, mlist);// 传递位置信息
			node2Object.addChildNode(node3Object);
		}
	}

	/**
	 * Adds one detail node under a step node, carrying the case data through fillInfo so getView
	 * can fill the detail layout from it.
	 */
	private void complexNode5Data(com.pingan.carowner.entity.Node node3Object, String oid,
			String str, int i, List<com.pingan.carowner.entity.Node> mlist) {
		if (CarNoList.size() != 0 && mMapClaims.size() != 0) {
			ClaimsInfo node4Object;
			node4Object = new ClaimsInfo(node3Object, CLAIM4 + oid
					+ "_" + i, str, true, false);
			node4Object.fillInfo((ClaimsInfo) mlist.get(0));
			node3Object.addChildNode(node4Object);
		}
	}


	/**
	 * Runs UI updates posted from the callbacks and from getView: what 0 installs a new adapter, 1
	 * fills the damage-amount panel, 2 sets the documents text.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dismissProgress();
				// A new adapter is needed because MyAdapter flattens the tree once, in its
				// constructor, and the root was replaced.
				adapter = new MyAdapter(ctx, rootObject);
				claimdetail_lst.setOnItemClickListener(adapter);
				claimdetail_lst.setAdapter(adapter);
				claimdetail_lst.setDividerHeight(0);
				claimdetail_lst.setSelected(true);
				// Scrolling happens only when a report number was passed in; expendPosition is the
				// count complexNode2Data made.
				if (expendReportNo != null && !"".equals(expendReportNo)) {
					LogUtil.v("hehe", expendPosition + " *****");
					claimdetail_lst.setSelection(expendPosition);
				}
				break;

			case 1:
				String money=(String) msg.obj;
				// '无' means no damage data: a fixed prompt is shown and the amount, assessor and
				// phone views are hidden.
				if(money!=null&&money.equals("无")){
					String str="此为维修金额，最终赔付金额依据保单约定及事故责任进行计算<br>请您将爱车送至修理厂，并联系：<br/>定损员：<br/> 电话：";
					tv_top.setText(str);
					lay_dss.setVisibility(View.GONE);
					tv_bottom.setVisibility(View.GONE);
					dss_number.setVisibility(View.GONE);
					
				}else{
					// The bundle comes either from onClaimCarListsListener or from the cache read
					// in getView; both use the same keys.
					dss_money = msg.getData().getString("freeAgreed");
					dss_call = msg.getData().getString("freeType");
					String estimate_real_name = msg.getData().getString("estimate_real_name");
					String carmark = msg.getData().getString("carMark");

					// An amount of '' or '0' counts as none: the else branch shows the contact
					// prompt without the amount panel.
					if(!"".equals(dss_money)&&!"0".equals(dss_money)){
					// 有定损金额
					String aopsId = Preferences.getInstance(ctx).getUid();
					String dssstr = "?reportId=" + cons_reportId + "&status=1"
							+ "&carId=" + carId + "&money=" + dss_money
							+ "&damageId=" + cons_damageId + "&aopsID="
							+ aopsId;
					String str="此为维修金额，最终赔付金额依据保单约定及事故责任进行计算<br>车牌号:"+carmark;
					tv_top.setText(Html.fromHtml(str));
					tv_freepay.setText("预计维修金额:" + dss_money + "元");
					tv_bottom.setText(
							Html.fromHtml("定损员:<span><font color=\"#FF8732\">"
									+ estimate_real_name + "</span>"));

		    		dss_number.setText(Html.fromHtml("电话:<span><font color=\"#0000FF\">" + dss_call
		    				+ "</span>"));
		    		// dss_number is the row's tv_dss_phone, so Myclick takes the dial branch with
		    		// this phone.
		    		dss_number.setOnClickListener(new Myclick(dss_call));


					lay_dss.setVisibility(View.VISIBLE);
					tv_bottom.setVisibility(View.VISIBLE);
		    		dss_number.setVisibility(View.VISIBLE);
					// Rebinds tv_dss with this query, replacing whatever listener it had.
					tv_dss.setOnClickListener(new Myclick(dssstr));
				}else{
					String str="此为维修金额，最终赔付金额依据保单约定及事故责任进行计算<br>请您将爱车送至修理厂，并联系:";
					tv_top.setText(Html.fromHtml(str));
					tv_bottom.setText(
							Html.fromHtml("定损员:<span><font color=\"#FF8732\">"
									+ estimate_real_name + "</span>"));


		    		dss_number.setText(Html.fromHtml("电话:<span><font color=\"#0000FF\">"+ dss_call
		    				+ "</span>"));
		    		dss_number.setOnClickListener(new Myclick(dss_call));

		    		lay_dss.setVisibility(View.GONE);
					tv_bottom.setVisibility(View.VISIBLE);
		    		dss_number.setVisibility(View.VISIBLE);

				}
				}
					
					break;
				
				case 2:
					String jzl=(String) msg.obj;
					// A null or '无' payload shows the default instructions and hides the upload
					// link; anything else is rendered as HTML.
					if(jzl==null||"无".equals(jzl)){
						tv_jzl.setText("请按查勘员指引,将证件递交我司，以便您尽快领到赔款，如已经递交请耐心等待。");
						tv_upload.setVisibility(View.GONE);
					}else{
						tv_jzl.setText(Html.fromHtml(jzl));
					}
					break;
			}

		}
	};

	/**
	 * Caches the child views of activity_claims_item in the convertView tag. One layout holds the
	 * sections of all levels, and getView shows or hides them per row, so a recycled view must
	 * have its sections reset on every bind.
	 */
	public class viewHolder {

		LinearLayout view1, view2, view2_1, view2_view, view3, view4,
				view5, lay_no_case, lay_detail,
				lay_four_one_one, lay_four_two_one, lay_four_three_one,
				lay_four_three_two, lay_four_four_one, lay_four_four_two,
				lay_four_five_one, lay_four_five_two, lay_four_five_three,
				lay_four_five_four, lay_three;
		ImageView img_icon1, img_icon2, img_icon3, tv_bbx_img, tv_bbx_line;
		TextView tv_carNo, tv_reportDate, tv_caseStatus, tv_damagePlace,
				tv_bbx_title, tv_bbx_msg, tv_bbx_time, tv_bbx_report_no,
				tv_kxc_detail, tv_kxc_phone, tv_submit, tv_dss_detail,
				tv_dss_phone, tv_dss_time, tv_dss_detail_money, tv_dss_phone_one,
				tv_dss_top, tv_dss_detail_bottom, tv_jzl_time,
				tv_jzl_three_look_shop, tv_jzl_detail, tv_jzl_upload,
				tv_jzl_lookshop, tv_lpk_detail, tv_bank_time,
				tv_bank_finished, tv_bank_right,tv_bankdone,tv_givename,tv_bank_name,
				tv_dss_order;
		EditText ed_bankmsg;// 银行卡号输入框
		View jzl_line;
	}

	// 按级别来展开列表,和收起

	// 定义一适配器
	private class MyAdapter extends BaseAdapter implements
			android.widget.AdapterView.OnItemClickListener {
		private Context context = null;
		private LayoutInflater inflater = null;
		/**
		 * The same tree the activity built; nodes are shared, so expansion changes made here live
		 * in the Node objects.
		 */
		private Node rootObject;// 用来存各级的父节点信息。
		private List<String> keyList = new ArrayList<String>();
		/**
		 * Every node below the root in depth-first order, built once in the constructor.
		 */
		private List<Node> nodeAllList = new ArrayList<Node>();
		/**
		 * Rows currently displayed: nodes reached from the root's children through expanded nodes
		 * only; getCount, getItem and getView index into it.
		 */
		private List<Node> nodeShowList = new ArrayList<Node>();

		/**
		 * The constructor does all the flattening, so a changed tree needs a new adapter.
		 */
		public MyAdapter(Context con, Node rootObject) {
			context = con;
			inflater = (LayoutInflater) con
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.rootObject = rootObject;
			initData();
		}

		private void initData() {
			// 初始化数据，进行填充。
			int i;
			int size = rootObject.getChildrenSize();// 取得次级或下级数量
			List<Node> mList = rootObject.getChildren();
			if (mList != null) {
				for (i = 0; i < size; i++) {
					expendNodeList(mList.get(i));// 展开第（i+1）个子节点，实际是展开所有子节点。
				}
			}
			setNodeListToShow();// 设置展开及折叠后的信息
		}

		private void expendNodeList(Node nodeObject) {
			// 递归调用展开列表
			int i;
			// The node is added before its children, giving pre-order, and children are visited
			// whatever their expanded state.
			nodeAllList.add(nodeObject);
			if (!nodeObject.isLeafOrNot()) {
				List<Node> children = nodeObject.getChildren();
				for (i = 0; i < children.size(); i++) {
					expendNodeList(children.get(i));
				}
			}
		}

		public void setNodeListToShow() {
			// 设置展开折叠后的信息。
			int i, size;
			// Rebuilt from scratch on every toggle; the root itself is never a row.
			nodeShowList.clear();
			size = rootObject.getChildrenSize();
			List<Node> mList = rootObject.getChildren();
			for (i = 0; i < size; i++) {
				expendNodeListToShow(mList.get(i));
			}
		}

		public void expendNodeListToShow(Node node) {
			int i;
			// A folded node still appears as a row; only its children are skipped. E.g. plate P
			// expanded with case C folded gives the rows P, C.
			nodeShowList.add(node);
			if (node.getExpanded()) {
				if (!node.isLeafOrNot()) {
					if (node.getChildren() != null) {
						List<Node> children = node.getChildren();
						for (i = 0; i < children.size(); i++) {
							expendNodeListToShow(children.get(i));
						}
					}
				}
			}
		}

		public void changeNodeExpandOrFold(int position) {
			// 改变展开或折叠状态
			int i;
			boolean flag;
			Node cNode;
			String oid;
			// Matched by oid in nodeAllList and flipped for every match, so two nodes sharing an
			// oid would both change.
			cNode = nodeShowList.get(position);
			oid = cNode.getOid();
			for (i = 0; i < nodeAllList.size(); i++) {
				if (nodeAllList.get(i).getOid().equals(oid)) {
					flag = nodeAllList.get(i).getExpanded();
					nodeAllList.get(i).setExpanded(!flag);
				}
			}
		}

		@Override
		public int getCount() {
			// 前端调用接口时用
			return nodeShowList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.nodeShowList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they change whenever rows fold or unfold.
			return (long) position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every node the builders create is a ClaimsInfo, and the root is never a row, which
			// this cast relies on.
			final ClaimsInfo clainfo = (ClaimsInfo) nodeShowList.get(position);
			viewHolder holder;
			final String reportId = clainfo.getReportId();
			String[] title;
			String description;
			// Only a newly inflated row looks its views up; a recycled one takes them from the
			// tag.
			if (convertView == null) {
				holder = new viewHolder();
				convertView = inflater.inflate(R.layout.activity_claims_item, null);
				holder.view1 = (LinearLayout) convertView.findViewById(R.id.claims_one);
				holder.view2 = (LinearLayout) convertView.findViewById(R.id.claims_two);
				holder.view2_view = (LinearLayout)convertView.findViewById(R.id.claims_two_view);
				holder.lay_no_case = (LinearLayout)convertView.findViewById(R.id.lay_no_case);
				holder.view3 = (LinearLayout) convertView.findViewById(R.id.claims_three);
				holder.view4 = (LinearLayout) convertView.findViewById(R.id.claims_four);
				// ---------
				holder.tv_carNo = (TextView) convertView.findViewById(R.id.tv_claim_car);
				holder.img_icon1 = (ImageView) convertView.findViewById(R.id.view_claims_right);
				// 第二级赋值
				holder.tv_reportDate = (TextView) convertView.findViewById(R.id.claims_time);
				holder.tv_caseStatus = (TextView) convertView.findViewById(R.id.claims_info);
				holder.tv_damagePlace = (TextView) convertView.findViewById(R.id.claims_address);
				holder.img_icon2 = (ImageView) convertView
						.findViewById(R.id.view_claims_two_right);
				// ----------

                //三级赋值
				holder.tv_bbx_title = (TextView) convertView
						.findViewById(R.id.tv_bbx_title);
				holder.img_icon3 = (ImageView) convertView
						.findViewById(R.id.view_bbx_right);
				holder.tv_bbx_img = (ImageView) convertView
						.findViewById(R.id.tv_bbx_img);
				holder.tv_bbx_line = (ImageView) convertView
						.findViewById(R.id.tv_bbx_line);
				// 第四级赋值
				holder.lay_four_one_one = (LinearLayout) convertView
						.findViewById(R.id.lay_four_one_one);
				holder.lay_four_two_one = (LinearLayout) convertView
						.findViewById(R.id.lay_four_two_one);
				holder.lay_four_three_one = (LinearLayout) convertView
						.findViewById(R.id.lay_four_three_one);
				holder.lay_four_three_two = (LinearLayout) convertView
						.findViewById(R.id.lay_four_three_two);
				holder.lay_four_four_one = (LinearLayout) convertView
						.findViewById(R.id.lay_four_four_one);
				holder.lay_four_four_two = (LinearLayout) convertView
						.findViewById(R.id.lay_four_four_two);
				holder.lay_four_five_one = (LinearLayout) convertView
						.findViewById(R.id.lay_four_five_one);
				holder.lay_four_five_two = (LinearLayout) convertView
						.findViewById(R.id.lay_four_five_two);
				holder.lay_four_five_three = (LinearLayout) convertView
						.findViewById(R.id.lay_four_five_three);
				holder.lay_four_five_four = (LinearLayout) convertView
						.findViewById(R.id.lay_four_five_four);
				holder.tv_bbx_time = (TextView) convertView
						.findViewById(R.id.tv_bbx_time);
				holder.tv_bbx_report_no = (TextView) convertView
						.findViewById(R.id.tv_bbx_report_no);
                //第四级1
				holder.tv_kxc_detail = (TextView) convertView
						.findViewById(R.id.tv_kxc_detail);
				holder.tv_kxc_phone = (TextView) convertView
						.findViewById(R.id.tv_kxc_phone);
				//第四级2
				holder.tv_dss_detail = (TextView) convertView
						.findViewById(R.id.tv_dss_detail);
				holder.lay_detail = (LinearLayout) convertView
						.findViewById(R.id.lay_detail);
				holder.tv_dss_phone = (TextView) convertView
						.findViewById(R.id.tv_dss_phone);
				holder.tv_dss_phone_one = (TextView) convertView.findViewById(R.id.tv_dss_phone_one);
				holder.tv_dss_time = (TextView) convertView
						.findViewById(R.id.tv_dss_time);
				holder.tv_dss_top=(TextView) convertView.findViewById(R.id.tv_dss_top);
				holder.tv_dss_detail_money = (TextView) convertView
						.findViewById(R.id.tv_dss_detail_money);
				holder.tv_dss_detail_bottom = (TextView) convertView
						.findViewById(R.id.tv_dss_detail_bottom);
				holder.tv_jzl_time = (TextView) convertView
						.findViewById(R.id.tv_jzl_time);
				// 三流程查门店
				holder.tv_jzl_three_look_shop = (TextView) convertView
						.findViewById(R.id.tv_jzl_three_look_shop);
				holder.tv_jzl_detail = (TextView) convertView
						.findViewById(R.id.tv_jzl_detail);
				holder.tv_jzl_upload = (TextView) convertView
						.findViewById(R.id.tv_jzl_upload);
				holder.tv_jzl_lookshop = (TextView) convertView
						.findViewById(R.id.tv_jzl_lookshop);
				holder.jzl_line = convertView
						.findViewById(R.id.jzl_line);
				holder.tv_lpk_detail = (TextView) convertView
						.findViewById(R.id.tv_lpk_detail);
				holder.tv_bank_time = (TextView) convertView
						.findViewById(R.id.tv_bank_time);
				holder.tv_bank_finished = (TextView) convertView
						.findViewById(R.id.tv_bank_finished);
				holder.tv_bank_right = (TextView) convertView
						.findViewById(R.id.tv_bank_right);
				holder.tv_bankdone=(TextView) convertView.findViewById(R.id.tv_bankdone);
				holder.tv_givename=(TextView) convertView.findViewById(R.id.tv_givename);
				holder.tv_bbx_msg=(TextView) convertView.findViewById(R.id.tv_bbx_msg);
				holder.tv_bank_name=(TextView) convertView.findViewById(R.id.tv_bank_name);
				holder.tv_dss_order=(TextView) convertView.findViewById(R.id.tv_dss_order);
				holder.tv_submit = (TextView) convertView
						.findViewById(R.id.tv_submit);
				holder.ed_bankmsg = (EditText) convertView
						.findViewById(R.id.ed_bankmsg);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			// 赋值
			holder.tv_submit.setOnClickListener(new Myclick(""));

			// kxc_call is a shared field; the listener keeps the value passed now, but the field
			// ends with the last bound row's phone.
			kxc_call = clainfo.getKxc_phone();
			holder.tv_kxc_phone.setOnClickListener(new Myclick(kxc_call));
			// Example: report R1 gives '?reportId=R1&status=5', which Myclick appends to
			// Constants.URL_LOOK_SHOP.
			String lookshopStr = "?reportId=" + reportId + "&status=5";
			holder.tv_jzl_lookshop.setOnClickListener(new Myclick(
					lookshopStr));
			holder.tv_jzl_three_look_shop.setOnClickListener(new Myclick(
					lookshopStr));

			//客服电话
			holder.tv_bank_right.setOnClickListener(new Myclick("95511"));

			
			holder.tv_carNo.setText(clainfo.getDescription());

			holder.tv_reportDate.setText("报案时间：" + clainfo.getReportTime());
			holder.tv_damagePlace.setText("报案地点："
					+ clainfo.getDamagePlace());
			holder.tv_caseStatus.setText(clainfo.getCaseStatus());
			// Step rows carry 'title,state': '看现场,待处理' sets the title 看现场, the text 待处理 and the
			// doing icon. Detail rows carry 'state,step', whose second half matches no icon.
			if (clainfo.getDescription().contains(",")) {
				description = clainfo.getDescription();
				title = description.split(",");
				holder.tv_bbx_title.setText(title[0]);
				holder.tv_bbx_msg.setText(title[1]);
				if (title[1].equals("已完成")) {
					holder.tv_bbx_img
							.setBackgroundResource(R.drawable.done_icon);
				} else if (title[1].equals("待处理")) {
					holder.tv_bbx_img
							.setBackgroundResource(R.drawable.doing_icon);
				} else if (title[1].equals("未开始")) {
					holder.tv_bbx_img
							.setBackgroundResource(R.drawable.prepair_icon);
				}

			}
			holder.tv_bbx_time.setText(clainfo.getBbx_time());
			holder.tv_bbx_report_no.setText("报案号:"
					+ clainfo.getBbx_reportNo());
			// Level 1 shows view1 with the description text and an open or closed arrow, and hides
			// every other section.
			if (clainfo.getLevel() == 1) {
				if (clainfo.getExpanded()) {
					holder.img_icon1
							.setBackgroundResource(R.drawable.img_open);
				} else {
					holder.img_icon1
							.setBackgroundResource(R.drawable.img_close);
				}
				holder.view1.setVisibility(View.VISIBLE);
				holder.view2.setVisibility(View.GONE);
				holder.lay_no_case.setVisibility(View.GONE);
				holder.view2_view.setVisibility(View.GONE);
				holder.view3.setVisibility(View.GONE);
				holder.view4.setVisibility(View.GONE);
				holder.lay_four_one_one.setVisibility(View.GONE);
				holder.lay_four_two_one.setVisibility(View.GONE);
				holder.lay_four_three_one.setVisibility(View.GONE);
				holder.lay_four_three_two.setVisibility(View.GONE);
				holder.lay_four_four_one.setVisibility(View.GONE);
				holder.lay_four_four_two.setVisibility(View.GONE);
				holder.lay_four_five_one.setVisibility(View.GONE);
				holder.lay_four_five_two.setVisibility(View.GONE);
				holder.lay_four_five_three.setVisibility(View.GONE);
				holder.lay_four_five_four.setVisibility(View.GONE);
			} else if (clainfo.getLevel() == 2) {
				if (clainfo.getExpanded()) {
					holder.img_icon2
							.setBackgroundResource(R.drawable.img_open);
				} else {
					holder.img_icon2
							.setBackgroundResource(R.drawable.img_close);
				}
				// The '无' node from complexNode3Data shows the no-case block instead of the report
				// summary.
				if(clainfo.getDescription().equals("无")){
					holder.view2_view.setVisibility(View.GONE);
					holder.lay_no_case.setVisibility(View.VISIBLE);
				}else{
				holder.view2_view.setVisibility(View.VISIBLE);
				 holder.lay_no_case.setVisibility(View.GONE);
				}
				holder.view1.setVisibility(View.GONE);
				holder.view2.setVisibility(View.VISIBLE);
				holder.view3.setVisibility(View.GONE);
				holder.view4.setVisibility(View.GONE);
				holder.lay_four_one_one.setVisibility(View.GONE);
				holder.lay_four_two_one.setVisibility(View.GONE);
				holder.lay_four_three_one.setVisibility(View.GONE);
				holder.lay_four_three_two.setVisibility(View.GONE);
				holder.lay_four_four_one.setVisibility(View.GONE);
				holder.lay_four_four_two.setVisibility(View.GONE);
				holder.lay_four_five_one.setVisibility(View.GONE);
				holder.lay_four_five_two.setVisibility(View.GONE);
				holder.lay_four_five_three.setVisibility(View.GONE);
				holder.lay_four_five_four.setVisibility(View.GONE);
			} else if (clainfo.getLevel() == 3) {
				// Level-3 rows of a case whose status is 报案注销 hide all sections and so render as
				// empty rows.
				if(!"报案注销".equals(clainfo.getCaseStatus())){
				if (clainfo.getExpanded()) {
					holder.img_icon3
							.setBackgroundResource(R.drawable.arrow_up3);
					holder.tv_bbx_line.setVisibility(View.GONE);
				} else {
					holder.img_icon3
							.setBackgroundResource(R.drawable.arrow_down3);
					holder.tv_bbx_line.setVisibility(View.VISIBLE);
				}
				holder.view1.setVisibility(View.GONE);
				holder.view2.setVisibility(View.GONE);
				holder.view2_view.setVisibility(View.GONE);
				holder.lay_no_case.setVisibility(View.GONE);
				holder.view3.setVisibility(View.VISIBLE);
				String showline=clainfo.getDescription();
				if(showline.contains(",")){
					String show_type=showline.split(",")[0];
					if(show_type.equals("领赔款")){
						// INVISIBLE, unlike GONE, keeps view4's space; the 领赔款 step is the only
						// one that gets it.
						holder.view4.setVisibility(View.INVISIBLE);
					}else{
						holder.view4.setVisibility(View.VISIBLE);
					}
				}
				}else{
				holder.view1.setVisibility(View.GONE);
				holder.view2.setVisibility(View.GONE);
				holder.view2_view.setVisibility(View.GONE);
				holder.lay_no_case.setVisibility(View.GONE);
				holder.view3.setVisibility(View.GONE);
				holder.view4.setVisibility(View.GONE);
				}
				holder.lay_four_one_one.setVisibility(View.GONE);
				holder.lay_four_two_one.setVisibility(View.GONE);
				holder.lay_four_three_one.setVisibility(View.GONE);
				holder.lay_four_three_two.setVisibility(View.GONE);
				holder.lay_four_four_one.setVisibility(View.GONE);
				holder.lay_four_four_two.setVisibility(View.GONE);
				holder.lay_four_five_one.setVisibility(View.GONE);
				holder.lay_four_five_two.setVisibility(View.GONE);
				holder.lay_four_five_three.setVisibility(View.GONE);
				holder.lay_four_five_four.setVisibility(View.GONE);
			} else if (clainfo.getLevel() == 4) {
				// Level-4 rows of a 报案注销 case likewise fall to the final else and hide every
				// section.
				if(!"报案注销".equals(clainfo.getCaseStatus())){
				holder.tv_bbx_line.setVisibility(View.GONE);
				String str = clainfo.getDescription();
				if (str.contains(",")) {
					String[] threeStr = str.split(",");
					String show_type = threeStr[0];
					String Three_type = threeStr[1];
					// Three_type is the step index from the 'state,step' text, matching the titles
					// set in complexNode4Data: 0 报保险, 1 看现场, 2 定损失, 3 交资料, 4 领赔款.
					if (Three_type.equals("0")) {
						// Step 0 is always 已完成, so that is its only layout.
						if (show_type.equals("已完成")) {
							holder.lay_four_one_one.setVisibility(View.VISIBLE);
							holder.lay_four_two_one.setVisibility(View.GONE);
							holder.lay_four_three_one.setVisibility(View.GONE);
							holder.lay_four_three_two.setVisibility(View.GONE);
							holder.lay_four_four_one.setVisibility(View.GONE);
							holder.lay_four_four_two.setVisibility(View.GONE);
							holder.lay_four_five_one.setVisibility(View.GONE);
							holder.lay_four_five_two.setVisibility(View.GONE);
							holder.lay_four_five_three.setVisibility(View.GONE);
							holder.lay_four_five_four.setVisibility(View.GONE);

						}
					} else if (Three_type.equals("1")) {
						String kxc_str = "",phone="";
						if (show_type.equals("已完成")) {
							kxc_call = clainfo.getKxc_phone();
							kxc_str = "查勘员: <span><font color=\"#FF8732\">"
									+ clainfo.getKxc_name()+"</span>";
							phone= "电话:<font color=\"#0000FF\">"+kxc_call+"</span>";

						} else if (show_type.equals("待处理")) {
							kxc_call = clainfo.getKxc_phone();
							kxc_str = "您已经报案成功，查勘员 <span><font color=\"#FF8732\">"
									+ clainfo.getKxc_name()
									+ "</span>正在赶往现场处理事故。";
							phone="电话:<span><font color=\"#0000FF\">"+kxc_call+"</span>请耐心等待.";
						}
						holder.tv_kxc_detail.setText(Html.fromHtml(kxc_str));
						holder.tv_kxc_phone.setText(Html.fromHtml(phone));
						holder.lay_four_one_one.setVisibility(View.GONE);
						holder.lay_four_two_one.setVisibility(View.VISIBLE);
						holder.lay_four_three_one.setVisibility(View.GONE);
						holder.lay_four_three_two.setVisibility(View.GONE);
						holder.lay_four_four_one.setVisibility(View.GONE);
						holder.lay_four_four_two.setVisibility(View.GONE);
						holder.lay_four_five_one.setVisibility(View.GONE);
						holder.lay_four_five_two.setVisibility(View.GONE);
						holder.lay_four_five_three.setVisibility(View.GONE);
						holder.lay_four_five_four.setVisibility(View.GONE);
					} else if (Three_type.equals("2")) {
						if (show_type.equals("已完成")) {
							// These fields now point at this row's damage views; handler case 1
							// and onClaimCarListsListener write to them, and a later bind of
							// another completed damage row moves them.
							tv_freepay=holder.tv_dss_detail_money;
							lay_dss =holder.lay_detail;
							tv_top=holder.tv_dss_top;
							tv_bottom=holder.tv_dss_detail_bottom;
							dss_number=holder.tv_dss_phone;
							tv_dss=holder.tv_dss_order;
							// A cached damage row is shown at once; without one, the amount is
							// requested from the network instead. Both are keyed by the report id.
							cons_damageId=clainfo.getReportId();
							ArrayList<ClaimDssmoneyInfo> dssinfo=DBHelper.getDatabaseDAO().query(null, "reportId=?", new String[] { cons_damageId }, null, null, null, null, ClaimDssmoneyInfo.class);
							// Only the first matching row is used; carId and dss_money are set
							// from it before message 1 is posted.
							if(dssinfo!=null&&dssinfo.size()>0){
								Message msg=new Message();
								Bundle b=new Bundle();
								b.putString("freeAgreed", dssinfo.get(0).getDssMoney());
								b.putString("freeType", dssinfo.get(0).getDssPhone());
								b.putString("estimate_real_name", dssinfo.get(0).getDssName());
								b.putString("carMark", dssinfo.get(0).getDsscarMark());
								carId=dssinfo.get(0).getDssCarId();
								dss_money=dssinfo.get(0).getDssMoney();
								msg.setData(b);
								msg.what=1;
								// This runs on every bind of the row, so scrolling it back into
								// view posts message 1 again.
								mHandler.sendMessage(msg);
							}else{
							claAction.getDssfreepay(cons_damageId);
							}
							holder.tv_dss_time.setText(clainfo.getDss_time());
							holder.lay_four_one_one.setVisibility(View.GONE);
							holder.lay_four_two_one.setVisibility(View.GONE);
							holder.lay_four_three_one.setVisibility(View.GONE);
							holder.lay_four_three_two.setVisibility(View.VISIBLE);
							holder.lay_four_four_one.setVisibility(View.GONE);
							holder.lay_four_four_two.setVisibility(View.GONE);
							holder.lay_four_five_one.setVisibility(View.GONE);
							holder.lay_four_five_two.setVisibility(View.GONE);
							holder.lay_four_five_three.setVisibility(View.GONE);
							holder.lay_four_five_four.setVisibility(View.GONE);
						} else if (show_type.equals("待处理")) {
							String dss_str="";
							// The phone comes from estimateUserMobile and the name below from
							// surveyRealName, as convertJsonToObject set them.
							dss_call=clainfo.getEstimateUserMobile();
							dss_str = "请您将爱车送至修理厂,并联系:<br>定损员:<span><font color=\"#FF8732\">"
									+ clainfo.getKxc_name() + "</span>";
							holder.tv_dss_detail.setText(Html.fromHtml(dss_str));
							holder.tv_dss_phone_one.setText(Html.fromHtml("电话:<span><font color=\"#0000FF\">"+ dss_call
		            				+ "</span>"));
							holder.tv_dss_phone_one.setOnClickListener(new Myclick(dss_call));
		            		holder.tv_dss_phone_one.setVisibility(View.VISIBLE);

							holder.lay_four_one_one.setVisibility(View.GONE);
							holder.lay_four_two_one.setVisibility(View.GONE);
							holder.lay_four_three_one.setVisibility(View.VISIBLE);
							holder.lay_four_three_two.setVisibility(View.GONE);
							holder.lay_four_four_one.setVisibility(View.GONE);
							holder.lay_four_four_two.setVisibility(View.GONE);
							holder.lay_four_five_one.setVisibility(View.GONE);
							holder.lay_four_five_two.setVisibility(View.GONE);
							holder.lay_four_five_three.setVisibility(View.GONE);
							holder.lay_four_five_four.setVisibility(View.GONE);
						} else if (show_type.equals("未开始")) {
							// Before the damage step starts, the prompt shows empty name and phone
							// labels and the dial link is hidden.
							String dss_str = "请您将爱车送至修理厂,并联系:<br>定损员:<br>电话:";
							holder.tv_dss_detail.setText(Html.fromHtml(dss_str));
							holder.tv_dss_phone_one.setVisibility(View.GONE);
							holder.lay_four_one_one.setVisibility(View.GONE);
							holder.lay_four_two_one.setVisibility(View.GONE);
							holder.lay_four_three_one.setVisibility(View.VISIBLE);
							holder.lay_four_three_two.setVisibility(View.GONE);
							holder.lay_four_four_one.setVisibility(View.GONE);
							holder.lay_four_four_two.setVisibility(View.GONE);
							holder.lay_four_five_one.setVisibility(View.GONE);
							holder.lay_four_five_two.setVisibility(View.GONE);
							holder.lay_four_five_three.setVisibility(View.GONE);
							holder.lay_four_five_four.setVisibility(View.GONE);
						}
					} else if (Three_type.equals("3")) {
						if (show_type.equals("已完成")) {
							holder.tv_jzl_time.setText(clainfo.getJzl_time());
							holder.tv_jzl_three_look_shop
									.setVisibility(View.VISIBLE);
							holder.tv_jzl_upload.setVisibility(View.GONE);
							holder.jzl_line.setVisibility(View.GONE);
							// Keeping jzl_line lets onGetCertInfoListener toggle the divider of
							// the row bound last.
							jzl_line=holder.jzl_line;
							holder.lay_four_one_one.setVisibility(View.GONE);
							holder.lay_four_two_one.setVisibility(View.GONE);
							holder.lay_four_three_one.setVisibility(View.GONE);
							holder.lay_four_three_two.setVisibility(View.GONE);
							holder.lay_four_four_one.setVisibility(View.GONE);
							holder.lay_four_four_two.setVisibility(View.VISIBLE);
							holder.lay_four_five_one.setVisibility(View.GONE);
							holder.lay_four_five_two.setVisibility(View.GONE);
							holder.lay_four_five_three.setVisibility(View.GONE);
							holder.lay_four_five_four.setVisibility(View.GONE);
						} else if (show_type.equals("待处理")) {
							String accidentType=clainfo.getAccidentType();
							cons_reportId=clainfo.getReportId();
							// Certificate info is requested on every bind of this row, with
							// cons_reportId now set to its report; the tv_upload and jzl_line
							// stored below are what onGetCertInfoListener shows or hides.
							claAction.getCertInfo(cons_reportId);
							tv_jzl=holder.tv_jzl_detail;
							tv_upload=holder.tv_jzl_upload;
							// Example: report R1 gives '?reportId=R1', appended to
							// Constants.URL_UPLOAD_CERT; the page opens with request 201, which
							// refreshes the list on return.
							tv_upload.setOnClickListener(new Myclick("?reportId=" + cons_reportId));
							jzl_line=holder.jzl_line;
							String cdz_Str1="请按查勘员指引，将";
							String cdz_Str2="请按查勘员指引收集单证，并递交我司，以便您尽快领到赔款，如已递交请耐心等待。";
							// Accident types 0, 1, 4, 7 and 8 get the numbered five-document list;
							// any other value gets the general text.
							if(accidentType.equals("0")||accidentType.equals("1")||accidentType.equals("4")||accidentType.equals("7")||accidentType.equals("8")){
								cdz_Str1=cdz_Str1+"<br><span><font color=\"#FF8732\">1.行驶证复印件</span><br>"
										+ "<span><font color=\"#FF8732\">2.驾驶证复印件</span><br>"
										+ "<span><font color=\"#FF8732\">3.索赔申请书原件</span><br>"
										+ "<span><font color=\"#FF8732\">4.事故责任认定书原件</span><br>"
										+ "<span><font color=\"#FF8732\">5.修车发票原件</span><br>"
										+ "递交我司，以便您尽快领到赔款，如已经递交请耐心等待。";
								tv_jzl.setText(Html.fromHtml(cdz_Str1));
							}else{
								tv_jzl.setText(Html.fromHtml(cdz_Str2));
							}
							holder.tv_jzl_lookshop.setVisibility(View.VISIBLE);
						} else if (show_type.equals("未开始")) {
							String jzl_Str="请按《索赔告知书》或勘查员指引，准备材料，以便您尽快领到赔款，如已经提交，请耐心等待。";
							holder.tv_jzl_detail.setText(jzl_Str);
							holder.tv_jzl_upload.setVisibility(View.GONE);
							holder.tv_jzl_lookshop.setVisibility(View.VISIBLE);
							holder.tv_jzl_lookshop
							.setText("查门店");
							holder.jzl_line.setVisibility(View.GONE);
						}
						// These lines run after every step-3 branch, so their visibility settings
						// are the ones that stay.
						holder.lay_four_one_one.setVisibility(View.GONE);
						holder.lay_four_two_one.setVisibility(View.GONE);
						holder.lay_four_three_one.setVisibility(View.GONE);
						holder.lay_four_three_two.setVisibility(View.GONE);
						holder.lay_four_four_one.setVisibility(View.VISIBLE);
						holder.lay_four_four_two
								.setVisibility(View.GONE);
						holder.lay_four_five_one.setVisibility(View.GONE);
						holder.lay_four_five_two.setVisibility(View.GONE);
						holder.lay_four_five_three.setVisibility(View.GONE);
						holder.lay_four_five_four.setVisibility(View.GONE);
					} else if (Three_type.equals("4")) {
						if (show_type.equals("已完成")) {
							String endpaytime=clainfo.getEndPayTime();
							String casestatus=clainfo.getCaseStatus();
							String lpk_Str="",bottomStr="";
							// The payout text depends on caseStatus: 已支付 shows the amount, payment
							// time and service number, 核赔注销 or 0结案 shows zero, and anything else
							// says the account is under review.
							if("已支付".equals(casestatus)){
								lpk_Str="您本次事故的赔款："+clainfo.getHadPayAmount()+"元，<span><font color=\"#0000FF\">【明细】</span>已于"+endpaytime+"提交银行，预计3个工作日内到账。";
								bottomStr="如有疑问请咨询：<span><font color=\"#0000FF\">95511</span>";
								holder.tv_bank_finished.setText(Html.fromHtml(lpk_Str));
								holder.tv_bank_right.setText(Html.fromHtml(bottomStr));
								holder.tv_bank_finished.setVisibility(View.VISIBLE);
								holder.tv_bank_right.setVisibility(View.VISIBLE);
							}else if("核赔注销".equals(casestatus)||"0结案".equals(casestatus)){
								lpk_Str="赔款金额：0元";
								holder.tv_bank_finished.setText(Html.fromHtml(lpk_Str));
								holder.tv_bank_finished.setVisibility(View.VISIBLE);
								holder.tv_bank_right.setVisibility(View.GONE);
							}else{
								lpk_Str="您的帐户信息已提交，我们将尽快审核，为您支付赔款。";
								holder.tv_bank_finished.setText(Html.fromHtml(lpk_Str));
								holder.tv_bank_finished.setVisibility(View.VISIBLE);
								holder.tv_bank_right.setVisibility(View.GONE);
							}
							holder.tv_bank_time.setText(endpaytime);
							holder.lay_four_one_one.setVisibility(View.GONE);
							holder.lay_four_two_one.setVisibility(View.GONE);
							holder.lay_four_three_one.setVisibility(View.GONE);
							holder.lay_four_three_two.setVisibility(View.GONE);
							holder.lay_four_four_one.setVisibility(View.GONE);
							holder.lay_four_four_two.setVisibility(View.GONE);
							holder.lay_four_five_one.setVisibility(View.GONE);
							holder.lay_four_five_two.setVisibility(View.GONE);
							holder.lay_four_five_three.setVisibility(View.GONE);
							holder.lay_four_five_four.setVisibility(View.VISIBLE);
						} else if (show_type.equals("未开始")) {
							String lpk_Str="暂不需要您提供银行卡信息。";
							holder.tv_lpk_detail.setText(lpk_Str);
							holder.lay_four_one_one.setVisibility(View.GONE);
							holder.lay_four_two_one.setVisibility(View.GONE);
							holder.lay_four_three_one.setVisibility(View.GONE);
							holder.lay_four_three_two.setVisibility(View.GONE);
							holder.lay_four_four_one.setVisibility(View.GONE);
							holder.lay_four_four_two.setVisibility(View.GONE);
							holder.lay_four_five_one.setVisibility(View.VISIBLE);
							holder.lay_four_five_two.setVisibility(View.GONE);
							holder.lay_four_five_three.setVisibility(View.GONE);
							holder.lay_four_five_four.setVisibility(View.GONE);

						} else if ("Y".equals(clainfo.getInputInsuredInfo())) {
							ed_bankNo = holder.ed_bankmsg;
							tv_bankName = holder.tv_bank_name;
							cons_reportId = clainfo.getReportId();
							bank_departmentCode = clainfo.getDepartmentCode();
							bank_clientName = clainfo.getPayName();
							holder.tv_givename.setText(Html.fromHtml("领款人:<span><font color=\"#FF8732\">"+clainfo.getPayName()+"</span>"));


							// The bank name stays hidden until a card check fills it, which keeps
							// tv_submit on the checking branch.
							holder.tv_bank_name.setVisibility(View.GONE);
							holder.lay_four_one_one.setVisibility(View.GONE);
							holder.lay_four_two_one.setVisibility(View.GONE);
							holder.lay_four_three_one.setVisibility(View.GONE);
							holder.lay_four_three_two.setVisibility(View.GONE);
							holder.lay_four_four_one.setVisibility(View.GONE);
							holder.lay_four_four_two.setVisibility(View.GONE);
							holder.lay_four_five_one.setVisibility(View.GONE);
							holder.lay_four_five_two.setVisibility(View.VISIBLE);
							holder.lay_four_five_three.setVisibility(View.GONE);
							holder.lay_four_five_four.setVisibility(View.GONE);

						} else {
							// 已经输入
							String lpk_Str="";
							// A non-empty end-case time shows the amount to collect; an empty one
							// says the card was already submitted.
							if(!"".equals(clainfo.getEndCaseTime())){
								 lpk_Str="您有赔款"+clainfo.getHadPayAmount()+"元.动动手指快来领取。";
							}else{
								lpk_Str="您的银行卡信息已经提交，我们将尽快为您处理.";
							}

							holder.tv_lpk_detail.setText(lpk_Str);
							holder.lay_four_one_one.setVisibility(View.GONE);
							holder.lay_four_two_one.setVisibility(View.GONE);
							holder.lay_four_three_one.setVisibility(View.GONE);
							holder.lay_four_three_two.setVisibility(View.GONE);
							holder.lay_four_four_one.setVisibility(View.GONE);
							holder.lay_four_four_two.setVisibility(View.GONE);
							holder.lay_four_five_one.setVisibility(View.GONE);
							holder.lay_four_five_two.setVisibility(View.GONE);
							holder.lay_four_five_three.setVisibility(View.VISIBLE);
							holder.lay_four_five_four.setVisibility(View.GONE);
						}
					}

				}
				// Level-4 rows of a case not cancelled keep view2 and view4 visible, with
				// view2_view and view3 hidden.
				holder.view1.setVisibility(View.GONE);
				holder.view2.setVisibility(View.VISIBLE);
				holder.view2_view.setVisibility(View.GONE);
				holder.lay_no_case.setVisibility(View.GONE);
				holder.view3.setVisibility(View.GONE);
				holder.view4.setVisibility(View.VISIBLE);
				}else{
				holder.view1.setVisibility(View.GONE);
				holder.view2.setVisibility(View.GONE);
				holder.view2_view.setVisibility(View.GONE);
				holder.lay_no_case.setVisibility(View.GONE);
				holder.view3.setVisibility(View.GONE);
				holder.view4.setVisibility(View.GONE);
				holder.lay_four_one_one.setVisibility(View.GONE);
				holder.lay_four_two_one.setVisibility(View.GONE);
				holder.lay_four_three_one.setVisibility(View.GONE);
				holder.lay_four_three_two.setVisibility(View.GONE);
				holder.lay_four_four_one.setVisibility(View.GONE);
				holder.lay_four_four_two.setVisibility(View.GONE);
				holder.lay_four_five_one.setVisibility(View.GONE);
				holder.lay_four_five_two.setVisibility(View.GONE);
				holder.lay_four_five_three.setVisibility(View.GONE);
				holder.lay_four_five_four.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Node cNode;
			cNode = nodeShowList.get(position);
			// Only nodes whose isLeafOrNot is false toggle; flattening must run before
			// notifyDataSetChanged so the list reads the new row count.
			if (!cNode.isLeafOrNot()) {
				changeNodeExpandOrFold(position);
				setNodeListToShow();
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * One listener class for every clickable view, dispatching on the view id; uriStr is a phone
	 * number for dial targets, a query string for web pages, and empty where it is not read.
	 */
	public class Myclick implements View.OnClickListener {
		String uriStr;

		public Myclick(String uri) {
			this.uriStr = uri;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_kxc_phone:// 查勘员电话
			case R.id.tv_dss_phone_one:// 定损员电话
			case R.id.tv_dss_phone:// 定损员电话
			case R.id.tv_bank_right:
				// An empty number skips dialing; ACTION_DIAL opens the dialer with the number
				// filled in and does not place the call.
				if (!"".equals(uriStr)) {
					Uri uri = Uri.parse("tel:" + uriStr);
					Intent gophone = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(gophone);
				}
				break;
			case R.id.tv_dss_order:// 预约修理厂
				Intent godssdetail = new Intent(MyLipeiActivity.this, PhonegapWebViewActivity.class);
				// The page URL is the constant base plus the query built where the listener was
				// set.
				godssdetail.putExtra("WEBVIEW_URL", Constants.URL_DSS_DETAIL
						+uriStr);
				startActivity(godssdetail);
				MyLipeiActivity.this.overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_left_out);

				break;
			case R.id.tv_jzl_lookshop:
			case R.id.tv_jzl_three_look_shop:// 查门店
				Intent cert = new Intent(MyLipeiActivity.this,
						PhonegapWebViewActivity.class);
				cert.putExtra("WEBVIEW_URL",Constants.URL_LOOK_SHOP+uriStr);
				startActivity(cert);
				MyLipeiActivity.this.overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_left_out);

				break;
			case R.id.tv_jzl_upload:// 上传查勘员证件
				Intent upload = new Intent(MyLipeiActivity.this,
						PhonegapWebViewActivity.class);
				upload.putExtra("WEBVIEW_URL",Constants.URL_UPLOAD_CERT+uriStr);
				// Request 201 makes onActivityResult refresh the list when the upload page
				// returns.
				startActivityForResult(upload,201);
				MyLipeiActivity.this.overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_left_out);
				break;
			case R.id.tv_bank_name:// 选择银行
				Intent showbank=new Intent(MyLipeiActivity.this, BankNameActivity.class);
				// BankNameActivity's result with code 200 is read in onActivityResult and fills
				// the bank code and name.
				startActivityForResult(showbank,200);
				break;
			case R.id.tv_submit:
				// Two-phase submit: while tv_bankName is hidden or still shows the '请选择' prompt,
				// the click validates the typed card number; once a bank name is shown, the click
				// sends the payout account.
				String desc=tv_bankName.getText().toString();
				// bank_card_No here is the value read by the earlier checking click; the input
				// field is not read again in this branch.
				if(tv_bankName.isShown()&&!desc.contains("请选择")){
					// 选择银行了
					claAction.SendClaimBank(bank_clientName, clientBankName, clientBankCode, bank_card_No, bank_departmentCode, cons_reportId);
				}else{
					bank_card_No=ed_bankNo.getText().toString();
					// Numbers under 15 characters stop here with a toast; longer ones go to
					// checkBankCard.
					if(bank_card_No!=null&&bank_card_No.length()<15){
						Tools.showToast(ctx, "银行卡号必须为15~30位");
					}else{
						claAction.checkBankCard(bank_card_No);
					}
				}
				break;
			case R.id.tv_bank_finished:// 赔款明细
				Intent bank = new Intent(MyLipeiActivity.this,
						PhonegapWebViewActivity.class);
				bank.putExtra("WEBVIEW_URL",Constants.URL_LPK_DETAIL+ uriStr);
				startActivity(bank);
				MyLipeiActivity.this.overridePendingTransition(
						R.anim.slide_left_in, R.anim.slide_left_out);
				break;
				case R.id.tv_report:
					Intent intent = new Intent(ctx, ClaimCallActivity.class);
					startActivity(intent);
					MyLipeiActivity.this.overridePendingTransition(
                            R.anim.slide_left_in, R.anim.slide_left_out);
					break;

			}

		}
	}
	/**
	 * Each error override ends the pull-to-refresh state before the base class handles the error,
	 * so a failed reload does not leave the header spinning.
	 */
	@Override
	public void onHttpErrorListener(int connectionId) {
		scrollview.onRefreshComplete();
		super.onHttpErrorListener(connectionId);
	}

	@Override
	public void onUnknowErrorListener(int connectionId) {
		scrollview.onRefreshComplete();
		super.onUnknowErrorListener(connectionId);
	}

	@Override
	public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode) {
		scrollview.onRefreshComplete();
		super.onErrorCodeListener(errorCode);
	}
}
