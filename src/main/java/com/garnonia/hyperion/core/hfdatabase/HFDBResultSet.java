/*
 * Wraps a native query-result handle that HFDataBase.execQuery creates, and forwards each cursor
 * call through HFDBResultSetJNI. A handle of 0 means there is no native result. In that case every
 * method skips the native call and returns false, 0 or null, except getBlobValue, which returns
 * the len it was given. Callers step through rows with next and read columns by index. close
 * clears the handle once the native side accepts it, and after that every read returns its
 * default.
 */
package com.garnonia.hyperion.core.hfdatabase;

import android.os.Bundle;

import com.garnonia.hyperion.core.hfengine.jni.HFDBResultSetJNI;

public class HFDBResultSet {
    /**
     * Marker that HFDataBase stores in place of null values, and of empty strings in insert;
     * getStringValue turns it back into an empty string.
     */
    private static final String NULL_STRING_TAG = "@HF_DB_NULL@";
    private int mHandle = 0;
    private HFDBResultSetJNI mHFDBResultSetJNI = null;

    public HFDBResultSet(int resultHandle) {
        mHandle = resultHandle;
        mHFDBResultSetJNI = new HFDBResultSetJNI();
    }

    public boolean close() {
        boolean result = false;
        if (mHandle != 0 && mHFDBResultSetJNI != null) {
            result = mHFDBResultSetJNI.Close(mHandle);
            if (result) {
                // The handle is cleared only on a successful native close, so after a failed close
                // the next call still reaches the native side.
                mHandle = 0;
            }
        }

        return result;
    }

    /**
     * The native call receives the caller's buffer and reports a count under "len" in a bundle.
     * Without that key the len argument comes back unchanged: passing 16 returns 16.
     */
    public int getBlobValue(int index, byte[] value, int len) {
        if (mHandle != 0 && mHFDBResultSetJNI != null) {
            Bundle likeInParam = new Bundle();
            mHFDBResultSetJNI.GetBlobValue(mHandle, index, value, likeInParam);
            if (likeInParam != null) {
                if (likeInParam.containsKey("len")) {
                    len = likeInParam.getInt("len", 0);
                }
            }
        }
        return len;
    }

    public int getColumnCount() {
        int count = 0;
        if (mHandle != 0 && mHFDBResultSetJNI != null) {
            count = mHFDBResultSetJNI.GetColumnCount(mHandle);
        }
        return count;
    }

    public int getColumnIndexByKey(String key) {
        int index = 0;
        if (mHandle != 0 && mHFDBResultSetJNI != null) {
            index = mHFDBResultSetJNI.GetColumnIndexByKey(mHandle, key);
        }

        return index;
    }

    public double getDoubleValue(int index) {
        double value = 0;
        if (mHandle != 0 && mHFDBResultSetJNI != null) {
            value = mHFDBResultSetJNI.GetDoubleValue(mHandle, index);
        }
        return value;
    }

    public int getIntValue(int index) {
        int value = 0;
        if (mHandle != 0 && mHFDBResultSetJNI != null) {
            value = mHFDBResultSetJNI.GetIntValue(mHandle, index);
        }
        return value;
    }

    public int getRowCount() {
        int count = 0;
        if (mHandle != 0 && mHFDBResultSetJNI != null) {
            count = mHFDBResultSetJNI.GetRowCount(mHandle);
        }
        return count;
    }

    public String getStringValue(int index) {
        String value = null;
        if (mHandle != 0 && mHFDBResultSetJNI != null) {
            Bundle likeInParam = new Bundle();
            // The string comes back under the bundle's "value" key. A missing key leaves the
            // result null, while the marker becomes "", so a null and an empty string written by
            // insert both read back as "".
            mHFDBResultSetJNI.GetStringValue(mHandle, index, likeInParam);
            if (likeInParam != null) {
                if (likeInParam.containsKey("value")) {
                    value = likeInParam.getString("value");
                    if (NULL_STRING_TAG.equals(value)) {
                        value = "";
                    }
                }
            }
        }
        return value;
    }

    public boolean next() {
        boolean hasRow = false;
        if (mHandle != 0 && mHFDBResultSetJNI != null) {
            hasRow = mHFDBResultSetJNI.Next(mHandle);
        }

        return hasRow;
    }
}
