package com.pingan.carowner.ui.view;

import com.pingan.carowner.activity.ScoreLoader;
import com.pingan.carowner.ui.view.model.AccountInfo;

/**
 * 个人中心页面：显示未读消息数、账户信息、积分，打开各个入口。由 PersonalCenterPresenter 调用。
 */
public interface PersonalCenterView {
	void close();

	void showUnreadCount(int msgCount);

	void loadGeneralScore(ScoreLoader scoreLoader, String way);

	void loadInsuranceScore(ScoreLoader scoreLoader, String way);

	void showAccountInfo(AccountInfo accountInfo);

	void openMessages(String url);

	void openQrScanner();

	void openPersonInfo(String phoneNumber);

	void openLogin();

	void openClaimList();

	void openOrders();

	void openNearbyStores();

	void openNearbyRepairShops();

	void openNearbyGasStations();

	void openFeedback();

	void openFaq();

	void share();

	void openAbout();

	void openPolicyDelivery();

	void requestUserInfo();

	void openBindInvitationCode();

	void openInvitationCodeBound();

	void openCityLink();
}
