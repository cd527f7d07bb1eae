/*
 * Stores chat messages in table chat_history_msg and converts between rows and ChatMessage
 * objects. read copies a ChatMessage into this entity before insert, and build turns a stored row
 * back into a ChatMessage, mapping the sender string back to a SenderType. The static helpers
 * query by report id, alone or with a sender. They also delete one report's system messages, or
 * every row of other reports, all through the shared DbManager. sender holds
 * SenderType.toString(), so any sender passed to a query or delete must use that same form.
 */
package com.pingan.carowner.entity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.pingan.carowner.im.chat.model.ChatMessage;
import com.pingan.carowner.im.chat.model.ChatMsgTypes;
import com.pingan.carowner.lib.db.DbManager;

import java.util.ArrayList;
import java.util.Locale;

@Table("chat_history_msg")
public class ChatMsgEntity {


    /**
     * Defaults to -1 on an entity that has not yet been stored.
     */
    @Column("_id")
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    public int _id = -1;

    @Column("sender")
    public String sender = "0";

    @Column("sender_name")
    public String senderName;

    @Column("msg_id")
    public String msgId = "";

    @Column("create_time")
    public String createTime = "";

    /**
     * The field is spelled msgContect, but it maps to the column msg_content.
     */
    @Column("msg_content")
    public String msgContect = "";

    @Column("msg_type")
    public String msgType = "";

    @Column("report_id")
    public String reportId = "";

    public static void insert(ChatMsgEntity info) {
        DbManager.getInstance().insert(info);
    }

    public static ArrayList<ChatMsgEntity> query(String reportId, String type) {

        QueryBuilder qb = new QueryBuilder(ChatMsgEntity.class);
        // type is compared with the stored sender string, so pass a SenderType.toString() value.
        qb.where(" report_id = ? AND sender = ? ", new Object[]{reportId, type});
        return DbManager.getInstance().query(qb);
    }

    public static ArrayList<ChatMsgEntity> query(String reportId) {

        QueryBuilder qb = new QueryBuilder(ChatMsgEntity.class);
        qb.where(" report_id = ? ", new Object[]{reportId});
        return DbManager.getInstance().query(qb);
    }

    /**
     * Deletes every message whose report_id differs from the given one, keeping only that report's
     * history.
     */
    public static void clearOtherReportId(String reportId) {
        WhereBuilder builder = new WhereBuilder("report_id <> ?", new Object[]{reportId});
        DbManager.getInstance().delete(ChatMsgEntity.class, builder);
    }

    public static void deleteSystemMsg(String reportId) {
        WhereBuilder builder = new WhereBuilder("sender = ? AND  report_id = ? ", new Object[]{ChatMsgTypes.SenderType.SYSTEM.toString(), reportId});
        DbManager.getInstance().delete(ChatMsgEntity.class, builder);
    }

    public ChatMessage build() {
        ChatMessage result = new ChatMessage();
        result.setSenderName(senderName);
        // Only the SYSTEM check below upper-cases the stored sender; the other two types must
        // match exactly. If none of the three match, the sender type is never set on the result.
        if (ChatMsgTypes.SenderType.PINGAN.toString().equals(sender)) {
            result.setSenderType(ChatMsgTypes.SenderType.PINGAN);
        }
        if (ChatMsgTypes.SenderType.USER.toString().equals(sender)) {
            result.setSenderType(ChatMsgTypes.SenderType.USER);
        }
        if (ChatMsgTypes.SenderType.SYSTEM.toString().equals(sender.toUpperCase(Locale.CHINESE))) {
            result.setSenderType(ChatMsgTypes.SenderType.SYSTEM);
        }
        result.setMsgId(msgId);
        result.setCreateTime(createTime);
        // Content is stored as a String, and read() casts getContent() back to String, so only
        // String content survives the round trip.
        result.setContent((Object) msgContect);
        result.setMsgType(msgType);
        result.setReportId(reportId);
        return result;
    }

    /**
     * Returns true only when sender equals the SYSTEM string exactly (case-sensitive, unlike
     * build) and createTime is neither null nor empty.
     */
    public boolean hasValidSystemCreateTime() {
        if (ChatMsgTypes.SenderType.SYSTEM.toString().equals(sender)) {
            if (createTime != null && !createTime.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites every column except _id and always returns true. Content that is not a String
     * makes the cast throw ClassCastException.
     */
    public boolean read(ChatMessage chatMessage) throws Exception {

        sender = chatMessage.getSenderType().toString();
        senderName = chatMessage.getSenderName();
        msgId = chatMessage.getMsgId();
        createTime = chatMessage.getCreateTime();
        msgContect = (String) chatMessage.getContent();
        msgType = chatMessage.getMsgType();
        reportId = chatMessage.getReportId();
        return true;
    }

    /**
     * _id, senderName, msgId and reportId are left out of this text.
     */
    @Override
    public String toString() {
        return "ChatMsgEntity [sender=" + sender + ", createTime=" + createTime + ", msgContect=" + msgContect
                + ", msgType=" + msgType + "]";
    }

}
