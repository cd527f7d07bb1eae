package com.pingan.carowner.driverway.activity;

import android.app.Dialog;
import android.view.View;

import com.pingan.carowner.driverway.common.TalkingdataCommon;
import com.pingan.carowner.driverway.model.AchieveGain;

/**
 * 全部领取：关闭列表并一次领取列表中的全部成就
 */
class GainAllClickListener implements View.OnClickListener {
	final GainScoreClickListener clickListener;
	final Dialog dialog;

	GainAllClickListener(GainScoreClickListener clickListener, Dialog dialog) {
		this.clickListener = clickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		TalkingdataCommon.addTalkData(clickListener.activity, "点击全部领取按钮", "点击全部领取按钮", null);
		this.dialog.dismiss();
		// gains must be non-empty, or get(0) throws.
		clickListener.activity.progressDialog.show();
		// Achieve ids joined as URL-encoded quoted values
		String firstId = "%22" + ((AchieveGain)clickListener.gains.get(0)).getAchieveId() + "%22";
		int i = 1;
		String ids = firstId;
		while (true) {
			if (i >= clickListener.gains.size()) {
				clickListener.activity.dataPolicy.gainAllAchieve(ids, clickListener.activity);
				return;
			}
			ids = ids + "," + "%22" + ((AchieveGain)clickListener.gains.get(i)).getAchieveId() + "%22";
			i++;
		}
	}
}
