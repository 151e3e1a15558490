/*
 * Holds the fields of a not-bound-phone error: a request code, a user status, two ticket strings,
 * a verify flag and an event name.
 */
package com.meituan.passport.handler.resume.recommend.data;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class NotBindPhoneErrorData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String requestCode;

    public int userstatus;

    public String ticket;

    public boolean needVerify;

    public String eventName;

    public String bindMobileLoginTicket;
}
