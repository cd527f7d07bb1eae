/*
 * Maps a message row to table tb_msgdetail through LiteOrm annotations and offers static helpers
 * that read and write it through the DbManager singleton. Every query filters on the aopsId
 * returned by ComputeVrifyUtil.getAopsId() at call time and sorts by send_time descending.
 * queryLimitBean gives a first page of 20, and queryMoreBean continues from a given send_time. The
 * three queries wrapped in try/catch print the error and return null on failure; the others let
 * exceptions reach the caller.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.util.ComputeVrifyUtil;

import java.util.ArrayList;

/**
 * 消息
 */

@Table("tb_msgdetail")
public class MsgDetailBean {
	
	/**
	 * msgId is assigned by the caller (BY_MYSELF) rather than generated, and it starts as an empty
	 * string, so it must be set before insert.
	 */
	@Column("msgId")
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	private String msgId = "";
	
	@Column("aopsId")
	private String aopsId = "";
	
	@Column("title")
	private String title = "";
	
	/**
	 * isNewMsg defaults to 0 and is matched as text in the status queries, for example 1 is bound
	 * as "1".
	 */
	@Column("isNewMsg")
	private int isNewMsg = 0;
	
	@Column("send_time")
	private String send_time = "";
	
	@Column("contents")
	private String contents = "";
	
	@Column("type")
	private int type = 0;
	
	/**
	 * url and page have no initializer, so they stay null until set, unlike the other String
	 * fields, which start as "".
	 */
	@Column("url")
	private String url;
	
	@Column("page")
	private String page;
	
	public static final int TYPE_BULLETIN_BOARD = 6;//公告的类型规定为6
	
	
	
	/**
	 * Deletes by a condition on msgId; since msgId is the key, at most one row matches.
	 */
	public static void deleteMessageBeanById(String msgId){
    	WhereBuilder wb = new WhereBuilder();
		wb.where("msgId=?", new String[] {msgId});
		DbManager.getInstance().delete(MsgDetailBean.class, wb);
    }
	
	/**
	 * Inserts the bean as it is, relying on the caller having set msgId.
	 */
	public static void insertMessageBean(MsgDetailBean bean){
	    DbManager.getInstance().insert(bean);
	}
	
	public MsgDetailBean(){
		
	}
    
    /**
     * Returns every message for the aopsId with no row limit and no try/catch, so a failure comes
     * back as an exception, not null.
     */
    public static ArrayList<MsgDetailBean> queryAllByAopsId(){
        QueryBuilder qb = new QueryBuilder(MsgDetailBean.class);
        qb.where("aopsId = ? ", new String[] {ComputeVrifyUtil.getAopsId()});
		qb.appendOrderDescBy("send_time");
        return DbManager.getInstance().query(qb);
    }
    
    public static ArrayList<MsgDetailBean> queryAllByAopsIdAndType(int type){
    	ArrayList<MsgDetailBean> list = null;
    	try {
			QueryBuilder qb = new QueryBuilder(MsgDetailBean.class);
			// Each bind value must be a String, so type goes through String.valueOf; 6 becomes
			// "6".
			qb.where("aopsId = ?  AND type = ? ", new String[] {ComputeVrifyUtil.getAopsId(), String.valueOf(type)});
			qb.appendOrderDescBy("send_time");
			// The cast and the query sit inside the try, so any failure leaves list null and null
			// is returned.
			list = (ArrayList<MsgDetailBean>) DbManager.getInstance().query(qb);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		return list;
    }
    
    /**
	  * 按阅读状态查询，出错时返回 null
	  */
	 public static ArrayList<MsgDetailBean> queryAllUnreadMsg(int messageStatus) {
		 ArrayList<MsgDetailBean> list = null;
	  try {
		  QueryBuilder qb = new QueryBuilder(MsgDetailBean.class);
		  // The caller's messageStatus decides which isNewMsg value is matched; the method returns
		  // whatever rows carry that value.
		  qb.where("aopsId = ? AND isNewMsg = ?", new String[] {ComputeVrifyUtil.getAopsId(),String.valueOf(messageStatus)});
		  qb.appendOrderDescBy("send_time");
		  list = (ArrayList<MsgDetailBean>) DbManager.getInstance().query(qb);
	  } catch (Exception e) {
	   e.printStackTrace();
	  }
	      return list;
	 }
    
	 /**
	  * 根据类型和阅读状态查询，出错时返回 null
	  */
	 public static ArrayList<MsgDetailBean> queryAllUnreadMsgByType(int messageType, int messageStatus){
		 ArrayList<MsgDetailBean> list = null;
		 try {
			 QueryBuilder qb = new QueryBuilder(MsgDetailBean.class);
			 // Bind values follow the placeholder order: aopsId, then type, then isNewMsg.
			 qb.where("aopsId = ?  AND type = ? AND isNewMsg = ?", 
					 new String[] {ComputeVrifyUtil.getAopsId(), String.valueOf(messageType), String.valueOf(messageStatus)});
			 qb.appendOrderDescBy("send_time");
			 list = (ArrayList<MsgDetailBean>) DbManager.getInstance().query(qb);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }

		 return list;
	 }
    
	 /**
	  * 以20条记录作为界限查询
	  */
    public static ArrayList<MsgDetailBean> queryLimitBean(){
        QueryBuilder qb = new QueryBuilder(MsgDetailBean.class);
        qb.where("aopsId = ?", new String[] {ComputeVrifyUtil.getAopsId() });
   	    qb.appendOrderDescBy("send_time");
   	    // limit(0, 20) takes offset 0 and at most 20 rows, giving the first page in descending
   	    // send_time order.
   	    qb.limit(0, 20);   	    
   	    return DbManager.getInstance().query(qb);
    }
   
    
    /**
	  * 查询小于send_time
	  */
    public static ArrayList<MsgDetailBean> queryMoreBean(String send_time){
    	QueryBuilder qb = new QueryBuilder(MsgDetailBean.class);
    	qb.where("aopsId = ? ", new String[] {ComputeVrifyUtil.getAopsId() });
   	    qb.appendOrderDescBy("send_time");
   	    // The comparison is strict, so rows whose send_time equals the argument are not returned
   	    // in this page.
   	    qb.whereLessThan("send_time", send_time);
   	    qb.limit(0, 20);   	    
   	    return DbManager.getInstance().query(qb);
    }

	public String getAopsId() {
		return aopsId;
	}

	public String getContents() {
		return contents;
	}

	public int getIsNewMsg() {
		return isNewMsg;
	}

	public String getMsgId() {
		return msgId;
	}
	
	public String getPage(){
		return page;
	}

	public String getSend_time() {
		return send_time;
	}

	public String getTitle() {
		return title;
	}
	
	public int getType() {
		return type;
	}
	
	public String getUrl(){
		return url;
	}

	public void setAopsId(String aopsId) {
		this.aopsId = aopsId;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setIsNewMsg(int isNewMsg) {
		this.isNewMsg = isNewMsg;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	public void setPage(String page){
		this.page = page;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
	/**
	 * Hands the whole bean to DbManager.update, not just its status field.
	 */
	public static void updateMessageStatusByBean(MsgDetailBean bean) {
		DbManager.getInstance().update(bean);
	}
}
