/*
 * Carries one uniform callback outcome: an int code, a message and an untyped data payload, set by
 * the constructor; the fields are public, so the getters are optional.
 */
package com.meituan.android.neohybrid.protocol.callback;

/**
 * Desc: 统一回调的数据结构
 */

public class CallbackResult {

    public int code;
    public String message;
    public Object data;

    public CallbackResult(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
