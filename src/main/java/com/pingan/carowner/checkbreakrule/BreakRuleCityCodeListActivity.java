/*
 * Shows the plate letter codes of one province and returns the chosen letter to the screen that
 * opened it. onCreate reads the province code from the "procince" extra. It then loads every
 * province's data through AnalysisCityCarData.getTxtdata into the static provinceList.
 * getCheceView finds the entry with that code, sorts its CityCar list by letter using Chinese
 * collation, and shows it through BreakRuleCityCodeListAdapter. Tapping a row puts the letter in
 * the "code" extra, sets result code 1, and finishes with a slide-out animation.
 */
package com.pingan.carowner.checkbreakrule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 违章查询页面的城市列表
 */

public class BreakRuleCityCodeListActivity extends BaseActivity {
	private final String CODE_TITLE = "车牌选择";
	private Context mContext;
	private TextView titleText;//标题文字
	private AnalysisCityCarData cityCarData;
	private String procince;
	/**
	 * Static, so other classes can read it after getCheceView has run; it holds the data from the
	 * latest load.
	 */
	public static ArrayList<CityToCarInfo> provinceList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.break_rule_city_list);
		procince = getIntent().getStringExtra("procince");
		mContext = this;
		cityCarData = new AnalysisCityCarData(mContext);
		getCheceView(procince);
	}

	/**
	 * 获取view,布局控件，并实现相关操作技术
	 *
	 */
	@SuppressWarnings("unchecked")
	public void getCheceView(String msg){
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(CODE_TITLE);
		provinceList = cityCarData.getTxtdata();
		Iterator<CityToCarInfo> it = provinceList.iterator();
		// The loop does not stop at the first match: each matching entry rebinds the same
		// ListView, so the last match wins. With no match, no adapter is set and the list stays
		// empty.
		while(it.hasNext()){
			CityToCarInfo ctci = it.next();
			if(ctci.getProvineCode().equals(msg)){
				final List<CityCar> cc = ctci.getList();
				//按照首字母排序
				Comparator<CityCar> comp = new ChinsesCharComp();
				// Sorts in place, so the list stored inside the provinceList entry is reordered
				// too.
				Collections.sort(cc,comp);
				ListView listView = (ListView) findViewById(R.id.list);
				BreakRuleCityCodeListAdapter adapter  = new BreakRuleCityCodeListAdapter(mContext,cc);
				listView.setAdapter(adapter);
				//选中车牌代码后返回给查询页面
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// This local msg hides the method parameter; it holds the tapped row's
						// letter, read from the sorted list so it matches what is shown.
						String msg = cc.get(position).getLetter();
						Intent intent = new Intent(BreakRuleCityCodeListActivity.this,BreakRuleCheckActivity.class);
						intent.putExtra("code", msg);
						// Callers must check for result code 1 to read the "code" extra.
						BreakRuleCityCodeListActivity.this.setResult(1, intent);
						BreakRuleCityCodeListActivity.this.finish();
						BreakRuleCityCodeListActivity.this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
					}
				});
			}
		}
	}
	
	//按中文排序规则比较车牌字母
	class ChinsesCharComp implements Comparator { 
		 
	   @Override 
	   public int compare(Object o1, Object o2) { 
	    CityCar c1 = (CityCar)o1; 
	    CityCar c2 = (CityCar)o2; 
	     
	    // Compares letters by the Chinese-locale collation rules and reduces the result to -1, 0
	    // or 1.
	    Collator myCollator = Collator.getInstance(Locale.CHINA); 
	     
	    return 
	    myCollator.compare( c1.getLetter(),c2.getLetter() ) < 0 ? -1 : 
	    myCollator.compare( c1.getLetter(),c2.getLetter() ) > 0 ? 1 : 0; 
	   } 
	   
	}
	
}
