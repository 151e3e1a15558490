/*
 * Holds a response with an int code, a message, and a nested Data object whose only field is the
 * string groupPw. It has no methods.
 */
package com.sankuai.android.share.keymodule.shareChannel.password.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class PasswordBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Data data;
    public String msg;
    public int code;

    @Keep
    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String groupPw;
    }
}
