/*
 * Maps one pushed message to a row of table tb_pushmsgsdetail through LiteOrm, with static helpers
 * that insert, update, delete and query rows via DbManager. Several list queries and the latest-id
 * lookup keep rows whose cname equals either the current account name or this device's id. That
 * way messages stored under the logged-in account or the anonymous device identity appear
 * together. Lists are ordered newest first by message_create_time. queryLimitBean and
 * queryMoreBean page through them 20 rows at a time, using the last row's timestamp as the cursor.
 * readByUser uses 1 for unread and 0 for read.
 */
package com.pingan.carowner.sdk.msgpush.entity;

import android.text.TextUtils;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.pingan.carowner.MainApplication;
import com.pingan.carowner.lib.db.DbManager;
import com.pingan.carowner.lib.util.ActivityNavigator;
import com.pingan.carowner.lib.util.BitmapLoader;
import com.pingan.carowner.lib.util.LogUtil;

import java.util.ArrayList;

@Table("tb_pushmsgsdetail")
public class PushMsgDetailBean {

	/** 消息 未读 */
	public static final int STATUS_UNREAD = 1;
	
	/** 消息 已读*/
	public static final int STATUS_READ = 0;

	private static final String TAG = PushMsgDetailBean.class.getSimpleName();
	
    /**
     * BY_MYSELF means the database does not generate the key; message_id must be set before the
     * row is inserted.
     */
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("message_id")
	private String message_id;
	
	@Column("message_type")
	private int message_type;
	
	@Column("message_type_name")
	private String message_type_name;
	
	@Column("message_title")
	private String message_title;
	
	@Column("message_content")
	private String message_content;
	
	@Column("message_url")
	private String message_url;
	
	@Column("message_create_time")
	private String message_create_time;
	
	@Column("message_url_params")
	private String message_url_params;
	
	/**
	 * New beans start as unread until setReadByUser changes them.
	 */
	@Column("readByUser")
	private int readByUser = STATUS_UNREAD;//默认未读状态
	
	/**
	 * Holds the identity the message belongs to, matched by the queries against the account name
	 * or the device id.
	 */
	@Column("cname")
	private String cname;
	
	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public int getMessage_type() {
		return message_type;
	}

	public void setMessage_type(int message_type) {
		this.message_type = message_type;
	}

	public String getMessage_type_name() {
		return message_type_name;
	}

	public void setMessage_type_name(String message_type_name) {
		this.message_type_name = message_type_name;
	}

	public String getMessage_title() {
		return message_title;
	}

	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}

	public String getMessage_content() {
		return message_content;
	}

	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	public String getMessage_create_time() {
		return message_create_time;
	}

	public void setMessage_create_time(String message_create_time) {
		this.message_create_time = message_create_time;
	}

	public String getMessage_url_params() {
		return message_url_params;
	}

	public void setMessage_url_params(String message_url_params) {
		this.message_url_params = message_url_params;
	}

	public int getReadByUser() {
		return readByUser;
	}

	public void setReadByUser(int readByUser) {
		this.readByUser = readByUser;
	}

	/**
	 * 插入消息记录到数据库的表
	 * 
	 * @param bean
	 */
	public static void insertMessageBean(PushMsgDetailBean bean) {
	    DbManager.getInstance().insert(bean);
	}
	
	/**
	 * 更新数据库里的消息记录
	 * 
	 * @param bean
	 */
	public static void updateMessageStatusByBean(PushMsgDetailBean bean) {
	    // Updates the stored row identified by this bean's primary key, message_id.
	    DbManager.getInstance().update(bean);
	}

	public static ArrayList<PushMsgDetailBean> queryAllByAopsIdSortByMsgId() {
		QueryBuilder queryBuilder = new QueryBuilder<PushMsgDetailBean>(PushMsgDetailBean.class);
		queryBuilder.where("cname = ? OR cname = ?", new String[]{BitmapLoader.getCname(), ActivityNavigator.getDeviceId(MainApplication.getContext())});
		// message_id is a text column, so this order is lexicographic: "9" sorts ahead of "10".
		// getLatestMessageId sorts by length first to avoid this.
		queryBuilder.appendOrderDescBy("message_id");
		return DbManager.getInstance().query(queryBuilder);
	}

	public static ArrayList<PushMsgDetailBean> queryAllByAopsId() {
		QueryBuilder queryBuilder = new QueryBuilder<PushMsgDetailBean>(
				PushMsgDetailBean.class);
		queryBuilder.where("cname = ? OR cname = ?", new String[]{BitmapLoader.getCname(), ActivityNavigator.getDeviceId(MainApplication.getContext())});
		// No limit is applied: every row for the two identities is returned, newest first.
		queryBuilder.appendOrderDescBy("message_create_time");
		return DbManager.getInstance().query(queryBuilder);
	}

	/**
	 * 查询本地消息的前N行记录
	 */
	public static ArrayList<PushMsgDetailBean> queryLimitBean() {
		QueryBuilder queryBuilder = new QueryBuilder<PushMsgDetailBean>(PushMsgDetailBean.class);
		queryBuilder.where("cname = ? OR cname = ?", new String[]{BitmapLoader.getCname(), ActivityNavigator.getDeviceId(MainApplication.getContext())});
		queryBuilder.appendOrderDescBy("message_create_time");
		// limit(0, 20) returns the first page of the 20 newest rows; queryMoreBean continues from
		// the last row's timestamp.
		queryBuilder.limit(0, 20);
		return DbManager.getInstance().query(queryBuilder);
	}

	/**
	 * 根据最后一条的时间戳查询之前20条消息记录
	 * 
	 * @param endTimeStamp 该方法会取小于endTimeStamp时间的数据
	 */
	public static ArrayList<PushMsgDetailBean> queryMoreBean(
			String endTimeStamp) {
		QueryBuilder queryBuilder = new QueryBuilder<PushMsgDetailBean>(
				PushMsgDetailBean.class);
		// The parentheses matter because whereLessThan adds its condition with AND. Without them,
		// "a OR b AND c" would apply the time bound only to the device-id rows.
		queryBuilder.where("(cname = ? OR cname = ?)", new String[]{BitmapLoader.getCname(), ActivityNavigator.getDeviceId(MainApplication.getContext())});
		queryBuilder.appendOrderDescBy("message_create_time");
		// The bound is strict, so rows whose create time equals endTimeStamp are not returned on
		// the next page.
		queryBuilder.whereLessThan("message_create_time", endTimeStamp);
		queryBuilder.limit(0, 20);
		return DbManager.getInstance().query(queryBuilder);
	}
	
	/**
	 * 根据传入的状态(已读或者未读)来查询信息
	 * @param status
	 * @return
	 */
	public static ArrayList<PushMsgDetailBean> queryMsgsByReadStatus(int status) {
        // On any exception this returns null instead of an empty list. The filter is on read
        // status alone, so rows of every identity are included.
        ArrayList<PushMsgDetailBean> beans = null;
        try {
            QueryBuilder queryBuilder = new QueryBuilder<PushMsgDetailBean>(
                    PushMsgDetailBean.class);
            queryBuilder.where("readByUser = ?", new Integer[] { status });
            queryBuilder.appendOrderDescBy("message_create_time");
            beans = DbManager.getInstance().query(queryBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }
	
	/**
	 * 根据传入的状态(已读或者未读)和消息类型来查询信息
	 * @param status
	 * @param types
	 * @return
	 */
	public static ArrayList<PushMsgDetailBean> queryMsgsByReadStatusAndType(int status, Integer[] types){
		
		ArrayList<PushMsgDetailBean> beans = null;
		try {
		    QueryBuilder queryBuilder = new QueryBuilder<PushMsgDetailBean>(PushMsgDetailBean.class);
		    // Keeps rows whose type is among types and whose read status matches. Like
		    // queryMsgsByReadStatus, it is not limited to the current identities and returns null
		    // on error.
		    queryBuilder.whereIn("message_type", types);
		    queryBuilder.whereAnd("readByUser = ?", new Integer[]{status});
		    queryBuilder.appendOrderDescBy("message_create_time");
		    LogUtil.log(TAG, queryBuilder.toString());
		    beans = DbManager.getInstance().query(queryBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beans;
	}
	
	/**
	 * 根据传入的状态(已读或者未读)、消息类型和账号来查询信息
	 * @param status
	 * @param cname
	 * @param types
	 * @return
	 */
	public static ArrayList<PushMsgDetailBean> queryMsgsByReadStatusCnameAndType(int status, String cname, Integer[] types){
		
		ArrayList<PushMsgDetailBean> beans = null;
		try {
		    QueryBuilder queryBuilder = new QueryBuilder<PushMsgDetailBean>(PushMsgDetailBean.class);
		    queryBuilder.whereIn("message_type", types);
		    // Unlike the list queries above, this matches one exact cname rather than the
		    // account-or-device pair.
		    queryBuilder.whereAnd("cname = ?", new String[]{cname});
		    queryBuilder.whereAnd("readByUser = ?", new Integer[]{status});
		    queryBuilder.appendOrderDescBy("message_create_time");
		    LogUtil.log(TAG, queryBuilder.toString());
		    beans = DbManager.getInstance().query(queryBuilder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * 删除本地数据库里有的信息
	 * @param msgId
	 */
	public static void deleteMessageBeanById(String msgId) {
	    WhereBuilder wb = new WhereBuilder();
	    wb.where("message_id = ?", new String[] {msgId});
	    // Deletes the row with this id, if any; an id with no row changes nothing.
	    DbManager.getInstance().delete(PushMsgDetailBean.class, wb);
	}
	
	public static PushMsgDetailBean queryMsgByMsgId(String msgId) {
	    PushMsgDetailBean bean = null;
	    // A null or empty id returns null without querying. An id with no stored row also returns
	    // null.
	    if (!TextUtils.isEmpty(msgId)) {
	        QueryBuilder queryBuilder = new QueryBuilder<PushMsgDetailBean>(PushMsgDetailBean.class);
	        queryBuilder.where("message_id = ?", new String[] { msgId });
	        ArrayList<PushMsgDetailBean> _beans = DbManager.getInstance().query(queryBuilder);
	        if (null != _beans && _beans.size() >= 1) {
	            bean = _beans.get(0);
	        }
	    }
	    return bean;
	}
	
	public static String getLatestMessageId(){
		QueryBuilder queryBuilder = new QueryBuilder<PushMsgDetailBean>(PushMsgDetailBean.class);
		queryBuilder.where("cname = ? OR cname = ?", new String[]{BitmapLoader.getCname(), ActivityNavigator.getDeviceId(MainApplication.getContext())});
		// Sorting by length before value gives numeric order for digit-only ids without leading
		// zeros: "10" (length 2) ranks above "9" (length 1).
		queryBuilder.appendOrderDescBy("length(message_id)");
		queryBuilder.appendOrderDescBy("message_id");
		queryBuilder.limit(0, 1);
		ArrayList<PushMsgDetailBean> queryLimitBean = DbManager.getInstance().query(queryBuilder);
		PushMsgDetailBean bean = null;
		if (null != queryLimitBean && queryLimitBean.size() != 0) {
		    bean = queryLimitBean.get(0);
		}
		// "-1" is returned when neither identity has any stored message.
		return bean == null ? "-1" : bean.getMessage_id();
	}

}
