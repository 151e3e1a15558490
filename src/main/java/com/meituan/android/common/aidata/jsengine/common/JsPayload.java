/*
 * Holds one text value; getResult returns the public data field unchanged.
 */
package com.meituan.android.common.aidata.jsengine.common;

/**
 * JS 回传给 native 的一段数据（文本）
 */
public class JsPayload {
    public String data;

    public JsPayload(String data) {
        this.data = data;
    }

    public String getResult() {
        return data;
    }
}
