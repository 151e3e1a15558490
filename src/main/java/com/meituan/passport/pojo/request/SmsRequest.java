/*
 * Adds no fields or methods of its own to LoginRequestBase.
 */
package com.meituan.passport.pojo.request;

import com.meituan.robust.ChangeQuickRedirect;

public class SmsRequest extends LoginRequestBase {
    public static ChangeQuickRedirect changeQuickRedirect;
}
