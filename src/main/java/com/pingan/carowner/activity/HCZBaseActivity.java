/*
 * Places a subclass's content view into a shared container layout, then builds the title bar from
 * this object's own TitleBarConfig answers. onCreate registers the activity with ActivityHelper,
 * sets the shared layout and calls initView. As a result, getContentView runs during
 * super.onCreate and cannot rely on subclass fields that are set later. onDestroy unregisters the
 * activity before the framework teardown.
 */
package com.pingan.carowner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pingan.carowner.R;
import com.pingan.carowner.TitleBarConfig;
import com.pingan.carowner.lib.ui.BaseTitleContainer;
import com.pingan.carowner.lib.util.ActivityHelper;

public abstract class HCZBaseActivity extends Activity implements TitleBarConfig {
	private BaseTitleContainer titleContainer;
	protected LinearLayout containerLayout;
	
	
	private void initView(){	
		containerLayout = (LinearLayout)findViewById(R.id.hcz_base_acitvity_container);
		View view = getContentView();
		// A null content view leaves the container empty, and the title container is still built.
		if(view != null){
			containerLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		titleContainer = new BaseTitleContainer(this, this);
	}
	
	protected abstract View getContentView();
	
	@Override
	public int getLeftBackBg() {
		return 0;
	}

	@Override
	public int getRightBtnBg() {
		return 0;
	}
	@Override
	public String getTopTitle() {
		return null;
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
	public void onLeftBtnPressed() {
		// The title back button closes the screen through the overridden finish below, so it gets
		// the slide-right animation.
		finish();
	}

	@Override
	public void onRightBtnPressed() {
		
	}

	@Override
	public void finish() {
		overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.register(this);
		setContentView(R.layout.hczbaseactivity_layout);
		initView();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		ActivityHelper.unregister(this);
		super.onDestroy();
	}
}
