/*
 * Shows the waiting screen for a claim under damage assessment and routes the user according to
 * the case status. onCreate binds views, resolves reportNo and caseStatus from the intent, a
 * stored report number or the ClaimsInfo, then requests the current status through
 * ClaimStatusCallback. showWorkStatus and openReuploadPhotos parse JSON replies, either updating
 * the text or opening ClaimsRetockPicturesActivity. onResume reads the newest stored claim for the
 * report and retitles the screen from its status; when the static pendingRefresh flag is true, the
 * assessing state is saved first and the flag is cleared. The back button goes home or fetches
 * re-upload details, depending on the status.
 */
package com.pingan.carowner.autoclaim.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.autoclaim.util.CaseIdProvider;
import com.pingan.carowner.autoclaim.view.ClaimProgressView;
import com.pingan.carowner.entity.ClaimsInfo;
import com.pingan.carowner.lib.db.DatabaseManager;
import com.pingan.carowner.lib.net.request.RequestManager;
import com.pingan.carowner.lib.util.AppConfig;
import com.pingan.carowner.lib.util.ClickUtil;
import com.pingan.carowner.lib.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitAssessDamageActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    private TextView adviceView;
    private TextView descView;
    private TextView titleView;
    private String reportNo, caseStatus;
    private ClaimsInfo claimInfo;
    private TextView desc2View;
    /**
     * Static, set by start and read by onBackPressed, so the last launch decides for whichever
     * instance is showing.
     */
    private static boolean fromClaimList;
    /**
     * When true at onResume, the assessing status is saved to the claim and shown, then the flag
     * is cleared.
     */
    public static boolean pendingRefresh = false;
    String logTag = "WaitAssessDamageActivity";
    
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        adviceView = (TextView) findViewById(R.id.wait_assess_damage_advice);
        backButton = (Button) findViewById(R.id.wait_assess_damage_back);
        descView = (TextView) findViewById(R.id.wait_assess_damage_desc);
        desc2View = (TextView) findViewById(R.id.wait_assess_damage_desc2);
    }
    
    public static void start(Activity activity, String reportNo,
			String caseStatus, ClaimsInfo claimInfo, boolean fromClaimList) {
    	WaitAssessDamageActivity.fromClaimList = fromClaimList;
		Intent intent = new Intent(activity, WaitAssessDamageActivity.class);
		intent.putExtra("reportNo", reportNo);
		intent.putExtra("claimNode", claimInfo);
		intent.putExtra("caseStatus", caseStatus);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
    
    /**
     * Expects JSON with at_work and time_section; a parse failure is only logged and the screen is
     * left as it is.
     */
    final void showWorkStatus(final String desc){
    	try {
            JSONObject object = new JSONObject(desc);
            String show =  object.optString("at_work");
            String desc2 = object.optString("time_section");
            showAtWorkState(show,desc2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private void showAtWorkState(String show,String desc2){
    	// optString gives "" for a missing key, so only an explicit "Y" or "N" changes the screen;
    	// any other value leaves it unchanged.
    	if("Y".equals(show)){
    		descView.setText("工作人员正在为您定损，大约需要10分钟");
    		backButton.setText("返回首页等消息");
    		desc2View.setVisibility(View.VISIBLE);
    	}else if("N".equals(show)){
    		descView.setText(desc2);
    		backButton.setText("我知道了");
    		desc2View.setVisibility(View.GONE);
        }
    }
    
    private void initData() {
        claimInfo = (ClaimsInfo) getIntent().getSerializableExtra("claimNode");
        reportNo = getIntent().getStringExtra("reportNo");
        // The report number falls back from the intent to CaseIdProvider and then to the claim's
        // report id, in that order.
        if (TextUtils.isEmpty(reportNo)) {
            reportNo = CaseIdProvider.getReportNo();
        }
        if (claimInfo != null) {
        	// A status stored on the claim takes precedence; the intent's caseStatus is used only
        	// when the claim has none.
        	caseStatus = claimInfo.getAutoClaimStatus();
            if (TextUtils.isEmpty(reportNo)) {
                reportNo = claimInfo.getReportId();
            }
        }
        if (TextUtils.isEmpty(caseStatus)) {
            caseStatus = getIntent().getStringExtra("caseStatus");
        }
        
        // Only these two statuses change the title and button; any other status keeps the layout's
        // defaults.
        if ("phase_wait_damage_detail".equals(caseStatus)) {
            //等待定损，返回首页等消息
        	//定损中
            titleView.setText("定损中");
            backButton.setText("返回首页等消息");
        }
        if ("phase_reupload_photo".equals(caseStatus)) {
            //补传图片
        	titleView.setText("补传图片");
            backButton.setText("补传图片");
        }
        
        ClaimProgressView progressView = (ClaimProgressView) findViewById(R.id.claim_agree_end_title1);
        int auditProgress = 3;
        progressView.setProgress(auditProgress);
        
        SpannableString telStr = new SpannableString("4001234567 ");
        SpannableString fixedStr = new SpannableString("如有问题,可联系工作人员：");
        // The clickable span covers the whole number string including its trailing space; the
        // extension appended after it is plain text.
        telStr.setSpan(new PhoneClickSpan(this), 0, "4001234567 ".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        adviceView.append(fixedStr);
        adviceView.append(telStr);
        adviceView.append("-2-1");
        // The movement method lets the span receive taps, and the transparent highlight hides the
        // tap colour.
        adviceView.setHighlightColor(Color.TRANSPARENT);
        adviceView.setMovementMethod(LinkMovementMethod.getInstance());
        
    }
    final void openReuploadPhotos(final String desc){
    	try {
            JSONObject object = new JSONObject(desc);
            String picStr =  object.optString("case_id");
            JSONArray type_list = object.optJSONArray("type_list");
            
            LogUtil.log(logTag, "dev ---- SelfClaimAddPic picStr:" + picStr + "--" + type_list);

            String picTypeList = "";
            // Joins type_list with commas, so ["a","b"] gives "a,b"; a missing array leaves the
            // string empty.
            for(int i = 0; type_list != null && i < type_list.length(); i ++){
            	if(i == 0){
            		picTypeList = type_list.getString(i);
            	}else{
            		picTypeList = picTypeList +"," + type_list.getString(i);
            	}
            }
            
            LogUtil.log(logTag, "dev ---- SelfClaimAddPic picStr:" + picStr + "--" + picTypeList);
            ClaimsRetockPicturesActivity.start(this,picStr,picTypeList,claimInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 给控件注册监听器
    
    private void bindListeners() {
        backButton.setOnClickListener(this);
        
    }
    
    private void fetchClaimStatus() {
    	
		RequestManager.getInstance().execute(this,
				new ClaimStatusCallback(this, this, reportNo));
    }
    
    private void fetchReuploadInfo() {
        RequestManager.getInstance().execute(this, new ReuploadCallback(this, this, this.reportNo));
    }
    
    private void goHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }
    
    private void onReuploadClick(){
        fetchReuploadInfo();
    }
    
    @Override
    public void onBackPressed() {
        // Clears the shared claim flag; the home screen is started only when this screen was not
        // opened from the claim list.
        AppConfig.claimFlag = "";
        if (!fromClaimList) {
        	startActivity(new Intent(this, MainActivity.class));
        }
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        case R.id.wait_assess_damage_back:
        	if (!ClickUtil.isFastDoubleClick()){//防止连续点击
        		// phase_make_decision also goes home, though initData sets no title for it.
        		if("phase_wait_damage_detail".equals(caseStatus) ||
						"phase_make_decision".equals(caseStatus)){
    				goHome();
    			}
    			// The two status checks cannot both match, so one click either goes home or
    			// fetches re-upload info, never both.
    			if ("phase_reupload_photo".equals(caseStatus)){
    				onReuploadClick();
    			}
        	}
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_assess_damage);
        
        initViews();
        initData();
        bindListeners();
        //获取当前状态
        fetchClaimStatus();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	if (pendingRefresh) {
            if (claimInfo != null) {
                // The assessing status is written to the database first, so the query below reads
                // it back instead of an older one.
                claimInfo.setAutoClaimStatus("phase_wait_damage_detail");
                DatabaseManager.getInstance().update(claimInfo, ClaimsInfo.class);
            }
            backButton.setText("返回首页等消息");
            titleView.setText("定损中");
            if (claimInfo != null) {
            	caseStatus = claimInfo.getAutoClaimStatus();
            }else{
            	caseStatus = "phase_wait_damage_detail";
            }
            pendingRefresh = false;
        }
        // 转义单引号，避免拼接到查询条件中出错
        String safeReportNo = reportNo == null ? null : reportNo.replace("'", "''");
        // Rows are ordered by reportTime descending, so the first row is the newest record for
        // this report; with no rows the current status is kept.
        ArrayList<ClaimsInfo> queryList = DatabaseManager.getInstance().query("reportId='" + safeReportNo + "'", "reportTime desc", ClaimsInfo.class);
        if(queryList == null || queryList.size() == 0){
        	return;
        }
        caseStatus = queryList.get(0).getAutoClaimStatus();
        if ("phase_wait_damage_detail".equals(caseStatus)) {
        	//等待定损，返回首页等消息
        	//定损中
        	backButton.setText("返回首页等消息");
        	titleView.setText("定损中");
        } else if ("phase_reupload_photo".equals(caseStatus)) {
        	//补传图片
        	titleView.setText("补传图片");
        	backButton.setText("补传图片");
		}
    }
    
}
