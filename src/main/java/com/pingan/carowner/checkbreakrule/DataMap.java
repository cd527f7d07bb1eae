package com.pingan.carowner.checkbreakrule;

/**
 * 存放违章信息的数据结构
 */
public class DataMap {
	/**
	 * All fields are public strings, including price and score.
	 */
	public String address;//违章地址
	public String content;//违章内容
	public String time;//违章时间
	public String legalnum;//法规编号
	public String price;//违章罚款
	public String score;	//违章扣分
	public String dataTime;//查询时间
	public String id;//违章记录编号
}
