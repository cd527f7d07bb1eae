package com.pingan.carowner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.carowner.R;

/**
 * Bottom bar of four image buttons. Clicks go to MenuOnClickListener with the button's tag as the
 * position, 1 to 4.
 */
public class MenuView extends LinearLayout implements View.OnClickListener {

	private static final String TAG = MenuView.class.getSimpleName();

	private Context mContext;

	private ImageButton menu1;
	private ImageButton menu2;
	private ImageButton menu3;
	private ImageButton menu4;
	private TextView msgUnread_tip;
	private TextView tv_red;

	private LinearLayout linearlayoutMenu;
	private int curMenuId = 0;

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before any other method, because it assigns the buttons and the red-dot view.
	 * screenW is the bar width in pixels. The height is one sixth of it.
	 */
	public void initView(Context context, float screenW) {
		mContext = context;

		View v = LayoutInflater.from(context).inflate(R.layout.layout_menu,
				null);
		tv_red = (TextView) v.findViewById(R.id.tv_red);
		addView(v);

		// Looked up through this view after addView, so the inflated layout must contain
		// linearlayout_menu.
		linearlayoutMenu = (LinearLayout) findViewById(R.id.linearlayout_menu);

		float mW = screenW;
		// Example: screenW 720 gives a bar 720 x 120 px, and menuHeight is 120.
		float mH = getHeadViewHightByWidth(mW);
		menuHeight = mH;
		LayoutParams lp = new LayoutParams((int) mW, (int) mH);
		linearlayoutMenu.setLayoutParams(lp);

		float mnormal = menuHeight - (menuHeight * 0.3f);

		menu1 = (ImageButton) linearlayoutMenu.findViewById(R.id.menu_1);

		menu2 = (ImageButton) linearlayoutMenu.findViewById(R.id.menu_2);

		menu3 = (ImageButton) linearlayoutMenu.findViewById(R.id.menu_3);

		menu4 = (ImageButton) linearlayoutMenu.findViewById(R.id.menu_4);

		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);
		menu3.setOnClickListener(this);
		menu4.setOnClickListener(this);

		initOther();
	}

	private void initOther() {

	}

	/**
	 * 更新未读消息数
	 * 
	 * @param count
	 */
	public void updateUnreadMsgCount(int count) {
		Log.e("http", "show unReadMsg=" + count);
		msgUnread_tip.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 设置菜单状态
	 */
	public void setMenuFocusStyle(final int id) {
		// 传过来的id从0开始
		curMenuId = id;
		// Shifted to 1-based to match the menu numbering in the cases below.
		int i = id + 1;
		// All four are reset to the normal selector first, so only one button ever shows the
		// focused style. An id outside 0 to 3 leaves all four normal.
		menu1.setBackgroundResource(R.drawable.selector_btn_menu1);
		menu2.setBackgroundResource(R.drawable.selector_btn_menu2);
		menu3.setBackgroundResource(R.drawable.selector_btn_menu3);
		menu4.setBackgroundResource(R.drawable.selector_btn_menu4);

		switch (i) {
		case 1:
			menu1.setBackgroundResource(R.drawable.selector_btn_menu1_f);
			break;

		case 2:
			menu2.setBackgroundResource(R.drawable.selector_btn_menu2_f);
			break;

		case 3:
			menu3.setBackgroundResource(R.drawable.selector_btn_menu3_f);
			break;

		case 4:
			menu4.setBackgroundResource(R.drawable.selector_btn_menu4_f);
			break;

		default:
			break;
		}
	}

	/**
	 * Here i is 1-based, unlike setMenuFocusStyle. The chosen button stops taking clicks, so
	 * tapping the current item sends no callback. Any other value leaves clickability as it was.
	 */
	public void ischeck(int i) {
		switch (i) {
		case 1:
			menu1.setClickable(false);
			menu2.setClickable(true);
			menu3.setClickable(true);
			menu4.setClickable(true);
			break;
		case 2:
			menu1.setClickable(true);
			menu2.setClickable(false);
			menu3.setClickable(true);
			menu4.setClickable(true);
			break;
		case 3:
			menu1.setClickable(true);
			menu2.setClickable(true);
			menu3.setClickable(false);
			menu4.setClickable(true);
			break;
		case 4:
			menu1.setClickable(true);
			menu2.setClickable(true);
			menu3.setClickable(true);
			menu4.setClickable(false);
			break;
		default:
			break;
		}
	}

	public int getCurMenuId() {
		return curMenuId;
	}

	// --------------按钮宽高------------------

	private float menuHeight;

	public float getMenuHeight() {
		return menuHeight;
	}

	public void setmMenuOnClickListener(
			MenuOnClickListener mMenuOnClickListener) {
		this.mMenuOnClickListener = mMenuOnClickListener;
	}

	/**
	 * Height is one sixth of the width. Example: 1080 gives 180.
	 */
	public float getHeadViewHightByWidth(float f) {
		f = f * 0.16666667F;
		return f;
	}

	public float getMenu1_width(float f) {
		return f * 0.87234044F;
	}

	public float getMenu2_width(float f) {
		return f * 0.85106385F;
	}

	public float getMenu3_width(float f) {
		return f * 0.70212764F;
	}

	public float getMenu4_width(float f) {
		return f * 0.59574467F;
	}

	public float getMenuPlus_width(float f) {
		return f * 1.3061224F;
	}

	MenuOnClickListener mMenuOnClickListener = null;

	/**
	 * Hides the red dot. onClick calls it when the fourth item is pressed.
	 */
	public void isshowImg() {
		tv_red.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		// Tags are compared as strings, so every button needs a non-null String tag.
		if (v.getTag().equals("1"))
			Log.v("hehe", "点击了第一项。。");
		if (v.getTag().equals("2"))
			Log.v("hehe", "点击了第2项。。");
		if (v.getTag().equals("3"))
			Log.v("hehe", "点击了第3项。。");
		if (v.getTag().equals("4")){
			isshowImg();
			Log.v("hehe", "点击了第4项。。");
		}
		
		// The position is parsed from the tag, so tags must be numeric strings. A listener must be
		// set through setmMenuOnClickListener before the first click.
		mMenuOnClickListener.onMenuClick(Integer.parseInt((String) v.getTag()),
				(ImageButton) v);
	}

	public interface MenuOnClickListener {
		public void onMenuClick(int position, ImageButton v);
	}
}
