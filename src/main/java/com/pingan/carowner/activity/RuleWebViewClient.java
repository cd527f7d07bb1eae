package com.pingan.carowner.activity;

/**
 * 加油活动细则页：同活动内容页，链接在本页内打开，加载时显示等待框。
 */
public class RuleWebViewClient extends DiscountWebViewClient {

	public RuleWebViewClient(GasStionDiscountRegulActivity activity) {
		super(activity);
	}
}
