/*
 * Represents one news headline parsed from JSON by fastjson, whose JSONField names map snake_case
 * keys onto the public fields, and is Serializable so that it can be stored or passed whole. The
 * three image lists start empty rather than null. Sorting uses displayTime, while equals and
 * hashCode both use only id, abstract and title, so entries that match on those three count as
 * equal even when their counts or times differ.
 */
package com.pingan.carowner.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class HeadLineNewsModel
  implements Serializable, Comparable<HeadLineNewsModel>
{
	public static final long serialVersionUID = 4829885912429764371L;
	@JSONField(name="id")
	public long id;
	@JSONField(name="group_id")
	public long groupId;
	@JSONField(name="title")
	public String title = "";
	@JSONField(name="abstract")
	public String newsAbstract;
	@JSONField(name="images")
	public ArrayList<NewsImage> images = new ArrayList();
	@JSONField(name="thumb_images")
	public ArrayList<NewsImage> thumbImages = new ArrayList();
	@JSONField(name="list_images")
	public ArrayList<NewsImage> listImages = new ArrayList();
	@JSONField(name="has_hot_comments")
	public int hasHotCommnents;
	@JSONField(name="display_time")
	public long displayTime;
	@JSONField(name="publish_time")
	public long publishTime;
	@JSONField(name="site")
	public String site;
	@JSONField(name="site_url")
	public String siteUrl;
	@JSONField(name="comment_count")
	public int commentCount;
	@JSONField(name="digg_count")
	public int diggCount;
	@JSONField(name="bury_count")
	public int buryCount;
	@JSONField(name="go_detail_count")
	public int goDetailCount;
	@JSONField(name="favorite_count")
	public int favoriteCount;
	@JSONField(name="tip")
	public int tip;
	@JSONField(name="toutiao_url")
	public String toutiaoUrl;
	@JSONField(name="toutiao_wap_url")
	public String toutiaoWapUrl;
	@JSONField(name="app_open_url")
	public String appOpenUrl;

	@Override
	public int compareTo(HeadLineNewsModel another) {
		// Orders by ascending displayTime: with 100 here and 40 in another, the difference 60 is
		// positive, so this item sorts after the other.
		return (int) (this.displayTime - another.displayTime);
	}

	/**
	 * Compares id, newsAbstract and title with null checks; a mismatch in newsAbstract returns
	 * false at once, while other mismatches set result before the single return.
	 */
	public boolean equals(Object obj) {
    	boolean result = true;
    	if (this == obj)result = true;
        else if (obj == null)result = false;
        else if (getClass() != obj.getClass())result = false;
        else{
        	HeadLineNewsModel newsModel = (HeadLineNewsModel)obj;
            if (this.id != newsModel.id)result = false;
            else {
            	if (this.newsAbstract == null) {
            		if (newsModel.newsAbstract != null)return false;
            	} else if (!this.newsAbstract.equals(newsModel.newsAbstract))return false;
            	if (this.title == null) {
            		if (newsModel.title != null)result = false;
            	} else if (!this.title.equals(newsModel.title))result = false;
            }
        }
        return result;
    }
	
	public boolean hasImg()
	{
		return (this.images != null) && (!this.images.isEmpty());
	}

	public int hashCode()
	{
		// Folds the 64-bit id into an int by XOR of its high and low halves, then mixes in the
		// abstract and title hashes with multiplier 31; for id 1 with null abstract and title the
		// steps give 1, 32, 992 and finally 30752.
		int i = (int)(this.id ^ this.id >>> 32);
		int j = i + 31;
		int k = 0;
		if (this.newsAbstract != null)k = this.newsAbstract.hashCode();
		k = j * 31 + k;
		int l = 0;
		if (this.title != null)l = this.title.hashCode();
		return k * 31 + l;
	}
	
	public static class NewsImage implements Serializable {
		public static final long serialVersionUID = 2593296825540498978L;
		public int height;
		public int width;
		public ArrayList<String> urls = new ArrayList();

		/**
		 * Returns the first URL, or "" when the list is null or empty, so callers need not check
		 * the list.
		 */
		public String getFirstUrl(){
			if ((this.urls != null) && (!this.urls.isEmpty())) {
				return this.urls.get(0);
			}
			return "";
		}
	}
}
