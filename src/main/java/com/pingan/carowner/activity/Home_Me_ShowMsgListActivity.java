package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.PhonegapWebViewActivity;
import com.pingan.carowner.R;
import com.pingan.carowner.adapter.MyMessageAdapter;
import com.pingan.carowner.checkbreakrule.BreakRuleLogger;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.db.DBManager;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.entity.MessageDetailBean;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.ClaimsInfoAction;
import com.pingan.carowner.http.action.CommonSetAction;
import com.pingan.carowner.http.action.listener.NetErrorListener;
import com.pingan.carowner.http.action.listener.OnErrorCodeListener;
import com.pingan.carowner.util.DomXMLReader;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.LogUtil;
import com.pingan.carowner.util.NumberConvert;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.util.Tools;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshBase;
import com.pingan.carowner.lib.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home_Me_ShowMsgListActivity extends BaseUserActivity implements ClaimsInfoAction.ClaimListListener ,ErrorCodeUtils.ErrorCodeListener, NetErrorListener, PullToRefreshBase.OnRefreshListener2<ListView>
{
   
    /**
     * Set to this activity in onCreate so that the listeners and the handler can pass it where a
     * Context is needed.
     */
    private Context context;
    private TextView tv_title,tv_msg_detail_title,tv_msg_detail_content,tv_msg_detail_time,tv_msg_detail_button;
    /**
     * Sends the message-list request on pull-down; its results come back through setRightData.
     */
    private CommonSetAction action;
    private PullToRefreshListView showmsg_xlist;
    private MyMessageAdapter adapter;
    /**
     * Public and static, so the same list outlives this activity. init reads its first element for
     * the detail view before this class loads anything.
     */
    public static ArrayList<MessageDetailBean> adapterData = new ArrayList<MessageDetailBean>();
    private List<MessageDetailBean> NewAdapterData = new ArrayList<MessageDetailBean>();
    String aopsId;
   
    /**
     * Message type used in every database query and list request here; it is fixed at 1.
     */
    private int mType =1;
    /**
     * Index of the row whose new-message flag the read result clears; the handler reads it without
     * a bounds check.
     */
    private int clickPosition = 0;
    /**
     * URL of the first message. init reads it to choose the button label, and the click listener
     * reads it to choose the target screen.
     */
    private String msg_url;
    private ClaimsInfoAction claAction;
    /**
     * Report number parsed from a claimsProcess URL on click; convertJsonToObject compares
     * downloaded claims against it.
     */
    String reportNo;
    
    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread and may touch views. msg.what carries the connection id or a local code.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
            // A fresh message list: dealData stores it, then replaces adapterData with the first
            // ten stored rows.
            case ActionConstants.CID_message_list:
                String result = (String)msg.obj;
                dealData(result);
                if(adapterData!=null){
                    adapter.setData(adapterData);
                }
                MessageDialogUtil.dismissLoadingDialog();
                break;
            // Read result: a resultCode of "1" clears the new flag in both the database and the
            // in-memory row.
            case ActionConstants.CID_message_delete:
               
                String readResult = (String)msg.obj;
                aopsId = Preferences.getInstance(context).getUid();
                String resultCode = StringTools.getJson2Str(readResult, "resultCode");
                if(resultCode.equals("1")){
                    // The where clause has only type and user, so every stored message of this
                    // type for this user is marked read, not just the clicked one.
                    DBManager.updateDBValue("tb_msg_detail", "isNewMsg", "0", "type="+mType+" and aopsId="+aopsId);
                    adapterData.get(clickPosition).setNewMsg(0);
                    adapter.notifyDataSetChanged();
                }
                    break;
                
            // Code 1 serves two paths. It is the connection id of the pull-down request, so the
            // server reply lands here. It is also the delayed empty message sent when there is no
            // network, which only ends the refresh animation.
            case 1://下拉
                showmsg_xlist.onRefreshComplete();
                // With no network msg.obj is null, so parsing is skipped and only the animation
                // stops.
                if(Tools.isNetworkAvailable(context)){
                    String newResult = (String)msg.obj;
                    getNewMsgData(newResult);
                }
               
                break;
            // Pull-up paging is served only from the local database, ten rows older than the last
            // shown row, with no network request.
            case 2://上拉
                if(adapterData.size()>0){
                    // Uses the last row's send_time as the cursor. For example, if the last shown
                    // row has time T, the next page is the ten newest rows strictly before T.
                    ArrayList<MessageDetailBean> more = getMoreMsgDetailDB(context,mType,adapterData.get(adapterData.size()-1).getSend_time());
                    Log.e("http", "more="+more);
                    if(more!=null){
                        adapterData.addAll(more);
                    }
                }
                adapter.setData(adapterData);
                adapter.notifyDataSetChanged();
                 showmsg_xlist.onRefreshComplete();   
                
                break;
            // Falls back to the first cached page and drops anything loaded beyond it.
            case -1:
                showmsg_xlist.onRefreshComplete();
                adapterData = getMsgDetailDB(context,mType);
                if(adapterData!=null){
                    adapter.setData(adapterData);
                }
                MessageDialogUtil.dismissLoadingDialog();
                break;
            // Any other what value only hides the progress indicator.
            default: 
                dismissProgress();
                break;
            }
            super.handleMessage(msg);
        };
    };
   
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before init, because init looks up views with findViewById.
        setContentView(R.layout.me_showmsg_detail);
        context = this;
        init();
        // Cached for convertJsonToObject, which tags every downloaded claim with this user id.
        aopsId = Preferences.getInstance(context).getUid();

        initAction();
        super.onCreate(savedInstanceState);
    }
   
    /**
     * Registers this activity for the claims-list reply and for error-code, HTTP and unknown
     * errors on both actions, so all failures reach the base-class handlers below.
     */
    private void initAction()
    {
        claAction = new ClaimsInfoAction(context);
        claAction.setClaimListListener(this);
        claAction.setErrorCodeListener(this);
        claAction.setHttpErrorListener(this);
        claAction.setUnknowErrorListener(this);
        action = new CommonSetAction(context, this);
        action.setErrorCodeListener(this);
        action.setHttpErrorListener(this);
        action.setUnknowErrorListener(this);
    }

    /**
     * Fills the detail views from adapterData's first element and sets the button label from its
     * URL. When the list is empty the views stay as in the layout and no click listener is
     * attached.
     */
    private void init()
    {
        
        tv_title = (TextView)findViewById(R.id.tv_title);
       tv_msg_detail_title = (TextView)findViewById(R.id.tv_msg_detail_title);
       tv_msg_detail_content= (TextView)findViewById(R.id.tv_msg_detail_content);
       tv_msg_detail_time = (TextView)findViewById(R.id.tv_msg_detail_time);
       tv_msg_detail_button=(TextView)findViewById(R.id.tv_msg_detail_button);
       if(adapterData!=null && adapterData.size()>0){
           msg_url=adapterData.get(0).getUrl();
           BreakRuleLogger.log("msg_url-->" + msg_url);
           // Checks run in order and the first substring match wins, so a URL holding both
           // carownerPolicyDetail and claimsProcess is labelled as a policy.
           if (msg_url.contains("carownerPolicyDetail")){//保单详情页
               tv_msg_detail_button.setText("查看保单");
               tv_msg_detail_button.setVisibility(View.VISIBLE);
           
           }else if (msg_url.contains("claimsProcess")){//理赔详情页
               tv_msg_detail_button.setText("查看理赔");
               tv_msg_detail_button.setVisibility(View.VISIBLE);
           
           }else if (msg_url.contains("carownerPolicyList")){
               tv_msg_detail_button.setText("查看保单");
               tv_msg_detail_button.setVisibility(View.VISIBLE);
           
           }else if (msg_url.contains("illegalGuaGuaKa")){
               tv_msg_detail_button.setText("马上处理");
               tv_msg_detail_button.setVisibility(View.VISIBLE);
           
           }else if (msg_url.startsWith("native://")){//native
              
               String nativeUrl = msg_url.substring(9);
               
               try
               {
                   // Entries 0 to 6 of the asset are read by position, so the label for each kind
                   // depends on the order of native_jump.xml.
                   List<Map<String, Object>> nativeList =DomXMLReader.readNativePageXML(getAssets().open("native_jump.xml"));
                   // If the path matches none of the seven names, the button keeps its layout
                   // state. An error reading the asset is swallowed by the empty catch with the
                   // same result.
                   if (nativeUrl.startsWith(nativeList.get(0).get("name") + ""))
                   {
                      tv_msg_detail_button.setText("马上处理");
                      tv_msg_detail_button.setVisibility(View.VISIBLE);
                   }
                   else if (nativeUrl.startsWith(nativeList.get(1).get("name") + ""))
                   {
                       tv_msg_detail_button.setText("马上处理");
                       tv_msg_detail_button.setVisibility(View.VISIBLE);
                   }
                   else if (nativeUrl.startsWith(nativeList.get(2).get("name") + ""))// 车辆认证
                   {
                       tv_msg_detail_button.setText("马上处理");
                       tv_msg_detail_button.setVisibility(View.VISIBLE);
                   }
                   else if (nativeUrl.startsWith(nativeList.get(3).get("name") + ""))
                   {
                       tv_msg_detail_button.setText("查看积分");
                       tv_msg_detail_button.setVisibility(View.VISIBLE);
                   }
                   else if (nativeUrl.startsWith(nativeList.get(4).get("name") + ""))
                   {
                       tv_msg_detail_button.setText("马上处理");
                       tv_msg_detail_button.setVisibility(View.VISIBLE);
                   }
                   else if (nativeUrl.startsWith(nativeList.get(5).get("name") + ""))// 违章消息
                   {
                       tv_msg_detail_button.setText("马上处理");
                       tv_msg_detail_button.setVisibility(View.VISIBLE);
                   }
                   else if (nativeUrl.startsWith(nativeList.get(6).get("name") + ""))// 优惠券提醒
                   {
                       tv_msg_detail_button.setText("查看服务券");
                       tv_msg_detail_button.setVisibility(View.VISIBLE);
                   }
               } catch (Exception e1)
               {
               }
               
           }else{
               
               tv_msg_detail_button.setVisibility(View.GONE);
           }
           String title= adapterData.get(0).getTitle();
           tv_title.setText(title);
           // Contents are rendered as HTML, so tags in the stored text become formatting.
           tv_msg_detail_content.setText(Html.fromHtml(adapterData.get(0).getContents()));
           tv_msg_detail_time.setText(adapterData.get(0).getSend_time());
           // The listener reads the msg_url field when clicked, not a copy made here.
           tv_msg_detail_button.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                TalkingdataCommon.addTalkData(context,"我的详细消息跳转","我的详细消息跳转",null);
                // Web links are checked again in the same order as the label logic, so the label
                // and the target stay in step.
                if (msg_url.startsWith("web://")) {
                    if(msg_url.contains("carownerPolicyDetail")){
                        Log.i("sun", "保单助手---------跳入 保单明细");
                        int firstEquals = msg_url.indexOf("=");
                        int firstAmpersand = msg_url.indexOf("&");
                        int lastEquals = msg_url.lastIndexOf("=");
                        String policyNo = msg_url.substring(firstEquals + 1, firstAmpersand);
                        String planCode = msg_url.substring(lastEquals + 1);
                        if (policyNo != null && planCode != null) {
                            Intent intent = new Intent(context,
                                    MyInsurancePolicyDetailActivity.class);
                            intent.putExtra("applyPolicyNo",policyNo);
                            intent.putExtra("planCode", planCode);
                            // C01 sends comeflag 0 and C51 sends 1; any other plan code sends no
                            // comeflag extra.
                            if(planCode.equals("C01")){
                                intent.putExtra("comeflag", 0);
                            }else if(planCode.equals("C51")){
                                intent.putExtra("comeflag", 1);
                            }
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_left_in,
                                    R.anim.slide_left_out);
                        }

                    }else if(msg_url.contains("illegalGuaGuaKa")){
                        // The message URL is not used here; a fixed page under Constants.HOST is
                        // opened instead.
                        String linkurl = Constants.HOST
                                + "automobile/illegalGuaGuaKa.html";
                        Tools.skipActiveDetails(Home_Me_ShowMsgListActivity.this, linkurl, "");
                    }
                    else if(msg_url.contains("claimsProcess")){
                        int firstEquals = msg_url.indexOf("=");
                        int firstAmpersand = msg_url.indexOf("&");
                        int lastEquals = msg_url.lastIndexOf("=");
                        // Takes the value after the first '=' up to the first '&', or to the end
                        // when no '&' follows. For example, "…?reportNo=R9" gives "R9".
                        reportNo = firstAmpersand > firstEquals ? msg_url.substring(firstEquals + 1, firstAmpersand) : msg_url.substring(firstEquals + 1);
                        LogUtil.v("hehe", "reportNo=--------->    "+reportNo);
                        // 转义单引号，避免报案号破坏查询条件
                        List<ClaimsInfo> lst = DBHelper.getDatabaseDAO().query("reportId='"+reportNo.replace("'", "''")+"'", ClaimsInfo.class);
                        
                        // A locally cached claim opens at once; otherwise the whole claims list is
                        // fetched and the reply goes to onClaimListListener, which opens the claim
                        // that matches reportNo.
                        if(lst != null && lst.size() > 0){
                            TalkingdataCommon.addTalkData(Home_Me_ShowMsgListActivity.this, "进入办理赔详情", "进入办理赔详情", null);
                            Intent goclaim = new Intent(context, ClaimListDetalActivity.class);
                            goclaim.putExtra("claimNode", lst.get(0));
                            startActivity(goclaim);
                            overridePendingTransition(R.anim.slide_left_in,
                                    R.anim.slide_left_out);
                        }else{
                            showProgress();
                            claAction.doClaimsList();
                        }
                        
                    }
                    else if(msg_url.contains("carownerPolicyList")){

                        startActivity(new Intent(context, MyInsurancePolicyListActivity.class));
                        overridePendingTransition(R.anim.slide_left_in,
                                R.anim.slide_left_out);
                    
                }else{
                
                    startActivity(new Intent(context, PhonegapWebViewActivity.class)
                    .putExtra("WEBVIEW_URL", msg_url.substring(6)));
                    overridePendingTransition(R.anim.slide_left_in,
                            R.anim.slide_left_out);
                   
                }}else if(msg_url.startsWith("native://")){
                    // The asset is re-read on every click. Class.forName, an unknown class, a
                    // short list or a missing asset all end in the catch below, which only prints
                    // the stack trace.
                    try
                    {
                        List<Map<String, Object>> nativeList =DomXMLReader.readNativePageXML(getAssets().open("native_jump.xml"));
                        // Entries are tried in asset order, and the first entry whose name
                        // prefixes the path decides the target.
                        for (int i = 0; i < nativeList.size(); i++)
                        {
                            String nativeUrl = msg_url.substring(9);
                            Log.e("http", "name="+nativeUrl);
                            if (nativeUrl.startsWith(nativeList.get(i).get("name")+""))
                            {
                                // Once some entry i matches, entries 2, 4, 5 and 6 are tested by
                                // name again, so these four get special handling whatever index
                                // matched.
                                if (nativeUrl.startsWith(nativeList.get(2).get("name") + ""))// 车辆认证
                                {
                                    // A user flagged "Y" is sent to the success page; anyone else
                                    // goes to the verification screen with the MSG_VAIFY extra.
                                    if (Preferences.getInstance(context).getUserVanify()
                                            .equals("Y"))
                                    {
                                        startActivity(new Intent(context, Register_CarVarify_success.class));
                                        overridePendingTransition(R.anim.slide_left_in,
                                                R.anim.slide_left_out);
                                    }
                                    else
                                    {
                                        startActivity(new Intent(context, Register_CarVarify.class)
                                                .putExtra(Constants.MSG_VAIFY, "yes"));
                                        overridePendingTransition(R.anim.slide_left_in,
                                                R.anim.slide_left_out);
                                    }
                                }
                                else if (nativeUrl.startsWith(nativeList.get(4).get("name") + ""))
                                {
                                    // Opens entry 4's class only when the send-points preference
                                    // is not "Y"; otherwise the click does nothing.
                                    if (!Preferences.getInstance(context).getSendPoints()
                                            .equals("Y"))
                                    {
                                        startActivity(new Intent(context,Class.forName((String) nativeList.get(4).get("native"))));
                                        overridePendingTransition(R.anim.slide_left_in,
                                                R.anim.slide_left_out);
                                    }
                                }
                                else if(nativeUrl.startsWith(nativeList.get(5).get("name")+""))
                                {
                                    LogUtil.v("aaa", "违章消息");
                                    String str_info = msg_url.substring(msg_url.indexOf("?")+1);
                                    LogUtil.v("aaa", Class.forName((String) nativeList.get(5).get("native"))+"");
                                    startActivity(new Intent(context,Class.forName((String) nativeList.get(5).get("native")))
                                    .putExtra("order_info", str_info));
                                    overridePendingTransition(R.anim.slide_left_in,
                                            R.anim.slide_left_out);
                                }
                                else if(nativeUrl.startsWith(nativeList.get(6).get("name")+""))
                                {
                                    LogUtil.v("aaa", "优惠券消息");
                                  // The status is found by substring search: "status=0" gives "0",
                                  // else "status=2" gives "2", and anything else, including no
                                  // status at all, gives "1".
                                  int statusIndex = msg_url.indexOf("status=");
                                  int status0Index = msg_url.indexOf("status=0");
                                  int status2Index = msg_url.indexOf("status=2");
                                  String status ;
                                  if (status0Index >= 0) {
                                      status = "0";
                                  }else if (status2Index >= 0) {
                                      status = "2";
                                  }else {
                                      status = "1";
                                  }
                                  int firstEquals = msg_url.indexOf("=");
                                  int firstAmpersand = msg_url.indexOf("&");
                                  String serviceItemId = "";
                                  if (firstAmpersand > firstEquals && firstEquals > 0) {
                                      serviceItemId = msg_url.substring(firstEquals+1, firstAmpersand);
                                  }
                                  // Status "0" opens the service list for that item, "1" opens the
                                  // used-coupon list, and "2" opens the free-coupon screen; each
                                  // is tagged as coming from a message.
                                  if (serviceItemId != null && status.equals("0")) {
                                      Intent intent = new Intent(context, FreeServiceListActivity.class);
                                      intent.putExtra("serviceId", serviceItemId);
                                      intent.putExtra("from", "msg");
                                      intent.putExtra("serviceName", "");
                                      startActivity(intent);
                                  }else if (status.equals("1")) {
                                      Intent intent = new Intent(context, UserdCouponListActivity.class);
                                      intent.putExtra("from", "msg");
                                      startActivity(intent);
                                  }else if (status.equals("2")) {
                                      Intent intent = new Intent(context, FreeCouponActivity.class);
                                      intent.putExtra("from", "msg");
                                      startActivity(intent);
                                  }
                                  overridePendingTransition(R.anim.slide_left_in,
                                          R.anim.slide_left_out);
                                }
                                else
                                {
                                    // Any other matched entry opens the class named by its
                                    // "native" value with no extras.
                                    startActivity(new Intent(context,Class.forName((String) nativeList.get(i).get("native"))));
                                    overridePendingTransition(R.anim.slide_left_in,
                                            R.anim.slide_left_out);
                                }
                                // Stops after the first matching entry, so later entries with
                                // overlapping names are never opened.
                                return;
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
               
            }
        });
       }
       
       
    }

    @Override
    public void setErrorCode(int state, Object data, int urlId, int connectionId)
    {
   
    }
    
    @Override
    public void setRightData(Object data, int urlId, int connectionId)
    {
        // Turns the reply into a handler message whose what is the connection id. This lets one
        // switch handle every request, and views are then updated on the handler's thread.
        Message m = new Message();
        m.what = connectionId;
        m.obj = data;
        handler.sendMessage(m);
    }
    /**
     * Malformed JSON is logged and skipped, and a missing or empty resultStr inserts nothing. The
     * first stored page is re-read either way, so the list still shows cached rows.
     */
    public void dealData(String result){
        try
        {
                JSONObject jObj = new JSONObject(result);
                if(jObj !=null && jObj.optJSONArray("resultStr")!=null && jObj.optJSONArray("resultStr").length()!=0){
                    JSONArray jArray = (JSONArray) jObj.opt("resultStr");
                    insertMsgDetailData(context,jArray);
                }
            
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Reassigns the static list, so other holders of the old reference see no change.
        adapterData = getMsgDetailDB(context,mType);
    }
    /**
     * Handles the pull-down reply: it stores the new rows, then puts in front only those newer
     * than the row now shown first.
     */
    public void getNewMsgData(String result){
       
        try
        {
            JSONObject jObj = new JSONObject(result);
            if(jObj !=null && jObj.optJSONArray("resultStr")!=null && jObj.optJSONArray("resultStr").length()!=0){
                JSONArray jArray = (JSONArray) jObj.opt("resultStr");
                insertMsgDetailData(context,jArray);
            }
            
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // With an empty list there is no newest time to compare against, so nothing is added; the
        // stored rows appear only after a later full reload.
        if(adapterData!=null && adapterData.size()!=0){
            String aopsId = Preferences.getInstance(context).getUid();
            // Rows newer than the newest shown row are put in front of adapterData, newest first.
            ArrayList<MessageDetailBean> msgList = DBHelper.getDatabaseDAO().query("aopsId="+aopsId+" and type="+mType +" and send_time > '"+ escapeSqlLiteral(adapterData.get(0).getSend_time())+"' order by send_time desc",
                    MessageDetailBean.class);
            if(msgList != null){
                adapterData.addAll(0, msgList);
                adapter.setData(adapterData);
            }
           
        }
    }
   
    /**
     * "limit 0,10" means offset 0 and count 10, giving the ten newest messages of this type for
     * the current user.
     */
    public ArrayList<MessageDetailBean> getMsgDetailDB(Context context,int type){
        String aopsId = Preferences.getInstance(context).getUid();
        return DBHelper.getDatabaseDAO().query("aopsId="+aopsId+" and type="+type+" order by send_time desc limit 0,10", MessageDetailBean.class);
    }
    
    /**
     * Keyset paging on send_time. Rows whose time equals lastDate are excluded along with newer
     * ones, so rows sharing the last shown time are not returned on the next page.
     */
    public ArrayList<MessageDetailBean> getMoreMsgDetailDB(Context context,int type,String lastDate){
        String aopsId = Preferences.getInstance(context).getUid();
        Log.e("http", "lastDate="+lastDate);
        return DBHelper.getDatabaseDAO().query("aopsId="+aopsId+" and type="+type+" and send_time < '" +escapeSqlLiteral(lastDate)+"'" +" order by send_time desc limit 0,10"
                , MessageDetailBean.class);
    }

    /**
     * Doubles each single quote so the value stays one SQL string literal; for example, O'Brien
     * becomes O''Brien. Null returns null, which concatenation turns into the text null.
     */
    private static String escapeSqlLiteral(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }
    /**
     * Writes one database row per element of the server array, all tagged with the current user
     * id.
     */
    public void insertMsgDetailData(Context context,JSONArray jArray){
        String aopsId = Preferences.getInstance(context).getUid();
       DBHelper.getDatabaseDAO().query("aopsId="+aopsId,MessageDetailBean.class);
            // A null array simply skips the loop. Missing string fields become "", a missing type
            // becomes 0 and a missing page becomes 1.
            for (int i = 0; jArray!=null && i < jArray.length(); i++)
            {
                MessageDetailBean msgBean = new MessageDetailBean();
                JSONObject itemObj = jArray.optJSONObject(i);
                String date = itemObj.optString("messageDate","");
                String title = itemObj.optString("messageTitle","");
                String contents = itemObj.optString("messageContent","");
                String messageUrl = itemObj.optString("messageUrl","");
                String messageUrlParams = itemObj.optString("messageUrlParams","");
                String messageStatus = itemObj.optString("messageStatus","");
                int messageType = itemObj.optInt("messageType",0);
                int page = itemObj.optInt("page",1);
                String id = itemObj.optString("messageId","");
                 
                msgBean.setId(id);
                msgBean.setAopsId(aopsId);
                msgBean.setSend_time(date);
                msgBean.setTitle(title);
                // The server's messageStatus text becomes the stored new-message flag that the
                // list shows and that the read result later clears.
                msgBean.setNewMsg(NumberConvert.stringToInt(messageStatus));
                msgBean.setContents(contents);
                Log.e("http", "id="+msgBean.getId()+"contents="+contents);
                msgBean.setType(messageType);
                if(messageUrlParams.equals("null") || messageUrlParams.trim().equals("")){
                    msgBean.setUrl(messageUrl);
                }else{
                    msgBean.setUrl(messageUrl+"?"+messageUrlParams);
                }
                // The page number is stored as text.
                msgBean.setPage(page+"");
                DBHelper.getDatabaseDAO().insert(msgBean, MessageDetailBean.class);
            }
    }
    /**
     * This and the next two error hooks defer wholly to the base class, so errors from both
     * actions are handled there.
     */
    @Override
    public void onHttpErrorListener(int connectionId)
    {
        super.onHttpErrorListener(connectionId);
       
    }
    @Override
    public void onErrorCodeListener(OnErrorCodeListener.ErrorCode errorCode)
    {
        super.onErrorCodeListener(errorCode);
    }
    
    @Override
    public void onUnknowErrorListener(int connectionId)
    {
        super.onUnknowErrorListener(connectionId);
    }
    
    @Override
    public void onNetAvariableListener()
    {
   
    }

    /**
     * Requests page 1 of this message type. The request uses connection id 1, so its reply reaches
     * the handler's case 1.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        if(Tools.isNetworkAvailable(context)){
            HashMap<String, String> source = new HashMap<String, String>();
            String aopsId = Preferences.getInstance(context).getUid();
            source.put("aopsID", aopsId);
            source.put("messageType", "" + mType);
            source.put("page", "1");
            action.sendPostRequest(Constants.URL_mymsg_list, source, 1, false);
        }else{
            // With no network a delayed local code 1 is posted instead, so the refresh indicator
            // stops after one second.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
        Log.e("http", "pullDownRefresh");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
       
        
        // The one-second delay lets the pull-up animation show before the handler reads the next
        // database page.
        handler.sendEmptyMessageDelayed(2, 1000);
        Log.e("http", "pullUpRefresh");
       
    }

    /**
     * Handles the claims-list reply started by a claim click. optString gives "" for a missing
     * error_msg, so only a reply without an error message is stored.
     */
    @Override
    public void onClaimListListener(String result)
    {
        dismissProgress();
        List<String> chepaiList = new ArrayList<String>();
        try 
        {
            JSONObject object = new JSONObject(result);
            if(object !=null && object.optString("error_msg").equals("")){
                
                JSONObject objectClaimsInfo = object.optJSONObject("claimList");
                if(objectClaimsInfo != null){
                    chepaiList.clear();
                    // Each key of claimList names a group of claims (its plate, per the field
                    // comments below) and maps to an array that convertJsonToObject walks.
                    Iterator<String> iter = objectClaimsInfo.keys();
                    while (iter.hasNext())
                    {
                        String chepaiStr = iter.next();
                        chepaiList.add(chepaiStr);
                    }
                    convertJsonToObject(objectClaimsInfo, chepaiList);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 将json转换到理赔数据库内
     * @throws JSONException
     */
    private void convertJsonToObject(JSONObject objectCarInfo,List<String> chepaiList) throws JSONException
    {
        // Stores every downloaded claim under the current user. If one claim's report number
        // equals reportNo, its detail screen is opened after the last group has been walked.
        ClaimsInfo clickedClaim = null;
        int size = chepaiList.size();
        for (int i = 0; i < size; i++)
        {
            // A key whose value is not an array is skipped, but the index check below still runs
            // for it.
            JSONArray array = objectCarInfo.optJSONArray(chepaiList.get(i).toString());
            if(array!=null){
                int arraySize = array.length();
                for (int j = 0; j < arraySize; j++)
                {
                    ClaimsInfo cinfo = new ClaimsInfo();
                    JSONObject jo = array.optJSONObject(j);
                    cinfo.setCarNo(jo.optString("carMark"));//车牌
                    cinfo.setReportTime(jo.optString("reportDate"));//报案时间
                    // reportDate fills both time fields, and below, reportId fills both
                    // report-number fields; the comparison with reportNo uses the second
                    // report-number field.
                    cinfo.setBbx_time(jo.optString("reportDate"));//报案时间
                    cinfo.setDss_time(jo.optString("estimateEndTime"));//定损时间
                    cinfo.setCaseStatus(jo.optString("caseStatus"));//案件状态
                    
                    cinfo.setDamagePlace(jo.optString("damagePlace"));//事故地点
                    cinfo.setIsSurveyPort(jo.optString("isSurveyPort"));//是否现场勘查
                    cinfo.setReportId(jo.optString("reportId"));//报案号
                    cinfo.setInputInsuredInfo(jo.optString("inputInsuredInfo"));//是否需要上传权证信息
                    
                    cinfo.setBbx_reportNo(jo.optString("reportId"));//报案号
                    cinfo.setKxc_name(jo.optString("surveyRealName"));//勘查师姓名
                    cinfo.setKxc_phone(jo.optString("surveyMobile"));//勘查师电话
                    cinfo.setJzl_time(jo.optString("endCaseTime"));//结案时间
                    
                    cinfo.setPayName(jo.optString("insuredName"));//被保险人
                    cinfo.setHadPayAmount(jo.optString("hadPayAmount"));//已赔付金额
                    cinfo.setEndPayTime(jo.optString("endPayTime"));//赔付结案时间
                    
                    cinfo.setDepartmentCode(jo.optString("departmentCode"));
                    cinfo.setPolicyNo(jo.optString("policyNo"));//保单号
                    
                    cinfo.setAccidentType(jo.optString("accidentType"));//事故类型
                    
                    cinfo.setEstimateUserMobile(jo.optString("estimateUserMobile"));//定损员手机号
                    cinfo.setSurveyEndTime(jo.optString("surveyEndTime"));//勘查结束时间
                    cinfo.setEstimateRealName(jo.optString("estimateRealName"));//定损员姓名
                    cinfo.setAopsId(aopsId);
                    
                    DBHelper.getDatabaseDAO().insert(cinfo, ClaimsInfo.class);
                    LogUtil.i("sun", cinfo.getCarNo()+"   ---->    "+cinfo.getReportTime()+"  ee  "+cinfo.getIsSurveyPort());
                    // If several claims share the report number, the last one read is the one that
                    // opens.
                    if(reportNo != null && reportNo.equals(cinfo.getBbx_reportNo())){
                        clickedClaim = cinfo;
                    }
                    
                }
            }
            // The opening is deferred to the last group so all claims are stored first. When no
            // claim matches, nothing opens and only the database is updated.
            if(i==size -1 && clickedClaim != null){
                TalkingdataCommon.addTalkData(Home_Me_ShowMsgListActivity.this, "进入办理赔详情", "进入办理赔详情", null);
                Intent goclaim = new Intent(context, ClaimListDetalActivity.class);
                goclaim.putExtra("claimNode", clickedClaim);
                startActivity(goclaim);
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_left_out);
            }
            
        }
    }
    
   
}
