/*
 * Lists the insurance policies stored locally for one car. init reads the plate, frame and engine
 * numbers from the launching intent and shows them, then initDate queries Insured rows by car
 * number. Each row is turned into a map of type label, policy number and formatted start and end
 * dates, and a SimpleAdapter binds these maps to the list.
 */
package com.pingan.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.db.DBHelper;
import com.pingan.carowner.entity.Insured;
import com.pingan.carowner.http.action.MyBaseAction;
import com.pingan.carowner.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBaodanActivity extends BaseUserActivity implements android.view.View.OnClickListener {
	private MyBaseAction baseAction;
	private ListView lv;
	private TextView tv_title;
	private TextView tv_baodan_fadongji;
	private TextView tv_baodan_chejia;
	private List<Insured> lst;
	/**
	 * Raw list of row maps given to the adapter, created in init before initDate fills it.
	 */
	private List lstdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_insurance_main);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void initDate(String carNo) {
		Log.v("aaa", carNo + "到这里来了啊啊啊啊啊啊啊啊啊啊");
		// 转义单引号，防止SQL注入
		lst = DBHelper.getDatabaseDAO().query("carNo='" + String.valueOf(carNo).replace("'", "''") + "'", Insured.class);
		// With no rows, no adapter is set and the list stays empty.
		if (lst != null && lst.size() > 0) {
			Log.v("aaa", "保单数据" + lst.size());
			for (int i = 0; i < lst.size(); i++) {
				String baodanType = lst.get(i).getPlanCode();
				String baodanNo = lst.get(i).getPolNo();
				String startTime = lst.get(i).getInsuranceBeginTime();
				String endTime = lst.get(i).getInsuranceEndTime();
				Map m = new HashMap();
				// Plan code C51 is labelled commercial insurance; any other code is labelled
				// compulsory insurance.
				if (baodanType.equals("C51")) {
					m.put("type", "商业险");

				} else {
					m.put("type", "交强险");
				}
				m.put("baodanNo", baodanNo);
				m.put("start", Tools.getDate(startTime));
				m.put("end", Tools.getDate(endTime));
				lstdate.add(m);
			}

			// The keys map in order to the four view ids of each item layout.
			SimpleAdapter sa = new SimpleAdapter(this, lstdate, R.layout.listview_baodan_item, new String[] { "type", "baodanNo", "start", "end" }, new int[] { R.id.tv_xianzhong, R.id.tv_orderNo, R.id.tv_start_time,
					R.id.tv_end_time });
			lv.setAdapter(sa);
		}

	}

	/*
	 * 初始化控件
	 */
	private void init() {
		// Both lists must exist before initDate runs, since it adds to lstdate.
		lstdate = new ArrayList();
		lst = new ArrayList<Insured>();
		lv = (ListView) findViewById(R.id.lv_baodan);
		Intent intent = getIntent();
		String carNo = intent.getStringExtra("carNo");
		String chejia = intent.getStringExtra("chejiaNo");
		String fadongji = intent.getStringExtra("fadongjiNo");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_baodan_chejia = (TextView) findViewById(R.id.baodan_chejia);
		tv_baodan_fadongji = (TextView) findViewById(R.id.baodan_fadongji);
		tv_title.setText(carNo);
		tv_baodan_chejia.setText(chejia);
		tv_baodan_fadongji.setText(fadongji);
		initDate(carNo);
	}

	/**
	 * Empty, so clicks have no effect.
	 */
	@Override
	public void onClick(View v) {

	}

}
