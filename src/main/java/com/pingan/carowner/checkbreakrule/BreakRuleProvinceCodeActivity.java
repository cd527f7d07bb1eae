/*
 * Shows a picker for the leading characters of a plate. It lays out a row of usual codes, then
 * province abbreviations in seven lettered groups, plus a 25-key letter board that drops in
 * beneath the line of a tapped province. A tap on a single-character item runs onProvinceClick and
 * then expandProvince, which loads that province's letters and either posts message 0 at once or
 * first slides the open board out. ActivityHandler hands message 0 to onShowMessage, which
 * scrolls, marks the item, attaches the board and slides it in. The fields openedRow,
 * provinceIndex, selectedCode, selectedProvince, selectedView and busy carry that state between
 * taps and animation callbacks. A tap on a letter or on a multi-character item ends the picker
 * with the chosen code as its result, or passes the code on to ClaimAutoReportActivity.
 */
package com.pingan.carowner.checkbreakrule;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pingan.carowner.R;
import com.pingan.carowner.activity.BaseActivity;
import com.pingan.carowner.autoclaim.activity.ClaimAutoReportActivity;
import com.pingan.carowner.checkbreakrule.data.ProvinceCodeGroup;
import com.pingan.carowner.checkbreakrule.data.RuleCodeHelper;
import com.pingan.carowner.entity.CityRuleCode;
import com.pingan.carowner.lib.util.ActivityNavigator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BreakRuleProvinceCodeActivity extends BaseActivity {
	/**
	 * One entry per keyboard line (14 = 7 rows × 2 lines), listing the abbreviations shown on that
	 * line; empty strings stand for the unused second line of rows with at most four provinces.
	 * findProvinceIndex returns the position here, and it is used directly as the keyboardLines
	 * index, so 沪 gives 3, the second line of row 1.
	 */
	private static final String[] provinceNames = { "川鄂", "", "贵甘桂赣", "黑沪", "吉冀晋京", "津辽鲁", "蒙闽宁", "", "琼青陕苏", "", "皖湘新", "",
			"粤渝豫云", "藏浙" };
	/**
	 * Title of each group row, in the same order as the rows of provinceCodes.
	 */
	private static final String[] letterGroups = { "C,E", "G,H", "J,L", "M,N", "Q,S", "W,X", "Y,Z" };
	/**
	 * Abbreviations per group row: the first four fill item11 to item14 and the rest fill item21
	 * onward. findCodePosition turns an abbreviation into its row and column here.
	 */
	private static final String[][] provinceCodes = { { "川", "鄂" }, { "贵", "甘", "桂", "赣", "黑", "沪" },
			{ "吉", "冀", "晋", "京", "津", "辽", "鲁" }, { "蒙", "闽", "宁" }, { "琼", "青", "陕", "苏" }, { "皖", "湘", "新" },
			{ "粤", "渝", "豫", "云", "藏", "浙" } };
	/**
	 * Letter board inflated once in onCreate and moved between keyboard lines as provinces are
	 * tapped.
	 */
	View cityBoardView;
	LinearLayout container;
	ScrollView scrollView;
	private ArrayList<ProvinceCodeGroup> cityRuleGroups;
	private RuleCodeHelper cityRuleRepository;
	/**
	 * Second letters of the selected province's codes, in sorted order, read by
	 * refreshKeyboardColors; assigned only through setCurrentCodes.
	 */
	private String[] currentCodes;
	
	/**
	 * Passed to expandProvince as its codes argument.
	 */
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * Fallback for currentCodes when no group matches the province; keyLetters holds no "I", so
	 * with these every key is disabled unless showAll is true.
	 */
	private String[] defaultCodes = { "I", "I", "I", "I", "I", "I", "I", "I", "I", "I", "I", "I", "I", "I", "I", "I",
			"I", "I", "I", "I", "I", "I", "I", "I", "I" };
	/**
	 * Replaced in onCreate by the "usualCode" extra, which may be null; each entry becomes an item
	 * in the top row.
	 */
	private String[] usualCodes = new String[] { "" };
	/**
	 * Moves from one own height above to the resting place, so the board slides down into view;
	 * expandProvince sets its duration to 500 ms.
	 */
	Animation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	/**
	 * Reverse of slideInAnimation: from the resting place to one own height above.
	 */
	Animation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f);
	/**
	 * Layout used each time the board is added to a keyboard line: full width, height of its
	 * content.
	 */
	private LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * One inflated province_item per group row; the mark methods look items up through these by
	 * row.
	 */
	View[] provinceRows = new View[7];
	/**
	 * Two lines per group row: index rowIndex*2 is ll_firstKeyboard and rowIndex*2+1 is
	 * ll_secondKeyboard, which matches the order of provinceNames.
	 */
	LinearLayout[] keyboardLines = new LinearLayout[14];
	private RelativeLayout[] rowHeaders = new RelativeLayout[14];
	private int[] pendingRowSizes = new int[14];
	/** 记录已经扩展的行 **/
	int openedRow = -1;
	/** 记录要扩展的省份所在的键盘行 **/
	int provinceIndex = -1;
	/**
	 * Abbreviation whose board is open, set from message 0; expandProvince compares it with the
	 * newly tapped province to choose between reopening and closing.
	 */
	String selectedCode = "";
	/**
	 * Abbreviation last passed to expandProvince, used by showSelectedMark.
	 */
	String selectedProvince = "";
	/**
	 * Scratch holders reused for every row in onCreate; once it returns they point at the items of
	 * the last row built.
	 */
	private RelativeLayout[] firstRowItems = new RelativeLayout[] { null, null, null, null };
	private RelativeLayout[] secondRowItems = new RelativeLayout[] { null, null, null, null };
	/**
	 * Item whose board is open or about to open, or, after onCreate, the item matching
	 * initialProvince; its text is the first character of the code built in onCityItemClick.
	 */
	TextView selectedView = null;
	/** 初始化的城市区域代码 **/
	String initialProvince = "";
	/**
	 * Spacer in the last group row; blankHeight keeps its starting layout height so resetState and
	 * the slide-out handler can restore it.
	 */
	View blankView = null;
	int blankHeight = 0;
	int spacing = 0;
	/** 为true时键盘字母全部可选，结果以province返回 **/
	private boolean showAll = false;
	RelativeLayout titleBar = null;
	/** 车牌键盘按键的字母值 **/
	private String[] keyLetters = { "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", };
	/** 手机的屏幕宽度 **/
	private int screenWidth = 0;
	/** 手机的屏幕高度**/
	private int screenHeight = 0;
	/** 弹出面板的高度 **/
	private int popupHeight = 300;
	/** 是否被占用 **/
	boolean busy = false;
	/**
	 * Pixels taken off the screen height in the scroll limits: 150 for the two Build.MODEL values
	 * matched in onCreate, otherwise 0.
	 */
	private int deviceOffset = 0;
	
	/**
	 * Delivers message 0 from expandProvince to onShowMessage.
	 */
	ActivityHandler handler = new ActivityHandler(this);

	/**
	 * 获取通知栏的高度
	 */
	public static int getStatusBarHeight(Context context) {
		// Looks up the resource id of the platform's internal status_bar_height dimension by
		// reflection and resolves it to pixels through the context's resources. Any exception is
		// printed and 0 is returned, so the upward check in scrollToExpanded then uses the title
		// bar height alone.
		Class<?> dimenClass = null;
		Object dimens = null;
		Field field = null;
		int resId = 0;
		int statusBarHeight = 0;
		try {
			dimenClass = Class.forName("com.android.internal.R$dimen");
			dimens = dimenClass.newInstance();
			field = dimenClass.getField("status_bar_height");
			resId = Integer.parseInt(field.get(dimens).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resId);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * 重置城市
	 */
	private void reset() {
		// Delegates to resetState; onCreate calls it once after building the rows.
		resetState();
	}

	/**
	 * 异步回调消息处理
	 * 
	 * @param msg
	 */
	private void onShowMessage(Message msg) {
		// Handles message 0, whose obj is the abbreviation. It records the open line and code,
		// scrolls the tapped item clear of where the board will appear, shows its triangle mark,
		// attaches the board under line provinceIndex and slides it in. Other what values are
		// ignored.
		switch (msg.what) {
		case 0: // 弹出键盘
			String city = (String) msg.obj;
			openedRow = provinceIndex;
			selectedCode = city;
			scrollToExpanded();// 滚动键盘
			showSelectedMark();// 给三角形图标
			// Removing from this same line first means addView never receives a board still
			// attached here; detaching from a different line is done in the slide-out end handler.
			keyboardLines[provinceIndex].removeView(cityBoardView);
			keyboardLines[provinceIndex].addView(cityBoardView, rowLayoutParams);
			cityBoardView.startAnimation(slideInAnimation);
			// When the slide-in ends, the keys are recolored and busy is cleared, so
			// onProvinceClick accepts taps again.
			slideInAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					onAnimationHook();
					refreshKeyboardColors(showAll);
					busy = false;
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 根据选中的城市，是否是常用的城市，值相应的颜色
	 * 
	 * @param showAll
	 */
	private void refreshKeyboardColors(boolean showAll) {
		// Walks the 25 keys in keyLetters order alongside currentCodes, which must be sorted the
		// same way. A key whose letter equals currentCodes[selectedPos] is enabled and advances
		// selectedPos, which stops at the last entry. A non-matching key is enabled and also
		// advances selectedPos when showAll is true; otherwise it is greyed and disabled. For
		// currentCodes {A, B, D}: A and B match, C is disabled, D matches, and E onward are
		// compared with D again and disabled.
		int selectedPos = 0;
		// 遍历每一个键盘按钮，根据城市代码比较
		LinearLayout[] lineBoards = new LinearLayout[] { null, null, null, null, null, null };
		lineBoards[0] = (LinearLayout) cityBoardView.findViewById(R.id.Line1);
		lineBoards[1] = (LinearLayout) cityBoardView.findViewById(R.id.Line2);
		lineBoards[2] = (LinearLayout) cityBoardView.findViewById(R.id.Line3);
		lineBoards[3] = (LinearLayout) cityBoardView.findViewById(R.id.Line4);
		lineBoards[4] = (LinearLayout) cityBoardView.findViewById(R.id.Line5);
		for (int k = 0; k < 25; k++) {
			// Key ids run city11 to city55 as row k/5+1 and column k%5+1; k=7 gives city23.
			String resName = "city" + ((k / 5) + 1) + ((k % 5) + 1);
			int id = getResources().getIdentifier(resName, "id", this.getPackageName());
			TextView txt = (TextView) cityBoardView.findViewById(id);
			if (keyLetters[k].equals(currentCodes[selectedPos])) {
				txt.setTextColor(0xff888888);
				txt.setBackgroundResource(R.drawable.citycode_bg);
				txt.setEnabled(true);
				if (selectedPos < currentCodes.length - 1) {
					selectedPos++;
				}
			} else if (showAll) {
				txt.setTextColor(0xff888888);
				txt.setBackgroundResource(R.drawable.citycode_bg);
				txt.setEnabled(true);
				if (selectedPos < currentCodes.length - 1) {
					selectedPos++;
				}
			} else {
				txt.setTextColor(0xffcccccc);
				txt.setBackgroundResource(R.drawable.citycode_bg1);
				txt.setEnabled(false);
			}
		}
	}

	private void setCurrentCodes(String[] codes)
	{
		currentCodes=codes;
	}
	/**
	 * 获取点击城市的code
	 * 
	 * @param codes
	 * @param province
	 */
	private void loadCityCodes(String[] codes, String province) {
		// Finds the group whose province equals the abbreviation and keeps the second character of
		// each two-character code, or an empty string for any other length; codes 京A and 京B yield
		// {A, B}. If several groups match, the last one wins; if none matches, defaultCodes is
		// used.
		String[] arrCodes = null;
		for (Iterator<ProvinceCodeGroup> it = cityRuleGroups.iterator(); it.hasNext();) {
			ProvinceCodeGroup group = it.next();
			if (group.getProvince().equals(province)) {
				List<CityRuleCode> groupCodes = group.getCodes();
				// Sorted so the resulting letters can be walked in step with keyLetters by
				// refreshKeyboardColors.
				Collections.sort(groupCodes, new CityCodeComparator());
				arrCodes = new String[groupCodes.size()];
				for (int i = 0; i < groupCodes.size(); i++) {
					if (groupCodes.get(i).code.length() == 2) {
						arrCodes[i] = groupCodes.get(i).code.substring(1);
					} else {
						arrCodes[i] = "";
					}
				}
			}
		}
		if (arrCodes == null)
		{
			setCurrentCodes(this.defaultCodes);
		}else
		{
			setCurrentCodes(arrCodes);
		}
	}

	/**
	 * 城市区域代码排序的 Comparator
	 * 
	 */
	class CityCodeComparator implements Comparator {
		/**
		 * Orders CityRuleCode values by code under the Chinese-locale Collator and collapses its
		 * result to -1, 0 or 1; a Collator is obtained on each comparison.
		 */
		@Override
		public int compare(Object o1, Object o2) {
			CityRuleCode region1 = (CityRuleCode) o1;
			CityRuleCode region2 = (CityRuleCode) o2;
			Comparator cmp = Collator.getInstance(Locale.CHINA);
			return (cmp.compare(region1.code, region2.code) < 0 ? -1 : (cmp.compare(region1.code, region2.code) > 0 ? 1 : 0));
		}
	}

	/**
	 * 传入省份的缩写名，自动弹出键盘
	 * 
	 * @param codes
	 *            所有字母
	 * @param province
	 *            省份的缩写名
	 * @param provinceView
	 *            省份的缩写名上面的一个文本控件
	 */
	private void expandProvince(final String[] codes, final String province, TextView provinceView) {
		// Loads the letters for the province, sets both animation durations and records the target
		// line and abbreviation. With no board open, it posts message 0 straight away. With a
		// board open, it first scrolls that board into view and slides it out; when the slide-out
		// ends, it detaches the board, hides the old mark and restores the spacer and scroll view
		// heights. It then posts message 0 for a different province, or, for the province already
		// open, leaves the board closed and clears busy, so a second tap on the same item closes
		// it.
		int[] titleLocation = new int[2];
		this.rowHeaders[3].getLocationOnScreen(titleLocation);
		// 加载车牌数据
		loadCityCodes(codes, province);
		// 设置动画的加载效果
		slideInAnimation.setDuration(500);
		slideOutAnimation.setDuration(500);
		// 获取地市的索引值
		provinceIndex = findProvinceIndex(province);
		// 记录扩展的车牌缩写名
		selectedProvince = province;
		// 如果已经开启键盘
		if (openedRow != -1) {
			int[] cityLocation = new int[2];
			// 获取键盘图在y轴的位置
			cityBoardView.getLocationOnScreen(cityLocation);
			int[] titleBarLocation = new int[2];
			titleBar.getLocationOnScreen(titleBarLocation);
			// 键盘底部被标题栏遮住的距离
			final int hidden = titleBarLocation[1] + titleBar.getHeight() - (cityLocation[1] + cityBoardView.getHeight());
			if (hidden > 0) {
				scrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollView.smoothScrollBy(0, -hidden);
					}
				}, 50);
			}
			// Positive when the board's top lies below the usable screen bottom, screenHeight -
			// deviceOffset; with 1920, 150 and a top at 1800, it scrolls down 30.
			final int yyyy = (cityLocation[1] - (screenHeight - deviceOffset));
			if (yyyy > 0) {
				scrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollView.smoothScrollBy(0, yyyy);
					}
				}, 50);
			}// 开启动画
			cityBoardView.startAnimation(slideOutAnimation);
			onAnimationHook();
			slideOutAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// 把键盘删除，准备对其他键盘显示状态
					keyboardLines[openedRow].removeView(cityBoardView);
					clearSelectedMark();
					// selectedCode still holds the open abbreviation here, so equality means the
					// same item was tapped again.
					if (!province.equals(selectedCode)) {
						handler.obtainMessage(0, province).sendToTarget();
					} else {
						openedRow = -1;
						busy = false;
					}
					RelativeLayout.LayoutParams blankParams = (RelativeLayout.LayoutParams) blankView.getLayoutParams();
					blankParams.height = blankHeight;
					blankView.setLayoutParams(blankParams);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
					params.height = LinearLayout.LayoutParams.FILL_PARENT;
					scrollView.setLayoutParams(params);
				}
			});
		} else {
			handler.obtainMessage(0, province).sendToTarget();
		}
	}

	/**
	 * Returns {row, column} of code within provinceCodes, or {-1, -1} when it is absent; 沪 gives
	 * {1, 5}.
	 */
	private int[] findCodePosition(String code) {
		int row = -1;
		int col = -1;
		outerLoop: for (int r = 0; r < 7; r++) {
			String[] rowCodes = provinceCodes[r];
			for (int c = 0, length = rowCodes.length; c < length; c++) {
				if (code.equals(rowCodes[c])) {
					row = r;
					col = c;
					break outerLoop;
				}
			}
		}
		return new int[] { row, col };
	}

	/**
	 * Returns the first provinceNames entry that contains province, which is also the
	 * keyboardLines index of its line, or -1; 湘 gives 10, the first line of row 5.
	 */
	private int findProvinceIndex(String province) {
		int index = -1;
		for (int i = 0, length = provinceNames.length; i < length; i++) {
			if (provinceNames[i].indexOf(province) > -1) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 取消键盘，背景高度恢复原样
	 */
	private void resetState() {
		// Restores the plain background of selectedView and zeroes the open-line and selection
		// fields, but leaves the board attached and the triangle mark as it is.
		if (selectedView != null) {
			selectedView.setBackgroundResource(R.drawable.citycode_bg);
		}
		RelativeLayout.LayoutParams blankParams = (RelativeLayout.LayoutParams) blankView.getLayoutParams();
		blankParams.height = blankHeight;
		blankView.setLayoutParams(blankParams);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
		params.height = LinearLayout.LayoutParams.FILL_PARENT;
		scrollView.setLayoutParams(params);
		openedRow = -1;
		provinceIndex = -1;
		selectedProvince = "";
		selectedCode = "";
	}

	/**
	 * 敲定 selected item 在可见界面的位置
	 */
	private void scrollToExpanded() {// 显示键盘样式
		// Recolors the keys, then schedules scrolls 50 ms later so the tapped item sits between
		// the title bar and the area the board will cover. limit is the lowest top the item may
		// have: screenHeight - deviceOffset - popupHeight - item height; 1920 - 0 - 900 - 120 =
		// 900, so an item at 1100 scrolls down 200. upOffset is negative when the item top lies
		// above the bottom of status bar plus title bar, and the view then scrolls up by that
		// much.
		refreshKeyboardColors(showAll);
		int limit = screenHeight - deviceOffset - popupHeight - selectedView.getHeight();
		// 相对屏幕的位置
		int[] selectedViewLocation = new int[2];
		selectedView.getLocationOnScreen(selectedViewLocation);
		if (selectedViewLocation[1] > limit) {// 该省会处于键盘弹出的地方
			final int downOffset = (selectedViewLocation[1] - limit);
			scrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.smoothScrollBy(0, downOffset);
				}
			}, 50);
		}
		final int upOffset = (selectedViewLocation[1] - (getStatusBarHeight(this) + titleBar.getHeight()));
		if (upOffset < 0) {
			scrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.smoothScrollBy(0, upOffset);
				}
			}, 50);
		}
	}

	/**
	 * 扩展键盘时是否需要执行某些方法
	 */
	private void onAnimationHook() {
	}

	/**
	 * Hides the triangle under the item for selectedCode. The column maps to item ids as item +
	 * (col/4+1) + (col%4+1), so column 5 gives item22. Nothing happens when selectedCode is not in
	 * provinceCodes, as when it is empty.
	 */
	final void clearSelectedMark() {
		int[] codePosition = findCodePosition(selectedCode);
		if (codePosition[0] != -1) {
			View row = provinceRows[codePosition[0]];
			String resName = "item" + ((codePosition[1] / 4) + 1) + ((codePosition[1] % 4) + 1);
			int id = getResources().getIdentifier(resName, "id", this.getPackageName());
			RelativeLayout item = (RelativeLayout) row.findViewById(id);
			ImageView mark = (ImageView) item.findViewById(R.id.imgTriangle);
			mark.setVisibility(View.GONE);
		}
	}

	/**
	 * Same lookup as clearSelectedMark, but for selectedProvince, and it makes the triangle
	 * visible.
	 */
	private void showSelectedMark() {
		int[] codePosition = findCodePosition(selectedProvince);
		if (codePosition[0] != -1) {
			View row = provinceRows[codePosition[0]];
			String resName = "item" + ((codePosition[1] / 4) + 1) + ((codePosition[1] % 4) + 1);
			int id = getResources().getIdentifier(resName, "id", this.getPackageName());
			RelativeLayout item = (RelativeLayout) row.findViewById(id);
			ImageView mark = (ImageView) item.findViewById(R.id.imgTriangle);
			mark.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 当点击了键盘上某个城市缩写名
	 * 
	 * @param v
	 */
	public void onCityItemClick(View v) {
		// Builds the code from the open item's abbreviation and the tapped letter, so 京 and A give
		// 京A. With showAll, the code is returned under "province" with result code 501. With a
		// "from" extra, it opens ClaimAutoReportActivity with the code and returns without
		// finishing. Otherwise it stores the code in BreakRuleCheckActivity.fromPage and returns
		// it under "code" with result code 1.
		TextView city = (TextView) v;
		final String code = selectedView.getText().toString() + city.getText().toString();
		if (showAll) {
			Intent intent = new Intent();
			intent.putExtra("province", code);
			setResult(501, intent);
		} else {
			Intent intent = new Intent();
			if (getIntent().hasExtra("from")) {
				intent.setClass(this, ClaimAutoReportActivity.class);
				intent.putExtra("code", code);
				startActivity(intent);
				return;
			}
			BreakRuleCheckActivity.fromPage = code;
			intent.putExtra("code", code);
			setResult(1, intent);
		}
		finish();
	}

	/**
	 * 直接返回选中的车牌
	 * 
	 * @param code
	 */
	public void onCityItemClick(String code) {
		// Returns code unchanged, the same way as the non-showAll path of the View overload but
		// without the "from" check.
		BreakRuleCheckActivity.fromPage = code;
		Intent intent = new Intent();
		intent.putExtra("code", code);
		setResult(1, intent);
		finish();
	}

	/**
	 * Builds the screen from top to bottom: it reads the screen size and intent extras, adds the
	 * usual-codes row, adds one row per letter group, and finally opens initialProvince if an item
	 * shows it. Both kinds of row come from province_item; the usual row shows only its first
	 * line, and group rows show one or two lines depending on their count.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.break_rule_city_list_new2);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载城市的键盘样式
		cityBoardView = inflater.inflate(R.layout.city_board, null);
		// 屏幕参数
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// 获取像素密度 px值
		popupHeight = ActivityNavigator.dipToPx(this, popupHeight);
		String sysModel = Build.MODEL;
		if (sysModel.equals("M045")) {
			deviceOffset = 150;
		}else if (sysModel.equals("M355")) {
			deviceOffset = 150;
		}
		
		initialProvince = getIntent().getStringExtra("provinceJC");
		showAll = getIntent().getBooleanExtra("isShowAll", false);
		cityRuleRepository = new RuleCodeHelper();
		// 加载全部的城市的车牌数据
		cityRuleGroups = cityRuleRepository.getProvinceCodeGroups();
		// 获取常用车牌
		usualCodes = getIntent().getStringArrayExtra("usualCode");
		// 实例化scrollView
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		titleBar = (RelativeLayout) findViewById(R.id.break_rule_title_n);
		container = (LinearLayout) findViewById(R.id.container);
		// 实例化常用控件
		View firstRow = inflater.inflate(R.layout.province_item, null);
		LinearLayout.LayoutParams rowLayoutParameters1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 自定义的布局参数
		container.addView(firstRow, rowLayoutParameters1);// 布置
		RelativeLayout row1 = (RelativeLayout) firstRow.findViewById(R.id.rl_top);// 车牌控件的上半部分
		row1.setVisibility(View.GONE);
		RelativeLayout row2 = (RelativeLayout) firstRow.findViewById(R.id.rl_bottom);// 车牌控件的下半部分
		row2.setVisibility(View.GONE);
		TextView firstTitle = (TextView) firstRow.findViewById(R.id.titleTxt);
		firstTitle.setVisibility(View.GONE);
		View firstTitleLine = findViewById(R.id.line);
		firstTitleLine.setVisibility(View.GONE);
		// Usual codes fill item11 onward in order, four slots in all; the first slot gets the
		// status icon and the selected background.
		if (usualCodes != null && usualCodes.length > 0) {
			firstTitle.setVisibility(View.VISIBLE);
			firstTitleLine.setVisibility(View.VISIBLE);
			row1.setVisibility(View.VISIBLE);
			firstRowItems[0] = (RelativeLayout) firstRow.findViewById(R.id.item11);
			firstRowItems[1] = (RelativeLayout) firstRow.findViewById(R.id.item12);
			firstRowItems[2] = (RelativeLayout) firstRow.findViewById(R.id.item13);
			firstRowItems[3] = (RelativeLayout) firstRow.findViewById(R.id.item14);
			firstRowItems[0].setVisibility(View.INVISIBLE);
			firstRowItems[1].setVisibility(View.INVISIBLE);
			firstRowItems[2].setVisibility(View.INVISIBLE);
			firstRowItems[3].setVisibility(View.INVISIBLE);
			ImageView status = (ImageView) firstRowItems[0].findViewById(R.id.status);
			status.setVisibility(View.VISIBLE);
			TextView firstText = (TextView) firstRowItems[0].findViewById(R.id.citycodeTxt);
			firstText.setBackgroundResource(R.drawable.citycode_bg_select);
			for (int index = 0; index < usualCodes.length; ++index) {
				firstRowItems[index].setVisibility(View.VISIBLE);
				TextView firstCityName = (TextView) firstRowItems[index].findViewById(R.id.citycodeTxt);
				firstCityName.setText(usualCodes[index]);
			}
		}
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("车牌选择");
		for (int rowIndex = 0; rowIndex < 7; ++rowIndex) {
			provinceRows[rowIndex] = inflater.inflate(R.layout.province_item, null);
			LinearLayout.LayoutParams rowLayoutParameters2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 自定义的布局参数
			container.addView(provinceRows[rowIndex], rowLayoutParameters2);// 布置
			// 获取上下的车牌
			keyboardLines[rowIndex * 2] = (LinearLayout) provinceRows[rowIndex].findViewById(R.id.ll_firstKeyboard);
			keyboardLines[rowIndex * 2 + 1] = (LinearLayout) provinceRows[rowIndex].findViewById(R.id.ll_secondKeyboard);
			rowHeaders[rowIndex * 2] = (RelativeLayout) provinceRows[rowIndex].findViewById(R.id.rl_top);
			rowHeaders[rowIndex * 2 + 1] = (RelativeLayout) provinceRows[rowIndex].findViewById(R.id.rl_bottom);
			// Only the last row's spacer is recorded, with its layout height, for later restoring.
			if (rowIndex == 6) {
				blankView = provinceRows[rowIndex].findViewById(R.id.blank);
				blankHeight = blankView.getLayoutParams().height;
			}
			// 当前车牌的头文字
			TextView titleTxt = (TextView) provinceRows[rowIndex].findViewById(R.id.titleTxt);
			titleTxt.setText(letterGroups[rowIndex]);
			RelativeLayout row3 = (RelativeLayout) provinceRows[rowIndex].findViewById(R.id.rl_top);
			row3.setVisibility(View.GONE);
			// 第一行的4个item的控件
			firstRowItems[0] = (RelativeLayout) provinceRows[rowIndex].findViewById(R.id.item11);
			firstRowItems[1] = (RelativeLayout) provinceRows[rowIndex].findViewById(R.id.item12);
			firstRowItems[2] = (RelativeLayout) provinceRows[rowIndex].findViewById(R.id.item13);
			firstRowItems[3] = (RelativeLayout) provinceRows[rowIndex].findViewById(R.id.item14);
			firstRowItems[0].setVisibility(View.INVISIBLE);
			firstRowItems[1].setVisibility(View.INVISIBLE);
			firstRowItems[2].setVisibility(View.INVISIBLE);
			firstRowItems[3].setVisibility(View.INVISIBLE);
			// 第二行控件
			RelativeLayout row4 = (RelativeLayout) provinceRows[rowIndex].findViewById(R.id.rl_bottom);
			row4.setVisibility(View.GONE);
			// 第二行的4个item的控件
			secondRowItems[0] = (RelativeLayout) provinceRows[rowIndex].findViewById(R.id.item21);
			secondRowItems[1] = (RelativeLayout) provinceRows[rowIndex].findViewById(R.id.item22);
			secondRowItems[2] = (RelativeLayout) provinceRows[rowIndex].findViewById(R.id.item23);
			secondRowItems[3] = (RelativeLayout) provinceRows[rowIndex].findViewById(R.id.item24);
			secondRowItems[0].setVisibility(View.INVISIBLE);
			secondRowItems[1].setVisibility(View.INVISIBLE);
			secondRowItems[2].setVisibility(View.INVISIBLE);
			secondRowItems[3].setVisibility(View.INVISIBLE);
			// (n+3)/4 is the number of lines needed for n items: 2, 3 or 4 items give 1, and 6 or
			// 7 give 2.
			if ((provinceCodes[rowIndex].length + 3) / 4 == 1) {
				row3.setVisibility(View.VISIBLE);
				for (int index = 0; index < provinceCodes[rowIndex].length; ++index) {
					firstRowItems[index].setVisibility(View.VISIBLE);
					TextView cityName = (TextView) firstRowItems[index].findViewById(R.id.citycodeTxt);
					cityName.setText(provinceCodes[rowIndex][index]);
					markInitialProvince(cityName);
				}
			} else {
				row3.setVisibility(View.VISIBLE);
				for (int index = 0; index < 4; ++index) {
					firstRowItems[index].setVisibility(View.VISIBLE);
					TextView cityName1 = (TextView) firstRowItems[index].findViewById(R.id.citycodeTxt);
					cityName1.setText(provinceCodes[rowIndex][index]);
					markInitialProvince(cityName1);
				}
				row4.setVisibility(View.VISIBLE);
				// Items past the fourth go to the second line at column cityIndex % 4, so the
				// seventh abbreviation of row 2 lands in item23.
				for (int cityIndex = 4; cityIndex < provinceCodes[rowIndex].length; ++cityIndex) {
					secondRowItems[cityIndex % 4].setVisibility(View.VISIBLE);
					TextView cityName2 = (TextView) secondRowItems[cityIndex % 4].findViewById(R.id.citycodeTxt);
					cityName2.setText(provinceCodes[rowIndex][cityIndex]);
					markInitialProvince(cityName2);
				}
			}
		}
		reset();
		// 选择点击城市区号
		if (initialProvince != null && initialProvince.length() > 0 && selectedView != null) {
			// Opens the initial province 200 ms later, so that the screen positions read by
			// onProvinceClick come from views that have been laid out.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onProvinceClick(selectedView);
				}
			}, 200);
		}
	}

	/**
	 * 标记当前选择的车牌号
	 * 
	 * @param itemNameTxt
	 */
	private void markInitialProvince(TextView itemNameTxt) {
		// Remembers the item whose text equals initialProvince; a null extra matches nothing.
		if (itemNameTxt.getText().toString().equals(initialProvince)) {
			selectedView = itemNameTxt;
		}
	}

	/**
	 * 点击多字的项则直接返回该车牌，否则弹出车牌字母键盘
	 * 
	 * @param v
	 */
	public void onProvinceClick(View v) {
		// Text longer than one character is returned at once under "code" with result code 1. A
		// single abbreviation becomes the selected item and opens, switches or closes the letter
		// board through expandProvince, passing the full letter list.
		TextView itemNameTxt = (TextView) v;
		int[] itemLocation = new int[] { 0, 0 };
		itemNameTxt.getLocationOnScreen(itemLocation);
		if (itemNameTxt.getText().length() > 1) {
			BreakRuleCheckActivity.fromPage = itemNameTxt.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("code", itemNameTxt.getText());
			setResult(1, intent);
			finish();
			return;
		}
		// Taps are ignored while busy is true; it is cleared when the slide-in ends, or when the
		// slide-out ends with the board left closed.
		if (!busy) {
			busy = true;
			// 车牌缩写名
			String province = itemNameTxt.getText().toString();
			if (selectedView != null) {
				selectedView.setBackgroundResource(R.drawable.citycode_bg);
			}
			selectedView = itemNameTxt;
			selectedView.setBackgroundResource(R.drawable.citycode_bg_select);
			expandProvince(letters, province, itemNameTxt);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Holds the activity weakly, so a queued message does not keep it reachable, and drops
	 * messages once the activity has been collected.
	 */
	static class ActivityHandler extends Handler// 专门为父界面服务的
	{
		WeakReference<BreakRuleProvinceCodeActivity> activityRef;

		ActivityHandler(BreakRuleProvinceCodeActivity activity)// 构造函数
		{
			activityRef = new WeakReference<BreakRuleProvinceCodeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BreakRuleProvinceCodeActivity enclosingClass = activityRef.get();
			if (enclosingClass != null)
				enclosingClass.onShowMessage(msg);
		}
	}
}
