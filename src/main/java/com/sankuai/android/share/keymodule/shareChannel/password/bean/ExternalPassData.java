/*
 * Holds a response with an int code, a message, and a nested Data object whose only field is the
 * string mtAppUrl. It has no methods.
 */
package com.sankuai.android.share.keymodule.shareChannel.password.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ExternalPassData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String msg;
    public Data data;

    @Keep
    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String mtAppUrl;
    }
}
