/*
 * Support-library version of the base screen. onCreate registers with ActivityHelper, clears the
 * destroyed flag, sets the shared layout and runs initView. initView inserts getContentView's view
 * (none by default) and then builds the public title container. The title back button and the
 * system back key both end in finish, which adds a slide-right transition after super.finish. The
 * destroyed flag lets subclasses skip fragment work once onDestroy has run.
 */
package com.pingan.carowner.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pingan.carowner.R;
import com.pingan.carowner.TitleBarConfig;
import com.pingan.carowner.lib.ui.BaseTitleContainer;
import com.pingan.carowner.lib.util.ActivityHelper;
import com.pingan.carowner.lib.util.LogUtil;

public class HCZBaseFragmentAcitivty extends FragmentActivity implements TitleBarConfig {
	public BaseTitleContainer titleContainer;
	protected LinearLayout containerLayout;
	protected RelativeLayout titleLayout;
	public String title = "";
	
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
	}
	
	
	protected View getContentView(){
		return null;
	}
	
	@Override
	public int getLeftBackBg() {
		return R.drawable.selector_btn_back_v2;
	}
	
	@Override
	public int getRightBtnBg() {
		return 0;
	}
	
	@Override
	public String getTopTitle() {
		return null;
	}
	
	
	/**
	 * Protected so subclasses may replace it; titleContainer is only non-null after this runs
	 * inside onCreate.
	 */
	protected void initView(){	
		containerLayout = (LinearLayout)findViewById(R.id.hcz_base_acitvity_container);
		View view = getContentView();
		if(view != null){
			containerLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		titleContainer = new BaseTitleContainer(this, this);
	}
	
	 /**
	  * Set to true in onDestroy before super.onDestroy and back to false in each onCreate;
	  * subclasses read it through isDestoryed.
	  */
	 private boolean isDestoryed = false;
	 
	 
	public  boolean isDestoryed(){
		 return isDestoryed;
	 }

	@Override
	public boolean isShowLeftBtn() {
		return true;
	}

	@Override
	public boolean isShowRigthBtn() {
		return false;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onLeftBtnPressed() {
		// Routing through onBackPressed means a subclass's back handling also applies to the title
		// back button.
		onBackPressed();
	}

	@Override
	public void onRightBtnPressed() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.register(this);
		isDestoryed = false;
		setContentView(R.layout.hczbaseactivity_layout);
		initView();
	}

	@Override
	protected void onDestroy() {
		ActivityHelper.unregister(this);
		isDestoryed = true;
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		LogUtil.logError("HCZBaseFragmentAcitivty", "onTouchEvent");
		return super.onTouchEvent(ev);
	}
}
