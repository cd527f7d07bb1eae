/*
 * Lets the user set a one-time owner ID: the save button checks the input, and a confirmation
 * dialog then calls dealData, which posts the user's uid and the ID through CommonSetAction. The
 * reply returns through setRightData to the handler under CID_set_carId. On success the handler
 * updates the local tb_owner row, returns result code 102 with the ID to the caller and closes the
 * screen a second later; otherwise it shows an error below the field.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.pingan.carowner.R;
import com.pingan.carowner.common.Constants;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.http.action.ActionConstants;
import com.pingan.carowner.http.action.CommonSetAction;
import com.pingan.carowner.util.ErrorCodeUtils;
import com.pingan.carowner.util.Preferences;
import com.pingan.carowner.util.StringTools;
import com.pingan.carowner.widget.MyToast;
import com.pingan.carowner.widget.dialog.MessageDialogUtil;

import java.util.HashMap;

//车主号设置
public class Home_Me_CarSetActivity extends BaseUserActivity implements ErrorCodeUtils.ErrorCodeListener{
	private TextView tv_title,car_set_tip,car_error_tip;
	private Context context;
	private EditText car_edt;
	private Button save_btn;
	/**
	 * Set from the trimmed input on each save tap and read later by dealData and the reply
	 * handler, so it holds the last value entered.
	 */
	private String car_id;
	CommonSetAction action;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//设置车主号
			case ActionConstants.CID_set_carId:
				String str = (String) msg.obj;
				String resultCode = StringTools.getJson2Str(str, "resultCode");
				// resultCode "1" means saved and "0" means the ID is already taken; any other
				// value is shown as a general failure.
				if(resultCode.equals("1")){
					MyToast m_toast = new MyToast();
					m_toast.showToast(context, "车主号设置成功");
					String uid = Preferences.getInstance(context).getUid();
					// 单引号转义，避免输入破坏SQL语句
					DBHelper.getDatabaseDAO().execSql("update tb_owner set username='"+car_id.replace("'", "''")+"' where aopsId="+uid);
					
					Intent intent = new Intent(context,Home_Me_AccountSet.class);
					intent.putExtra("car_id", car_id);
					// Result 102 carries the new ID back to the calling screen, and finishing
					// waits one second through message 2.
					setResult(102,intent);
					handler.sendEmptyMessageDelayed(2, 1000);
				}else if(resultCode.equals("0")){
					car_error_tip.setText("车主号已存在,请重新设置");
					car_error_tip.setVisibility(View.VISIBLE);
				}else{
					car_error_tip.setText("车主号设置失败,请稍后再试...");
					car_error_tip.setVisibility(View.VISIBLE);
				}
				dismissProgress();
				break;
			case 2:
				finish();
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_carset_layout);
		context = this;
		// 标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.car_name));
		
		car_set_tip = (TextView)findViewById(R.id.car_set_tip);
		car_error_tip = (TextView)findViewById(R.id.car_error_tip);
		save_btn = (Button)findViewById(R.id.save_btn);
		car_edt = (EditText)findViewById(R.id.car_edt);
		AsyncHttpClient client = new AsyncHttpClient();
		action = new CommonSetAction(this,this,client);
		action.setErrorCodeListener(this);
		action.setHttpErrorListener(this);
		action.setUnknowErrorListener(this);
		
		initAction(this);
	}
	
	private void initAction(Context context){
		
		save_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks run in order and stop at the first failure: empty, then the
				// leading-letter check, then a length under six, so an empty entry never reaches
				// the later checks.
				car_id = car_edt.getText().toString().trim();
				if(car_id.equals("")){
					car_error_tip.setText("车主号不能为空");
					car_error_tip.setVisibility(View.VISIBLE);
				}else if(!StringTools.startWith(car_id)){
					car_error_tip.setText("车主号首位必须是字母");
					car_error_tip.setVisibility(View.VISIBLE);
				}else if(car_id.length()<6){
					car_error_tip.setText("车主号至少六位");
					car_error_tip.setVisibility(View.VISIBLE);
				}else{
					car_error_tip.setVisibility(View.GONE);
					String tipMsg = "车主号仅能设置一次，确认设置车主号为["+car_id+"]?";
					// The left button, labelled 确认, sends the request; the right one, 取消, only
					// closes the dialog.
					MessageDialogUtil.showAlertDialog(context, "温馨提示", tipMsg, "确认", "取消");
					MessageDialogUtil.setLeftListener(new MessageDialogUtil.OnLeftListener() {
						
						@Override
						public void onClick() {
							dealData();
						}
					});
					MessageDialogUtil.setRightListener(new MessageDialogUtil.OnRightListener() {
						
						@Override
						public void onClick() {
							MessageDialogUtil.dismissLoadingDialog();
						}
					});
				}
			}
		});
		
	}
	
	@Override
	public void setErrorCode(int state, Object data, int urlId, int connectionId) {
		
	}
	
	private void dealData(){
		String uid = Preferences.getInstance(this).getUid();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("aopsID", uid);
		map.put("username",car_id);
		// The handler's CID_set_carId branch dismisses this spinner once a reply arrives.
		showProgress("提交中,请稍后...");
		action.sendPostRequest(Constants.URL_CarOwnerId_set, map, ActionConstants.CID_set_carId, false);
	}
	
	@Override
	public void setRightData(Object data, int urlId, int connectionId) {
		Message msg = new Message();
		msg.what = connectionId;
		msg.obj = data;
		handler.sendMessage(msg);
	}

}
