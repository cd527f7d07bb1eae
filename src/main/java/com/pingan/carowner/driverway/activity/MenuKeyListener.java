/*
 * Key listener that consumes the first press of the menu key and closes the activity's
 * TopPopupWindowAnomalou popup if it is showing.
 */
package com.pingan.carowner.driverway.activity;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {
	final TravelDiaryActivity activity;
	
	MenuKeyListener(final TravelDiaryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Repeats and the key-up event fall through and return false. The first press returns true
		// even when no popup is open.
		if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// 处理菜单键
			if (activity.TopPopupWindowAnomalou != null && activity.TopPopupWindowAnomalou.isShowing()) {
				activity.TopPopupWindowAnomalou.dismiss();
			}
			handled = true;
		}
		return handled;
	}
}
