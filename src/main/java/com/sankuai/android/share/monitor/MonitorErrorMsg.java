/*
 * Pairs an integer code with a message string in public fields that the constructor sets and
 * callers read directly.
 */
package com.sankuai.android.share.monitor;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class MonitorErrorMsg {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String message;

    public MonitorErrorMsg(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
