/*
 * Lets the user pick a vehicle plate prefix, first a province character and then a city letter,
 * and hands it back to the caller through setResult before finishing. onCreate builds a scrollable
 * list: an optional row of recently used codes from the "usualCode" extra, then seven letter
 * groups of province characters, each inflated from one row layout that holds up to two lines of
 * four cells. Tapping a province highlights it, looks up its city letters in the data loaded by
 * AnalysisCityCarData, and shows a 26-key letter keyboard under the list, enabling only those
 * letters unless isShowAll is set. The scroll view is shrunk and scrolled so the tapped cell stays
 * visible, and touching the list hides the keyboard again. Without isShowAll, 桂, 津 and 赣 are
 * greyed out and refused.
 */
package com.pingan.carowner.checkbreakrule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.AboutCarActivity;
import com.pingan.carowner.activity.BaseActivity;

import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BreakRuleProvinceCodeActivityNew extends BaseActivity {
	LinearLayout container;
	ScrollView scrollView;
	//区域划分
	private static final String[] codesArray = {"C，E","G，H","J，L","M，N","Q，S","W，X","Y，Z"};
	/**
	 * Row i holds the province characters shown under heading codesArray[i], so both arrays must
	 * keep the same length as groupCounts. A group can hold at most eight entries, because the
	 * layout has two lines of four cells.
	 */
	private static final String[][] provincesArray={
			{"川","鄂"},
			{"贵","甘","桂","赣","黑","沪"},
			{"吉","冀","晋","京","津","辽","鲁"},
			{"蒙","闽","宁"},
			{"琼","青","陕","苏"},
			{"皖","湘","新"},
			{"粤","渝","豫","云","藏","浙"}
	};
	//所有的城市代码
	private String[] allCityCodes = {"A","B","C","D","E","F","G","H","I","J","K","L","M",
    								"N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	/**
	 * Replaced in onCreate by the "usualCode" extra, which may be null.
	 */
	private String[] recentCodes = {""};
	private static final int CountsPerLine = 6; //每行显示的城市个数
	private static final int StdCounts = 26; //标准键盘上的城市个数
	private static final int groupCounts = 7; //分组的组数
	
	LinearLayout cityboard;
	/**
	 * Scratch holders for the four cells of the first and second line of whichever row layout is
	 * currently being filled. They are overwritten for each inflated row.
	 */
	private FrameLayout[] frameLayout1={null,null,null,null};
	private FrameLayout[] frameLayout2={null,null,null,null};
//	底部区域	
	TextView currentProvinceTextView = null; //当前选择的省份 TextView
	/**
	 * Set by showCityCodeView before the keyboard is shown. initCityBoardViews walks it in step
	 * with stdCityCodes, so it is expected in the same A to Z order.
	 */
	private String[] currentProvinceCityCodes; //当前城市的底层数据  可能的有效车牌区域编码
	private String[] stdCityCodes = {"A","B","C","D","E","F","G","H","I","J","K","L","M",
    		"N","O","P","Q","R","S","T","U","V","W","X","Y","Z"}; //标准键盘（26个字母）
	View blankView = null;  //占位视图
	int bvHeight = 0;   //底部占位视图 的高度
	int cityboardheight = 0; //底部显示所有城市列表的高度
	private boolean isShowAll = false;  //显示所有省对应车牌
	//----------------------------------显示顶部logo的区域的变量-start-------------------------------
	RelativeLayout titleLayout = null;
	//----------------------------------显示顶部logo的区域的变量-end-------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.break_rule_city_list_new2);
		isShowAll = getIntent().getBooleanExtra("isShowAll", false);
		accd = new AnalysisCityCarData(BreakRuleProvinceCodeActivityNew.this);
		provinceList = accd.getTxtdata(); 
		recentCodes =getIntent().getStringArrayExtra("usualCode");
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		// Any touch on the list hides the letter keyboard. Returning false lets the scroll view
		// still handle the touch and scroll.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hidePopCityCodeView();
				return false;
			}
		});
        titleLayout = (RelativeLayout)findViewById(R.id.break_rule_title_n);
		container=(LinearLayout)findViewById(R.id.container);
		LayoutInflater inflater =(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View provinceItem=inflater.inflate(R.layout.province_item_new,null);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		container.addView(provinceItem,lp);
		LinearLayout firstLinell=(LinearLayout)provinceItem.findViewById(R.id.firstLine);
		firstLinell.setVisibility(View.GONE);
		LinearLayout secondLinell=(LinearLayout)provinceItem.findViewById(R.id.secondLine);
		secondLinell.setVisibility(View.GONE);
		TextView txtTitle=(TextView) provinceItem.findViewById(R.id.titleTxt);
		txtTitle.setVisibility(View.GONE);
		View line = findViewById(R.id.line);
		line.setVisibility(View.GONE);
		// The first inflated row is reused for the recent-codes line. It stays fully hidden when
		// the extra is missing or empty, and its title and divider appear only when there is
		// something to show.
		if(recentCodes!=null&&recentCodes.length>0){
			txtTitle.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			firstLinell.setVisibility(View.VISIBLE);
			frameLayout1[0]=(FrameLayout)provinceItem.findViewById(R.id.item11);
			frameLayout1[1]=(FrameLayout)provinceItem.findViewById(R.id.item12);
			frameLayout1[2]=(FrameLayout)provinceItem.findViewById(R.id.item13);
			frameLayout1[3]=(FrameLayout)provinceItem.findViewById(R.id.item14);
			
			frameLayout1[0].setVisibility(View.INVISIBLE);
			frameLayout1[1].setVisibility(View.INVISIBLE);
			frameLayout1[2].setVisibility(View.INVISIBLE);
			frameLayout1[3].setVisibility(View.INVISIBLE);
			// Only the first recent code gets the status icon and the selected background.
			ImageView imageview=(ImageView)frameLayout1[0].findViewById(R.id.status);
			imageview.setVisibility(View.VISIBLE);
			TextView textview=(TextView)frameLayout1[0].findViewById(R.id.citycodeTxt);
			textview.setBackgroundResource(R.drawable.citycode_bg_select);
			// Recent codes are multi-character strings, and onProvinceClick returns them directly
			// as the result instead of opening the keyboard.
			for(int j=0;j<recentCodes.length;j++){
				frameLayout1[j].setVisibility(View.VISIBLE);
				TextView textView=(TextView)frameLayout1[j].findViewById(R.id.citycodeTxt);
				textView.setText(recentCodes[j]);
			}
		}
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(CODE_TITLE);
		for(int i=0;i<groupCounts;i++){
			provinceItem=inflater.inflate(R.layout.province_item_new,null);
			lp= new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			container.addView(provinceItem,lp);
			// The spacer view is taken from the last group's row. Its starting height is kept so
			// hidePopCityCodeView can restore it.
			if(i==groupCounts-1){
				blankView = provinceItem.findViewById(R.id.blank);
				bvHeight = blankView.getHeight();
			}
			TextView eachTitleTxt=(TextView) provinceItem.findViewById(R.id.titleTxt);
			eachTitleTxt.setText(codesArray[i]);
			LinearLayout firstLine=(LinearLayout)provinceItem.findViewById(R.id.firstLine);
			firstLine.setVisibility(View.GONE);
			frameLayout1[0]=(FrameLayout)provinceItem.findViewById(R.id.item11);
			frameLayout1[1]=(FrameLayout)provinceItem.findViewById(R.id.item12);
			frameLayout1[2]=(FrameLayout)provinceItem.findViewById(R.id.item13);
			frameLayout1[3]=(FrameLayout)provinceItem.findViewById(R.id.item14);
			frameLayout1[0].setVisibility(View.INVISIBLE);
			frameLayout1[1].setVisibility(View.INVISIBLE);
			frameLayout1[2].setVisibility(View.INVISIBLE);
			frameLayout1[3].setVisibility(View.INVISIBLE);
			LinearLayout secondLine=(LinearLayout)provinceItem.findViewById(R.id.secondLine);
			secondLine.setVisibility(View.GONE);
			frameLayout2[0]=(FrameLayout)provinceItem.findViewById(R.id.item21);
			frameLayout2[1]=(FrameLayout)provinceItem.findViewById(R.id.item22);
			frameLayout2[2]=(FrameLayout)provinceItem.findViewById(R.id.item23);
			frameLayout2[3]=(FrameLayout)provinceItem.findViewById(R.id.item24);
			frameLayout2[0].setVisibility(View.INVISIBLE);
			frameLayout2[1].setVisibility(View.INVISIBLE);
			frameLayout2[2].setVisibility(View.INVISIBLE);
			frameLayout2[3].setVisibility(View.INVISIBLE);
			// (length + 3) / 4 is the number of four-cell lines needed. For example, group 0 with
			// 2 provinces gives 5/4 = 1, so a single line. Group 1 with 6 gives 9/4 = 2, so the
			// first four fill line one and the rest go to line two.
			if ( (provincesArray[i].length + 3) /4 == 1){
				firstLine.setVisibility(View.VISIBLE);
				for(int j=0;j<provincesArray[i].length;j++){
					frameLayout1[j].setVisibility(View.VISIBLE);
					TextView textView=(TextView)frameLayout1[j].findViewById(R.id.citycodeTxt);
					textView.setText(provincesArray[i][j]);	
				}
			}else{
				firstLine.setVisibility(View.VISIBLE);
				for(int j=0;j<4;j++){
					frameLayout1[j].setVisibility(View.VISIBLE);
					TextView textView=(TextView)frameLayout1[j].findViewById(R.id.citycodeTxt);
					textView.setText(provincesArray[i][j]);
					if (!isShowAll){
						// In group 1, indexes 2 and 3 are 桂 and 赣. They are only greyed out here,
						// and onProvinceClick is what actually refuses them.
						if (i == 1 && (j == 2 || j == 3)){//桂、赣
							TextView tmpTextView = (TextView)frameLayout1[j].findViewById(R.id.citycodeTxt);
							tmpTextView.setBackgroundResource(R.drawable.citycode_bg1);
							tmpTextView.setTextColor(Color.LTGRAY);
						}
					}
				}
				secondLine.setVisibility(View.VISIBLE);
				
				for(int j=4;j<provincesArray[i].length;j++){
					// j % 4 maps the fifth and later entries onto the second line's cells. For
					// example, j = 4 goes to cell 0 and j = 6 to cell 2.
					frameLayout2[j%4].setVisibility(View.VISIBLE);
					TextView textView1=(TextView)frameLayout2[j%4].findViewById(R.id.citycodeTxt);
					textView1.setText(provincesArray[i][j]);
					if (!isShowAll){
						if (i == 2 && (j == 4 )){//津
							TextView tmpTextView = (TextView)frameLayout2[j%4].findViewById(R.id.citycodeTxt);
							tmpTextView.setBackgroundResource(R.drawable.citycode_bg1);
							tmpTextView.setTextColor(Color.LTGRAY);
						}
					}
				}
			}
		}
		// Must run after the loop because hidePopCityCodeView needs blankView, which is only set
		// by the last group.
		initKeyboard();
	} 
	private void initKeyboard() {
		cityboard = (LinearLayout) this.findViewById(R.id.cityboard);
		
		LayoutParams svlp = (LayoutParams) cityboard.getLayoutParams();
		// Stores the keyboard height as declared in its layout params, before the board is hidden.
		// showPopCityCodeView later shrinks the list by this amount.
		cityboardheight = svlp.height;
		hidePopCityCodeView();
	}
	private void hidePopCityCodeView(){
		/*
		 * 1、隐藏 城市键盘  处理了
		 * 2、设置当前省份按钮背景 处理了
		 * 3、调整底部占位高度 
		 * 4、调整上面显示的LinearLayout
		 */
		cityboard.setVisibility(View.GONE);
		if (currentProvinceTextView != null)
			currentProvinceTextView.setBackgroundResource(R.drawable.citycode_bg);
		// Resets the spacer to its starting height and lets the scroll view fill its parent again,
		// undoing what showPopCityCodeView changed.
		RelativeLayout.LayoutParams bvlp = (RelativeLayout.LayoutParams)blankView.getLayoutParams();
		bvlp.height = bvHeight;
		blankView.setLayoutParams(bvlp);
		LayoutParams svlp = (LayoutParams) scrollView.getLayoutParams();
		svlp.height = LayoutParams.MATCH_PARENT;
		scrollView.setLayoutParams(svlp);
	}
	/**
	 * Reads the status bar height through reflection on the platform's internal dimension class.
	 * Any failure is printed and 0 is returned, so callers then measure positions as if there were
	 * no status bar.
	 */
	public static int getStatusBarHeight(Context context) { 
	    int result = 0; 
	    try{
	    Class<?> dimenClass = Class.forName("com.android.internal.R$dimen"); 
	    Object dimens = dimenClass.newInstance(); 
	    Field field = dimenClass.getField("status_bar_height"); 
	    int resId = Integer.parseInt(field.get(dimens).toString()); 
	    result = context.getResources().getDimensionPixelSize(resId); 
	    } catch (Exception e1) { 
	    	e1.printStackTrace();
	    } 
	    return result; 
	}
	private void showPopCityCodeView(boolean move, TextView currentTextView){
		// Refreshes the enabled or disabled state of every letter key for the province just
		// chosen, before the board becomes visible.
		initCityBoardViews(isShowAll);
		cityboard.setVisibility(View.VISIBLE);
		LayoutParams svlp = (LayoutParams) scrollView.getLayoutParams();
		// The list is only shrunk when the board was hidden. Shrinking again while it is already
		// shown would cut the list by the keyboard height a second time.
		if (move){
			svlp.height = scrollView.getHeight() - cityboardheight;
			scrollView.setLayoutParams(svlp);
		}
		
		int[] loc = new int[2]; 
		cityboard.getLocationOnScreen(loc);
		// The keyboard's top on screen is worked out as list height plus status bar plus title
		// bar, replacing the measured location, because the board may not have been laid out yet.
		loc[1] = svlp.height + getStatusBarHeight(this) +titleLayout.getHeight();
		
		int[] loc1 = new int[2];
		currentTextView.getLocationOnScreen(loc1);
		// yOff is the gap between the tapped cell's bottom and the keyboard's top. For example,
		// with a 100 px cell, keyboard top at 1200 and cell bottom at 1150, yOff is 50, so the
		// list scrolls up by 50 px to leave one cell height of space.
		final int yOff = loc[1] - (loc1[1] + currentTextView.getHeight());
		if(yOff < currentTextView.getHeight()){
			final int moveUp = currentTextView.getHeight() - yOff;
			// Posted so the scroll happens after the layout change above has been applied.
			scrollView.post(new Runnable() {
                @Override
                public void run() {
                	scrollView.scrollBy(0, moveUp);
                }
            });
		}
		TextView txtTitle=(TextView) findViewById(R.id.titleTxt);
		// A negative yOff1 means the tapped cell's top sits under the status bar, title bar and
		// group heading. Scrolling by that negative amount brings it back into view.
		final int yOff1 =loc1[1] -(getStatusBarHeight(this) +titleLayout.getHeight() + txtTitle.getHeight());
		if(yOff1 < 0){
			scrollView.post(new Runnable() {
                @Override
                public void run() {
                	scrollView.scrollBy(0, yOff1);
                }
            });
		}
		RelativeLayout.LayoutParams bvlp = (RelativeLayout.LayoutParams)blankView.getLayoutParams();
		// Growing the spacer to the keyboard height gives the list enough extra scroll range for
		// its last rows to move above the keyboard.
		bvlp.height = cityboardheight;
		blankView.setLayoutParams(bvlp);
	}
	//按下省按钮 响应
	public void onProvinceClick(View view){
		TextView txt = (TextView) view;
		String keyText = txt.getText().toString();
		// Unsupported provinces show a dialog and close any open keyboard, but only when isShowAll
		// is false.
		if(!isShowAll && ("桂".equals(keyText)||"津".equals(keyText)||"赣".equals(keyText))){
			BreakRuleTools.showDialog("抱歉，该地区暂不支持", BreakRuleProvinceCodeActivityNew.this);
			if (cityboard.getVisibility() == View.VISIBLE)
				hidePopCityCodeView();
			return;
		}
		// Province cells hold one character, so longer text can only come from the recent-codes
		// line and is returned as a complete code with result 1.
		if (txt.getText().length()>1){
			BreakRuleCheckActivity.fromPage = txt.getText().toString();
			Intent mIntent = new Intent();
			mIntent.putExtra("code",txt.getText());
			setResult(1,mIntent);
			finish();
			return;
		}
		String province = txt.getText().toString();
		// Only one province stays highlighted: the previous one is reset before the new one is
		// marked.
		if (currentProvinceTextView != null)
			currentProvinceTextView.setBackgroundResource(R.drawable.citycode_bg);
		currentProvinceTextView = txt;
		currentProvinceTextView.setBackgroundResource(R.drawable.citycode_bg_select);
		showCityCodeView(allCityCodes,province,txt);
	}
	
	/**
	 * 初始化底部显示区域，统一放在这里处理
	 * 这里是一个hack实现, 由于底部键盘上的城市代码个数
	 * 不多也不少正好是26个, 所以实现时采用了遍历调用id的方式
	 */
	private void initCityBoardViews(boolean isshowAll){
		LinearLayout[] layouts = {null,null,null,null,null,null};
		layouts[0]=(LinearLayout)findViewById(R.id.Line1);
		layouts[1]=(LinearLayout)findViewById(R.id.Line2);
		layouts[2]=(LinearLayout)findViewById(R.id.Line3);
		layouts[3]=(LinearLayout)findViewById(R.id.Line4);
		layouts[4]=(LinearLayout)findViewById(R.id.Line5);
		int j = 0;
		// Merges the 26 keys with the province's codes using a second index j. For example, i = 7
		// gives row 1 and column 1, so the id is "city22". With codes {"A","C"}, A matches and j
		// moves to 1, B does not match and is disabled, and C matches while j stays at the last
		// index.
		for (int i = 0;i < StdCounts;i++){
			int row = i/CountsPerLine;
			int col = i%CountsPerLine;
			
			String viewIdStr = "city" + (row+1) + (col+1);
			int viewId = getResources().getIdentifier(viewIdStr,"id",getPackageName());
			TextView txtView = (TextView)findViewById(viewId);
			if (stdCityCodes[i].equals(currentProvinceCityCodes[j])){
				txtView.setTextColor(Color.GRAY);
				txtView.setBackgroundResource(R.drawable.citycode_bg);
				txtView.setEnabled(true);
				// j stops at the last index, so later keys keep being compared against the final
				// code and fail to match.
				if (j < (currentProvinceCityCodes.length-1))
					j++;
			}else{
				// With isShowAll every key is enabled, and j still moves on so later matches stay
				// aligned.
				if (isshowAll){
					txtView.setTextColor(Color.GRAY);
					txtView.setBackgroundResource(R.drawable.citycode_bg);
					txtView.setEnabled(true);
					if (j < (currentProvinceCityCodes.length-1))
						j++;
				}else{
					txtView.setTextColor(Color.LTGRAY);
					txtView.setBackgroundResource(R.drawable.citycode_bg1);
					txtView.setEnabled(false);
				}
			}
		}
	}

	private AnalysisCityCarData accd;
	private ArrayList<CityToCarInfo> provinceList;
	private void showCityCodeView(String[] defaultCodes, String province, TextView txtView){
		String[] cityCodes = null;
		// Sorts the matching province's city list in place with the Chinese collator. Then it
		// keeps the second character of each two-character letter entry, for example "粤B" gives
		// "B", and any other length becomes an empty string. If several entries match, the last
		// one wins.
		for (CityToCarInfo ctci : provinceList){
			if (ctci.getProvineCode().equals(province)){
				List<CityCar> cc = ctci.getList();
				Comparator<CityCar> comp = new ChinsesCharComp();
				Collections.sort(cc, comp);
				
				cityCodes = new String[cc.size()];
				for (int i = 0;i < cc.size();i++){
					if (cc.get(i).getLetter().length() == 2)
						cityCodes[i] = cc.get(i).getLetter().substring(1);
					else
						cityCodes[i] = "";
				}
			}
		}
		// A province missing from the data falls back to the full A to Z list passed in.
		if (cityCodes == null)
			setCodes(defaultCodes);
		else
			setCodes(cityCodes); //城市代码排序完成
		//显示键盘
		if (cityboard.getVisibility() == View.VISIBLE)
			showPopCityCodeView(false,txtView); //no move
		else
			showPopCityCodeView(true,txtView); //move up
	}
	private void setCodes(String[] cityCodes){
		currentProvinceCityCodes = cityCodes;
	}
	public void onCityItemClick(View view){
		TextView txt = (TextView) view;
		//当前省份下当城市
		String code = currentProvinceTextView.getText().toString()+txt.getText().toString();
		// In show-all mode the code is returned with result 501 under the "province" extra.
		// Otherwise it goes out with result 1 under "code" and is also stored in
		// BreakRuleCheckActivity.fromPage.
		if (isShowAll){
			Intent gobackAboutCar = new Intent(this, AboutCarActivity.class);
			gobackAboutCar.putExtra("province", code);
			setResult(501, gobackAboutCar);
		}else{
			BreakRuleCheckActivity.fromPage = code;
			Intent mIntent = new Intent();
			mIntent.putExtra("code",code);
			setResult(1,mIntent);
		}
		finish();
	}
	/**
	 * Returns an already complete code the same way as the non-show-all branch above.
	 */
	public void onCityItemClick(String code){
		BreakRuleCheckActivity.fromPage = code;
		Intent mIntent = new Intent();
		mIntent.putExtra("code",code);
		setResult(1,mIntent);
		finish();
	}
	private static final String CODE_TITLE="车牌选择";
	/**
	 * Orders CityCar entries by their letter text using Chinese collation, and reduces the
	 * collator result to -1, 0 or 1. A new collator is fetched on every comparison.
	 */
	class ChinsesCharComp implements Comparator {
	    public int compare(Object o1, Object o2) {
	        CityCar c1 = (CityCar) o1;
	        CityCar c2 = (CityCar) o2;
	        Collator myCollator = Collator.getInstance(java.util.Locale.CHINA);
	        if (myCollator.compare(c1.getLetter(), c2.getLetter()) < 0)
	            return -1;
	        else if (myCollator.compare(c1.getLetter(), c2.getLetter()) > 0)
	            return 1;
	        else
	            return 0;
	    }

	}
}
