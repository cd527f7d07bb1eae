package com.pingan.carowner.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pingan.carowner.R;
import com.pingan.carowner.ReFreshPhonegapWebViewActivity;
import com.pingan.carowner.activity.MainActivity;
import com.pingan.carowner.activity.MyPushhelperActivity;
import com.pingan.carowner.activity.RegisterAndLoginActivity;
import com.pingan.carowner.common.TalkingdataCommon;
import com.pingan.carowner.myorderform.MyOrderFormActivity;

public class IntentHelper {
	public static void onMenuClick(Activity ctx, final int currentType, final int menutype) {
		if (currentType == -1 || currentType != menutype) {
			if (menutype > 4 || menutype < 1) {
				return;
			}
			int type = menutype - 1;
			Intent homeIntent = null;
			String uid = Preferences.getInstance(ctx).getUid();
			switch (type) {
				case 0:
					TalkingdataCommon.addTalkData(ctx,"eHomePageClick", "点击首页", null);
					homeIntent = new Intent(ctx, MainActivity.class);
					break;
				case 1:
					if (TextUtils.isEmpty(uid)) {
						Intent intent = new Intent(ctx,RegisterAndLoginActivity.class);
						intent.putExtra("loginFrom", MyOrderFormActivity.class.getName());
						ctx.startActivity(intent);
						ctx.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						return;
					}

					homeIntent = new Intent(ctx, MyOrderFormActivity.class);
					homeIntent.putExtra("showMenu", true);
					if(ctx instanceof  ReFreshPhonegapWebViewActivity){
						ctx.finish();
					}
					break;
				case 2:
					if (TextUtils.isEmpty(uid)) {
						Intent intent = new Intent(ctx,RegisterAndLoginActivity.class);
						intent.putExtra("loginFrom", MyPushhelperActivity.class.getName());
						ctx.startActivity(intent);
						ctx.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						return;
					}
					homeIntent = new Intent(ctx, MyPushhelperActivity.class);
					break;
			}
			if (homeIntent == null) {
				return;
			}
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ctx.startActivity(homeIntent);
			ctx.overridePendingTransition(0, 0);
		}
	}
}
