/*
 * Binds Java to a message store whose logic is entirely native, because every method is declared
 * native and has no Java body. Arguments and results cross JNI as Strings, ints, Bundles and
 * ArrayLists. Most methods return a boolean, and the two Count methods return an int. Calling any
 * method before a native library that provides these symbols is loaded fails with
 * UnsatisfiedLinkError.
 */
package com.pingan.anydoor.jni;

import android.os.Bundle;

import java.util.ArrayList;

public class ADMessageCenterJNI {

    public native boolean init(String appKey, String key, String url);

    public native boolean AddMsgData(Bundle data);

    public native boolean AddMsgPullTimeData(Bundle data);

    public native boolean DeleteAllMsgData(String userId, String fpId);

    public native boolean DeleteAllMsgPullTimeData();

    public native boolean DeleteMsgDataByBusinessType(String userId, String fpId, String key, String value, String sotrkey);

    public native boolean DeleteMsgDataByCondition(String userId, String fpId, String key, String value, String sotrkey, String sortvalue);

    public native boolean DeleteMsgDataByMsgTime(String timeStap);

    public native boolean DeleteMsgDataByPullMessageId(String messageId);

    /**
     * The boolean return leaves the caller's ArrayList<String> as the only channel through which
     * ids can come back.
     */
    public native boolean GetMamcIdList(ArrayList<String> data);

    /**
     * Rows can come back only through the caller-owned ArrayList<Bundle>, because the return value
     * is just a boolean. The same holds for every Get method below that takes such a list.
     */
    public native boolean GetMsgDataByBusinessType(String userId, String fpId, String key, String value, String sotrkey, int nStart, int nCount, String businesstype, String expand, ArrayList<Bundle> data);

    public native boolean GetMsgDataByBusinessTypeAndReadStatus(String userId, String fpId, String key, String value, String sotrkey, String businesstype, int nStart, int nCount, String sortvalue, String nIsRead, ArrayList<Bundle> data);

    public native boolean GetMsgDataByHostType(String userId, String fpId, String key, String value, ArrayList<Bundle> data);

    public native boolean GetMsgDataByMsgContent(String userId, String fpId, String key, String value, int nStart, int nCount, String sortkey, String sortvalue, ArrayList<Bundle> data);

    public native boolean GetMsgDataByPullMessageId(String messageId, ArrayList<Bundle> data);

    public native boolean GetMsgDataByReadStatus(String userId, String fpId, String key, String value, int nStart, int nCount, ArrayList<Bundle> data);

    /**
     * Unlike the list queries, this returns its count directly as an int and takes no output
     * argument.
     */
    public native int GetMsgDataCountByDisplayedStatus(String userId, String fpId, String key, String value, int nStart, int nCount);

    public native int GetMsgDataCountByReadStatus(String userId, String fpId, String key, String value, int nStart, int nCount);

    /**
     * Any pull-time values can come back only by being written into the caller's Bundle.
     */
    public native boolean GetMsgPullTimeData(String userId, String fpId, Bundle data);

    public native boolean GetPrivateMsgPullTimeData(String userId, Bundle data);

    public native boolean GetRequestReturnLoginInfo(Bundle data, ArrayList<Bundle> loginInfo);

    public native boolean GetUnprotectedMsgDataByReadStatus(String userId, String fpId, String key, String value, int nStart, int nCount, ArrayList<Bundle> data);

    public native boolean RequestMessage(Bundle data);

    /**
     * The native side can hand back results only through next, because the return value is a
     * boolean.
     */
    public native boolean RequestNextMessage(Bundle data, Bundle next);

    /**
     * Neither of these two update methods takes a user filter, unlike the parameterised updates
     * that follow.
     */
    public native boolean UpdateMsgDataAllDisplayedStatus();

    public native boolean UpdateMsgDataAllReadedStatus();

    public native boolean UpdateMsgDataDisplayedStatus(String userId, boolean displayed);

    public native boolean UpdateMsgDataReadedStatus(String userId, String fpId);

    public native boolean UpdateMsgDataReadedStatusByMsgTime(String userId, String timeStamp);
}
