/*
 * Data holder for one push message as read from JSON: topic, key, timestamp and a Base64 payload
 * that PikeDispatcher decodes before delivery. Gson fills the fields through the wire names given
 * by @SerializedName.
 */
package com.meituan.android.qcsc.business.ws.pike;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PikeMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    // JSON keys are the single letters the message format uses on the wire
    @SerializedName("b")
    public String key;
    /**
     * Base64 text; PikeDispatcher decodes it to UTF-8 before calling the listener.
     */
    @SerializedName("d")
    public String payload;
    @SerializedName("c")
    public long timestamp;
    /**
     * Lookup key into PikeDispatcher's listener map; an empty topic means the message is dropped.
     */
    @SerializedName("a")
    public String topic;

    /**
     * Defaults are an empty topic, key and payload with the current time in milliseconds, so a
     * Gson-built object whose JSON lacks a key still holds a non-null string there.
     */
    public PikeMessage() {
        this("", "", System.currentTimeMillis(), "");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10879521)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10879521);
            return;
        }
    }

    /**
     * A null topic or key becomes an empty string, but a null payload is stored as is, and the
     * setters apply no such replacement.
     */
    public PikeMessage(String topic2, String key2, long timestamp2, String payload2) {
        Object[] objArr = {topic2, key2, new Long(timestamp2), payload2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9559283)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9559283);
            return;
        }
        this.topic = topic2 == null ? "" : topic2;
        this.key = key2 == null ? "" : key2;
        this.timestamp = timestamp2;
        this.payload = payload2;
    }

    public String getPayload() {
        return this.payload;
    }

    public String getKey() {
        return this.key;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getTopic() {
        return this.topic;
    }

    public void setPayload(String payload2) {
        this.payload = payload2;
    }

    public void setKey(String key2) {
        this.key = key2;
    }

    public void setTimestamp(long timestamp2) {
        Object[] objArr = {new Long(timestamp2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3130388)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3130388);
            return;
        }
        this.timestamp = timestamp2;
    }

    public void setTopic(String topic2) {
        this.topic = topic2;
    }
}
