package com.pingan.anydoor.module.msgcenter;

import android.content.Context;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.garnonia.hyperion.core.hflog.HFLogger;
import com.loopj.android.http.RequestParams;
import com.pingan.anydoor.PAAnydoor;
import com.pingan.anydoor.common.ADConfigManager;
import com.pingan.anydoor.common.AnydoorConfigConstants;
import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.common.http.HttpCallback;
import com.pingan.anydoor.common.http.HttpClient2;
import com.pingan.anydoor.common.model.AnydoorInfo;
import com.pingan.anydoor.common.utils.NetworkUtils;
import com.pingan.anydoor.common.utils.ParamUtils;
import com.pingan.anydoor.common.utils.PrefUtils;
import com.pingan.anydoor.module.msgcenter.module.MsgCenterConst;
import com.pingan.anydoor.module.msgcenter.module.MsgCenterConst.ConstDefine;
import com.pingan.anydoor.module.msgcenter.module.MsgItem;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心的消息：保存在本地（消息的 JSON 列表），每天向服务器（配置 pullMsg）拉取一次，
 * 答复 {code:"0", body:{data:[消息]}} 按 pullMessageId 合并。未读数变化时发事件 70（参数为未读数）.
 * 原版的本地库（ADMessageCenterJNI）拿不到，这里用 Java 存储代替.
 */
public class MsgCenterHelper {

    private static final String TAG = "MsgCenterHelper";
    private static final String PREF_MSGS = "msgCenterMsgs";
    private static final String PREF_PULL_TIME = "msgCenterPullTime";

    private static MsgCenterHelper instance;

    private final List<MsgItem> messages = new ArrayList<MsgItem>();
    private boolean loaded;
    private boolean pulling;
    private String currentPage = "";

    public static synchronized MsgCenterHelper getInstance() {
        if (instance == null) {
            instance = new MsgCenterHelper();
        }
        return instance;
    }

    private static Context context() {
        return PAAnydoor.getInstance().getContext();
    }

    /** 读出本地消息，今天还没拉过时向服务器拉取. */
    public static void prepare() {
        MsgCenterHelper helper = getInstance();
        helper.load();
        if (helper.needPullFromHost()) {
            helper.pullMsgs(null, MsgCenterConst.PullType.PULL_MSG_SDK);
        }
    }

    /** 重算未读数并通知界面. */
    public static void update() {
        refreshCount();
        EventBus.getDefault().post(new BusEvent(70, Integer.valueOf(MsgCenterManager.getInstance().getSize())));
    }

    /** 重算未读数. */
    public static void refreshCount() {
        MsgCenterHelper helper = getInstance();
        MsgCenterManager.getInstance().setSize(helper.countMsg(ConstDefine.ADMSG_STATUS_UNREAD, 0, Integer.MAX_VALUE));
    }

    /** 红点显示的统计. */
    public static void trackRedMsgShown() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("count", String.valueOf(MsgCenterManager.getInstance().getSize()));
        NetworkUtils.trackEvent(context(), "消息中心", "红点显示", params);
    }

    private synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        String json = PrefUtils.getString(context(), PREF_MSGS, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            List<MsgItem> list = LoganSquare.parseList(json, MsgItem.class);
            if (list != null) {
                messages.addAll(list);
            }
        } catch (Exception e) {
            HFLogger.e(TAG, "read messages failed: " + e);
        }
    }

    private synchronized void save() {
        try {
            PrefUtils.putString(context(), PREF_MSGS, LoganSquare.serialize(messages, MsgItem.class));
        } catch (Exception e) {
            HFLogger.e(TAG, "save messages failed: " + e);
        }
    }

    private static boolean sameUser(MsgItem item, String userId) {
        return TextUtils.isEmpty(userId) || TextUtils.isEmpty(item.getUserId()) || userId.equals(item.getUserId());
    }

    /** 把一条消息标为 state. */
    public synchronized void updateMsgState(String msgId, String state) {
        load();
        for (MsgItem item : messages) {
            if (msgId != null && msgId.equals(item.getPullMessageId())) {
                item.setIsReaded(state);
            }
        }
        save();
        update();
    }

    /** 把这条消息及更早的消息标为已读；找不到这条消息时为 false. */
    public synchronized boolean updateStateWithTime(String msgId) {
        load();
        MsgItem target = null;
        for (MsgItem item : messages) {
            if (msgId != null && msgId.equals(item.getPullMessageId())) {
                target = item;
            }
        }
        if (target == null) {
            return false;
        }
        String time = target.getMsgTime() == null ? "" : target.getMsgTime();
        for (MsgItem item : messages) {
            String t = item.getMsgTime() == null ? "" : item.getMsgTime();
            if (t.compareTo(time) <= 0 && !ConstDefine.ADMSG_STATUS_DELETE.equals(item.getIsReaded())) {
                item.setIsReaded(ConstDefine.ADMSG_STATUS_READED);
            }
        }
        save();
        update();
        return true;
    }

    /** 状态为 status 的消息数（只数 start 起的 count 条）. */
    public synchronized int countMsg(String status, int start, int count) {
        load();
        int n = 0;
        String userId = ParamUtils.getUserIdParam();
        for (MsgItem item : messages) {
            if (sameUser(item, userId) && (status == null || status.equals(item.getIsReaded()))) {
                n++;
            }
        }
        n = Math.max(0, n - start);
        return Math.min(n, count);
    }

    /** 当前用户未删除的全部消息. */
    public synchronized List<MsgItem> listAllMsg(String status) {
        return queryMsgs("", MsgCenterConst.MSG_SORT, MsgCenterConst.MSG_SORT, 0, Integer.MAX_VALUE,
                ParamUtils.getUserIdParam(), "1");
    }

    /**
     * 查询消息：status 为空时为未删除的全部消息；按消息时间排序（sortValue "0" 新的在前）；取 offset 起的 size 条.
     */
    public synchronized List<MsgItem> queryMsgs(String status, String sortKey, String sortValue, int offset,
            int size, String userId, String type) {
        load();
        List<MsgItem> result = new ArrayList<MsgItem>();
        for (MsgItem item : messages) {
            if (!sameUser(item, userId)) {
                continue;
            }
            if (TextUtils.isEmpty(status) ? !ConstDefine.ADMSG_STATUS_DELETE.equals(item.getIsReaded())
                    : status.equals(item.getIsReaded())) {
                result.add(item);
            }
        }
        final boolean newestFirst = "0".equals(sortValue);
        Collections.sort(result, new Comparator<MsgItem>() {
            @Override
            public int compare(MsgItem a, MsgItem b) {
                String ta = a.getMsgTime() == null ? "" : a.getMsgTime();
                String tb = b.getMsgTime() == null ? "" : b.getMsgTime();
                return newestFirst ? tb.compareTo(ta) : ta.compareTo(tb);
            }
        });
        int from = Math.max(0, Math.min(offset, result.size()));
        int to = (int) Math.min((long) from + Math.max(size, 0), result.size());
        return new ArrayList<MsgItem>(result.subList(from, to));
    }

    /** 今天还没拉取过. */
    public boolean needPullFromHost() {
        return !NetworkUtils.isToday(PrefUtils.getLong(context(), PREF_PULL_TIME, 0L));
    }

    /** 向服务器拉取消息. */
    public void pullMsgs(Context context, String pullType) {
        String url = ADConfigManager.getInstance().getConfig(AnydoorConfigConstants.OnlineURL.URL_PULL_MSG);
        synchronized (this) {
            if (TextUtils.isEmpty(url) || pulling || context() == null) {
                return;
            }
            pulling = true;
        }
        RequestParams params = new RequestParams();
        params.put("userId", ParamUtils.getUserIdParam());
        params.put("pullType", pullType);
        AnydoorInfo info = PAAnydoor.getInstance().getAnydoorInfo();
        if (info != null) {
            params.put("appId", info.appId);
            params.put("deviceId", info.devicedId);
            params.put(MsgCenterConst.DEVICE_TYPE, info.deviceType);
        }
        HttpClient2.getInstance().get(url, params, new HttpCallback() {
            @Override
            public void onSuccess(byte[] data) {
                synchronized (MsgCenterHelper.this) {
                    pulling = false;
                }
                merge(new String(data));
            }

            @Override
            public void onFailure(Throwable error, byte[] data) {
                synchronized (MsgCenterHelper.this) {
                    pulling = false;
                }
                HFLogger.i(TAG, "pull messages failed: " + error);
            }
        });
    }

    private void merge(String json) {
        try {
            JSONObject answer = new JSONObject(json);
            if (!"0".equals(answer.optString("code"))) {
                return;
            }
            JSONObject body = answer.optJSONObject("body");
            JSONArray array = body == null ? null : body.optJSONArray("data");
            List<MsgItem> pulled = array == null ? new ArrayList<MsgItem>()
                    : LoganSquare.parseList(array.toString(), MsgItem.class);
            synchronized (this) {
                load();
                String now = String.valueOf(System.currentTimeMillis());
                for (MsgItem item : pulled) {
                    if (item == null || item.getPullMessageId() == null) {
                        continue;
                    }
                    boolean known = false;
                    for (MsgItem old : messages) {
                        if (item.getPullMessageId().equals(old.getPullMessageId())) {
                            known = true;
                            break;
                        }
                    }
                    if (!known) {
                        if (TextUtils.isEmpty(item.getIsReaded())) {
                            item.setIsReaded(ConstDefine.ADMSG_STATUS_UNREAD);
                        }
                        if (TextUtils.isEmpty(item.getIsDisplayed())) {
                            item.setIsDisplayed(ConstDefine.ADMSG_STATUS_UNDISPLAY);
                        }
                        item.pullMsgTime = now;
                        messages.add(item);
                    }
                }
                save();
            }
            PrefUtils.putLong(context(), PREF_PULL_TIME, System.currentTimeMillis());
            update();
        } catch (Exception e) {
            HFLogger.e(TAG, "bad message answer: " + e);
        }
    }

    /** 点击了消息中心的推送：拉取新消息并打开消息中心. */
    public void onPushClick(Context context, String pullType) {
        pullMsgs(context, pullType);
        PAAnydoorMsg.getInstance().openMsgCenter("");
    }

    /** 打开消息中心前：全部标为已展示. */
    public synchronized void prepareOpenMsgCenter() {
        load();
        for (MsgItem item : messages) {
            item.setIsDisplayed(ConstDefine.ADMSG_STATUS_READED);
        }
        save();
        setCurrentPage("msgCenter");
        update();
    }

    public void setCurrentPage(String page) {
        currentPage = page == null ? "" : page;
    }

}
