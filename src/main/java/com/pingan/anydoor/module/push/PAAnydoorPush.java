package com.pingan.anydoor.module.push;

import com.pingan.anydoor.common.eventbus.BusEvent;
import com.pingan.anydoor.module.push.model.ADPushMsgInfo;

import de.greenrobot.event.EventBus;

/**
 * 推送点击交给宿主：宿主设置监听后，先前缓存的推送消息随即交出（事件 75）.
 */
public class PAAnydoorPush {

    /** 宿主接收推送点击. */
    public interface PushListener {
        void onReceivePushMsg(ADPushMsgInfo info, String adrType, String msg);
    }

    private static PAAnydoorPush instance;
    private PushListener pushListener;

    public static synchronized PAAnydoorPush getInstance() {
        if (instance == null) {
            instance = new PAAnydoorPush();
        }
        return instance;
    }

    public PushListener getPushListener() {
        return pushListener;
    }

    public void setPushListener(PushListener listener) {
        pushListener = listener;
        if (listener != null) {
            EventBus.getDefault().post(new BusEvent(75, null));
        }
    }
}
