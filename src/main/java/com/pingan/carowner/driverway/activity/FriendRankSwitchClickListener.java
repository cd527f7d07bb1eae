package com.pingan.carowner.driverway.activity;

import android.view.View;

import com.pingan.carowner.driverway.common.TalkingdataCommon;

/**
 * 好友排名开关：服务器接受新状态后翻转本地的 "isRank"（0 关，1 开，没有时为 0）并更新开关图标；
 * 开启时比对通讯录。
 */
class FriendRankSwitchClickListener implements View.OnClickListener {

	final DriverWaySettingActivity activity;

	FriendRankSwitchClickListener(DriverWaySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// A stored value other than 0 or 1 matches neither branch, so the click is ignored.
		if (this.activity.preferences.getInt("isRank", 0) == 0) {
			TalkingdataCommon.addTalkData(this.activity, "23010031", "畅驾设置－开启好友排名", null);
			this.activity.preferences.edit().putInt("isRank", 1).apply();
			this.activity.radio_pinganxing_friends_rank.setImageBitmap(this.activity.on);
			// Contacts are compared only when ranking is switched on; without contacts permission
			// the answer "ConstactNo" turns ranking back off (DriverWaySettingActivity.onEvent).
			this.activity.dataPolicy.compareContacts(this.activity);
		} else if (this.activity.preferences.getInt("isRank", 0) == 1) {
			TalkingdataCommon.addTalkData(this.activity, "23010032", "畅驾设置－关闭好友排名", null);
			this.activity.preferences.edit().putInt("isRank", 0).apply();
			this.activity.radio_pinganxing_friends_rank.setImageBitmap(this.activity.off);
		}
	}
}
