/*
 * Shows a pickable list of bank type codes and names and hands the chosen one back to the screen
 * that opened it. onCreate fills banklst from the local database when it already holds banks.
 * Otherwise it asks the server through ClaimsInfoAction, and onGetAllBankNameListener parses the
 * reply, caches each bank and adds it to banklst. Both paths post message 0, and the handler then
 * binds banklst to the ListView on the main thread. A tap returns the row's code and name with
 * result code 200 and closes the screen.
 */
package com.pingan.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.BankNameInfo;
import com.pingan.carowner.http.action.ClaimsInfoAction;
import com.pingan.carowner.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankNameActivity extends BaseUserActivity implements ClaimsInfoAction.GetAllBankNameListener{

	private ListView bank_lst;
	
	private Context ctx;
	private ClaimsInfoAction claAction;

	/**
	 * Each row is a map whose keys "code" and "name" match the adapter's from-keys; init creates
	 * the list, and either the database or the server reply fills it.
	 */
	private List<Map<String, String>> banklst = null;
	private TextView tv_title;

	/**
	 * Message 0 builds a fresh adapter over the current banklst and attaches the click listener
	 * that returns the picked bank.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				SimpleAdapter sa = new SimpleAdapter(ctx, banklst,
						R.layout.bank_name_item_xml, new String[] { "code",
								"name" },
						new int[] { R.id.tv_bank_code, R.id.tv_bank_name });
				bank_lst.setAdapter(sa);
				bank_lst.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						Intent back = new Intent(BankNameActivity.this,ClaimListDetalActivity.class);
						Bundle b = new Bundle();
						// The position indexes banklst directly because the
						// adapter wraps that same list.
						b.putString("code", banklst.get(position).get("code"));
						b.putString("name", banklst.get(position).get("name"));
						back.putExtra("bundle", b);
						// The starting activity receives result code 200 with a Bundle under
						// "bundle" holding "code" and "name".
						setResult(200, back);
						finish();
					}
					
				});
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bank_name);
		ctx = BankNameActivity.this;
		// init must run before the database branch below, because it creates banklst, which that
		// branch appends to.
		init();
		initAction();

		List<BankNameInfo> binfo = DBHelper.getDatabaseDAO().query(
				BankNameInfo.class);
		// Only a null or empty cache query triggers a server request, so banks cached by an
		// earlier server reply take this branch on later openings.
		if (binfo != null && binfo.size() > 0) {
			Log.v("xx", binfo.size() + " --------->银行个数");
			for (int i = 0; i < binfo.size(); i++) {
				HashMap<String, String> m = new HashMap();
				m.put("code", binfo.get(i).getBankTypeCode());
				m.put("name", binfo.get(i).getBankTypeName());
				banklst.add(m);
				mHandler.sendEmptyMessage(0);
			}
		} else {
			showProgress();
			// The reply arrives in onGetAllBankNameListener, which dismisses the progress shown
			// here.
			claAction.getAllBankName();
		}
	}
	
	/**
	 * action初始化
	 */
	private void initAction() {

		claAction = new ClaimsInfoAction(ctx);
		// Registers this activity for the bank list reply and for the error, HTTP-error and
		// unknown-error callbacks.
		claAction.setGetAllBankName(this);
		claAction.setErrorCodeListener(this);
		claAction.setHttpErrorListener(this);
		claAction.setUnknowErrorListener(this);
	}

	private void init() {
		banklst = new ArrayList();
		bank_lst = (ListView) findViewById(R.id.bank_lst);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("选择银行");
	}
	
	
	@Override
	public void onGetAllBankNameListener(String result) {
		
		dismissProgress();
		
		LogUtil.v("hehe", result + "");

		try {

			JSONObject jo = new JSONObject(result);
			jo.optString("resultMsg");
			jo.optString("chanel");
			jo.optString("resultCode");
			JSONArray ja = jo.optJSONArray("bankList");

			for (int i = 0; i < ja.length(); i++) {
				BankNameInfo bank = new BankNameInfo();
				JSONObject jb = ja.optJSONObject(i);
				String show_priority = jb.optString("show_priority");
				String bankTypeCode = jb.optString("bankTypeCode");
				String max_trade_amount = jb.optString("max_trade_amount");
				String bankTypeName = jb.optString("bankTypeName");
				String bankName = jb.optString("bankName");
				String type = jb.optString("type");
				String bankCode = jb.optString("bankCode");// 银行编号
				bank.setShow_priority(show_priority);
				bank.setBankTypeCode(bankTypeCode);
				bank.setMax_trade_amount(max_trade_amount);
				bank.setBankTypeName(bankTypeName);
				bank.setBankName(bankName);
				bank.setType(type);
				bank.setBankCode(bankCode);
				HashMap<String, String> m = new HashMap();
				m.put("code", bankTypeCode);
				m.put("name", bankTypeName);
				banklst.add(m);
				// Each parsed bank is written to the database so the next opening can skip the
				// network.
				DBHelper.getDatabaseDAO().insert(bank, BankNameInfo.class);
			}

			// Posted once after the loop, so the list is bound with every parsed row present.
			mHandler.sendEmptyMessage(0);

		} catch (Exception e) {
		}

	}

}
