/*
 * Shows one insurance policy in two tabs, commercial (shangye) and compulsory (jiaoqiang).
 * onCreate reads the policy number, plan code and entry flag from the Intent, binds the views,
 * picks the tab for that flag and requests the policy detail through MyInsurancePolicyAction, with
 * this activity as its listener. The reply is parsed into the shared entity and the stage, expiry
 * and masked-plate fields, then message 0 makes mHandler fill the header and build both row lists.
 * The edit-plate dialog sends an update whose reply reaches mHandler as message 1 and is shown as
 * a toast.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.entity.AllCapTransformationMethod;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.entity.InsurancePolicyEntity;
import com.pingan.carowner.entity.InsurancePolicyEntity.InsuranceDetail;
import com.pingan.carowner.http.action.MyInsurancePolicyAction;
import com.pingan.carowner.http.action.MyInsurancePolicyAction.GetInsurancePolicyInfoListener;
import com.pingan.carowner.http.action.MyInsurancePolicyAction.UpdateCarNoListener;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.lib.ui.dialog.AlertDialog;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scroll-listener methods have empty bodies; the other interfaces receive the network replies
 * and the click events.
 */
public class MyInsurancePolicyDetailActivity extends BaseUserActivity implements OnScrollListener, GetInsurancePolicyInfoListener, OnClickListener, UpdateCarNoListener {
    
    /**
     * This activity itself, passed as the context to dialogs, toasts, the request action and the
     * analytics call.
     */
    private Context               mContext             = this;
    private LayoutInflater inflater;
    private TextView              tv_title;
    private TextView              text_show_shangye,text_show_jiaoqiang;
    private ImageView bandan_detail_modify_chepai;
    
    private TextView baodan_detail_chepai,baodan_detail_chexing,baodan_detail_chexjiano,baodan_detail_baopdanno,baodan_detail_qixian,baodan_detail_text_jiaqiangbaozhang;
    private LinearLayout baodan_detail_lin_shangye,baodan_detail_lin_jiaoqiang;
    private RelativeLayout btn_shangye,btn_jiaoqiang;
    private View baodan_detail_view_shangyexian,baodan_detail_view_jiaoqiangxian;
    
    /**
     * applyPolicyNo and planCode come from the Intent and default to ""; policyNoShangye and
     * policyNoJiaoQiang are only filled from reply keys "C01" and "C51", so they are null until
     * the reply arrives.
     */
    private String applyPolicyNo,policyNoJiaoQiang,policyNoShangye,planCode;
    /**
     * oldCarNo is a plate from the reply that contains "*"; it fills the edit dialog and is sent
     * as the old value. cheSunXian is the insured amount of the "车辆损失险" item, passed on to
     * MyEnhanceInsuranceActivity.
     */
    String oldCarNo,cheSunXian;
    private MyInsurancePolicyAction action;
    /**
     * Static, so it holds the value from the most recently created instance's Intent and is shared
     * with every other instance.
     */
    public static boolean isFromList = false;
    
    /**
     * Written by the detail callback and read by expandInsurView; when the reply has both policy
     * blocks, the compulsory block overwrites the plate, car type, period and vehicle number taken
     * from the commercial block.
     */
    private InsurancePolicyEntity entity=new InsurancePolicyEntity();
    
    /**
     * comeFlag is 0 for the commercial entry and 1 for the compulsory entry. stage is read with
     * optInt, so a reply without "stage" gives 0.
     */
    private int comeFlag,stage;
    private boolean isGuoQi = false;//是否过期
    private boolean isNewCar = false;//是不是新车牌

    /**
     * start_time is taken in onCreate and end_time when the detail reply arrives; their difference
     * in milliseconds is sent to analytics as "time".
     */
    private long start_time;
    private long end_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_insurance_policy_detail);
        start_time=System.currentTimeMillis();
        // initData must run before initView, because initView reads comeFlag to choose the
        // starting tab. loadData comes last, once the views its callbacks fill have been bound.
        initData();
        initView();
        loadData();
    }
    
    private void initData(){
        isFromList = getIntent().getBooleanExtra("fromlist", false);
        // getStringExtra returns null for a missing extra, which is turned into "" so the request
        // never gets null.
        applyPolicyNo = getIntent().getStringExtra("applyPolicyNo") == null ? "" : getIntent().getStringExtra("applyPolicyNo");
        planCode = getIntent().getStringExtra("planCode") == null ? "" : getIntent().getStringExtra("planCode");
        // With no "comeflag" extra, the default of 0 opens the commercial tab.
        comeFlag = getIntent().getIntExtra("comeflag", COME_FLAG_0);
        
        LogUtil.i("sun", "comeFlag------------  "+comeFlag);
    }
    
    private void initView(){
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("保单明细");
        
        bandan_detail_modify_chepai = (ImageView)findViewById(R.id.bandan_detail_modify_chepai);
        bandan_detail_modify_chepai.setOnClickListener(this);
        
        
        baodan_detail_chepai = (TextView)findViewById(R.id.baodan_detail_chepai);
        baodan_detail_chexing = (TextView)findViewById(R.id.baodan_detail_chexing);
        baodan_detail_chexjiano = (TextView)findViewById(R.id.baodan_detail_chexjiano);
        baodan_detail_baopdanno = (TextView)findViewById(R.id.baodan_detail_baopdanno);
        baodan_detail_qixian = (TextView)findViewById(R.id.baodan_detail_qixian);
        
        baodan_detail_text_jiaqiangbaozhang = (TextView)findViewById(R.id.baodan_detail_text_jiaqiangbaozhang);
        baodan_detail_text_jiaqiangbaozhang.setOnClickListener(this);
        
        
        baodan_detail_lin_shangye = (LinearLayout)findViewById(R.id.baodan_detail_lin_shangye);
        baodan_detail_lin_jiaoqiang = (LinearLayout)findViewById(R.id.baodan_detail_lin_jiaoqiang);
        
        btn_shangye = (RelativeLayout)findViewById(R.id.btn_shangye);
        btn_jiaoqiang = (RelativeLayout)findViewById(R.id.btn_jiaoqiang);
        
        btn_shangye.setOnClickListener(this);
        btn_jiaoqiang.setOnClickListener(this);
        
        baodan_detail_view_shangyexian = findViewById(R.id.baodan_detail_view_shangyexian);
        baodan_detail_view_jiaoqiangxian = findViewById(R.id.baodan_detail_view_jiaoqiangxian);
        
        text_show_shangye = (TextView)findViewById(R.id.text_show_shangye);
        text_show_jiaoqiang = (TextView)findViewById(R.id.text_show_jiaoqiang);
        
        // The tab is chosen before any data exists, so the policy-number field set by these
        // methods is still empty here; expandInsurView writes it again after the reply.
        if (comeFlag == COME_FLAG_0) {//商业险
            LogUtil.i("sun", "商业险----------------");
            showShangyeView();
        } else if(comeFlag == COME_FLAG_1){//交强险入口
            LogUtil.i("sun", "交强险----------------");
            showJiaoqiangView();
        }
        
        // The linked-policy text stays hidden until the reply gives the stage and expiry;
        // expandInsurView decides whether to show it.
        baodan_detail_text_jiaqiangbaozhang.setVisibility(View.GONE);
        
    }

    void loadData() {
        // The loading dialog stays up until mHandler receives message 0 or 1.
        MessageDialogUtil.showLoadingDialog(mContext, null,false);
        action = new MyInsurancePolicyAction(mContext);
        // Every listener is this activity: detail results go to onGetInsurancePolicyInfoListener
        // and plate updates go to onUpdateCarNoListener.
        action.setErrorCodeListener(this);
        action.setHttpErrorListener(this);
        action.setUnknowErrorListener(this);
        action.setInsurancePolicyInfoListener(this);
        action.setUpdateCarNoListener(this);
        
       
        action.doGetInsurancePolicyDetail(applyPolicyNo,planCode);
    }

    /**
     * Built as a field while the activity is constructed, so it binds to the main thread's looper;
     * the callbacks post messages here so that all view changes happen on that thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // Message 0 means the detail reply was parsed; dismissing the dialog and then building
            // the views completes the load.
            case 0:
                MessageDialogUtil.dismissLoadingDialog();
                expandInsurView();
                break;
            // Message 1 carries a String. An empty string only dismisses the loading dialog, and
            // anything else is shown as a toast.
            case 1:
                MessageDialogUtil.dismissLoadingDialog();
                String error = (String) msg.obj;
                if(!error.equals("")){
                    Tools.showToast(mContext, error);
                }
                break;
            }
        }
    };
    
    
    
    /**
     * 加载数据
     */
    void expandInsurView() {
       
      if (isNewCar) {//显示修改按钮
        bandan_detail_modify_chepai.setVisibility(View.VISIBLE);
    } else {//隐藏修改按钮
        bandan_detail_modify_chepai.setVisibility(View.GONE);
        
    }
        if (!isGuoQi) {//没过期
          // The linked-policy text is shown only when the policy has not expired, the user came
          // from the commercial entry and stage is 1. Other cases under the not-expired branch
          // leave the GONE state set in initView.
          if (comeFlag == COME_FLAG_0 && stage == 1) {//显示
              baodan_detail_text_jiaqiangbaozhang.setVisibility(View.VISIBLE);
          } else if(comeFlag == COME_FLAG_1){//隐藏
              baodan_detail_text_jiaqiangbaozhang.setVisibility(View.GONE); 
          }
        }else {//过期
            baodan_detail_text_jiaqiangbaozhang.setVisibility(View.GONE); 
        }
        
        baodan_detail_chepai.setText(entity.getLicensePlateNo());
        baodan_detail_chexing.setText(entity.getCarType());
        baodan_detail_chexjiano.setText(entity.getVehicleNo());
        
        // The policy number shown depends on the entry, not on the tab that is open now; switching
        // tabs later replaces it.
        if (comeFlag == COME_FLAG_0) {//商业险
            baodan_detail_baopdanno.setText(policyNoShangye);
        } else if(comeFlag == COME_FLAG_1){//交强险入口
            baodan_detail_baopdanno.setText(policyNoJiaoQiang);
        }
        
        baodan_detail_qixian.setText(entity.getPeriodOfInsuranceStr());

        
       // addView uses this inflater, so it must not be called before this line.
       inflater =(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //商业险
        addView(baodan_detail_lin_shangye,SHOW_FLAG_0,entity,null,TO_MONEY_FLAG_0);
        // Commercial list: a header, then one row per item, then a total row. With 3 items the
        // layout gains 5 views.
        List<InsuranceDetail> mList = entity.getInsurDetailList();
        int size = mList.size();
        for (int i = 0; i < size ; i++) {
              addView(baodan_detail_lin_shangye,SHOW_FLAG_1,entity,mList.get(i),TO_MONEY_FLAG_0);
        }
        addView(baodan_detail_lin_shangye,SHOW_FLAG_2,entity,null,TO_MONEY_FLAG_0);
        
        // Compulsory list: a header, its items, a total, a rel_item3 row, then the three fee rows
        // and a final row labelled "合计代缴:" with their sum.
        addView(baodan_detail_lin_jiaoqiang,SHOW_FLAG_0,entity,null,TO_MONEY_FLAG_1);
        
        List<InsuranceDetail> mList2 = entity.getInsurDetail2List();
        int size2 = mList2.size();
        for (int i = 0; i < size2 ; i++) {
              addView(baodan_detail_lin_jiaoqiang,SHOW_FLAG_1,entity,mList2.get(i),TO_MONEY_FLAG_1);
        }
        addView(baodan_detail_lin_jiaoqiang,SHOW_FLAG_2,entity,null,TO_MONEY_FLAG_1);
        addView(baodan_detail_lin_jiaoqiang,SHOW_FLAG_3,entity,null,TO_MONEY_FLAG_1);
        
        List<InsuranceDetail> mList3 = entity.getInsurDetail3List();
        int size3 = mList3.size();
        for (int i = 0; i < size3 ; i++) {
              addView(baodan_detail_lin_jiaoqiang,SHOW_FLAG_1,entity,mList3.get(i),TO_MONEY_FLAG_1);
        }
        addView(baodan_detail_lin_jiaoqiang,SHOW_FLAG_2,entity,null,TO_MONEY_FLAG_2);
        
    }
    /**
     * Each flag keeps one of the four rel_item blocks in the item layout visible and hides the
     * other three.
     */
    private static int SHOW_FLAG_0 = 0;//item0  头部
    private static int SHOW_FLAG_1 = 1;//item1  具体项
    private static int SHOW_FLAG_2 = 2;//item2  尾部合计总保费
    private static int SHOW_FLAG_3 = 3;
    
    /**
     * Chooses which total a footer row shows. Item rows treat 0 and 1 the same way, and 2 drops
     * the insured amount from the name.
     */
    private static int TO_MONEY_FLAG_0 = 0;//总计商业险
    private static int TO_MONEY_FLAG_1 = 1;//总计交强险
    private static int TO_MONEY_FLAG_2 = 2;//合计代缴
    
    private static int COME_FLAG_0 = 0;//商业险
    private static int COME_FLAG_1 = 1;//交强险
    
    /**
     * Inflates a fresh item layout, hides three of its four blocks, fills the visible one, and
     * appends the result to linView.
     */
    private void addView(LinearLayout linView , int showFlag, InsurancePolicyEntity object,InsuranceDetail itemObject,int totolMoneyFlag){
        View view=inflater.inflate(R.layout.layout_insurance_policy_detail_item, null);
        RelativeLayout rel0 = (RelativeLayout) view.findViewById(R.id.rel_item0);
        RelativeLayout rel1 = (RelativeLayout) view.findViewById(R.id.rel_item1);
        RelativeLayout rel2 = (RelativeLayout) view.findViewById(R.id.rel_item2);
        RelativeLayout rel3 = (RelativeLayout) view.findViewById(R.id.rel_item3);
        
        if (showFlag == SHOW_FLAG_0) {
            rel1.setVisibility(View.GONE);
            rel2.setVisibility(View.GONE);
            rel3.setVisibility(View.GONE);
          
        }else if(showFlag == SHOW_FLAG_1){
            rel0.setVisibility(View.GONE);
            rel2.setVisibility(View.GONE);
            rel3.setVisibility(View.GONE);
            
            TextView txt_baodan_name = (TextView) view.findViewById(R.id.txt_baodan_name);
            TextView txt_baodan_baoe_money = (TextView) view.findViewById(R.id.txt_baodan_baoe_money);
            TextView txt_baodan_real_money = (TextView) view.findViewById(R.id.txt_baodan_real_money);
            
            // A null item returns before linView.addView, so no row is added; the same holds for a
            // null entity in the footer branch.
            if (itemObject == null) {
                return;
            }
            
            // For parsed items the insured value comes from optString and is not null, so the
            // separator is added. For example, duty "车辆损失险" with insureMoney "5000" reads "车辆损失险 :
            // 5000".
            if (totolMoneyFlag == TO_MONEY_FLAG_0 || totolMoneyFlag == TO_MONEY_FLAG_1) {
                String insure = itemObject.getInsured();
                if (insure == null) {
                    insure = "";
                }else {
                    insure = " : " +insure;
                }
                txt_baodan_name.setText(itemObject.getSecurityDetail() +insure);
                // The separate insured-amount column is hidden in both branches because the amount
                // is already part of the name text.
                txt_baodan_baoe_money.setVisibility(View.GONE);
                    txt_baodan_real_money.setText(itemObject.getRealPremiums());
            }else if(totolMoneyFlag == TO_MONEY_FLAG_2){
                // Fee rows have no insured amount. For example, "滞纳金" shows as "滞纳金 : " followed
                // by its premium in the amount column.
                txt_baodan_name.setText(itemObject.getSecurityDetail() + " : ");
                txt_baodan_baoe_money.setVisibility(View.GONE);
                txt_baodan_real_money.setText(itemObject.getRealPremiums());
            }
            
            
            
        }else if(showFlag == SHOW_FLAG_2){
            rel0.setVisibility(View.GONE);
            rel1.setVisibility(View.GONE);
            rel3.setVisibility(View.GONE);
            if (object == null) {
                return;
            }
            TextView txt_baodan_zongbaofei = (TextView) view.findViewById(R.id.txt_baodan_zongbaofei);
            
            if (totolMoneyFlag == TO_MONEY_FLAG_0) {
                txt_baodan_zongbaofei.setText(object.getInsureTotalMoney());
            }else if(totolMoneyFlag == TO_MONEY_FLAG_1){
                txt_baodan_zongbaofei.setText(object.getInsureTotalMoney2());
            }else if(totolMoneyFlag == TO_MONEY_FLAG_2){
                 // The footer's label is replaced so this total reads as the sum of the fees.
                 TextView txt_baodan_hejidaijiao = (TextView) view.findViewById(R.id.txt_baodan_hejidaijiao);
                txt_baodan_hejidaijiao.setText("合计代缴:");
                txt_baodan_zongbaofei.setText(object.getInsureTotalMoney3());
            }
        }
        else if(showFlag == SHOW_FLAG_3){
            rel0.setVisibility(View.GONE);
            rel1.setVisibility(View.GONE);
            rel2.setVisibility(View.GONE);
        }
        linView.addView(view);
            
            
    }

    /**
     * Empty because nothing in this screen reacts to list scrolling.
     */
    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }
    @Override
    public void onGetInsurancePolicyInfoListener(String resultStr) {
        // Measures the time from onCreate until the detail reply, in milliseconds, for the
        // "eMyPolicyClick" event.
        end_time=System.currentTimeMillis();
        HashMap<String, Object> timeMap=new HashMap<String, Object>();
        timeMap.put("time", (end_time-start_time)+"");
        TalkingdataCommon.addTalkData(mContext, "eMyPolicyClick", "进入保单明细",timeMap);
        LogUtil.i("sun", "请求保单详情------------"+resultStr);
        InsuranceDetail itemEntity ;
        List<InsuranceDetail> insurList = new ArrayList<InsuranceDetail>();
        List<InsuranceDetail> insurTraList = new ArrayList<InsuranceDetail>();
        List<InsuranceDetail> insurTra2List = new ArrayList<InsuranceDetail>();
        
        try {
            // Malformed JSON throws here; the catch below then posts message 1 with "", which
            // closes the loading dialog without a toast.
            JSONObject object = new JSONObject(resultStr);
            JSONObject guaranteeSlip;
            JSONArray insurDetailArray;
            JSONObject objTemp;
            
            if (object != null) {
                
                guaranteeSlip = object.optJSONObject("guaranteeSlip");
                // "C01" is the commercial policy number and is also stored as the entity's policy
                // number; "C51" is the compulsory one.
                String pilicyNo = object.optString("C01");
                policyNoJiaoQiang = object.optString("C51");
                policyNoShangye = pilicyNo;
                //阶段标识
                stage = object.optInt("stage");
                if (guaranteeSlip != null) {
                    // slipDateSecond is compared with System.currentTimeMillis, so it is treated
                    // as epoch milliseconds. A value earlier than now marks the policy as expired.
                    String time = guaranteeSlip.optString("slipDateSecond");
                    long curTime = System.currentTimeMillis();
                    //是否过期
                    if (curTime > Long.parseLong(time)) {
                        isGuoQi =  true;
                    }
                    
                    //商业险
                     insurDetailArray = guaranteeSlip.optJSONArray("guaranteeSilpInsureDTO");
                     int size = insurDetailArray.length();
                     for (int i = 0; i < size; i++) {
                         objTemp = insurDetailArray.optJSONObject(i);
                         itemEntity = new InsurancePolicyEntity().new InsuranceDetail();
                         itemEntity.setSecurityDetail(objTemp.optString("insureDuty"));
                         itemEntity.setInsured(objTemp.optString("insureMoney"));
                         itemEntity.setRealPremiums(objTemp.optString("actualPremium"));
                         insurList.add(itemEntity);
                         // Only an exact duty-name match is captured; if several items match, the
                         // last one wins.
                         if(objTemp.optString("insureDuty").equals("车辆损失险")){
                             cheSunXian = objTemp.optString("insureMoney");
                             LogUtil.i("sun", "车辆损失险---  "+cheSunXian);
                         }
                        }
                     
                     String carNo = guaranteeSlip.optString("carNo");
                     
                     //是否是新车牌
                     if (carNo.contains("*")) {
                         oldCarNo = carNo;
                         isNewCar = true;
                     }
                     
                     String carType = guaranteeSlip.optString("carType");
                     String slipDate = guaranteeSlip.optString("slipDate");
                     String vehicleNo = guaranteeSlip.optString("vehicleNo");
                     String insureTotalMoney = guaranteeSlip.optString("insureTotalMoney");
                   entity.setInsurDetailList(insurList);
                   entity.setInsurancePolicyNo(pilicyNo);
                   entity.setLicensePlateNo(carNo);
                   entity.setCarType(carType);
                   
                 //日期里"^"变成"~" 显示
                   slipDate = slipDate.replace("^", "~");
                   entity.setPeriodOfInsuranceStr(slipDate);
                   entity.setVehicleNo(vehicleNo);
                   entity.setInsureTotalMoney(insureTotalMoney);
                }
                
              //交强险
                JSONObject objTra = object.optJSONObject("guaranteeTraSlip");
                // The compulsory block fills the second list and the fee breakdown; its plate,
                // type, period and vehicle number replace the commercial ones.
                if (objTra != null) {
                     insurDetailArray = objTra.optJSONArray("guaranteeSilpInsureDTO");
                    String totolMoney = objTra.optString("insureTotalMoney");
                    int size = insurDetailArray.length();
                    for (int i = 0; i < size; i++) {
                        objTemp = insurDetailArray.optJSONObject(i);
                        itemEntity = new InsurancePolicyEntity().new InsuranceDetail();
                        itemEntity.setSecurityDetail(objTemp.optString("insureDuty"));
                        itemEntity.setInsured(objTemp.optString("insureMoney"));
                        itemEntity.setRealPremiums(objTemp.optString("actualPremium"));
                        insurTraList.add(itemEntity);
                       }
                    
                    // Adds the three fees as doubles for the "合计代缴" footer. For example,
                    // currentYearPay "950", lastYearPay "0" and delayPayMoney "0" give 950.0,
                    // stored as "950.0" by String.valueOf.
                    double totMoney = 0;
                    itemEntity = new InsurancePolicyEntity().new InsuranceDetail();
                    itemEntity.setSecurityDetail("当年应缴");
                    String money0 = objTra.optString("currentYearPay");
                    itemEntity.setRealPremiums(money0);
                    totMoney +=  Double.parseDouble(money0);
                    insurTra2List.add(itemEntity);
                    
                    itemEntity = new InsurancePolicyEntity().new InsuranceDetail();
                    itemEntity.setSecurityDetail("往年补缴");
                    String money1 = objTra.optString("lastYearPay");
                    itemEntity.setRealPremiums(money1);
                    totMoney +=  Double.parseDouble(money1);
                    insurTra2List.add(itemEntity);
                    
                    itemEntity = new InsurancePolicyEntity().new InsuranceDetail();
                    itemEntity.setSecurityDetail("滞纳金");
                    String money2 = objTra.optString("delayPayMoney");
                    itemEntity.setRealPremiums(money2);
                    totMoney +=  Double.parseDouble(money2);
                    insurTra2List.add(itemEntity);
                    
                   String carNo = objTra.optString("carNo");
                   //是否是新车牌
                   if (carNo.contains("*")) {
                       oldCarNo = carNo;
                       isNewCar = true;
                   }
                   
                   String carType = objTra.optString("carType");
                   String slipDate = objTra.optString("slipDate");
                   String vehicleNo = objTra.optString("vehicleNo");
                   
                 entity.setLicensePlateNo(carNo);
                 entity.setCarType(carType);
                 
                 //日期里"^"变成"~" 显示
                 slipDate = slipDate.replace("^", "~");
                 entity.setPeriodOfInsuranceStr(slipDate);
                 entity.setVehicleNo(vehicleNo);
                 entity.setInsureTotalMoney2(totolMoney);
                 entity.setInsureTotalMoney3(String.valueOf(totMoney));
                 entity.setInsurDetail2List(insurTraList);
                 entity.setInsurDetail3List(insurTra2List);
              }
                
            }
            
            // Posted even when the reply held neither block, so the view build runs with whatever
            // the entity already holds.
            Message msg =  mHandler.obtainMessage();
            msg.what = 0;
            mHandler.sendMessage(msg);
            
        } catch (JSONException e) {
            LogUtil.i("sun", "JSONException  -----   "+e.getMessage()+e.toString());
            e.printStackTrace();
            mHandler.sendMessage(mHandler.obtainMessage(1, ""));
        }
        
    }

    /**
     * 显示商业险列表
     */
    private void showShangyeView() {
            baodan_detail_view_shangyexian.setVisibility(View.VISIBLE);
            baodan_detail_view_jiaoqiangxian.setVisibility(View.GONE);
            
            baodan_detail_lin_shangye.setVisibility(View.VISIBLE);
            baodan_detail_lin_jiaoqiang.setVisibility(View.GONE);
            
            text_show_shangye.setTextColor(Color.parseColor("#ff8732"));
            text_show_jiaoqiang.setTextColor(Color.parseColor("#828284"));
            
            // Before the reply arrives this field is still unset, so the number shows empty until
            // expandInsurView writes it.
            baodan_detail_baopdanno.setText(policyNoShangye);
            
            // Switching back to the commercial tab shows the linked-policy text under the same
            // rule as expandInsurView, except that it never hides it.
            if (!isGuoQi && stage== 1) {
                baodan_detail_text_jiaqiangbaozhang.setVisibility(View.VISIBLE);
            }
    }
    
    /**
     * 显示交强险列表
     */
    private void showJiaoqiangView() {
        baodan_detail_view_shangyexian.setVisibility(View.GONE);
        baodan_detail_view_jiaoqiangxian.setVisibility(View.VISIBLE);
        
        baodan_detail_lin_shangye.setVisibility(View.GONE);
        baodan_detail_lin_jiaoqiang.setVisibility(View.VISIBLE);
        
        text_show_shangye.setTextColor(Color.parseColor("#828284"));
        text_show_jiaoqiang.setTextColor(Color.parseColor("#ff8732"));
        
        // The compulsory tab always hides the linked-policy text and shows the "C51" number.
        baodan_detail_baopdanno.setText(policyNoJiaoQiang);
        baodan_detail_text_jiaqiangbaozhang.setVisibility(View.GONE);
    }
    
    /**
     * Kept as a field so the confirm listener can read the edited text from the same dialog.
     */
    private AlertDialog mAlertDialog; 
    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
		case R.id.bandan_detail_modify_chepai:
		    //弹出修改车牌对话框
		    mAlertDialog = new AlertDialog(mContext);
            mAlertDialog.setTitle("修改车牌");
            mAlertDialog.setCanNotCancel(true);
            mAlertDialog.setEditShow(true);
            mAlertDialog.setEditMessage(oldCarNo);
            mAlertDialog.setBtn1Text("取消");
            mAlertDialog.getEditObject().setTransformationMethod(new AllCapTransformationMethod());
            mAlertDialog.setBtn1ClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mAlertDialog.setBtn2Visible(true);
            mAlertDialog.setBtn2Text("确定");
            mAlertDialog.setBtn2ClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newCarNo = mAlertDialog.getEditMessage();
                    // An unchanged plate sends nothing. Otherwise the commercial policy number,
                    // the new plate and the old plate are sent, and the reply goes to
                    // onUpdateCarNoListener.
                    if (!newCarNo.equals(oldCarNo)) {
                        MessageDialogUtil.showLoadingDialog(mContext, null,false);
                        action.doUpdateCarNo(policyNoShangye, newCarNo , oldCarNo);
                    }
                    
                    
                        
                }
            });

            mAlertDialog.show();
			break;
		case R.id.baodan_detail_text_jiaqiangbaozhang:
			//点击关联保单页面
		    Intent intent = new Intent(mContext, MyEnhanceInsuranceActivity.class);
		    // The target screen receives the commercial policy number, the plan code and the
		    // vehicle-damage insured amount captured while parsing.
		    intent.putExtra("policyNo", policyNoShangye);
		    intent.putExtra("planCode", planCode);
		    intent.putExtra("cheSunXian", cheSunXian);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		
		case R.id.btn_shangye:
		    showShangyeView();
			break;
			
		case R.id.btn_jiaoqiang:
		    showJiaoqiangView();
			break;
		default:
			break;
		}
    }
    /**
     * Posts "error_msg" if it is non-empty, otherwise "policyNoResult", as message 1 for a toast.
     * The plate shown on screen is not changed here.
     */
    @Override
    public void onUpdateCarNoListener(String resultStr) {
        LogUtil.i("sun", "修改车牌------------"+resultStr);
        try {
            JSONObject object = new JSONObject(resultStr);
            String error = "";
            if (object != null) {
                error = object.optString("error_msg");
                if (error.equals("")) {
                    error = object.optString("policyNoResult");
                }
            }
            
            Message msg =  mHandler.obtainMessage();
            msg.what = 1;
            msg.obj = error;
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
            // A parse failure still posts message 1 so the loading dialog opened on confirm is
            // dismissed.
            mHandler.sendMessage(mHandler.obtainMessage(1, ""));
            
        }
    }

}
