/*
 * Holds one entry of a configured list as a LiteOrm row in table dynamicItem: an icon, two
 * background image names for the expanded and collapsed states, a link, and two title font
 * colours. The caller supplies the primary key itemIndex itself rather than the database, so two
 * items built with the same index share one key. Every string field starts as "" so that a row
 * built by the short constructor still has non-null colours.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;

/**
 * 车生活H5接口实体类
 *
 */
@Table("dynamicItem")
public class DynamicItem {
	//推荐序号
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	@Column("itemIndex")
	private int itemIndex = 0;
	
	//Icon图片
	@Column("icon")
	private String icon = "";
	
	//展开态按钮背景图
	@Column("imageMaxName")
	private String imageMaxName = "";
	
	//按钮背景图
	@Column("minImgName")
	private String minImgName = "";
	
	//广告图链接
	@Column("imageLinkUrl")
	private String imageLinkUrl = "";
	
	
	// 展开态标题字体颜色
	@Column("maxFontColor")
	private String maxFontColor = "";

	// 收起态标题字体颜色
	@Column("minFontColor")
	private String minFontColor = "";


	/**
	 * Leaves maxFontColor and minFontColor at their "" defaults; use the seven-argument form when
	 * the colours are known.
	 */
	public DynamicItem(int itemIndex, String icon, String imageMaxName, String minImgName, String imageLinkUrl) {
		super();
		this.itemIndex = itemIndex;
		this.icon = icon;
		this.imageMaxName = imageMaxName;
		this.minImgName = minImgName;
		this.imageLinkUrl = imageLinkUrl;
	}


	/**
	 * Sets every persisted field from the arguments as given, so passing null here replaces the ""
	 * default with null.
	 */
	public DynamicItem(int itemIndex, String icon, String imageMaxName, String minImgName, String imageLinkUrl, String maxFontColor, String minFontColor) {
		super();
		this.itemIndex = itemIndex;
		this.icon = icon;
		this.imageMaxName = imageMaxName;
		this.minImgName = minImgName;
		this.imageLinkUrl = imageLinkUrl;
		this.maxFontColor = maxFontColor;
		this.minFontColor = minFontColor;
	}

	public String getIcon() {
		return icon;
	}

	public String getImageLinkUrl() {
		return imageLinkUrl;
	}

	public String getImageMaxName() {
		return imageMaxName;
	}

	public int getItemIndex() {
		return itemIndex;
	}

	public String getMaxFontColor() {
		return maxFontColor;
	}

	public String getMinFontColor() {
		return minFontColor;
	}

	public String getMinImgName() {
		return minImgName;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setImageLinkUrl(String imageLinkUrl) {
		this.imageLinkUrl = imageLinkUrl;
	}

	public void setImageMaxName(String imageMaxName) {
		this.imageMaxName = imageMaxName;
	}

	public void setItemIndex(int itemIndex) {
		this.itemIndex = itemIndex;
	}

	public void setMaxFontColor(String maxFontColor) {
		this.maxFontColor = maxFontColor;
	}

	public void setMinFontColor(String minFontColor) {
		this.minFontColor = minFontColor;
	}

	public void setMinImgName(String minImgName) {
		this.minImgName = minImgName;
	}


}
